package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryTripEventDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.offlineProcessors.PdoOfflineEventProcessor;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.FloatingOverMapIconServiceV3;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.objectbox.Box;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for one pickup/delivery trip. It moves the trip status forward through the server, or
 * through the offline queue when the call fails. It keeps a single saved trip state and hands
 * navigation to Google Maps or Waze with a floating icon over the map.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener{

    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    private MatchingCustomer matchingCustomer;
    private PickupDeliveryAction pickupDeliveryAction;

    private PickupDeliveryTripEvent pdoEvent;

    private RelativeLayout pdo_MapProgressBar;
    private RelativeLayout vehicleSelector;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private Boolean atDestination = false;
    private Boolean disableBackBtn = false;
    private Boolean rideInProgress = false;
    private Boolean directionsRequested = false;
    private Boolean vehicleModalShown = false;
    private Boolean updateOrigin = false;
    private Boolean tripEnded = false;


    /**
     * originLat and originLng are used only when updateOrigin is set, as the inbound navigation
     * target.
     */
    private Double originLat;
    private Double originLng;

    private Boolean startInboundTrip;

    private PdoSharedDataV3 pdoSharedData;

    private LinearLayout mapSelectionPanel;

    private boolean gMapAvailable = false;
    private boolean wazeMapAvailable = false;

    private String str_ride_id = "hello";

    public void saveTripState()
    {
        pdoSharedData = new PdoSharedDataV3();
        pdoSharedData.setPickupDeliveryTripEvent(pdoEvent);
        if(matchingCustomer != null)
        {
            pdoSharedData.setMatchingCustomer(matchingCustomer);
        }
        else
        {
            pdoSharedData.setMatchingCustomer(null);
        }

        if(tripEnded)
        {
            pdoSharedData.setTripEnded(true);
            pdoSharedData.setAtDestination(false);
            pdoSharedData.setInboundTripStarted(false);
        }
        else
        {
            // startInboundTrip is a boxed Boolean and is unboxed here, so it has to be set before
            // any save that is not for an ended trip.
            if(startInboundTrip)
            {
                pdoSharedData.setInboundTripStarted(true);
            }
            else
            {
                pdoSharedData.setInboundTripStarted(false);
            }

        }

        // atDestination is always saved as false, whatever branch ran above.
        pdoSharedData.setAtDestination(false);
        PdoSharedDataV3Db pdoSharedDataV3db = PdoObjectBoxConverterV3.convertpdoSharedData(pdoSharedData);
        Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
        // Clearing the box before the put keeps at most one saved trip state, so a reader of this
        // box always finds the latest trip only.
        pdoSharedDataV3DbBox.removeAll();
        pdoSharedDataV3DbBox.put(pdoSharedDataV3db);
    }

    private void changeEventStatusBranched(final String fireAction) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        PickupDeliveryLogActionRequest actionRequest = new PickupDeliveryLogActionRequest();
        actionRequest.setPickupDeliveryAction(pickupDeliveryAction);
        actionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        actionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.logRideActionV3(actionRequest, pdoEvent.getEventUUID(), fireAction).enqueue(new Callback<PickupDeliveryLogActionResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                // 208 counts as success along with 200, so an action the server reports as already
                // logged still moves the trip forward. Any other code is queued offline.
                if ((response.code() == 200) || (response.code() == 208)){
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    // The local event takes the new status only after the server accepts it. Then
                    // each saved state for this event gets a freshly converted copy of it.
                    PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, fireAction);

                    Box<PdoSharedDataV3Db> sharedDataDb = (Box<PdoSharedDataV3Db>) MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
                    Box<PickupDeliveryTripEventDb> tripEventDb  = (Box<PickupDeliveryTripEventDb>) MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryTripEventDb.class);
                    List<PdoSharedDataV3Db> sharedDataList = sharedDataDb.getAll();
                    for(PdoSharedDataV3Db sharedData : sharedDataList) {
                        if (sharedData.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                            // The old trip-event entity is removed before the new one is attached,
                            // so replaced copies don't pile up in the trip-event box.
                            tripEventDb.remove(sharedData.pickupDeliveryTripEventDb.getTarget().getId());
                            sharedData.pickupDeliveryTripEventDb.setTarget(PdoObjectBoxConverterV3.convertPickupDeliveryEvent(pdoEvent));
                            sharedDataDb.put(sharedData);
                        }
                    }

                    createFloatingBackButton();
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    changeEventStatusOfflineHandler(fireAction);
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                changeEventStatusOfflineHandler(fireAction);
                Timber.i(t);
            }
        });
    }

    private void changeEventStatusOfflineHandler(final String fireAction) {
        Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbBox = (Box<PdoOfflineActionHolderV3Db>) MyApplication.get(this)
                .getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);

        PickupDeliveryOfflineActionV3Db pickupDeliveryActionv3Db = PdoObjectBoxConverterV3.generateOfflinePdoActionV3(pickupDeliveryAction, fireAction);

        // Each event has one holder of queued offline actions. A new action is added to that
        // holder's list, or a holder is created and tagged with the dealer UUID.
        if(PdoObjectBoxConverterV3.pdoOfflineHolderExistsV3(pdoEvent.getEventUUID())){
            List<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbList = pdoOfflineActionHolderV3DbBox.getAll();
            for(PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3Db : pdoOfflineActionHolderV3DbList){
                if(pdoOfflineActionHolderV3Db.getEventUUID() != null && pdoOfflineActionHolderV3Db.getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                    pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pickupDeliveryActionv3Db);
                    pdoOfflineActionHolderV3DbBox.put(pdoOfflineActionHolderV3Db);
                }
            }
        } else {
            PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3db = new PdoOfflineActionHolderV3Db();
            pdoOfflineActionHolderV3db.setEventUUID(pdoEvent.getEventUUID());
            pdoOfflineActionHolderV3db.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
            pdoOfflineActionHolderV3db.pickupDeliveryOfflineActionV3Db.add(pickupDeliveryActionv3Db);
            pdoOfflineActionHolderV3DbBox.put(pdoOfflineActionHolderV3db);
        }

        // The status is moved forward locally even though the server has not seen it yet. The trip
        // then goes on offline, and the saved state is updated the same way as after a success.
        PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, fireAction);

        Box<PdoSharedDataV3Db> sharedDataDb = (Box<PdoSharedDataV3Db>) MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
        Box<PickupDeliveryTripEventDb> tripEventDb  = (Box<PickupDeliveryTripEventDb>) MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryTripEventDb.class);
        List<PdoSharedDataV3Db> sharedDataList = sharedDataDb.getAll();
        for(PdoSharedDataV3Db sharedData : sharedDataList) {
            if (sharedData.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                tripEventDb.remove(sharedData.pickupDeliveryTripEventDb.getTarget().getId());
                sharedData.pickupDeliveryTripEventDb.setTarget(PdoObjectBoxConverterV3.convertPickupDeliveryEvent(pdoEvent));
                sharedDataDb.put(sharedData);
            }
        }

        pdo_MapProgressBar.setVisibility(View.GONE);
        createFloatingBackButton();
    }

    private void processTripViaStatus() {
        String myStatus = "";
        // The driver's OUTBOUND sub-trip decides the branch. If several match, the last one wins.
        // If none match, myStatus stays "" and falls to the default case, which shows the
        // unable-to-start toast and leaves.
        for (SubTripLight myTrip: pdoEvent.getSubTrips()) {
            if (myTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())
                    && myTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                myStatus = myTrip.getSubTripStatus();
            }
        }

        switch (myStatus) {
            case "READY_TO_DRIVE":
            case "ASSIGNED":
                changeEventStatus();
                break;
            case "IN_PROGRESS":
                saveTripState();
                // saveTripState runs before finish() so the relaunched instance of this activity
                // can pick the trip up. The intent extras tell it the ride is already in progress.
                Intent inboundTripIntent = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
                inboundTripIntent.putExtra("eventDetails",pdoEvent);
                if(matchingCustomer != null)
                {
                    inboundTripIntent.putExtra("matchingCustomer",matchingCustomer);
                }
                inboundTripIntent.putExtra(getResources().getString(R.string.rideInProgress),true);
                finish();
                startActivity(inboundTripIntent);
                break;
            case "COMPLETED":
                for (SubTripLight myTrip: pdoEvent.getSubTrips()) {
                    if (myTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())
                            && myTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                        // If this driver has no INBOUND sub-trip, myStatus keeps the value
                        // "COMPLETED", so the inner switch treats the whole trip as completed and
                        // leaves for the trip list.
                        myStatus = myTrip.getSubTripStatus();
                    }
                }
                // This switch has no default, so an INBOUND status not listed here does nothing.
                switch (myStatus) {
                    case "COMPLETED":
                        Toast.makeText(PdoMapViewV3.this,R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        break;
                    case "MISCELLANEOUS":
                        tripEnded = true;
                        saveTripState();
                        Intent tripEndIntent = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
                        tripEndIntent.putExtra("eventDetails",pdoEvent);
                        tripEndIntent.putExtra(getResources().getString(R.string.rideInProgress),true);
                        if(matchingCustomer != null)
                        {
                            tripEndIntent.putExtra("matchingCustomer",matchingCustomer);
                        }
                        // The trip-end extra, together with tripEnded saved as true, marks the
                        // relaunch as the end of the trip rather than an ongoing ride.
                        tripEndIntent.putExtra(getResources().getString(R.string.pdo_tripEnd),true);
                        finish();
                        startActivity(tripEndIntent);
                        break;
                    case "IN_PROGRESS":
                        tripEnded = false;
                        atDestination = false;
                        saveTripState();
                        Intent tripDetailsIntent = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
                        tripDetailsIntent.putExtra("eventDetails",pdoEvent);
                        tripDetailsIntent.putExtra(getResources().getString(R.string.rideInProgress),true);
                        if(matchingCustomer != null)
                        {
                            tripDetailsIntent.putExtra("matchingCustomer",matchingCustomer);
                        }
                        tripDetailsIntent.putExtra(getResources().getString(R.string.rideInProgress),true);
                        // This extra marks the relaunch as the inbound leg already under way.
                        tripDetailsIntent.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted),true);
                        finish();
                        startActivity(tripDetailsIntent);
                        break;
                    case "ASSIGNED":
                        atDestination = false;
                        startInboundTrip = true;
                        if (pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE")) {
                            if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
                                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                                if (pdoEvent.getInternalRideType().equalsIgnoreCase("PICKUP_VEHICLE_2_DRIVER_WITH_LOANER")
                                        || pdoEvent.getInternalRideType().equalsIgnoreCase("PICKUP_VEHICLE_NO_LOANER")) {
                                    pdo_MapProgressBar.setVisibility(View.GONE);
                                    for (SubTripLight myTrip : pdoEvent.getSubTrips()) {
                                        if (myTrip.getSubRideType().equalsIgnoreCase("INBOUND")
                                                && !myTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                                            if (!myTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS") &&
                                                    !myTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED") &&
                                                    !myTrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                                // The other driver's inbound leg has not started, so
                                                // this driver must pick a vehicle first. The return
                                                // leaves processTripViaStatus without changing the
                                                // event status.
                                                vehicleSelector.setVisibility(View.VISIBLE);
                                                return;
                                            } else {
                                                // The vehicle named is the opposite of the other
                                                // driver's transport type. When the other driver
                                                // takes the customer vehicle, this driver is told
                                                // "Dealership Vehicle", and the reverse.
                                                String vt = myTrip.getTransportType().equalsIgnoreCase("CUSTOMER_VEHICLE") ? "Dealership Vehicle" : "Customer Vehicle";
                                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
                                                builder.setMessage("You will drive back in " + vt);
                                                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        saveTripState();
                                                        changeEventStatus();
                                                    }
                                                });
                                                final AlertDialog dialogComplete = builder.create();
                                                dialogComplete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                                                dialogComplete.setCanceledOnTouchOutside(false);
                                                dialogComplete.show();
                                                // While the dialog is open, the status change waits
                                                // for its OK button. This flag keeps the check below
                                                // from also calling changeEventStatus right away.
                                                vehicleModalShown = true;
                                            }
                                        }
                                    }
                                    if (!vehicleModalShown) {
                                        changeEventStatus();
                                    }
                                } else {
                                    changeEventStatus();
                                }
                            } else {
                                changeEventStatus();
                            }
                        } else {
                            changeEventStatus();
                        }
                        break;
                }
                break;
            default:
                Toast.makeText(PdoMapViewV3.this,R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                goTotrips();
                finish();
                break;
        }
    }

    private void askDrawOverPermission() {
        // Below API 23 the overlay permission is granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < 23) {
            if(directionsRequested)
            {
                // directionsRequested is cleared so the next call goes back to fetching the event
                // instead of opening navigation again.
                directionsRequested = false;
                createFloatingBackButton();
            }
            else {
                fetchpdoEvent();
            }
        } else {
            // From API 23 the floating icon needs the draw-over-other-apps permission. The
            // settings screen is opened and its result comes back with request code 111.
            if (!Settings.canDrawOverlays(this)) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, 111);

            } else {
                if(directionsRequested)
                {
                    directionsRequested = false;
                    createFloatingBackButton();
                }
                else {
                    fetchpdoEvent();
                }
            }
        }
    }

    private void createFloatingBackButton()
    {
        // With no default map app, the one installed app is opened directly. If both apps or
        // neither is installed, the selection panel is shown. With a default set, the other app is
        // the fallback, and if neither is installed nothing opens.
        if(Utils.getDefaultMap(this).equalsIgnoreCase("none")) {
            if (gMapAvailable && !wazeMapAvailable) {
                openGMaps(pdoEvent.getTripStatus());
            }
            else if (!gMapAvailable && wazeMapAvailable) {
                openWazeMaps(pdoEvent.getTripStatus());
            }
            else {
                mapSelectionPanel.setVisibility(View.VISIBLE);
            }
        }
        else if(Utils.getDefaultMap(this).equalsIgnoreCase("gMaps")) {
            if (gMapAvailable) {
                openGMaps(pdoEvent.getTripStatus());
            }
            else if(wazeMapAvailable) {
                openWazeMaps(pdoEvent.getTripStatus());
            }
        }
        else if(Utils.getDefaultMap(this).equalsIgnoreCase("wazeMaps")) {
            if (wazeMapAvailable) {
                openWazeMaps(pdoEvent.getTripStatus());
            }
            else if(gMapAvailable) {
                openGMaps(pdoEvent.getTripStatus());
            }
        }
    }

    private void openGMaps(String currentTripStatus) {
        // The trip state is saved before control passes to the map app, so it can be restored when
        // the user comes back.
        saveTripState();
        Intent floatingIconIntent = new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class);
        floatingIconIntent.putExtra("RIDE_ID",str_ride_id);

        // The outbound leg navigates to the destination. The inbound leg navigates back to the
        // origin, using the custom origin when updateOrigin is set and the event's origin
        // otherwise.
        if(!startInboundTrip)
        {
            // For example, destination 12.5, 77.6 gives "google.navigation:q=12.5,77.6&mode=d",
            // which asks for driving directions. setPackage limits the intent to the Google Maps
            // app.
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+pdoEvent.getDestLocationLat()+","+pdoEvent.getDestLocationLon()+"&mode=d"));
            navigation.setPackage("com.google.android.apps.maps");
            startActivityForResult(navigation, 1234);
        }
        else {
            if(updateOrigin)
            {
                if(originLat != null && originLng != null) {
                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + originLat + "," + originLng + "&mode=d"));
                    navigation.setPackage("com.google.android.apps.maps");
                    startActivityForResult(navigation, 1234);
                } else {
                    // Returning here skips startService, so with no origin neither navigation nor
                    // the floating icon starts.
                    Toast.makeText(PdoMapViewV3.this,getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if(pdoEvent.getOriginLocationLat() != null && pdoEvent.getOriginLocationLon() != null) {
                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + pdoEvent.getOriginLocationLat() + "," + pdoEvent.getOriginLocationLon() + "&mode=d"));
                    navigation.setPackage("com.google.android.apps.maps");
                    startActivityForResult(navigation, 1234);
                } else {
                    Toast.makeText(PdoMapViewV3.this,getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // The floating icon service starts only after a navigation activity has been launched.
        startService(floatingIconIntent);
    }

    private void openWazeMaps(String currentTripStatus) {
        // Only the Waze path sets disableBackBtn.
        disableBackBtn = true;
        saveTripState();
        Intent floatingIconIntent = new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class);
        floatingIconIntent.putExtra("RIDE_ID",str_ride_id);
        if(!startInboundTrip) {
            String wazeURL = "https://waze.com/ul?ll="+pdoEvent.getDestLocationLat()+","+pdoEvent.getDestLocationLon();
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL));
            // Waze uses request code 4321 and Google Maps uses 1234, so each result can be told
            // apart.
            startActivityForResult(navigation, 4321);
        } else{
            if(updateOrigin)
            {
                if(originLat != null && originLng != null) {
                    String wazeURL = "https://waze.com/ul?ll=" + originLat + "," + originLng;
                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL));
                    startActivityForResult(navigation, 4321);
                }
                else {
                    Toast.makeText(PdoMapViewV3.this,getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else
            {
                if(pdoEvent.getOriginLocationLat() != null && pdoEvent.getOriginLocationLon() != null) {
                    String wazeURL = "https://waze.com/ul?ll=" + pdoEvent.getOriginLocationLat() + "," + pdoEvent.getOriginLocationLon();
                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL));
                    startActivityForResult(navigation, 4321);
                }
                else {
                    Toast.makeText(PdoMapViewV3.this,getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                    // As with Google Maps, a missing origin returns before the floating icon
                    // service is started.
                    return;
                }
            }
        }
        startService(floatingIconIntent);
    }
}
