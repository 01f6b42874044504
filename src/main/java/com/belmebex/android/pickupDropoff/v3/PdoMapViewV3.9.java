package com.belmebex.android.pickupDropoff.v3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.objectbox.Box;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map screen for a pickup/delivery trip. Location fixes drive the trip's IN_PROGRESS, NEARBY and
 * auto END_DRIVING events, and each event is sent to the server or queued offline.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener{

    /**
     * Static, so its value outlives this activity instance. goTotrips clears it only after the
     * receiver has been unregistered.
     */
    public static boolean isFloatingIconServiceAlive;
    private LinearLayout autoCompleteTimer;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private Location dealershipLocation;
    private Location destinationLocation;
    private FloatingActionMenu floatingMenu;
    private LocationManager locationManager;
    public GetFloatingIconClick mGetServiceClick;
    private Location mLastKnownLocation;
    private GoogleMap mMap;
    private View mapFabWhiteBackground;
    private String mapTitle;
    private PickupDeliveryTripEvent pdoEvent;
    private PdoSharedDataV3 pdoSharedData;
    private TextView pdo_map_title;
    private PickupDeliveryAction pickupDeliveryAction;
    private String provider;
    private RelativeLayout signatureParent;
    /**
     * Boxed and null until setTripState assigns it, so onLocationChanged must not unbox it before
     * setTripState has run.
     */
    private Boolean startInboundTrip;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private Boolean inProgressTriggered = false;
    private Boolean nearByEventTriggered = false;
    private Boolean rideInProgress = false;
    private Boolean driverAtDestination = false;
    private Boolean tripEnded = false;
    private boolean autoCompleteTimerDsoEnabled = false;
    private boolean mLocationPermissionGranted = false;
    private boolean timerTriggerRunning = false;

    @SuppressLint("MissingPermission")
    @Override
    public void onProviderEnabled(String provider) {
        if(mLocationPermissionGranted) {
            // A minimum time of 0 ms and a minimum distance of 100 metres, so updates are limited
            // by distance only. Updates are requested only after the location permission is known
            // to be granted.
            locationManager.requestLocationUpdates(provider, 0, 100, this);
        }
    }

    private void getAutoCompleteTimerDSO(){

        // The auto-complete timer runs only when this setup option is on for the driver's dealer.
        autoCompleteTimerDsoEnabled = PickupDeliveryV3Utils.checkDso("pickupdelivery.auto.complete.trip.timer.enable",
            dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions);

    }

    @Override
    public void onProviderDisabled(String provider) {
        // removeUpdates detaches this listener from every provider, not just the one passed in.
        locationManager.removeUpdates(this);
    }

    /**
     * Leaves the map and returns to the trip list. The offline PDO store is cleared first, so any
     * actions still queued there are dropped.
     */
    public void goTotrips(){
            PdoObjectBoxConverterV3.clearOfflinePdoDb();
            try {
                // unregisterReceiver throws if the receiver is not registered. The catch lets
                // navigation go ahead, and the alive flag is then left unchanged.
                unregisterReceiver(mGetServiceClick);
                isFloatingIconServiceAlive = false;
            }catch (Exception e){
                Timber.i(e);
            }
        // Location updates are stopped before leaving, so no fix arrives after finish().
        if(provider!=null) {
                onProviderDisabled(provider);
            }
            Intent intent = new Intent(this, NavBarActivity.class);
            intent.putExtra("openPdo",true);
            startActivity(intent);
            finish();
    }

    /**
     * Sets the ride flags from the trip status and this driver's subtrips. The trip-level status
     * is checked first, and UNASSIGNED, COMPLETED, CANCELLED and ASSIGNED all leave the screen.
     * The trip status, the subtrip types and the statuses must be non-null.
     */
    public void setTripState() {
        if(pdoEvent.getTripStatus().equalsIgnoreCase("UNASSIGNED")){
            Toast.makeText(this, R.string.pdo_driverUnasssigned,Toast.LENGTH_SHORT).show();
            goTotrips();
            return;
        }
        if(pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")){
                Toast.makeText(this, R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                goTotrips();
                return;
            }
            if(pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED")){
                Toast.makeText(this, R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                goTotrips();
                return;
            }else if (pdoEvent.getTripStatus().equalsIgnoreCase("ASSIGNED")) {
                Toast.makeText(this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                goTotrips();
                return;
            }

            // With no subtrips the screen stays open and no flag is changed.
            if(pdoEvent.getSubTrips() == null) {
                Toast.makeText(this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the OUTBOUND subtrip assigned to this driver decides the state. If none
            // matches, the loop ends at the "only assigned driver" message below.
            for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                    if (subTrip.getmDriverUUID() != null && subTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                        if (subTrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                            Toast.makeText(this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                            goTotrips();
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                            // READY_TO_DRIVE: nothing is in progress yet, so location updates will
                            // not send IN_PROGRESS.
                            rideInProgress = false;
                            driverAtDestination = false;
                            startInboundTrip = false;
                            tripEnded = false;
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                            rideInProgress = true;
                            driverAtDestination = false;
                            startInboundTrip = false;
                            tripEnded = false;
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                            rideInProgress = true;
                            driverAtDestination = false;
                            startInboundTrip = false;
                            // AT_DEALERSHIP marks the outbound leg as ended while keeping the ride
                            // in progress.
                            tripEnded = true;
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                // For MISCELLANEOUS rides a completed outbound leg ends the whole
                                // trip, and no inbound leg is looked up.
                                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                                    Toast.makeText(this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                                    goTotrips();
                                    return;
                                }
                                // Once the outbound leg is completed, this driver's INBOUND
                                // subtrip sets the state. ASSIGNED means the driver is at the
                                // destination, and IN_PROGRESS switches the action to the inbound
                                // subtrip.
                                for (SubTripLight inBoundSubTrip : pdoEvent.getSubTrips()) {
                                    if (inBoundSubTrip.getSubRideType().equalsIgnoreCase("INBOUND")
                                            && inBoundSubTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid()))
                                    if (inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                        rideInProgress = true;
                                        driverAtDestination = true;
                                        startInboundTrip = false;
                                        tripEnded = false;
                                        return;
                                    } else if (inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                        rideInProgress = true;
                                        startInboundTrip = true;
                                        driverAtDestination = false;
                                        tripEnded = false;
                                        return;
                                    } else if (inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                        rideInProgress = true;
                                        startInboundTrip = false;
                                        driverAtDestination = false;
                                        tripEnded = true;
                                        return;
                                    }else if(inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
                                    {
                                        Toast.makeText(this,R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                                        goTotrips();
                                        return;
                                    }
                                }
                        }
                    }
                }
            }
            Toast.makeText(this,R.string.pdo_onlyAssignedDriverstartTrip,Toast.LENGTH_SHORT).show();
            goTotrips();
    }

    /**
     * Queues an event for later sending. Each trip event UUID has one holder row, and new actions
     * are appended to it in order. The action copies whatever pickupDeliveryAction holds at the
     * moment of the call.
     */
    private void triggerEventOfflineHandeler(String event)
    {
        Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbBox =
                MyApplication.get(this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
        PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3 = PdoObjectBoxConverterV3.generateOfflinePdoActionV3(pickupDeliveryAction,event);
        PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3Db = PdoObjectBoxConverterV3.getPdoOfflineActionHolder(pdoEvent.getEventUUID());
        if(pdoOfflineActionHolderV3Db != null)
        {
            pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pickupDeliveryOfflineActionV3);
            pdoOfflineActionHolderV3DbBox.put(pdoOfflineActionHolderV3Db);
        }
        else
        {
            pdoOfflineActionHolderV3Db = new PdoOfflineActionHolderV3Db();
            pdoOfflineActionHolderV3Db.setEventUUID(pdoEvent.getEventUUID());
            pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pickupDeliveryOfflineActionV3);

            pdoOfflineActionHolderV3DbBox.put(pdoOfflineActionHolderV3Db);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        if(location != null) {
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();
            // The stored location is updated in place only once it exists. It is never created
            // here.
            if (mLastKnownLocation != null) {
                mLastKnownLocation.setLatitude(location.getLatitude());
                mLastKnownLocation.setLongitude(location.getLongitude());
            }

            //creating PickUpDelivery Action if inProgress is not true
            if (!inProgressTriggered) {

                // The action is built on the first fix. Its subtrip is the INBOUND one when
                // startInboundTrip is set, otherwise the OUTBOUND one, and only this driver's
                // subtrips are considered.
                if (pickupDeliveryAction == null) {

                    pickupDeliveryAction = new PickupDeliveryAction();
                    pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                    pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                    try {
                        pickupDeliveryAction.setAltitude(location.getAltitude());
                        pickupDeliveryAction.setSpeed((double) location.getSpeed());
                        pickupDeliveryAction.setOrientation((double) location.getBearing());
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                    for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                        if (subTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                            if (startInboundTrip) {
                                if (subTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                    pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                }
                            } else {
                                if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                                    pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                }
                            }
                        }
                    }

                }

                // Runs on every fix, including right after creation, so the timestamp and position
                // always match the latest location.
                if (pickupDeliveryAction != null) {
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                    pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                    try {
                        pickupDeliveryAction.setAltitude(location.getAltitude());
                        pickupDeliveryAction.setSpeed((double) location.getSpeed());
                        pickupDeliveryAction.setOrientation((double) location.getBearing());
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                }

                //triggering in progress when ride is in progress
                if (rideInProgress) {
                    if (Utils.isNetworkAvailable(this)) {
                        triggerEvent("IN_PROGRESS");
                    } else {
                        triggerEventOfflineHandeler("IN_PROGRESS");
                    }

                }
            }
            //checking for nearByEvent
            if (!nearByEventTriggered) {
                    // 100 metres from the destination. The flag is set before sending, so NEARBY
                    // fires at most once per activity instance, even when sending fails and the
                    // event is queued offline.
                    if (location.distanceTo(destinationLocation) <= 100.0F) {
                        nearByEventTriggered = true;
                        if (pickupDeliveryAction != null) {
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                            pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                            try {
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double) location.getSpeed());
                                pickupDeliveryAction.setOrientation((double) location.getBearing());
                            } catch (Exception e) {
                                Timber.i(e);
                            }

                        } else {
                            //creating PickupDeliveryAction if action has not been created yet
                            pickupDeliveryAction = new PickupDeliveryAction();
                            pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                            pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                            try {
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double) location.getSpeed());
                                pickupDeliveryAction.setOrientation((double) location.getBearing());
                            } catch (Exception e) {
                                Timber.i(e);
                            }

                            for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                                if (subTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                                    if (startInboundTrip) {
                                        if (subTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                            pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                        }
                                    } else {
                                        if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                                            pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                        }
                                    }
                                }
                            }
                        }
                        if (Utils.isNetworkAvailable(this)) {
                            triggerEvent("NEARBY");
                        } else {
                            triggerEventOfflineHandeler("NEARBY");
                        }

                    }
                }

            //AUTO_COMPLETION CODE STARTS HERE
            if (startInboundTrip) {

                getBufferTime();
                if (autoCompleteTimerDsoEnabled) {
                    // The timer starts only while the timer view is hidden and no auto-complete
                    // has been started. Once the flag is set, later fixes cannot start a second
                    // timer.
                    if (autoCompleteTimer.getVisibility() == View.GONE && !timerTriggerRunning) {
                        // Auto-completion needs the device within 100 metres of the dealership.
                        if (location.distanceTo(dealershipLocation) <= 100.0F) {

                            Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox =
                                    MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
                            PdoSharedDataV3Db pdoSharedDataV3 = getPdoSharedData();

                            // The first arrival time is persisted, so it survives the activity
                            // being recreated. A later arrival does not move it.
                            if(pdoSharedDataV3.getSecondaryTimerTimeStamp()==null) {
                                pdoSharedDataV3.setSecondaryTimerTimeStamp(new Date());
                                pdoSharedDataV3DbBox.put(pdoSharedDataV3);
                            }

                            // If at most 30 s have passed since the first arrival, a fresh 30 s
                            // countdown starts, not the remainder. For example, a stamp set 10 s
                            // ago gives END_DRIVING about 40 s after first arrival. If more than
                            // 30 s have passed (for example, reopened 45 s later), END_DRIVING is
                            // sent at once.
                            if((new Date().getTime() - pdoSharedDataV3.getSecondaryTimerTimeStamp().getTime()) <= 30000L) {
                                timerTriggerRunning = true;
                                CountDownTimer mcountDownTimer;
                                // 30 s total with 1 s ticks. The ticks are ignored and only
                                // onFinish acts.
                                mcountDownTimer = new CountDownTimer(30000L, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        changeTripStatus("END_DRIVING");

                                    }
                                };
                                mcountDownTimer.start();
                            } else {
                                timerTriggerRunning = true;
                                changeTripStatus("END_DRIVING");

                            }

                        }
                    }
                }

            }
        }
    }


    /**
     * Logs the current action for this trip event. Both 200 and 208 count as success. Any other
     * code, or a network failure, queues the same event offline.
     */
    public void triggerEvent(final String event) {
        PickupDeliveryLogActionRequest pickupDeliveryLogActionRequest = new PickupDeliveryLogActionRequest();
        pickupDeliveryLogActionRequest.setPickupDeliveryAction(pickupDeliveryAction);
        pickupDeliveryLogActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        pickupDeliveryLogActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
            vehiclePickUpDropOffService.logRideActionV3(pickupDeliveryLogActionRequest,pdoEvent.getEventUUID(),event).enqueue(new retrofit2.Callback<PickupDeliveryLogActionResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                    if (response.code() != 200 && response.code() != 208) {
                        // The callback runs later, so the queued action holds the field's values
                        // at callback time, which can be newer than the values that were sent.
                        triggerEventOfflineHandeler(event);
                    }
                }

                @Override
                public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                    triggerEventOfflineHandeler(event);
                    Timber.i(t);
                }
            });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // When permission is already granted the map is prepared here. Otherwise prepareMap runs
        // from onRequestPermissionsResult.
        getLocationPermission();
        if (mLocationPermissionGranted) {
            prepareMap();
        }
    }

    private void prepareMap() {
        updateLocationUI();
        getDeviceLocation();
    }

    private void updateLocationUI() {
        if(mMap==null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Without permission the stored location is dropped, so onLocationChanged stops
                // updating it.
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
            } else {
                // Request code 1 is the location request, which is handled in case 1 below.
                ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The flag is reset first, so any result other than a grant under code 1 leaves location
        // disabled.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    prepareMap();
                } else {
                    // The screen cannot work without location, so a denial closes it.
                    finish();
                }
                return;
            // Request code 2 belongs to the signature flow. It shows the signature panel and keeps
            // the current title in mapTitle before replacing it.
            case 2: {}
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signatureParent.setVisibility(View.VISIBLE);
                mapTitle = pdo_map_title.getText().toString();
                pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, getResources().getString(R.string.pdo_signaturePermissionDenied), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }



}
