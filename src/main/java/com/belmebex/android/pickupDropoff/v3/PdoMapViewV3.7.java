package com.belmebex.android.pickupDropoff.v3;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.objectbox.Box;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/*
 * Map-based pickup and drop-off activity: auto-complete timing, map app availability checks,
 * trip and vehicle lookups, and event status changes.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener {
    private Button swipeButton;
    private RelativeLayout mapLayout;
    private RelativeLayout pdo_MapProgressBar;
    private Location mLastKnownLocation;
    private PickupDeliveryTripEvent pdoEvent;
    private PickupDeliveryAction pickupDeliveryAction;
    private Boolean startInboundTrip;
    private boolean gMapAvailable = false;
    private boolean wazeMapAvailable = false;
    private Boolean rideInProgress = false;
    private Boolean tripEnded = false;
    private CheckBox dealerVehChkBox;
    private RelativeLayout vehicleSelector;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private PdoSharedDataV3 pdoSharedData;
    private RelativeLayout outboundCallingHolder;
    private boolean autoCompleteTimerDsoEnabled = false;
    private LinearLayout autoCompleteTimer;
    private Chronometer mapChronometer;
    /**
     * Minutes before an ended trip is completed automatically; set by getBufferTime, 10 when the
     * option is absent or blank.
     */
    private int autoCompleteTimeLimit = 0;
    private LinearLayout pdoMaptripActions;
    private LinearLayout inboundTripActions;
    private Button mapArrivedTripBtn;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * Completes the trip at once if the buffer has already passed since the stored start stamp;
     * otherwise shows a running chronometer for the time left.
     */
    private void setUpAutoCompleteTimer(){
        // Runs only when the dealer option is on, the trip has ended and the timer is still
        // hidden. Calling it again while the countdown shows does not restart the chronometer.
        if(autoCompleteTimerDsoEnabled && autoCompleteTimer.getVisibility() == View.GONE && tripEnded){
            PdoSharedDataV3Db pdoSharedDataV3Db = getPdoSharedData();
            Box<PdoSharedDataV3Db> pdoSharedDataBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
            // This must run before the comparison below, because it sets autoCompleteTimeLimit
            // from the dealer options.
            getBufferTime();

            if(pdoSharedDataV3Db != null){
                // The start stamp is written once and persisted, so the countdown resumes from the
                // same moment after the activity is recreated rather than restarting.
                if(pdoSharedDataV3Db.getAutoCompleteTimeStamp() == null) {
                    pdoSharedDataV3Db.setAutoCompleteTimeStamp(new Date());
                    pdoSharedDataBox.put(pdoSharedDataV3Db);
                }

                // Elapsed milliseconds since the stored start are compared with the limit in
                // milliseconds. The limit product is int arithmetic, so it stays exact only up to
                // 35791 minutes.
                if ((new Date().getTime() - pdoSharedDataV3Db.getAutoCompleteTimeStamp().getTime()) > (autoCompleteTimeLimit * 60 * 1000)) {
                    if(tripEnded)
                        changeTripStatus("COMPLETE");
                } else {
                    // This sets the base to the remaining milliseconds ahead of elapsedRealtime.
                    // With a 10 minute limit and a start stored 4 minutes ago, the base is
                    // elapsedRealtime + 360000.
                    mapChronometer.setBase(SystemClock.elapsedRealtime() + (pdoSharedDataV3Db.getAutoCompleteTimeStamp().getTime() + (autoCompleteTimeLimit * 60 * 1000)) - new Date().getTime());
                    autoCompleteTimer.setVisibility(View.VISIBLE);
                    mapChronometer.start();
                    setChronometerTickListener();
                }

            }

        }
    }

    /**
     * Scans every stored shared-data row and returns the first whose event UUID matches the
     * current event, ignoring case. Returns null when none matches.
     */
    private PdoSharedDataV3Db getPdoSharedData(){
        Box<PdoSharedDataV3Db> pdoSharedDataBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
        List<PdoSharedDataV3Db> pdoSharedDataV3DbList = pdoSharedDataBox.getAll();

        for(PdoSharedDataV3Db pdoSharedDataV3Db : pdoSharedDataV3DbList){
            if(pdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                return pdoSharedDataV3Db;
            }
        }

        return null;
    }

    /**
     * Reads the buffer option in minutes. A missing or blank value gives 10. A non-numeric value
     * makes parseInt throw NumberFormatException.
     */
    private void getBufferTime(){
        if(PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions) != null){
            String bufferTime = PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions);

            if(bufferTime == null || bufferTime.trim().isEmpty()){
                autoCompleteTimeLimit = 10;
            }else{
                autoCompleteTimeLimit = Integer.parseInt(bufferTime);
            }
        }else{
            autoCompleteTimeLimit = 10;
        }

    }

    /**
     * The code is passed as the request code, so the picked place comes back to onActivityResult
     * under that code. If Play services is missing or needs repair, the error is only logged and
     * no picker opens.
     */
    public void changeAddress(int code){

        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        Intent intent = null;
        try {
            intent = builder.build(this);
            startActivityForResult(intent, code);

        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
        }

    }

    /**
     * An installed but disabled app counts as unavailable, and a missing package also leaves its
     * flag false.
     */
    private void checkMapsAvailability(){
        try {
            gMapAvailable = getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            gMapAvailable = false;
            Timber.i(e);
        }

        try {
            wazeMapAvailable = getPackageManager().getApplicationInfo("com.waze", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            wazeMapAvailable = false;
            Timber.i(e);
        }

        // Draw-over permission is requested only when at least one navigation app can be launched;
        // otherwise the user just sees a toast.
        if (gMapAvailable || wazeMapAvailable) {
            askDrawOverPermission();
        } else {
            Toast.makeText(this, getResources().getString(R.string.noMapDisclaimer), Toast.LENGTH_SHORT).show();
        }
    }

    public void configureNavigationOverActions(){
        swipeButton.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the map's space in the layout while the trip action
        // buttons show.
        mapLayout.setVisibility(View.INVISIBLE);

        if(startInboundTrip){
            pdoMaptripActions.setVisibility(View.GONE);
            outboundCallingHolder.setVisibility(View.GONE);
            inboundTripActions.setVisibility(View.VISIBLE);

        }else{
            inboundTripActions.setVisibility(View.GONE);
            pdoMaptripActions.setVisibility(View.VISIBLE);
            // Miscellaneous rides reuse the outbound action bar with the arrived label on its
            // button.
            if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                mapArrivedTripBtn.setText(getResources().getString(R.string.pdo_ArrivedTrip));
            }
        }
    }

    /**
     * Queued offline actions for this event are uploaded before the event is fetched, so the
     * fetched state already reflects them. Without a network the cached event is processed as is.
     */
    public void fetchpdoEvent(){
        if(Utils.isNetworkAvailable(this)){
            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            PdoOfflineActionHolderV3Db pdoOfflineActionHolder = PdoObjectBoxConverterV3.getPdoOfflineActionHolder(pdoEvent.getEventUUID());

            if(pdoOfflineActionHolder != null){
                PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new PickupDeliveryOfflineActionRequest();
                List<PickupDeliveryOfflineActionV3> pickupDeliveryOfflineActionList = new ArrayList<>();

                for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                    PickupDeliveryOfflineActionV3 pickupDeliveryOfflineActionV3 = PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(pickupDeliveryOfflineActionV3Db);
                    pickupDeliveryOfflineActionList.add(pickupDeliveryOfflineActionV3);
                }

                pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActionList);
                pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

                vehiclePickUpDropOffService.syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoEvent.getEventUUID())
                        .enqueue(new Callback<PickupDeliveryLogActionResponse>() {
                            @Override
                            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                                // Local queued rows are deleted only after a 200. Any other result
                                // keeps them for the next sync, and the fetch proceeds either way.
                                if (response.code() == 200) {
                                    Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Box = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
                                    Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);

                                    for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                                        pickupDeliveryOfflineActionV3DbBox.remove(pickupDeliveryOfflineActionV3Db.getId());
                                    }
                                    pdoOfflineActionHolderV3Box.remove(pdoOfflineActionHolder);

                                }
                                fetchPdoEventBranched();
                            }

                            @Override
                            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                                fetchPdoEventBranched();

                            }
                        });
            }else{
                fetchPdoEventBranched();
            }
        }else{
            processTripViaStatus();
        }

    }

    /**
     * Refreshes the event before starting. A trip already in progress skips the vehicle choice,
     * and a cancelled or completed one closes this screen.
     */
    public void checkVehicleAvailability(){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(),getTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if(response.code() == 200){
                    // Only the first trip in the response is used.
                    pdoEvent = response.body().getPickupDeliveryTripsList().get(0);

                    if(pdoEvent.getTripStatus().equalsIgnoreCase("IN_PROGRESS")){
                        vehicleSelector.setVisibility(View.GONE);
                        changeEventStatus();
                    }else if (pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    }else if(pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    }else{
                        // The checkbox decides only this driver's inbound subtrips: checked means
                        // the dealership vehicle, unchecked means the customer vehicle. Inbound
                        // subtrips of other drivers get the opposite type.
                        if(dealerVehChkBox.isChecked()){
                            for(SubTripLight subTripLight: pdoEvent.getSubTrips()){
                                if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
                                        subTripLight.setTransportType("DEALERSHIP_VEHICLE");
                                    }else{
                                        subTripLight.setTransportType("CUSTOMER_VEHICLE");
                                    }
                                }
                            }
                        }else{
                            for(SubTripLight subTripLight: pdoEvent.getSubTrips()){
                                if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
                                        subTripLight.setTransportType("CUSTOMER_VEHICLE");
                                    }else{
                                        subTripLight.setTransportType("DEALERSHIP_VEHICLE");
                                    }
                                }
                            }
                        }

                        updateVehicle();
                    }
                }else{
                    // If the trip cannot be refreshed, the status change still goes ahead without
                    // a vehicle update.
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    vehicleSelector.setVisibility(View.GONE);
                    changeEventStatus();
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                vehicleSelector.setVisibility(View.GONE);
                changeEventStatus();
                Timber.i(t);
            }
        });
    }

    /**
     * pdoEvent is replaced only while the trip is still active. Completed or cancelled trips send
     * the user to the trip list, and a failed fetch falls back to the cached event.
     */
    private void fetchPdoEventBranched(){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);

        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(),getTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if(response.code() == 200) {
                    if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("COMPLETED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }else if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("CANCELLED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }else{
                        pdoEvent = response.body().getPickupDeliveryTripsList().get(0);
                        processTripViaStatus();
                    }
                }else{
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    processTripViaStatus();
                }

            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                processTripViaStatus();
            }
        });
    }

    /**
     * Builds a start action for this driver and sends it after syncing any queued offline actions.
     * With no network it goes to the offline handler.
     */
    private void changeEventStatus(){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        String fireAction = "";
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        // Without a device fix, the action uses the trip's destination when starting inbound and
        // its origin otherwise.
        if(mLastKnownLocation != null){
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));
        }else{
            if(startInboundTrip){
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getDestLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getDestLocationLon()));
            }else{
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getOriginLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getOriginLocationLon()));
            }
        }

        // The action type comes from any subtrip of this driver, but the subtrip UUID is set only
        // for the one in the matching direction. If the driver has no subtrip, fireAction stays
        // empty. When several subtrips match, the last one wins.
        for(SubTripLight subTripLight: pdoEvent.getSubTrips()){
            if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
                if(startInboundTrip){
                    fireAction = "START";
                    if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }

                }else{
                    fireAction = "START_DRIVING";
                    rideInProgress = true;
                    if(subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }
                }

            }
        }

        // Copied into a final local so the anonymous callbacks below can use it.
        final String finalFireAction = fireAction;

        if(Utils.isNetworkAvailable(this)){
            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            PdoOfflineActionHolderV3Db pdoOfflineActionHolder = PdoObjectBoxConverterV3.getPdoOfflineActionHolder(pdoEvent.getEventUUID());

            if(pdoOfflineActionHolder != null){
                PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new PickupDeliveryOfflineActionRequest();
                List<PickupDeliveryOfflineActionV3> pickupDeliveryOfflineActionList = new ArrayList<>();

                for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                    PickupDeliveryOfflineActionV3 pickupDeliveryOfflineActionV3 = PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(pickupDeliveryOfflineActionV3Db);
                    pickupDeliveryOfflineActionList.add(pickupDeliveryOfflineActionV3);
                }

                pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActionList);
                pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

                vehiclePickUpDropOffService.syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoEvent.getEventUUID())
                        .enqueue(new Callback<PickupDeliveryLogActionResponse>() {
                            @Override
                            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                                // The status change is sent whether or not the sync succeeded.
                                // Queued rows are removed only on a 200, so a failed sync leaves
                                // them for later.
                                if (response.code() == 200) {
                                    Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Box = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
                                    Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);

                                    for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                                        pickupDeliveryOfflineActionV3DbBox.remove(pickupDeliveryOfflineActionV3Db.getId());
                                    }

                                    pdoOfflineActionHolderV3Box.remove(pdoOfflineActionHolder);
                                    changeEventStatusBranched(finalFireAction);
                                }else{
                                    pdo_MapProgressBar.setVisibility(View.GONE);
                                    changeEventStatusBranched(finalFireAction);
                                }
                            }

                            @Override
                            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                                pdo_MapProgressBar.setVisibility(View.GONE);
                                changeEventStatusBranched(finalFireAction);

                            }
                        });
            }else{
                changeEventStatusBranched(finalFireAction);
            }
        }else{
            changeEventStatusOfflineHandler(finalFireAction);
        }



    }

}
