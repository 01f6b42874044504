package com.belmebex.android.pickupDropoff;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.PickupDeliveryOfflineActionDb;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.PickupDeliveryLogOfflineActionGroup;
import com.belmebex.android.model.PickupDeliveryOfflineAction;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;

import io.objectbox.Box;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class PdoMapView extends FragmentActivity implements  OnMapReadyCallback,  LocationListener {

    private RelativeLayout mapLayout;
    private PickUpDropOffEvent pdoEvent;
    private LinearLayout pdoMaptripActions;
    private LinearLayout autoCompleteTimer;
    private LinearLayout inboundTripActions;
    private RelativeLayout outboundCallingHolder;
    private PickupDeliveryAction pickupDeliveryAction;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private Location mLastKnownLocation;
    private boolean mLocationPermissionGranted = false;
    private LocationManager locationManager;
    private Session session;
    private Location dealershipLocation;
    private Location destinationLocation;
    private Boolean inProgressTriggered = false;
    private Boolean nearByEventTriggered = false;
    private Boolean rideInProgress = false;
    private Boolean directionsRequested = false;
    private Button mapArrivedTripBtn;
    private Boolean tripEnded = false;
    private boolean autoCompleteTimerDsoEnabled = false;
    private int autoCompleteTimeLimit = 0;
    private Boolean startInboundTrip;
    private Button swipeButton;
    private RelativeLayout pdo_MapProgressBar;
    private PdoSharedData pdoSharedData;
    private Chronometer mapChronometer;
    private boolean timerTriggerRunning = false;

    private void setUpAutoCompleteTimer() {

        // Only after the trip has ended, with the feature enabled and no countdown already
        // visible.
        if(autoCompleteTimerDsoEnabled && autoCompleteTimer.getVisibility()==View.GONE && tripEnded){

            PdoSharedDataDb dbPdoSharedData = getPdoSharedData();
            Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
            getBufferTime();
            if (dbPdoSharedData!=null) {

                // The start of the window is stored once, so reopening the screen resumes the same
                // countdown instead of restarting it.
                if(dbPdoSharedData.getAutoCompleteTimeStamp()==null){
                    dbPdoSharedData.setAutoCompleteTimeStamp(new Date());
                    pdoSharedDataBox.put(dbPdoSharedData);
                }

                // Converts the limit from minutes to milliseconds, so 5 becomes 300000. The
                // product is int arithmetic, so it is exact only up to 35791 minutes. Once the
                // window has passed, the trip is completed at once instead of showing a timer.
                if (new Date().getTime() -dbPdoSharedData.getAutoCompleteTimeStamp().getTime() > autoCompleteTimeLimit*60*1000) {
                   if(tripEnded){
                       changeTripStatus("COMPLETE");
                   }
                } else {
                // The chronometer base is set in the future by the time still left, so it counts
                // up from a negative value to zero at the deadline. For example, with a 5-minute
                // limit started 2 minutes ago, 180000 ms remain and the display starts at -03:00.
                mapChronometer.setBase(SystemClock.elapsedRealtime()+(dbPdoSharedData.getAutoCompleteTimeStamp().getTime()+autoCompleteTimeLimit*60*1000 - new Date().getTime()));
                autoCompleteTimer.setVisibility(View.VISIBLE);
                mapChronometer.start();
                setChronometerTickListener();
                    }
                }
        }


    }

    /**
     * Appends the action to the per-event queue keyed by event UUID, creating the queue on first
     * use. The queue is sent later by fetchpdoEvent.
     */
    private void triggerEventOfflineHandeler(String type){

        Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(this).getBoxStore().boxFor(PdoOfflineActionHolder.class);

        PickupDeliveryOfflineActionDb action = PdoObjectBoxConverter.generateOfflinePdoAction(pickupDeliveryAction,type);
        PdoOfflineActionHolder pdoOfflineActionHolder = PdoObjectBoxConverter.getPdoOfflineActionHolder(pdoEvent.getEventUUID());

        if(pdoOfflineActionHolder!=null){
            pdoOfflineActionHolder.pickupDeliveryOfflineActionDb.add(action);
            pdoOfflineActionHolderBox.put(pdoOfflineActionHolder);
        }else{

            PdoOfflineActionHolder newPdoOfflineActionHolder = new PdoOfflineActionHolder();
            newPdoOfflineActionHolder.setEventUUID(pdoEvent.getEventUUID());
            newPdoOfflineActionHolder.pickupDeliveryOfflineActionDb.add(action);
            pdoOfflineActionHolderBox.put(newPdoOfflineActionHolder);

        }
    }


    @Override
    public void onLocationChanged(Location location) {

        if(location!=null){

            Double newLat   =   location.getLatitude();
            Double newLon  =   location.getLongitude();

            // The last known location is only updated in place here and never created, so it stays
            // null until set elsewhere.
            if(mLastKnownLocation!=null){
                mLastKnownLocation.setLatitude(location.getLatitude());
                mLastKnownLocation.setLongitude(location.getLongitude());
            }

            if(inProgressTriggered==false){

                // The action is built once, from the first fix, and reused after that. Its
                // sub-trip is the one for this driver in the current direction. When several
                // match, the last one wins, and when none match, the sub-trip stays unset.
                if(pickupDeliveryAction==null){

                    pickupDeliveryAction = new PickupDeliveryAction();
                    pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                    pickupDeliveryAction.setLocationLon(String.valueOf(newLon));


                    // Altitude, speed and bearing are optional extras, so a failure here is logged
                    // and the position is still sent.
                    try{
                       pickupDeliveryAction.setAltitude(location.getAltitude());
                       pickupDeliveryAction.setSpeed((double)location.getSpeed());
                       pickupDeliveryAction.setOrientation((double)location.getBearing());
                    }catch(Exception e){
                        Timber.i(e);
                    }

                    for(SubTripLight sb : pdoEvent.getmSubTrips()){

                        if(sb.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){

                            if(startInboundTrip){
                                if(sb.getSubRideType().equalsIgnoreCase("INBOUND")){
                                    pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                }
                            }else{

                                if(sb.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                    pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                }
                            }
                        }
                    }
                }

                if(pickupDeliveryAction!=null){

                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                    pickupDeliveryAction.setLocationLon(String.valueOf(newLon));

                    try{
                        pickupDeliveryAction.setAltitude(location.getAltitude());
                        pickupDeliveryAction.setSpeed((double)location.getSpeed());
                        pickupDeliveryAction.setOrientation((double)location.getBearing());
                    }catch(Exception e){
                        Timber.i(e);
                    }
                }

                // While a ride is in progress, every accepted fix sends IN_PROGRESS, or queues it
                // when offline. The 100 m minimum distance in onProviderEnabled limits how often
                // this happens.
                if(rideInProgress){

                    if(Utils.isNetworkAvailable(this)){
                        triggerEvent("IN_PROGRESS");
                    }else{
                        triggerEventOfflineHandeler("IN_PROGRESS");
                    }
                }

            }


            //Trigger NearBy
            if(nearByEventTriggered==false){

                // Distance is in metres, and 100 m counts as nearby. destinationLocation must be
                // set before fixes arrive, or distanceTo has nothing to measure against.
                float distance =  location.distanceTo(destinationLocation);

                    if(distance <=100){
                        // The flag is set before the send, so NEARBY is reported at most once even
                        // if the request fails. A failed request is queued offline by triggerEvent
                        // instead.
                        nearByEventTriggered = true;

                        if(pickupDeliveryAction!=null){

                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                            pickupDeliveryAction.setLocationLon(String.valueOf(newLon));

                            try{
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double)location.getSpeed());
                                pickupDeliveryAction.setOrientation((double)location.getBearing());
                            }catch(Exception e){
                                Timber.i(e);
                            }
                        }else{

                            pickupDeliveryAction = new PickupDeliveryAction();
                            pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                            pickupDeliveryAction.setLocationLon(String.valueOf(newLon));

                            try{
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double)location.getSpeed());
                                pickupDeliveryAction.setOrientation((double)location.getBearing());
                            }catch(Exception e){
                                Timber.i(e);
                            }


                            for(SubTripLight sb : pdoEvent.getmSubTrips()){

                                if(sb.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){

                                    if(startInboundTrip){
                                        if(sb.getSubRideType().equalsIgnoreCase("INBOUND")){
                                            pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                        }
                                    }else{

                                        if(sb.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                            pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                        }
                                    }
                                }
                            }
                        }


                        if(Utils.isNetworkAvailable(this)){
                           triggerEvent("NEARBY");
                        }else{
                            triggerEventOfflineHandeler("NEARBY");
                        }

                    }
            }

            if(startInboundTrip){

                getBufferTime();
                if(autoCompleteTimerDsoEnabled && autoCompleteTimer.getVisibility()==View.GONE && timerTriggerRunning==false){

                   // Only on inbound trips, and only while no auto-complete timer is shown or
                   // pending, does coming within 100 m of the dealership end the drive.
                   float distance =  location.distanceTo(dealershipLocation);

                    // Back near the dealership: end the inbound drive
                    if(distance <=100){

                        Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                        PdoSharedDataDb dbPdoSharedData = getPdoSharedData();

                        // The arrival time is stored once, so the 30 s grace window is measured
                        // from the first arrival and not from each fix.
                        if(dbPdoSharedData.getSecondaryTimerTimeStamp()==null){
                            dbPdoSharedData.setSecondaryTimerTimeStamp(new Date());
                            pdoSharedDataBox.put(dbPdoSharedData);
                        }

                        // If the first arrival was stored no more than 30 s ago, a fresh 30 s
                        // timer runs before END_DRIVING. Otherwise the drive ends immediately. A
                        // screen reopened 10 s after arrival therefore still waits the full 30 s,
                        // not the remaining 20 s.
                        if(new Date().getTime() -dbPdoSharedData.getSecondaryTimerTimeStamp().getTime() <= 30000){

                            // Set before the timer starts, so later fixes inside the radius do not
                            // start a second timer or end the drive twice.
                            timerTriggerRunning = true;
                            new CountDownTimer(30000, 1000) {
                                public void onTick(long millisUntilFinished) {

                                }
                                public void onFinish() {
                                    changeTripStatus("END_DRIVING");
                                }
                            }.start();

                        }else{

                            timerTriggerRunning = true;
                            changeTripStatus("END_DRIVING");
                        }


                    }

                }


            }
        }

    }

    @Override
    @SuppressLint("MissingPermission")
    public void onProviderEnabled(String provider) {
        if (mLocationPermissionGranted) {
            // A 0 ms minimum interval with a 100 m minimum distance means updates come only after
            // the device has moved 100 m.
            locationManager.requestLocationUpdates(provider, 0, 100, this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // This removes every update registered for this listener, not only the one for the
        // disabled provider.
        locationManager.removeUpdates(this);
    }

    public void triggerEvent(String type){

        Call<VehiclePickUpDropOffLogActionResponse> call  = vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction,pdoEvent.getEventUUID(),type);
        call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
                // 200 and 208 both count as delivered. Any other status, or a transport failure,
                // queues the same action type for later sync.
                if(response.code()!=200 && response.code()!=208){
                    triggerEventOfflineHandeler(type);
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
                triggerEventOfflineHandeler(type);
                Timber.i(t);
            }
        });
    }

    public void configureNavigationOverActions(){

        swipeButton.setVisibility(View.GONE);
        mapLayout.setVisibility(View.INVISIBLE);

        // Inbound trips show only the inbound actions. Outbound trips show the trip actions, with
        // different button text for miscellaneous rides.
        if(startInboundTrip){

                pdoMaptripActions.setVisibility(View.GONE);
                outboundCallingHolder.setVisibility(View.GONE);
                inboundTripActions.setVisibility(View.VISIBLE);

        }else{
            inboundTripActions.setVisibility(View.GONE);
            pdoMaptripActions.setVisibility(View.VISIBLE);

            if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                mapArrivedTripBtn.setText(getResources().getString(R.string.pdo_ArrivedTrip));
            }

        }
    }

    private void askDrawOverPermission(){

        // Before Android M, overlay permission is granted at install, so the flow continues
        // without asking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if(directionsRequested){
                directionsRequested = false;
                createFloatingBackButton();
            }else{
                fetchpdoEvent();
            }

        }else{

            if(!Settings.canDrawOverlays(this)){

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
                // Sends the user to the system overlay settings. The result returns under request
                // code 111.
                startActivityForResult(intent, 111);

            }else{

                // A pending directions request takes priority over refreshing the event, and its
                // flag is cleared so it runs once.
                if(directionsRequested){
                    directionsRequested = false;
                    createFloatingBackButton();
                }else{
                    fetchpdoEvent();
                }
            }
        }
    }

    /**
     * Queued offline actions are synced before the event is fetched, so the server sees them
     * before its status is read. The local queue is deleted only on a 200 reply. In every case the
     * fetch still runs, and without a network the cached event drives the screen.
     */
    public void fetchpdoEvent(){

        if(Utils.isNetworkAvailable(this)){

            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            PdoOfflineActionHolder pdoOfflineActionHolder = PdoObjectBoxConverter.getPdoOfflineActionHolder(pdoEvent.getEventUUID());
            if(pdoOfflineActionHolder!=null){

                PickupDeliveryLogOfflineActionGroup actionGroup = new PickupDeliveryLogOfflineActionGroup();
                List<PickupDeliveryOfflineAction> actions = new ArrayList<>();

                for(PickupDeliveryOfflineActionDb action : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb){

                    PickupDeliveryOfflineAction pAction = PdoObjectBoxConverter.reverseConvertPickupDeliveryOfflineAction(action);
                    actions.add(pAction);

                }

                actionGroup.setLogActions(actions);

                Call<VehiclePickUpDropOffLogActionResponse> call = vehiclePickUpDropOffService.syncOfflinePdoData(actionGroup,pdoEvent.getEventUUID());
                call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffLogActionResponse>() {
                    @Override
                    public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
                        if(response.code()==200){

                            Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoOfflineActionHolder.class);
                            Box<PickupDeliveryOfflineActionDb> offlineActions = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickupDeliveryOfflineActionDb.class);

                            // Each child action row is removed by id, then the holder itself, so
                            // no orphaned actions remain after a successful sync.
                            for(PickupDeliveryOfflineActionDb action : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb){
                                offlineActions.remove(action.getId());
                            }

                            pdoOfflineActionHolderBox.remove(pdoOfflineActionHolder);

                        }

                        fetchPdoEventBranched();
                    }

                    @Override
                    public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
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

    private void fetchPdoEventBranched(){

        pdo_MapProgressBar.setVisibility(View.VISIBLE);

        Call<VehiclePickUpDropOffEventsResponse> call = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if(response.code()==200){

                        // Only the first event in the list is read, so a 200 reply must carry at
                        // least one event. A completed or cancelled trip leaves the screen, and
                        // any other status replaces the cached event.
                        if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                            Toast.makeText(PdoMapView.this,R.string.pdo_tripCompleted,Toast.LENGTH_SHORT).show();
                            goTotrips();
                        }else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED")){
                            Toast.makeText(PdoMapView.this,R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                            goTotrips();
                        }else{

                            pdoEvent = response.body().getEventList().get(0);
                            processTripViaStatus();
                        }

                }else{
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    processTripViaStatus();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                processTripViaStatus();
            }
        });

    }

}
