package com.belmebex.android.pickupDropoff;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.belmebex.android.R;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Trip details screen for a pickup/drop-off event. It keeps the working event, pdoEvent, and a
 * snapshot of it, pdoEventBackup. The snapshot is what gets passed to the map view.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private Boolean mLocationPermissionGranted = false;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private RelativeLayout pdo_TripDetailsProgressBar;
    /**
     * Rebuilt by clonePdoEvent after every successful save or fetch, so it always mirrors the last
     * event the server returned.
     */
    private PickUpDropOffEvent pdoEventBackup;
    private PickUpDropOffEvent pdoEvent;
    private Button startTripBtn;
    private Button pdo_startTrip;
    private Session session;
    private CheckBox loanerReqChkBox;
    private TextView loanerVehicleText;
    private Boolean updateEvent = false;
    private MatchingCustomer matchingCustomer;
    /**
     * True until the first customer fetch succeeds with a body. While true, fetchCustomer runs
     * silently.
     */
    private Boolean firstCall = true;
    private Boolean driver2Selected = false;
    private Boolean linkedStartBtnAvailable = false;
    /**
     * The leg statuses start empty rather than null, so equalsIgnoreCase in moveToNavigation never
     * throws. No branch matches until they are set.
     */
    private String OutBoundLegStatus = "";
    private String InBoundLegStatus = "";
    private String subTripUUID = "";

    /**
     * Saves local edits to the event, then reloads the saved event from the server so both copies
     * match it.
     */
    public void updatePdoEvent(){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // Sub-trips are left out of the update body. The event reloaded in fetchUpdatedEvent
        // replaces pdoEvent, so the cleared list does not stay in memory.
        pdoEvent.setmSubTrips(null);
        vehiclePickUpDropOffService.updatePdoEvent(pdoEvent.getEventUUID(), pdoEvent).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code()==200){

                    // The UUID from the reply is used from here on, both in the snapshot and in
                    // the reload below.
                    pdoEvent.setEventUUID(response.body().getEventUUID());
                    clonePdoEvent();

                    startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));

                    if (linkedStartBtnAvailable) {
                        pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));
                    }

                    // Cleared only after a 200 reply, so a failed save still counts as a pending
                    // edit.
                    updateEvent = false;
                    fetchUpdatedEvent(response.body().getEventUUID());

                }
                else{
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });


    }

    /**
     * Replaces pdoEvent with the server copy and redraws the linked trips and the driver-dependent
     * controls.
     */
    public void fetchUpdatedEvent(String eventUUID){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchEvent(eventUUID).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code()==200){

                    pdoEvent = new PickUpDropOffEvent();
                    // Only the first event in the list is used, so the reply must hold at least
                    // one event.
                    pdoEvent = response.body().getEventList().get(0);
                    // The snapshot has to be rebuilt here because moveToNavigation reads
                    // pdoEventBackup, not pdoEvent.
                    clonePdoEvent();
                    renderLinkedList(pdoEvent);

                    // When a secondary driver is set, no loaner can be requested. The box is
                    // unchecked and disabled. The label changes only if it still shows the default
                    // loaner prompt, so a vehicle already chosen is kept.
                    if (pdoEvent.getmSecondaryDriverUUID() != null && !pdoEvent.getmSecondaryDriverUUID().isEmpty()) {
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                        loanerReqChkBox.setChecked(false);
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        }
                        driver2Selected = true;

                        loanerReqChkBox.setEnabled(false);

                    }

                    // Runs after driver2Selected is set, so it sees the current driver state.
                    handleEditVisibility();

                }
                else{
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Field-by-field snapshot of pdoEvent. A field added to PickUpDropOffEvent is not carried into
     * the snapshot, and so never reaches the map view, unless a line is added here.
     */
    public void clonePdoEvent() {
        pdoEventBackup = new PickUpDropOffEvent();
        pdoEventBackup.setStartTime(pdoEvent.getStartTime());
        pdoEventBackup.setEndTime(pdoEvent.getEndTime());
        pdoEventBackup.setAssignedByDealerAssociateUUID(pdoEvent.getAssignedByDealerAssociateUUID());
        pdoEventBackup.setDealerAssociateUUID(pdoEvent.getDealerAssociateUUID());
        pdoEventBackup.setRideType(pdoEvent.getRideType());
        pdoEventBackup.setCustomerUUID(pdoEvent.getCustomerUUID());
        pdoEventBackup.setVehicleIdentifiers(pdoEvent.getVehicleIdentifiers());
        pdoEventBackup.setDealerUUID(pdoEvent.getDealerUUID());
        pdoEventBackup.setDealerDepartmentUUID(pdoEvent.getDealerDepartmentUUID());
        pdoEventBackup.setoriginLocationLat(pdoEvent.getoriginLocationLat());
        pdoEventBackup.setoriginLocationLon(pdoEvent.getoriginLocationLon());
        pdoEventBackup.setCustomerSignatureUrl(pdoEvent.getCustomerSignatureUrl());
        pdoEventBackup.setEventUUID(pdoEvent.getEventUUID());
        pdoEventBackup.setCustomerFirstName(pdoEvent.getCustomerFirstName());
        pdoEventBackup.setCustomerLastName(pdoEvent.getCustomerLastName());
        pdoEventBackup.setDealerAssociateFirstName(pdoEvent.getDealerAssociateFirstName());
        pdoEventBackup.setDealerAssociateLastName(pdoEvent.getDealerAssociateLastName());
        pdoEventBackup.setloanerModel(pdoEvent.getloanerModel());
        pdoEventBackup.setcustomerDlVerified(pdoEvent.iscustomerDlVerified());
        pdoEventBackup.setcustomerInsuranceVerified(pdoEvent.iscustomerInsuranceVerified());
        pdoEventBackup.setdestLocationLat(pdoEvent.getdestLocationLat());
        pdoEventBackup.setdestLocationLon(pdoEvent.getdestLocationLon());
        pdoEventBackup.setStatus(pdoEvent.getStatus());
        pdoEventBackup.setloanerVehicleRequired(pdoEvent.isloanerVehicleRequired());
        pdoEventBackup.setoriginAddress(pdoEvent.getoriginAddress());
        pdoEventBackup.setdestinationAddress(pdoEvent.getdestinationAddress());
        pdoEventBackup.setloanerVehicleUuid(pdoEvent.getloanerVehicleUuid());
        pdoEventBackup.setLoanerVehicleInspectionId(pdoEvent.getLoanerVehicleInspectionId());
        pdoEventBackup.setmSwappedLoanerVehicleUuid(pdoEvent.getmSwappedLoanerVehicleUuid());
        pdoEventBackup.setCustomerVehicleInspectionId(pdoEvent.getCustomerVehicleInspectionId());
        pdoEventBackup.setIsValid(pdoEvent.isIsValid());
        pdoEventBackup.setupdatedByDealerAssociateUuid(pdoEvent.getupdatedByDealerAssociateUuid());
        pdoEventBackup.setmServiceAdvisorUUID(pdoEvent.getmServiceAdvisorUUID());
        pdoEventBackup.setmParentEventUUID(pdoEvent.getmParentEventUUID());
        pdoEventBackup.setmOptionalFields(pdoEvent.getmOptionalFields());
        pdoEventBackup.setCreatedDate(pdoEvent.getCreatedDate());
        pdoEventBackup.setmSecondaryDriverUUID(pdoEvent.getmSecondaryDriverUUID());
        pdoEventBackup.setmSecondaryDriverFirstName(pdoEvent.getmSecondaryDriverFirstName());
        pdoEventBackup.setmSecondaryDriverLastName(pdoEvent.getmSecondaryDriverLastName());
        pdoEventBackup.setmInternalRideType(pdoEvent.getmInternalRideType());
        pdoEventBackup.setmSubTrips(pdoEvent.getmSubTrips());
        pdoEventBackup.setServiceAdvisorName(pdoEvent.getServiceAdvisorName());
        pdoEventBackup.setSwappedLoanerDescription(pdoEvent.getSwappedLoanerDescription());
        pdoEventBackup.setmLoanerDescription(pdoEvent.getmLoanerDescription());
        pdoEventBackup.setMustStartBy(pdoEvent.getMustStartBy());

    }


    /**
     * The first call only caches matchingCustomer, with no spinner, no toast and no vehicle view.
     * Later calls show the spinner and then the customer's vehicles.
     */
    public void fetchCustomer(){

        if (!firstCall) {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        }
        vehiclePickUpDropOffService.getPdoCustomerWithVehicles(pdoEvent.getCustomerUUID()).enqueue(new Callback<CustomerWithVehiclesResponse>() {
            @Override
            public void onResponse(Call<CustomerWithVehiclesResponse> call, Response<CustomerWithVehiclesResponse> response) {
                if (!firstCall) {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                }
                if(response.code()==200){

                    if (response.body() != null) {
                        matchingCustomer = response.body().getCustomerWithVehicles();
                        if (!firstCall) {
                            showCustomerVehicle();
                        }
                        // firstCall turns false only after a reply with a body. A failure or empty
                        // body on the first call leaves it true, so the next call is silent again.
                        firstCall = false;
                    }

                    else{
                        if (!firstCall) {
                            Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            firstCall = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerWithVehiclesResponse> call, Throwable t) {

                if (!firstCall) {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    firstCall = false;
                    Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });

    }

    /**
     * Asks for confirmation, then acts on the leg statuses. Every outbound status is tested before
     * any inbound one, so the inbound status decides only when the outbound status matches none of
     * the four listed. Any other combination closes the dialog and does nothing.
     */
    public void moveToNavigation() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetails.this, R.style.myDialog));

        builder.setMessage(getResources().getString(R.string.pdo_startMiscTrip));
        builder.setCancelable(true);
        builder.setPositiveButton(

                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Only an ASSIGNED outbound leg logs a START action before the map opens.
                        // Every other branch opens the map directly.
                        if (OutBoundLegStatus.equalsIgnoreCase("ASSIGNED")){

                            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                            PickupDeliveryAction action = new PickupDeliveryAction();
                            // The timestamp comes from the device clock, formatted as ISO.
                            action.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            action.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                            // The coordinates sent are the event's origin from the snapshot, not
                            // the device's current position.
                            action.setLocationLat(String.valueOf(
                                    pdoEventBackup.getoriginLocationLat()));
                            action.setLocationLon(String.valueOf(
                                    pdoEventBackup.getoriginLocationLon()));
                            action.setSubTripUUID(subTripUUID);

                            //Log the START action at the origin location
                            vehiclePickUpDropOffService.logRideAction(action, pdoEventBackup.getEventUUID(), "START").enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
                                @Override
                                public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {


                                    // A 208 (Already Reported) reply is handled exactly like 200,
                                    // so the map still opens.
                                    if(response.code()==200 || response.code() == 208){
                                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                                        Intent i = new Intent(PdoTripDetails.this, PdoMapView.class);
                                        // The status is changed on the snapshot sent to the map
                                        // only. pdoEvent keeps its old value.
                                        pdoEventBackup.setStatus("READY_TO_DRIVE");
                                        i.putExtra("eventDetails", pdoEventBackup);
                                        if (matchingCustomer != null) {
                                            i.putExtra("matchingCustomer", matchingCustomer);
                                        }
                                        startActivity(i);

                                    }
                                    else {
                                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                        Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {

                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        else if (OutBoundLegStatus.equalsIgnoreCase("READY_TO_DRIVE")){
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Intent i = new Intent(PdoTripDetails.this,PdoMapView.class);
                            i.putExtra("eventDetails",pdoEventBackup);
                            if (matchingCustomer != null) {
                                i.putExtra("matchingCustomer", matchingCustomer);
                            }
                            startActivity(i);
                        }

                        else if (OutBoundLegStatus.equalsIgnoreCase("IN_PROGRESS")){

                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Intent i = new Intent(PdoTripDetails.this,PdoMapView.class);
                            i.putExtra("eventDetails",pdoEventBackup);
                            if (matchingCustomer != null) {
                                i.putExtra("matchingCustomer", matchingCustomer);
                            }
                            // Extra keys are resource strings, so the map view must read them with
                            // the same resources. For example, the rideInProgress key set to true
                            // here.
                            i.putExtra(getResources().getString(R.string.rideInProgress), true);
                            startActivity(i);
                        }

                        else if (OutBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP")){

                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Intent i = new Intent(PdoTripDetails.this,PdoMapView.class);
                            i.putExtra("eventDetails",pdoEventBackup);
                            if (matchingCustomer != null) {
                                i.putExtra("matchingCustomer", matchingCustomer);
                            }
                            i.putExtra(getResources().getString(R.string.pdo_tripEnd), true);
                            startActivity(i);
                        }

                        else if (InBoundLegStatus.equalsIgnoreCase("ASSIGNED")){

                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Intent i = new Intent(PdoTripDetails.this,PdoMapView.class);
                            i.putExtra("eventDetails",pdoEventBackup);
                            if (matchingCustomer != null) {
                                i.putExtra("matchingCustomer", matchingCustomer);
                            }
                            i.putExtra(getResources().getString(R.string.rideInProgress), true);
                            i.putExtra(getResources().getString(R.string.pdo_intentAtDestination), true);

                            startActivity(i);
                        }

                        else if (InBoundLegStatus.equalsIgnoreCase("IN_PROGRESS")){

                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Intent i = new Intent(PdoTripDetails.this,PdoMapView.class);
                            i.putExtra("eventDetails",pdoEventBackup);
                            if (matchingCustomer != null) {
                                i.putExtra("matchingCustomer", matchingCustomer);
                            }
                            i.putExtra(getResources().getString(R.string.rideInProgress), true);
                            i.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted), true);

                            startActivity(i);
                        }

                        else if (InBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP")){

                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Intent i = new Intent(PdoTripDetails.this,PdoMapView.class);
                            i.putExtra("eventDetails",pdoEventBackup);
                            if (matchingCustomer != null) {
                                i.putExtra("matchingCustomer", matchingCustomer);
                            }
                            i.putExtra(getResources().getString(R.string.rideInProgress), true);
                            i.putExtra(getResources().getString(R.string.pdo_tripEnd), true);
                            startActivity(i);
                        }

                        else if (InBoundLegStatus.equalsIgnoreCase("COMPLETED")){

                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetails.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder.setNegativeButton(

                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        // White window background, set after create() and before show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // setCancelable(true) lets the back button dismiss the dialog, but a touch outside does
        // not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * On a granted permission, builds and connects the location client; the connection result
     * comes through onConnected or onConnectionFailed. The spinner is hidden on both paths.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;


            mGoogleApiClient = new GoogleApiClient.Builder(PdoTripDetails.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();


            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            mGoogleApiClient.connect();

        }
        else {
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            // Request code 10 must match the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    10);
        }
    }
}
