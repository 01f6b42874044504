package com.belmebex.android.pickupDropoff;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.AddressList;
import com.belmebex.android.model.CustomerAddressResponse;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Session session;
    private MatchingCustomer matchingCustomer;
    private Long leaveTimeMills;
    private Date canReachByDate;
    private Date leaveByDate;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    private PendingResult<LocationSettingsResult> result;
    private RelativeLayout pdo_TripDetailsProgressBar;
    private Calendar date;
    private Boolean dateTimeSelected = false;
    private Boolean originSelected = false;
    private Boolean destinationSelected = false;
    private TextView dateTimeText;
    private TextView mustLeaveByText;
    private PickUpDropOffEvent pdoEvent;
    private CharSequence[] customerAddress;
    /**
     * The same request code is used by both place pickers, so their results arrive through one
     * path.
     */
    private int PLACE_PICKER_REQUEST_DEST=2;
    /**
     * This value is in seconds and comes from the Directions API duration.
     */
    private int travelTime;
    /**
     * This value is in seconds once getBufferTime has run, and it stays 0 when no dealer option is
     * set.
     */
    private int bufferTime=0;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested every 30 s, but faster ones are accepted down to 5 s apart.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // This shows the resolution dialog without a "never" choice, so the user is asked on every
        // check.
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Navigation starts only when the device location settings already meet
                        // the request.
                        moveToNavigation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(PdoTripDetails.this, 199);
                        } catch (IntentSender.SendIntentException e) {
                            Timber.i(e);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // The settings cannot be changed from here, so only a toast is shown and
                        // navigation does not start.
                        Toast.makeText(PdoTripDetails.this, R.string.pdo_locationServiceUnavailable, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * This dialog can be closed only with OK, because outside taps are ignored.
     */
    public void showloaner2DriverModalMessage () {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.myDialog));
        alertDialogBuilder.setMessage(getResources().getString(R.string.pdo_loanerTwoDriverError));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void fetchCustomerAddress() {
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        Call<CustomerAddressResponse> call = vehiclePickUpDropOffService.fetchCustomerAddress(
                matchingCustomer.getCustomer().getCustomerId()
        );
        call.enqueue(new Callback<CustomerAddressResponse>() {
            @Override
            public void onResponse(final Call<CustomerAddressResponse> call, final Response<CustomerAddressResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                // A non-200 response, a null list, an empty list or a network failure all fall
                // back to the place picker.
                if (response.code() == 200) {
                    final List<AddressList> addressList = response.body().getAddressList();
                    if (addressList != null) {
                        if (addressList.size() == 0) {
                            selectDestinationAddress();
                        } else {
                            List<String> addressTypesList = new ArrayList<String>();
                            for (AddressList address : addressList) {
                                // Type "P" is listed as Home and "B" as Work. Addresses of any
                                // other type get no entry.
                                if (address.getAddressType().equalsIgnoreCase("P")) {
                                    addressTypesList.add("Home");
                                } else if (address.getAddressType().equalsIgnoreCase("B")) {
                                    addressTypesList.add("Work");
                                }
                            }
                            if (addressTypesList.size() == 0) {
                                selectDestinationAddress();
                            }
                            // "Other" is always the last item and opens the unrestricted place
                            // picker.
                            addressTypesList.add("Other");
                            customerAddress = new CharSequence[addressTypesList.size()];
                            customerAddress = addressTypesList.toArray(customerAddress);
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(PdoTripDetails.this);
                            dialog.setTitle("Select Address");
                            dialog.setItems(customerAddress, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String addressString = "";
                                    if (customerAddress[which].toString().equalsIgnoreCase("Other")) {
                                        selectDestinationAddress();
                                    } else {
                                        // The address is built by joining the non-empty trimmed
                                        // parts with commas and no spaces. For example, line1 "12
                                        // Main St", city "Springfield" and state "CA" give "12
                                        // Main St,Springfield,CA".
                                        if ((addressList.get(which).getLine1() != null) && (!addressList.get(which).getLine1().isEmpty())) {
                                            addressString = addressString + (addressList.get(which).getLine1().trim());
                                        }
                                        if ((addressList.get(which).getLine2() != null) && (!addressList.get(which).getLine2().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (addressList.get(which).getLine2().trim());
                                        }
                                        if ((addressList.get(which).getCity() != null) && (!addressList.get(which).getCity().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (addressList.get(which).getCity().trim());
                                        }
                                        if ((addressList.get(which).getStateCode() != null) && (!addressList.get(which).getStateCode().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (addressList.get(which).getStateCode().trim());
                                        }
                                        if ((addressList.get(which).getCountry() != null) && (!addressList.get(which).getCountry().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (addressList.get(which).getCountry().trim());
                                        }
                                        getGeoLatLang(addressString);
                                    }
                                }
                            });
                            dialog.setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            // Outside taps and Back do not close this dialog. Only choosing an
                            // item or pressing Cancel does.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        selectDestinationAddress();
                    }
                } else {
                    selectDestinationAddress();
                }
            }

            @Override
            public void onFailure(Call<CustomerAddressResponse> call, Throwable e) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                selectDestinationAddress();
            }
        });
    }

    /**
     * This opens the place picker with no location bias. If Play Services is missing or needs
     * repair, the exception is only printed and no picker appears.
     */
    public void selectDestinationAddress(){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST_DEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    public void getGeoLatLang(final String location) {
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // The address is URI-encoded so its commas and spaces survive in the query string.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?address="+Uri.encode(location)+"&key=YOUR_API_KEY";
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONArray("results");
                            // Only the first geocoding match is used. An empty results array
                            // throws JSONException, which falls back to the unrestricted picker.
                            JSONObject routesObject = (JSONObject) jsonArray.get(0);
                            JSONObject geometryObject = (JSONObject) routesObject.get("geometry");
                            JSONObject locationObject = (JSONObject) geometryObject.get("location");
                            Double latitude = locationObject.getDouble("lat");
                            Double longitude = locationObject.getDouble("lng");
                            // This opens the picker on a box of ±0.001 degrees around the geocoded
                            // point. For example, lat 34.000 gives a south edge of 33.999 and a
                            // north edge of 34.001.
                            LatLng southwest = new LatLng((latitude-0.001), (longitude-0.001));
                            LatLng northeast = new LatLng((latitude+0.001), (longitude+0.001));
                            PlacePicker.IntentBuilder builder2 = new PlacePicker.IntentBuilder();
                            builder2.setLatLngBounds(new LatLngBounds(southwest,northeast));
                            try {
                                startActivityForResult(builder2.build(PdoTripDetails.this), PLACE_PICKER_REQUEST_DEST);
                            } catch (GooglePlayServicesRepairableException e) {
                                e.printStackTrace();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                            }
                        } catch(JSONException e) {
                            selectDestinationAddress();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                selectDestinationAddress();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * This returns true only when a session exists and the user holds the create/delete trip
     * authority. A null session returns false.
     */
    public boolean checkCreateTripAccess(){
        if(session!=null){
            boolean isAllowed = Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(),"pickupdelivery.create.delete.trip");
            if(!isAllowed) {
               return false;
            }
            else{
               return true;
            }
        }else {
            return false;
        }
    }

    /**
     * This loads the dealer's start-time buffer into bufferTime, in seconds.
     */
    public void getBufferTime() {
        List<DealerSetupOption> dsos = null;
        try {
            dsos = (MyApplication.get(this)).getSession().getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }
        // The option lookup runs twice, once for the null check and once for the value.
        bufferTime = Integer.parseInt(Utils.getDealerSetupOptionValue(dsos, "pickupdelivery.start.time.buffer") != null ?
                Utils.getDealerSetupOptionValue(dsos, "pickupdelivery.start.time.buffer"): "0");
        // The dealer option is stored in minutes, but travelTime is in seconds. Converting here
        // keeps the two addable; for example, 15 becomes 900. A missing option counts as 0, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        bufferTime = bufferTime*60;
    }

    /**
     * This formats a time such as "03:45PM Mar 07": the 12-hour time, AM/PM, then the month
     * abbreviation and a two-digit day, all in the device locale.
     */
    public String getCustomLeaveTime(Date time){
        String timeString;
        SimpleDateFormat hour = new SimpleDateFormat("hh:mma ", Locale.getDefault());
        SimpleDateFormat date = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat num = new SimpleDateFormat(" dd", Locale.getDefault());
        timeString = hour.format(time) + date.format(time) + num.format(time);
        return timeString;
    }

    private void checkMustLeaveByStatus() {
        // Travel time is fetched only once the date, origin and destination are all chosen and all
        // four coordinates are set. Until then, only the start button state is re-evaluated.
        if((dateTimeSelected)&&(originSelected) && (destinationSelected)){
            if((pdoEvent.getoriginLocationLat()!=null)&&(pdoEvent.getoriginLocationLon()!=null)
                    &&(pdoEvent.getdestLocationLat()!=null)&&(pdoEvent.getdestLocationLon()!=null)){
                fetchTravelTime();
            } else{
                checkStartBtnState();
            }
        }else{
            checkStartBtnState();
        }
    }

    /**
     * This requests driving directions between the chosen origin and destination. On success it
     * recomputes the must-leave-by time.
     */
    public void fetchTravelTime() {
        // Coordinates are sent as "lat,lng" pairs.
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + pdoEvent.getoriginLocationLat() + "," + pdoEvent.getoriginLocationLon() + "&destination="+ pdoEvent.getdestLocationLat() + "," + pdoEvent.getdestLocationLon() + "&key=YOUR_API_KEY";
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONArray("routes");
                            JSONObject routesObject = (JSONObject) jsonArray.get(0);
                            JSONArray legArray = (JSONArray) routesObject.getJSONArray("legs");
                            JSONObject legObject = (JSONObject) legArray.get(0);
                            JSONObject durationObject = (JSONObject) legObject.get("duration");
                            // The Directions API reports duration.value in seconds. Only the first
                            // route's first leg is read, which covers the whole trip because no
                            // waypoints are sent.
                            travelTime = (Integer) durationObject.get("value");
                            processLeaveByTime();
                        } catch (JSONException e){
                            Timber.i(e);
                        }
                       }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checkStartBtnState();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * This sets mustStartBy and the on-screen leave-by time from the appointment, buffer and
     * travel time.
     */
    public void processLeaveByTime(){
        // Leave-by time is the appointment minus buffer and travel, both in seconds, scaled to
        // milliseconds. For example, a 15-minute buffer (900 s) plus 1200 s of travel moves the
        // time back by 2,100,000 ms, which is 35 minutes. The sum is multiplied as an int, so it
        // stays exact only up to 2,147,483 seconds.
        leaveTimeMills = date.getTimeInMillis()-((bufferTime+ travelTime) * 1000);
        leaveByDate = new Date(leaveTimeMills);
        // A leave-by time already in the past is clamped to now. The warning then checks whether
        // dropping the buffer would still allow an on-time start.
        if(leaveByDate.compareTo(new Date()) < 0){
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            // This shows now, records now as the must-start time, and then offers the warning
            // dialog.
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            checkStartBtnState();
            showLeaveTimeWarning();
        } else {
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            checkStartBtnState();
        }
    }

    public void showLeaveTimeWarning(){
        // This recomputes leave-by from travel time alone, without the buffer. If that time is
        // still in the future, the user can accept it (OK) or start now (Cancel). Otherwise
        // leave-by is set to now, and OK moves the appointment itself.
        leaveTimeMills = date.getTimeInMillis()-(travelTime * 1000);
        leaveByDate = new Date(leaveTimeMills);
        if(leaveByDate.compareTo(new Date()) >= 0){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.myDialog));
            alertDialogBuilder.setMessage("You need to leave by "+ getCustomLeaveTime(leaveByDate) + " to reach the customer on the appointment time.");
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                            checkStartBtnState();
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel discards the buffer-free time and uses now.
                            leaveByDate = new Date();
                            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                            checkStartBtnState();
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            // Even leaving now without the buffer would be late, so leave-by becomes now before
            // the user decides whether to move the appointment.
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.myDialog));
            alertDialogBuilder.setMessage(getResources().getString(R.string.pdo_leaveWarning));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The new appointment is now plus the travel time. For example, 1200 s
                            // of travel puts it 20 minutes from now. The start time is rewritten
                            // with it, so date no longer holds the user's original choice.
                            Long CurrentTime = new Date().getTime() + (travelTime * 1000);
                            canReachByDate = new Date(CurrentTime);
                            dateTimeText.setText(getCustomLeaveTime(canReachByDate));
                            date = Calendar.getInstance();
                            date.setTime(canReachByDate);
                            pdoEvent.setStartTime(DateUtils.getISODate(date.getTime()));
                            checkStartBtnState();
                        }
                    });

            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * The payment report is fetched only when the signed-in associate is the primary or secondary
     * driver and that driver's trip is complete. The primary driver is checked first.
     */
    private void processPaymentReport() {
        String secondaryDriverUUID = "";
        // A null UUID becomes an empty string so equalsIgnoreCase below can be called on it.
        if (pdoEvent.getmSecondaryDriverUUID() != null) {
            secondaryDriverUUID = pdoEvent.getmSecondaryDriverUUID().isEmpty() ? "":pdoEvent.getmSecondaryDriverUUID();
        }

        String primaryDriverUUID = "";
        if (pdoEvent.getDealerAssociateUUID() != null) {
            primaryDriverUUID = pdoEvent.getDealerAssociateUUID().isEmpty() ? "":pdoEvent.getDealerAssociateUUID();
        }

        if (primaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
            if (pdoEvent.getTripCompleteStatus(primaryDriverUUID)) {
                fetchPaymentReport();
            }
        } else if (secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
            if (pdoEvent.getTripCompleteStatus(secondaryDriverUUID)) {
                fetchPaymentReport();
            }
        }

    }

}
