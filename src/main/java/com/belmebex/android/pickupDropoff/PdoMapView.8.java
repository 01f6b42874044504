package com.belmebex.android.pickupDropoff;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.PickUpDropOffEventDb;
import com.belmebex.android.dbModels.PickupDeliveryOfflineActionDb;
import com.belmebex.android.model.MatchingCustomer;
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
import io.objectbox.BoxStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoMapView extends FragmentActivity implements OnMapReadyCallback, LocationListener {
    private Boolean startInboundTrip;
    private RelativeLayout vehicleSelector;
    private PickupDeliveryAction pickupDeliveryAction;
    private RelativeLayout  pdo_MapProgressBar;
    private String provider;
    private Location mLastKnownLocation;
    private PickUpDropOffEvent pdoEvent;
    private Boolean atDestination = false;
    private Boolean rideInProgress = false;
    private Boolean vehicleModalShown=false;
    public static boolean isFloatingIconServiceAlive;
    private MatchingCustomer matchingCustomer;
    public  GetFloatingIconClick mGetServiceClick;
    private Session session;
    private Boolean tripEnded=false;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * Reads the status of this driver's OUTBOUND sub-trip. The last match wins, and it stays ""
     * when there is none, so the default branch toasts and leaves. The status must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    private void processTripViaStatus() {
        String mTripStatus="";
        for(SubTripLight t : pdoEvent.getmSubTrips()){
            if (t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
               if( t.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                mTripStatus =t.getSubTripStatus();
               }
            }
        }
        switch (mTripStatus){
            case "READY_TO_DRIVE":
                changeEventStatus();
                break;
            case "ASSIGNED":
                changeEventStatus();
                break;
            case "IN_PROGRESS":
                saveTripState();
                // The screen reopens itself with the rideInProgress flag, and saveTripState runs
                // first so the new instance can restore the trip. finish() before startActivity
                // still lets the new activity start.
                final Intent intent = new Intent(PdoMapView.this, PdoMapView.class);
                intent.putExtra("eventDetails", pdoEvent);
                if (matchingCustomer != null) {
                    intent.putExtra("matchingCustomer", matchingCustomer);
                }
                intent.putExtra(getResources().getString(R.string.rideInProgress), true);
                PdoMapView.this.finish();
                startActivity(intent);
                break;
            case "COMPLETED":
                // mTripStatus is reused here. If this driver has no INBOUND sub-trip, it keeps
                // "COMPLETED", and the inner switch toasts completion and returns to trips.
                for(SubTripLight t : pdoEvent.getmSubTrips()){
                    if (t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if( t.getSubRideType().equalsIgnoreCase("INBOUND")) {
                            mTripStatus = t.getSubTripStatus();
                        }
                    }
                }
                switch (mTripStatus) {
                    case "ASSIGNED":
                        // startInboundTrip must be true before changeEventStatus. That makes it
                        // send "START" with the INBOUND sub-trip UUID, and use the destination as
                        // the fallback location.
                        atDestination = false;
                        startInboundTrip = true;
                        if(pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE")) {
                            if(Utils.isNetworkAvailable(PdoMapView.this)){
                                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                                //if vehicle selection popup is to be shown or not.
                                if(pdoEvent.getmInternalRideType().equalsIgnoreCase("PICKUP_VEHICLE_2_DRIVER_WITH_LOANER") || pdoEvent.getmInternalRideType().equalsIgnoreCase("PICKUP_VEHICLE_NO_LOANER"))
                                {
                                    // The progress bar shown just above is hidden at once in this
                                    // branch, because a dialog or card may replace the status
                                    // change.
                                    pdo_MapProgressBar.setVisibility(View.GONE);
                                    // Only INBOUND sub-trips driven by someone else are checked.
                                    // Once the other driver is under way, this driver is told
                                    // which vehicle to take back. Otherwise the team-member card
                                    // is shown and the status is left unchanged.
                                    for(SubTripLight t : pdoEvent.getmSubTrips()){
                                        //checking if current user is not driver for inbound trip and if inbound trip has vehicle yet to be delivered
                                        if(t.getSubRideType().equalsIgnoreCase("INBOUND") && !t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
                                            if(t.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS") || t.getSubTripStatus().equalsIgnoreCase("COMPLETED")|| t.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")){
                                                //popup telling which vehicle this driver takes back, the other team member drives the other one
                                                String vehicle = "Customer Vehicle";
                                                if (t.getTransportType().equalsIgnoreCase("CUSTOMER_VEHICLE"))
                                                    vehicle = "Dealership Vehicle";
                                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                                                builder.setMessage("You will drive back in " + vehicle);

                                                builder.setPositiveButton(getResources().getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // In this path the status change happens only on OK,
                                                                // not when the dialog appears.
                                                                saveTripState();
                                                                changeEventStatus();
                                                            }
                                                        });
                                                AlertDialog dialog = builder.create();
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();
                                                //keep tab if alert is already shown
                                                vehicleModalShown = true;
                                            }
                                            else
                                            {
                                                //show card for other team member information
                                                vehicleSelector.setVisibility(View.VISIBLE);
                                                // This returns without starting the inbound trip, so
                                                // the card stays up and the status is unchanged.
                                                return;
                                            }
                                        }
                                    }
                                    //if no popup just do the regular strt inbound activity
                                    if(!vehicleModalShown){
                                        changeEventStatus();
                                    }

                                }else{
                                    //for  no vehicle selection
                                    changeEventStatus();
                                }
                            }else{
                                //for offline condition
                                changeEventStatus();
                            }
                        }
                        else{
                            changeEventStatus();
                        }
                        break;
                    // READY_TO_DRIVE and CANCELLED inbound states leave the screen as it is.
                    case "READY_TO_DRIVE":
                        break;
                    case "IN_PROGRESS":
                        // Both flags are cleared before saveTripState, so the relaunched screen
                        // restores an inbound trip under way, not one at its end.
                        tripEnded = false;
                        atDestination = false;
                        saveTripState();
                        Intent currTripIntent = new Intent(PdoMapView.this, PdoMapView.class);
                        currTripIntent.putExtra("eventDetails", pdoEvent);
                        currTripIntent.putExtra(getResources().getString(R.string.rideInProgress), true);
                        if (matchingCustomer != null) {
                            currTripIntent.putExtra("matchingCustomer", matchingCustomer);
                        }
                        currTripIntent.putExtra(getResources().getString(R.string.rideInProgress), true);
                        currTripIntent.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted), true);
                        finish();
                        startActivity(currTripIntent);
                        break;
                    case "MISCELLANEOUS":
                        // tripEnded is set before saveTripState so the stored state carries it.
                        // The relaunch also adds the pdo_tripEnd flag.
                        tripEnded = true;
                        saveTripState();
                        Intent pdoMapView = new Intent(PdoMapView.this, PdoMapView.class);
                        pdoMapView.putExtra("eventDetails", pdoEvent);
                        pdoMapView.putExtra(getResources().getString(R.string.rideInProgress), true);
                        if (matchingCustomer != null) {
                            pdoMapView.putExtra("matchingCustomer", matchingCustomer);
                        }
                        pdoMapView.putExtra(getResources().getString(R.string.pdo_tripEnd), true);
                        finish();
                        startActivity(pdoMapView);

                        break;
                    case "COMPLETED":
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        break;
                    case "CANCELLED":
                        break;
                }
                    break;
            default:
                Toast.makeText(PdoMapView.this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                goTotrips();
                finish();
        }

    }

    /**
     * startInboundTrip is a Boolean with no initial value. It must be set before this runs,
     * because unboxing null throws.
     */
    public void checkSubTripStatus() {
        for(SubTripLight t : pdoEvent.getmSubTrips()){
            if (t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                // Only the OUTBOUND leg is checked here, and only when the inbound trip is not
                // being started.
                if (!startInboundTrip) {
                    if(t.getSubRideType().equalsIgnoreCase("OUTBOUND")){

                        switch (t.getSubTripStatus()) {
                            case "ASSIGNED":
                                //start driving
                                changeEventStatus();
                                return;
                            case "UNASSIGNED":
                                //unassigned trip
                                Toast.makeText(PdoMapView.this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                                //finish and go back
                                goTotrips();
                                return;
                            case "START":
                                Toast.makeText(PdoMapView.this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                                //finish and go back
                                goTotrips();
                                return;
                            case "IN_PROGRESS":
                                //trip already in progress
                                Toast.makeText(PdoMapView.this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                                //finish, go back
                                goTotrips();
                                return;
                            case "COMPLETED":
                                //completed trip
                                Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                //finish and go back
                                goTotrips();
                                return;
                            case "CANCELLED":
                                //cancelled trip
                                Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                                //finish, get back
                                goTotrips();
                                return;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // This is reached when no OUTBOUND sub-trip of this driver has a handled status, or when
        // startInboundTrip is true.
        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        goTotrips();
    }
    /**
     * after this method we need to go back to tripsView
     * present in navbar by defaut
     */
    public void goTotrips() {
        // clean offline db if we navigate back
        PdoObjectBoxConverter.clearOfflinePdoDb();
        // unregister receiver for floating icon if we navigate back
        try {
            // unregisterReceiver throws if the receiver was never registered. In that case the
            // exception is logged and the flag keeps its value.
            this.unregisterReceiver(mGetServiceClick);
            isFloatingIconServiceAlive = false;
        }catch (Exception e){
            Timber.i(e);
        }
        // removing current listener for location updates
        if(provider != null) {
            onProviderDisabled(provider);
        }
        Intent intent = new Intent(this, NavBarActivity.class);
        // openPdo tells NavBarActivity to open its pickup/dropoff trips view.
        intent.putExtra("openPdo",true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends one driver action to the server. Any reply other than 200 or 208, or a network
     * failure, queues the action offline. In that case the trip moves on locally either way.
     */
    private void changeEventStatusBranched(final String fireAction) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffLogActionResponse> call = vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction, pdoEvent.getEventUUID(), fireAction);
        call.enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response)
            {
                // 208 (Already Reported) counts as success, so an action the server already has is
                // not queued again.
                if (response.code() == 200 || response.code() == 208) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    // The in-memory event is updated to the new status before it is written to the
                    // store, so the cached copy matches.
                    PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent,fireAction);
                    // need to update sub-trips here
                    BoxStore boxStore = MyApplication.get(PdoMapView.this).getBoxStore();
                    Box<PdoSharedDataDb> pdoSharedDataDbBox = boxStore.boxFor(PdoSharedDataDb.class);
                    Box<PickUpDropOffEventDb> pickUpDropOffEventDbBox  = boxStore.boxFor(PickUpDropOffEventDb.class);
                    List<PdoSharedDataDb> dataDbs = pdoSharedDataDbBox.getAll();
                    for(PdoSharedDataDb db : dataDbs){
                        // Every shared record whose event UUID matches, ignoring case, is
                        // refreshed. Its old event row is removed by id, and a freshly converted
                        // copy is attached in its place.
                        if(db.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                            pickUpDropOffEventDbBox.remove(db.pickUpDropOffEventDb.getTarget().getId());
                            db.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                            pdoSharedDataDbBox.put(db);
                        }
                    }
                    // Success and offline paths both end here, so the driver sees the same screen
                    // either way.
                    createFloatingBackButton();
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    changeEventStatusOfflineHandler(fireAction);
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                changeEventStatusOfflineHandler(fireAction);
                Timber.i(t);
            }
        });
    }

    /* Driver starts the sub-trip (START_DRIVING outbound, START inbound);
    * pending offline actions are synced first, then the action is pushed to server
    * */

    private void changeEventStatus() {
        // If no sub-trip belongs to this driver, fireAction stays "" and no sub-trip UUID is set.
        String fireAction = "";
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
        // The time is taken now. An action queued offline keeps this time, not the time it is
        // later synced.
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        //to get lat and lng
        if(mLastKnownLocation != null){
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));

        }
        else if(startInboundTrip){
            pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getdestLocationLat()));
            pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getdestLocationLon()));
        }
        else{
            pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getoriginLocationLat()));
            pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getoriginLocationLon()));
        }

        for(SubTripLight t : pdoEvent.getmSubTrips()){
            if(t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
                // fireAction is set for any of this driver's sub-trips, but the UUID comes only
                // from the leg matching the direction.
                if(startInboundTrip){
                    fireAction = "START";
                    if(t.getSubRideType().equalsIgnoreCase("INBOUND"))
                    pickupDeliveryAction.setSubTripUUID(t.getmSubTripUUID());
                }
                else{
                    fireAction = "START_DRIVING";
                    // rideInProgress becomes true before the server answers, even if the action
                    // later ends up queued offline.
                    rideInProgress = true;
                    if(t.getSubRideType().equalsIgnoreCase("OUTBOUND"))
                        pickupDeliveryAction.setSubTripUUID(t.getmSubTripUUID());
                }
            }
        }


        if (Utils.isNetworkAvailable(this)) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            // Queued offline actions for this event happened earlier, so they are synced before
            // the new action is sent.
            PdoOfflineActionHolder offlineActionHolder =  PdoObjectBoxConverter.getPdoOfflineActionHolder(pdoEvent.getEventUUID());
            if(offlineActionHolder != null){
                PickupDeliveryLogOfflineActionGroup offlineAction = new PickupDeliveryLogOfflineActionGroup();
                List<PickupDeliveryOfflineAction> actionList = new ArrayList<>();
                List<PickupDeliveryOfflineActionDb> offlineActionDbs = offlineActionHolder.pickupDeliveryOfflineActionDb;
                for(PickupDeliveryOfflineActionDb offlineActionDb : offlineActionDbs) {
                    actionList.add(PdoObjectBoxConverter.reverseConvertPickupDeliveryOfflineAction(offlineActionDb));
                }
                    offlineAction.setLogActions(actionList);
                    final String finalFireAction = fireAction;
                    Call<VehiclePickUpDropOffLogActionResponse> call = vehiclePickUpDropOffService.syncOfflinePdoData(offlineAction,pdoEvent.getEventUUID());
                    call.enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
                        @Override
                        public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
                            // Only a 200 clears the local queue. Any other reply or failure keeps
                            // the queued actions, and the current action is still sent.
                            if(response.code() == 200){
                                // clear current offline pdo on success and push current trip action
                                BoxStore boxStore = MyApplication.get(PdoMapView.this).getBoxStore();
                                Box<PdoOfflineActionHolder> actionBox = boxStore.boxFor(PdoOfflineActionHolder.class);
                                Box<PickupDeliveryOfflineActionDb> offlineActionDbBox = boxStore.boxFor(PickupDeliveryOfflineActionDb.class);
                                // The queued child rows are removed first, then their holder, so
                                // no child row outlives its holder.
                                for(PickupDeliveryOfflineActionDb deliveryOfflineActionDb : offlineActionDbs) {
                                    offlineActionDbBox.remove(deliveryOfflineActionDb.getId());
                                }
                                actionBox.remove(offlineActionHolder);

                                // The new action is sent only after the sync reply, so the server
                                // receives the actions in the order they happened.
                                changeEventStatusBranched(finalFireAction);
                            }
                            else {
                                pdo_MapProgressBar.setVisibility(View.GONE);
                                changeEventStatusBranched(finalFireAction);
                            }
                        }

                        @Override
                        public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
                                pdo_MapProgressBar.setVisibility(View.GONE);
                                changeEventStatusBranched(finalFireAction);
                        }
                    });

            }
            else {
                changeEventStatusBranched(fireAction);
            }
        } else {
            changeEventStatusOfflineHandler(fireAction);
        }
    }

    /**
     * handle offline scenario and persist in pdo offline object box db
     */
    private void changeEventStatusOfflineHandler(String fireAction){
        // offline handling of events
        BoxStore boxStore = MyApplication.get(PdoMapView.this).getBoxStore();
        Box<PdoOfflineActionHolder> actionHolderBox= boxStore.boxFor(PdoOfflineActionHolder.class);
        PickupDeliveryOfflineActionDb offlineAction = PdoObjectBoxConverter.generateOfflinePdoAction(pickupDeliveryAction,fireAction);
        // Every holder with this event UUID gets the action, so the action is repeated across
        // duplicate holders.
        if(PdoObjectBoxConverter.pdoOfflineHolderExists(pdoEvent.getEventUUID())){
            for(PdoOfflineActionHolder actions : actionHolderBox.getAll()) {
                // Holders with a null event UUID are skipped rather than compared.
                if (actions.getEventUUID() != null && actions.getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                    actions.pickupDeliveryOfflineActionDb.add(offlineAction);
                    actionHolderBox.put(actions);
                }
            }

        }else{
            PdoOfflineActionHolder holder = new PdoOfflineActionHolder();
            holder.setEventUUID(pdoEvent.getEventUUID());
            holder.pickupDeliveryOfflineActionDb.add(offlineAction);
            actionHolderBox.put(holder);
        }

        // The status is advanced the same way as after a successful server call, so the offline
        // trip moves forward identically.
        PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent,fireAction);
        Box<PdoSharedDataDb> sharedDataDbBox = boxStore.boxFor(PdoSharedDataDb.class);
        Box<PickUpDropOffEventDb> dropOffEventDbBox = boxStore.boxFor(PickUpDropOffEventDb.class);
        List<PdoSharedDataDb> dataDbs = sharedDataDbBox.getAll();
        // removing and updating current trip action data to event
        for(PdoSharedDataDb db : dataDbs){
            if(db.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                dropOffEventDbBox.remove(db.pickUpDropOffEventDb.getTarget().getId());
                db.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                sharedDataDbBox.put(db);
            }
        }
        pdo_MapProgressBar.setVisibility(View.GONE);
        createFloatingBackButton();
    }


}
