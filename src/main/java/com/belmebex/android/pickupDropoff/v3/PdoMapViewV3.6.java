package com.belmebex.android.pickupDropoff.v3;

import android.location.Location;
import android.location.LocationListener;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryTripEventDb;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.offlineProcessors.PdoOfflineEventProcessor;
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
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map screen for a V3 pickup/delivery trip. When a network is available, each trip action is
 * logged to the server. Otherwise it is queued per event in ObjectBox. Either way the screen then
 * moves through the outbound leg, arrival, the inbound leg and the end of the trip.
 */
public class PdoMapViewV3  extends FragmentActivity implements OnMapReadyCallback, LocationListener {

    private Location mLastKnownLocation;
    /**
     * Selects the arrival branch after an action is logged or queued. It is cleared when the
     * inbound leg starts, and for MISCELLANEOUS rides once the trip has moved past the outbound
     * start.
     */
    private Boolean atDestination = false;
    /**
     * Once true, later actions on this screen use the INBOUND sub-trip, or OUTBOUND for
     * MISCELLANEOUS rides.
     */
    private Boolean tripEnded = false;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private RelativeLayout mapLayout;
    private RelativeLayout outboundCallingHolder;
    private LatLng mDefaultLocation;
    private RelativeLayout pdo_MapProgressBar;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private LinearLayout pdoMaptripActions;
    private String mapTitle;
    private PickupDeliveryTripEvent pdoEvent;
    private Button swipeButton;
    private PickupDeliveryAction pickupDeliveryAction;
    private LinearLayout inboundTripActions;
    private LinearLayout origin_location_selector;
    private PdoSharedDataV3 pdoSharedData;
    private Boolean startInboundTrip;
    private TextView pdo_map_title;


    /**
     * Builds the action from the driver, the current time, a location and the driver's matching
     * sub-trip. When online, it flushes queued offline actions for this event and then logs the
     * new action; otherwise it queues it.
     */
    public void changeTripStatus(final String action) {
        // prepare Action data

        getDeviceLocation();
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));

        // Without a device fix, the stored event coordinates stand in. Origin is used for
        // END_DRIVING and the outbound leg, and destination once the inbound leg has started.
        if(mLastKnownLocation != null){
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));
        }else{
            if(action.equalsIgnoreCase("END_DRIVING")){
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getOriginLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getOriginLocationLon()));
            }else{
                // startInboundTrip has no initial value, so it must be set before this method
                // runs, because unboxing a null Boolean throws a NullPointerException.
                if(startInboundTrip){
                    pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getDestLocationLat()));
                    pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getDestLocationLon()));
                }else {
                    pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getOriginLocationLat()));
                    pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getOriginLocationLon()));
                }
            }

        }
        // Only sub-trips of the current driver are considered. If several match, the last one
        // wins; if none matches, the sub-trip UUID is left unset.
        for (SubTripLight subTripLight : pdoEvent.getSubTrips()) {
            if (subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                if (!startInboundTrip && !tripEnded) {
                    if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }
                } else {
                    if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                        if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                            pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                            // MISCELLANEOUS rides use the OUTBOUND sub-trip on both legs. Clearing
                            // atDestination here sends the later handling to the END_DRIVING or
                            // COMPLETE branch instead of the arrival branch.
                            atDestination = false;
                        }
                    } else {
                        //end Drive Case for Pickup/Delivery
                        if (subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")) {
                            pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                        }
                    }
                }
            }
        }

        //checking network availability
        if(Utils.isNetworkAvailable(this)){

            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            // check if there are existing pending offline log actions
            // if yes, push them to BE
            PdoOfflineActionHolderV3Db pdoOfflineActionHolderResponse = PdoObjectBoxConverterV3.
                    getPdoOfflineActionHolder(pdoEvent.getEventUUID());
            // Pending offline actions for this event are sent before the new one, so the server
            // receives them first. The new action is logged only from the sync callbacks.
            if(pdoOfflineActionHolderResponse != null){
                PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new
                        PickupDeliveryOfflineActionRequest();
                List<PickupDeliveryOfflineActionV3> pickupDeliveryOfflineActions = new ArrayList<>();
                for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolderResponse.pickupDeliveryOfflineActionV3Db){
                    PickupDeliveryOfflineActionV3 pickupDeliveryOfflineAction =
                            PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(pickupDeliveryOfflineActionV3Db);
                    pickupDeliveryOfflineActions.add(pickupDeliveryOfflineAction);
                }
                pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActions);
                pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
                Call<PickupDeliveryLogActionResponse> syncOfflinePdoDataResponseCall =  vehiclePickUpDropOffService
                        .syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoEvent.getEventUUID());
                // Retrofit on Android delivers these callbacks on the main thread, so views can be
                // changed directly inside them.
                syncOfflinePdoDataResponseCall.enqueue(new retrofit2.Callback<PickupDeliveryLogActionResponse>() {
                    @Override
                    public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                        // Queued rows are deleted only on 200. On any other status, or on failure,
                        // they stay stored for a later sync, and the new action is logged either
                        // way.
                        if(response.code() == 200){
                            Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbBox =
                                    MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
                            Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3DbBox =
                                    MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);
                            for (PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3DB : pdoOfflineActionHolderResponse.pickupDeliveryOfflineActionV3Db) {
                                pickupDeliveryOfflineActionV3DbBox.remove(pickupDeliveryOfflineActionV3DB.getId());
                            }
                            // Each child action row is removed by id before its holder, so no
                            // queued action for this event remains once the server has accepted
                            // them.
                            pdoOfflineActionHolderV3DbBox.remove(pdoOfflineActionHolderResponse);

                            changeTripStatusBranched(action);

                        }else{
                            pdo_MapProgressBar.setVisibility(View.GONE);
                            changeTripStatusBranched(action);
                        }
                    }

                    @Override
                    public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        changeTripStatusBranched(action);
                    }
                });
            }else{
                changeTripStatusBranched(action);
            }

        }else{
            //Network not available
            changetripStatusOfflineHandeler(action);
        }
    }

    /**
     * Queues the action in the event's offline holder, creating the holder on first use. It then
     * applies the same state and view changes as a successful online log, and updates the stored
     * trip event to match.
     */
    private void changetripStatusOfflineHandeler(String action) {
        Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Box = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
        // Built from the action prepared in changeTripStatus, so this handler must only run after
        // that method has filled pickupDeliveryAction.
        PickupDeliveryOfflineActionV3Db pdoOfflineActionV3DbToSave = PdoObjectBoxConverterV3.generateOfflinePdoActionV3(pickupDeliveryAction, action);

        //checking if offlinePdo holder exists -- adding action to already existing action holder
        if(PdoObjectBoxConverterV3.pdoOfflineHolderExistsV3(pdoEvent.getEventUUID())){
            // Every holder whose event UUID matches, ignoring case, receives the action, so two
            // holders for one event would both get it. Holders with a null event UUID are skipped.
            List<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbList = pdoOfflineActionHolderV3Box.getAll();
            for(PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3Db : pdoOfflineActionHolderV3DbList){
                if(pdoOfflineActionHolderV3Db.getEventUUID() != null
                        && pdoOfflineActionHolderV3Db.getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                    pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pdoOfflineActionV3DbToSave);
                    pdoOfflineActionHolderV3Box.put(pdoOfflineActionHolderV3Db);
                }
            }
        }else{
            //putting new Holder
            PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3Db = new PdoOfflineActionHolderV3Db();
            pdoOfflineActionHolderV3Db.setEventUUID(pdoEvent.getEventUUID());
            pdoOfflineActionHolderV3Db.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
            pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pdoOfflineActionV3DbToSave);
            pdoOfflineActionHolderV3Box.put(pdoOfflineActionHolderV3Db);
        }

        pdo_MapProgressBar.setVisibility(View.GONE);
        // CANCEL returns to the trip list without touching the stored trip event. The cancel
        // exists only in the offline queue until it is synced.
        if(action.equalsIgnoreCase("CANCEL")){
            goTotrips();

        }else{
            if(atDestination) {
                //OutBound case starts here
                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                    //Setting Trip Value to true
                    tripEnded = true;
                    pdo_map_title.setText("OUTBOUND");
                    mapTitle = "OUTBOUND";
                    swipeButton.setText("END TRIP");
                    pdoMaptripActions.setVisibility(View.GONE);
                    inboundTripActions.setVisibility(View.GONE);
                    swipeButton.setVisibility(View.VISIBLE);
                    setUpAutoCompleteTimer();
                    PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, action);
                    Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(this).getBoxStore()
                            .boxFor(PdoSharedDataV3Db.class);
                    Box<PickupDeliveryTripEventDb> pickupDeliveryTripEventDbBox = MyApplication.get(this).getBoxStore()
                            .boxFor(PickupDeliveryTripEventDb.class);
                    List<PdoSharedDataV3Db> pdoSharedDataV3DbList = pdoSharedDataV3DbBox.getAll();
                    for (PdoSharedDataV3Db alpdoSharedDataV3Db : pdoSharedDataV3DbList){
                        // Every stored shared-data row is expected to have a linked trip event. A
                        // row without one would stop the loop with a NullPointerException.
                        if(alpdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID()
                                .equalsIgnoreCase(pdoEvent.getEventUUID())){
                            //Setting AtDestination flag to true.
                            alpdoSharedDataV3Db.setAtDestination(true);
                            // The old trip event row is removed by its id before setTarget. Once
                            // the relation points at the new converted event, the old row's id can
                            // no longer be reached from here and the row would stay in its box.
                            pickupDeliveryTripEventDbBox.remove(alpdoSharedDataV3Db
                                    .pickupDeliveryTripEventDb.getTarget().getId());
                            alpdoSharedDataV3Db.pickupDeliveryTripEventDb.setTarget(PdoObjectBoxConverterV3
                                    .convertPickupDeliveryEvent(pdoEvent));
                            pdoSharedDataV3DbBox.put(alpdoSharedDataV3Db);
                        }
                    }
                }else {  //INBOUND Case starts here

                    //Setting AtDestination value to true
                    pdoSharedData.setAtDestination(true);
                    PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, action);
                    Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(this).getBoxStore()
                            .boxFor(PdoSharedDataV3Db.class);
                    Box<PickupDeliveryTripEventDb> pickupDeliveryTripEventDbBox = MyApplication.get(this).getBoxStore()
                            .boxFor(PickupDeliveryTripEventDb.class);
                    List<PdoSharedDataV3Db> pdoSharedDataV3DbList = pdoSharedDataV3DbBox.getAll();
                    for (PdoSharedDataV3Db alpdoSharedDataV3Db : pdoSharedDataV3DbList) {
                        if (alpdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID()
                                .equalsIgnoreCase(pdoEvent.getEventUUID())) {
                            //Setting AtDestination flag to true.
                            alpdoSharedDataV3Db.setAtDestination(true);
                            pickupDeliveryTripEventDbBox.remove(alpdoSharedDataV3Db
                                    .pickupDeliveryTripEventDb.getTarget().getId());
                            alpdoSharedDataV3Db.pickupDeliveryTripEventDb.setTarget(PdoObjectBoxConverterV3
                                    .convertPickupDeliveryEvent(pdoEvent));
                            pdoSharedDataV3DbBox.put(alpdoSharedDataV3Db);
                        }

                    }
                    // Arriving on a pickup or delivery switches to the inbound leg. With
                    // startInboundTrip set and atDestination cleared, the next changeTripStatus
                    // picks the INBOUND sub-trip and falls back to destination coordinates.
                    atDestination = false;
                    startInboundTrip = true;
                    swipeButton.setVisibility(View.VISIBLE);
                    mDefaultLocation = new LatLng(pdoEvent.getDestLocationLat(),
                            pdoEvent.getDestLocationLon());
                    getDeviceLocation();
                    mapLayout.setVisibility(View.VISIBLE);
                    pdoMaptripActions.setVisibility(View.GONE);
                    pdo_map_title.setText("INBOUND");
                    origin_location_selector.setVisibility(View.VISIBLE);
                }
            } else {
                //On End Drive -- "END DRIVE" Case (for Pickup/Delivery only).
                if(action.equalsIgnoreCase("END_DRIVING")){
                    // A MISCELLANEOUS END_DRIVING finishes the trip here. The action is already
                    // queued, but the stored trip event is not updated.
                    if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,
                                Toast.LENGTH_SHORT).show();
                        goTotrips();
                        return;
                    }

                    PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, action);
                    Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(this).getBoxStore()
                            .boxFor(PdoSharedDataV3Db.class);
                    Box<PickupDeliveryTripEventDb> pickupDeliveryTripEventDbBox = MyApplication.get(this).getBoxStore()
                            .boxFor(PickupDeliveryTripEventDb.class);
                    List<PdoSharedDataV3Db> pdoSharedDataV3DbList = pdoSharedDataV3DbBox.getAll();
                    for (PdoSharedDataV3Db alpdoSharedDataV3Db : pdoSharedDataV3DbList){
                        if(alpdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID()
                                .equalsIgnoreCase(pdoEvent.getEventUUID())){
                            //Setting pdoEvent data
                            pickupDeliveryTripEventDbBox.remove(alpdoSharedDataV3Db
                                    .pickupDeliveryTripEventDb.getTarget().getId());
                            alpdoSharedDataV3Db.pickupDeliveryTripEventDb.setTarget(PdoObjectBoxConverterV3
                                    .convertPickupDeliveryEvent(pdoEvent));
                            pdoSharedDataV3DbBox.put(alpdoSharedDataV3Db);
                        }
                    }

                    //setting trip Value
                    tripEnded = true;
                    // With tripEnded set, the next action from this screen uses the INBOUND
                    // sub-trip, and the swipe button now ends the trip.
                    saveTripState();
                    inboundTripActions.setVisibility(View.GONE);
                    origin_location_selector.setVisibility(View.GONE);
                    swipeButton.setText("END TRIP");
                    swipeButton.setVisibility(View.VISIBLE);
                    setUpAutoCompleteTimer();

                } else if(action.equalsIgnoreCase("COMPLETE")){
                    //on Trip Complete
                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,
                            Toast.LENGTH_SHORT).show();
                    goTotrips();
                }
            }
        }

    }

    /**
     * Logs the prepared action online. A 200 or 208 advances the screen; any other status or a
     * failed call hands the action to the offline queue.
     */
    private void changeTripStatusBranched(final String action) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        PickupDeliveryLogActionRequest pickupDeliveryLogActionRequest = new PickupDeliveryLogActionRequest();
        pickupDeliveryLogActionRequest.setPickupDeliveryAction(pickupDeliveryAction);
        pickupDeliveryLogActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        pickupDeliveryLogActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        Call<PickupDeliveryLogActionResponse> pickupDeliveryLogActionResponse =
                vehiclePickUpDropOffService.logRideActionV3(pickupDeliveryLogActionRequest,
                        pdoEvent.getEventUUID(),action);
        pickupDeliveryLogActionResponse.enqueue(new retrofit2.Callback<PickupDeliveryLogActionResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                // 208 counts as success just like 200. An action the server reports as already
                // logged still advances the screen instead of being queued again.
                if(response.code() == 208 || response.code() == 200){

                    // on Action Success
                    pdo_MapProgressBar.setVisibility(View.GONE);

                    if(action.equalsIgnoreCase("CANCEL")) {
                        goTotrips();
                    }else {
                        // For a MISCELLANEOUS ride at destination, nothing is written locally. The
                        // offline path, by contrast, also marks the stored shared data as at
                        // destination.
                        if (atDestination) {
                            // Outbound Case starts here..
                            if (pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                                //Setting Trip Value to true
                                tripEnded = true;
                                pdo_map_title.setText("OUTBOUND");
                                mapTitle = "OUTBOUND";
                                swipeButton.setText("END TRIP");
                                pdoMaptripActions.setVisibility(View.GONE);
                                inboundTripActions.setVisibility(View.GONE);
                                swipeButton.setVisibility(View.VISIBLE);
                                setUpAutoCompleteTimer();
                            } else {//INBOUND case starts here..
                                //Setting AtDestination value to true
                                pdoSharedData.setAtDestination(true);
                                PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, action);
                                pdoSharedData.setPickupDeliveryTripEvent(pdoEvent);
                                PdoSharedDataV3Db pdoSharedDataV3Db = PdoObjectBoxConverterV3
                                        .convertpdoSharedData(pdoSharedData);
                                Box<PdoSharedDataV3Db> PdoSharedDataBox = MyApplication.get(PdoMapViewV3.this).getBoxStore()
                                        .boxFor(PdoSharedDataV3Db.class);
                                // removeAll drops every stored shared-data row, not only the one
                                // for this event. After the put, the box holds exactly one row,
                                // for the current event.
                                PdoSharedDataBox.removeAll();
                                PdoSharedDataBox.put(pdoSharedDataV3Db);

                                atDestination = false;
                                startInboundTrip = true;
                                outboundCallingHolder.setVisibility(View.VISIBLE);
                                swipeButton.setVisibility(View.VISIBLE);
                                mDefaultLocation = new LatLng(pdoEvent.getDestLocationLat(),
                                        pdoEvent.getDestLocationLon());
                                getDeviceLocation();
                                mapLayout.setVisibility(View.VISIBLE);
                                pdoMaptripActions.setVisibility(View.GONE);
                                pdo_map_title.setText("INBOUND");
                                origin_location_selector.setVisibility(View.VISIBLE);
                            }
                        } else {
                            //On End Drive -- "END DRIVE" Case (for Pickup/Delivery only).
                            if (action.equalsIgnoreCase("END_DRIVING")) {

                                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,
                                            Toast.LENGTH_SHORT).show();
                                    goTotrips();
                                    return;
                                }

                                // The literal matches action here, since this branch is only
                                // reached when action equals END_DRIVING.
                                PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, "END_DRIVING");
                                Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore()
                                        .boxFor(PdoSharedDataV3Db.class);
                                Box<PickupDeliveryTripEventDb> pickupDeliveryTripEventDbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore()
                                        .boxFor(PickupDeliveryTripEventDb.class);
                                List<PdoSharedDataV3Db> pdoSharedDataV3DbList = pdoSharedDataV3DbBox.getAll();
                                for (PdoSharedDataV3Db alpdoSharedDataV3Db : pdoSharedDataV3DbList) {
                                    if (alpdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID()
                                            .equalsIgnoreCase(pdoEvent.getEventUUID())) {
                                        //Setting pdoEvent data
                                        pickupDeliveryTripEventDbBox.remove(alpdoSharedDataV3Db
                                                .pickupDeliveryTripEventDb.getTarget().getId());
                                        alpdoSharedDataV3Db.pickupDeliveryTripEventDb.setTarget(PdoObjectBoxConverterV3
                                                .convertPickupDeliveryEvent(pdoEvent));
                                        pdoSharedDataV3DbBox.put(alpdoSharedDataV3Db);
                                    }
                                }

                                //setting trip Value
                                tripEnded = true;
                                saveTripState();
                                inboundTripActions.setVisibility(View.GONE);
                                origin_location_selector.setVisibility(View.GONE);
                                swipeButton.setText("END TRIP");
                                swipeButton.setVisibility(View.VISIBLE);
                                setUpAutoCompleteTimer();

                            } else if (action.equalsIgnoreCase("COMPLETE")) {
                                //on Trip Complete
                                Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,
                                        Toast.LENGTH_SHORT).show();
                                goTotrips();
                            }
                        }
                    }

                }else{
                    // Any other status is handled as if there were no network. The action is
                    // queued offline, and the offline handler then makes the same screen
                    // transitions as a success.
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    changetripStatusOfflineHandeler(action);
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                //onError
                pdo_MapProgressBar.setVisibility(View.GONE);
                changetripStatusOfflineHandeler(action);
                // The throwable is logged after the action has already been queued, so a logging
                // problem cannot keep it out of the queue.
                Timber.i(t);
            }
        });
    }

}
