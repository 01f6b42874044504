package com.belmebex.android.pickupDropoff;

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
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.PickUpDropOffEventDb;
import com.belmebex.android.dbModels.PickupDeliveryOfflineActionDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.PickupDeliveryLogOfflineActionGroup;
import com.belmebex.android.model.PickupDeliveryOfflineAction;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.offlineProcessors.PdoOfflineEventProcessor;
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
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map screen for a pickup/drop-off trip. Trip actions are logged to the server or queued in
 * ObjectBox while offline, and the trip state is persisted so it survives leaving the screen.
 */
public class PdoMapView extends FragmentActivity implements
        OnMapReadyCallback,LocationListener{

    private LinearLayout origin_location_selector;
    private TextView  pdo_map_title;
    private LatLng mDefaultLocation;
    private Location mLastKnownLocation;
    private Boolean startInboundTrip;
    private PickupDeliveryAction pickupDeliveryAction;
    private PickupDeliveryAction otherDriverPickupDeliveryAction;

    private PickUpDropOffEvent pdoEvent;
    private String mapTitle;
    private Session session;
    private MatchingCustomer matchingCustomer;
    private boolean gMapAvailable = false;
    private boolean wazeMapAvailable = false;
    private LinearLayout pdoMaptripActions;
    private LinearLayout inboundTripActions;
    private RelativeLayout outboundCallingHolder;
    private Button swipeButton;
    /**
     * When true, any non-CANCEL reply goes to the arrival branch, whatever the action name.
     */
    private Boolean atDestination = false;
    private LinearLayout mapSelectionPanel;
    private PdoSharedData pdoSharedData;
    private RelativeLayout pdo_MapProgressBar;
    private RelativeLayout mapLayout;
    private Boolean tripEnded = false;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;


    /**
     * Logs the action online and updates the screen on success. Any other reply, or a failure,
     * hands the same action to the offline queue, so it is always recorded. Branches are checked
     * in this order: CANCEL, then arrival, then END_DRIVING, then COMPLETE.
     */
    private void changeTripStatusBranched(final String action) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction, pdoEvent.getEventUUID(), action).enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, retrofit2.Response<VehiclePickUpDropOffLogActionResponse> response) {
                // Both 200 and 208 count as success. Any other code, including other 2xx codes,
                // queues the action offline exactly as a network failure does.
                if (response.code() == 200 || response.code() == 208) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (action.equalsIgnoreCase("CANCEL")) {
                        goTotrips();
                    } else if (atDestination) {
                        // A MISCELLANEOUS ride has no inbound leg. Reaching the destination ends
                        // it and only END TRIP remains.
                        if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                            tripEnded = true;
                            pdo_map_title.setText("OUTBOUND");
                            mapTitle = "OUTBOUND";
                            swipeButton.setText("END TRIP");
                            pdoMaptripActions.setVisibility(View.GONE);
                            inboundTripActions.setVisibility(View.GONE);
                            swipeButton.setVisibility(View.VISIBLE);
                            setUpAutoCompleteTimer();
                        }
                        else {
                            pdoSharedData.setAtDestination(true);
                            // The event status is converted before the event is stored, so the
                            // saved copy already reflects this action.
                            PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, action);
                            pdoSharedData.setPickUpDropOffEvent(pdoEvent);
                            PdoSharedDataDb pdoSharedDataDb = PdoObjectBoxConverter.convertpdoSharedData(pdoSharedData);
                            Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                            // removeAll followed by put keeps at most one PdoSharedDataDb record
                            // in the box.
                            pdoSharedDataBox.removeAll();
                            pdoSharedDataBox.put(pdoSharedDataDb);
                            // From here the next changeTripStatus picks the INBOUND subtrip and,
                            // with no fix, reports the destination.
                            atDestination = false;
                            startInboundTrip = true;
                            outboundCallingHolder.setVisibility(View.VISIBLE);
                            swipeButton.setVisibility(View.VISIBLE);
                            // The inbound leg starts at the destination, so the map's default
                            // location moves there.
                            mDefaultLocation = new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon());
                            getDeviceLocation();
                            mapLayout.setVisibility(View.VISIBLE);
                            pdoMaptripActions.setVisibility(View.GONE);
                            pdo_map_title.setText("INBOUND");
                            origin_location_selector.setVisibility(View.VISIBLE);
                        }
                    } else if (action.equalsIgnoreCase("END_DRIVING")) {
                        if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                            Toast.makeText(PdoMapView.this,
                                    R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                            goTotrips();
                        }
                        else{
                            PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, "END_DRIVING");
                            Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                            Box<PickUpDropOffEventDb> pickUpDropOffEventDbBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickUpDropOffEventDb.class);
                            // The old event row is removed by id before the relation points at a
                            // freshly converted copy, so each save does not leave an orphan event
                            // row behind. Rows are matched by event UUID, ignoring case.
                            for (PdoSharedDataDb pdoSharedDataDb : pdoSharedDataBox.getAll()) {
                                if (pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                                    pickUpDropOffEventDbBox.remove(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getId());
                                    pdoSharedDataDb.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                                    pdoSharedDataBox.put(pdoSharedDataDb);
                                }
                            }
                            // tripEnded must be set before saveTripState, which reads it to store
                            // tripEnded true and inboundTripStarted false.
                            tripEnded = true;
                            saveTripState();
                            inboundTripActions.setVisibility(View.GONE);
                            origin_location_selector.setVisibility(View.GONE);
                            swipeButton.setText("END TRIP");
                            swipeButton.setVisibility(View.VISIBLE);
                            setUpAutoCompleteTimer();
                        }

                    } else if (action.equalsIgnoreCase("COMPLETE")) {
                        Toast.makeText(PdoMapView.this,
                                R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    changetripStatusOfflineHandeler(action);
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable e) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                changetripStatusOfflineHandeler(action);
                Timber.i(e);
            }
        });
    }

    /**
     * Builds the action from the signed-in driver, the current time and the last known location.
     * With no fix it falls back to the event's origin or destination coordinates.
     */
    public void changeTripStatus(final String action) {
        getDeviceLocation();
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        if (mLastKnownLocation != null) {
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));
        } else {
            // END_DRIVING is checked before startInboundTrip because driving ends back at the
            // origin. So with no location fix it reports the origin even after the inbound leg has
            // started.
            if (action.equalsIgnoreCase("END_DRIVING")) {
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getoriginLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getoriginLocationLon()));
            }
            else if (startInboundTrip) {
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getdestLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getdestLocationLon()));
            } else {
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getoriginLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getoriginLocationLon()));
            }
        }
        // Only this driver's subtrips are considered. Before the inbound leg starts and before the
        // trip ends, the OUTBOUND subtrip is used. After that, MISCELLANEOUS rides keep the
        // OUTBOUND subtrip and other rides switch to INBOUND. If nothing matches, the subtrip UUID
        // is not set on the action.
        for (SubTripLight subTripLight : pdoEvent.getmSubTrips()) {
            if (subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                // startInboundTrip is a Boolean that is unboxed here, so it has to be assigned
                // before this method runs.
                if(!startInboundTrip && !tripEnded) {
                    if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }
                }
                else{
                    if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                        if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                            pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                            // Clearing atDestination makes the reply handlers take the branch for
                            // the action itself rather than the arrival branch, which is checked
                            // before END_DRIVING and COMPLETE.
                            atDestination= false;
                        }
                    }
                    else{
                        if (subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")) {
                            pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                        }

                    }

                }
            }
        }
        // When online, any actions queued offline for this event are sent first, so the server
        // gets them before the current action. The current action is logged whatever the sync
        // result, and queued rows are deleted only on a 200 reply, so on any other outcome they
        // stay stored and are resent on the next action.
        if(Utils.isNetworkAvailable(PdoMapView.this)) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            PdoOfflineActionHolder pdoOfflineActionHolder = PdoObjectBoxConverter.getPdoOfflineActionHolder(pdoEvent.getEventUUID());
            if (pdoOfflineActionHolder != null) {
                PickupDeliveryLogOfflineActionGroup pickupDeliveryLogOfflineActionGroup = new PickupDeliveryLogOfflineActionGroup();
                List<PickupDeliveryOfflineAction> pickupDeliveryOfflineActions = new ArrayList<>();
                for (PickupDeliveryOfflineActionDb pickupDeliveryOfflineActionDb : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb) {
                    pickupDeliveryOfflineActions.add(PdoObjectBoxConverter.reverseConvertPickupDeliveryOfflineAction(pickupDeliveryOfflineActionDb));
                }
                pickupDeliveryLogOfflineActionGroup.setLogActions(pickupDeliveryOfflineActions);
                vehiclePickUpDropOffService.syncOfflinePdoData(pickupDeliveryLogOfflineActionGroup,
                        pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
                    @Override
                    public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, retrofit2.Response<VehiclePickUpDropOffLogActionResponse> response) {
                        if (response.code() == 200) {
                            Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoOfflineActionHolder.class);
                            Box<PickupDeliveryOfflineActionDb> pickupDeliveryOfflineActionDbBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickupDeliveryOfflineActionDb.class);
                            // Child action rows are deleted by id before their holder.
                            for(PickupDeliveryOfflineActionDb pdo : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb){
                                pickupDeliveryOfflineActionDbBox.remove(pdo.getId());
                            }
                            pdoOfflineActionHolderBox.remove(pdoOfflineActionHolder);
                            changeTripStatusBranched(action);
                        } else {
                            // The progress bar is shown again right away by
                            // changeTripStatusBranched.
                            pdo_MapProgressBar.setVisibility(View.GONE);
                            changeTripStatusBranched(action);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        changeTripStatusBranched(action);
                    }
                });

            } else {
                changeTripStatusBranched(action);
            }
        }
        else{
            // With no network the server is skipped and the action goes straight to the queue.
            changetripStatusOfflineHandeler(action);
        }
    }
    /**
     * Appends the action to this event's offline holder, creating the holder if none exists. It
     * then applies the same screen changes as the online success path so the driver can carry on
     * without a connection. Unlike the online path, stored shared data is updated in place by
     * event UUID instead of replacing the whole box.
     */
    private void changetripStatusOfflineHandeler(String action){
        Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoOfflineActionHolder.class);
        PickupDeliveryOfflineActionDb pickupDeliveryOfflineActionDb = PdoObjectBoxConverter.generateOfflinePdoAction(pickupDeliveryAction,action);
        // Holders with a null event UUID are skipped. If several holders match, the action is
        // added to each of them.
        if (PdoObjectBoxConverter.pdoOfflineHolderExists(pdoEvent.getEventUUID())) {
            for (PdoOfflineActionHolder pdoActionHolderDB : pdoOfflineActionHolderBox.getAll()) {
                if (pdoActionHolderDB.getEventUUID() != null && pdoActionHolderDB.getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                    pdoActionHolderDB.pickupDeliveryOfflineActionDb.add(pickupDeliveryOfflineActionDb);
                    pdoOfflineActionHolderBox.put(pdoActionHolderDB);
                }
            }
        }
        else {
            PdoOfflineActionHolder pdoActionHolderDB = new PdoOfflineActionHolder();
            pdoActionHolderDB.setEventUUID(pdoEvent.getEventUUID());
            pdoActionHolderDB.pickupDeliveryOfflineActionDb.add(pickupDeliveryOfflineActionDb);
            pdoOfflineActionHolderBox.put(pdoActionHolderDB);
        }
        pdo_MapProgressBar.setVisibility(View.GONE);
        if (action.equalsIgnoreCase("CANCEL")) {
            goTotrips();
        } else if (atDestination) {
            if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                tripEnded= true;
                pdo_map_title.setText("OUTBOUND");
                mapTitle = "OUTBOUND";
                swipeButton.setText("END TRIP");
                pdoMaptripActions.setVisibility(View.GONE);
                inboundTripActions.setVisibility(View.GONE);
                swipeButton.setVisibility(View.VISIBLE);
                setUpAutoCompleteTimer();
                PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, action);
                Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                Box<PickUpDropOffEventDb> pickUpDropOffEventDbBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickUpDropOffEventDb.class);
                for(PdoSharedDataDb pdoSharedDataDb : pdoSharedDataBox.getAll()){
                    if(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                        pdoSharedDataDb.setAtDestination(true);
                        pickUpDropOffEventDbBox.remove(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getId());
                        pdoSharedDataDb.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                        pdoSharedDataBox.put(pdoSharedDataDb);
                    }
                }
            }
            else{
                pdoSharedData.setAtDestination(true);
                PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, action);
                Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                Box<PickUpDropOffEventDb> pickUpDropOffEventDbBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickUpDropOffEventDb.class);
                for(PdoSharedDataDb pdoSharedDataDb : pdoSharedDataBox.getAll()){
                    if(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                        pdoSharedDataDb.setAtDestination(true);
                        pickUpDropOffEventDbBox.remove(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getId());
                        pdoSharedDataDb.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                        pdoSharedDataBox.put(pdoSharedDataDb);
                    }
                }
                atDestination = false;
                startInboundTrip = true;
                swipeButton.setVisibility(View.VISIBLE);
                mDefaultLocation = new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon());
                getDeviceLocation();
                mapLayout.setVisibility(View.VISIBLE);
                pdoMaptripActions.setVisibility(View.GONE);
                pdo_map_title.setText("INBOUND");
                origin_location_selector.setVisibility(View.VISIBLE);
            }
        }
        else if(action.equalsIgnoreCase("END_DRIVING")) {
            if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                Toast.makeText(PdoMapView.this,
                        R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                goTotrips();
            }
            else{
                PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent,action);
                Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                Box<PickUpDropOffEventDb> pickUpDropOffEventDbBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickUpDropOffEventDb.class);
                for(PdoSharedDataDb pdoSharedDataDb : pdoSharedDataBox.getAll()){
                    if(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                        pickUpDropOffEventDbBox.remove(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getId());
                        pdoSharedDataDb.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                        pdoSharedDataBox.put(pdoSharedDataDb);
                    }
                }
                tripEnded = true;
                saveTripState();
                inboundTripActions.setVisibility(View.GONE);
                origin_location_selector.setVisibility(View.GONE);
                swipeButton.setText("END TRIP");
                swipeButton.setVisibility(View.VISIBLE);
                setUpAutoCompleteTimer();
            }

        } else if (action.equalsIgnoreCase("COMPLETE")) {
            Toast.makeText(PdoMapView.this,
                    R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
            goTotrips();
        }

    }

    /**
     * Reuses the timestamp and location of pickupDeliveryAction, so changeTripStatus must have
     * built it first. Targets the INBOUND subtrip other than this driver's current one; if several
     * match, the last one wins. The reply is ignored and a failure is only logged, never queued
     * offline.
     */
    public void markOtherDriverTripComplete(){
        otherDriverPickupDeliveryAction = new PickupDeliveryAction();
        otherDriverPickupDeliveryAction.setActionTimeStamp(pickupDeliveryAction.getActionTimeStamp());
        otherDriverPickupDeliveryAction.setLocationLat(pickupDeliveryAction.getLocationLat());
        otherDriverPickupDeliveryAction.setLocationLon(pickupDeliveryAction.getLocationLon());
        for(SubTripLight subTripLight:pdoEvent.getmSubTrips()){
            if(!subTripLight.getmSubTripUUID().equalsIgnoreCase(pickupDeliveryAction.getSubTripUUID())){
                if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                    otherDriverPickupDeliveryAction.setDriverUUID(subTripLight.getmDriverUUID());
                    otherDriverPickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                }
            }
        }
        vehiclePickUpDropOffService.logRideAction(otherDriverPickupDeliveryAction, pdoEvent.getEventUUID(), "COMPLETE").enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, retrofit2.Response<VehiclePickUpDropOffLogActionResponse> response) {}
            @Override
            public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable e) {Timber.i(e);}
        });
    }

    /**
     * With no default map app set, the only installed app opens. If both or neither are installed,
     * the selection panel is shown. A preferred app that is missing falls back to the other one;
     * if neither is installed, nothing opens.
     */
    private void createFloatingBackButton() {
        if (Utils.getDefaultMap(this).equalsIgnoreCase("none")) {
            if (gMapAvailable && !wazeMapAvailable) {
                openGMaps(pdoEvent.getStatus());
            } else if(!gMapAvailable && wazeMapAvailable) {
                openWazeMaps(pdoEvent.getStatus());
            } else {
                mapSelectionPanel.setVisibility(View.VISIBLE);
            }
        } else if (Utils.getDefaultMap(this).equalsIgnoreCase("gMaps")) {
            if (gMapAvailable) {
                openGMaps(pdoEvent.getStatus());
            } else if (wazeMapAvailable) {
                openWazeMaps(pdoEvent.getStatus());
            }
        } else if (Utils.getDefaultMap(this).equalsIgnoreCase("wazeMaps")) {
            if (wazeMapAvailable) {
                openWazeMaps(pdoEvent.getStatus());
            } else if (gMapAvailable) {
                openGMaps(pdoEvent.getStatus());
            }
        }
    }

    /**
     * Rebuilds the shared state from the current fields instead of editing the old object. An
     * ended trip is stored with inboundTripStarted false.
     */
    public void saveTripState(){
        pdoSharedData = new PdoSharedData();
        pdoSharedData.setPickUpDropOffEvent(pdoEvent);
        if(matchingCustomer!=null) {
            pdoSharedData.setMatchingCustomer(matchingCustomer);
        }else pdoSharedData.setMatchingCustomer(null);

        if(tripEnded){
            pdoSharedData.setTripEnded(true);
            pdoSharedData.setAtDestination(false);
            pdoSharedData.setInboundTripStarted(false);
        }
        else {
            if (startInboundTrip) {
                pdoSharedData.setInboundTripStarted(true);
            } else{
                pdoSharedData.setInboundTripStarted(false);
            }
        }
        // atDestination is stored as false in every case, overriding any earlier value.
        pdoSharedData.setAtDestination(false);
        PdoSharedDataDb pdoSharedDataDb = PdoObjectBoxConverter.convertpdoSharedData(pdoSharedData);
        Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
        pdoSharedDataBox.removeAll();
        pdoSharedDataBox.put(pdoSharedDataDb);
    }
}
