package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

        /**
         * pdoEventBackup is the copy made by clonePdoEvent. Navigation uses it, not pdoEvent.
         */
        private PickupDeliveryTripEvent pdoEvent, pdoEventBackup;
        private MatchingCustomer matchingCustomer;
        private FloatingActionMenu floatingMenu;

        private RelativeLayout pdo_TripDetailsProgressBar;
        private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

        private View fabWhiteBackground;


        @Inject
        VehiclePickUpDropOffService vehiclePickUpDropOffService;

        @Inject
        Inbox2Service inbox2Service;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set to true only in getLocationPermission when the permission is already held, and never
     * reset.
     */
    private Boolean mLocationPermissionGranted = false;
    private PendingResult<LocationSettingsResult> result;
    /**
     * Empty rather than null so equalsIgnoreCase in moveToNavigation cannot throw. An empty status
     * matches no branch.
     */
    private String OutBoundLegStatus ="";
    private String InBoundLegStatus ="";
    /**
     * Sent as-is in the START action, so if it is never set, an empty sub-trip UUID goes to the
     * server.
     */
    private String subTripUUID = "";


    /**
     * Runs after getLocationPermission connects the client. Checks the device location settings
     * against a high-accuracy request and reaches the confirmation dialog only when they are
     * already satisfied.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval 30 000 ms, fastest 5 000 ms. These only shape the settings check, since this
        // method requests no updates.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true); //this is the key ingredient

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>()
        {

            @Override
            public void onResult(@NonNull LocationSettingsResult result)
            {
                final Status status = result.getStatus();
                switch (status.getStatusCode())
                {
                    case LocationSettingsStatusCodes.SUCCESS:
                        moveToNavigation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        // Location settings are not satisfied. Show the user a dialog to
                        // upgrade location settings
                        try
                        {
                            // Navigation does not continue from this callback after the user
                            // answers the settings dialog. The answer arrives in onActivityResult
                            // under request code 199, which must stay in step with whatever reads
                            // it.
                            status.startResolutionForResult(PdoTripDetailsV3.this, 199);
                        }
                        catch ( IntentSender.SendIntentException e )
                        {
                            Timber.i(e);
                        }
                        break;
                    // Status codes other than these three fall through with no message and no
                    // navigation.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_locationServiceUnavailable,Toast.LENGTH_SHORT).show();
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });

    }

        /**
         * Shows the spinner while the thread lookup runs. On success openMessageActivity hides it;
         * on an error code or a failure it is hidden here and a toast is shown. A successful
         * response may carry a null body, which openMessageActivity accepts.
         */
        public void getThreadMetaData(Long customerID, Long dealerID, Long departmentID, String userDAID) {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            inbox2Service.getThreadMetaData(null, userDAID, dealerID, departmentID).enqueue(new Callback<ThreadInfo>() {
                @Override
                public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                    if (response.isSuccessful()) {
                        openMessageActivity(response.body(), customerID, departmentID, dealerID);
                    } else {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ThreadInfo> call, Throwable t) {
                    Timber.i(t);
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Builds a Session from the dealer associate, blanks the stored session id and session
         * JSON, and installs the new session app-wide. Then opens the conversation for this event
         * in internal-text-only mode.
         */
        protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long departmentID, Long dealerID) {
            Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);
            Utils.saveSharedPreference(getString(R.string.session_id), "", this);
            Utils.saveSharedPreference("sessionJSON", "", this);
            MyApplication.get(this).setSession(session);

            ThreadViewData threadViewData = new ThreadViewData();
            threadViewData.setCustomerID(null);


            threadViewData.setDealerDepartmentID(departmentID);
            threadViewData.setDealerID(dealerID);

            // Without thread info only dealer and department are set, so the message screen opens
            // with no thread id, owner or customer name.
            if (threadInfo != null) {
                threadViewData.setThreadID(threadInfo.getThreadId());
                threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
                threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
                threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
                threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
                threadViewData.setCustomerName(threadInfo.getCustomerName());

            }

            Intent intent = new Intent(this, MessageViewActivity.class);
            intent.putExtra("threadViewData", threadViewData);
            // pdoEvent must be non-null here, since its customer UUID and the event itself are
            // passed as extras.
            intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
            intent.putExtra("onlyInternalText", true);
            intent.putExtra("pdoEvent",pdoEvent);
            intent.putExtra("pdoV3",true);
            startActivity(intent);

            // Hides the spinner and closes the menu and its white overlay after starting the
            // message screen, so they are gone when the user returns.
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            floatingMenu.close(true);
            fabWhiteBackground.setVisibility(View.GONE);
        }

    /**
     * Copies pdoEvent field by field into pdoEventBackup, the object moveToNavigation logs against
     * and passes to the map. pdoEvent must be set before this runs, and this must run before
     * moveToNavigation, whose branches read pdoEventBackup. A field added to
     * PickupDeliveryTripEvent but not copied here reaches the map as its default value.
     */
    public void clonePdoEvent(){
    pdoEventBackup=new PickupDeliveryTripEvent();
    pdoEventBackup.setAppointmentTime(pdoEvent.getAppointmentTime());
    pdoEventBackup.setAssignedByDealerAssociateUUID(pdoEvent.getAssignedByDealerAssociateUUID());
    pdoEventBackup.setPrimaryDriverUUID(pdoEvent.getPrimaryDriverUUID());
    pdoEventBackup.setRideType(pdoEvent.getRideType());
    pdoEventBackup.setCustomerUUID(pdoEvent.getCustomerUUID());
    pdoEventBackup.setVehicleIdentifiers(pdoEvent.getVehicleIdentifiers());
    pdoEventBackup.setDealerUUID(pdoEvent.getDealerUUID());
    pdoEventBackup.setDealerDepartmentUUID(pdoEvent.getDealerDepartmentUUID());
    pdoEventBackup.setOriginLocationLat(pdoEvent.getOriginLocationLat());
    pdoEventBackup.setOriginLocationLon(pdoEvent.getOriginLocationLon());
    pdoEventBackup.setCustomerSignatureUrl(pdoEvent.getCustomerSignatureUrl());
    pdoEventBackup.setEventUUID(pdoEvent.getEventUUID());
    pdoEventBackup.setCustomerFirstName(pdoEvent.getCustomerFirstName());
    pdoEventBackup.setCustomerLastName(pdoEvent.getCustomerLastName());
    pdoEventBackup.setPrimaryDriverFirstName(pdoEvent.getPrimaryDriverFirstName());
    pdoEventBackup.setPrimaryDriverLastName(pdoEvent.getPrimaryDriverLastName());
    pdoEventBackup.setLoanerModel(pdoEvent.getLoanerModel());
    pdoEventBackup.setCustomerDlVerified(pdoEvent.getCustomerDlVerified());
    pdoEventBackup.setCustomerInsuranceVerified(pdoEvent.getCustomerInsuranceVerified());
    pdoEventBackup.setDestLocationLat(pdoEvent.getDestLocationLat());
    pdoEventBackup.setDestLocationLon(pdoEvent.getDestLocationLon());
    pdoEventBackup.setTripStatus(pdoEvent.getTripStatus());
    pdoEventBackup.setLoanerVehicleRequired(pdoEvent.getLoanerVehicleRequired());
    pdoEventBackup.setOriginAddress(pdoEvent.getOriginAddress());
    pdoEventBackup.setDestinationAddress(pdoEvent.getDestinationAddress());
    pdoEventBackup.setLoanerVehicleUuid(pdoEvent.getLoanerVehicleUuid());
    pdoEventBackup.setLoanerVehicleInspectionId(pdoEvent.getLoanerVehicleInspectionId());
    pdoEventBackup.setSwappedLoanerVehicleUuid(pdoEvent.getSwappedLoanerVehicleUuid());
    pdoEventBackup.setCustomerVehicleInspectionId(pdoEvent.getCustomerVehicleInspectionId());
    pdoEventBackup.setIsValid(pdoEvent.getIsValid());
    pdoEventBackup.setUpdatedByDealerAssociateUuid(pdoEvent.getUpdatedByDealerAssociateUuid());
    pdoEventBackup.setServiceAdvisorUUID(pdoEvent.getServiceAdvisorUUID());
    pdoEventBackup.setParentEventUUID(pdoEvent.getParentEventUUID());
    pdoEventBackup.setOptionalFields(pdoEvent.getOptionalFields());
    pdoEventBackup.setCreatedDate(pdoEvent.getCreatedDate());
    pdoEventBackup.setSecondaryDriverUUID(pdoEvent.getSecondaryDriverUUID());
    pdoEventBackup.setSecondaryDriverFirstName(pdoEvent.getSecondaryDriverFirstName());
    pdoEventBackup.setSecondaryDriverLastName(pdoEvent.getSecondaryDriverLastName());
    pdoEventBackup.setInternalRideType(pdoEvent.getInternalRideType());
    pdoEventBackup.setSubTrips(pdoEvent.getSubTrips());
    pdoEventBackup.setServiceAdvisorName(pdoEvent.getServiceAdvisorName());
    pdoEventBackup.setSwappedLoanerDescription(pdoEvent.getSwappedLoanerDescription());
    pdoEventBackup.setLoanerDescription(pdoEvent.getLoanerDescription());
    pdoEventBackup.setMustStartBy(pdoEvent.getMustStartBy());
    pdoEventBackup.setSendMessageToCustomer(pdoEvent.getSendMessageToCustomer());
    pdoEventBackup.setRoNumber(pdoEvent.getRoNumber());
    pdoEventBackup.setDealerName(pdoEvent.getDealerName());
    pdoEventBackup.setIsDropCar(pdoEvent.getIsDropCar());
    }

    /**
     * If permission is already held, builds a new client and connects it, which leads to
     * onConnected. Otherwise asks for fine location with request code 10, and the answer arrives
     * in onRequestPermissionsResult under that code. The spinner is hidden in both branches
     * because neither waits here.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            mGoogleApiClient.connect();
        } else {
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    10);

        }
    }

    /**
     * Asks for confirmation, then routes by leg status. The outbound leg is checked first. The
     * inbound leg is looked at only when the outbound status matches none of its four values.
     * Matching ignores case. If neither status matches, as with the empty defaults, pressing yes
     * does nothing beyond closing the dialog.
     */
    public void moveToNavigation() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        dialogBuilder.setMessage(getResources().getString(R.string.pdo_startMiscTrip));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only an assigned outbound leg calls the server. It logs a START action at the
                // backup event's origin coordinates and opens the map only after that call
                // succeeds. Every other branch opens the map at once.
                if(OutBoundLegStatus.equalsIgnoreCase("ASSIGNED"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    PickupDeliveryAction pickupDeliveryAction = new PickupDeliveryAction();
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
                    pickupDeliveryAction.setLocationLat(String.valueOf(pdoEventBackup.getOriginLocationLat()));
                    pickupDeliveryAction.setLocationLon(String.valueOf(pdoEventBackup.getOriginLocationLon()));
                    pickupDeliveryAction.setSubTripUUID(subTripUUID);
                    PickupDeliveryLogActionRequest pickupDeliveryLogActionRequest = new PickupDeliveryLogActionRequest();
                    pickupDeliveryLogActionRequest.setPickupDeliveryAction(pickupDeliveryAction);
                    pickupDeliveryLogActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                    pickupDeliveryLogActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
                    vehiclePickUpDropOffService.logRideActionV3(pickupDeliveryLogActionRequest, pdoEventBackup.getEventUUID(), "START").enqueue(new Callback<PickupDeliveryLogActionResponse>() {
                        @Override
                        public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {

                            // Both 200 and 208 count as success, so a START the server reports as
                            // already recorded still moves on to the map. Any other code,
                            // including other 2xx codes, shows the error toast.
                            if(response.code()==200||response.code()==208) {
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                                // The status is set only on the backup copy handed to the map, so
                                // the map starts in the ready state without refetching the event.
                                // pdoEvent keeps its old status.
                                pdoEventBackup.setTripStatus("READY_TO_DRIVE");
                                intent.putExtra("eventDetails", pdoEventBackup);
                                if (matchingCustomer != null)
                                    intent.putExtra("matchingCustomer", matchingCustomer);
                                startActivity(intent);
                            }
                            else{
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else if(OutBoundLegStatus.equalsIgnoreCase("READY_TO_DRIVE"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                    intent.putExtra("eventDetails", pdoEventBackup);
                    if (matchingCustomer != null)
                        intent.putExtra("matchingCustomer", matchingCustomer);
                    startActivity(intent);
                }
                else if(OutBoundLegStatus.equalsIgnoreCase("IN_PROGRESS"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                    intent.putExtra("eventDetails", pdoEventBackup);
                    if (matchingCustomer != null)
                        intent.putExtra("matchingCustomer", matchingCustomer);
                    // Extra keys come from string resources, so the map screen must read the same
                    // resource strings. A changed string value silently drops the flag.
                    intent.putExtra(getResources().getString(R.string.rideInProgress), true);
                    startActivity(intent);
                }
                else if(OutBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                    intent.putExtra("eventDetails", pdoEventBackup);
                    if (matchingCustomer != null)
                        intent.putExtra("matchingCustomer", matchingCustomer);
                    intent.putExtra(getResources().getString(R.string.pdo_tripEnd), true);
                    startActivity(intent);
                }
                else if(InBoundLegStatus.equalsIgnoreCase("ASSIGNED"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                    intent.putExtra("eventDetails", pdoEventBackup);
                    if (matchingCustomer != null)
                        intent.putExtra("matchingCustomer", matchingCustomer);
                    intent.putExtra(getResources().getString(R.string.rideInProgress), true);
                    intent.putExtra(getResources().getString(R.string.pdo_intentAtDestination), true);
                    startActivity(intent);
                }
                else if(InBoundLegStatus.equalsIgnoreCase("IN_PROGRESS"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                    intent.putExtra("eventDetails", pdoEventBackup);
                    if (matchingCustomer != null)
                        intent.putExtra("matchingCustomer", matchingCustomer);                    intent.putExtra(getResources().getString(R.string.rideInProgress), true);
                    intent.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted), true);
                    startActivity(intent);
                }
                else if(InBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
                    intent.putExtra("eventDetails", pdoEventBackup);
                    if (matchingCustomer != null)
                        intent.putExtra("matchingCustomer", matchingCustomer);
                    intent.putExtra(getResources().getString(R.string.rideInProgress), true);
                    intent.putExtra(getResources().getString(R.string.pdo_tripEnd), true);
                    startActivity(intent);
                }
                else if(InBoundLegStatus.equalsIgnoreCase("COMPLETED"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_tripCompleted,Toast.LENGTH_SHORT).show();
                }
                }
        });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialogBuilder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touching outside does not dismiss the dialog, but the back button still does because the
        // builder is cancelable.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

}
