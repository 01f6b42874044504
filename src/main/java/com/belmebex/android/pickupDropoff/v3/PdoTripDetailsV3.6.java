package com.belmebex.android.pickupDropoff.v3;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.AddressList;
import com.belmebex.android.model.CustomerAddressResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Trip details screen for a pickup or drop-off event. It collects the appointment time and the
 * destination, works out a "must leave by" time from Google travel time, and uploads the customer
 * signature. Each step ends by calling checkStartBtnState so the start button follows the current
 * state of pdoEvent.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
                                GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private MatchingCustomer matchingCustomer;
    private String[] month = new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    private Long leaveTimeMills;
    private int PLACE_PICKER_REQUEST_DEST = 2;
    private int travelTime,bufferTime=0;
    private Date canReachByDate,leaveByDate;
    private TextView mustLeaveByText,dateTimeText,toolBarTitle;
    private Calendar cal,date;
    private int hourDay,minutesDay;
    private Boolean dateTimeSelected=false,originSelected=false,destinationSelected=false;
    private boolean timeUpdated = false;
    private PickupDeliveryTripEvent pdoEvent;
    private CharSequence[] customerAddress;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private String mImageFileName;
    private RelativeLayout signatureParent,pdo_TripDetailsProgressBar;
    private SignatureView signatureView;
    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private ImageButton callCustomerBtn;

    public void fetchCustomerAddress(){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchCustomerAddressV3(matchingCustomer.getCustomer().getCustomerId()).enqueue(new Callback<CustomerAddressResponse>() {
            @Override
            public void onResponse(Call<CustomerAddressResponse> call, Response<CustomerAddressResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                // Any status other than 200, a null list, an empty list or a transport failure all
                // fall back to the free place picker.
                if(response.code() == 200){
                    final List<AddressList> addressList = response.body().getAddressList();
                    if(addressList != null) {
                        if(addressList.size() == 0){
                            selectDestinationAddress();
                        }else{
                            List<String> addressType = new ArrayList<>();
                            for(AddressList item: addressList){
                                // Type "P" is shown as Home and "B" as Work. Entries of any other
                                // type get no label.
                                if(item.getAddressType().equalsIgnoreCase("P")){
                                    addressType.add("Home");
                                }else if(item.getAddressType().equalsIgnoreCase("B")){
                                    addressType.add("Work");
                                }
                            }
                            if(addressType.size() == 0){
                                selectDestinationAddress();
                            }
                            // "Other" is always added last, so the dialog never lists only saved
                            // addresses. Choosing it opens the free place picker.
                            addressType.add("Other");
                            customerAddress = addressType.toArray(new CharSequence[addressType.size()]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
                            builder.setTitle("Select Address");
                            builder.setItems(customerAddress, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String address = "";
                                    if(customerAddress[which].toString().equalsIgnoreCase("Other")){
                                        selectDestinationAddress();

                                    }else{
                                        // Non-empty parts are trimmed and joined with commas,
                                        // skipping blanks. For example, "12 Main St", null,
                                        // "Springfield", "CA", "US" gives "12 Main
                                        // St,Springfield,CA,US".
                                        if(addressList.get(which).getLine1() != null && !addressList.get(which).getLine1().isEmpty()){
                                            String temp = addressList.get(which).getLine1();
                                            temp = temp.trim();
                                            address = address + temp;
                                        }
                                        if(addressList.get(which).getLine2() != null && !addressList.get(which).getLine2().isEmpty()){
                                            String temp = addressList.get(which).getLine2();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        if(addressList.get(which).getCity() != null && !addressList.get(which).getCity().isEmpty()){
                                            String temp = addressList.get(which).getCity();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        if(addressList.get(which).getStateCode() != null && !addressList.get(which).getStateCode().isEmpty()){
                                            String temp = addressList.get(which).getStateCode();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        if(addressList.get(which).getCountry() != null && !addressList.get(which).getCountry().isEmpty()){
                                            String temp = addressList.get(which).getCountry();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        getGeoLatLang(address);
                                    }
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            // The dialog can only be closed by picking an entry or by Cancel, and
                            // Cancel starts no picker.
                            builder.setCancelable(false);
                            builder.show();
                        }
                    }else{
                        selectDestinationAddress();
                    }
                }else{
                    selectDestinationAddress();
                }
            }

            @Override
            public void onFailure(Call<CustomerAddressResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                selectDestinationAddress();
            }
        });
    }

    /**
     * Opens the Google place picker with no bounds. The result comes back through onActivityResult
     * under PLACE_PICKER_REQUEST_DEST. If Play services is missing or needs repair, the error is
     * only printed and no picker appears.
     */
    public void selectDestinationAddress() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try {
            startActivityForResult(builder.build(PdoTripDetailsV3.this),PLACE_PICKER_REQUEST_DEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }
    public void getGeoLatLang(String address){
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        final String url = "https://maps.googleapis.com/maps/api/geocode/json?address="+Uri.encode(address)+"&key=YOUR_GOOGLE_MAPS_API_KEY";

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        try {
                            JSONObject res = new JSONObject(response);
                            JSONArray arr = res.getJSONArray("results");
                            // An empty "results" array makes get(0) throw a JSONException, so an
                            // address that cannot be geocoded falls through to the unbounded
                            // picker.
                            JSONObject temp = (JSONObject) arr.get(0);
                            JSONObject tempRes = (JSONObject) temp.get("geometry");
                            JSONObject location = (JSONObject) tempRes.get("location");
                            Double lat = location.getDouble("lat");
                            Double lng = location.getDouble("lng");
                            // Offsets of ±0.001 degrees make a box about 0.002 degrees wide around
                            // the geocoded point. For latitude that is about 220 m, so the picker
                            // opens zoomed onto the chosen address.
                            LatLng southwest = new LatLng(lat - 0.001,lng - 0.001 );
                            LatLng northeast = new LatLng(lat + 0.001, lng + 0.001);
                            LatLngBounds ar = new LatLngBounds(southwest, northeast);
                            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                            builder.setLatLngBounds(ar);
                            try {
                                startActivityForResult(builder.build(PdoTripDetailsV3.this), PLACE_PICKER_REQUEST_DEST);
                            } catch (GooglePlayServicesRepairableException e) {
                                e.printStackTrace();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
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


    public void showDateTimePicker(){

        Calendar instance = Calendar.getInstance();
        date = Calendar.getInstance();
        // On the first call the default time comes from cal, so cal must be set before this runs.
        // Once a valid time has been picked, the time dialog opens on that earlier pick instead.
        if(!timeUpdated) {
            hourDay = cal.get(Calendar.HOUR_OF_DAY);
            minutesDay = cal.get(Calendar.MINUTE);
        }

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                // Only the date fields are replaced. Seconds and milliseconds keep their values
                // from when the picker opened, so a time in the current minute can compare as
                // earlier than now.
                date.set(selectedYear, selectedMonth, selectedDay);
                final TimePickerDialog timeStart = new TimePickerDialog(PdoTripDetailsV3.this, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int startHourOfDay, int startMinute) {
                        hourDay = startHourOfDay;
                        minutesDay = startMinute;
                        date.set(Calendar.HOUR_OF_DAY, startHourOfDay);
                        date.set(Calendar.MINUTE, startMinute);

                        // The date picker's minimum only blocks earlier days. This check also
                        // rejects a time today that has already passed, and it leaves every state
                        // flag unchanged.
                        if (date.compareTo(Calendar.getInstance()) < 0) {
                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_oldDateMessage, Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            timeUpdated = true;
                            // Calendar.MONTH is zero-based, so January (0) maps to "Jan" in the
                            // month array.
                            dateTimeText.setText(PdoTripDetailsV3.getCustomPdoTime(date.getTime(), "time") + month[date.get(Calendar.MONTH)] + PdoTripDetailsV3.getCustomPdoTime(date.getTime(), "day"));
                            dateTimeText.setTypeface(null, Typeface.NORMAL);
                            pdoEvent.setAppointmentTime(DateUtils.getISODate(date.getTime()));
                            dateTimeSelected = true;
                            checkMustLeaveByStatus();

                            checkStartBtnState();
                        }
                    }
                }, hourDay, minutesDay, false);

                timeStart.show();
            }
        };

        DatePickerDialog datePicker = new DatePickerDialog(PdoTripDetailsV3.this, datePickerListener,
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH));

        // Setting the minimum one second before now keeps today selectable.
        datePicker.getDatePicker().setMinDate( System.currentTimeMillis() - 1000 );
        datePicker.show();
    }

    //Get Travel Time from Google API once date, origin and destination are all set
    private void checkMustLeaveByStatus(){
        // Travel time is only requested once the date, origin and destination are all chosen and
        // all four coordinates are present. Otherwise only the button state is refreshed.
        if(dateTimeSelected && originSelected && destinationSelected){
            if(pdoEvent.getOriginLocationLat() != null && pdoEvent.getOriginLocationLon() != null && pdoEvent.getDestLocationLat() != null && pdoEvent.getDestLocationLon() != null)
                fetchTravelTime();
            else {
                checkStartBtnState();
            }
        }else{
            checkStartBtnState();
        }
    }

    public void fetchTravelTime(){

        // Coordinates are put into the URL as their plain string form. The four values are
        // null-checked in checkMustLeaveByStatus before this is called.
        final String url = "https://maps.googleapis.com/maps/api/directions/json?origin="+pdoEvent.getOriginLocationLat()+","+pdoEvent.getOriginLocationLon()+"&destination="+pdoEvent.getDestLocationLat()+","+pdoEvent.getDestLocationLon()+"&key=YOUR_GOOGLE_MAPS_API_KEY";

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);

                            JSONArray arr = res.getJSONArray("routes");

                            // Only the first route and its first leg are used. In the Directions
                            // response, duration.value is in seconds.
                            JSONObject temp = (JSONObject) arr.get(0);
                            arr = temp.getJSONArray("legs");
                            temp = (JSONObject) arr.get(0);
                            JSONObject durationObj = (JSONObject) temp.get("duration");
                            travelTime = (Integer) durationObj.get("value");

                            processLeaveByTime();

                        } catch (JSONException e) {
                            // On a parse failure the error is only logged. travelTime,
                            // must-start-by and the button state stay as they were.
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

    public void processLeaveByTime(){
        // Travel and buffer times are in seconds and are turned into milliseconds here. For
        // example, 1800 s of travel and a 0 s buffer gives an appointment at 10:00 minus 1,800,000
        // ms, which is 09:30. The multiplication is done in int before it is subtracted from the
        // long.
        leaveTimeMills=date.getTimeInMillis() - ((bufferTime+travelTime)*1000);
        leaveByDate = new Date(leaveTimeMills);

        // If the buffered leave time has already passed, must-start-by is set to now. The warning
        // then checks whether travel time alone still fits.
        if(leaveByDate.compareTo(new Date()) < 0) {
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));

            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            checkStartBtnState();
            showLeaveTimeWarning();
        }else{
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            checkStartBtnState();
        }
    }

    public void showLeaveTimeWarning(){

        // This recomputes the leave time without bufferTime. It is only reached after the buffered
        // time has passed, so this later time can still be in the future.
        leaveTimeMills=date.getTimeInMillis() - (travelTime*1000);
        leaveByDate = new Date(leaveTimeMills);

        // Travel alone still fits. OK keeps that later leave time, and Cancel sets the leave time
        // to now.
        if(leaveByDate.compareTo(new Date()) >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
            builder.setMessage("You need to leave by " + getCustomLeaveTime(leaveByDate) + " to reach the customer on the appointment time.");
            builder.setCancelable(true);

            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                    pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                    checkStartBtnState();
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    leaveByDate = new Date();
                    mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                    pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                    checkStartBtnState();
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = builder.create();
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alert11.setCanceledOnTouchOutside(false);
            alert11.show();
        }else{
            // Even leaving now misses the appointment, so must-start-by becomes now before the
            // dialog is shown.
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));

            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
            builder.setMessage(getResources().getString(R.string.pdo_leaveWarning));
            builder.setCancelable(true);

            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // OK moves the appointment to now plus travel time. For example, at 10:00 with
                    // 1200 s of travel, the new appointment is 10:20. Cancel leaves the old
                    // appointment time in place.
                    Date time = new Date();
                    long toatalTime = time.getTime() + travelTime*1000;
                    canReachByDate = new Date(toatalTime);
                    dateTimeText.setText(getCustomLeaveTime(canReachByDate));

                    date = Calendar.getInstance();
                    date.setTime(canReachByDate);

                    pdoEvent.setAppointmentTime(DateUtils.getISODate(date.getTime()));

                    checkStartBtnState();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = builder.create();
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alert11.setCanceledOnTouchOutside(false);
            alert11.show();
        }
    }

    /**
     * Formats a time such as "09:05AM Mar 07" in the device locale. Month names can therefore
     * differ from the fixed English array used for the appointment text.
     */
    public String getCustomLeaveTime(Date date){
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "hh:mma ", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM",Locale.getDefault());
        SimpleDateFormat sdf3 = new SimpleDateFormat(" dd",Locale.getDefault());

        return (sdf1.format(date)+sdf2.format(date)+sdf3.format(date));
    }


    private void uploadSignature(){

        // mImageFileName must name the saved signature image. The file is deleted only after a 200
        // response, so after a failure it is still there to upload again.
        File file = new File(mImageFileName);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), reqFile);

        // The session id is sent as a "kid=" value together with the multipart part named
        // "uploadFile".
        pdoUploadSignatureService.uploadPdoSignature("uploadFile", body,"kid=" + dealerAssociateLiteMobileDb.getSessionID() ).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {

                if(response.code() == 200){
                    pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());
                    checkStartBtnState();
                    signatureView.clearCanvas();
                    file.delete();
                    // After a successful upload the signature panel is closed, and the toolbar
                    // title and call button come back.
                    if(signatureParent.getVisibility() == View.VISIBLE){
                        signatureParent.setVisibility(View.GONE);
                        signatureView.clearCanvas();
                        toolBarTitle.setText(getCustomerName());
                        callCustomerBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();

                }
                // The progress bar is hidden on every outcome, whether success, error status or
                // failure.
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a string of count characters drawn from a 62-character alphabet. count must not be
     * negative, because the loop only stops when the counter reaches exactly zero.
     */
    private static String randomAlphaNumeric(int count) {
        String alphaNumeric = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            // Math.random() is below 1.0, so the index stays between 0 and 61.
            int character = (int)(Math.random()*alphaNumeric.length());
            builder.append(alphaNumeric.charAt(character));
        }
        return builder.toString();
    }
}
