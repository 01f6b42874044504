package com.belmebex.android.pickupDropoff.v3;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Trip-details screen for a pickup/delivery event: checks the event against the server and decides
 * which leg the current associate may start.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private CheckBox loanerReqChkBox;
    private TextView loanerVehicleText;
    private MatchingCustomer matchingCustomer;

    /**
     * Boxed Booleans, so they all start false here. startLinkedTrip picks the inbound-leg branch
     * in validateLocation, and that method sets it back to false on the non-linked path and when
     * the outbound leg is not yet complete.
     */
    private Boolean startLinkedTrip = false, linkedStartBtnAvailable = false ,driver2Selected = false , updateEvent = false;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    
    private RelativeLayout pdo_TripDetailsProgressBar;
    private Button pdo_startTrip;
    private Button startTripBtn;
    
    private PickupDeliveryTripEvent pdoEvent,pdoEventBackup;

    /**
     * These leg statuses stay empty until validateLocation runs. They are set just before
     * getLocationPermission() or moveToNavigation(), so they always describe the latest server
     * response.
     */
    private String OutBoundLegStatus = "";
    private String InBoundLegStatus = "";
    /**
     * Only set when the current user's outbound leg is ASSIGNED. Other paths leave the value from
     * an earlier run.
     */
    private String subTripUUID = "";

    /**
     * Both origin and destination need a non-null lat and lon before any request is made. Each
     * missing one gets its own toast.
     */
    public void validateLocation(){
        if((pdoEvent.getOriginLocationLat() != null && pdoEvent.getOriginLocationLon() != null)) {
            if((pdoEvent.getDestLocationLat() != null && pdoEvent.getDestLocationLon() != null)) {

                // The network check runs before the spinner is shown, so an offline tap never
                // leaves the progress bar up.
                if(!Utils.isNetworkAvailable(this)) {
                    Toast.makeText(this,R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
                    return;
                }

                pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

                GetTripByTripUUIDRequest request = new GetTripByTripUUIDRequest();
                request.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
                request.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));


                Call<PickupDeliveryTripsResponse> call = vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(), request);
                call.enqueue(new retrofit2.Callback<PickupDeliveryTripsResponse>() {
                    @Override
                    public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                        // Only 200 counts as success. Any other code, including other 2xx, shows
                        // the generic error. The body is assumed to hold at least one trip, and
                        // the first one is used.
                        if(response.code() == 200) {

                            // Offer a refresh if the event changed on the server
                           PickupDeliveryTripEvent refreshDetailsEvent = response.body().getPickupDeliveryTripsList().get(0);
                            // pdoEventBackup is the last server copy seen here, and
                            // clonePdoEvent() refreshes it after each successful update or fetch.
                            // Any difference found by equals() stops the start flow and offers a
                            // refresh instead.
                            if(!  refreshDetailsEvent.equals(pdoEventBackup)){
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                showRefreshDialog(response.body().getPickupDeliveryTripsList().get(0));
                                return;
                            }

                            // Trip-level states are checked before any sub-trip: UNASSIGNED, then
                            // COMPLETED, then CANCELLED. Each one ends the flow with its own
                            // toast.
                            if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("UNASSIGNED")){
                                //Driver is not assigned yet
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_driverUnasssigned,Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("COMPLETED")){
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("CANCELLED")){
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if(response.body().getPickupDeliveryTripsList().get(0).getSubTrips() == null){
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_tripUnableToStart,Toast.LENGTH_SHORT).show();
                            }else{

                                // Linked start resumes the inbound leg. The first loop scans every
                                // sub-trip for an inbound leg this user has already completed, so
                                // that result wins whatever the list order.
                                if(startLinkedTrip) {
                                    //If inbound trip has already been completed by the current user.
                                    for (SubTripLight subTripLight : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
                                        // Legs with no driver UUID are skipped before the UUID
                                        // comparison.
                                        if (subTripLight.getmDriverUUID() != null && subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("INBOUND") && subTripLight.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    for (SubTripLight subTripLight : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
                                        // The first outbound leg driven by this user decides:
                                        // completed opens the map for the inbound leg, and
                                        // anything else refuses the start.
                                        if (subTripLight.getmDriverUUID() != null && subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                                            //If the outbound leg is completed, open the map view for the inbound leg
                                            if (subTripLight.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                                Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                                                intent.putExtra("eventDetails", pdoEvent);
                                                intent.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted), true);
                                                if(matchingCustomer != null)
                                                    intent.putExtra("matchingCustomer",matchingCustomer);
                                                startActivity(intent);
                                                return;
                                            } else {
                                                //OutBound not completed, do not start InBound
                                                startLinkedTrip = false;
                                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                                Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_outboundNotStarted, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }

                                    // Reached only when no outbound leg belongs to this user.
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
                                }else{
                                    startLinkedTrip = false;
                                    for(SubTripLight subTripLight : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
                                        // Outbound legs assigned to someone else are skipped, and
                                        // the next leg is checked.
                                        if(subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                            if(subTripLight.getmDriverUUID() != null && subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {


                                                // Here the spinner stays visible, and the next step
                                                // takes over from getLocationPermission().
                                                if (subTripLight.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                                    OutBoundLegStatus = "ASSIGNED";
                                                    InBoundLegStatus = "ASSIGNED";
                                                    subTripUUID = subTripLight.getmSubTripUUID();
                                                    getLocationPermission();
                                                    return;
                                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                                                    OutBoundLegStatus = "READY_TO_DRIVE";
                                                    InBoundLegStatus = "ASSIGNED";
                                                    getLocationPermission();
                                                    return;
                                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                                    OutBoundLegStatus = "IN_PROGRESS";
                                                    InBoundLegStatus = "ASSIGNED";
                                                    getLocationPermission();
                                                    return;
                                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                                    // AT_DEALERSHIP goes straight to navigation without
                                                    // the location-permission step, and InBoundLegStatus
                                                    // keeps its previous value.
                                                    OutBoundLegStatus = "AT_DEALERSHIP";
                                                    moveToNavigation();
                                                    return;
                                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                                    // A MISCELLANEOUS trip has no inbound leg to resume,
                                                    // so a completed outbound leg means the whole trip
                                                    // is done.
                                                    if(response.body().getPickupDeliveryTripsList().get(0).getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                                                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }else{
                                                        for (SubTripLight subTripLight1 : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
                                                            // Only this user's inbound leg counts. Other inbound
                                                            // statuses, or no inbound leg for this user, fall
                                                            // through to the next outbound leg and finally to
                                                            // the message below.
                                                            if (subTripLight1.getSubRideType().equalsIgnoreCase("INBOUND") && subTripLight1.getmDriverUUID() != null && subTripLight1.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {

                                                                if (subTripLight1.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                                                    OutBoundLegStatus = "COMPLETED";
                                                                    InBoundLegStatus = "ASSIGNED";
                                                                    getLocationPermission();
                                                                    return;
                                                                } else if (subTripLight1.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                                                    OutBoundLegStatus = "COMPLETED";
                                                                    InBoundLegStatus = "IN_PROGRESS";
                                                                    getLocationPermission();
                                                                    return;
                                                                } else if (subTripLight1.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                                                    OutBoundLegStatus = "COMPLETED";
                                                                    InBoundLegStatus = "AT_DEALERSHIP";
                                                                    getLocationPermission();
                                                                    return;
                                                                } else if (subTripLight1.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                                                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Fallthrough: no outbound leg of this user is in a startable
                                    // state.
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
                                }

                            }

                        } else {
                            // Server error
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                        // Request failed; log the error
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        // The failure is logged at info level, after the user has seen the toast.
                        Timber.i(t);
                    }
                });
            }
            else{
                Toast.makeText(this, getResources().getString(R.string.pdo_invalidDestinationLocation), Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the edited event and then reloads it from the server. Sub-trips are cleared on the
     * local event before sending, so pdoEvent has none until fetchUpdatedEvent replaces it.
     */
    public void updatePdoEvent() {

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        pdoEvent.setSubTrips(null);
        UpdatePickupDeliveryTripEventRequest request = new UpdatePickupDeliveryTripEventRequest();
        request.setPickupDeliveryTripEvent(pdoEvent);
        request.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        Call<SavePickupDeliveryTripResponse> call = vehiclePickUpDropOffService.updatePdoEventV3(pdoEvent.getEventUUID(), request);
        call.enqueue(new retrofit2.Callback<SavePickupDeliveryTripResponse>() {
            @Override
            public void onResponse(Call<SavePickupDeliveryTripResponse> call, Response<SavePickupDeliveryTripResponse> response) {
                // The spinner is hidden before the status check so it is gone on every response
                // path. fetchUpdatedEvent shows it again on success.
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code() == 200) {
                    // The server's eventUUID is adopted, so later calls use the UUID the server
                    // returned.
                    pdoEvent.setEventUUID(response.body().getEventUUID());
                    // Re-cloning makes the backup match what was just saved, so the next
                    // validateLocation does not treat this user's own edit as a server change.
                    clonePdoEvent(); // Clone explicitly after update event
                    startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
                    if (linkedStartBtnAvailable)
                        pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));

                    // Cleared only on success. On an error response or failure, updateEvent keeps
                    // its value.
                    updateEvent = false;
                    fetchUpdatedEvent(response.body().getEventUUID());
                } else {
                    // Server error
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SavePickupDeliveryTripResponse> call, Throwable t) {
                // Request failed; log the error
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Replaces pdoEvent entirely with the server copy and re-bases the backup on it.
     */
    public void fetchUpdatedEvent(String eventUUID){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

        GetTripByTripUUIDRequest request = new GetTripByTripUUIDRequest();
        request.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        request.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        Call<PickupDeliveryTripsResponse> call = vehiclePickUpDropOffService.fetchEventV3(eventUUID, request);
        call.enqueue(new retrofit2.Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code() == 200) {

                    pdoEvent = new PickupDeliveryTripEvent();
                    pdoEvent = response.body().getPickupDeliveryTripsList().get(0);
                    clonePdoEvent(); // Clone explicitly after update event

                    // A secondary driver rules out a loaner. The checkbox is unchecked, greyed and
                    // disabled, and driver2Selected is set. Nothing here reverses this when the
                    // server shows no secondary driver.
                    if (pdoEvent.getSecondaryDriverUUID() != null && !pdoEvent.getSecondaryDriverUUID().isEmpty()) {
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                        loanerReqChkBox.setChecked(false);

                        // The label changes only while it still shows the loaner prompt, so a
                        // vehicle the user already chose is kept.
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));

                        driver2Selected = true;
                        loanerReqChkBox.setEnabled(false);
                    }
                    // Runs after pdoEvent and the loaner controls are updated, so it sees the
                    // fresh server state.
                    handleEditVisibility();
                } else {
                    // Server error
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                // Request failed; log the error
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

}
