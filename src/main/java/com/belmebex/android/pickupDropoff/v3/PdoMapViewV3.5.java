package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.Toast;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.belmebex.android.BuildConfig;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerByUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.LoanerVehicleListResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import io.objectbox.Box;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map screen for one pickup/dropoff event. It plots the device position against the event's target
 * point, requests a driving route, and launches the customer and loaner inspection flows.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener {


    /*Important variables*/
    private GoogleMap mMap;
    private String provider;
    private MarkerOptions markerOrigin;
    private MarkerOptions markerDestination;
    private String url ;
    private Boolean skipCustomer = false;
    private LocationManager locationManager;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private PickupDeliveryTripEvent pdoEvent;
    private Long custInspectionID;
    private CharSequence[] inspectionType;
    private Long loanerInspectionID;
    private CharSequence[] loanerInspectionType;
    private LatLng mDefaultLocation;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Location mLastKnownLocation;
    private MatchingCustomer matchingCustomer;
    private Double originLat;
    private Double originLng;
    private Boolean startInboundTrip;
    private Boolean custInspectionPresent = false;
    private Boolean loanerInspectionPresent = false;
    private Boolean updateOrigin = false;
    /**
     * Request codes passed to startActivityForResult. Customer and loaner inspections use
     * different values so their results can be told apart.
     */
    private int CUST_VEH_INSPECTION_REQ = 8;
    private int LOANER_VEH_INSPECTION_REQ = 9;
    private boolean mLocationPermissionGranted = false;
    private String custInspectionUUID = "";
    private String loanerInspectionUUID = "";
    private String originUpdatedAddress = "";
    private Vehicle selectedCustomerVehicle = null;
    private Vehicle selectedLoanerVehicle = null;
    private Vehicle swappedLoanerVehicle = null;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /*Class for requesting Google Maps for directions on pdoEvent location*/
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {

        /**
         * Runs off the main thread. On IOException the empty string is returned, and it is still
         * handed to TaskParser in onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            try {
                responseString = requestDirection(strings[0]);
            } catch (IOException e) {
                Timber.i(e);
            }
            return responseString;
        }

        /**
         * Runs on the main thread. Parsing is chained as a second AsyncTask so the JSON work also
         * stays off the UI thread.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //Parse json here
            TaskParser taskParser = new TaskParser();
            taskParser.execute(s);
        }
    }

    /*Method to find the inspection Ids of a particular pdoEvent from the local Db*/
    public void findAvailableReports() {
        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);

        // An empty box shows the no-reports toast and returns without opening anything.
        if (walkaroundDataBox.getAll().size() == 0) {

            Toast.makeText(PdoMapViewV3.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
            return;
        } else {
            List<WalkaroundData> walkaroundDatas = walkaroundDataBox.getAll();
            String actualInspectionId = "";
            for (WalkaroundData walkaroundData : walkaroundDatas) {
                // The actual inspection ID is preferred, and the offline ID is used only when the
                // actual one is null. Matching ignores case.
                if (walkaroundData.getActualInspectionID() != null) {
                    actualInspectionId = walkaroundData.getActualInspectionID();
                } else {
                    actualInspectionId = walkaroundData.getOfflineInspectionID();
                }
                if (actualInspectionId.equalsIgnoreCase(custInspectionUUID)) {
                    custInspectionID = walkaroundData.getId();
                    custInspectionPresent = true;
                }
                if (actualInspectionId.equalsIgnoreCase(loanerInspectionUUID)) {
                    loanerInspectionID = walkaroundData.getId();
                    loanerInspectionPresent = true;
                }
                // Scanning stops once both reports are found, so the first match for each UUID
                // wins.
                if (custInspectionPresent && loanerInspectionPresent) {
                    break;
                }

            }
            // If neither report matches, nothing is opened. If only one matches, only that ID
            // extra is put on the intent.
            if (!custInspectionPresent && !loanerInspectionPresent) {

                Toast.makeText(PdoMapViewV3.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent toInspectionReport = new Intent(PdoMapViewV3.this, PdoInspectionReportV3.class);
            toInspectionReport.putExtra("pdoEvent", pdoEvent);
            if (custInspectionPresent) {
                toInspectionReport.putExtra("custInspectionID", custInspectionID);

            }
            if (loanerInspectionPresent) {
                toInspectionReport.putExtra("loanerInspectionID", loanerInspectionID);
            }
            startActivity(toInspectionReport);

        }
    }

    /*Method to fetch the loaner vehicle or loanerSwap vehicle if ride type is loaner swap*/
    public void fetchLoaners() {
        // The loaner and the swapped loaner are fetched independently. Each response fills its own
        // field later, so an inspection opened before a response arrives gets no vehicle extra.
        if (pdoEvent.getLoanerVehicleUuid() != null) {
            getLoanerVehicle(pdoEvent.getLoanerVehicleUuid(), "loaner");
        }
        if (pdoEvent.getSwappedLoanerVehicleUuid() != null) {
            getLoanerVehicle(pdoEvent.getSwappedLoanerVehicleUuid(), "SwapLoaner");
        }
    }

    /*Method to fetch loaner vehicle from server */
    public void getLoanerVehicle(String loanerVehicleUUID, String loanerType) {

        GetLoanerByUUIDRequest getLoaner = new GetLoanerByUUIDRequest();
        getLoaner.setUuid(loanerVehicleUUID);
        getLoaner.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.getLoanerVehicleV3(getLoaner).enqueue(new retrofit2.Callback<LoanerVehicleListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehicleListResponse> call, Response<LoanerVehicleListResponse> response) {
                // Only the first loaner in the list is used. A non-200 code, a null body, or a
                // null or empty list leaves the field unchanged.
                if (response.code() == 200 && response.body() != null && response.body().getLoanerList() != null && !response.body().getLoanerList().isEmpty()) {
                    Vehicle loaner = new Vehicle();
                    loaner.setEstimatedMileage(response.body().getLoanerList().get(0).getLatestMileage());
                    loaner.setVehicleMake(response.body().getLoanerList().get(0).getMake());
                    loaner.setVehicleModel(response.body().getLoanerList().get(0).getModel());
                    loaner.setVehicleYear(response.body().getLoanerList().get(0).getYear());
                    loaner.setVin(response.body().getLoanerList().get(0).getVin());
                    // The match ignores case, so the "SwapLoaner" passed from fetchLoaners matches
                    // "swapLoaner" here.
                    if (loanerType.equalsIgnoreCase("loaner")) {
                        selectedLoanerVehicle = loaner;
                    } else if (loanerType.equalsIgnoreCase("swapLoaner")) {
                        swappedLoanerVehicle = loaner;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoanerVehicleListResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /*Method to show options for inspections to take for customer and loaner*/
    public void showInspectionOptions() {

        List<CharSequence> charList = new ArrayList<>();
        charList.add(getResources().getString(R.string.pdo_customerVehicle));
        charList.add(getResources().getString(R.string.pdo_LoanerVehicle));

        final AlertDialog.Builder builderSimple = new AlertDialog.Builder(PdoMapViewV3.this);

        builderSimple.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
        inspectionType = charList.toArray(new CharSequence[charList.size()]);
        builderSimple.setItems(inspectionType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int num) {

                // With no matching customer, the inspection screens are told to skip the customer
                // step. The flag is a field and is only ever set to true here.
                if (matchingCustomer == null) {
                    skipCustomer = true;
                }
                if (num == 0) {

                    Intent toWalkaround;
                    // Application IDs containing this string use the native VIN scanner, and all
                    // others use VinScanHereV3. Both get the same extras and request code.
                    if (!BuildConfig.APPLICATION_ID.contains("com.connect.android.app")) {
                        toWalkaround = new Intent(PdoMapViewV3.this, VinScanHereV3.class);
                    } else {
                        toWalkaround = new Intent(PdoMapViewV3.this, VinScanNativeV3.class);
                    }
                    toWalkaround.putExtra("pdoMatchingCustomer", matchingCustomer);
                    toWalkaround.putExtra("skipCustomer", skipCustomer);
                    toWalkaround.putExtra("fromPdo", true);
                    toWalkaround.putExtra("frompdoMap", true);
                    toWalkaround.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                    // The vehicleIdentifier extra is added only once a customer vehicle has been
                    // selected. Either way the same request code is used.
                    if (selectedCustomerVehicle == null) {
                        startActivityForResult(toWalkaround, CUST_VEH_INSPECTION_REQ);
                    } else {
                        toWalkaround.putExtra("vehicleIdentifier", selectedCustomerVehicle);

                        startActivityForResult(toWalkaround, CUST_VEH_INSPECTION_REQ);
                    }

                } else if (num == 1) {

                    // Both choices in this nested dialog report back with
                    // LOANER_VEH_INSPECTION_REQ. Which vehicle was inspected is told apart only by
                    // the vehicleIdentifier extra.
                    if (pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP")) {

                        List<CharSequence> charList = new ArrayList<>();
                        charList.add(getResources().getString(R.string.pdo_LoanerVehicle));
                        charList.add(getResources().getString(R.string.pdo_LoanerSwapVeh));

                        final AlertDialog.Builder builderSimple = new AlertDialog.Builder(PdoMapViewV3.this);

                        builderSimple.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
                        loanerInspectionType = charList.toArray(new CharSequence[charList.size()]);
                        builderSimple.setItems(loanerInspectionType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int num) {

                                if (num == 0) {

                                    Intent toLoanerInspect = new Intent(PdoMapViewV3.this, CameraActivityV3.class);

                                    toLoanerInspect.putExtra("matchingCustomer", matchingCustomer);
                                    toLoanerInspect.putExtra("inspectLoaner", true);
                                    toLoanerInspect.putExtra("skipCustomer", skipCustomer);
                                    toLoanerInspect.putExtra("fromPdo", true);
                                    toLoanerInspect.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                                    if (selectedLoanerVehicle == null) {
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    } else {
                                        toLoanerInspect.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    }

                                } else if (num == 1) {

                                    Intent toLoanerInspect = new Intent(PdoMapViewV3.this, CameraActivityV3.class);

                                    toLoanerInspect.putExtra("matchingCustomer", matchingCustomer);
                                    toLoanerInspect.putExtra("inspectLoaner", true);
                                    toLoanerInspect.putExtra("fromPdo", true);
                                    toLoanerInspect.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                                    if (swappedLoanerVehicle == null) {
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    } else {
                                        toLoanerInspect.putExtra("vehicleIdentifier", swappedLoanerVehicle);
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    }

                                }
                            }
                        });
                        builderSimple.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builderSimple.setCancelable(false);
                        builderSimple.show();

                    } else {
                        Intent toLoanerInspect = new Intent(PdoMapViewV3.this, CameraActivityV3.class);

                        toLoanerInspect.putExtra("matchingCustomer", matchingCustomer);
                        toLoanerInspect.putExtra("inspectLoaner", true);
                        toLoanerInspect.putExtra("skipCustomer", skipCustomer);
                        toLoanerInspect.putExtra("fromPdo", true);
                        toLoanerInspect.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                        if (selectedLoanerVehicle == null) {
                            startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                        } else {
                            toLoanerInspect.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                            startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                        }
                    }
                }

            }
        });

        builderSimple.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        // The dialog cannot be dismissed by back or outside touch, only by picking an item or
        // Cancel.
        builderSimple.setCancelable(false);
        builderSimple.show();

    }

    /**
     * Builds count characters drawn from a 62-character alphabet. Math.random() is below 1, so the
     * index is always within 0..61. A count of 0 returns an empty string, and count 8 gives 8
     * characters.
     */
    private static String randomAlphaNumeric(int count) {

        StringBuilder builder = new StringBuilder();

        while (count-- != 0) {

            String character = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz0123456789";

            int character1 = (int) (Math.random() * character.length());

            builder.append(character.charAt(character1));
        }

        return builder.toString();
    }

    public void showAndroid5Dialog() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this,R.style.myDialog));

        String title = getResources().getString(R.string.lollipopReq);
        builder.setMessage(title).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }

        });

        // The background is set after create(), because the window is read from the created
        // dialog, and before show().
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /*Method to get the current location of the person*/
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            // Without location permission this does nothing, so no markers or route are drawn.
            if (mLocationPermissionGranted) {

                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            // A null last location falls back to mDefaultLocation and hides the
                            // my-location button. A failed task does the same.
                            if(mLastKnownLocation != null) {
                                plotMarkers(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                            } else {
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                plotMarkers(mDefaultLocation);
                            }

                        } else {
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            plotMarkers(mDefaultLocation);
                        }
                        // Updates are requested only after the first plot, with a minimum time of
                        // 0 ms and a minimum distance of 100 m. A SecurityException thrown here is
                        // caught below.
                        provider = locationManager.getBestProvider(new Criteria(),false);
                        locationManager.requestLocationUpdates(provider,0,100,PdoMapViewV3.this);

                    }
                });
            }
        } catch (SecurityException e)  {
            Timber.i(e);
        }
    }

    /**
     * Redraws the map for the given position and starts a new directions request each time it is
     * called.
     */
    private void plotMarkers(LatLng currentLocation){

        // Removes earlier markers and route lines so repeated location updates do not stack them.
        mMap.clear();
        // On an inbound trip the route leads back to the event origin. When the origin was updated
        // after the trip started, originLat/originLng and the updated address are used instead of
        // the event's stored origin.
        if(startInboundTrip) {
            if (updateOrigin) { //In case pdo is updated after starting the trip
                markerOrigin = new MarkerOptions().position(currentLocation).title(originUpdatedAddress);
                markerDestination = new MarkerOptions().position(new LatLng(originLat, originLng)).title(originUpdatedAddress);
            } else {
                markerOrigin = new MarkerOptions().position(currentLocation).title(pdoEvent.getDestinationAddress());
                markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getOriginLocationLat(), pdoEvent.getOriginLocationLon())).title(pdoEvent.getOriginAddress());
            }
        } else {
            markerOrigin = new MarkerOptions().position(currentLocation).title(pdoEvent.getOriginAddress());
            markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getDestLocationLat(), pdoEvent.getDestLocationLon())).title(pdoEvent.getDestinationAddress());
        }
        // Only the destination marker is drawn. The origin marker is used only to build the camera
        // bounds.
        mMap.addMarker(markerDestination);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(markerOrigin.getPosition());
        builder.include(markerDestination.getPosition());
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // For example, a 1080 px wide screen gives 378 px of padding on every side.
        int padding = (int) (width * 0.35); // offset from edges of the map, 35% of screen width

        // Passing explicit width and height lets the bounds update be built before the map is laid
        // out. If it fails, the camera stays where it was and the route is still requested.
        try{
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mMap.moveCamera(cu);
        }
        catch (Exception e){
            Timber.i(e);
        }

        // The route target must match the marker logic above, so both branches have to change
        // together.
        if(startInboundTrip) {

            if(updateOrigin) {
                url = getRequestUrl(currentLocation , new LatLng(originLat,originLng));
            } else {
                url = getRequestUrl(currentLocation , new LatLng(pdoEvent.getOriginLocationLat(), pdoEvent.getOriginLocationLon()));
            }
        } else {
            url = getRequestUrl(currentLocation , new LatLng(pdoEvent.getDestLocationLat(),pdoEvent.getDestLocationLon()));
        }

        // An AsyncTask instance runs only once, so each plot creates a new one.
        TaskRequestDirections requestDirections = new TaskRequestDirections();
        requestDirections.execute(url);
    }

    /*Method to generate the call to google maps to get the routes between two locations*/
    private String getRequestUrl(LatLng origin, LatLng origin2) {
        //Origin of route
        String str_org = "origin=" + origin.latitude +","+origin.longitude;
        //Destination of route
        String str_des = "destination=" + origin2.latitude +","+origin2.longitude;
        //Sensor
        String sensor = "sensor=false";
        //Mode
        String mode = "mode=driving";
        //Build the full Param
        String param = str_org +"&" + str_des +"&" +sensor +"&"+mode + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        //Output format
        String output = "json";
        //Create url to request
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + param;
        return url;
    }
}
