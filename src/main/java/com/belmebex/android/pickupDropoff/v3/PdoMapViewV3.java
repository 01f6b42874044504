package com.belmebex.android.pickupDropoff.v3;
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
import com.belmebex.android.dbModels.ThreadViewDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.offlineProcessors.PdoOfflineEventProcessor;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;
import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Map screen for a pickup/drop-off trip. Sets up the screen from the incoming trip data
 * and works out which calling options to show for the customer, dealership and PDM rows.
 */
public class PdoMapViewV3 extends FragmentActivity
        implements
        OnMapReadyCallback,
        LocationListener {

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private static final int PERMISSION_WRITE_STORAGE = 2;
    private static final int REQ_CODE_DRAW_OVER = 111;

    @Inject
    Inbox2Service inbox2Service;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;

    private PickupDeliveryTripEvent pdoEvent;
    private GoogleMap mMap;
    private LatLng mDefaultLocation;
    private Boolean startInboundTrip, inProgressTriggered = false, nearByEventTriggered = false, updateAddress = false, atDestination = false, disableBackBtn = false,
            rideInProgress = false, directionsRequested = false, vehicleModalShown = false, driverAtDestination = false,
            updateSignature = false, skipCustomer = false, updateInspection = false, custInspectionPresent = false, loanerInspectionPresent = false,
            advisorListAvailable = false, updateOrigin = false, tripEnded = false;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationManager locationManager;
    private String provider, url;
    private RelativeLayout parentLayout, mapLayout, pdo_MapProgressBar, signatureParent, vehicleSelector, outboundCallingPanel, outboundCallingHolder;
    private LinearLayout mapSelectionPanel, inboundTripActions, pdoMaptripActions, origin_location_selector, autoCompleteTimer;
    private TextView actionCustName, pdo_address, pdo_map_title, pdo_addLabel, actionCustName_new, pdo_address_new, originAddress;
    private TableRow callDealershipMap, callPdmMap, callCustomerMap, directionsMap,
            inboundComplete, inboundDirections, inboundCancel, callDealershipMap_new, callPdmMap_new, callCustomerMap_new;
    private Button mapArrivedTripBtn, mapCancelTripBtn, gMapsBtn, wazeMapsBtn, confirmVehicleSelection, editOrigin, pdo_editAddress, clearSignBtn, doneSignBtn, pdo_editAddress_new, swipeButton;
    private ImageButton visibiltySwitch, pdo_mapViewbackbtn;
    private MarkerOptions markerOrigin, markerDestination;
    private List<MessageViewData> messageViewData;
    private Double originLat, originLng;
    private File imageFile;
    private ThreadInfo threadInfo;
    private SignatureView signatureView;
    private MatchingCustomer matchingCustomer;
    private Location destinationLocation, dealershipLocation, mLastKnownLocation;
    private Chronometer mapChronometer;
    private Long custInspectionID, loanerInspectionID, dealerID, departmentID;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private FloatingActionButton fabSignatureBtn, fabInspectBtn, fabViewReportBtn, fabInternalNotesBtn;
    private FloatingActionMenu floatingMenu;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private View mapFabWhiteBackground;
    private PickupDeliveryAction pickupDeliveryAction, otherDriverPickupDeliveryAction;
    public GetFloatingIconClick mGetServiceClick;
    private CheckBox custVehChkBox, dealerVehChkBox;
    private CharSequence custPhoneNumbers[], backupCustPhoneList[], inspectionType[], loanerInspectionType[];
    private String originUpdatedAddress = "";

    private int PLACE_PICKER_DEST_REQUEST = 7, PLACE_PICKER_ORIGIN_REQUEST = 657, CUST_VEH_INSPECTION_REQ = 8, LOANER_VEH_INSPECTION_REQ = 9;
    private boolean mLocationPermissionGranted = false, gMapAvailable = false, wazeMapAvailable = false;

    private String str_ride_id = "hello";
    private String custInspectionUUID = "", loanerInspectionUUID = "";

    private PickupDeliveryCallRequest pickupDropOffCallInput;
    private PdoSharedDataV3 pdoSharedData;
    public static boolean isFloatingIconServiceAlive;

    private ThreadViewDataDb threadViewDataOffline;
    private boolean uploadSignature = false, uploadCustInspection = false,
            uploadLoanerInspection = false, autoCompleteTimerDsoEnabled = false;
    private int autoCompleteTimeLimit = 0;

    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null, swappedLoanerVehicle = null;

    private File mImageFolder;
    private String mImageFileName, mapTitle;

    private boolean timerTriggerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo_map_view_v3);


        // The trip event is required: it is dereferenced unconditionally below, starting with the
        // dealer lookup. The boolean extras default to false when absent.
        pdoEvent = (PickupDeliveryTripEvent) getIntent().getSerializableExtra(getString(R.string.pdo_intentEventDetails));
        startInboundTrip = getIntent().getBooleanExtra(getString(R.string.pdo_intentInboundTripStarted), false);
        matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra(getString(R.string.pdo_intentMatchingCustomer));
        tripEnded = getIntent().getBooleanExtra(getString(R.string.pdo_tripEnd), false);
        rideInProgress = getIntent().getBooleanExtra(getString(R.string.rideInProgress), false);
        driverAtDestination = getIntent().getBooleanExtra(getString(R.string.pdo_intentAtDestination), false);

        //inject Dependency
        MyApplication.get(this).getAppComponent().inject(this);

        // Everything below depends on this associate record. The dealer and department IDs, the
        // setup options and the calling-row checks all read it without a null check.
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID());

        // This runs before the views are bound, so it must not touch any view fields.
        if (rideInProgress) {
            setTripState();
        }

        dealerID = dealerAssociateLiteMobileDb.dealer.getTarget().getmId();
        departmentID = dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId();
        // View fields are bound here, so every setText or setVisibility call must come after this
        // line.
        assignViews();

        getAutoCompleteTimerDSO();

        // Missing names fall back per part. A null first name with last name "Smith" gives "No
        // Smith"; both missing gives "No Customer".
        pdo_map_title.setText((pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No")+ " " + (pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer"));

        // An inbound trip centres the map on the event's destination coordinates, and an outbound
        // trip on its origin.
        if (startInboundTrip)
            mDefaultLocation = new LatLng(pdoEvent.getDestLocationLat(), pdoEvent.getDestLocationLon());
        else
            mDefaultLocation = new LatLng(pdoEvent.getOriginLocationLat(), pdoEvent.getOriginLocationLon());


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Intent Filter for getting click event from Floating ActiveTrip Service
        mGetServiceClick = new GetFloatingIconClick();
        IntentFilter filter = new IntentFilter();
        // The receiver reacts only to broadcasts carrying exactly this action string.
        filter.addAction("com.belmebex.android.pickupDropoff.v3.PdoMapViewV3");

        registerReceiver(mGetServiceClick, filter);

        // These are used only as coordinate holders; only latitude and longitude are ever set on
        // them.
        destinationLocation = new Location("");
        dealershipLocation = new Location("");
        // The target is the opposite end from the default map centre: inbound aims at the origin
        // coordinates and outbound at the destination.
        if (startInboundTrip) {
            destinationLocation.setLatitude(pdoEvent.getOriginLocationLat());
            destinationLocation.setLongitude(pdoEvent.getOriginLocationLon());
        } else {
            destinationLocation.setLatitude(pdoEvent.getDestLocationLat());
            destinationLocation.setLongitude(pdoEvent.getDestLocationLon());
        }

        // The dealership point is always the event origin, whatever the trip direction.
        dealershipLocation.setLatitude(pdoEvent.getOriginLocationLat());
        dealershipLocation.setLongitude(pdoEvent.getOriginLocationLon());

        setClickListeners();

        createSignatureFolder();

        setActionLabels();

        // Resuming a trip checks the branches in a fixed order. An ended trip wins over arrival at
        // the destination, which wins over an inbound leg; anything else is a live outbound leg.
        if (rideInProgress) {
            pdoSharedData = new PdoSharedDataV3();
            pdoSharedData.setAtDestination(driverAtDestination);
            pdoSharedData.setInboundTripStarted(startInboundTrip);
            pdoSharedData.setMatchingCustomer(matchingCustomer);
            pdoSharedData.setPickupDeliveryTripEvent(pdoEvent);
            if (tripEnded) {
                mapLayout.setVisibility(View.INVISIBLE);
                // On an ended trip, a MISCELLANEOUS ride is titled OUTBOUND and every other type
                // INBOUND.
                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                    pdo_map_title.setText("OUTBOUND");
                    mapTitle = "OUTBOUND";
                }else {
                    pdo_map_title.setText("INBOUND");
                    mapTitle = "INBOUND";
                }
                swipeButton.setText("END TRIP");
                pdoMaptripActions.setVisibility(View.GONE);
                inboundTripActions.setVisibility(View.GONE);
            } else if (driverAtDestination) {
                // Arrival turns the screen into the inbound leg. The map centre is reset here
                // because it was chosen above from the intent's inbound flag, which may have been
                // false.
                startInboundTrip = true;
                atDestination = false;
                outboundCallingHolder.setVisibility(View.VISIBLE);
                swipeButton.setVisibility(View.VISIBLE);
                mDefaultLocation = new LatLng(pdoEvent.getDestLocationLat(), pdoEvent.getDestLocationLon());
                // This must follow the centre reset so the device lookup sees the
                // destination-based default.
                getDeviceLocation();
                mapLayout.setVisibility(View.VISIBLE);
                pdoMaptripActions.setVisibility(View.GONE);
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            } else if (startInboundTrip) {
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            } else {
                pdo_map_title.setText("OUTBOUND");
                mapTitle = "OUTBOUND";
                if (pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                    mapArrivedTripBtn.setText(getResources().getString(R.string.pdo_ArrivedTrip));
                }
            }
            // The navigation overlay is set up only for a leg still being driven, not for an ended
            // trip or one that has just arrived.
            if (!tripEnded && !driverAtDestination) {
                configureNavigationOverActions();
            }
        } else {
            // Outside a running ride, an inbound start leaves pdoSharedData null. Only a fresh
            // outbound start creates and stores it.
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            }else {
                // A fresh outbound trip is marked READY_TO_DRIVE in the offline status and
                // persisted to the ObjectBox store. Its shared data starts with both the arrival
                // flag and the inbound flag false.
                PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, "READY_TO_DRIVE");
                pdoSharedData = new PdoSharedDataV3();
                pdoSharedData.setAtDestination(false);
                pdoSharedData.setInboundTripStarted(false);
                pdoSharedData.setMatchingCustomer(matchingCustomer);
                pdoSharedData.setPickupDeliveryTripEvent(pdoEvent);
                MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class).put(PdoObjectBoxConverterV3.convertpdoSharedData(pdoSharedData));
            }
        }

        checkTripStatus();

        selectedCustomerVehicle = pdoEvent.getVehicleIdentifiers();
        fetchLoaners();

        checkAvailableCallingOptions();
        getAdvisorLiteList(true, "all");
        //prepare offline internal notes list
        if(Utils.isNetworkAvailable(this)) {
            prepareOfflineInternalNotesList();
        }
        setUpAutoCompleteTimer();
    }


    /**
     * Sets which call rows are visible. Every call row has a "_new" twin and a divider for each,
     * and all four views are always switched together. The customer row needs the
     * driver-to-customer call option enabled for the dealer.
     */
    public void checkAvailableCallingOptions() {
        if (PickupDeliveryV3Utils.checkDso("pickupdropoff.driver_customer.call.enabled", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions)) {
            // If the option is on and a matching customer exists but has no customer record or
            // phone, the rows are left as they currently are rather than hidden.
            if (matchingCustomer != null) {
                if (matchingCustomer.getCustomer() != null && matchingCustomer.getCustomer().getPhone() != null) {
                    callCustomerMap.setVisibility(View.VISIBLE);
                    findViewById(R.id.customerDivider).setVisibility(View.VISIBLE);

                    callCustomerMap_new.setVisibility(View.VISIBLE);
                    findViewById(R.id.customerDivider_new).setVisibility(View.VISIBLE);
                }
            } else {
                callCustomerMap.setVisibility(View.GONE);
                findViewById(R.id.customerDivider).setVisibility(View.GONE);

                callCustomerMap_new.setVisibility(View.GONE);
                findViewById(R.id.customerDivider_new).setVisibility(View.GONE);
            }
        } else {
            callCustomerMap.setVisibility(View.GONE);
            findViewById(R.id.customerDivider).setVisibility(View.GONE);

            callCustomerMap_new.setVisibility(View.GONE);
            findViewById(R.id.customerDivider_new).setVisibility(View.GONE);
        }

        // A null or empty associate UUID hides both the dealership and PDM rows.
        if (dealerAssociateLiteMobileDb.getUuid() != null && !dealerAssociateLiteMobileDb.getUuid().isEmpty()) {
            if (pdoEvent.getServiceAdvisorUUID() != null && !pdoEvent.getServiceAdvisorUUID().isEmpty()) {
                // The dealership row appears only when a service advisor is set and is not the
                // current associate. The comparison ignores case.
                if (!dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(pdoEvent.getServiceAdvisorUUID())) {
                    callDealershipMap.setVisibility(View.VISIBLE);
                    findViewById(R.id.callDealershipDivider).setVisibility(View.VISIBLE);

                    callDealershipMap_new.setVisibility(View.VISIBLE);
                    findViewById(R.id.callDealershipDivider_new).setVisibility(View.VISIBLE);
                } else {
                    callDealershipMap.setVisibility(View.GONE);
                    findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);

                    callDealershipMap_new.setVisibility(View.GONE);
                    findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                }
            } else {
                callDealershipMap.setVisibility(View.GONE);
                findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);

                callDealershipMap_new.setVisibility(View.GONE);
                findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
            }

            if (pdoEvent.getAssignedByDealerAssociateUUID() != null && !pdoEvent.getAssignedByDealerAssociateUUID().isEmpty()) {
                // The PDM row appears only when the assigner is set and is someone other than the
                // current associate. The comparison ignores case.
                if (!pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                    callPdmMap.setVisibility(View.VISIBLE);
                    findViewById(R.id.callPdmDivider).setVisibility(View.VISIBLE);

                    callPdmMap_new.setVisibility(View.VISIBLE);
                    findViewById(R.id.callPdmDivider_new).setVisibility(View.VISIBLE);
                } else {
                    callPdmMap.setVisibility(View.GONE);
                    findViewById(R.id.callPdmDivider).setVisibility(View.GONE);

                    callPdmMap_new.setVisibility(View.GONE);
                    findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
                }
            } else {
                callPdmMap.setVisibility(View.GONE);
                findViewById(R.id.callPdmDivider).setVisibility(View.GONE);

                callPdmMap_new.setVisibility(View.GONE);
                findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
            }
        }
        else {
            callDealershipMap.setVisibility(View.GONE);
            findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);

            callPdmMap.setVisibility(View.GONE);
            findViewById(R.id.callPdmDivider).setVisibility(View.GONE);

            callDealershipMap_new.setVisibility(View.GONE);
            findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);

            callPdmMap_new.setVisibility(View.GONE);
            findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
        }
    }

    /**
     * Receives taps from the floating active-trip icon and returns the user to this screen.
     */
    public class GetFloatingIconClick extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance instead of stacking a
            // second one, so onCreate and its intent extras are not processed again.
            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PdoMapViewV3.this.startActivity(intent1);

            // The title is reset from the current inbound flag, not from the intent, because the
            // relaunch intent carries no extras.
            if (startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
        }
    }

}
