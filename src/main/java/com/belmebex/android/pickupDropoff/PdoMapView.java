/*
 * Drives one pickup or drop-off trip for the signed-in driver. It shows the leg on a Google map
 * with a route from the Directions API, hands turn-by-turn driving to Google Maps or Waze with a
 * floating icon service for coming back, and reports each trip action to
 * VehiclePickUpDropOffService. Flags such as startInboundTrip, tripEnded, atDestination and
 * rideInProgress pick the panels and which sub-trip an action targets. pdoEvent and
 * pickupDeliveryAction are shared by nearly every method. Actions that cannot be sent are queued
 * in ObjectBox per event UUID and synced before the next online action. Trip state is saved as the
 * single PdoSharedDataDb row so a relaunch can resume; the screen also captures signatures, starts
 * inspections, caches internal notes and places calls through the server.
 */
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
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.model.ThreadViewData;
import java.io.FileOutputStream;
import java.io.IOException;
import android.os.Environment;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.PdoSignatureDb;
import com.belmebex.android.model.InternalNoteRequest;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.vehicle.walkaround.CameraActivity;
import io.objectbox.Box;
import java.util.ArrayList;
import java.util.HashMap;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import android.location.Criteria;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import io.objectbox.BoxStore;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.dbModels.PickupDeliveryOfflineActionDb;
import com.belmebex.android.model.PickupDeliveryLogOfflineActionGroup;
import com.belmebex.android.model.PickupDeliveryOfflineAction;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.utils.DateUtils;
import java.util.Date;
import com.belmebex.android.dbModels.PickUpDropOffEventDb;
import android.support.annotation.RequiresApi;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.PickupDeliveryVehicleOfflineDataDb;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.utils.DirectionsParser;
import com.belmebex.android.utils.FloatingOverMapIconService;
import org.json.JSONException;
import org.json.JSONObject;

// Pickup and drop-off map screen: reads the trip event from the intent, prepares the trip state
// and location data, and loads loaner vehicles.
public class PdoMapView extends FragmentActivity implements OnMapReadyCallback,
        LocationListener {

    /**
     * Assigned in onMapReady; getDeviceLocation, plotMarkers and TaskParser all draw on it, so
     * they rely on the map having been delivered by getMapAsync before they run.
     */
    private GoogleMap mMap;
    /**
     * Point the 100 m NEARBY check in onLocationChanged measures against, as set in onCreate: the
     * event origin on an inbound trip, since the driver heads back there, and the event
     * destination on an outbound one.
     */
    private Location destinationLocation;
    /**
     * Always the event origin; during an inbound leg with the auto-complete timer option on,
     * coming within 100 m of it starts the END_DRIVING countdown in onLocationChanged.
     */
    private Location dealershipLocation;
    /**
     * Coordinates chosen with the origin place picker; markers, the route and navigation use them
     * in place of the event origin only while updateOrigin is true, and they are null until a
     * place is picked.
     */
    private Double originLat, originLng;

    /**
     * Set by getLocationPermission or onRequestPermissionsResult; getDeviceLocation and
     * onProviderEnabled do nothing location-related while it is false, so the map only shows
     * defaults without it.
     */
    private boolean mLocationPermissionGranted = false;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two values must stay distinct or a storage result would be read as a location result.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private static final int PERMISSION_WRITE_STORAGE = 2;
    /**
     * Request code for the overlay-permission settings screen opened by askDrawOverPermission;
     * onActivityResult continues the directions or start-trip flow under this code.
     */
    private static final int REQ_CODE_DRAW_OVER = 111;
    /**
     * Static, so it is shared by every instance of this screen; it is cleared in onDestroy, in
     * goTotrips and after returning from a navigation app, where the floating icon service is
     * stopped while it reads true.
     */
    public static boolean isFloatingIconServiceAlive = false;
    /**
     * Last device location, taken from the fused provider in getDeviceLocation and kept current in
     * onLocationChanged; changeEventStatus and changeTripStatus prefer it over event coordinates
     * when stamping an action.
     */
    private Location mLastKnownLocation;
    /**
     * Source of the continuous updates that feed onLocationChanged; the provider name chosen
     * through it is kept in provider so teardown can remove the updates.
     */
    private LocationManager locationManager;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    //View
    private RelativeLayout mapLayout;
    /**
     * Map position used when no device location is available: the event destination for an inbound
     * trip, otherwise the event origin, and switched to the destination once the driver has
     * arrived.
     */
    private LatLng mDefaultLocation;
    private ImageButton pdo_mapViewbackbtn,visibiltySwitch;
    private TextView pdo_map_title, pdo_address, actionCustName, pdo_addLabel, originAddress, pdo_address_new, actionCustName_new;
    private Chronometer mapChronometer;
    private Button mapArrivedTripBtn, mapCancelTripBtn, gMapsBtn, wazeMapsBtn, swipeButton, pdo_editAddress, pdo_editAddress_new, editOrigin;
    private TableRow inboundCancel, inboundComplete, inboundDirections, callPdmMap, callDealershipMap, callCustomerMap, directionsMap, callCustomerMap_new, callPdmMap_new, callDealershipMap_new;
    private LinearLayout pdoMaptripActions, inboundTripActions, mapSelectionPanel, origin_location_selector, autoCompleteTimer;
    private RelativeLayout parentLayout,vehicleSelector,outboundCallingPanel;
    private View mapFabWhiteBackground;
    /**
     * Full-screen progress overlay; it is shown before most network calls and hidden in their
     * callbacks, so a new response path that forgets to hide it leaves the screen blocked.
     */
    private RelativeLayout pdo_MapProgressBar;
    /**
     * Filled by checkMapsAvailability from the installed-package check; createFloatingBackButton
     * reads them, so that check has to run before navigation is opened.
     */
    private boolean gMapAvailable = false, wazeMapAvailable = false;
    /**
     * Holder of the outbound calling panel; shown when the driver switches to the inbound leg
     * after arriving and hidden by configureNavigationOverActions during an inbound leg.
     */
    private RelativeLayout outboundCallingHolder;

    //Status Flags
    private String str_ride_id = "hello";
    /**
     * Trip-state flags: startInboundTrip selects the leg, inProgressTriggered and
     * nearByEventTriggered are checked in onLocationChanged before those events, updateAddress
     * tells updateVehicle a destination edit is being saved, atDestination marks an arrival being
     * reported, and directionsRequested separates a directions-only request from starting the
     * trip.
     */
    private Boolean startInboundTrip,inProgressTriggered = false, nearByEventTriggered = false,updateAddress = false, atDestination = false,disableBackBtn = false,rideInProgress = false,directionsRequested = false, vehicleModalShown = false, driverAtDestination = false;
    /**
     * In-memory copy of the state saved to ObjectBox; saveTripState rebuilds it and stores it as
     * the only PdoSharedDataDb row, and the arrival paths update it before saving.
     */
    private PdoSharedData pdoSharedData;
    /**
     * The trip being driven, first from the intent and later replaced by fresh server copies in
     * checkVehicleAvailability, fetchPdoEventBranched and fetchOnlyPdoEvent; most methods read
     * UUIDs, coordinates, ride type and sub-trips from it.
     */
    private PickUpDropOffEvent pdoEvent;
    /**
     * May be null when the trip has no matched customer; checkAvailableCallingOptions hides the
     * customer call rows in that case and the inspection flow sets skipCustomer.
     */
    private MatchingCustomer matchingCustomer;

    // General variables
    private String mapTitle, provider;
    private Session session;
    private Long dealerID, departmentID;
    private ThreadViewDataDb threadViewDataOffline;
    private ThreadInfo threadInfo;
    /**
     * Rebuilt on each plotMarkers call; only markerDestination is added to the map, while both
     * positions size the camera bounds.
     */
    private MarkerOptions markerOrigin, markerDestination;
    /**
     * Folder for signature JPEGs, created by createSignatureFolder during onCreate; the done-sign
     * handler writes each new signature file into it.
     */
    private File mImageFolder;
    private File imageFile;
    /**
     * Absolute path of the last signature file; uploadSignature sends it, and the offline handler
     * stores it so the file can be uploaded later.
     */
    private String mImageFileName;
    private RelativeLayout signatureParent;
    private Button doneSignBtn;
    private SignatureView signatureView;
    private Button clearSignBtn;
    private Button confirmVehicleSelection;
    /**
     * Last Directions request URL built by plotMarkers and handed to TaskRequestDirections.
     */
    private String url;
    /**
     * Set after a successful signature upload so that the next successful updateVehicle response
     * closes the signature panel instead of taking its default path.
     */
    private Boolean updateSignature = false;
    /**
     * Becomes true when an inspection is started without a matching customer and is passed on to
     * the inspection screens; nothing here sets it back to false.
     */
    private Boolean skipCustomer = false;
    /**
     * tripEnded means the driving legs are over and only END TRIP remains; updateInspection makes
     * the next updateVehicle success skip its default path; the two Present flags are set by
     * findAvailableReports and not cleared between calls; advisorListAvailable gates the advisor
     * lookups; updateOrigin switches markers, route and navigation to the picked origin.
     */
    private Boolean tripEnded = false, updateInspection = false, custInspectionPresent = false, loanerInspectionPresent = false, advisorListAvailable = false, updateOrigin = false;
    private FloatingActionMenu floatingMenu;

    private FloatingActionButton fabViewReportBtn, fabInternalNotesBtn, fabInspectBtn, fabSignatureBtn;
    /**
     * Advisor list from getAdvisorLiteList; callDealership and callPdm only read it once
     * advisorListAvailable is true.
     */
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private List<MessageViewData> messageViewData;
    /**
     * Parallel arrays built by callCustomer: the first holds formatted numbers for the dialog, the
     * second the raw number at the same index, which is the one sent when that row is tapped.
     */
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
    /**
     * UUIDs returned by the inspection screens; a value starting with offlineInspection_ is queued
     * locally instead of being written to the event, and findAvailableReports matches stored
     * walkarounds against both.
     */
    private String custInspectionUUID = "", loanerInspectionUUID = "";
    /**
     * Address of the picked origin; used as the title of both markers while updateOrigin is true.
     */
    private String originUpdatedAddress = "";

    //PickupDelivery PickUp/Drop-Off
    private PickupDropOffCallInput pickupDropOffCallInput;
    /**
     * Action sent with every logRideAction call; changeEventStatus and changeTripStatus rebuild it
     * and onLocationChanged creates or refreshes it. Offline queuing converts this same object, so
     * it must hold the current position and sub-trip before a queuing handler runs.
     */
    private PickupDeliveryAction pickupDeliveryAction;
    /**
     * Action built by markOtherDriverTripComplete to complete the other driver's inbound sub-trip.
     */
    private PickupDeliveryAction otherDriverPickupDeliveryAction;
    private Long custInspectionID, loanerInspectionID;
    /**
     * Receiver registered in onCreate; unregistered on back, in onDestroy and in goTotrips, each
     * inside a try because unregistering a receiver twice throws IllegalArgumentException.
     */
    public GetFloatingIconClick mGetServiceClick;

    //Vehicle
    private CheckBox custVehChkBox, dealerVehChkBox;
    /**
     * Vehicles handed to the inspection screens: the customer's from the event, the loaner and
     * swapped loaner from fetchLoaners; null means the screen starts without a preset vehicle.
     */
    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null, swappedLoanerVehicle = null;

    /**
     * Work queued for the next fetchOnlyPdoEvent response; each flag is cleared just before its
     * step runs, so each step runs once per request.
     */
    private boolean uploadSignature = false, uploadCustInspection = false, uploadLoanerInspection = false;

    /**
     * Dealer setup option that enables the auto-complete countdown, read once in onCreate by
     * getAutoCompleteTimerDSO.
     */
    private boolean autoCompleteTimerDsoEnabled = false;
    /**
     * Countdown length in minutes, set by getBufferTime, 10 when the dealer option is absent.
     */
    private int autoCompleteTimeLimit = 0;
    /**
     * Keeps onLocationChanged from starting a second END_DRIVING countdown once one has begun;
     * nothing here sets it back to false.
     */
    private boolean timerTriggerRunning = false;


    /**
     * Order matters: setTripState may rewrite the intent flags before views read them, assignViews
     * must precede any widget access, and the receiver and Location objects must exist before
     * broadcasts or location updates arrive. A resumed ride then chooses its panels; a new
     * outbound trip is marked READY_TO_DRIVE and saved locally. Finally it checks the server
     * status, loads loaners and advisors, and caches internal notes when online.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo__map_view);

        // Retrieve data from calling activity
        pdoEvent = (PickUpDropOffEvent) getIntent().getSerializableExtra(getString(R.string.pdo_intentEventDetails));
        // Each boolean extra defaults to false when the caller did not put it, which the code
        // treats as a new outbound trip.
        startInboundTrip = getIntent().getBooleanExtra(getString(R.string.pdo_intentInboundTripStarted),false);
        matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra(getString(R.string.pdo_intentMatchingCustomer));
        tripEnded = getIntent().getBooleanExtra(getString(R.string.pdo_tripEnd),false);
        rideInProgress = getIntent().getBooleanExtra(getString(R.string.rideInProgress),false);
        driverAtDestination = getIntent().getBooleanExtra(getString(R.string.pdo_intentAtDestination),false);

        //Dagger injection
        MyApplication.get(this).getAppComponent().inject(this);
        // A missing session is only logged and session stays null; most later steps read the
        // driver UUID through it.
        try {
            session = MyApplication.get(PdoMapView.this).getSession();
        } catch (NoSessionFoundException e) {
            Timber.i(e);
        }

        // Runs before the views exist; it may reset rideInProgress, startInboundTrip, tripEnded
        // and driverAtDestination from the sub-trip statuses, or send the driver back through
        // goTotrips.
        if (rideInProgress) {
            setTripState();
        }

        // Cached for the thread-metadata and internal-notes requests, which need the dealer and
        // department.
        dealerID = ((MyApplication) getApplication()).getDealerID();
        departmentID = ((MyApplication) getApplication()).getDealerDepartmentID();

        // Views are looked up here, so every later step that touches a widget has to come after
        // this call.
        assignViews();
        getAutoCompleteTimerDSO();

        // With both names null the header reads No Customer; with only a first name it reads that
        // name followed by Customer.
        String firstName = (pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No") +
                " " +
                (pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer");
        pdo_map_title.setText(firstName);

        //Checking whether the user has started the pickup/drop-off for an inbound trip (TO the ESP) or for an outbound trip (FROM the ESP).
        if(startInboundTrip) {      //Inbound trip
            mDefaultLocation = new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon());   //Update mDefaultLocation at every inbound trip
        }
        else    {                   //Outbound trip
            mDefaultLocation = new LatLng(pdoEvent.getoriginLocationLat(), pdoEvent.getoriginLocationLon());
        }

        // Both location sources are kept: the fused client for the one-off last location in
        // getDeviceLocation, and LocationManager for the continuous updates that drive the NEARBY
        // and timer logic.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(PdoMapView.this);

        // getMapAsync calls onMapReady later on the main thread, so mMap stays null for the rest
        // of onCreate.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        //To resume inboundTripPage using floating service after clicking on home button.
        mGetServiceClick = new GetFloatingIconClick();
        // Only broadcasts carrying exactly this action string reach GetFloatingIconClick; intent
        // action matching is case-sensitive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmeBex.android.pickupDropoff.PdoMapView");
        registerReceiver(mGetServiceClick, intentFilter);

        // Setting required info
        destinationLocation = new Location("");
        dealershipLocation = new Location("");
        // On an inbound trip the NEARBY target is the event origin, where the driver returns; on
        // an outbound trip it is the event destination.
        if(startInboundTrip){
            destinationLocation.setLatitude(pdoEvent.getoriginLocationLat());
            destinationLocation.setLongitude(pdoEvent.getoriginLocationLon());
        }
        else{
            destinationLocation.setLatitude(pdoEvent.getdestLocationLat());
            destinationLocation.setLongitude(pdoEvent.getdestLocationLon());
        }

        // The dealership point is always the event origin and is used by the inbound auto-complete
        // proximity check.
        dealershipLocation.setLatitude(pdoEvent.getoriginLocationLat());
        dealershipLocation.setLongitude(pdoEvent.getoriginLocationLon());

        // Listeners are attached after assignViews and before the state branch below, which only
        // changes visibility and text.
        setClickListeners();
        // Creates the signature folder up front so the done-sign handler can write into it.
        createSignatureFolder();

        setActionLabels();
        if(rideInProgress){     // On app resume, restore the trip state

            // Rebuilds the shared state from the intent flags so later saves and arrival handling
            // have an object to update; on resume nothing is written to the database here.
            pdoSharedData = new PdoSharedData();
            pdoSharedData.setAtDestination(driverAtDestination);
            pdoSharedData.setInboundTripStarted(startInboundTrip);
            pdoSharedData.setMatchingCustomer(matchingCustomer);
            pdoSharedData.setPickUpDropOffEvent(pdoEvent);

            // After the legs end only END TRIP remains; a miscellaneous ride ends on its outbound
            // leg, so its header reads OUTBOUND, while other ride types end inbound.
            if(tripEnded){
                mapLayout.setVisibility(View.INVISIBLE);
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
                // The driver has arrived: the screen switches to the inbound leg, centres on the
                // destination and shows the calling panel with the swipe button for starting the
                // drive back.
                startInboundTrip = true;
                atDestination = false;
                outboundCallingHolder.setVisibility(View.VISIBLE);
                swipeButton.setVisibility(View.VISIBLE);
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

            // Ended and just-arrived trips keep their own panels; only an active leg swaps the map
            // for the in-navigation action list.
            if(!tripEnded && !driverAtDestination){
                configureNavigationOverActions();
            }
        }
        else {      // New trip: outbound trips are saved to the local DB
            // A new inbound trip gets the INBOUND header and origin selector; a new outbound trip
            // keeps the customer name set above as its header.
            if (startInboundTrip) {   //Inbound Trip
                pdo_map_title.setText("INBOUND");
                mapTitle = "INBOUND";
                origin_location_selector.setVisibility(View.VISIBLE);
            } else {      //OutBound Trip
                // A new outbound trip is marked READY_TO_DRIVE on the local copy and saved as the
                // shared state, so an offline action or a restart finds it.
                PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, "READY_TO_DRIVE");
                pdoSharedData = new PdoSharedData();
                pdoSharedData.setAtDestination(false);
                pdoSharedData.setInboundTripStarted(false);
                pdoSharedData.setMatchingCustomer(matchingCustomer);
                pdoSharedData.setPickUpDropOffEvent(pdoEvent);
                MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class).put(PdoObjectBoxConverter.convertpdoSharedData(pdoSharedData));
            }
        }

        // Asynchronous; a COMPLETED, CANCELLED or UNASSIGNED event sends the driver back to the
        // trips list when the response arrives.
        checkTripStatus();
        selectedCustomerVehicle = pdoEvent.getVehicleIdentifiers();
        // Loaner lookups run in the background and only fill the presets used by the inspection
        // screens.
        fetchLoaners();
        checkAvailableCallingOptions();
        // Silent prefetch (firstCall true) so the call buttons can find advisors without another
        // request; a failure here shows no message.
        getAdvisorLiteList(true, "all");

        // Internal notes are cached only when a connection exists, for the offline internal-notes
        // view.
        if(Utils.isNetworkAvailable(this))
            prepareOfflineInternalNotesList();

        // Resumes a countdown for a trip that had already ended before this screen was recreated;
        // the stored start time keeps it continuous across restarts.
        setUpAutoCompleteTimer();
    }

    /**
     * Reads the auto-complete timer option from the session's dealer; with no session the list
     * stays null and the result is whatever Utils.checkDealerSetupOption returns for null.
     */
    private void getAutoCompleteTimerDSO() {
        List<DealerSetupOption> dealerSetupOptions = null;
        try {
            dealerSetupOptions = MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }

        // The flag is read by setUpAutoCompleteTimer and the inbound branch of onLocationChanged.
        autoCompleteTimerDsoEnabled = Utils.checkDealerSetupOption(dealerSetupOptions, "pickupdelivery.auto.complete.trip.timer.enable");
    }

    //                                  LOANER
    //    ------------------------------------------------------------------------------------

    public void fetchLoaners()  {

        // Each UUID present starts its own request; they fill different fields, so their order of
        // arrival does not matter.
        if(pdoEvent.getloanerVehicleUuid() != null)    {
            getLoanerVehicle(pdoEvent.getloanerVehicleUuid(), "loaner");
        }

        if(pdoEvent.getmSwappedLoanerVehicleUuid() != null)    {
            getLoanerVehicle(pdoEvent.getmSwappedLoanerVehicleUuid(), "SwapLoaner");
        }
    }

    /**
     * Fetches a loaner by UUID and copies mileage, make, model, year and VIN from the first list
     * entry into a new Vehicle. vehicleType chooses the field: loaner fills selectedLoanerVehicle,
     * swapLoaner fills swappedLoanerVehicle, any other value is dropped. Non-200 codes, empty
     * lists and failures leave the fields unchanged, so inspections then start without a preset
     * vehicle.
     */
    public void getLoanerVehicle(String loanerUuid, final String vehicleType)    {
        vehiclePickUpDropOffService.getLoanerVehicle(loanerUuid)
                .enqueue(new retrofit2.Callback<LoanerVehiclesListResponse>() {
                    @Override
                    public void onResponse(Call<LoanerVehiclesListResponse> call, Response<LoanerVehiclesListResponse> response) {
                        if (response.code() == 200) {   //Success
                            if(response.body() != null)    {
                                if (response.body().getLoanerList() != null && !response.body().getLoanerList().isEmpty()) {
                                    Vehicle loanerVehicle = new Vehicle();
                                    loanerVehicle.setEstimatedMileage((response.body().getLoanerList().get(0).getLatestMileage()));
                                    loanerVehicle.setVehicleMake((response.body().getLoanerList().get(0).getMake()));
                                    loanerVehicle.setVehicleModel((response.body().getLoanerList().get(0).getModel()));
                                    loanerVehicle.setVehicleYear((response.body().getLoanerList().get(0).getYear()));
                                    loanerVehicle.setVin((response.body().getLoanerList().get(0).getVin()));
                                    // fetchLoaners passes SwapLoaner while the check below
                                    // compares with swapLoaner; equalsIgnoreCase makes them match.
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

        // The _new views repeat the same name and destination so both action panels show identical
        // labels.
        actionCustName.setText(firstName + " " + lastName);
        pdo_address.setText(pdoEvent.getdestinationAddress()!=null?pdoEvent.getdestinationAddress():"Not Available");
        // Only the origin panel shows the origin address; a null address falls back to Not
        // Available.
        originAddress.setText(pdoEvent.getoriginAddress()!= null ? pdoEvent.getoriginAddress() : "Not Available");
        actionCustName_new.setText(firstName +" "+lastName);
        pdo_address_new.setText(pdoEvent.getdestinationAddress()!=null?pdoEvent.getdestinationAddress():"Not Available");
    }

    //                              OVERLAY SELECTION MENU
    //    ------------------------------------------------------------------------------------
    public class GetFloatingIconClick extends BroadcastReceiver {
        /**
         * Brings the running screen to the front instead of stacking a new one: REORDER_TO_FRONT
         * with SINGLE_TOP reuses this instance and CLEAR_TOP drops anything above it. The header
         * and in-navigation actions are then reset for the current leg, as after returning from a
         * navigation app.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent appIntent = new Intent(PdoMapView.this, PdoMapView.class);
            appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |Intent.FLAG_ACTIVITY_SINGLE_TOP
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(appIntent);

            if (startInboundTrip) {     //Inbound Trip
                pdo_map_title.setText("INBOUND");
            } else {      //OutBound Trip
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
        }
    }

    /**
     * Binds every widget field; setClickListeners and all visibility changes dereference these
     * fields, so this has to run first.
     */
    public void assignViews() {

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
        outboundCallingHolder = (RelativeLayout) findViewById(
                R.id.outboundCallingHolder);

    }

    /**
     * The listener checks the deadline on every tick; it is attached by setUpAutoCompleteTimer
     * right after the chronometer is started.
     */
    private void setChronometerTickListener() {
        mapChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Stop once the deadline (the base) is reached; before it the display counts up
                // through negative values such as "-03:00".
                if(SystemClock.elapsedRealtime() >= chronometer.getBase()){
                    mapChronometer.stop();
                    // Resets the display so a tick past the deadline is never left on screen.
                    mapChronometer.setText("00:00");

                    // Completes only while tripEnded is still true, so a countdown left running
                    // after the state changed sends nothing.
                    if (tripEnded) {
                        changeTripStatus("COMPLETE");
                    }
                }
            }
        });
    }

    /*
     * Initializes all the clicklisteners for all UI components of this class(PdoMapView).
     */
    public void setClickListeners() {

        // Toggles the outbound calling panel and flips the arrow so it shows which way the next
        // tap will move the panel.
        visibiltySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(PdoMapView.this.outboundCallingPanel.getVisibility() == View.VISIBLE) /*Hide calling panel*/ {
                    outboundCallingPanel.setVisibility(View.GONE);
                    visibiltySwitch.setImageResource(R.drawable.up_arrow);
                } else {
                    outboundCallingPanel.setVisibility(View.VISIBLE);
                    visibiltySwitch.setImageResource(R.drawable.down_arrow);
                }
            }
        });

        // Both the selector row and its edit button open the origin picker; the result arrives in
        // onActivityResult under PLACE_PICKER_ORIGIN_REQUEST.
        origin_location_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most handlers in this method close an open floating menu and its white backdrop
                // first, so the overlay never stays over a dialog or a new screen.
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });


        // directionsRequested marks a directions-only request, so after the overlay check the
        // navigation app opens without any trip action being sent.
        inboundDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                directionsRequested = true;
                checkMapsAvailability();
            }
        });

        // Ends the inbound drive; changeTripStatus sends END_DRIVING and, for rides other than
        // miscellaneous, switches the screen to the END TRIP state.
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

        // Cancels with no confirmation dialog, unlike the outbound cancel button; local offline
        // trip data is cleared before CANCEL is sent or queued.
        inboundCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                /* Clear offline PDO data and cancel the trip */
                PdoObjectBoxConverter.clearOfflinePdoDb();
                changeTripStatus("CANCEL");
            }
        });

        // Destination edits go through the place picker; onActivityResult writes the new point
        // into pdoEvent and saves it with updateVehicle.
        pdo_editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        pdo_editAddress_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        // One of the two boxes must be checked; the listeners below keep them exclusive, so
        // checkVehicleAvailability sees at most one of them checked.
        confirmVehicleSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if(custVehChkBox.isChecked() || dealerVehChkBox.isChecked()) {
                    checkVehicleAvailability();
                } else {
                    Toast.makeText(PdoMapView.this,R.string.pdo_selectVehicle,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checking one box unchecks the other; unchecking leaves both clear, which the confirm
        // button rejects with a message.
        custVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if(b)
                    dealerVehChkBox.setChecked(false);
            }
        });

        dealerVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if(b)
                    custVehChkBox.setChecked(false);
            }
        });

        // With the signature panel open, back only closes it and restores the header. Otherwise
        // the receiver and location updates are torn down and the home screen opens with fromMap
        // set; this activity is not finished here.
        pdo_mapViewbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                if(signatureParent.getVisibility()==View.VISIBLE) {
                    signatureParent.setVisibility(View.GONE);
                    signatureView.clearCanvas();
                    pdo_map_title.setText(mapTitle);

                } else {
                    try {
                        PdoMapView.this.unregisterReceiver(mGetServiceClick);
                    } catch (Exception e) {
                        Timber.i(e);
                    }

                    // onProviderDisabled is called directly because it removes every location
                    // update registered for this listener.
                    if(provider != null)
                        PdoMapView.this.onProviderDisabled(provider);

                    Intent intent = new Intent(PdoMapView.this, NavBarActivity.class);
                    intent.putExtra("fromMap", true);
                    PdoMapView.this.startActivity(intent);
                }
            }
        });

        // Once the legs have ended this asks before COMPLETE; otherwise it asks before starting
        // navigation, which leads through the maps check and overlay permission to fetchpdoEvent.
        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                if(tripEnded){
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                    builder.setMessage(PdoMapView.this.getResources().getString(R.string.pdo_endTrip));
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            PdoMapView.this.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    changeTripStatus("COMPLETE");
                                }
                            });

                    builder.setNegativeButton(
                            PdoMapView.this.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                    builder.setMessage(PdoMapView.this.getResources().getString(R.string.pdo_startNavigationAlert));
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            PdoMapView.this.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkMapsAvailability();
                                }
                            });

                    builder.setNegativeButton(
                            PdoMapView.this.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            }
        });

        // Stores the choice as the default map so createFloatingBackButton skips the panel next
        // time, then opens navigation; the Waze button below does the same for Waze.
        gMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                Utils.setDefaultMap(PdoMapView.this,"gMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openGMaps(pdoEvent.getStatus());
            }
        });

        wazeMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                Utils.setDefaultMap(PdoMapView.this,"wazeMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openWazeMaps(pdoEvent.getStatus());
            }
        });

        // Both customer rows share callCustomer, which asks for a number and sends the call
        // through callDriverToCustomer.
        callCustomerMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        callCustomerMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        // The dealership and PDM rows do not close the floating menu; they only start the call
        // flow.
        callDealershipMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDealership();
            }
        });

        callDealershipMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Calling","Dealership");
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
                directionsRequested = true;
                checkMapsAvailability();
            }
        });

        mapCancelTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                builder.setMessage(PdoMapView.this.getResources().getString(R.string.pdo_cancelAlert));
                builder.setCancelable(true);

                builder.setPositiveButton(
                        PdoMapView.this.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                /* Clear offline PDO data and cancel the trip */
                                PdoObjectBoxConverter.clearOfflinePdoDb();
                                changeTripStatus("CANCEL");
                            }
                        });

                builder.setNegativeButton(
                        PdoMapView.this.getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });


        // getDeviceLocation is asynchronous, so the action that changeTripStatus builds may still
        // carry the previous location or the fallback coordinates.
        mapArrivedTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeviceLocation();
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // Because changeTripStatusBranched checks atDestination before it checks for
                // COMPLETE, the COMPLETE sent below switches to the inbound leg instead of closing
                // the screen, and END_DRIVING for miscellaneous rides moves to END TRIP.
                atDestination=true;
                // Miscellaneous trips end driving, all others are completed
                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                    changeTripStatus("END_DRIVING");
                } else {
                    changeTripStatus("COMPLETE");
                }
            }
        });

        // The JPEG needs storage permission; when it is missing the panel opens from
        // onRequestPermissionsResult once the driver grants it.
        fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(PdoMapView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PdoMapView.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_STORAGE);
                } else {
                    signatureParent.setVisibility(View.VISIBLE);
                    // Saves the current header so closing the panel can restore it.
                    mapTitle = pdo_map_title.getText().toString();
                    pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });


        // Online, thread metadata is fetched and the messages screen opens from the callback;
        // offline, the thread cached for this event is passed, or null when none was saved,
        // together with offlineMode.
        fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (pdoEvent.getCustomerUUID() == null) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                } else {

                    if (Utils.isNetworkAvailable(PdoMapView.this)) {

                        /* Get thread meta data */
                        PdoMapView.this.getThreadMetaData(null,dealerID, departmentID, pdoEvent.getCustomerUUID());
                    } else {
                        /* Fetch from local DB */
                        ThreadViewData threadViewData = null;
                        // The loop does not stop at a match, so if several saved rows match the
                        // event the last one wins.
                        List<PdoSharedDataDb> pdoDataDbList = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
                        for (PdoSharedDataDb pdoDataDb : pdoDataDbList) {
                            if (pdoDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                                threadViewData = PdoObjectBoxConverter.reverseConvertThreadViewData(pdoDataDb.threadViewDataDb.getTarget());
                            }
                        }

                        Intent intent = new Intent(PdoMapView.this, MessageViewActivity.class);
                        intent.putExtra("threadViewData", threadViewData);
                        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
                        intent.putExtra("onlyInternalText", true);
                        intent.putExtra("pdoEvent", pdoEvent);
                        intent.putExtra("offlineMode", true);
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

        // Writes the drawn signature as a JPEG, then refreshes the event before uploading; the
        // upload itself starts in fetchOnlyPdoEvent because uploadSignature is set.
        doneSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(signatureView.isBitmapEmpty()) {
                    Toast.makeText(PdoMapView.this,getResources().getString(R.string.pdo_noSignature),Toast.LENGTH_SHORT).show();
                } else {
                    // The progress bar is shown here and hidden in this handler only when the
                    // file cannot be written.
                    pdo_MapProgressBar.setVisibility(View.VISIBLE);

                    Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                    FileOutputStream mFileOutputStream = null;

                    try {

                        // The file is named "pdoSignature_" plus a six-character suffix plus
                        // ".jpg", placed in mImageFolder, for example pdoSignature_ plus 6
                        // characters plus .jpg. If mImageFolder is null, the resulting
                        // NullPointerException is caught and an error is shown.
                        String iFile = "pdoSignature_" + randomAlphaNumeric(6);
                        imageFile = new File(mImageFolder.getAbsolutePath() + File.separator + iFile + ".jpg");
                        mImageFileName = imageFile.getAbsolutePath();
                        mFileOutputStream = new FileOutputStream(mImageFileName);
                        // Quality 100 is the highest JPEG setting; compress writes straight into
                        // the open stream.
                        signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);

                    } catch (Exception e) {
                        Timber.i(e);
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoMapView.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        return;
                    } finally {
                        // The stream is flushed and closed even when writing failed, so the file
                        // handle is released on every path.
                        if (mFileOutputStream != null) {
                            try {
                                mFileOutputStream.flush();
                                mFileOutputStream.close();
                            } catch (IOException e) {
                                Timber.e(e);
                            }
                        }
                    }

                    // Save errors above end the handler, so this flag is set and the fetch is
                    // started only after the file was written.
                    uploadSignature = true;

                    fetchOnlyPdoEvent(null);
                }
            }
        });

        // Inspections need Android 5.0 or later; older devices only get an explanatory dialog.
        fabInspectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    showAndroid5Dialog();
                else
                    showInspectionOptions();

            }
        });

        fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                findAvailableReports();
            }
        });

        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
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
     * Scans every stored WalkaroundData and matches its ID, the server one or else the offline
     * one, against the two inspection UUIDs. The Present flags are fields and are never reset, so
     * a report found once stays available. With no walkarounds, or no match, a message replaces
     * the report screen.
     */
    public void findAvailableReports() {

        Box<WalkaroundData> pdoWalkAroundBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        if (pdoWalkAroundBox.getAll().size() == 0) {
            Toast.makeText(this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
            return;
        }

        for (WalkaroundData wd : pdoWalkAroundBox.getAll()
                ) {
            String createdInspectionID = wd.getActualInspectionID() != null ? wd.getActualInspectionID() : wd.getOfflineInspectionID();


            if ((createdInspectionID).equalsIgnoreCase(custInspectionUUID)) {
                custInspectionID = wd.getId();
                custInspectionPresent = true;
            }
            if ((createdInspectionID).equalsIgnoreCase(loanerInspectionUUID)) {
                loanerInspectionID = wd.getId();
                loanerInspectionPresent = true;
            }
            // Stops scanning as soon as both reports have been found.
            if (custInspectionPresent && loanerInspectionPresent)
                break;
        }


        if (custInspectionPresent || loanerInspectionPresent) {
            Intent intent = new Intent(PdoMapView.this, PdoInspectionReport.class);
            intent.putExtra("pdoEvent", pdoEvent);
            if (custInspectionPresent)
                intent.putExtra("custInspectionID", custInspectionID);
            if (loanerInspectionPresent)
                intent.putExtra("loanerInspectionID", loanerInspectionID);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Offers a customer or loaner inspection. The customer choice opens the VIN scanner with the
     * event's vehicle when known; the loaner choice opens the camera, and for LOANER_SWAP rides a
     * second dialog picks the loaner or the swapped loaner. Every path returns under
     * CUST_VEH_INSPECTION_REQ or LOANER_VEH_INSPECTION_REQ, where onActivityResult reads the
     * inspection UUID.
     */
    public void showInspectionOptions() {
        final List<String> internalKindList = new ArrayList<String>();
        internalKindList.add(getResources().getString(R.string.pdo_customerVehicle));
        internalKindList.add(getResources().getString(R.string.pdo_LoanerVehicle));
        AlertDialog.Builder chooseTypeDialogBuilder = new AlertDialog.Builder(
                PdoMapView.this);
        chooseTypeDialogBuilder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
        inspectionType = new CharSequence[internalKindList
                .size()];
        inspectionType = internalKindList.toArray(inspectionType);

        chooseTypeDialogBuilder.setItems(inspectionType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // skipCustomer is only ever set to true here, so it stays true for later
                // inspections on this screen.
                if (matchingCustomer == null) {
                    skipCustomer = true;
                }
                if (item == 0) {
                    Intent intent;
                    if ("com.connect.android.app".contains("com.connect.android.app")) {
                        intent = new Intent(PdoMapView.this, VinScanNative.class);
                    } else {
                        intent = new Intent(PdoMapView.this, VinScanHere.class);
                    }
                    intent.putExtra("pdoMatchingCustomer", matchingCustomer);
                    intent.putExtra("skipCustomer", skipCustomer);
                    intent.putExtra("fromPdo", true);
                    intent.putExtra("frompdoMap", true);
                    // Both branches start the same screen; the vehicle extra is only added when
                    // one is known.
                    if (selectedCustomerVehicle == null) {
                        startActivityForResult(intent, CUST_VEH_INSPECTION_REQ);
                    } else {
                        intent.putExtra("vehicleIdentifier", selectedCustomerVehicle);
                        startActivityForResult(intent, CUST_VEH_INSPECTION_REQ);
                    }
                } else if (item == 1) {
                    // Only LOANER_SWAP rides have two loaners to choose between; other ride types
                    // inspect the single loaner directly.
                    if(pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP")){
                        final List<String> loanerInternalKindList = new ArrayList<String>();
                        loanerInternalKindList.add(getResources().getString(R.string.pdo_LoanerVehicle));
                        loanerInternalKindList.add(getResources().getString(R.string.pdo_LoanerSwapVeh));
                        AlertDialog.Builder loanerChooseTypeDialogBuilder = new AlertDialog.Builder(PdoMapView.this);
                        loanerChooseTypeDialogBuilder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
                        loanerInspectionType = new CharSequence[loanerInternalKindList
                                .size()];
                        loanerInspectionType = loanerInternalKindList.toArray(loanerInspectionType);

                        loanerChooseTypeDialogBuilder.setItems(loanerInspectionType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    Intent intent = new Intent(PdoMapView.this, CameraActivity.class);
                                    intent.putExtra("matchingCustomer", matchingCustomer);
                                    intent.putExtra("inspectLoaner", true);
                                    intent.putExtra("skipCustomer", skipCustomer);
                                    intent.putExtra("fromPdo", true);
                                    if (selectedLoanerVehicle == null) {
                                        startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                    } else {
                                        intent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                                        startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                    } else if (item == 1) {
                                        // The swapped-loaner path does not add the skipCustomer
                                        // extra, unlike the other two camera paths.
                                        Intent intent = new Intent(PdoMapView.this, CameraActivity.class);
                                        intent.putExtra("matchingCustomer", matchingCustomer);
                                        intent.putExtra("inspectLoaner", true);
                                        intent.putExtra("fromPdo", true);
                                        if (swappedLoanerVehicle == null) {
                                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                        } else {
                                            intent.putExtra("vehicleIdentifier", swappedLoanerVehicle);
                                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                        }
                                    }
                                    }
                                });

                        loanerChooseTypeDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        // Not cancelable, so the dialog closes only through a choice or the Cancel
                        // button.
                        loanerChooseTypeDialogBuilder.setCancelable(false);
                        loanerChooseTypeDialogBuilder.show();
                    }
                    else {
                        Intent intent = new Intent(PdoMapView.this, CameraActivity.class);
                        intent.putExtra("matchingCustomer", matchingCustomer);
                        intent.putExtra("inspectLoaner", true);
                        intent.putExtra("skipCustomer", skipCustomer);
                        intent.putExtra("fromPdo", true);
                        if (selectedLoanerVehicle == null) {
                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                        } else {
                            intent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                        }
                    }
                }
            }
        });

        chooseTypeDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        chooseTypeDialogBuilder.setCancelable(false);
        chooseTypeDialogBuilder.show();
    }

    /**
     * Informational dialog only; OK dismisses it and nothing else happens.
     */
    public void showAndroid5Dialog() {
        Context context = new ContextThemeWrapper(PdoMapView.this, R.style.myDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.lollipopReq));

        // Add the buttons
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Offline, the signature is queued locally at once. Online, the JPEG at mImageFileName is sent
     * as multipart field uploadFile with the session id as kid; a 200 stores the returned URL on
     * the event, deletes the local file and saves the event with updateSignature set. Any other
     * code or a failure falls back to the offline queue, which keeps the file.
     */
    private void uploadSignature() {
        if (!Utils.isNetworkAvailable(PdoMapView.this)) {
            uploadSignatureOfflineHandeler();

        } else {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            final File file = new File(mImageFileName);

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part partBody = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);

            // Needs a session; the query value is the session id prefixed with kid=.
            String kid = "kid=" + session.getId();
            pdoUploadSignatureService
                    .uploadPdoSignature("uploadFile", partBody, kid)
                    .enqueue(new retrofit2.Callback<UploadResponse>() {
                        @Override
                        public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                            if (response.code() == 200) {
                                // The URL has to be on pdoEvent before updateVehicle runs, because
                                // the whole event object is sent.
                                pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());
                                updateSignature = true;
                                file.delete();
                                updateVehicle();
                            } else {
                               uploadSignatureOfflineHandeler();
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadResponse> call, Throwable t) {
                            Timber.i(t);
                            uploadSignatureOfflineHandeler();


                        }
                    });
        }
    }

    /**
     * Records the event UUID and local file path in PdoSignatureDb so the signature can be
     * uploaded later, then closes the panel just as a successful upload would. updateSignature is
     * cleared so the next updateVehicle success takes its normal path.
     */
    private void uploadSignatureOfflineHandeler() {

        Box pdoSignatureBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSignatureDb.class);

        PdoSignatureDb pdoSignatureDb = new PdoSignatureDb();
        pdoSignatureDb.setPdoSignatureEventUUID(pdoEvent.getEventUUID());
        pdoSignatureDb.setLocalSignatureFileUrl(mImageFileName);
        pdoSignatureBox.put(pdoSignatureDb);
        pdo_MapProgressBar.setVisibility(View.GONE);
        updateSignature = false;
        signatureView.clearCanvas();
        if (signatureParent.getVisibility() == View.VISIBLE) {
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            pdo_map_title.setText(mapTitle);
        }


    }


    /**
     * Builds count characters, each picked uniformly from the 62-character set with Math.random; a
     * count of 0 returns an empty string. Example: a random value of 0.5 gives index (int)(0.5 *
     * 62) = 31, which is f.
     */
    private static String randomAlphaNumeric(int count) {
        StringBuilder builder = new StringBuilder();
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz0123456789";
        while (count-- != 0) {
            // Math.random is below 1.0, so the index stays between 0 and 61 inclusive.
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    /**
     * Builds Pictures/mK Inspection/Pictures under external storage and creates any missing
     * directories; if creation fails, the later file write fails and the done-sign handler shows
     * an error.
     */
    private void createSignatureFolder() {
        mImageFolder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "mK Inspection" + File.separator + "Pictures" + File.separator);
        if (!mImageFolder.exists()) {
            mImageFolder.mkdirs();
        }
    }

    /**
     * Passes null in place of a customer ID and finds the thread by customer UUID, dealer and
     * department. Success opens the messages screen, which hides the progress overlay; error codes
     * and failures hide it and show a message.
     */
    public void getThreadMetaData(final Long customerID, final Long dealerId, final Long dealerDepartmentID, final String customerUUID) {

        pdo_MapProgressBar.setVisibility(View.VISIBLE);
       inbox2Service.getThreadMetaData(
                null,
                customerUUID,
                dealerId,
                dealerDepartmentID
        ).enqueue(new retrofit2.Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    openMessageActivity(response.body(), customerID, dealerDepartmentID, dealerId);
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies thread details into a ThreadViewData and opens the message screen in
     * internal-notes-only mode for this event. A null thread info still opens the screen with only
     * the dealer and department set.
     */
    protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long dealerDepartmentID, Long dealerId) {
        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setCustomerID(null);

        threadViewData.setDealerDepartmentID(dealerDepartmentID);
        threadViewData.setDealerID(dealerId);
        if(threadInfo != null) {
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        Intent intent = new Intent(PdoMapView.this,
                MessageViewActivity.class);

        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
        intent.putExtra("onlyInternalText",true);
        intent.putExtra("pdoEvent", pdoEvent);

        startActivity(intent);
        pdo_MapProgressBar.setVisibility(View.GONE);
        floatingMenu.close(true);
        mapFabWhiteBackground.setVisibility(View.GONE);


    }

    /**
     * First step of caching notes for offline use: fetches the thread metadata, builds the
     * ThreadViewDataDb that will be attached to the event's saved row, then requests the messages.
     * Non-success responses end the chain without a message.
     */
    private void prepareOfflineInternalNotesList() {

        inbox2Service.getThreadMetaData(
                null,
                pdoEvent.getCustomerUUID(),
                dealerID,
                departmentID
        ).enqueue(new retrofit2.Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    threadInfo = response.body();
                    threadViewDataOffline=new ThreadViewDataDb();
                    threadViewDataOffline.setmCustomerID(null);

                    threadViewDataOffline.setmDealerDepartmentID(departmentID);
                    threadViewDataOffline.setmDealerID(dealerID);
                    if(threadInfo != null) {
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
     * Requests PDNOTES messages for this customer since the event was created, filtered to this
     * pickup/drop-off UUID. On 200 the thread and messages are attached to the first saved row for
     * this event; if no row matches, nothing is written.
     */
    public void getInternalMessages(){

        InternalNoteRequest internalNoteRequest = new InternalNoteRequest();
        internalNoteRequest.setCustomerUUID(pdoEvent.getCustomerUUID());
        internalNoteRequest.setStartDate(pdoEvent.getCreatedDate());
        internalNoteRequest.setMessagePurpose("PDNOTES");
        HashMap<String, String> filter = new HashMap<>();
        filter.put("UUID_TYPE", "PICKUPDROPOFF");
        filter.put("UUID", pdoEvent.getEventUUID() );
        internalNoteRequest.setFilter(filter);

        vehiclePickUpDropOffService.getInternalMessages(internalNoteRequest).enqueue(
                new retrofit2.Callback<List<MessageViewData>>() {
                    @Override
                    public void onResponse(Call<List<MessageViewData>> call, Response<List<MessageViewData>> response) {
                        if(response.code() == 200) {
                            messageViewData = response.body();

                            Box<PdoSharedDataDb> pdoSharedDataDbBox=MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                            Box<ThreadViewDataDb> threadViewDataBox=MyApplication.get(PdoMapView.this).getBoxStore().boxFor(ThreadViewDataDb.class);
                            Box<MessageViewDataDb> messageViewDataDbBox=MyApplication.get(PdoMapView.this).getBoxStore().boxFor(MessageViewDataDb.class);
                            List<PdoSharedDataDb> pdoSharedDataDbList=pdoSharedDataDbBox.getAll();
                            for(PdoSharedDataDb pdoDb:pdoSharedDataDbList){
                                if(pdoDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                                    // These removeAll calls clear the rows of every event, not
                                    // only this one, so notes are cached for one event at a time.
                                    threadViewDataBox.removeAll();
                                    messageViewDataDbBox.removeAll();
                                    pdoDb.threadViewDataDb.setTarget(threadViewDataOffline);
                                    PdoObjectBoxConverter.convertMessageViewData(messageViewData, pdoDb);
                                    pdoSharedDataDbBox.put(pdoDb);
                                    break;
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<MessageViewData>> call, Throwable t) {
                        Timber.i(t);
                    }
                }
        );
    }


    /**
     * The PlacePicker result comes back under the caller's reqCode. If Play services is missing or
     * needs repair, an error message is shown and no picker opens.
     */
    public void changeAddress(int reqCode){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        Intent intent = null;
        try {
            intent = builder.build(PdoMapView.this);
            // Nothing changes here; the chosen place is applied in onActivityResult under the same
            // request code.
            startActivityForResult(intent, reqCode);
        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
            Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
            Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Refreshes the event before the second leg is set up. IN_PROGRESS starts the leg at once,
     * CANCELLED or COMPLETED leave the screen, and any other status assigns transport types to the
     * inbound sub-trips from the checkbox before saving. An error code or failure still starts the
     * leg with the event as it was.
     */
    public void checkVehicleAvailability() {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if (response.code() == 200 && !response.body().getEventList().isEmpty()) {
                    pdoEvent = response.body().getEventList().get(0);
                    if (pdoEvent.getStatus().equalsIgnoreCase("IN_PROGRESS")) {
                        vehicleSelector.setVisibility(View.GONE);
                        changeEventStatus();
                    } else if (pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    } else if (pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    } else {
                        // Example with two inbound sub-trips and the dealer box checked: the one
                        // driven by this user becomes DEALERSHIP_VEHICLE and the other
                        // CUSTOMER_VEHICLE; with the customer box checked the two values swap.
                        if (dealerVehChkBox.isChecked()) {
                            for (SubTripLight stl : pdoEvent.getmSubTrips()) {
                                if (stl.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                    if (stl.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                        stl.setTransportType("DEALERSHIP_VEHICLE");
                                    } else {
                                        stl.setTransportType("CUSTOMER_VEHICLE");
                                    }
                                }
                            }
                        } else {
                            for (SubTripLight stl : pdoEvent.getmSubTrips()) {
                                if (stl.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                    if (stl.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                        stl.setTransportType("CUSTOMER_VEHICLE");
                                    } else {
                                        stl.setTransportType("DEALERSHIP_VEHICLE");
                                    }
                                }
                            }
                        }
                        // No update flag is set on this path, so a successful save runs
                        // saveTripState and then changeEventStatus, which starts the leg.
                        updateVehicle();
                    }
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    vehicleSelector.setVisibility(View.GONE);
                    changeEventStatus();
                }

            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                vehicleSelector.setVisibility(View.GONE);
                changeEventStatus();
                Timber.i(t);
            }
        });

    }


    /**
     * Leaves for the trips list when the server reports the event COMPLETED, CANCELLED or
     * UNASSIGNED; any other status, error code or failure leaves the screen as it is.
     */
    public void checkTripStatus() {
        vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if (response.code() == 200 && !response.body().getEventList().isEmpty()) {
                    if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the whole pdoEvent. On 200 the flags choose what follows, in this order:
     * updateInspection only clears itself, updateSignature closes the signature panel, otherwise
     * the trip state is saved and either the map is refreshed after an address change or the next
     * leg starts. Error codes and failures only show a message.
     */
    public void updateVehicle() {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.updatePdoEvent(pdoEvent.getEventUUID(), pdoEvent).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {

                if (response.code() == 200) {
                    if (updateInspection) {
                        updateInspection = false;
                    } else if (updateSignature) {
                        updateSignature = false;
                        signatureView.clearCanvas();
                        if (signatureParent.getVisibility() == View.VISIBLE) {
                            signatureParent.setVisibility(View.GONE);
                            signatureView.clearCanvas();
                            pdo_map_title.setText(mapTitle);
                        }
                    } else {
                        saveTripState();
                        if (updateAddress) {
                            getDeviceLocation();
                            updateAddress = false;
                        } else {
                            vehicleSelector.setVisibility(View.GONE);
                            changeEventStatus();
                        }
                    }
                    pdo_MapProgressBar.setVisibility(View.GONE);
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }


    /**
     * Skips the first two characters and groups the next ten; for +12345678901 it returns (234)
     * 567-8901. The input needs at least 12 characters or substring throws
     * StringIndexOutOfBoundsException, and anything after the twelfth character is dropped.
     */
    public String formatPhoneNumber(String phoneNumber) {
        return "(" + phoneNumber.substring(2, 5) + ") " + phoneNumber.substring(5, 8) + "-" + phoneNumber.substring(8, 12);
    }

    /**
     * An empty phone list shows the customer-no-phone message; a list with entries also needs a
     * non-empty text number for the driver. Tapping an entry sends the raw number at the same
     * index together with the driver number from Utils.getAdvisorNumber.
     */
    public void callCustomer() {
        List<CharSequence> displayNoList = new ArrayList<>();
        List<CharSequence> backupNoList = new ArrayList<>();

        if (matchingCustomer.getCustomer().getPhone() != null) {
            if (matchingCustomer.getCustomer().getPhone().size() == 0) {
                Toast.makeText(PdoMapView.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
            } else if (session.getDealerUser().getDealerAssociate().getTextNumber() != null) {
                if (!session.getDealerUser().getDealerAssociate().getTextNumber().isEmpty()) {
                    for (Phone phnLite : matchingCustomer.getCustomer().getPhone()) {
                        displayNoList.add(formatPhoneNumber(phnLite.getPhoneNumber()));
                        backupNoList.add(phnLite.getPhoneNumber());
                    }
                    custPhoneNumbers = displayNoList.toArray(new CharSequence[displayNoList.size()]);
                    backupCustPhoneList = backupNoList.toArray(new CharSequence[backupNoList.size()]);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
                    builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdo_MapProgressBar.setVisibility(View.VISIBLE);
                            placeCallToCustomer(Utils.getAdvisorNumber(session), String.valueOf(backupCustPhoneList[which]));
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    Toast.makeText(PdoMapView.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PdoMapView.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(PdoMapView.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the call request with this driver's associate UUID and the customer's ID; the overlay
     * shown by the dialog is hidden on every outcome. Only an error code or failure is reported,
     * and success shows nothing.
     */
    public void placeCallToCustomer(String driverNumber, String customerNumber) {
        if (Utils.isNetworkAvailable(this)) {
            pickupDropOffCallInput = new PickupDropOffCallInput();

            pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
            pickupDropOffCallInput.setCustomerNumber(customerNumber);
            pickupDropOffCallInput.setAdvisorNumber(driverNumber);

            vehiclePickUpDropOffService.callDriverToCustomer(pickupDropOffCallInput).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() != 200) {
                        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Finds the event's service advisor in the cached list and calls that advisor's phone. When
     * the list has not loaded yet it is fetched with listType callAdv, whose callback calls this
     * method again. If no entry matches, the overlay is hidden with no message.
     */
    public void callDealership() {
        if (Utils.isNetworkAvailable(this)) {
            if(advisorListAvailable) {
                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                // Stops at the first advisor whose UUID matches the event's service advisor,
                // ignoring case.
                for (DealerAssociateLiteExtended dAL : dealerAssociateLiteExtended) {
                    if (pdoEvent.getmServiceAdvisorUUID().equalsIgnoreCase(dAL.getDealerAssociateUUID())) {
                        if (dAL.getPhoneNumber() != null && !dAL.getPhoneNumber().isEmpty()) {
                            placeCallToAdvisor(Utils.getAdvisorNumber(session), dAL.getPhoneNumber());
                        } else {
                            Toast.makeText(PdoMapView.this, R.string.pdo_noSaPhoneNumber, Toast.LENGTH_SHORT).show();
                            pdo_MapProgressBar.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                pdo_MapProgressBar.setVisibility(View.GONE);
            }else{
                getAdvisorLiteList(false,"callAdv");
            }

        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The advisor's UUID goes in the customerUUID field and the event UUID alongside the request;
     * on 200 the driver is told which of their numbers will ring.
     */
    public void placeCallToAdvisor(String driverNumber, String customerNumber) {
        if (Utils.isNetworkAvailable(this)) {

            pickupDropOffCallInput = new PickupDropOffCallInput();
            pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getmServiceAdvisorUUID());
            pickupDropOffCallInput.setCustomerNumber(customerNumber);
            pickupDropOffCallInput.setAdvisorNumber(driverNumber);

            vehiclePickUpDropOffService.callDriverToAdvisor(pickupDropOffCallInput, pdoEvent.getEventUUID()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String message = "You will receive a call on the number " + driverNumber + ", shortly.";
                        Toast.makeText(PdoMapView.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as callDealership for the associate who assigned the event, with listType callPdm;
     * a null and an empty phone number give the same message. It does not check the network
     * itself; placeCallToPdm does.
     */
    public void callPdm() {

        if(advisorListAvailable) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            for (DealerAssociateLiteExtended dAL : dealerAssociateLiteExtended) {
                if (pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(dAL.getDealerAssociateUUID())) {
                    if (dAL.getPhoneNumber() != null) {
                        if (!dAL.getPhoneNumber().isEmpty()) {
                            placeCallToPdm(Utils.getAdvisorNumber(session), dAL.getPhoneNumber());
                        } else {
                            Toast.makeText(PdoMapView.this, R.string.pdo_noPdmNumber, Toast.LENGTH_SHORT).show();
                            pdo_MapProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(PdoMapView.this, R.string.pdo_noPdmNumber, Toast.LENGTH_SHORT).show();
                        pdo_MapProgressBar.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            pdo_MapProgressBar.setVisibility(View.GONE);
        }     else{
            getAdvisorLiteList(false,"callPdm");
        }       
    }

    /**
     * Mirror of placeCallToAdvisor for the assigning associate, sent through callDriverToPdm.
     */
    public void placeCallToPdm(String driverNumber, String customerNumber) {
        if (Utils.isNetworkAvailable(this)) {

            pickupDropOffCallInput = new PickupDropOffCallInput();
            pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
            pickupDropOffCallInput.setCustomerNumber(customerNumber);
            pickupDropOffCallInput.setAdvisorNumber(driverNumber);

            vehiclePickUpDropOffService.callDriverToPdm(pickupDropOffCallInput, pdoEvent.getEventUUID()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String message = "You will receive a call on the number " + driverNumber + ", shortly.";
                        Toast.makeText(PdoMapView.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the call rows and their dividers on both panels. Customer rows need the dealer call
     * option, a matching customer and a non-null phone list; a matching customer without a phone
     * list leaves them as laid out. Dealership and PDM rows appear only when the target associate
     * UUID is set and differs from the current user's, so a driver never gets a button that calls
     * themselves.
     */
    public void checkAvailableCallingOptions() {
        try {
            List<DealerSetupOption> dealerSetupOptions = session.getDealerUser().getDealer().getDealerSetupOptions();
            boolean driverCallEnabled = Utils.checkDealerSetupOption(dealerSetupOptions,
                    "pickupdropoff.driver_customer.call.enabled");
            if (driverCallEnabled) {
                if (matchingCustomer != null) {
                    if (matchingCustomer.getCustomer().getPhone() != null) {
                        callCustomerMap.setVisibility(View.VISIBLE);
                        callCustomerMap_new.setVisibility(View.VISIBLE);
                        findViewById(R.id.customerDivider).setVisibility(View.VISIBLE);
                        findViewById(R.id.customerDivider_new).setVisibility(View.VISIBLE);
                    }
                } else {
                    callCustomerMap.setVisibility(View.GONE);
                    callCustomerMap_new.setVisibility(View.GONE);
                    findViewById(R.id.customerDivider).setVisibility(View.GONE);
                    findViewById(R.id.customerDivider_new).setVisibility(View.GONE);
                }
            } else {
                callCustomerMap.setVisibility(View.GONE);
                callCustomerMap_new.setVisibility(View.GONE);
                findViewById(R.id.customerDivider).setVisibility(View.GONE);
                findViewById(R.id.customerDivider_new).setVisibility(View.GONE);
            }
            /*check if call dealership option is available or not.
            event can be assigned by a dealership associate and can be assigned to dealership associate.
            */
            if (session.getDealerUser().getDealerAssociate().getUuid() != null && !session.getDealerUser()
                    .getDealerAssociate().getUuid().isEmpty()) {
                // Both the null and the empty service advisor UUID hide the dealership rows.
                if (pdoEvent.getmServiceAdvisorUUID() != null && !pdoEvent.getmServiceAdvisorUUID().isEmpty()) {
                    if (!session.getDealerUser().getDealerAssociate().getUuid()
                            .equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID())) {
                        callDealershipMap.setVisibility(View.VISIBLE);
                        callDealershipMap_new.setVisibility(View.VISIBLE);
                        findViewById(R.id.callDealershipDivider).setVisibility(View.VISIBLE);
                        findViewById(R.id.callDealershipDivider_new).setVisibility(View.VISIBLE);
                    } else {
                        callDealershipMap.setVisibility(View.GONE);
                        callDealershipMap_new.setVisibility(View.GONE);
                        findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);
                        findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                    }
                } else {
                    callDealershipMap.setVisibility(View.GONE);
                    callDealershipMap_new.setVisibility(View.GONE);
                    findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);
                    findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                }
                if (pdoEvent.getAssignedByDealerAssociateUUID() != null && !pdoEvent.getAssignedByDealerAssociateUUID().isEmpty()) {
                    if (!pdoEvent.getAssignedByDealerAssociateUUID()
                            .equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        callPdmMap.setVisibility(View.VISIBLE);
                        callPdmMap_new.setVisibility(View.VISIBLE);
                        findViewById(R.id.callPdmDivider).setVisibility(View.VISIBLE);
                        findViewById(R.id.callPdmDivider_new).setVisibility(View.VISIBLE);
                    } else {
                        callPdmMap.setVisibility(View.GONE);
                        callPdmMap_new.setVisibility(View.GONE);
                        findViewById(R.id.callPdmDivider).setVisibility(View.GONE);
                        findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
                    }
                } else {
                    callPdmMap.setVisibility(View.GONE);
                    callPdmMap_new.setVisibility(View.GONE);
                    findViewById(R.id.callPdmDivider).setVisibility(View.GONE);
                    findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
                }
            } else {
                callDealershipMap.setVisibility(View.GONE);
                callDealershipMap_new.setVisibility(View.GONE);
                findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);
                findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                callPdmMap.setVisibility(View.GONE);
                callPdmMap_new.setVisibility(View.GONE);
                findViewById(R.id.callPdmDivider).setVisibility(View.GONE);
                findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, such as a missing session, is only logged and leaves the rows as far
            // as they had been set.
            Timber.i(e);
        }

    }

    /**
     * Checks the same dealer option before calling and reports why a call is not possible; a
     * matching customer whose phone list is null gets neither a call nor a message.
     */
    public void checkCustomerCallAvailability() {
        try {
            List<DealerSetupOption> dealerSetupOptions = MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
            boolean driverCallEnabled = Utils.checkDealerSetupOption(dealerSetupOptions,
                    "pickupdropoff.driver_customer.call.enabled");
            if (driverCallEnabled) {
                if (matchingCustomer != null) {
                    if (matchingCustomer.getCustomer().getPhone() != null) {
                        callCustomer();
                    }
                } else {
                    Toast.makeText(this, R.string.noCustomerPhone, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.pdo_callNotAllowed, Toast.LENGTH_SHORT).show();
            }
        } catch (NoSessionFoundException e) {
            Timber.e(e,"session is null");
        }

    }


    /**
     * Looks up both navigation apps by package name; a missing package counts as unavailable. With
     * neither present the driver only sees a message; otherwise the overlay-permission step
     * follows.
     */
    private void checkMapsAvailability() {
        try {
            // enabled reads false for an installed app that has been disabled in system settings,
            // so such an app also counts as unavailable.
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
        if (!gMapAvailable && !wazeMapAvailable)
            Toast.makeText(this, this.getResources().getString(R.string.noMapDisclaimer), Toast.LENGTH_SHORT).show();
        else {
            askDrawOverPermission();
        }
    }

    /**
     * Does not call super, so back never finishes this activity; it opens the home screen on top.
     * The finally block makes the navigation happen even if unregistering throws.
     */
    @Override
    public void onBackPressed() {
        if (signatureParent.getVisibility() == View.VISIBLE) {
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            pdo_map_title.setText(mapTitle);
        } else {
            try {
                unregisterReceiver(mGetServiceClick);
            } catch (Exception e) {
                Timber.i(e);
            } finally {
                if (provider != null) {
                    onProviderDisabled(provider);
                }
                Intent goToHome = new Intent(this, NavBarActivity.class);
                goToHome.putExtra("fromMap", true);
                startActivity(goToHome);
            }
        }

    }

    /**
     * Tears down location updates and the receiver, clears the shared floating-icon flag and calls
     * finish in every case. An unregister exception skips the flag reset because both sit in the
     * same try.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (provider != null) {
                onProviderDisabled(provider);
            }
            unregisterReceiver(mGetServiceClick);
            isFloatingIconServiceAlive = false;
        } catch (Exception e) {
            Timber.i(e);
        } finally {
            finish();
        }
    }


    /**
     * Called when the map is ready; asks for the location permission and, if granted,
     * shows the device location and the route.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // When permission is not yet granted, prepareMap is not called here;
        // onRequestPermissionsResult calls it once the driver allows access.
        mMap = googleMap;
        getLocationPermission();
        if (mLocationPermissionGranted) {
            prepareMap();
        }
    }

    /**
     * Turns on the my-location layer, then fetches the last location, which plots markers and
     * starts continuous updates.
     */
    private void prepareMap() {
        updateLocationUI();
        getDeviceLocation();
    }

    /**
     * Asks the fused client for its last known location and plots from it, or from
     * mDefaultLocation when the result is null or the task fails. Either way the callback then
     * picks a provider and registers this activity for updates. The listener is bound to this
     * activity, so it is dropped if the activity stops first; each call re-plots the map.
     */
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            mLastKnownLocation = task.getResult();
                            if (mLastKnownLocation != null) {
                                plotMarkers(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                            } else {
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                plotMarkers(mDefaultLocation);
                            }
                        } else {
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            plotMarkers(mDefaultLocation);
                        }
                        Criteria criteria = new Criteria();
                        // getBestProvider with empty Criteria and enabledOnly false can return a
                        // provider that is switched off; updates then use minTime 0 ms and
                        // minDistance 100 m.
                        provider = locationManager.getBestProvider(criteria, false);
                        locationManager.requestLocationUpdates(provider, 0, 100, PdoMapView.this);


                    }
                });
            }
        } catch (SecurityException e) {
            Timber.i(e);
        }
    }

    /**
     * Clears the map and places the target: the picked origin or the event origin on an inbound
     * leg, the event destination on an outbound one. The camera fits both the device point and the
     * target, then the route request starts in the background.
     */
    private void plotMarkers(LatLng latLng) {
        mMap.clear();
        if (startInboundTrip) {
            if (updateOrigin) {
                markerOrigin = new MarkerOptions().position(latLng).title(originUpdatedAddress);
                markerDestination = new MarkerOptions().position(new LatLng(originLat, originLng)).title(originUpdatedAddress);

            } else {
                markerOrigin = new MarkerOptions().position(latLng).title(pdoEvent.getdestinationAddress());
                markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getoriginLocationLat(), pdoEvent.getoriginLocationLon())).title(pdoEvent.getoriginAddress());

            }
        } else {
            markerOrigin = new MarkerOptions().position(latLng).title(pdoEvent.getoriginAddress());
            markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon())).title(pdoEvent.getdestinationAddress());


        }
        mMap.addMarker(markerDestination);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(markerOrigin.getPosition());
        builder.include(markerDestination.getPosition());
        LatLngBounds bounds = builder.build();
        // Padding is 35% of the screen width; on a 1080-pixel-wide screen that is 378 pixels. Any
        // exception from moving the camera is only logged.
        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.35);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        try {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        } catch (Exception e) {
            Timber.i(e);
        }
        // The route endpoint follows the same choice as the target marker above.
        if (startInboundTrip) {
            if (updateOrigin) {
                url = getRequestUrl(latLng, new LatLng(originLat, originLng));
            } else {
                url = getRequestUrl(latLng, new LatLng(pdoEvent.getoriginLocationLat(), pdoEvent.getoriginLocationLon()));
            }

        } else {
            url = getRequestUrl(latLng, new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon()));
        }
        TaskRequestDirections taskRequestDirections = new TaskRequestDirections();
        taskRequestDirections.execute(url);

    }

    /**
     * Only sets the flag when permission is already granted; otherwise the request is asynchronous
     * and the flag stays false until onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            // request code 1: location permission for the route
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * A location denial finishes the screen, since the map flow needs location. A granted storage
     * request opens the signature panel the same way the signature button does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // Reset first so that only an explicit grant sets the flag.
                mLocationPermissionGranted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    prepareMap();
                } else {
                    finish();
                }
                return;
            }
            // The signature button sends this code when storage permission is missing.
            case PERMISSION_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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

    }

    /**
     * Turns the blue-dot layer and its button on or off with the permission; without permission
     * the stored location is dropped and permission is asked again. setMyLocationEnabled throws
     * SecurityException if permission was revoked after the check, which is only logged.
     */
    private void updateLocationUI() {
        if (mMap == null) {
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



    private String getRequestUrl(LatLng origin, LatLng dest) {
        //Value of origin
        String str_org = "origin=" + origin.latitude + "," + origin.longitude;
        //Value of destination
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        //Set value enable the sensor
        String sensor = "sensor=false";
        //Mode for find direction
        String mode = "mode=driving";
        //Build the full param
        String key = "key=" + "YOUR_GOOGLE_DIRECTIONS_API_KEY";
        String param = str_org + "&" + str_dest + "&" + sensor + "&" + mode + "&" + key;
        //Output format
        String output = "json";
        //Create url to request
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + param;
        return url;
    }


    /**
     * Reads the whole HTTP response into one string. Any exception while connecting or reading is
     * logged and an empty string is returned; closing the stream in finally can still throw
     * IOException to the caller. An error status makes getInputStream throw, so it also yields an
     * empty string, which TaskParser later reports as no directions.
     */
    private String requestDirection(String reqUrl) throws IOException {
        String responseString = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(reqUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            //Get the response result
            inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            // readLine drops the line breaks and the lines are joined directly, which JSON parsing
            // does not mind.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            responseString = stringBuffer.toString();
            bufferedReader.close();
            inputStreamReader.close();
        } catch (Exception exception) {
            Timber.i(exception);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            httpURLConnection.disconnect();
        }
        return responseString;
    }

    /**
     * Runs requestDirection off the main thread and, back on the main thread, hands the raw JSON
     * to TaskParser, which parses it off the main thread before drawing.
     */
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {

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
            Log.i("Map data is", s);
            //Parse json here
            TaskParser taskParser = new TaskParser();
            taskParser.execute(s);
        }
    }


    /**
     * Returns the first saved row whose event UUID matches this event's, ignoring case, or null
     * when none matches.
     */
    private PdoSharedDataDb getPdoSharedData() {
        BoxStore boxStore = MyApplication.get(this).getBoxStore();
        Box<PdoSharedDataDb> boxPdoSharedData = boxStore.boxFor(PdoSharedDataDb.class);
        List<PdoSharedDataDb> allPdoSharedData = boxPdoSharedData.getAll();
        for (PdoSharedDataDb pdoData : allPdoSharedData) {
            if (pdoData.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                return pdoData;
            }
        }
        return null;
    }

    /**
     * Reads the buffer option in minutes, 10 when it is absent; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException. It is re-read before each use.
     */
    private void getBufferTime(){
        List<DealerSetupOption> dealerSetupOptions = null;
        try {
            dealerSetupOptions = (MyApplication.get(this).getSession())
                    .getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }
        String bufferValue= Utils.getDealerSetupOptionValue(dealerSetupOptions, "pickupdelivery.start.time.buffer");
        bufferValue=(null!=bufferValue)? bufferValue:"10";
        autoCompleteTimeLimit=Integer.parseInt(bufferValue);
    }

    /**
     * Runs only when the option is on, the timer is hidden and the trip has ended. The first call
     * stores a start time in the saved row, so later calls, even after a restart, count from it.
     * Example with a 10-minute limit started 4 minutes ago: 360000 ms remain, so the chronometer
     * base is set 6 minutes ahead. Past the limit the trip is completed at once; with no saved row
     * nothing happens.
     */
    private void setUpAutoCompleteTimer() {

        if(autoCompleteTimerDsoEnabled && autoCompleteTimer.getVisibility()==View.GONE && tripEnded){

            PdoSharedDataDb dbPdoSharedData = getPdoSharedData();
            Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
            getBufferTime();
            if (dbPdoSharedData!=null) {

                if(dbPdoSharedData.getAutoCompleteTimeStamp()==null){
                    dbPdoSharedData.setAutoCompleteTimeStamp(new Date());
                    pdoSharedDataBox.put(dbPdoSharedData);
                }

                // The limit is converted with int arithmetic, which overflows for limits above
                // 35791 minutes.
                if (new Date().getTime() -dbPdoSharedData.getAutoCompleteTimeStamp().getTime() > autoCompleteTimeLimit*60*1000) {
                   if(tripEnded){
                       changeTripStatus("COMPLETE");
                   }
                } else {
                mapChronometer.setBase(SystemClock.elapsedRealtime()+(dbPdoSharedData.getAutoCompleteTimeStamp().getTime()+autoCompleteTimeLimit*60*1000 - new Date().getTime()));
                autoCompleteTimer.setVisibility(View.VISIBLE);
                mapChronometer.start();
                setChronometerTickListener();
                    }
                }
        }


    }

    /**
     * Queues the current pickupDeliveryAction with the given type under this event's holder,
     * creating the holder on first use; the next sync in fetchpdoEvent, changeEventStatus or
     * changeTripStatus sends the queue in stored order.
     */
    private void triggerEventOfflineHandeler(String type){

        Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(this).getBoxStore().boxFor(PdoOfflineActionHolder.class);

        PickupDeliveryOfflineActionDb action = PdoObjectBoxConverter.generateOfflinePdoAction(pickupDeliveryAction,type);
        PdoOfflineActionHolder pdoOfflineActionHolder = PdoObjectBoxConverter.getPdoOfflineActionHolder(pdoEvent.getEventUUID());

        if(pdoOfflineActionHolder!=null){
            pdoOfflineActionHolder.pickupDeliveryOfflineActionDb.add(action);
            pdoOfflineActionHolderBox.put(pdoOfflineActionHolder);
        }else{

            PdoOfflineActionHolder newPdoOfflineActionHolder = new PdoOfflineActionHolder();
            newPdoOfflineActionHolder.setEventUUID(pdoEvent.getEventUUID());
            newPdoOfflineActionHolder.pickupDeliveryOfflineActionDb.add(action);
            pdoOfflineActionHolderBox.put(newPdoOfflineActionHolder);

        }
    }


    /**
     * Each update refreshes the stored location and the pending action's position, then: while the
     * ride is in progress, reports IN_PROGRESS; within 100 m of the leg's target, reports NEARBY
     * once; on an inbound leg with the timer option, within 100 m of the dealership, ends the
     * drive. Events go to the server when online and to the local queue otherwise.
     */
    @Override
    public void onLocationChanged(Location location) {

        if(location!=null){

            Double newLat   =   location.getLatitude();
            Double newLon  =   location.getLongitude();

            // Updated in place, and only once getDeviceLocation has produced a location.
            if(mLastKnownLocation!=null){
                mLastKnownLocation.setLatitude(location.getLatitude());
                mLastKnownLocation.setLongitude(location.getLongitude());
            }

            // Nothing in this class sets inProgressTriggered to true, so this block runs on every
            // update and, with rideInProgress set, reports IN_PROGRESS each time; the 100 m
            // minimum distance spaces the updates.
            if(inProgressTriggered==false){

                if(pickupDeliveryAction==null){

                    pickupDeliveryAction = new PickupDeliveryAction();
                    pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                    pickupDeliveryAction.setLocationLon(String.valueOf(newLon));


                    try{
                       pickupDeliveryAction.setAltitude(location.getAltitude());
                       pickupDeliveryAction.setSpeed((double)location.getSpeed());
                       pickupDeliveryAction.setOrientation((double)location.getBearing());
                    }catch(Exception e){
                        Timber.i(e);
                    }

                    // Picks the sub-trip this driver owns for the current leg, INBOUND on an
                    // inbound leg and OUTBOUND otherwise; if none matches, the action carries no
                    // sub-trip UUID.
                    for(SubTripLight sb : pdoEvent.getmSubTrips()){

                        if(sb.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){

                            if(startInboundTrip){
                                if(sb.getSubRideType().equalsIgnoreCase("INBOUND")){
                                    pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                }
                            }else{

                                if(sb.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                    pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                }
                            }
                        }
                    }
                }

                if(pickupDeliveryAction!=null){

                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                    pickupDeliveryAction.setLocationLon(String.valueOf(newLon));

                    try{
                        pickupDeliveryAction.setAltitude(location.getAltitude());
                        pickupDeliveryAction.setSpeed((double)location.getSpeed());
                        pickupDeliveryAction.setOrientation((double)location.getBearing());
                    }catch(Exception e){
                        Timber.i(e);
                    }
                }

                if(rideInProgress){

                    if(Utils.isNetworkAvailable(this)){
                        triggerEvent("IN_PROGRESS");
                    }else{
                        triggerEventOfflineHandeler("IN_PROGRESS");
                    }
                }

            }


            //Trigger NearBy
            if(nearByEventTriggered==false){

                // distanceTo returns metres, so the threshold is 100 m; the flag makes NEARBY fire
                // once per screen instance.
                float distance =  location.distanceTo(destinationLocation);

                    if(distance <=100){
                        nearByEventTriggered = true;

                        if(pickupDeliveryAction!=null){

                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                            pickupDeliveryAction.setLocationLon(String.valueOf(newLon));

                            try{
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double)location.getSpeed());
                                pickupDeliveryAction.setOrientation((double)location.getBearing());
                            }catch(Exception e){
                                Timber.i(e);
                            }
                        }else{

                            pickupDeliveryAction = new PickupDeliveryAction();
                            pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setLocationLat(String.valueOf(newLat));
                            pickupDeliveryAction.setLocationLon(String.valueOf(newLon));

                            try{
                                pickupDeliveryAction.setAltitude(location.getAltitude());
                                pickupDeliveryAction.setSpeed((double)location.getSpeed());
                                pickupDeliveryAction.setOrientation((double)location.getBearing());
                            }catch(Exception e){
                                Timber.i(e);
                            }


                            for(SubTripLight sb : pdoEvent.getmSubTrips()){

                                if(sb.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){

                                    if(startInboundTrip){
                                        if(sb.getSubRideType().equalsIgnoreCase("INBOUND")){
                                            pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                        }
                                    }else{

                                        if(sb.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                            pickupDeliveryAction.setSubTripUUID(sb.getmSubTripUUID());
                                        }
                                    }
                                }
                            }
                        }


                        if(Utils.isNetworkAvailable(this)){
                           triggerEvent("NEARBY");
                        }else{
                            triggerEventOfflineHandeler("NEARBY");
                        }

                    }
            }

            if(startInboundTrip){

                // Refreshes autoCompleteTimeLimit from the dealer options on each inbound update.
                getBufferTime();
                // timerTriggerRunning makes this fire once; the timer panel must also be hidden,
                // so it does not run alongside the END TRIP countdown.
                if(autoCompleteTimerDsoEnabled && autoCompleteTimer.getVisibility()==View.GONE && timerTriggerRunning==false){

                   float distance =  location.distanceTo(dealershipLocation);

                    // Back near the dealership: end the inbound drive
                    if(distance <=100){

                        Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                        PdoSharedDataDb dbPdoSharedData = getPdoSharedData();

                        if(dbPdoSharedData.getSecondaryTimerTimeStamp()==null){
                            dbPdoSharedData.setSecondaryTimerTimeStamp(new Date());
                            pdoSharedDataBox.put(dbPdoSharedData);
                        }

                        // The first arrival time is stored, so after a restart the 30-second grace
                        // is measured from the original arrival. Example: an arrival 10 s ago
                        // starts a fresh 30 s countdown, while one 45 s ago ends the drive at
                        // once.
                        if(new Date().getTime() -dbPdoSharedData.getSecondaryTimerTimeStamp().getTime() <= 30000){

                            timerTriggerRunning = true;
                            new CountDownTimer(30000, 1000) {
                                public void onTick(long millisUntilFinished) {

                                }
                                public void onFinish() {
                                    changeTripStatus("END_DRIVING");
                                }
                            }.start();

                        }else{

                            timerTriggerRunning = true;
                            changeTripStatus("END_DRIVING");
                        }


                    }

                }


            }
        }

    }

    /**
     * Re-registers with the same 0 ms and 100 m settings when a provider comes back; the
     * permission flag is checked first.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onProviderEnabled(String provider) {
        if (mLocationPermissionGranted) {
            locationManager.requestLocationUpdates(provider, 0, 100, this);
        }
    }

    /**
     * Removes every update registered for this listener, not only those of the named provider;
     * teardown code calls it directly for that reason.
     */
    @Override
    public void onProviderDisabled(String provider) {
        locationManager.removeUpdates(this);
    }

    /**
     * Logs a location-driven action; 200 and 208 count as accepted, and any other code or a
     * failure queues it offline under the same type. The queued copy is converted when the
     * callback runs, so it carries the position held at that moment.
     */
    public void triggerEvent(String type){

        Call<VehiclePickUpDropOffLogActionResponse> call  = vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction,pdoEvent.getEventUUID(),type);
        call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
                if(response.code()!=200 && response.code()!=208){
                    triggerEventOfflineHandeler(type);
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
                triggerEventOfflineHandeler(type);
                Timber.i(t);
            }
        });
    }

    /**
     * Hides the map and swipe button and shows the action list for the current leg; on outbound
     * miscellaneous rides the arrive button gets the arrived label.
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
     * Below Android 6 overlays need no runtime grant, so the flow continues at once; from Android
     * 6 on, without the grant, the settings screen opens and onActivityResult continues. The flow
     * is either directions only or starting the trip through fetchpdoEvent.
     */
    private void askDrawOverPermission(){

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if(directionsRequested){
                directionsRequested = false;
                createFloatingBackButton();
            }else{
                fetchpdoEvent();
            }

        }else{

            if(!Settings.canDrawOverlays(this)){

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, REQ_CODE_DRAW_OVER);

            }else{

                if(directionsRequested){
                    directionsRequested = false;
                    createFloatingBackButton();
                }else{
                    fetchpdoEvent();
                }
            }
        }
    }

    /**
     * Start-trip entry point. Online, queued actions for this event are synced first and removed
     * locally only on 200, then the event is refreshed; fetchPdoEventBranched runs whether or not
     * the sync worked. Offline it goes straight to processTripViaStatus with the event as held.
     */
    public void fetchpdoEvent(){

        if(Utils.isNetworkAvailable(this)){

            pdo_MapProgressBar.setVisibility(View.VISIBLE);

            PdoOfflineActionHolder pdoOfflineActionHolder = PdoObjectBoxConverter.getPdoOfflineActionHolder(pdoEvent.getEventUUID());
            if(pdoOfflineActionHolder!=null){

                PickupDeliveryLogOfflineActionGroup actionGroup = new PickupDeliveryLogOfflineActionGroup();
                List<PickupDeliveryOfflineAction> actions = new ArrayList<>();

                for(PickupDeliveryOfflineActionDb action : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb){

                    PickupDeliveryOfflineAction pAction = PdoObjectBoxConverter.reverseConvertPickupDeliveryOfflineAction(action);
                    actions.add(pAction);

                }

                actionGroup.setLogActions(actions);

                Call<VehiclePickUpDropOffLogActionResponse> call = vehiclePickUpDropOffService.syncOfflinePdoData(actionGroup,pdoEvent.getEventUUID());
                call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffLogActionResponse>() {
                    @Override
                    public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
                        if(response.code()==200){

                            Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoOfflineActionHolder.class);
                            Box<PickupDeliveryOfflineActionDb> offlineActions = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PickupDeliveryOfflineActionDb.class);

                            for(PickupDeliveryOfflineActionDb action : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb){
                                // Queued actions are deleted by ID and the holder removed, so the
                                // next sync does not resend them.
                                offlineActions.remove(action.getId());
                            }

                            pdoOfflineActionHolderBox.remove(pdoOfflineActionHolder);

                        }

                        fetchPdoEventBranched();
                    }

                    @Override
                    public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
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
     * Refreshes the event; COMPLETED or CANCELLED leave the screen, and any other status replaces
     * pdoEvent. Error codes and failures continue with the old copy. On the success path the
     * overlay stays up for the next step to hide.
     */
    private void fetchPdoEventBranched(){

        pdo_MapProgressBar.setVisibility(View.VISIBLE);

        Call<VehiclePickUpDropOffEventsResponse> call = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if(response.code()==200 && !response.body().getEventList().isEmpty()){

                        if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                            Toast.makeText(PdoMapView.this,R.string.pdo_tripCompleted,Toast.LENGTH_SHORT).show();
                            goTotrips();
                        }else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED")){
                            Toast.makeText(PdoMapView.this,R.string.pdo_tripCancelled,Toast.LENGTH_SHORT).show();
                            goTotrips();
                        }else{

                            pdoEvent = response.body().getEventList().get(0);
                            processTripViaStatus();
                        }

                }else{
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    processTripViaStatus();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                processTripViaStatus();
            }
        });

    }

    /**
     * Chooses the next step from this driver's OUTBOUND sub-trip status; with no such sub-trip
     * mTripStatus stays empty and the default branch leaves the screen. READY_TO_DRIVE and
     * ASSIGNED start the outbound leg; IN_PROGRESS saves state and restarts this screen as a ride
     * in progress. COMPLETED switches to the driver's INBOUND status, which decides between
     * starting the inbound leg, resuming it or reopening at END TRIP.
     */
    private void processTripViaStatus() {
        String mTripStatus="";
        // If several sub-trips match, the last one wins.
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
                final Intent intent = new Intent(PdoMapView.this, PdoMapView.class);
                intent.putExtra("eventDetails", pdoEvent);
                if (matchingCustomer != null) {
                    intent.putExtra("matchingCustomer", matchingCustomer);
                }
                intent.putExtra(getResources().getString(R.string.rideInProgress), true);
                // Finishing before starting the new instance lets the restarted screen replace
                // this one.
                PdoMapView.this.finish();
                startActivity(intent);
                break;
            case "COMPLETED":
                for(SubTripLight t : pdoEvent.getmSubTrips()){
                    if (t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if( t.getSubRideType().equalsIgnoreCase("INBOUND")) {
                            mTripStatus = t.getSubTripStatus();
                        }
                    }
                }
                switch (mTripStatus) {
                    case "ASSIGNED":
                        atDestination = false;
                        startInboundTrip = true;
                        // Only PICKUP_VEHICLE rides with the two internal types below may need a
                        // vehicle choice; every other case starts the inbound leg directly.
                        if(pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE")) {
                            if(Utils.isNetworkAvailable(PdoMapView.this)){
                                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                                //if vehicle selection popup is to be shown or not.
                                if(pdoEvent.getmInternalRideType().equalsIgnoreCase("PICKUP_VEHICLE_2_DRIVER_WITH_LOANER") || pdoEvent.getmInternalRideType().equalsIgnoreCase("PICKUP_VEHICLE_NO_LOANER"))
                                {
                                    pdo_MapProgressBar.setVisibility(View.GONE);
                                    // Looks at the other driver's INBOUND sub-trip. If that driver
                                    // has started, reached the dealership or finished, this driver
                                    // takes the remaining vehicle: a CUSTOMER_VEHICLE over there
                                    // means this driver returns in the dealership vehicle,
                                    // otherwise in the customer vehicle, and OK saves and starts.
                                    // If the other driver has not started, the vehicle selector
                                    // appears and the leg waits for the confirm button.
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
                    case "READY_TO_DRIVE":
                        break;
                    // Restarts as an inbound ride in progress, clearing the ended and arrival
                    // flags first so saveTripState stores the right leg.
                    case "IN_PROGRESS":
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
                    // AT_DEALERSHIP and MISCELLANEOUS share the reopen at END TRIP.
                    case "AT_DEALERSHIP":
                    case "MISCELLANEOUS":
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
                    // READY_TO_DRIVE and CANCELLED take no action here.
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
     * Checks this driver's OUTBOUND sub-trip on an outbound leg: ASSIGNED starts it, and the other
     * known statuses explain why it cannot start and go back. An inbound leg, an unknown status or
     * no matching sub-trip ends in a generic message and a return to the trips list.
     */
    public void checkSubTripStatus() {
        for(SubTripLight t : pdoEvent.getmSubTrips()){
            if (t.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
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
            this.unregisterReceiver(mGetServiceClick);
            isFloatingIconServiceAlive = false;
        }catch (Exception e){
            Timber.i(e);
        }
        // removing current listener for location updates
        if(provider != null) {
            onProviderDisabled(provider);
        }
        // openPdo asks the home screen to show the trips list; finish then removes this screen
        // from the stack.
        Intent intent = new Intent(this, NavBarActivity.class);
        intent.putExtra("openPdo",true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the start action. On 200 or 208 the local event gets the status change and replaces
     * the saved event row, then navigation opens. Any other code or a failure queues the action
     * and applies the same local change, so navigation opens in every case.
     */
    private void changeEventStatusBranched(final String fireAction) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffLogActionResponse> call = vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction, pdoEvent.getEventUUID(), fireAction);
        call.enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response)
            {
                if (response.code() == 200 || response.code() == 208) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent,fireAction);
                    // need to update sub-trips here
                    BoxStore boxStore = MyApplication.get(PdoMapView.this).getBoxStore();
                    Box<PdoSharedDataDb> pdoSharedDataDbBox = boxStore.boxFor(PdoSharedDataDb.class);
                    Box<PickUpDropOffEventDb> pickUpDropOffEventDbBox  = boxStore.boxFor(PickUpDropOffEventDb.class);
                    List<PdoSharedDataDb> dataDbs = pdoSharedDataDbBox.getAll();
                    for(PdoSharedDataDb db : dataDbs){
                        if(db.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                            // The old event row is removed before the new one is attached, so the
                            // box does not keep stale copies.
                            pickUpDropOffEventDbBox.remove(db.pickUpDropOffEventDb.getTarget().getId());
                            db.pickUpDropOffEventDb.setTarget(PdoObjectBoxConverter.convertPickupDropoffEvent(pdoEvent));
                            pdoSharedDataDbBox.put(db);
                        }
                    }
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
        // fireAction and the sub-trip come from the driver's own sub-trips; if none match,
        // fireAction stays empty and no sub-trip UUID is set.
        String fireAction = "";
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        //to get lat and lng
        if(mLastKnownLocation != null){
            // Without a device location the inbound start is stamped at the event destination,
            // where the driver is, and the outbound start at the event origin.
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
                if(startInboundTrip){
                    fireAction = "START";
                    if(t.getSubRideType().equalsIgnoreCase("INBOUND"))
                    pickupDeliveryAction.setSubTripUUID(t.getmSubTripUUID());
                }
                else{
                    // rideInProgress is set before the server answers, so location updates report
                    // IN_PROGRESS from now on.
                    fireAction = "START_DRIVING";
                    rideInProgress = true;
                    if(t.getSubRideType().equalsIgnoreCase("OUTBOUND"))
                        pickupDeliveryAction.setSubTripUUID(t.getmSubTripUUID());
                }
            }
        }


        // Queued offline actions go first so the server receives them before this start; the start
        // is sent whether or not the sync succeeds, and the queue is cleared only on 200.
        if (Utils.isNetworkAvailable(this)) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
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
                            if(response.code() == 200){
                                // clear current offline pdo on success and push current trip action
                                BoxStore boxStore = MyApplication.get(PdoMapView.this).getBoxStore();
                                Box<PdoOfflineActionHolder> actionBox = boxStore.boxFor(PdoOfflineActionHolder.class);
                                Box<PickupDeliveryOfflineActionDb> offlineActionDbBox = boxStore.boxFor(PickupDeliveryOfflineActionDb.class);
                                for(PickupDeliveryOfflineActionDb deliveryOfflineActionDb : offlineActionDbs) {
                                    offlineActionDbBox.remove(deliveryOfflineActionDb.getId());
                                }
                                actionBox.remove(offlineActionHolder);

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
        // Appends to every holder for this event, or creates one; the action is converted from
        // pickupDeliveryAction as it stands now.
        if(PdoObjectBoxConverter.pdoOfflineHolderExists(pdoEvent.getEventUUID())){
            for(PdoOfflineActionHolder actions : actionHolderBox.getAll()) {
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

        // The local event gets the status the action would cause, so the saved state and any
        // restart match what the driver did offline.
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
        // Navigation opens even when the start could only be queued.
        createFloatingBackButton();
    }


    /**
     * Sends an end, arrival or cancel action and applies its effect only on 200 or 208; other
     * codes and failures go to the offline handler, which applies the same effects. Branch order
     * matters: CANCEL first, then any arrival (atDestination), then END_DRIVING, then COMPLETE.
     */
    private void changeTripStatusBranched(final String action) {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction, pdoEvent.getEventUUID(), action).enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, retrofit2.Response<VehiclePickUpDropOffLogActionResponse> response) {
                if (response.code() == 200 || response.code() == 208) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (action.equalsIgnoreCase("CANCEL")) {
                        goTotrips();
                    } else if (atDestination) {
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
                            // Arrival on a ride other than miscellaneous: the stored state is
                            // replaced by one marked at destination, then the screen switches to
                            // the inbound leg centred on the destination and waits for the swipe
                            // button.
                            pdoSharedData.setAtDestination(true);
                            PdoOfflineEventProcessor.convertOfflineTripStatus(pdoEvent, action);
                            pdoSharedData.setPickUpDropOffEvent(pdoEvent);
                            PdoSharedDataDb pdoSharedDataDb = PdoObjectBoxConverter.convertpdoSharedData(pdoSharedData);
                            Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                            pdoSharedDataBox.removeAll();
                            pdoSharedDataBox.put(pdoSharedDataDb);
                            atDestination = false;
                            startInboundTrip = true;
                            outboundCallingHolder.setVisibility(View.VISIBLE);
                            swipeButton.setVisibility(View.VISIBLE);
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
                            for (PdoSharedDataDb pdoSharedDataDb : pdoSharedDataBox.getAll()) {
                                if (pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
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
     * Builds the action for the current leg and sends it, syncing queued actions first. Without a
     * device location, END_DRIVING is stamped at the event origin where the drive ends, an inbound
     * action at the destination and anything else at the origin. The sub-trip is the driver's
     * OUTBOUND one during an active outbound leg and otherwise the INBOUND one, except that
     * miscellaneous rides use OUTBOUND.
     */
    public void changeTripStatus(final String action) {
        // Asynchronous; the location it fetches may arrive after the action below has been built.
        getDeviceLocation();
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        pickupDeliveryAction = new PickupDeliveryAction();
        pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        if (mLastKnownLocation != null) {
            pickupDeliveryAction.setLocationLat(String.valueOf(mLastKnownLocation.getLatitude()));
            pickupDeliveryAction.setLocationLon(String.valueOf(mLastKnownLocation.getLongitude()));
        } else {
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
        for (SubTripLight subTripLight : pdoEvent.getmSubTrips()) {
            if (subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                if(!startInboundTrip && !tripEnded) {
                    if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                        pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                    }
                }
                else{
                    if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                        if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                            pickupDeliveryAction.setSubTripUUID(subTripLight.getmSubTripUUID());
                            // Clearing atDestination makes a miscellaneous END_DRIVING or END TRIP
                            // skip the arrival branch of the result handlers.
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
        // Same order as changeEventStatus: queued actions first, then this one regardless of the
        // sync result; the queue is cleared only on 200.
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
                            for(PickupDeliveryOfflineActionDb pdo : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb){
                                pickupDeliveryOfflineActionDbBox.remove(pdo.getId());
                            }
                            pdoOfflineActionHolderBox.remove(pdoOfflineActionHolder);
                            changeTripStatusBranched(action);
                        } else {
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
            changetripStatusOfflineHandeler(action);
        }
    }
    /**
     * Queues the action, then applies the same screen changes as a successful
     * changeTripStatusBranched, also rewriting the saved event row with the new local status so a
     * restart resumes the right leg.
     */
    private void changetripStatusOfflineHandeler(String action){
        Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoOfflineActionHolder.class);
        PickupDeliveryOfflineActionDb pickupDeliveryOfflineActionDb = PdoObjectBoxConverter.generateOfflinePdoAction(pickupDeliveryAction,action);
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
        // These branches mirror changeTripStatusBranched so the driver sees the same screen
        // whether or not the action reached the server.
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
     * Sends COMPLETE for the other driver's INBOUND sub-trip, reusing this driver's timestamp and
     * position, so pickupDeliveryAction must already be built. The response is ignored and a
     * failure is only logged.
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
     * Opens navigation in the preferred app. With no preference: the only installed app, or the
     * chooser panel when both or neither are present. With a preference: that app, else the other
     * one; when neither is installed nothing opens. The availability flags come from
     * checkMapsAvailability.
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
     * Rebuilds the shared state from the current flags and replaces every stored row with it, so
     * only this trip is kept; tripEnded forces inboundTripStarted to false.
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
        // Set after the branch, so the stored arrival flag is false in every case.
        pdoSharedData.setAtDestination(false);
        PdoSharedDataDb pdoSharedDataDb = PdoObjectBoxConverter.convertpdoSharedData(pdoSharedData);
        Box<PdoSharedDataDb> pdoSharedDataBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
        pdoSharedDataBox.removeAll();
        pdoSharedDataBox.put(pdoSharedDataDb);
    }

    /**
     * Saves state, then opens driving navigation in Google Maps to the leg's target: the event
     * destination on an outbound leg, the picked origin or event origin on an inbound one. A
     * target of 12.9,77.7 gives google.navigation:q=12.9,77.7&mode=d. The floating icon service
     * starts after the intent; a null target returns early and starts neither.
     */
    private void openGMaps(String rideID) {
        saveTripState();
        Intent serviceint=new Intent(PdoMapView.this,FloatingOverMapIconService.class);
        serviceint.putExtra("RIDE_ID",str_ride_id);
        if(!startInboundTrip) {
            //google.navigation:q=latitude,longitude&mode=d
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + pdoEvent.getdestLocationLat()+","+ pdoEvent.getdestLocationLon()+"&mode=d"));
            navigation.setPackage("com.google.android.apps.maps");
            startActivityForResult(navigation, 1234);
        } else if(updateOrigin) {
            if(originLat == null || originLng == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + originLat+","+ originLng+"&mode=d"));
            navigation.setPackage("com.google.android.apps.maps");
            startActivityForResult(navigation, 1234);
        } else {
            if(pdoEvent.getoriginLocationLat() == null || pdoEvent.getoriginLocationLon() == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + pdoEvent.getoriginLocationLat()+","+ pdoEvent.getoriginLocationLon()+"&mode=d"));
            navigation.setPackage("com.google.android.apps.maps");
            startActivityForResult(navigation, 1234);
        }
        startService(serviceint);
    }

    private void openWazeMaps(String rideID) {
        disableBackBtn = true;
        saveTripState();
        Intent serviceint=new Intent(PdoMapView.this,FloatingOverMapIconService.class);
        serviceint.putExtra("RIDE_ID",str_ride_id);
        if(!startInboundTrip) {
            String wazeURL = "https://waze.com/ul?ll=" + pdoEvent.getdestLocationLat()+","+ pdoEvent.getdestLocationLon();
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL)), 4321);
        } else if(updateOrigin) {
            if(originLat == null || originLng == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            String wazeURL = "https://waze.com/ul?ll=" + originLat+","+ originLng;
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL)), 4321);
        } else {
            if(pdoEvent.getoriginLocationLat() == null || pdoEvent.getoriginLocationLon() == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            String wazeURL = "https://waze.com/ul?ll=" + pdoEvent.getoriginLocationLat()+","+ pdoEvent.getoriginLocationLon();
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL)), 4321);
        }
        startService(serviceint);
    }

    /**
     * Dispatches every screen this activity starts for a result; the annotation marks it for
     * Android 6 and later because of canDrawOverlays.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent returnedIntent) {
        // 111 is the overlay permission screen. The flow goes on only if the permission was
        // granted.
        if(requestCode == REQ_CODE_DRAW_OVER) {
            if (Settings.canDrawOverlays(this)) {
                if(directionsRequested){
                    directionsRequested = false;
                    createFloatingBackButton();
                }else{
                    fetchpdoEvent();
                }
            }
        } else if(requestCode == 1234) {
            // Request codes 1234 and 4321 mean the driver came back from Google Maps or Waze: the
            // in-navigation actions return and the floating icon service is stopped if it is
            // marked alive.
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
            try {
                if(PdoMapView.isFloatingIconServiceAlive) {
                    stopService(new Intent(PdoMapView.this,FloatingOverMapIconService.class));
                    PdoMapView.isFloatingIconServiceAlive=false;
                }
            } catch (Exception ex) {
                Timber.i(ex);
                PdoMapView.isFloatingIconServiceAlive = false;
            }
        } else if(requestCode == 4321) {
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
            if(PdoMapView.isFloatingIconServiceAlive) {
                stopService(new Intent(PdoMapView.this,FloatingOverMapIconService.class));
                PdoMapView.isFloatingIconServiceAlive=false;
            }
        } else if (requestCode == PLACE_PICKER_DEST_REQUEST) {
            // The picked destination overwrites the event's coordinates and address; updateAddress
            // makes the save refresh the map instead of starting the leg.
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, returnedIntent);
                pdoEvent.setdestLocationLat(place.getLatLng().latitude);
                pdoEvent.setdestLocationLon(place.getLatLng().longitude);
                pdoEvent.setdestinationAddress(String.valueOf(place.getAddress()));
                // When the place name contains a degree sign, the labels show the address instead.
                if (String.valueOf(place.getName()).contains("°")) {
                    pdo_address.setText(place.getAddress());
                    pdo_address_new.setText(place.getAddress());
                } else {
                    pdo_address.setText(place.getName());
                    pdo_address_new.setText(place.getName());
                }
                updateAddress=true;
                updateVehicle();
            }
        } else if(requestCode == PLACE_PICKER_ORIGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, returnedIntent);
                // The picked origin is kept only in fields and on screen, not saved to the event;
                // getDeviceLocation redraws the markers and route to it.
                updateOrigin = true;
                originLat = place.getLatLng().latitude;
                originLng = place.getLatLng().longitude;
                originUpdatedAddress = String.valueOf(place.getAddress());
                if (String.valueOf(place.getName()).contains("°")) {
                    originAddress.setText(place.getAddress());
                } else {
                    originAddress.setText(place.getName());
                }
                getDeviceLocation();
            }
        } else if(requestCode == CUST_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                custInspectionUUID = returnedIntent.getStringExtra("inspectionUUID");
                if(custInspectionUUID == null) {
                    return;
                }
                Vehicle vehicle = (Vehicle) returnedIntent.getSerializableExtra("vehicle");
                // Server-side inspections are written to the event after a refresh; offline ones
                // are queued in PdoSyncDb, with the VIN stored separately when known.
                if(!custInspectionUUID.startsWith("offlineInspection_")) {
                    uploadCustInspection = true;
                    fetchOnlyPdoEvent(vehicle);
                } else {
                    Box<PdoSyncDb> pdo = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb pdoSync = new PdoSyncDb();
                    pdoSync.setInspectLoaner(false);
                    pdoSync.setPdoEventUUID(pdoEvent.getEventUUID());
                    pdoSync.setOfflineInspectionID(custInspectionUUID);
                    if(vehicle != null && vehicle.getVin() != null) {
                        Box<PickupDeliveryVehicleOfflineDataDb> vehDetails = MyApplication.get(this).getBoxStore().boxFor(PickupDeliveryVehicleOfflineDataDb.class);
                        PickupDeliveryVehicleOfflineDataDb vehObj = new PickupDeliveryVehicleOfflineDataDb();
                        vehObj.setCustomerVIN(vehicle.getVin());
                        vehObj.setEventUUID(pdoEvent.getEventUUID());
                        vehDetails.put(vehObj);
                    }
                    pdo.put(pdoSync);
                }
            }
        } else if(requestCode == LOANER_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                loanerInspectionUUID = returnedIntent.getStringExtra("inspectionUUID");
                if(loanerInspectionUUID == null) {
                    return;
                }
                if(!loanerInspectionUUID.startsWith("offlineInspection_")) {
                    uploadLoanerInspection = true;
                    fetchOnlyPdoEvent(null);
                } else {
                    Box<PdoSyncDb> pdo = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb pdoSync = new PdoSyncDb();
                    pdoSync.setInspectLoaner(true);
                    pdoSync.setPdoEventUUID(pdoEvent.getEventUUID());
                    pdoSync.setOfflineInspectionID(loanerInspectionUUID);
                    pdo.put(pdoSync);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, returnedIntent);
        }
    }

    /**
     * Refreshes the event before applying queued work, so the save sends current server data. With
     * a fresh event it uploads a pending signature and writes the inspection IDs, saving once per
     * inspection. On an error code, a failure or no network only the signature step continues, and
     * the inspection flags stay set for the next call.
     */
    public void fetchOnlyPdoEvent(final Vehicle vehicle) {
        if(Utils.isNetworkAvailable(PdoMapView.this)) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
                @Override
                public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if(response.code() == 200 && !response.body().getEventList().isEmpty()) {
                        pdoEvent = response.body().getEventList().get(0);
                        if(uploadSignature) {
                            uploadSignature = false;
                            uploadSignature();
                        }
                        if(uploadCustInspection) {
                            uploadCustInspection = false;
                            pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
                            pdoEvent.setVehicleIdentifiers(vehicle);
                            if(custInspectionUUID == null) {
                                custInspectionUUID = "";
                            }
                            updateInspection = true;
                            updateVehicle();
                        }
                        if(uploadLoanerInspection) {
                            uploadLoanerInspection = false;
                            pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
                            if(loanerInspectionUUID == null) {
                                loanerInspectionUUID = "";
                            }
                            updateInspection = true;
                            updateVehicle();
                        }
                    } else {
                        if(uploadSignature) {
                            uploadSignature = false;
                            uploadSignature();
                        }
                    }
                }
                @Override
                public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                    Timber.i(t);
                    if(uploadSignature) {
                        uploadSignature = false;
                        uploadSignature();
                    }
                }
            });
        } else {
            if(uploadSignature) {
                uploadSignature = false;
                uploadSignature();
            }
        }
    }

    /**
     * Loads the advisor list; firstCall marks the silent prefetch from onCreate. A later call
     * re-runs the call the driver asked for, callAdv or callPdm, once the list is loaded.
     */
    public void getAdvisorLiteList(final boolean firstCall, final String listType) {
        if(!firstCall) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
        }
        vehiclePickUpDropOffService.getAdvisorLiteList().enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if(response.code() == 200) {
                    dealerAssociateLiteExtended = new ArrayList<>();
                    dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    advisorListAvailable = true;
                    if(!firstCall) {
                        if(listType.equalsIgnoreCase("callAdv")) {
                            callDealership();
                        } else if(listType.equalsIgnoreCase("callPdm")) {
                            callPdm();
                        }
                        pdo_MapProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // An error code after an earlier successful load keeps the cached list and
                    // shows nothing.
                    if(!advisorListAvailable) {
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        if(!firstCall) {
                            Toast.makeText(PdoMapView.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                if(!firstCall) {
                    Toast.makeText(PdoMapView.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * Maps event and sub-trip statuses to the four flags for a resumed ride. For this driver's
     * OUTBOUND sub-trip: READY_TO_DRIVE is not started, IN_PROGRESS the outbound leg,
     * AT_DEALERSHIP the END TRIP state; COMPLETED looks at the INBOUND sub-trip, where ASSIGNED
     * means arrived, IN_PROGRESS the inbound leg and AT_DEALERSHIP END TRIP. Unassigned, assigned,
     * completed or cancelled events, or no matching sub-trip, go back to the trips list.
     */
    public void setTripState() {
        if(pdoEvent.getStatus().equalsIgnoreCase("UNASSIGNED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_driverUnasssigned, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else if(pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else if(pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else if(pdoEvent.getStatus().equalsIgnoreCase("ASSIGNED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else {
            // A null sub-trip list only shows a message and keeps the flags from the intent.
            if(pdoEvent.getmSubTrips() == null) {
                Toast.makeText(PdoMapView.this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                return;
            }
            for (SubTripLight subtrip: pdoEvent.getmSubTrips()) {
                if(subtrip.getSubRideType().equalsIgnoreCase("OUTBOUND") && subtrip.getmDriverUUID() != null && subtrip.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
                    if(subtrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                        rideInProgress = false;
                        driverAtDestination = false;
                        startInboundTrip = false;
                        tripEnded = false;
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                        rideInProgress = true;
                        driverAtDestination = false;
                        startInboundTrip = false;
                        tripEnded = false;
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                        rideInProgress = true;
                        tripEnded = true;
                        driverAtDestination = false;
                        startInboundTrip = false;
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                        if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                            Toast.makeText(PdoMapView.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                            goTotrips();
                            return;
                        } else {
                            for(SubTripLight inboundSub: pdoEvent.getmSubTrips()) {
                                if(inboundSub.getSubRideType().equalsIgnoreCase("INBOUND") && inboundSub.getmDriverUUID() != null && inboundSub.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                    if(inboundSub.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                        rideInProgress = true;
                                        driverAtDestination = true;
                                        startInboundTrip = false;
                                        tripEnded = false;
                                        return;
                                    } else if(inboundSub.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                        rideInProgress = true;
                                        startInboundTrip = true;
                                        driverAtDestination = false;
                                        tripEnded = false;
                                        return;
                                    } else if(inboundSub.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                        rideInProgress = true;
                                        startInboundTrip = false;
                                        driverAtDestination = false;
                                        tripEnded = true;
                                        return;
                                    } else if(inboundSub.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                        Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                        goTotrips();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Toast.makeText(PdoMapView.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
            goTotrips();
        }
    }

    /**
     * Required by LocationListener; provider status changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Parses Directions JSON into routes of point maps with DirectionsParser off the main thread,
     * then draws the route on the map on the main thread.
     */
    public class TaskParser extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // The empty string from a failed request throws JSONException here, which leaves
                // routes null and leads to the no-directions message.
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();
                routes = parser.parse(jObject);

            } catch (JSONException e) {
                Timber.i(e);
            }

            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            PolylineOptions lineOptions = null;
            if (result != null) {
                // lineOptions is replaced for each route, so only the last route in the list is
                // drawn.
                for (int i = 0; i < result.size(); i++) {
                    ArrayList<LatLng> points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    List<HashMap<String, String>> path = result.get(i);

                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // Each point map must hold lat and lon strings; a missing or non-numeric
                        // value makes parseDouble throw.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lon"));

                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }
                    lineOptions.addAll(points);
                    // Width is 15 pixels, and geodesic draws each segment along a great circle.
                    lineOptions.width(15);
                    lineOptions.color(getResources().getColor(R.color.pdo_blue));
                    lineOptions.geodesic(true);
                }
                // An empty route list leaves lineOptions null, and a message is shown instead of
                // drawing.
                if(lineOptions != null) {
                    mMap.addPolyline(lineOptions);
                } else {
                    Toast.makeText(PdoMapView.this, R.string.pdo_directionsUnavailable, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PdoMapView.this, R.string.pdo_directionsUnavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
