package com.belmebex.android.pickupDropoff;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.ThreadViewDataDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.LoanerVehiclesListResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.PickupDropOffCallInput;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.offlineProcessors.PdoOfflineEventProcessor;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import java.io.File;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

// Pickup and drop-off map screen: reads the trip event from the intent, prepares the trip state
// and location data, and loads loaner vehicles.
public class PdoMapView extends FragmentActivity implements OnMapReadyCallback,
        LocationListener {

    private GoogleMap mMap;
    private Location destinationLocation;
    private Location dealershipLocation;
    private Double originLat, originLng;

    private boolean mLocationPermissionGranted = false;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private static final int PERMISSION_WRITE_STORAGE = 2;
    private static final int REQ_CODE_DRAW_OVER = 111;
    /**
     * This flag is static and public, so it is shared by every instance and any class can change
     * it.
     */
    public static boolean isFloatingIconServiceAlive = false;
    private Location mLastKnownLocation;
    private LocationManager locationManager;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    //View
    private RelativeLayout mapLayout;
    private LatLng mDefaultLocation;
    private ImageButton pdo_mapViewbackbtn,visibiltySwitch;
    private TextView pdo_map_title, pdo_address, actionCustName, pdo_addLabel, originAddress, pdo_address_new, actionCustName_new;
    private Chronometer mapChronometer;
    private Button mapArrivedTripBtn, mapCancelTripBtn, gMapsBtn, wazeMapsBtn, swipeButton, pdo_editAddress, pdo_editAddress_new, editOrigin;
    private TableRow inboundCancel, inboundComplete, inboundDirections, callPdmMap, callDealershipMap, callCustomerMap, directionsMap, callCustomerMap_new, callPdmMap_new, callDealershipMap_new;
    private LinearLayout pdoMaptripActions, inboundTripActions, mapSelectionPanel, origin_location_selector, autoCompleteTimer;
    private RelativeLayout parentLayout,vehicleSelector,outboundCallingPanel;
    private View mapFabWhiteBackground;
    private RelativeLayout pdo_MapProgressBar;
    private boolean gMapAvailable = false, wazeMapAvailable = false;
    private RelativeLayout outboundCallingHolder;

    //Status Flags
    private String str_ride_id = "hello";
    private Boolean startInboundTrip,inProgressTriggered = false, nearByEventTriggered = false,updateAddress = false, atDestination = false,disableBackBtn = false,rideInProgress = false,directionsRequested = false, vehicleModalShown = false, driverAtDestination = false;
    private PdoSharedData pdoSharedData;
    private PickUpDropOffEvent pdoEvent;
    private MatchingCustomer matchingCustomer;

    // General variables
    private String mapTitle, provider;
    private Session session;
    private Long dealerID, departmentID;
    private ThreadViewDataDb threadViewDataOffline;
    private ThreadInfo threadInfo;
    private MarkerOptions markerOrigin, markerDestination;
    private File mImageFolder;
    private File imageFile;
    private String mImageFileName;
    private RelativeLayout signatureParent;
    private Button doneSignBtn;
    private SignatureView signatureView;
    private Button clearSignBtn;
    private Button confirmVehicleSelection;
    private String url;
    private Boolean updateSignature = false;
    private Boolean skipCustomer = false;
    private Boolean tripEnded = false, updateInspection = false, custInspectionPresent = false, loanerInspectionPresent = false, advisorListAvailable = false, updateOrigin = false;
    private FloatingActionMenu floatingMenu;

    private FloatingActionButton fabViewReportBtn, fabInternalNotesBtn, fabInspectBtn, fabSignatureBtn;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private List<MessageViewData> messageViewData;
    private CharSequence[] custPhoneNumbers, backupCustPhoneList;
    private CharSequence[] inspectionType, loanerInspectionType;

    @Inject
    Inbox2Service inbox2Service;
    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    //Directions
    private int PLACE_PICKER_DEST_REQUEST = 7;
    private int PLACE_PICKER_ORIGIN_REQUEST = 657;
    private int CUST_VEH_INSPECTION_REQ = 8;
    private int LOANER_VEH_INSPECTION_REQ = 9;
    private String custInspectionUUID = "", loanerInspectionUUID = "";
    private String originUpdatedAddress = "";

    //PickupDelivery PickUp/Drop-Off
    private PickupDropOffCallInput pickupDropOffCallInput;
    private PickupDeliveryAction pickupDeliveryAction;
    private PickupDeliveryAction otherDriverPickupDeliveryAction;
    private Long custInspectionID, loanerInspectionID;
    public GetFloatingIconClick mGetServiceClick;

    //Vehicle
    private CheckBox custVehChkBox, dealerVehChkBox;
    /**
     * These stay null until set from the event or by the loaner requests. Code reading them must
     * allow for null.
     */
    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null, swappedLoanerVehicle = null;

    private boolean uploadSignature = false, uploadCustInspection = false, uploadLoanerInspection = false;

    private boolean autoCompleteTimerDsoEnabled = false;
    /**
     * Stays 0 unless something else sets it.
     */
    private int autoCompleteTimeLimit = 0;
    private boolean timerTriggerRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo__map_view);

        // Retrieve data from calling activity
        pdoEvent = (PickUpDropOffEvent) getIntent().getSerializableExtra(getString(R.string.pdo_intentEventDetails));
        startInboundTrip = getIntent().getBooleanExtra(getString(R.string.pdo_intentInboundTripStarted),false);
        matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra(getString(R.string.pdo_intentMatchingCustomer));
        tripEnded = getIntent().getBooleanExtra(getString(R.string.pdo_tripEnd),false);
        rideInProgress = getIntent().getBooleanExtra(getString(R.string.rideInProgress),false);
        driverAtDestination = getIntent().getBooleanExtra(getString(R.string.pdo_intentAtDestination),false);

        //Dagger injection
        MyApplication.get(this).getAppComponent().inject(this);
        // If there is no session, the exception is only logged and session stays null for the rest
        // of the activity.
        try {
            session = MyApplication.get(PdoMapView.this).getSession();
        } catch (NoSessionFoundException e) {
            Timber.i(e);
        }

        // The trip state is restored before the views are assigned at 194 and before the dealer
        // IDs are read.
        if (rideInProgress) {
            setTripState();
        }

        dealerID = ((MyApplication) getApplication()).getDealerID();
        departmentID = ((MyApplication) getApplication()).getDealerDepartmentID();

        assignViews();
        // The dealer option flag must be read before setUpAutoCompleteTimer runs at the end of
        // onCreate.
        getAutoCompleteTimerDSO();

        // Missing names fall back to "No" and "Customer". When both are null, the title reads "No
        // Customer".
        String firstName = (pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No") +
                " " +
                (pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer");
        pdo_map_title.setText(firstName);

        //Checking whether the user has started the pickup/drop-off for an inbound trip (TO the ESP) or for an outbound trip (FROM the ESP).
        if(startInboundTrip) {      //Inbound trip
            // pdoEvent must be present in the intent; a missing extra fails here, or earlier when
            // the name is read at 197.
            mDefaultLocation = new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon());   //Update mDefaultLocation at every inbound trip
        }
        else    {                   //Outbound trip
            mDefaultLocation = new LatLng(pdoEvent.getoriginLocationLat(), pdoEvent.getoriginLocationLon());
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(PdoMapView.this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously through onMapReady, so mMap stays null until that
        // callback runs.
        mapFragment.getMapAsync(this);

        //To resume inboundTripPage using floating service after clicking on home button.
        mGetServiceClick = new GetFloatingIconClick();
        // The floating icon brings the screen back by sending a broadcast with exactly this action
        // string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmeBex.android.pickupDropoff.PdoMapView");
        registerReceiver(mGetServiceClick, intentFilter);

        // Setting required info
        destinationLocation = new Location("");
        dealershipLocation = new Location("");
        // An inbound trip heads back to the event's origin, so destinationLocation and
        // dealershipLocation get the same coordinates. An outbound trip heads to the event's
        // destination.
        if(startInboundTrip){
            destinationLocation.setLatitude(pdoEvent.getoriginLocationLat());
            destinationLocation.setLongitude(pdoEvent.getoriginLocationLon());
        }
        else{
            destinationLocation.setLatitude(pdoEvent.getdestLocationLat());
            destinationLocation.setLongitude(pdoEvent.getdestLocationLon());
        }

        dealershipLocation.setLatitude(pdoEvent.getoriginLocationLat());
        dealershipLocation.setLongitude(pdoEvent.getoriginLocationLon());

        setClickListeners();
        createSignatureFolder();

        setActionLabels();
        if(rideInProgress){     // On app resume, restore the trip state

            // On resume, the shared trip state is rebuilt from the intent flags alone and is not
            // written back to the box store in this branch.
            pdoSharedData = new PdoSharedData();
            pdoSharedData.setAtDestination(driverAtDestination);
            pdoSharedData.setInboundTripStarted(startInboundTrip);
            pdoSharedData.setMatchingCustomer(matchingCustomer);
            pdoSharedData.setPickUpDropOffEvent(pdoEvent);

            // An ended trip takes priority over the at-destination and inbound flags, because the
            // branches are checked in this order.
            if(tripEnded){
                mapLayout.setVisibility(View.INVISIBLE);
                // getRideType() must be non-null here. MISCELLANEOUS rides are titled OUTBOUND and
                // every other ride type is titled INBOUND.
                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                    pdo_map_title.setText("OUTBOUND");
                    mapTitle = "OUTBOUND";
                }
                else {
                    pdo_map_title.setText("INBOUND");
                    mapTitle = "INBOUND";
                }
                swipeButton.setText("END TRIP");
                pdoMaptripActions.setVisibility(View.GONE);
                inboundTripActions.setVisibility(View.GONE);
            }
            else if(driverAtDestination){   //Change location of the map to pdoEvent.destLatLng
                // Arriving at the destination turns the rest of the screen into the inbound leg.
                // startInboundTrip is forced to true, and later code and the broadcast receiver
                // read that value instead of the intent extra.
                startInboundTrip = true;
                atDestination = false;
                outboundCallingHolder.setVisibility(View.VISIBLE);
                swipeButton.setVisibility(View.VISIBLE);
                // This overrides the mDefaultLocation chosen earlier in onCreate, so the map
                // centres on the event's destination coordinates.
                mDefaultLocation = new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon());
                getDeviceLocation();
                mapLayout.setVisibility(View.VISIBLE);
                pdoMaptripActions.setVisibility(View.GONE);
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            }
            else if(startInboundTrip){   //Inbound Trip
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            }
            else {      //OutBound Trip
                pdo_map_title.setText("OUTBOUND");
                mapTitle = "OUTBOUND";
                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                    mapArrivedTripBtn.setText(getResources().getString(R.string.pdo_ArrivedTrip));
                }
            }

            // Navigation overlay actions are set up only for trips still under way that have not
            // reached the destination.
            if(!tripEnded && !driverAtDestination){
                configureNavigationOverActions();
            }
        }
        else {      // New trip: outbound trips are saved to the local DB
            if (startInboundTrip) {   //Inbound Trip
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            } else {      //OutBound Trip
                // A new outbound trip is marked READY_TO_DRIVE and its shared state is stored in
                // the local box store. A new inbound trip stores nothing here, so pdoSharedData
                // stays null on that path.
                PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, "READY_TO_DRIVE");
                pdoSharedData = new PdoSharedData();
                pdoSharedData.setAtDestination(false);
                pdoSharedData.setInboundTripStarted(false);
                pdoSharedData.setMatchingCustomer(matchingCustomer);
                pdoSharedData.setPickUpDropOffEvent(pdoEvent);
                MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class).put(PdoObjectBoxConverter.convertpdoSharedData(pdoSharedData));
            }
        }

        checkTripStatus();
        // The customer vehicle comes straight from the event. Loaner vehicles are filled in later,
        // when their requests finish.
        selectedCustomerVehicle = pdoEvent.getVehicleIdentifiers();
        fetchLoaners();
        checkAvailableCallingOptions();
        getAdvisorLiteList(true, "all");

        // Internal notes are prepared only when a network connection is available at creation.
        if(Utils.isNetworkAvailable(this))
            prepareOfflineInternalNotesList();

        setUpAutoCompleteTimer();
    }

    /**
     * Reads the auto-complete trip timer option for the dealer. If there is no session, the option
     * list stays null and is still passed to the check.
     */
    private void getAutoCompleteTimerDSO() {
        List<DealerSetupOption> dealerSetupOptions = null;
        try {
            dealerSetupOptions = MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }

        autoCompleteTimerDsoEnabled = Utils.checkDealerSetupOption(dealerSetupOptions, "pickupdelivery.auto.complete.trip.timer.enable");
    }

    //                                  LOANER
    //    ------------------------------------------------------------------------------------

    public void fetchLoaners()  {

        // Each UUID starts its own asynchronous request, so the loaner and the swapped loaner can
        // be set in either order, or not at all.
        if(pdoEvent.getloanerVehicleUuid() != null)    {
            getLoanerVehicle(pdoEvent.getloanerVehicleUuid(), "loaner");
        }

        if(pdoEvent.getmSwappedLoanerVehicleUuid() != null)    {
            getLoanerVehicle(pdoEvent.getmSwappedLoanerVehicleUuid(), "SwapLoaner");
        }
    }

    /**
     * Fills selectedLoanerVehicle or swappedLoanerVehicle from the first loaner in the response.
     * vehicleType is compared without case, so "SwapLoaner" matches "swapLoaner".
     */
    public void getLoanerVehicle(String loanerUuid, final String vehicleType)    {
        vehiclePickUpDropOffService.getLoanerVehicle(loanerUuid)
                .enqueue(new retrofit2.Callback<LoanerVehiclesListResponse>() {
                    @Override
                    public void onResponse(Call<LoanerVehiclesListResponse> call, Response<LoanerVehiclesListResponse> response) {
                        // Only an HTTP 200 with a non-empty loaner list changes state. Other
                        // codes, empty bodies and failures leave the target field as it was.
                        if (response.code() == 200) {   //Success
                            if(response.body() != null)    {
                                if (response.body().getLoanerList() != null && !response.body().getLoanerList().isEmpty()) {
                                    Vehicle loanerVehicle = new Vehicle();
                                    // Only the first entry of the list is used, even if the
                                    // response holds several loaners.
                                    loanerVehicle.setEstimatedMileage((response.body().getLoanerList().get(0).getLatestMileage()));
                                    loanerVehicle.setVehicleMake((response.body().getLoanerList().get(0).getMake()));
                                    loanerVehicle.setVehicleModel((response.body().getLoanerList().get(0).getModel()));
                                    loanerVehicle.setVehicleYear((response.body().getLoanerList().get(0).getYear()));
                                    loanerVehicle.setVin((response.body().getLoanerList().get(0).getVin()));
                                    if(vehicleType.equalsIgnoreCase("loaner")) {
                                        selectedLoanerVehicle = loanerVehicle;
                                    }
                                    else if(vehicleType.equalsIgnoreCase("swapLoaner")){
                                        swappedLoanerVehicle = loanerVehicle;
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<LoanerVehiclesListResponse> call, Throwable t) {
                        Timber.i(t);
                    }
                });
    }

    //                               PDO LABELS/ACTIONS
    //    ------------------------------------------------------------------------------------
    public void setActionLabels(){
        String firstName = null;
        String lastName = null;

        //Setting action labels
        firstName = pdoEvent.getCustomerFirstName()!=null?pdoEvent.getCustomerFirstName():"No";
        lastName = pdoEvent.getCustomerLastName()!=null?pdoEvent.getCustomerLastName():"Customer";

        // Uses the same "No" / "Customer" fallbacks as the title, so both name labels always
        // match.
        actionCustName.setText(firstName + " " + lastName);
        // The destination address falls back to "Not Available" in both address labels when it is
        // null.
        pdo_address.setText(pdoEvent.getdestinationAddress()!=null?pdoEvent.getdestinationAddress():"Not Available");
        originAddress.setText(pdoEvent.getoriginAddress()!= null ? pdoEvent.getoriginAddress() : "Not Available");
        actionCustName_new.setText(firstName +" "+lastName);
        pdo_address_new.setText(pdoEvent.getdestinationAddress()!=null?pdoEvent.getdestinationAddress():"Not Available");
    }

    //                              OVERLAY SELECTION MENU
    //    ------------------------------------------------------------------------------------
    public class GetFloatingIconClick extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CLEAR_TOP together with SINGLE_TOP brings back the running instance of this activity
            // instead of creating a new one.
            Intent appIntent = new Intent(PdoMapView.this, PdoMapView.class);
            appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |Intent.FLAG_ACTIVITY_SINGLE_TOP
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(appIntent);

            // The title follows the current startInboundTrip field, which may have been changed
            // since onCreate.
            if (startInboundTrip) {     //Inbound Trip
                pdo_map_title.setText("INBOUND");
            } else {      //OutBound Trip
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
        }
    }
}
