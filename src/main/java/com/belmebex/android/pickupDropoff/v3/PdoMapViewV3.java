/*
 * Runs the driver's map screen for one pickup or drop-off trip event. onCreate reads the event and
 * the trip-phase flags from the intent, finds the signed-in dealer associate for the event's
 * dealer, and lays out the outbound, inbound or trip-ended controls. Trip actions such as
 * START_DRIVING, START, IN_PROGRESS, NEARBY, END_DRIVING, COMPLETE and CANCEL go to
 * logRideActionV3; if the network is down or a call fails, they are queued in a per-event
 * ObjectBox action holder, and that queue is pushed through syncOfflinePdoDataV3 before the next
 * online action. Location updates draw the route, fire the nearby event and can start an
 * auto-complete countdown. Navigation is handed to Google Maps or Waze, with a floating icon
 * service whose broadcast brings this screen back, while the PdoSharedDataV3Db box keeps the phase
 * so a relaunch resumes it.
 */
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

import android.os.Environment;
import android.widget.Toast;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.model.InternalNoteRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import io.objectbox.Box;
import java.util.HashMap;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.CompoundButton;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import java.io.FileOutputStream;
import java.io.IOException;
import io.objectbox.BoxStore;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallResponse;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import java.util.ArrayList;
import android.location.Criteria;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.belmebex.android.BuildConfig;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerByUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.LoanerVehicleListResponse;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryTripEventDb;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionV3;
import com.belmebex.android.utils.DateUtils;
import java.util.Date;
import android.os.SystemClock;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import android.net.Uri;
import android.provider.Settings;
import com.belmebex.android.utils.FloatingOverMapIconServiceV3;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.util.Log;
import android.app.Activity;
import android.support.annotation.RequiresApi;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.PickupDeliveryVehicleOfflineDataDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSignatureV3Db;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.utils.DirectionsParser;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen for a pickup/drop-off trip. Sets up the screen from the incoming trip data
 * and works out which calling options to show for the customer, dealership and PDM rows.
 */
public class PdoMapViewV3 extends FragmentActivity
        implements
        OnMapReadyCallback,
        LocationListener {

    /**
     * Request code for the fine-location permission. onRequestPermissionsResult finishes the whole
     * screen when this request is refused, because the map and trip logic depend on location.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Request code for the storage permission asked by the signature button. A grant opens the
     * signature pad directly from onRequestPermissionsResult, so the driver does not have to tap
     * again.
     */
    private static final int PERMISSION_WRITE_STORAGE = 2;
    /**
     * Request code for the overlay settings screen. onActivityResult continues navigation or the
     * trip start only if the overlay permission is held when the driver returns from settings.
     */
    private static final int REQ_CODE_DRAW_OVER = 111;

    /**
     * The four service fields are filled by the application component's inject call in onCreate;
     * they are null until that call runs, so no request may be made before it.
     */
    @Inject
    Inbox2Service inbox2Service;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;

    /**
     * The trip event this screen works on. It is replaced by fresh server copies in
     * checkVehicleAvailability, fetchPdoEventBranched and fetchOnlyPdoEvent, and its status is
     * advanced locally by convertOfflineTripStatusV3 after each accepted or queued action.
     */
    private PickupDeliveryTripEvent pdoEvent;
    private GoogleMap mMap;
    /**
     * Fallback map point that plotMarkers uses when no device fix is available: the destination
     * side while inbound and the origin side while outbound.
     */
    private LatLng mDefaultLocation;
    /**
     * Trip-phase flags. startInboundTrip is a boxed Boolean with no initializer, so it is null
     * until onCreate sets it from the intent. atDestination marks that the arrive button was used,
     * and tripEnded turns the swipe button into the end-trip confirmation.
     */
    private Boolean startInboundTrip, inProgressTriggered = false, nearByEventTriggered = false, updateAddress = false, atDestination = false, disableBackBtn = false,
            rideInProgress = false, directionsRequested = false, vehicleModalShown = false, driverAtDestination = false,
            updateSignature = false, skipCustomer = false, updateInspection = false, custInspectionPresent = false, loanerInspectionPresent = false,
            advisorListAvailable = false, updateOrigin = false, tripEnded = false;
    /**
     * The fused client supplies the one-shot last known fix, and locationManager supplies
     * continuous updates, which are registered after each fix against the provider chosen in
     * getDeviceLocation.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationManager locationManager;
    /**
     * provider is set by getDeviceLocation. The back, destroy and goTotrips paths stop tracking
     * only when it is non-null. url keeps the last directions request built by plotMarkers.
     */
    private String provider, url;
    private RelativeLayout parentLayout, mapLayout, pdo_MapProgressBar, signatureParent, vehicleSelector, outboundCallingPanel, outboundCallingHolder;
    private LinearLayout mapSelectionPanel, inboundTripActions, pdoMaptripActions, origin_location_selector, autoCompleteTimer;
    private TextView actionCustName, pdo_address, pdo_map_title, pdo_addLabel, actionCustName_new, pdo_address_new, originAddress;
    private TableRow callDealershipMap, callPdmMap, callCustomerMap, directionsMap,
            inboundComplete, inboundDirections, inboundCancel, callDealershipMap_new, callPdmMap_new, callCustomerMap_new;
    private Button mapArrivedTripBtn, mapCancelTripBtn, gMapsBtn, wazeMapsBtn, confirmVehicleSelection, editOrigin, pdo_editAddress, clearSignBtn, doneSignBtn, pdo_editAddress_new, swipeButton;
    private ImageButton visibiltySwitch, pdo_mapViewbackbtn;
    /**
     * Built in plotMarkers. Both positions frame the camera, but only markerDestination is added
     * to the map.
     */
    private MarkerOptions markerOrigin, markerDestination;
    private List<MessageViewData> messageViewData;
    /**
     * Coordinates picked for a changed inbound target. They are read only while updateOrigin is
     * true, by plotMarkers and the two navigation launchers.
     */
    private Double originLat, originLng;
    private File imageFile;
    private ThreadInfo threadInfo;
    private SignatureView signatureView;
    private MatchingCustomer matchingCustomer;
    /**
     * destinationLocation is the point that fires the one-time NEARBY event within 100 m.
     * dealershipLocation is the event origin and drives the auto-complete countdown.
     * mLastKnownLocation is the last fused fix, updated in place by onLocationChanged.
     */
    private Location destinationLocation, dealershipLocation, mLastKnownLocation;
    private Chronometer mapChronometer;
    /**
     * Local WalkaroundData row IDs found by findAvailableReports, plus the dealer and department
     * IDs of the signed-in associate that are used for thread lookups.
     */
    private Long custInspectionID, loanerInspectionID, dealerID, departmentID;
    /**
     * Associate record matched to the event's dealer UUID. Almost every request takes its UUID,
     * session ID, dealer or department from here, so it must be set before any service call in
     * onCreate.
     */
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private FloatingActionButton fabSignatureBtn, fabInspectBtn, fabViewReportBtn, fabInternalNotesBtn;
    private FloatingActionMenu floatingMenu;
    /**
     * Advisor list from getAdvisorLiteList. callDealership and callPdm search it only once
     * advisorListAvailable is true.
     */
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private View mapFabWhiteBackground;
    /**
     * Action object sent with trip calls. changeTripStatus and changeEventStatus rebuild it, and
     * onLocationChanged refreshes its position, altitude, speed and bearing, so a later send
     * carries the newest fix.
     */
    private PickupDeliveryAction pickupDeliveryAction, otherDriverPickupDeliveryAction;
    /**
     * Receiver for the floating icon's broadcast. It is registered in onCreate and unregistered on
     * back, destroy and goTotrips.
     */
    public GetFloatingIconClick mGetServiceClick;
    private CheckBox custVehChkBox, dealerVehChkBox;
    /**
     * custPhoneNumbers holds the display strings and backupCustPhoneList the raw numbers at the
     * same indexes, so the index of the tapped dialog row finds the raw number to dial.
     */
    private CharSequence custPhoneNumbers[], backupCustPhoneList[], inspectionType[], loanerInspectionType[];
    private String originUpdatedAddress = "";

    /**
     * Request codes that route picker and inspection results back into onActivityResult; each must
     * differ from the others and from 1234, 4321 and 111.
     */
    private int PLACE_PICKER_DEST_REQUEST = 7, PLACE_PICKER_ORIGIN_REQUEST = 657, CUST_VEH_INSPECTION_REQ = 8, LOANER_VEH_INSPECTION_REQ = 9;
    /**
     * gMapAvailable and wazeMapAvailable are filled by checkMapsAvailability and read by
     * createFloatingBackButton to choose the navigation app. Both start false.
     */
    private boolean mLocationPermissionGranted = false, gMapAvailable = false, wazeMapAvailable = false;

    /**
     * Passed unchanged to the floating icon service as the RIDE_ID extra.
     */
    private String str_ride_id = "hello";
    /**
     * Inspection UUIDs returned by the inspection screens. findAvailableReports matches local
     * walk-around rows against them.
     */
    private String custInspectionUUID = "", loanerInspectionUUID = "";

    private PickupDeliveryCallRequest pickupDropOffCallInput;
    /**
     * In-memory copy of the shared trip state. saveTripState replaces it, and the inbound-arrival
     * path marks it at destination before persisting it.
     */
    private PdoSharedDataV3 pdoSharedData;
    /**
     * Static, so every instance shares it. This class clears it in onDestroy, goTotrips and the
     * navigation results, and it stops the floating service only when the flag is set.
     */
    public static boolean isFloatingIconServiceAlive;

    /**
     * Thread metadata kept for offline internal notes. prepareOfflineInternalNotesList fills it,
     * and getInternalMessages attaches it to this event's shared row.
     */
    private ThreadViewDataDb threadViewDataOffline;
    /**
     * Pending-work flags read by fetchOnlyPdoEvent after it refreshes the event; each is cleared
     * just before its upload or update starts. autoCompleteTimerDsoEnabled mirrors the dealer
     * option read in getAutoCompleteTimerDSO.
     */
    private boolean uploadSignature = false, uploadCustInspection = false,
            uploadLoanerInspection = false, autoCompleteTimerDsoEnabled = false;
    /**
     * Minutes before an ended trip completes by itself. getBufferTime sets it and falls back to
     * 10.
     */
    private int autoCompleteTimeLimit = 0;

    /**
     * Vehicles handed to the inspection screens: the event's customer vehicle, and the loaner and
     * swap loaner fetched asynchronously by getLoanerVehicle.
     */
    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null, swappedLoanerVehicle = null;

    private File mImageFolder;
    private String mImageFileName, mapTitle;

    /**
     * Set when the near-origin countdown or the immediate END_DRIVING starts, so later location
     * updates do not start another one.
     */
    private boolean timerTriggerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo_map_view_v3);


        // Reads the event and the phase flags from the intent; missing boolean extras default to
        // false. pdoEvent must be present, because almost every following step dereferences it.
        pdoEvent = (PickupDeliveryTripEvent) getIntent().getSerializableExtra(getString(R.string.pdo_intentEventDetails));
        startInboundTrip = getIntent().getBooleanExtra(getString(R.string.pdo_intentInboundTripStarted), false);
        matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra(getString(R.string.pdo_intentMatchingCustomer));
        tripEnded = getIntent().getBooleanExtra(getString(R.string.pdo_tripEnd), false);
        rideInProgress = getIntent().getBooleanExtra(getString(R.string.rideInProgress), false);
        driverAtDestination = getIntent().getBooleanExtra(getString(R.string.pdo_intentAtDestination), false);

        //inject Dependency
        MyApplication.get(this).getAppComponent().inject(this);

        // Finds the associate record for this event's dealer. The dealer and department relations
        // read two lines below must resolve to rows.
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID());

        // For a resumed ride, setTripState re-derives the phase flags from the sub-trip statuses.
        // It runs before the views are bound because it only sets flags or leaves through
        // goTotrips, and onCreate continues after it returns.
        if (rideInProgress) {
            setTripState();
        }

        dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
        departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
        // The views must be bound here, before any of the steps below touches a widget.
        assignViews();

        getAutoCompleteTimerDSO();

        // A missing first or last name is replaced by fixed words, so an event with neither name
        // shows both fallbacks joined by a space.
        pdo_map_title.setText((pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No")+ " " + (pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer"));

        // The fallback map centre is the side where the current leg starts: the destination while
        // inbound and the origin while outbound.
        if (startInboundTrip)
            mDefaultLocation = new LatLng(pdoEvent.getDestLocationLat(), pdoEvent.getDestLocationLon());
        else
            mDefaultLocation = new LatLng(pdoEvent.getOriginLocationLat(), pdoEvent.getOriginLocationLon());


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // The map loads asynchronously. onMapReady then checks the location permission and draws
        // the route.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Intent Filter for getting click event from Floating ActiveTrip Service
        mGetServiceClick = new GetFloatingIconClick();
        // The action string is this class's fully qualified name, so the floating icon's broadcast
        // has to use that same action to reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belmebex.android.pickupDropoff.v3.PdoMapViewV3");

        registerReceiver(mGetServiceClick, filter);

        // Location objects with an empty provider name, used only as targets for the distanceTo
        // checks in onLocationChanged.
        destinationLocation = new Location("");
        dealershipLocation = new Location("");
        // NEARBY is measured to the end of the current leg: the origin while inbound and the
        // destination while outbound.
        if (startInboundTrip) {
            destinationLocation.setLatitude(pdoEvent.getOriginLocationLat());
            destinationLocation.setLongitude(pdoEvent.getOriginLocationLon());
        } else {
            destinationLocation.setLatitude(pdoEvent.getDestLocationLat());
            destinationLocation.setLongitude(pdoEvent.getDestLocationLon());
        }

        dealershipLocation.setLatitude(pdoEvent.getOriginLocationLat());
        dealershipLocation.setLongitude(pdoEvent.getOriginLocationLon());

        // Listeners, the signature folder and the labels all need the views bound above.
        setClickListeners();

        createSignatureFolder();

        setActionLabels();

        // Resumed ride: the shared-state object is rebuilt from the intent flags. The layout is
        // then chosen by phase in this order: trip ended, at destination, inbound, outbound.
        if (rideInProgress) {
            pdoSharedData = new PdoSharedDataV3();
            pdoSharedData.setAtDestination(driverAtDestination);
            pdoSharedData.setInboundTripStarted(startInboundTrip);
            pdoSharedData.setMatchingCustomer(matchingCustomer);
            pdoSharedData.setPickupDeliveryTripEvent(pdoEvent);
            // Trip ended: the map is hidden and only the swipe button remains, relabelled END
            // TRIP. Miscellaneous rides keep the outbound title; all other ride types show the
            // inbound title.
            if (tripEnded) {
                mapLayout.setVisibility(View.INVISIBLE);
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
                startInboundTrip = true;
                atDestination = false;
                outboundCallingHolder.setVisibility(View.VISIBLE);
                swipeButton.setVisibility(View.VISIBLE);
                mDefaultLocation = new LatLng(pdoEvent.getDestLocationLat(), pdoEvent.getDestLocationLon());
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
            // Only the outbound and inbound driving phases swap the map for the trip action rows.
            if (!tripEnded && !driverAtDestination) {
                configureNavigationOverActions();
            }
        } else {
            // Fresh start. An inbound start only shows the origin picker. An outbound start marks
            // the local event READY_TO_DRIVE and stores a new shared-state row, so the phase
            // survives a restart.
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            }else {
                PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, "READY_TO_DRIVE");
                pdoSharedData = new PdoSharedDataV3();
                pdoSharedData.setAtDestination(false);
                pdoSharedData.setInboundTripStarted(false);
                pdoSharedData.setMatchingCustomer(matchingCustomer);
                pdoSharedData.setPickupDeliveryTripEvent(pdoEvent);
                MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class).put(PdoObjectBoxConverterV3.convertpdoSharedData(pdoSharedData));
            }
        }

        // The server checks below run asynchronously. checkTripStatus can leave the screen if the
        // trip is already completed, cancelled or unassigned.
        checkTripStatus();

        // The customer vehicle comes from the event. The loaners arrive later through the
        // callbacks started by fetchLoaners.
        selectedCustomerVehicle = pdoEvent.getVehicleIdentifiers();
        fetchLoaners();

        // The advisor list is prefetched silently (isOnReady true), so a later dealership or
        // assigner call usually needs no extra request.
        checkAvailableCallingOptions();
        getAdvisorLiteList(true, "all");
        //prepare offline internal notes list
        if(Utils.isNetworkAvailable(this)) {
            prepareOfflineInternalNotesList();
        }
        // Restores a running auto-complete countdown for an ended trip; nothing happens unless
        // tripEnded is already true.
        setUpAutoCompleteTimer();
    }


    /**
     * Each calling option is a pair of rows, the panel row and its _new copy, toggled together
     * with their dividers. Customer calls need the dealer option
     * pickupdropoff.driver_customer.call.enabled and a matching customer with a phone list. If the
     * option is on and a customer exists whose phone list is null, those rows keep whatever
     * visibility they had.
     */
    public void checkAvailableCallingOptions() {
        if (PickupDeliveryV3Utils.checkDso("pickupdropoff.driver_customer.call.enabled", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions)) {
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

        // Advisor and assigner rows need the associate's UUID. The dealership rows show only when
        // the event has a service advisor UUID that differs from the driver's own, compared
        // ignoring case.
        if (dealerAssociateLiteMobileDb.getUuid() != null && !dealerAssociateLiteMobileDb.getUuid().isEmpty()) {
            if (pdoEvent.getServiceAdvisorUUID() != null && !pdoEvent.getServiceAdvisorUUID().isEmpty()) {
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

            // The same rule for the assigner: hidden when the event has no assigner or was
            // assigned by this associate.
            if (pdoEvent.getAssignedByDealerAssociateUUID() != null && !pdoEvent.getAssignedByDealerAssociateUUID().isEmpty()) {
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
     * Handles a tap on the floating icon. It relaunches this activity with REORDER_TO_FRONT,
     * CLEAR_TOP and SINGLE_TOP so an existing instance comes forward, then restores the leg title
     * and swaps the map for the trip action rows.
     */
    public class GetFloatingIconClick extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PdoMapViewV3.this.startActivity(intent1);

            if (startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
        }
    }

    /**
     * Fetches the customer's thread metadata, copies it into a ThreadViewDataDb, then chains to
     * getInternalMessages, which stores both against this event. A failed response stops the chain
     * silently. A null body still keeps the dealer and department IDs.
     */
    private void prepareOfflineInternalNotesList() {
        Call<ThreadInfo> threadInfoListCall;

        // The first lookup argument is null, and the customer UUID goes in the second slot.
        threadInfoListCall = inbox2Service.getThreadMetaData(null, pdoEvent.getCustomerUUID(), dealerID, departmentID);
        threadInfoListCall.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    threadInfo = response.body();
                    threadViewDataOffline = new ThreadViewDataDb();
                    threadViewDataOffline.setmCustomerID(null);
                    threadViewDataOffline.setmDealerDepartmentID(departmentID);
                    threadViewDataOffline.setmDealerID(dealerID);
                    if (threadInfo != null) {
                        threadViewDataOffline.setmThreadID(threadInfo.getThreadId());
                        threadViewDataOffline.setmCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
                        threadViewDataOffline.setmAssigneeName(threadInfo.getThreadAssignee());
                        threadViewDataOffline.setmOrderNumber(threadInfo.getLatestRoNumber());
                        threadViewDataOffline.setmOrderStatus(threadInfo.getLatestRoStatus());
                        threadViewDataOffline.setmCustomerName(threadInfo.getCustomerName());
                    }
                    getInternalMessages();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Requests the PDNOTES messages tagged with this event's UUID and created since the event's
     * creation date. The associate's session ID is sent prefixed with kid=.
     */
    public void getInternalMessages() {
        InternalNoteRequest internalNoteRequest = new InternalNoteRequest();
        internalNoteRequest.setCustomerUUID(pdoEvent.getCustomerUUID());
        internalNoteRequest.setStartDate(pdoEvent.getCreatedDate());
        internalNoteRequest.setMessagePurpose("PDNOTES");
        HashMap<String, String> filter = new HashMap<>();
        filter.put("UUID_TYPE", "PICKUPDROPOFF");
        filter.put("UUID", pdoEvent.getEventUUID());
        internalNoteRequest.setFilter(filter);

        multiDealerCustomServices.getInternalMessages("kid=" + dealerAssociateLiteMobileDb.getSessionID(), internalNoteRequest).enqueue(new Callback<List<MessageViewData>>() {
            @Override
            public void onResponse(Call<List<MessageViewData>> call, Response<List<MessageViewData>> response) {
                if (response.code() == 200) {
                    List<PdoSharedDataV3Db> list;

                    messageViewData = response.body();
                    Box<PdoSharedDataV3Db> pdoSharedDataDao = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
                    Box<ThreadViewDataDb>  threadDao = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(ThreadViewDataDb.class);
                    Box<MessageViewDataDb>  messageDao = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(MessageViewDataDb.class);

                    // Only the first shared row whose event UUID matches is updated. Before that,
                    // every stored thread and message row is removed, not only this event's, so
                    // the boxes end up holding this event's notes alone.
                    list = pdoSharedDataDao.getAll();
                    for (PdoSharedDataV3Db obj: list) {
                        if (obj.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {

                            threadDao.removeAll();
                            messageDao.removeAll();

                            obj.threadViewDataDb.setTarget(threadViewDataOffline);

                            PdoObjectBoxConverterV3.convertMessageViewData(messageViewData, obj);

                            pdoSharedDataDao.put(obj);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MessageViewData>> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Re-reads the trip from the server and leaves for the trip list when the first trip's status
     * is COMPLETED, CANCELLED or UNASSIGNED.
     */
    public void checkTripStatus() {
        Call<PickupDeliveryTripsResponse> responseCall;
        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        responseCall = vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(), getTripByTripUUIDRequest);
        responseCall.enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                // With code 200 the body is taken as present, and only the first trip in the list
                // is checked.
                if (response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {
                    PickupDeliveryTripsResponse getTripByTripUUIDResponse = response.body();
                    if(getTripByTripUUIDResponse.getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("COMPLETED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                    else if(getTripByTripUUIDResponse.getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("CANCELLED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                    else if(getTripByTripUUIDResponse.getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("UNASSIGNED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                }
            }

            // A network failure leaves the screen as it is; no retry is made.
            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {

            }

        });
    }

    /**
     * Fills both panels with the same name and destination, using fallback text for null fields.
     * The origin label belongs to the inbound origin picker.
     */
    public void setActionLabels(){
        String lastNameString = pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer";
        actionCustName.setText((pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No") + " " + lastNameString);

        pdo_address.setText(pdoEvent.getDestinationAddress() != null ? pdoEvent.getDestinationAddress() : "Not Available");
        originAddress.setText(pdoEvent.getOriginAddress() != null ? pdoEvent.getOriginAddress() : "Not Available");

        lastNameString = pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer";
        actionCustName_new.setText((pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No") + " " + lastNameString);

        pdo_address_new.setText(pdoEvent.getDestinationAddress() != null ? pdoEvent.getDestinationAddress() : "Not Available");
    }

    /**
     * Builds a nested Pictures folder under external storage for signature images and creates it
     * when missing. If mkdirs fails, the later file write in doneSignBtn fails and shows the error
     * toast.
     */
    private void createSignatureFolder() {
        mImageFolder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                + "Pictures" + File.separator + "mK Inspection" +
                File.separator + "Pictures" + File.separator);
        if (!mImageFolder.exists()) {
            mImageFolder.mkdirs();
        }
    }

    /**
     * Attaches the tick handler that ends the countdown set up by setUpAutoCompleteTimer. The trip
     * is completed at the deadline only if it has ended.
     */
    private void setChronometerTickListener() {
        mapChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Stop once the deadline (the base) is reached, before it the display counts up through
                // negative values such as "-30:00"; complete the trip if it has ended
                if(SystemClock.elapsedRealtime() >= chronometer.getBase()) {
                    mapChronometer.stop();
                    // Resets the display so a tick past the deadline is never left on screen.
                    mapChronometer.setText("00:00");
                    if(tripEnded) {
                        changeTripStatus("COMPLETE");
                    }
                }
            }
        });
    }

    /**
     * Binds every widget field. It must run before setClickListeners and before any visibility
     * change.
     */
    public void assignViews(){
        pdo_map_title = (TextView) findViewById(R.id.pdo_mapView_title);
        pdo_mapViewbackbtn = (ImageButton) findViewById(R.id.pdo_mapViewbackbtn);
        swipeButton = (Button) findViewById(R.id.swipe_btn);
        pdoMaptripActions = (LinearLayout) findViewById(R.id.pdoMaptripActions);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        parentLayout = (RelativeLayout) findViewById(R.id.pdo_mapViewParent);
        pdo_addLabel = (TextView) findViewById(R.id.pdo_addLabel);
        pdo_address = (TextView) findViewById(R.id.pdo_address);
        pdo_address_new = (TextView) findViewById(R.id.pdo_address_new);
        pdo_editAddress = (Button) findViewById(R.id.pdo_editAddress);
        pdo_editAddress_new = (Button) findViewById(R.id.pdo_editAddress_new);
        mapSelectionPanel = (LinearLayout) findViewById(R.id.mapSelectionPanel);
        wazeMapsBtn = (Button) findViewById(R.id.wazeMapsBtn);
        gMapsBtn = (Button) findViewById(R.id.gMapsBtn);
        pdo_MapProgressBar = (RelativeLayout) findViewById(R.id.pdo_MapProgressBar);
        actionCustName = (TextView) findViewById(R.id.actionCustName);
        actionCustName_new = (TextView) findViewById(R.id.actionCustName_new);
        callCustomerMap = (TableRow) findViewById(R.id.callCustomerMap);
        callCustomerMap_new = (TableRow) findViewById(R.id.callCustomerMap_new);
        callDealershipMap = (TableRow) findViewById(R.id.callDealershipMap);
        callDealershipMap_new = (TableRow) findViewById(R.id.callDealershipMap_new);
        callPdmMap = (TableRow) findViewById(R.id.callPdmMap);
        callPdmMap_new = (TableRow) findViewById(R.id.callPdmMap_new);
        directionsMap = (TableRow) findViewById(R.id.directionsMap);
        mapCancelTripBtn = (Button) findViewById(R.id.mapCancelTripBtn);
        mapArrivedTripBtn = (Button) findViewById(R.id.mapArrivedTripBtn);
        vehicleSelector = (RelativeLayout) findViewById(R.id.vehicleSelector);
        custVehChkBox = (CheckBox) findViewById(R.id.custVehChkBox);
        dealerVehChkBox = (CheckBox) findViewById(R.id.dealerVehChkBox);
        confirmVehicleSelection = (Button) findViewById(R.id.confirmVehicleSelection);
        inboundTripActions = (LinearLayout) findViewById(R.id.inboundTripActions);
        inboundDirections = (TableRow) findViewById(R.id.inboundDirections);
        inboundComplete = (TableRow) findViewById(R.id.inboundComplete);
        inboundCancel = (TableRow) findViewById(R.id.inboundCancel);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.mapFloatingMenu);
        fabSignatureBtn = (FloatingActionButton) findViewById(R.id.mapfabSignatureBtn);
        fabInternalNotesBtn = (FloatingActionButton) findViewById(R.id.mapfabInternalNotesBtn);
        fabViewReportBtn = (FloatingActionButton) findViewById(R.id.mapfabViewReportBtn);
        fabInspectBtn = (FloatingActionButton) findViewById(R.id.mapfabInspectBtn);
        signatureParent = (RelativeLayout) findViewById(R.id.mapSignatureParent);
        signatureView = (SignatureView) findViewById(R.id.mapSignature_view);
        clearSignBtn = (Button) findViewById(R.id.mapClearSignBtn);
        doneSignBtn = (Button) findViewById(R.id.mapDoneSignBtn);
        mapFabWhiteBackground = findViewById(R.id.mapFabWhiteBackground);
        origin_location_selector = (LinearLayout) findViewById(R.id.origin_location_selector);
        originAddress = (TextView) findViewById(R.id.originAddress);
        editOrigin = (Button) findViewById(R.id.editOrigin);
        autoCompleteTimer = (LinearLayout) findViewById(R.id.autoCompleteTimer);
        mapChronometer = (Chronometer) findViewById(R.id.mapChronometer);
        visibiltySwitch = (ImageButton) findViewById(R.id.visibiltySwitch);
        outboundCallingPanel = (RelativeLayout) findViewById(R.id.outboundCallingPanel);
        outboundCallingHolder = (RelativeLayout) findViewById(R.id.outboundCallingHolder);
    }


    /**
     * Method is used to set click listeners on widgets
     */
    public void setClickListeners() {

        // Toggles the outbound calling panel and flips the arrow to match: down while the panel is
        // open, up while it is hidden.
        visibiltySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(outboundCallingPanel.getVisibility()==View.VISIBLE) {
                    outboundCallingPanel.setVisibility(View.GONE);
                    visibiltySwitch.setImageResource(R.drawable.up_arrow);
                }
                else{
                    outboundCallingPanel.setVisibility(View.VISIBLE);
                    visibiltySwitch.setImageResource(R.drawable.down_arrow);
                }
            }
        });

        // Most handlers below first close the floating menu and its white backdrop, so the menu
        // does not stay open behind the next dialog or picker. Both the origin row and its edit
        // button open the place picker with the origin request code.
        origin_location_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });

        // Asks only for navigation. directionsRequested makes the later overlay step open the map
        // app directly instead of fetching and starting the trip.
        inboundDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                directionsRequested=true;
                checkMapsAvailability();

            }
        });

        // Sends END_DRIVING for the inbound leg. changeTripStatus picks the inbound sub-trip here
        // because startInboundTrip is true.
        inboundComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeTripStatus("END_DRIVING");
            }
        });

        // Cancelling from the inbound rows clears the offline trip store and sends CANCEL at once,
        // with no confirmation dialog.
        inboundCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                PdoObjectBoxConverterV3.clearOfflinePdoDb();
                changeTripStatus("CANCEL");
            }
        });

        // Both destination edit buttons use the destination picker code. The picked place is saved
        // to the server through updateVehicle.
        pdo_editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        pdo_editAddress_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        // At least one transport checkbox must be ticked. checkVehicleAvailability then re-reads
        // the trip before recording the choice.
        confirmVehicleSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if (custVehChkBox.isChecked() ||
                        dealerVehChkBox.isChecked()) {
                    checkVehicleAvailability();
                } else {
                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_selectVehicle, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The two checkboxes act as a radio pair: ticking one unticks the other, and unticking one
        // leaves both clear.
        custVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if (b) {
                    dealerVehChkBox.setChecked(false);
                }
            }
        });

        dealerVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if (b) {
                    custVehChkBox.setChecked(false);
                }
            }
        });

        // The toolbar back button mirrors onBackPressed. It first closes an open signature pad;
        // otherwise it unregisters the receiver, stops location updates and opens the trip list
        // with fromMap set, without finishing this activity.
        pdo_mapViewbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if (signatureParent.getVisibility() == View.VISIBLE) {
                    signatureParent.setVisibility(View.GONE);
                    signatureView.clearCanvas();
                    pdo_map_title.setText(mapTitle);
                } else {
                    try {
                        unregisterReceiver(mGetServiceClick);
                    }catch(Exception e) {
                        Timber.i(e);
                    }
                    if(provider!=null){
                        onProviderDisabled(provider);
                    }
                    Intent intent = new Intent(PdoMapViewV3.this, NavBarActivity.class);
                    intent.putExtra("fromMap", true);
                    startActivity(intent);
                }
            }
        });

        // The swipe button has two roles chosen by tripEnded: confirm COMPLETE for an ended trip,
        // or confirm starting navigation, which runs the map-app and overlay checks and then
        // fetches and starts the trip.
        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if(tripEnded) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this, R.style.myDialog));
                    builder.setMessage(getResources().getString(R.string.pdo_endTrip));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    changeTripStatus("COMPLETE");
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this, R.style.myDialog));
                    builder.setMessage(getResources().getString(R.string.pdo_startNavigationAlert));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkMapsAvailability();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
                }
            }
        });

        // The chosen app is stored as the default map, so createFloatingBackButton opens it
        // directly next time.
        gMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                Utils.setDefaultMap(PdoMapViewV3.this,"gMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openGMaps(pdoEvent.getTripStatus());
            }
        });

        wazeMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                Utils.setDefaultMap(PdoMapViewV3.this,"wazeMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openWazeMaps(pdoEvent.getTripStatus());
            }
        });

        // Both customer rows open the same phone-number picker.
        callCustomerMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        callCustomerMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        // The dealership and assigner rows call straight away and do not close the floating menu
        // first.
        callDealershipMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDealership();
            }
        });

        callDealershipMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDealership();
            }
        });

        callPdmMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPdm();
            }
        });

        callPdmMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPdm();
            }
        });

        directionsMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                directionsRequested=true;
                checkMapsAvailability();
            }
        });

        // Outbound cancel asks first. Yes clears the offline trip store and sends CANCEL; No only
        // dismisses the dialog.
        mapCancelTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this, R.style.myDialog));
                builder.setMessage(getResources().getString(R.string.pdo_cancelAlert));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                PdoObjectBoxConverterV3.clearOfflinePdoDb();
                                changeTripStatus("CANCEL");
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                alert11.setCanceledOnTouchOutside(false);
                alert11.show();
            }
        });

        // Arrival sets atDestination, which the result handlers use to pick the at-destination
        // layout. Miscellaneous rides send END_DRIVING; other rides send COMPLETE, and with
        // atDestination set that result switches the screen to the inbound leg. getDeviceLocation
        // starts a new fix, but changeTripStatus reads the fix already stored.
        mapArrivedTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeviceLocation();
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                atDestination=true;

                if (pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                    changeTripStatus("END_DRIVING");
                } else {
                    changeTripStatus("COMPLETE");
                }

            }
        });

        fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drawing a signature needs WRITE_EXTERNAL_STORAGE. Without it this tap only sends
                // the request. The pad opens only when the permission is already
                // held at tap time.
                if (ContextCompat.checkSelfPermission(PdoMapViewV3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PdoMapViewV3.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_STORAGE);
                } else {
                    signatureParent.setVisibility(View.VISIBLE);
                    mapTitle=pdo_map_title.getText().toString();
                    pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

            }
        });

        // Internal notes need a customer UUID. Online, the thread metadata is fetched and the
        // notes screen opens in V3 mode; offline, the stored thread data is passed with
        // offlineMode set.
        fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pdoEvent.getCustomerUUID() == null) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                } else {
                    if(Utils.isNetworkAvailable(PdoMapViewV3.this)){
                        getThreadMetaData(null, dealerID, departmentID, pdoEvent.getCustomerUUID());
                    } else {
                        // Offline: use the thread data stored locally for this event
                        Intent intent ;
                        ThreadViewData threadViewData = null;
                        BoxStore boxStore = MyApplication.get(PdoMapViewV3.this).getBoxStore();
                        // Scans the PdoSharedDataDb box. The last row whose event matches supplies
                        // the thread data, and null is passed when no row matches.
                        for(PdoSharedDataDb pdoSharedDataDb: boxStore.boxFor(PdoSharedDataDb.class).getAll()) {
                            if(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                                threadViewData = PdoObjectBoxConverter.reverseConvertThreadViewData(pdoSharedDataDb.threadViewDataDb.getTarget());
                            }
                        }

                        intent = new Intent(PdoMapViewV3.this, MessageViewActivity.class);
                        intent.putExtra("threadViewData", threadViewData);
                        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
                        intent.putExtra("onlyInternalText",true);
                        intent.putExtra("pdoEvent",pdoEvent);
                        intent.putExtra("offlineMode",true);
                        intent.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
                        startActivity(intent);
                    }
                }
            }
        });

        clearSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView.clearCanvas();
            }
        });

        doneSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty pad is rejected before anything is written to storage.
                if (signatureView.isBitmapEmpty()) {
                    Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.pdo_noSignature), Toast.LENGTH_SHORT).show();
                } else {
                    pdo_MapProgressBar.setVisibility(View.VISIBLE);
                    Bitmap bitmap = signatureView.getSignatureBitmap();
                    FileOutputStream fout = null;
                    try {
                        final String IMAGE_FILE_PREFIX = "pdoSignature";
                        // The file is named pdoSignature_ + randomAlphaNumeric(6) + .jpg inside
                        // mImageFolder. mImageFolder must be non-null here, otherwise the
                        // NullPointerException lands in the catch below and an error is shown.
                        imageFile = new File(mImageFolder.getAbsolutePath() + File.separator + IMAGE_FILE_PREFIX + "_" + randomAlphaNumeric(6) + ".jpg");
                        mImageFileName = imageFile.getAbsolutePath();
                        fout = new FileOutputStream(mImageFileName);
                        // Writes a JPEG at quality 100. The finally block flushes and closes the
                        // stream whether or not the write succeeded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    } catch (Exception e) {
                        Timber.i(e);
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        return;
                    } finally {
                        try {
                            if (fout != null) {
                                fout.flush();
                                fout.close();
                            }
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                    }
                    // Save errors above end the handler, so these two steps run only after the
                    // file was written.
                    uploadSignature=true;
                    // fetchOnlyPdoEvent refreshes the event first and then uploads, so the
                    // signature URL lands on the newest copy. Offline it goes straight to the
                    // upload path, which queues the file.
                    fetchOnlyPdoEvent(null);
                }
            }
        });

        fabInspectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                // Inspections need Android 5.0, API 21, or later; older devices only get the
                // notice dialog.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    showAndroid5Dialog();
                } else {
                    showInspectionOptions();
                }
            }
        });

        fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                findAvailableReports();
            }
        });

        // The white backdrop follows the menu's open state. Tapping the backdrop closes the menu.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if(opened) {
                    mapFabWhiteBackground.setVisibility(View.VISIBLE);
                } else {
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });

        mapFabWhiteBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Back first closes an open signature pad and restores the title. Otherwise it unregisters the
     * receiver, logging the exception a second unregister throws, stops location updates and opens
     * the trip list. super.onBackPressed is not called, so the screen is not finished here.
     */
    @Override
    public void onBackPressed() {
        if (signatureParent.getVisibility() == View.VISIBLE) {
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            pdo_map_title.setText(mapTitle);
        } else {
            Intent s;
            try {
                unregisterReceiver(mGetServiceClick);
            }catch(Exception e){
                Timber.i(e);
            }finally {
                if(provider != null) {
                    onProviderDisabled(provider);
                }
                s = new Intent(PdoMapViewV3.this, NavBarActivity.class);
                s.putExtra("fromMap",true);
                startActivity(s);
            }
        }
    }

    /**
     * After super.onDestroy, location and receiver cleanup share one try block. If the receiver
     * was already unregistered, the exception skips the reset of isFloatingIconServiceAlive.
     * finish is then called in finally.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(provider != null) {
                onProviderDisabled(provider);
            }
            unregisterReceiver(mGetServiceClick);
            isFloatingIconServiceAlive = false;
        }catch(Exception e){
            Timber.i(e);
        } finally {
            finish();
        }
    }

    /**
     * Opens the internal-notes chat for this event. The session is rebuilt from the associate
     * record and set on the application, while the saved session ID and session JSON preferences
     * are blanked. Thread fields are copied only when metadata arrived, and the customer ID is set
     * to null.
     */
    protected void openMessageActivity(ThreadInfo threadInfo, Long custId, Long deptId, Long dealerId) {
        Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);

        Utils.saveSharedPreference(getString(R.string.session_id), "", PdoMapViewV3.this);
        Utils.saveSharedPreference("sessionJSON", "", PdoMapViewV3.this);

        MyApplication.get(PdoMapViewV3.this).setSession(session);

        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(deptId);
        threadViewData.setDealerID(dealerId);
        if(threadInfo!=null){
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        Intent messageViewActivity = new Intent(PdoMapViewV3.this, MessageViewActivity.class);
        messageViewActivity.putExtra("threadViewData", threadViewData);
        messageViewActivity.putExtra("custUUID", pdoEvent.getCustomerUUID());
        messageViewActivity.putExtra("onlyInternalText", true);
        messageViewActivity.putExtra("pdoEvent", pdoEvent);
        messageViewActivity.putExtra("dealerUUID", dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        messageViewActivity.putExtra("pdoV3", true);
        startActivity(messageViewActivity);
        pdo_MapProgressBar.setVisibility(View.GONE);
        floatingMenu.close(true);
        mapFabWhiteBackground.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and looks up thread metadata; success opens the notes screen, and any
     * failure hides the spinner and shows an error. The last argument goes in the lookup's second
     * slot, and the notes button passes the customer UUID there.
     */
    public void getThreadMetaData(Long customerID, Long dealerID, Long  departmentID, String dealerAssociateUUID){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        Call<ThreadInfo> call = inbox2Service.getThreadMetaData(null, dealerAssociateUUID, dealerID, departmentID);
        call.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if(response.isSuccessful()){
                    openMessageActivity(response.body(), customerID, departmentID, dealerID);
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the dealer's advisor list. With isOnReady true it is a silent prefetch. With false it
     * shows the spinner and, on success, repeats the call that was waiting for the list: callAdv
     * for the dealership or callPdm for the assigner.
     */
    public void getAdvisorLiteList(boolean isOnReady, String userSelection) {
        if (!isOnReady) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
        }
        Call<ServiceAdvisorListResponse> call = multiDealerCustomServices.getAdvisorLiteList("kid=" + dealerAssociateLiteMobileDb.getSessionID());
        call.enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.code() == 200) {
                    dealerAssociateLiteExtended = new ArrayList<>();
                    dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    advisorListAvailable = true;
                    if (!isOnReady) {
                        if(userSelection.equalsIgnoreCase("callAdv")){
                            callDealership();
                        } else if(userSelection.equalsIgnoreCase("callPdm")){
                            callPdm();
                        }
                        pdo_MapProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // Once a list has loaded, a later non-200 response changes nothing, and the
                    // old list stays in use.
                    if (!advisorListAvailable) {
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        if (!isOnReady)
                            Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                if (!isOnReady) {
                    Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * Finds the event's assigner in the advisor list and asks the server to place a call using the
     * driver's number and the assigner's phone. Without a list, it loads one and comes back here.
     * If no entry matches, it only hides the spinner.
     */
    public void callPdm() {
        if (advisorListAvailable) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            for (DealerAssociateLiteExtended extended : dealerAssociateLiteExtended) {
                // The assigner UUID must be non-null here; the assigner rows are shown only when
                // it is set.
                if (pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(extended.getDealerAssociateUUID())) {
                    if (extended.getPhoneNumber() == null ||
                            extended.getPhoneNumber().isEmpty()) {
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_noPdmNumber, Toast.LENGTH_SHORT).show();
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        return;
                    } else {
                        String advisorPhoneNumber = extended.getPhoneNumber();
                        String advNumber = PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb);
                        placeCallToPdm(advNumber, advisorPhoneNumber);
                        return;
                    }
                }
            }
            pdo_MapProgressBar.setVisibility(View.GONE);
        } else {
            getAdvisorLiteList(false, "callPdm");
        }
    }
    /**
     * The request reuses the customer fields for the assigner: customerUUID carries the assigner's
     * UUID and customerNumber the assigner's phone. advisorNumber is the driver's number, which
     * the success toast names.
     */
    public void placeCallToPdm(String advNumber, String custNumber) {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            pickupDropOffCallInput = new PickupDeliveryCallRequest();
            pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
            pickupDropOffCallInput.setCustomerNumber(custNumber);
            pickupDropOffCallInput.setAdvisorNumber(advNumber);
            pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
            pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

            Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToPdmV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
            call.enqueue(new Callback<PickupDeliveryCallResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String msg = "You will receive a call on the number " + advNumber + ", shortly.";
                        Toast.makeText(PdoMapViewV3.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callPdm but for the event's service advisor. The network is checked before the
     * list is used, and a null or an empty phone both give the no-number message.
     */
    public void callDealership() {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            if (advisorListAvailable) {
                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                for (DealerAssociateLiteExtended extended : dealerAssociateLiteExtended) {
                    if (pdoEvent.getServiceAdvisorUUID().equalsIgnoreCase(extended.getDealerAssociateUUID())) {

                        if (extended.getPhoneNumber() == null) {
                            Toast.makeText(PdoMapViewV3.this, R.string.pdo_noSaPhoneNumber, Toast.LENGTH_SHORT).show();
                            pdo_MapProgressBar.setVisibility(View.GONE);
                            return;
                        } else {
                            if (!extended.getPhoneNumber().isEmpty()) {
                                String advisorPhoneNumber = extended.getPhoneNumber();
                                String advNumber = PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb);
                                placeCallToAdvisor(advNumber, advisorPhoneNumber);
                                return;
                            } else {
                                Toast.makeText(PdoMapViewV3.this, R.string.pdo_noSaPhoneNumber, Toast.LENGTH_SHORT).show();
                                pdo_MapProgressBar.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }
                }
                pdo_MapProgressBar.setVisibility(View.GONE);
            } else {
                getAdvisorLiteList(false, "callAdv");
            }
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request shape as placeCallToPdm, with the service advisor's UUID and phone in the
     * customer fields and the event UUID passed with the request.
     */
    public void placeCallToAdvisor(String advNumber, String custNumber) {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            pickupDropOffCallInput = new PickupDeliveryCallRequest();
            pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getServiceAdvisorUUID());
            pickupDropOffCallInput.setCustomerNumber(custNumber);
            pickupDropOffCallInput.setAdvisorNumber(advNumber);
            pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
            pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

            Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToAdvisorV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
            call.enqueue(new Callback<PickupDeliveryCallResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String msg = "You will receive a call on the number " + advNumber + ", shortly.";
                        Toast.makeText(PdoMapViewV3.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the matching customer's phones, formatted, and calls the one tapped. matchingCustomer
     * and its customer must be non-null. An empty phone list, or a driver without a text number,
     * stops with a message.
     */
    public void callCustomer() {
        List<CharSequence> phoneNumberList = new ArrayList<>();
        List<CharSequence> backupList = new ArrayList<>();
        if (matchingCustomer.getCustomer().getPhone() != null) {
            if (matchingCustomer.getCustomer().getPhone().size() == 0) {
                Toast.makeText(PdoMapViewV3.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
            } else {
                // The driver needs a non-empty text number before any customer number is offered.
                if (dealerAssociateLiteMobileDb.getTextNumber() != null) {
                    if (!dealerAssociateLiteMobileDb.getTextNumber().isEmpty()) {
                        for (Phone number : matchingCustomer.getCustomer().getPhone()) {
                            String formattedPhoneNumber = formatPhoneNumber(number.getPhoneNumber());
                            phoneNumberList.add(formattedPhoneNumber);
                            backupList.add(number.getPhoneNumber());
                        }
                        custPhoneNumbers = phoneNumberList.toArray(new CharSequence[phoneNumberList.size()]);
                        backupCustPhoneList = backupList.toArray(new CharSequence[backupList.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(PdoMapViewV3.this);
                        builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
                        builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The raw number at the tapped index is sent, not the formatted
                                // text shown in the list.
                                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                                placeCallToCustomer(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb),
                                            String.valueOf(backupCustPhoneList[which]));
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(PdoMapViewV3.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a call between the driver and the chosen customer number. A successful request
     * shows nothing; only a non-200 code, a failure or a missing network gives feedback.
     */
    public void placeCallToCustomer(String advNumber, String custNumber) {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            pickupDropOffCallInput = new PickupDeliveryCallRequest();
            pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
            pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
            pickupDropOffCallInput.setCustomerNumber(custNumber);
            pickupDropOffCallInput.setAdvisorNumber(advNumber);
            pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
            pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

            Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToCustomerV3(pickupDropOffCallInput);
            call.enqueue(new Callback<PickupDeliveryCallResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() != 200) {
                        Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    // Formats a stored number such as "+1XXXXXXXXXX" as "(XXX) XXX-XXXX".
    public String formatPhoneNumber(String number) {
        // The number needs at least 12 characters, or substring throws. For example,
        // "+15551234567" splits into 555, 123 and 4567 and returns "(555) 123-4567".
        String firstpart = number.substring(2, 5);
        String secondpart = number.substring(5, 8);
        String thirdpart = number.substring(8, 12);
        String formattedPhoneNumber = "("+ firstpart + ") " + secondpart + "-" + thirdpart;
        return  formattedPhoneNumber;
    }

    /*Class for requesting Google Maps for directions on pdoEvent location*/
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {

        /**
         * Fetches the directions JSON off the main thread. An IOException leaves the empty string,
         * which TaskParser turns into the directions-unavailable message.
         */
        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            try {
                responseString = requestDirection(strings[0]);
            } catch (IOException e) {
                Timber.i(e);
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //Parse json here
            TaskParser taskParser = new TaskParser();
            // Parsing runs in a second background task, and its onPostExecute draws the polyline
            // on the main thread.
            taskParser.execute(s);
        }
    }

    /*Method to find the inspection Ids of a particular pdoEvent from the local Db*/
    public void findAvailableReports() {
        // Matches local walk-around rows to this trip's inspections, using the actual inspection
        // ID or, when that is null, the offline ID. The found flags and row IDs stay set from
        // earlier calls, and the report screen receives whichever IDs were found.
        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);

        // An empty walk-around box means no reports, so the screen does not open.
        if (walkaroundDataBox.getAll().size() == 0) {

            Toast.makeText(PdoMapViewV3.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
            return;
        } else {
            List<WalkaroundData> walkaroundDatas = walkaroundDataBox.getAll();
            String actualInspectionId = "";
            // The loop stops early once both inspections are found; until then a later matching
            // row overwrites an earlier ID.
            for (WalkaroundData walkaroundData : walkaroundDatas) {
                if (walkaroundData.getActualInspectionID() != null) {
                    actualInspectionId = walkaroundData.getActualInspectionID();
                } else {
                    actualInspectionId = walkaroundData.getOfflineInspectionID();
                }
                if (actualInspectionId.equalsIgnoreCase(custInspectionUUID)) {
                    custInspectionID = walkaroundData.getId();
                    custInspectionPresent = true;
                }
                if (actualInspectionId.equalsIgnoreCase(loanerInspectionUUID)) {
                    loanerInspectionID = walkaroundData.getId();
                    loanerInspectionPresent = true;
                }
                if (custInspectionPresent && loanerInspectionPresent) {
                    break;
                }

            }
            // If neither inspection matched, the no-reports message is shown and the report screen
            // does not open.
            if (!custInspectionPresent && !loanerInspectionPresent) {

                Toast.makeText(PdoMapViewV3.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent toInspectionReport = new Intent(PdoMapViewV3.this, PdoInspectionReportV3.class);
            toInspectionReport.putExtra("pdoEvent", pdoEvent);
            if (custInspectionPresent) {
                toInspectionReport.putExtra("custInspectionID", custInspectionID);

            }
            if (loanerInspectionPresent) {
                toInspectionReport.putExtra("loanerInspectionID", loanerInspectionID);
            }
            startActivity(toInspectionReport);

        }
    }

    /*Method to fetch the loaner vehicle or loanerSwap vehicle if ride type is loaner swap*/
    public void fetchLoaners() {
        // The loaner and swap loaner are requested independently. Each arrives asynchronously, so
        // an inspection screen gets the vehicle only if its reply has come back.
        if (pdoEvent.getLoanerVehicleUuid() != null) {
            getLoanerVehicle(pdoEvent.getLoanerVehicleUuid(), "loaner");
        }
        if (pdoEvent.getSwappedLoanerVehicleUuid() != null) {
            getLoanerVehicle(pdoEvent.getSwappedLoanerVehicleUuid(), "SwapLoaner");
        }
    }

    /*Method to fetch loaner vehicle from server */
    public void getLoanerVehicle(String loanerVehicleUUID, String loanerType) {

        // Only the first loaner returned is used; its mileage, make, model, year and VIN are
        // copied into a Vehicle. loanerType "loaner" fills selectedLoanerVehicle and "swapLoaner",
        // in any case, fills swappedLoanerVehicle. Any other value drops the result.
        GetLoanerByUUIDRequest getLoaner = new GetLoanerByUUIDRequest();
        getLoaner.setUuid(loanerVehicleUUID);
        getLoaner.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.getLoanerVehicleV3(getLoaner).enqueue(new retrofit2.Callback<LoanerVehicleListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehicleListResponse> call, Response<LoanerVehicleListResponse> response) {
                if (response.code() == 200 && response.body() != null && response.body().getLoanerList() != null && !response.body().getLoanerList().isEmpty()) {
                    Vehicle loaner = new Vehicle();
                    loaner.setEstimatedMileage(response.body().getLoanerList().get(0).getLatestMileage());
                    loaner.setVehicleMake(response.body().getLoanerList().get(0).getMake());
                    loaner.setVehicleModel(response.body().getLoanerList().get(0).getModel());
                    loaner.setVehicleYear(response.body().getLoanerList().get(0).getYear());
                    loaner.setVin(response.body().getLoanerList().get(0).getVin());
                    if (loanerType.equalsIgnoreCase("loaner")) {
                        selectedLoanerVehicle = loaner;
                    } else if (loanerType.equalsIgnoreCase("swapLoaner")) {
                        swappedLoanerVehicle = loaner;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoanerVehicleListResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /*Method to show options for inspections to take for customer and loaner*/
    public void showInspectionOptions() {

        // Row 0 inspects the customer vehicle through a VIN scan screen, and row 1 the loaner
        // through the camera screen. LOANER_SWAP rides get a second choice between the loaner and
        // the swapped loaner. A known vehicle is passed as vehicleIdentifier, and results come
        // back under CUST_VEH_INSPECTION_REQ or LOANER_VEH_INSPECTION_REQ.
        List<CharSequence> charList = new ArrayList<>();
        charList.add(getResources().getString(R.string.pdo_customerVehicle));
        charList.add(getResources().getString(R.string.pdo_LoanerVehicle));

        final AlertDialog.Builder builderSimple = new AlertDialog.Builder(PdoMapViewV3.this);

        builderSimple.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
        inspectionType = charList.toArray(new CharSequence[charList.size()]);
        builderSimple.setItems(inspectionType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int num) {

                // skipCustomer becomes true when there is no matching customer and stays true for
                // later inspections on this screen.
                if (matchingCustomer == null) {
                    skipCustomer = true;
                }
                if (num == 0) {

                    Intent toWalkaround;
                    // Which VIN scan screen opens depends on the build's application ID.
                    if (!BuildConfig.APPLICATION_ID.contains("com.connect.android.app")) {
                        toWalkaround = new Intent(PdoMapViewV3.this, VinScanHereV3.class);
                    } else {
                        toWalkaround = new Intent(PdoMapViewV3.this, VinScanNativeV3.class);
                    }
                    toWalkaround.putExtra("pdoMatchingCustomer", matchingCustomer);
                    toWalkaround.putExtra("skipCustomer", skipCustomer);
                    toWalkaround.putExtra("fromPdo", true);
                    toWalkaround.putExtra("frompdoMap", true);
                    toWalkaround.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                    // The request code is the same with or without a vehicle; only the
                    // vehicleIdentifier extra differs.
                    if (selectedCustomerVehicle == null) {
                        startActivityForResult(toWalkaround, CUST_VEH_INSPECTION_REQ);
                    } else {
                        toWalkaround.putExtra("vehicleIdentifier", selectedCustomerVehicle);

                        startActivityForResult(toWalkaround, CUST_VEH_INSPECTION_REQ);
                    }

                } else if (num == 1) {

                    // Only LOANER_SWAP rides ask which loaner to inspect; other rides go straight
                    // to the loaner camera.
                    if (pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP")) {

                        List<CharSequence> charList = new ArrayList<>();
                        charList.add(getResources().getString(R.string.pdo_LoanerVehicle));
                        charList.add(getResources().getString(R.string.pdo_LoanerSwapVeh));

                        final AlertDialog.Builder builderSimple = new AlertDialog.Builder(PdoMapViewV3.this);

                        builderSimple.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
                        loanerInspectionType = charList.toArray(new CharSequence[charList.size()]);
                        builderSimple.setItems(loanerInspectionType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int num) {

                                if (num == 0) {

                                    Intent toLoanerInspect = new Intent(PdoMapViewV3.this, CameraActivityV3.class);

                                    toLoanerInspect.putExtra("matchingCustomer", matchingCustomer);
                                    toLoanerInspect.putExtra("inspectLoaner", true);
                                    toLoanerInspect.putExtra("skipCustomer", skipCustomer);
                                    toLoanerInspect.putExtra("fromPdo", true);
                                    toLoanerInspect.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                                    if (selectedLoanerVehicle == null) {
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    } else {
                                        toLoanerInspect.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    }

                                } else if (num == 1) {

                                    Intent toLoanerInspect = new Intent(PdoMapViewV3.this, CameraActivityV3.class);

                                    toLoanerInspect.putExtra("matchingCustomer", matchingCustomer);
                                    toLoanerInspect.putExtra("inspectLoaner", true);
                                    toLoanerInspect.putExtra("fromPdo", true);
                                    toLoanerInspect.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                                    if (swappedLoanerVehicle == null) {
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    } else {
                                        toLoanerInspect.putExtra("vehicleIdentifier", swappedLoanerVehicle);
                                        startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                                    }

                                }
                            }
                        });
                        builderSimple.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builderSimple.setCancelable(false);
                        builderSimple.show();

                    } else {
                        Intent toLoanerInspect = new Intent(PdoMapViewV3.this, CameraActivityV3.class);

                        toLoanerInspect.putExtra("matchingCustomer", matchingCustomer);
                        toLoanerInspect.putExtra("inspectLoaner", true);
                        toLoanerInspect.putExtra("skipCustomer", skipCustomer);
                        toLoanerInspect.putExtra("fromPdo", true);
                        toLoanerInspect.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());

                        if (selectedLoanerVehicle == null) {
                            startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                        } else {
                            toLoanerInspect.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                            startActivityForResult(toLoanerInspect, LOANER_VEH_INSPECTION_REQ);
                        }
                    }
                }

            }
        });

        builderSimple.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builderSimple.setCancelable(false);
        builderSimple.show();

    }

    /**
     * Builds a random file-name suffix by picking count characters from a 62-character set with
     * Math.random. Each index is the floor of random times 62, so it lies between 0 and 61. A
     * count of 6 gives six characters.
     */
    private static String randomAlphaNumeric(int count) {

        StringBuilder builder = new StringBuilder();

        while (count-- != 0) {

            String character = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz0123456789";

            int character1 = (int) (Math.random() * character.length());

            builder.append(character.charAt(character1));
        }

        return builder.toString();
    }

    /**
     * Tells the user that inspections need a newer Android version; OK only dismisses the dialog.
     */
    public void showAndroid5Dialog() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this,R.style.myDialog));

        String title = getResources().getString(R.string.lollipopReq);
        builder.setMessage(title).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }

        });

        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /*Method to get the current location of the person*/
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            // Without the location permission nothing happens. Once the fused task completes, the
            // route is drawn and continuous updates are registered with the best provider, with no
            // minimum interval and at least 100 m between updates.
            if (mLocationPermissionGranted) {

                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task and a null fix both fall back to mDefaultLocation and hide
                        // the my-location button.
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            if(mLastKnownLocation != null) {
                                plotMarkers(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                            } else {
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                plotMarkers(mDefaultLocation);
                            }

                        } else {
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            plotMarkers(mDefaultLocation);
                        }
                        // enabledOnly is false, so the chosen provider may be one that is
                        // currently switched off.
                        provider = locationManager.getBestProvider(new Criteria(),false);
                        locationManager.requestLocationUpdates(provider,0,100,PdoMapViewV3.this);

                    }
                });
            }
        } catch (SecurityException e)  {
            Timber.i(e);
        }
    }

    /**
     * Clears the map, then builds the two ends of the current leg. Inbound runs from the fix to
     * the origin, or to the picked origin when updateOrigin is set; outbound runs from the fix to
     * the destination. The camera is fitted to both points, and a directions request starts for
     * the same pair.
     */
    private void plotMarkers(LatLng currentLocation){

        mMap.clear();
        if(startInboundTrip) {
            if (updateOrigin) { //In case pdo is updated after starting the trip
                markerOrigin = new MarkerOptions().position(currentLocation).title(originUpdatedAddress);
                markerDestination = new MarkerOptions().position(new LatLng(originLat, originLng)).title(originUpdatedAddress);
            } else {
                markerOrigin = new MarkerOptions().position(currentLocation).title(pdoEvent.getDestinationAddress());
                markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getOriginLocationLat(), pdoEvent.getOriginLocationLon())).title(pdoEvent.getOriginAddress());
            }
        } else {
            markerOrigin = new MarkerOptions().position(currentLocation).title(pdoEvent.getOriginAddress());
            markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getDestLocationLat(), pdoEvent.getDestLocationLon())).title(pdoEvent.getDestinationAddress());
        }
        mMap.addMarker(markerDestination);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(markerOrigin.getPosition());
        builder.include(markerDestination.getPosition());
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080-pixel-wide screen gives 378 pixels of padding around the bounds.
        int padding = (int) (width * 0.35); // offset from edges of the map, 35% of screen width

        try{
            // Any exception from the bounds camera update is logged, and the camera stays where it
            // was.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mMap.moveCamera(cu);
        }
        catch (Exception e){
            Timber.i(e);
        }

        // The directions target follows the same leg rules as the markers above.
        if(startInboundTrip) {

            if(updateOrigin) {
                url = getRequestUrl(currentLocation , new LatLng(originLat,originLng));
            } else {
                url = getRequestUrl(currentLocation , new LatLng(pdoEvent.getOriginLocationLat(), pdoEvent.getOriginLocationLon()));
            }
        } else {
            url = getRequestUrl(currentLocation , new LatLng(pdoEvent.getDestLocationLat(),pdoEvent.getDestLocationLon()));
        }

        // Each call starts a new pair of background tasks; the polyline arrives later through
        // TaskParser.
        TaskRequestDirections requestDirections = new TaskRequestDirections();
        requestDirections.execute(url);
    }

    /*Method to generate the call to google maps to get the routes between two locations*/
    private String getRequestUrl(LatLng origin, LatLng origin2) {
        //Origin of route
        String str_org = "origin=" + origin.latitude +","+origin.longitude;
        //Destination of route
        String str_des = "destination=" + origin2.latitude +","+origin2.longitude;
        //Sensor
        String sensor = "sensor=false";
        //Mode
        String mode = "mode=driving";
        //Build the full Param
        String param = str_org +"&" + str_des +"&" +sensor +"&"+mode + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        //Output format
        String output = "json";
        //Create url to request
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + param;
        // Example: origin 40.1,-75.2 and target 40.3,-75.0 give
        // origin=40.1,-75.2&destination=40.3,-75.0&sensor=false&mode=driving plus the key
        // parameter, appended to the Directions API JSON endpoint.
        return url;
    }


    /**
     * Sends a trip action: END_DRIVING, COMPLETE or CANCEL. The action carries the driver, an ISO
     * timestamp, a position and this driver's sub-trip UUID. Queued offline actions for the event
     * are pushed first, then changeTripStatusBranched sends this one. Offline, the action is
     * queued and the screen updated locally.
     */
    public void changeTripStatus(final String action) {
        // prepare Action data

        getDeviceLocation();
        // getDeviceLocation above fetches asynchronously, so the position used below is the one
        // mLastKnownLocation already held.
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));

        // Without a stored fix an event point is reported instead: END_DRIVING uses the origin,
        // and other actions use the destination while inbound or the origin while outbound.
        if(mLastKnownLocation != null){
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));
        }else{
            if(action.equalsIgnoreCase("END_DRIVING")){
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getOriginLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getOriginLocationLon()));
            }else{
                if(startInboundTrip){
                    pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getDestLocationLat()));
                    pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getDestLocationLon()));
                }else {
                    pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getOriginLocationLat()));
                    pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getOriginLocationLon()));
                }
            }

        }
        // Picks this driver's sub-trip. Before the inbound leg and before the trip ends, the
        // outbound sub-trip is used. Afterwards, miscellaneous rides use the outbound one and
        // clear atDestination, and other rides use the inbound one. If no sub-trip matches, no
        // sub-trip UUID is set.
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

            // The spinner stays up across the sync and the action call; each error branch hides it
            // before moving on.
            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            // check if there are existing pending offline log actions
            // if yes, push them to BE
            PdoOfflineActionHolderV3Db pdoOfflineActionHolderResponse = PdoObjectBoxConverterV3.
                    getPdoOfflineActionHolder(pdoEvent.getEventUUID());
            // Pending offline actions are converted back to request objects in stored order and
            // sent as one batch. On 200 they are removed from both boxes; on any other outcome
            // they stay queued. Either way, the new action is sent next.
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
                syncOfflinePdoDataResponseCall.enqueue(new retrofit2.Callback<PickupDeliveryLogActionResponse>() {
                    @Override
                    public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                        if(response.code() == 200){
                            Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbBox =
                                    MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
                            Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3DbBox =
                                    MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);
                            for (PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3DB : pdoOfflineActionHolderResponse.pickupDeliveryOfflineActionV3Db) {
                                pickupDeliveryOfflineActionV3DbBox.remove(pickupDeliveryOfflineActionV3DB.getId());
                            }
                            // The holder is removed after its actions, so no holder is left
                            // pointing at deleted rows.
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
     * Queues the action for a later sync, appending it to this event's holder or creating a holder
     * with the event and dealer UUIDs. It then applies the same screen changes the online path
     * makes on success, and updates the stored event so a restart resumes the right phase.
     */
    private void changetripStatusOfflineHandeler(String action) {
        Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Box = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
        PickupDeliveryOfflineActionV3Db pdoOfflineActionV3DbToSave = PdoObjectBoxConverterV3.generateOfflinePdoActionV3(pickupDeliveryAction, action);

        //checking if offlinePdo holder exists -- adding action to already existing action holder
        if(PdoObjectBoxConverterV3.pdoOfflineHolderExistsV3(pdoEvent.getEventUUID())){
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
        // A queued CANCEL leaves for the trip list straight away; the trip list clears the offline
        // trip store.
        if(action.equalsIgnoreCase("CANCEL")){
            goTotrips();

        }else{
            // atDestination means the arrive button was used. Miscellaneous rides end here: the
            // trip is marked ended, the swipe button reads END TRIP and the countdown starts.
            // Other rides switch to the inbound leg.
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
                        if(alpdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID()
                                .equalsIgnoreCase(pdoEvent.getEventUUID())){
                            //Setting AtDestination flag to true.
                            alpdoSharedDataV3Db.setAtDestination(true);
                            // The stored trip event row is deleted and replaced by a fresh
                            // conversion of pdoEvent, so the shared row points at the updated
                            // status.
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
                    // Switching to inbound: the flags flip, the fallback point moves to the
                    // destination, and the route is redrawn from the current fix toward the
                    // origin.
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
                    // saveTripState replaces every shared row with a single row for this event
                    // carrying tripEnded, so a relaunch opens the trip-ended layout.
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
     * Sends the action to logRideActionV3 for this event. Codes 200 and 208 both count as success
     * and apply the phase change. Any other code, or a failure, hands the action to the offline
     * handler, which queues it and applies the same change locally.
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
                if(response.code() == 208 || response.code() == 200){

                    // on Action Success
                    pdo_MapProgressBar.setVisibility(View.GONE);

                    // A confirmed CANCEL leaves for the trip list at once.
                    if(action.equalsIgnoreCase("CANCEL")) {
                        goTotrips();
                    }else {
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

                                // A miscellaneous ride that reaches END_DRIVING without the arrive
                                // step is finished here and the screen closes.
                                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,
                                            Toast.LENGTH_SHORT).show();
                                    goTotrips();
                                    return;
                                }

                                // The status is advanced with the literal END_DRIVING, which
                                // equals the action in this branch.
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
                    // A rejected action is queued exactly as if the device were offline.
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    changetripStatusOfflineHandeler(action);
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                //onError
                pdo_MapProgressBar.setVisibility(View.GONE);
                changetripStatusOfflineHandeler(action);
                Timber.i(t);
            }
        });
    }

    /**
     * Starts or resumes the auto-complete countdown after the trip ends. It needs the dealer
     * option, a hidden timer panel and tripEnded. The start time is stored once on the shared row,
     * so a restart counts from the same moment.
     */
    private void setUpAutoCompleteTimer(){
        if(autoCompleteTimerDsoEnabled && autoCompleteTimer.getVisibility() == View.GONE && tripEnded){
            PdoSharedDataV3Db pdoSharedDataV3Db = getPdoSharedData();
            Box<PdoSharedDataV3Db> pdoSharedDataBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
            getBufferTime();

            if(pdoSharedDataV3Db != null){
                // The first call stores the start time; later calls keep it, which is what lets a
                // restarted screen resume the countdown.
                if(pdoSharedDataV3Db.getAutoCompleteTimeStamp() == null) {
                    pdoSharedDataV3Db.setAutoCompleteTimeStamp(new Date());
                    pdoSharedDataBox.put(pdoSharedDataV3Db);
                }

                // Example: a limit of 10 gives 600000 ms. If the stored start was 12 minutes ago,
                // the trip completes at once. If it was 4 minutes ago, the chronometer base is set
                // 6 minutes ahead, so the display counts up to zero and the tick handler then
                // completes the trip.
                if ((new Date().getTime() - pdoSharedDataV3Db.getAutoCompleteTimeStamp().getTime()) > (autoCompleteTimeLimit * 60 * 1000)) {
                    if(tripEnded)
                        changeTripStatus("COMPLETE");
                } else {
                    mapChronometer.setBase(SystemClock.elapsedRealtime() + (pdoSharedDataV3Db.getAutoCompleteTimeStamp().getTime() + (autoCompleteTimeLimit * 60 * 1000)) - new Date().getTime());
                    autoCompleteTimer.setVisibility(View.VISIBLE);
                    mapChronometer.start();
                    setChronometerTickListener();
                }

            }

        }
    }

    /**
     * Returns the first shared row whose trip event UUID matches this event, ignoring case, or
     * null when none does.
     */
    private PdoSharedDataV3Db getPdoSharedData(){
        Box<PdoSharedDataV3Db> pdoSharedDataBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
        List<PdoSharedDataV3Db> pdoSharedDataV3DbList = pdoSharedDataBox.getAll();

        for(PdoSharedDataV3Db pdoSharedDataV3Db : pdoSharedDataV3DbList){
            if(pdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                return pdoSharedDataV3Db;
            }
        }

        return null;
    }

    /**
     * Reads pickupdelivery.start.time.buffer as the auto-complete limit in minutes. A missing or
     * blank value gives 10, "15" gives 15, and a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private void getBufferTime(){
        if(PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions) != null){
            String bufferTime = PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions);

            if(bufferTime == null || bufferTime.trim().isEmpty()){
                autoCompleteTimeLimit = 10;
            }else{
                autoCompleteTimeLimit = Integer.parseInt(bufferTime);
            }
        }else{
            autoCompleteTimeLimit = 10;
        }

    }

    /**
     * The code is passed as the request code, so the picked place comes back to onActivityResult
     * under that code. If Play services is missing or needs repair, an error message is shown and
     * no picker opens.
     */
    public void changeAddress(int code){

        // Any picker result, including a cancel, returns to onActivityResult; only RESULT_OK
        // changes anything.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        Intent intent = null;
        try {
            intent = builder.build(this);
            startActivityForResult(intent, code);

        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
            Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
            Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks both navigation apps by package: an installed and enabled app counts as available,
     * and a missing package counts as unavailable. With neither available, only a notice is shown;
     * otherwise the overlay check runs next.
     */
    private void checkMapsAvailability(){
        try {
            gMapAvailable = getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            gMapAvailable = false;
            Timber.i(e);
        }

        try {
            wazeMapAvailable = getPackageManager().getApplicationInfo("com.waze", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            wazeMapAvailable = false;
            Timber.i(e);
        }

        if (gMapAvailable || wazeMapAvailable) {
            askDrawOverPermission();
        } else {
            Toast.makeText(this, getResources().getString(R.string.noMapDisclaimer), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the map and the swipe button and shows the rows for the current leg: the inbound
     * actions, with the outbound calling holder hidden, or the outbound actions, with the arrive
     * button relabelled for miscellaneous rides.
     */
    public void configureNavigationOverActions(){
        swipeButton.setVisibility(View.GONE);
        mapLayout.setVisibility(View.INVISIBLE);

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

    /**
     * Starts the trip from the swipe flow. Online, queued actions are synced first, removed only
     * on 200, and the fresh trip is fetched. Offline, processTripViaStatus works from the local
     * event.
     */
    public void fetchpdoEvent(){
        if(Utils.isNetworkAvailable(this)){
            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            PdoOfflineActionHolderV3Db pdoOfflineActionHolder = PdoObjectBoxConverterV3.getPdoOfflineActionHolder(pdoEvent.getEventUUID());

            if(pdoOfflineActionHolder != null){
                PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new PickupDeliveryOfflineActionRequest();
                List<PickupDeliveryOfflineActionV3> pickupDeliveryOfflineActionList = new ArrayList<>();

                for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                    PickupDeliveryOfflineActionV3 pickupDeliveryOfflineActionV3 = PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(pickupDeliveryOfflineActionV3Db);
                    pickupDeliveryOfflineActionList.add(pickupDeliveryOfflineActionV3);
                }

                pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActionList);
                pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

                vehiclePickUpDropOffService.syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoEvent.getEventUUID())
                        .enqueue(new Callback<PickupDeliveryLogActionResponse>() {
                            @Override
                            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                                if (response.code() == 200) {
                                    Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Box = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
                                    Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);

                                    for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                                        pickupDeliveryOfflineActionV3DbBox.remove(pickupDeliveryOfflineActionV3Db.getId());
                                    }
                                    pdoOfflineActionHolderV3Box.remove(pdoOfflineActionHolder);

                                }
                                // The fetch runs whatever the sync result; only the queue cleanup
                                // depends on a 200.
                                fetchPdoEventBranched();
                            }

                            @Override
                            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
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

    /**
     * Re-reads the trip before recording the transport choice. IN_PROGRESS goes straight to the
     * start, CANCELLED or COMPLETED leave for the trip list, and any other status sets transport
     * types on the inbound sub-trips and saves them with updateVehicle. A failed read starts the
     * trip from the local event.
     */
    public void checkVehicleAvailability(){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(),getTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if(response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()){
                    // The server copy replaces pdoEvent, so the transport types set below are
                    // written onto the latest sub-trips.
                    pdoEvent = response.body().getPickupDeliveryTripsList().get(0);

                    if(pdoEvent.getTripStatus().equalsIgnoreCase("IN_PROGRESS")){
                        vehicleSelector.setVisibility(View.GONE);
                        changeEventStatus();
                    }else if (pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    }else if(pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    }else{
                        // Dealer vehicle ticked: this driver's inbound sub-trip gets
                        // DEALERSHIP_VEHICLE and any other driver's inbound sub-trip gets
                        // CUSTOMER_VEHICLE. The customer checkbox gives the reverse.
                        if(dealerVehChkBox.isChecked()){
                            for(SubTripLight subTripLight: pdoEvent.getSubTrips()){
                                if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
                                        subTripLight.setTransportType("DEALERSHIP_VEHICLE");
                                    }else{
                                        subTripLight.setTransportType("CUSTOMER_VEHICLE");
                                    }
                                }
                            }
                        }else{
                            for(SubTripLight subTripLight: pdoEvent.getSubTrips()){
                                if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
                                        subTripLight.setTransportType("CUSTOMER_VEHICLE");
                                    }else{
                                        subTripLight.setTransportType("DEALERSHIP_VEHICLE");
                                    }
                                }
                            }
                        }

                        // With no inspection, signature or address flag set, a successful
                        // updateVehicle saves state, hides the selector and calls
                        // changeEventStatus.
                        updateVehicle();
                    }
                }else{
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    vehicleSelector.setVisibility(View.GONE);
                    changeEventStatus();
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                vehicleSelector.setVisibility(View.GONE);
                changeEventStatus();
                Timber.i(t);
            }
        });
    }

    /**
     * Fetches the current trip. COMPLETED or CANCELLED leave for the trip list; any other status
     * replaces pdoEvent and continues in processTripViaStatus. Errors continue with the local
     * copy.
     */
    private void fetchPdoEventBranched(){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);

        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(),getTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if(response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {
                    if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("COMPLETED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted,Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }else if(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("CANCELLED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }else{
                        pdoEvent = response.body().getPickupDeliveryTripsList().get(0);
                        processTripViaStatus();
                    }
                }else{
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    processTripViaStatus();
                }

            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                processTripViaStatus();
            }
        });
    }

    /**
     * Builds a start action for this driver. Inbound sends START with the inbound sub-trip.
     * Outbound sends START_DRIVING with the outbound sub-trip and sets rideInProgress, which makes
     * later location updates send IN_PROGRESS. fireAction stays empty when the driver has no
     * sub-trip in the event.
     */
    private void changeEventStatus(){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        String fireAction = "";
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        // Without a fix, the destination is reported while inbound and the origin while outbound.
        if(mLastKnownLocation != null){
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));
        }else{
            if(startInboundTrip){
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getDestLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getDestLocationLon()));
            }else{
                pickupDeliveryAction.setLocationLat(String.valueOf(pdoEvent.getOriginLocationLat()));
                pickupDeliveryAction.setLocationLon(String.valueOf(pdoEvent.getOriginLocationLon()));
            }
        }

        for(SubTripLight subTripLight: pdoEvent.getSubTrips()){
            if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
                if(startInboundTrip){
                    fireAction = "START";
                    if(subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }

                }else{
                    fireAction = "START_DRIVING";
                    rideInProgress = true;
                    if(subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }
                }

            }
        }

        // Copied to a final local so the callbacks below can use it.
        final String finalFireAction = fireAction;

        if(Utils.isNetworkAvailable(this)){
            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            PdoOfflineActionHolderV3Db pdoOfflineActionHolder = PdoObjectBoxConverterV3.getPdoOfflineActionHolder(pdoEvent.getEventUUID());

            // As in changeTripStatus, queued actions are pushed first, and the start action is
            // sent whatever the sync result.
            if(pdoOfflineActionHolder != null){
                PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new PickupDeliveryOfflineActionRequest();
                List<PickupDeliveryOfflineActionV3> pickupDeliveryOfflineActionList = new ArrayList<>();

                for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                    PickupDeliveryOfflineActionV3 pickupDeliveryOfflineActionV3 = PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(pickupDeliveryOfflineActionV3Db);
                    pickupDeliveryOfflineActionList.add(pickupDeliveryOfflineActionV3);
                }

                pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActionList);
                pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

                vehiclePickUpDropOffService.syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoEvent.getEventUUID())
                        .enqueue(new Callback<PickupDeliveryLogActionResponse>() {
                            @Override
                            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                                if (response.code() == 200) {
                                    Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Box = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
                                    Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);

                                    for(PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3Db : pdoOfflineActionHolder.pickupDeliveryOfflineActionV3Db){
                                        pickupDeliveryOfflineActionV3DbBox.remove(pickupDeliveryOfflineActionV3Db.getId());
                                    }

                                    pdoOfflineActionHolderV3Box.remove(pdoOfflineActionHolder);
                                    changeEventStatusBranched(finalFireAction);
                                }else{
                                    pdo_MapProgressBar.setVisibility(View.GONE);
                                    changeEventStatusBranched(finalFireAction);
                                }
                            }

                            @Override
                            public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                                pdo_MapProgressBar.setVisibility(View.GONE);
                                changeEventStatusBranched(finalFireAction);

                            }
                        });
            }else{
                changeEventStatusBranched(finalFireAction);
            }
        }else{
            // Offline, the start is queued and navigation still opens.
            changeEventStatusOfflineHandler(finalFireAction);
        }



    }

    /**
     * Writes the screen's phase as the only shared row. Ended trips store tripEnded with inbound
     * off; otherwise inbound mirrors startInboundTrip. atDestination is saved as false in every
     * case, and removeAll drops every other event's rows first.
     */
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
            if(startInboundTrip)
            {
                pdoSharedData.setInboundTripStarted(true);
            }
            else
            {
                pdoSharedData.setInboundTripStarted(false);
            }

        }

        pdoSharedData.setAtDestination(false);
        PdoSharedDataV3Db pdoSharedDataV3db = PdoObjectBoxConverterV3.convertpdoSharedData(pdoSharedData);
        Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
        pdoSharedDataV3DbBox.removeAll();
        pdoSharedDataV3DbBox.put(pdoSharedDataV3db);
    }

    /**
     * Sends the start action. On 200 or 208 the local event status is advanced, the stored event
     * row replaced, and navigation opened through createFloatingBackButton. Other codes and
     * failures go to the offline handler, which does the same after queueing.
     */
    private void changeEventStatusBranched(final String fireAction) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        PickupDeliveryLogActionRequest actionRequest = new PickupDeliveryLogActionRequest();
        actionRequest.setPickupDeliveryAction(pickupDeliveryAction);
        actionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        actionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        vehiclePickUpDropOffService.logRideActionV3(actionRequest, pdoEvent.getEventUUID(), fireAction).enqueue(new Callback<PickupDeliveryLogActionResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                if ((response.code() == 200) || (response.code() == 208)){
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, fireAction);

                    Box<PdoSharedDataV3Db> sharedDataDb = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
                    Box<PickupDeliveryTripEventDb> tripEventDb  = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryTripEventDb.class);
                    List<PdoSharedDataV3Db> sharedDataList = sharedDataDb.getAll();
                    for(PdoSharedDataV3Db sharedData : sharedDataList) {
                        if (sharedData.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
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

    /**
     * Queues the start action, updates the stored event as if the server had accepted it, and
     * opens navigation, so the driver can carry on offline.
     */
    private void changeEventStatusOfflineHandler(final String fireAction) {
        Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbBox = MyApplication.get(this)
                .getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);

        PickupDeliveryOfflineActionV3Db pickupDeliveryActionv3Db = PdoObjectBoxConverterV3.generateOfflinePdoActionV3(pickupDeliveryAction, fireAction);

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

        PdoOfflineEventProcessor.convertOfflineTripStatusV3(pdoEvent, fireAction);

        Box<PdoSharedDataV3Db> sharedDataDb = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
        Box<PickupDeliveryTripEventDb> tripEventDb  = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PickupDeliveryTripEventDb.class);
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

    /**
     * Routes by this driver's outbound sub-trip status. READY_TO_DRIVE or ASSIGNED starts the
     * outbound leg. IN_PROGRESS saves state and relaunches this screen with rideInProgress.
     * COMPLETED looks at the inbound sub-trip. A driver with no outbound sub-trip keeps the empty
     * status and reaches default, which returns to the trip list.
     */
    private void processTripViaStatus() {
        String myStatus = "";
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
                Intent inboundTripIntent = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
                inboundTripIntent.putExtra("eventDetails",pdoEvent);
                if(matchingCustomer != null)
                {
                    inboundTripIntent.putExtra("matchingCustomer",matchingCustomer);
                }
                inboundTripIntent.putExtra(getResources().getString(R.string.rideInProgress),true);
                // finish is called before startActivity. The relaunched screen reads its phase
                // from the intent flags and from the row saved by saveTripState.
                finish();
                startActivity(inboundTripIntent);
                break;
            case "COMPLETED":
                // If this driver has no inbound sub-trip, myStatus stays COMPLETED and the trip is
                // reported complete. AT_DEALERSHIP or MISCELLANEOUS reopen in trip-ended mode,
                // IN_PROGRESS reopens on the inbound leg, and ASSIGNED starts the inbound leg.
                for (SubTripLight myTrip: pdoEvent.getSubTrips()) {
                    if (myTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())
                            && myTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                        myStatus = myTrip.getSubTripStatus();
                    }
                }
                switch (myStatus) {
                    case "COMPLETED":
                        Toast.makeText(PdoMapViewV3.this,R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        break;
                    case "MISCELLANEOUS":
                    case "AT_DEALERSHIP":
                        tripEnded = true;
                        saveTripState();
                        Intent tripEndIntent = new Intent(PdoMapViewV3.this, PdoMapViewV3.class);
                        tripEndIntent.putExtra("eventDetails",pdoEvent);
                        tripEndIntent.putExtra(getResources().getString(R.string.rideInProgress),true);
                        if(matchingCustomer != null)
                        {
                            tripEndIntent.putExtra("matchingCustomer",matchingCustomer);
                        }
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
                        tripDetailsIntent.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted),true);
                        finish();
                        startActivity(tripDetailsIntent);
                        break;
                    case "ASSIGNED":
                        atDestination = false;
                        startInboundTrip = true;
                        // Pickup rides with two drivers. If the other driver's inbound sub-trip is
                        // not yet in progress, completed or at the dealership, the vehicle
                        // selector opens and the start waits for its confirm button. Otherwise a
                        // dialog names the vehicle this driver drives back: when the other driver
                        // has CUSTOMER_VEHICLE, this driver gets the dealership vehicle, and the
                        // start waits for OK.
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
                                                vehicleSelector.setVisibility(View.VISIBLE);
                                                return;
                                            } else {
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
                                                vehicleModalShown = true;
                                            }
                                        }
                                    }
                                    // vehicleModalShown defers the start to the dialog's OK
                                    // button; with no dialog, the inbound start is sent now.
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

    /**
     * Below API 23 there is no overlay permission, so the flow goes on at once. From API 23 the
     * settings screen opens when the permission is missing, and onActivityResult resumes the flow.
     * directionsRequested goes straight to navigation; otherwise fetchpdoEvent starts the trip
     * first.
     */
    private void askDrawOverPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(directionsRequested)
            {
                directionsRequested = false;
                createFloatingBackButton();
            }
            else {
                fetchpdoEvent();
            }
        } else {
            // From API 23 the floating icon needs the draw-over-other-apps permission.
            if (!Settings.canDrawOverlays(this)) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, REQ_CODE_DRAW_OVER);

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

    /**
     * Opens navigation in the saved default app, falling back to the other app when the default is
     * not installed. With no default, a single installed app opens directly; otherwise the chooser
     * panel appears. Any other stored value does nothing.
     */
    private void createFloatingBackButton()
    {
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

    /**
     * Saves state, then launches Google Maps turn-by-turn navigation in driving mode: to the
     * destination while outbound, and to the picked origin or the event origin while inbound. A
     * null target shows an error and the floating icon service is not started. Request code 1234
     * brings control back to onActivityResult.
     */
    private void openGMaps(String currentTripStatus) {
        saveTripState();
        Intent floatingIconIntent = new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class);
        floatingIconIntent.putExtra("RIDE_ID",str_ride_id);

        if(!startInboundTrip)
        {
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
        // The floating icon service starts only after a navigation intent was launched; the early
        // returns above skip it.
        startService(floatingIconIntent);
    }

    /**
     * Waze counterpart of openGMaps. It opens a Waze link with ll=lat,lng under request code 4321
     * and also sets disableBackBtn.
     */
    private void openWazeMaps(String currentTripStatus) {
        disableBackBtn = true;
        saveTripState();
        Intent floatingIconIntent = new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class);
        floatingIconIntent.putExtra("RIDE_ID",str_ride_id);
        if(!startInboundTrip) {
            String wazeURL = "https://waze.com/ul?ll="+pdoEvent.getDestLocationLat()+","+pdoEvent.getDestLocationLon();
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL));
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
                    return;
                }
            }
        }
        startService(floatingIconIntent);
    }

    /**
     * Re-registers updates with the same 100 m spacing when a provider comes back on and the
     * location permission is held.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onProviderEnabled(String provider) {
        if(mLocationPermissionGranted) {
            locationManager.requestLocationUpdates(provider, 0, 100, this);
        }
    }

    /**
     * Reads whether the dealer enabled auto-completion; setUpAutoCompleteTimer and
     * onLocationChanged both check it.
     */
    private void getAutoCompleteTimerDSO(){

        autoCompleteTimerDsoEnabled = PickupDeliveryV3Utils.checkDso("pickupdelivery.auto.complete.trip.timer.enable",
            dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions);

    }

    /**
     * Removes every update registration for this listener, whichever provider is named; the back,
     * destroy and goTotrips paths call it to stop tracking.
     */
    @Override
    public void onProviderDisabled(String provider) {
        locationManager.removeUpdates(this);
    }

    /**
     * Leaves for the trip list: clears the offline trip store, unregisters the receiver while
     * logging any error, stops location updates, opens NavBarActivity with openPdo, and finishes
     * this screen.
     */
    public void goTotrips(){
            PdoObjectBoxConverterV3.clearOfflinePdoDb();
            try {
                unregisterReceiver(mGetServiceClick);
                isFloatingIconServiceAlive = false;
            }catch (Exception e){
                Timber.i(e);
            }
        if(provider!=null) {
                onProviderDisabled(provider);
            }
            Intent intent = new Intent(this, NavBarActivity.class);
            intent.putExtra("openPdo",true);
            startActivity(intent);
            finish();
    }

    /**
     * Maps the server status to phase flags for a resumed ride. Unassigned, completed, cancelled
     * and assigned trips leave for the list, and a null sub-trip list only shows an error.
     * Otherwise this driver's outbound sub-trip decides: READY_TO_DRIVE clears rideInProgress,
     * IN_PROGRESS drives outbound, AT_DEALERSHIP ends the trip, and COMPLETED looks at the inbound
     * leg.
     */
    public void setTripState() {
        if(pdoEvent.getTripStatus().equalsIgnoreCase("UNASSIGNED")){
            Toast.makeText(this, R.string.pdo_driverUnasssigned,Toast.LENGTH_SHORT).show();
            goTotrips();
            return;
        }
        if(pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")){
                Toast.makeText(this, R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                goTotrips();
                return;
            }
            if(pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED")){
                Toast.makeText(this, R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                goTotrips();
                return;
            }else if (pdoEvent.getTripStatus().equalsIgnoreCase("ASSIGNED")) {
                Toast.makeText(this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                goTotrips();
                return;
            }

            if(pdoEvent.getSubTrips() == null) {
                Toast.makeText(this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                return;
            }
            for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                    if (subTrip.getmDriverUUID() != null && subTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                        if (subTrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                            Toast.makeText(this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                            goTotrips();
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                            rideInProgress = false;
                            driverAtDestination = false;
                            startInboundTrip = false;
                            tripEnded = false;
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                            rideInProgress = true;
                            driverAtDestination = false;
                            startInboundTrip = false;
                            tripEnded = false;
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                            rideInProgress = true;
                            driverAtDestination = false;
                            startInboundTrip = false;
                            tripEnded = true;
                            return;
                        } else if (subTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                                    Toast.makeText(this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                                    goTotrips();
                                    return;
                                }
                                // The status checks below form the body of the unbraced if above,
                                // so they apply only to this driver's inbound sub-trip. ASSIGNED
                                // sets driverAtDestination, IN_PROGRESS resumes inbound,
                                // AT_DEALERSHIP marks the trip ended, and COMPLETED leaves. Any
                                // other status falls through to the closing message.
                                for (SubTripLight inBoundSubTrip : pdoEvent.getSubTrips()) {
                                    if (inBoundSubTrip.getSubRideType().equalsIgnoreCase("INBOUND")
                                            && inBoundSubTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid()))
                                    if (inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                        rideInProgress = true;
                                        driverAtDestination = true;
                                        startInboundTrip = false;
                                        tripEnded = false;
                                        return;
                                    } else if (inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                        rideInProgress = true;
                                        startInboundTrip = true;
                                        driverAtDestination = false;
                                        tripEnded = false;
                                        return;
                                    } else if (inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                        rideInProgress = true;
                                        startInboundTrip = false;
                                        driverAtDestination = false;
                                        tripEnded = true;
                                        return;
                                    }else if(inBoundSubTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
                                    {
                                        Toast.makeText(this,R.string.pdo_tripComplete,Toast.LENGTH_SHORT).show();
                                        goTotrips();
                                        return;
                                    }
                                }
                        }
                    }
                }
            }
            // Reached when no outbound sub-trip for this driver settled the state; the screen
            // returns to the trip list.
            Toast.makeText(this,R.string.pdo_onlyAssignedDriverstartTrip,Toast.LENGTH_SHORT).show();
            goTotrips();
    }

    /**
     * Appends an IN_PROGRESS or NEARBY event to this event's offline holder, creating the holder
     * when there is none.
     */
    private void triggerEventOfflineHandeler(String event)
    {
        Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbBox =
                MyApplication.get(this).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
        PickupDeliveryOfflineActionV3Db pickupDeliveryOfflineActionV3 = PdoObjectBoxConverterV3.generateOfflinePdoActionV3(pickupDeliveryAction,event);
        PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3Db = PdoObjectBoxConverterV3.getPdoOfflineActionHolder(pdoEvent.getEventUUID());
        if(pdoOfflineActionHolderV3Db != null)
        {
            pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pickupDeliveryOfflineActionV3);
            pdoOfflineActionHolderV3DbBox.put(pdoOfflineActionHolderV3Db);
        }
        else
        {
            pdoOfflineActionHolderV3Db = new PdoOfflineActionHolderV3Db();
            pdoOfflineActionHolderV3Db.setEventUUID(pdoEvent.getEventUUID());
            pdoOfflineActionHolderV3Db.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
            pdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db.add(pickupDeliveryOfflineActionV3);

            pdoOfflineActionHolderV3DbBox.put(pdoOfflineActionHolderV3Db);
        }

    }

    /**
     * Handles each location update. It copies the fix into mLastKnownLocation when one exists,
     * refreshes the shared action, sends IN_PROGRESS during a ride, sends NEARBY once within 100 m
     * of destinationLocation, and on the inbound leg may start the auto-complete countdown near
     * the origin.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(location != null) {
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();
            // Only an existing fix object is updated; until the fused client supplies one,
            // mLastKnownLocation stays null.
            if (mLastKnownLocation != null) {
                mLastKnownLocation.setLatitude(location.getLatitude());
                mLastKnownLocation.setLongitude(location.getLongitude());
            }

            //creating PickUpDelivery Action if inProgress is not true
            if (!inProgressTriggered) {

                // The action is created once, with this driver's sub-trip for the current leg;
                // after that only its fields are refreshed.
                if (pickupDeliveryAction == null) {

                    pickupDeliveryAction = new PickupDeliveryAction();
                    pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                    pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                    try {
                        pickupDeliveryAction.setAltitude(location.getAltitude());
                        pickupDeliveryAction.setSpeed((double) location.getSpeed());
                        pickupDeliveryAction.setOrientation((double) location.getBearing());
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                    for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                        if (subTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                            if (startInboundTrip) {
                                if (subTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                    pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                }
                            } else {
                                if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                                    pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                }
                            }
                        }
                    }

                }

                if (pickupDeliveryAction != null) {
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                    pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                    try {
                        pickupDeliveryAction.setAltitude(location.getAltitude());
                        pickupDeliveryAction.setSpeed((double) location.getSpeed());
                        pickupDeliveryAction.setOrientation((double) location.getBearing());
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                }

                //triggering in progress when ride is in progress
                if (rideInProgress) {
                    if (Utils.isNetworkAvailable(this)) {
                        triggerEvent("IN_PROGRESS");
                    } else {
                        triggerEventOfflineHandeler("IN_PROGRESS");
                    }

                }
            }
            //checking for nearByEvent
            if (!nearByEventTriggered) {
                    // distanceTo is in metres, so 100.0F means within 100 m. nearByEventTriggered
                    // is set before sending, so NEARBY goes out once per screen instance.
                    if (location.distanceTo(destinationLocation) <= 100.0F) {
                        nearByEventTriggered = true;
                        if (pickupDeliveryAction != null) {
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                            pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                            try {
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double) location.getSpeed());
                                pickupDeliveryAction.setOrientation((double) location.getBearing());
                            } catch (Exception e) {
                                Timber.i(e);
                            }

                        } else {
                            //creating PickupDeliveryAction if action has not been created yet
                            pickupDeliveryAction = new PickupDeliveryAction();
                            pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(latitude));
                            pickupDeliveryAction.setLocationLon(String.valueOf(longitude));
                            try {
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double) location.getSpeed());
                                pickupDeliveryAction.setOrientation((double) location.getBearing());
                            } catch (Exception e) {
                                Timber.i(e);
                            }

                            for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                                if (subTrip.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {
                                    if (startInboundTrip) {
                                        if (subTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                            pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                        }
                                    } else {
                                        if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                                            pickupDeliveryAction.setSubTripUUID(subTrip.getmSubTripUUID());
                                        }
                                    }
                                }
                            }
                        }
                        if (Utils.isNetworkAvailable(this)) {
                            triggerEvent("NEARBY");
                        } else {
                            triggerEventOfflineHandeler("NEARBY");
                        }

                    }
                }

            //AUTO_COMPLETION CODE STARTS HERE
            if (startInboundTrip) {

                // The buffer is re-read on every inbound update.
                getBufferTime();
                if (autoCompleteTimerDsoEnabled) {
                    if (autoCompleteTimer.getVisibility() == View.GONE && !timerTriggerRunning) {
                        // Within 100 m of the origin, a secondary timestamp is stored once. If it
                        // is at most 30000 ms old, or no shared row exists, END_DRIVING is sent
                        // after a 30-second countdown. If it is older, for example after a restart
                        // two minutes later, END_DRIVING is sent at once. timerTriggerRunning
                        // blocks repeats.
                        if (location.distanceTo(dealershipLocation) <= 100.0F) {

                            Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox =
                                    MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
                            PdoSharedDataV3Db pdoSharedDataV3 = getPdoSharedData();

                            if(pdoSharedDataV3 != null && pdoSharedDataV3.getSecondaryTimerTimeStamp()==null) {
                                pdoSharedDataV3.setSecondaryTimerTimeStamp(new Date());
                                pdoSharedDataV3DbBox.put(pdoSharedDataV3);
                            }

                            if(pdoSharedDataV3 == null || (new Date().getTime() - pdoSharedDataV3.getSecondaryTimerTimeStamp().getTime()) <= 30000L) {
                                timerTriggerRunning = true;
                                CountDownTimer mcountDownTimer;
                                mcountDownTimer = new CountDownTimer(30000L, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        changeTripStatus("END_DRIVING");

                                    }
                                };
                                mcountDownTimer.start();
                            } else {
                                timerTriggerRunning = true;
                                changeTripStatus("END_DRIVING");

                            }

                        }
                    }
                }

            }
        }
    }


    /**
     * Sends a progress event. Codes 200 and 208 are accepted; anything else, or a failure, queues
     * the event offline. The screen does not change either way.
     */
    public void triggerEvent(final String event) {
        PickupDeliveryLogActionRequest pickupDeliveryLogActionRequest = new PickupDeliveryLogActionRequest();
        pickupDeliveryLogActionRequest.setPickupDeliveryAction(pickupDeliveryAction);
        pickupDeliveryLogActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        pickupDeliveryLogActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
            vehiclePickUpDropOffService.logRideActionV3(pickupDeliveryLogActionRequest,pdoEvent.getEventUUID(),event).enqueue(new retrofit2.Callback<PickupDeliveryLogActionResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
                    if (response.code() != 200 && response.code() != 208) {
                        triggerEventOfflineHandeler(event);
                    }
                }

                @Override
                public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
                    triggerEventOfflineHandeler(event);
                    Timber.i(t);
                }
            });
    }


    /**
     * Stores the map and checks the permission. If the permission has to be requested, drawing
     * waits for onRequestPermissionsResult.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getLocationPermission();
        if (mLocationPermissionGranted) {
            prepareMap();
        }
    }

    private void prepareMap() {
        updateLocationUI();
        getDeviceLocation();
    }

    /**
     * Turns the my-location layer on or off to match the permission. Without the permission, the
     * stored fix is dropped and the permission is asked for again. A SecurityException is logged.
     */
    private void updateLocationUI() {
        if(mMap==null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
            } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // For a location result the flag is reset first, so anything other than a grant
        // leaves location disabled.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            mLocationPermissionGranted = false;
        }
        // A refused location request finishes the screen. The storage case opens the signature pad
        // on a grant, as the signature button does, and shows a message otherwise. Other codes are
        // ignored.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    prepareMap();
                } else {
                    finish();
                }
                return;
            // The empty braces only close the case label's block, so the statements that follow
            // still belong to this case.
            case PERMISSION_WRITE_STORAGE: {}
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signatureParent.setVisibility(View.VISIBLE);
                mapTitle = pdo_map_title.getText().toString();
                pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, getResources().getString(R.string.pdo_signaturePermissionDenied), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Continues the directions or start flow only if overlay permission was granted.
	    // Settings.canDrawOverlays needs API 23, hence the RequiresApi annotation.
	    if(requestCode == REQ_CODE_DRAW_OVER){
			if(Settings.canDrawOverlays(this)) {
				if(directionsRequested) {
					directionsRequested = false;
					createFloatingBackButton();
				} else {
					fetchpdoEvent();
				}
			}
		}else if(requestCode==1234){
			if(startInboundTrip) {
				pdo_map_title.setText("INBOUND");
			}else{
				pdo_map_title.setText("OUTBOUND");
			}
			configureNavigationOverActions();
			try {
				if (isFloatingIconServiceAlive){
					stopService(new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class));
					isFloatingIconServiceAlive=false;
				}
			}catch (Exception e){
				Timber.i(e);
				isFloatingIconServiceAlive=false;
			}
		}else if(requestCode==4321){

			if(startInboundTrip) {
				pdo_map_title.setText("INBOUND");
			}else{
				pdo_map_title.setText("OUTBOUND");
			}
			configureNavigationOverActions();
			if (isFloatingIconServiceAlive){
				stopService(new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class));
				isFloatingIconServiceAlive=false;
			}
		}else if (requestCode == PLACE_PICKER_DEST_REQUEST) {
        	if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
				pdoEvent.setDestLocationLat(place.getLatLng().latitude);
				pdoEvent.setDestLocationLon(place.getLatLng().longitude);
				pdoEvent.setDestinationAddress(String.valueOf(place.getAddress()));
				if(String.valueOf(place.getName()).contains("°")) {
                    pdo_address.setText(place.getAddress());
                    pdo_address_new.setText(place.getAddress());
                }else{
				    pdo_address.setText(place.getName());
                    pdo_address_new.setText(place.getName());
                }
				updateAddress=true;
				updateVehicle();
        	}
			
		}else if(requestCode == PLACE_PICKER_ORIGIN_REQUEST){

    		// A picked origin sets updateOrigin, so plotMarkers and the navigation launchers use
    		// the new point. It stays on the device, and the route is redrawn.
    		if(resultCode == Activity.RESULT_OK){
                Place place = PlacePicker.getPlace(this, data);
				updateOrigin=true;
				originLat=place.getLatLng().latitude;
				originLng=place.getLatLng().longitude;
				originUpdatedAddress = String.valueOf(place.getAddress());
				if(String.valueOf(place.getName()).contains("°")){
				    originAddress.setText(place.getAddress());
                }else{
				    originAddress.setText(place.getName());
                }
				getDeviceLocation();
			}
		}
		else if (requestCode == CUST_VEH_INSPECTION_REQ) {
			// A null UUID ends the handling. Online inspections, without the offlineInspection_
			// prefix, are attached to a refreshed event and saved. Offline ones are recorded in
			// PdoSyncDb with the event UUID, plus the VIN when the screen returned a vehicle.
			if (resultCode == RESULT_OK) {
				custInspectionUUID = data.getStringExtra("inspectionUUID");
				if(custInspectionUUID == null) {
					return;
				}
				Vehicle possibleVehicle=(Vehicle) data.getSerializableExtra("vehicle");
				if(!custInspectionUUID.startsWith("offlineInspection_")) {
					uploadCustInspection=true;
					fetchOnlyPdoEvent(possibleVehicle);
				}else{
					Box<PdoSyncDb> pdoSyncDbBox=MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb recordPdoSyncDb=new PdoSyncDb();
					recordPdoSyncDb.setInspectLoaner(false);
					recordPdoSyncDb.setMultiDealer(true);
					recordPdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					recordPdoSyncDb.setOfflineInspectionID(custInspectionUUID);
					if(possibleVehicle!=null && possibleVehicle.getVin()!=null) {
						Box<PickupDeliveryVehicleOfflineDataDb> pickupDeliveryVehicleOfflineDataDbBox = MyApplication.get(this).getBoxStore().boxFor(PickupDeliveryVehicleOfflineDataDb.class);
						PickupDeliveryVehicleOfflineDataDb offlineDataDb = new PickupDeliveryVehicleOfflineDataDb();
						offlineDataDb.setCustomerVIN(possibleVehicle.getVin());
						offlineDataDb.setMultiDealer(true);
						offlineDataDb.setEventUUID(pdoEvent.getEventUUID());
						pickupDeliveryVehicleOfflineDataDbBox.put(offlineDataDb);
					}
					pdoSyncDbBox.put(recordPdoSyncDb);
				}
			}
		}
		else if (requestCode == LOANER_VEH_INSPECTION_REQ) {
			// Loaner results follow the same split; offline records are marked inspectLoaner and
			// carry no vehicle.
			if (resultCode == RESULT_OK) {
				loanerInspectionUUID = data.getStringExtra("inspectionUUID");
				if(loanerInspectionUUID == null) {
					return;
				}
				if(!loanerInspectionUUID.startsWith("offlineInspection_")) {
					uploadLoanerInspection =true;
					fetchOnlyPdoEvent(null);
				}else{
					Box<PdoSyncDb> pdoSyncDbBox=MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb recordPdoSyncDb=new PdoSyncDb();
					recordPdoSyncDb.setInspectLoaner(true);
					recordPdoSyncDb.setMultiDealer(true);
					recordPdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					recordPdoSyncDb.setOfflineInspectionID(loanerInspectionUUID);
					pdoSyncDbBox.put(recordPdoSyncDb);
				}
			}
		}
		else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
	}

	/**
	 * Parses the directions JSON with DirectionsParser into routes made of lat/lon string maps,
	 * then draws them. Unparseable input, including an empty response, gives null and the
	 * unavailable message.
	 */
	public class TaskParser extends AsyncTask<String, Void, List<List<HashMap<String, String>>> > {

		@Override
		protected List<List<HashMap<String, String>> > doInBackground(String... jsonData) {

			JSONObject jsonObject;
			List<List<HashMap<String, String>>> routes = null;
			try
			{
				jsonObject = new JSONObject(jsonData[0]);
				DirectionsParser directionsParser = new DirectionsParser();
				routes = directionsParser.parse(jsonObject);
			} catch (JSONException e) {
				Timber.i(e);
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {

			PolylineOptions polylineOptions = null;

			if(result != null)
			{
				// polylineOptions is rebuilt for each route, so only the last route is drawn, 15
				// px wide and geodesic.
				for (List<HashMap<String, String>> path : result) {
					ArrayList<LatLng> points = new ArrayList<>();
					polylineOptions = new PolylineOptions();

					for (HashMap<String, String> point : path) {
						// Each point map must hold lat and lon strings; parseDouble throws on a
						// missing or malformed value.
						double lat = Double.parseDouble(point.get("lat"));
						double lon = Double.parseDouble(point.get("lon"));

						points.add(new LatLng(lat, lon));
					}

					polylineOptions.addAll(points);
					polylineOptions.width(15);
					polylineOptions.color(getResources().getColor(R.color.pdo_blue));
					polylineOptions.geodesic(true);
				}

				// An empty route list leaves polylineOptions null, so nothing is drawn and the
				// directions-unavailable message is shown.
				if (polylineOptions != null)
					mMap.addPolyline(polylineOptions);
				else
					Toast.makeText(PdoMapViewV3.this, R.string.pdo_directionsUnavailable, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(PdoMapViewV3.this, R.string.pdo_directionsUnavailable, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the whole response as one string, joining lines without separators. Any error while
	 * connecting or reading is logged and gives the empty string; finally closes the stream and
	 * disconnects.
	 */
	private String requestDirection(String mapsApiDirectionsUrl) throws IOException{

		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		String responseString = "";

		try{
			URL url = new URL(mapsApiDirectionsUrl);
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer stringbuffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null)
			{
				stringbuffer.append(line);
			}
			responseString = stringbuffer.toString();
			reader.close();
			isr.close();
		}
		catch (Exception e)
		{
			Timber.i(e);
		}
		finally
		{
			if(inputStream != null)
				inputStream.close();
			urlConnection.disconnect();
		}
		return responseString;
	}



	/**
	 * Uploads the saved signature JPEG as the multipart part uploadFile, with the session prefixed
	 * by kid=. On 200 the returned URL goes on the event, the local file is deleted, and the event
	 * is saved with updateSignature set. Other codes, failures or no network queue the file
	 * through the offline handler.
	 */
	private void uploadSignature(){
		if(Utils.isNetworkAvailable(this)) {
			pdo_MapProgressBar.setVisibility(View.VISIBLE);
			final File file = new File(mImageFileName);
			RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
			MultipartBody.Part imageFile = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
			Call<UploadResponse> uploadSignatureCall = pdoUploadSignatureService.uploadPdoSignature("uploadFile", imageFile, "kid=" + dealerAssociateLiteMobileDb.getSessionID());
			uploadSignatureCall.enqueue(new Callback<UploadResponse>() {
				@Override
				public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
					if(response.code()==200){
						pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());
						updateSignature = true;
						file.delete();
						updateVehicle();
					}else{
						uploadSignatureOfflineHandeler();
					}
				}

				@Override
				public void onFailure(Call<UploadResponse> call, Throwable t) {
					Timber.i(t);
					uploadSignatureOfflineHandeler();
				}
			});
		}else{
			uploadSignatureOfflineHandeler();
		}
	}



	/**
	 * Stores the local file path, the event UUID and the session ID in PdoSignatureV3Db for a
	 * later upload, then closes the pad just as a successful upload would.
	 */
	private void uploadSignatureOfflineHandeler(){
		Box<PdoSignatureV3Db> pdoSignatureDbBox= MyApplication.get(this).getBoxStore().boxFor(PdoSignatureV3Db.class);
		PdoSignatureV3Db pdoSignatureDb=new PdoSignatureV3Db();
		pdoSignatureDb.setPdoSignatureEventUUID(pdoEvent.getEventUUID());
		pdoSignatureDb.setLocalSignatureFileUrl(mImageFileName);
		pdoSignatureDb.setSessionID(dealerAssociateLiteMobileDb.getSessionID());
		pdoSignatureDbBox.put(pdoSignatureDb);
		pdo_MapProgressBar.setVisibility(View.GONE);
		updateSignature=false;
		signatureView.clearCanvas();
		if(signatureParent.getVisibility()==View.VISIBLE){
			signatureParent.setVisibility(View.GONE);
			signatureView.clearCanvas();
			pdo_map_title.setText(mapTitle);
		}
	}


	/**
	 * Refreshes the event, then runs the pending work the caller flagged: the signature upload,
	 * the customer inspection ID with the returned vehicle, and the loaner inspection ID. Only the
	 * signature is retried when the refresh fails or the device is offline; the inspection flags
	 * then stay set.
	 */
	public void fetchOnlyPdoEvent(final Vehicle possibleVehicle){
		if(Utils.isNetworkAvailable(this)){
			pdo_MapProgressBar.setVisibility(View.VISIBLE);
			GetTripByTripUUIDRequest getTripByTripUUIDRequest=new GetTripByTripUUIDRequest();
			getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
			List<String> departmentUUIDList=new ArrayList<>();
			// This request lists only the associate's own department, while the other trip fetches
			// send the full list from getDepartmentUUIDList.
			departmentUUIDList.add(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
			getTripByTripUUIDRequest.setDealerDepartmentUUIDList(departmentUUIDList);
			Call<PickupDeliveryTripsResponse> fetchTripCall=vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(),getTripByTripUUIDRequest);
			fetchTripCall.enqueue(new Callback<PickupDeliveryTripsResponse>() {
				@Override
				public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
					pdo_MapProgressBar.setVisibility(View.GONE);
					if(response.code()==200 && !response.body().getPickupDeliveryTripsList().isEmpty()){
						pdoEvent=response.body().getPickupDeliveryTripsList().get(0);
						if(uploadSignature){
							uploadSignature=false;
							uploadSignature();
						}
						if(uploadCustInspection){
							uploadCustInspection=false;
							pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
							pdoEvent.setVehicleIdentifiers(possibleVehicle);
							if(custInspectionUUID==null){
								custInspectionUUID="";
							}
							updateInspection = true;
							updateVehicle();
						}
						if(uploadLoanerInspection){
							uploadLoanerInspection=false;
							pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
							if(loanerInspectionUUID==null){
								loanerInspectionUUID="";
							}
							updateInspection = true;
							updateVehicle();
						}
					}else{
						if(uploadSignature){
							uploadSignature=false;
							uploadSignature();
						}
					}
				}

				@Override
				public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
					Timber.i(t);
					if(uploadSignature){
						uploadSignature=false;
						uploadSignature();
					}
				}
			});
		}else {
			if(uploadSignature) {
				uploadSignature=false;
				uploadSignature();
			}
		}
	}


	/**
	 * Saves pdoEvent to the server. On 200 the flags decide what follows: an inspection update
	 * stops there, a signature update closes the pad, and otherwise state is saved and either the
	 * route is redrawn, after an address change, or the trip is started. Only one flag is cleared
	 * per response.
	 */
	public void updateVehicle(){
		pdo_MapProgressBar.setVisibility(View.VISIBLE);
		UpdatePickupDeliveryTripEventRequest updatePickupDeliveryTripEventRequest=new UpdatePickupDeliveryTripEventRequest();
		updatePickupDeliveryTripEventRequest.setPickupDeliveryTripEvent(pdoEvent);
		updatePickupDeliveryTripEventRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
		Call<SavePickupDeliveryTripResponse> vehicleUpdateCall=vehiclePickUpDropOffService.updatePdoEventV3(pdoEvent.getEventUUID(),updatePickupDeliveryTripEventRequest);
		vehicleUpdateCall.enqueue(new Callback<SavePickupDeliveryTripResponse>() {
			@Override
			public void onResponse(Call<SavePickupDeliveryTripResponse> call, Response<SavePickupDeliveryTripResponse> response) {
				if(response.code()==200){
					if(updateInspection){
						updateInspection=false;
					}else if(updateSignature){
						updateSignature=false;
						signatureView.clearCanvas();
						if(signatureParent.getVisibility()==View.VISIBLE){
							signatureParent.setVisibility(View.GONE);
							signatureView.clearCanvas();
							pdo_map_title.setText(mapTitle);
						}
					}else {
						saveTripState();
						if (updateAddress){
							getDeviceLocation();
							updateAddress=false;
						}
						else {

							vehicleSelector.setVisibility(View.GONE);
							changeEventStatus();
						}
					}
					pdo_MapProgressBar.setVisibility(View.GONE);
				}else{
					pdo_MapProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoMapViewV3.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Call<SavePickupDeliveryTripResponse> call, Throwable t) {
				pdo_MapProgressBar.setVisibility(View.GONE);
				Toast.makeText(PdoMapViewV3.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
				Timber.i(t);
			}
		});
	}




	/**
	 * Provider status changes need no handling here.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
