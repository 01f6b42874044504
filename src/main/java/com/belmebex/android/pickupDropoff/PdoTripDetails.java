package com.belmebex.android.pickupDropoff;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.LinkedTripsListAdapter;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.DriverDealerUser;
import com.belmebex.android.model.LoanerVehicleResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDropOffCallInput;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import org.json.JSONObject;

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
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.graphics.Typeface;
import android.view.Window;
import com.belmebex.android.model.DriverListResponse;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.WalkaroundData;
import io.objectbox.Box;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.vehicle.walkaround.CameraActivity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.utils.DateUtils;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.os.Environment;
import com.google.android.gms.location.LocationServices;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.UploadResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.belmebex.android.model.LoanerVehiclesListResponse;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import java.net.HttpURLConnection;
import java.util.HashMap;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import android.content.IntentSender;
import android.net.Uri;
import android.support.annotation.Nullable;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belmebex.android.model.AddressList;
import com.belmebex.android.model.CustomerAddressResponse;
import com.belmebex.android.model.DealerSetupOption;
import org.json.JSONArray;
import org.json.JSONException;
import android.support.annotation.NonNull;
import com.google.android.gms.common.ConnectionResult;
import com.belmebex.android.model.PickupDeliveryReportResponse;

/**
 * Shows the details of a pickup/dropoff trip and decides which trip controls
 * are visible and editable for the current user.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
                                                                    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Request codes for the runtime permission dialogs and the location-settings resolution.
     * onRequestPermissionsResult and onActivityResult tell results apart only by these numbers, so
     * they must stay distinct from the picker and search request codes declared further down,
     * which use 1 to 9.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;
    private static final int REQUEST_LOCATION = 199;
    private static final int PERMISSION_WRITE_STORAGE = 20;
    /**
     * Working copy of the trip that the edit handlers write into. updatePdoEvent sends this
     * object, and checkStartBtnState compares it with pdoEventBackup to decide whether there are
     * unsaved changes.
     */
    private PickUpDropOffEvent pdoEvent;
    /**
     * Login session, read once in onCreate. The role checks in this class compare its dealer
     * associate UUID with the trip's driver, assigner and advisor UUIDs, and the call and upload
     * requests take the user's UUID and session id from it.
     */
    private Session session;


    private TextView toolBarTitle;
    /**
     * Row holding the start/update and delete buttons; handleEditVisibility hides it for cancelled
     * trips and when the current user's own leg is already complete.
     */
    private LinearLayout tripActions;
    private TableRow rideTypeRow, dateTimeRow, originRow, destinationRow, customerVehicleRow, loanerVehicleRow, licenseInsuranceRow, loanerSwapRow, serviceAdvisorRow, driver1Row, driver2Row, paymentReportRow;
    private TextView rideTypeText, dateTimeText, originText, destinationText, serviceAdvisorText, customerVehicleText, loanerVehicleText, driver1Text, driver2Text, loanerSwapTextView1, loanerSwapTextView2, paymentAmount, reportMins, reportMiles, special_sign;
    private CheckBox loanerReqChkBox, licenseChkBox, insuranceChkBox;

    private Button pdo_startTrip;
    /**
     * Four fixed slots for the optional fields of a MISCELLANEOUS trip. Index i of miscRow,
     * miscText, editMisc, miscValues and miscCustomValues refers to the same field, because
     * getMiscCustomValues fills them together and the click handlers use one index for all of
     * them.
     */
    private TableRow[] miscRow = new TableRow[4];
    private TextView[] miscText = new TextView[4];
    private Button[] editMisc = new Button[4];
    /**
     * Full-screen progress overlay shown while a network call runs, plus the overlay that holds
     * the text box for editing one optional field.
     */
    private RelativeLayout pdo_TripDetailsProgressBar, miscValueHolder;
    private ListView linkedTripsListView;
    private ScrollView tripDetailsScrollView;
    private ImageView driver2icon;
    private TabLayout tabLayout;
    private LinearLayout loanerSwap1, loanerSwap2, swipeActions;

    private FloatingActionMenu floatingMenu;
    /**
     * Floating menu actions; the signature, notes and inspection buttons check editFloatItems at
     * click time, while the report button does not.
     */
    private FloatingActionButton fabInspectBtn, fabSignatureBtn, fabInternalNotesBtn, fabViewReportBtn;
    private LinkedTripsListAdapter linkedTripsListAdapter;
    private Button editDateTime, editOrigin, editDestination, editCustVehicle, editLoanerVehicle, editServiceAdvisor, editDriver1, editDriver2, startTripBtn, deleteTripBtn, miscValueDone;

    private View fabWhiteBackground;

    private EditText miscValueBox;

    /**
     * Item arrays shown by the AlertDialog pickers. The click listeners read back from these
     * arrays with the position the dialog reports, so each array must keep the same order as any
     * parallel backup list built with it.
     */
    private CharSequence[] serviceAdvisorList, driver1, driver2, inspectionType, loanerInspectionType, custPhoneNumbers, custvehicles, customerAddress, backupCustPhoneList, availableCallOptions;

    /**
     * customMiscCounter is the optional-field slot (0 to 3) being edited, loanerType tags which
     * loaner slot the pending loaner search will fill, hourDay and minutesDay seed the time
     * picker, and travelTime holds the route duration in seconds from the directions response.
     */
    private int customMiscCounter, loanerType, hourDay, minutesDay, travelTime;
    /**
     * leaveTimeMills is the computed leave-by instant in epoch milliseconds; the two IDs are the
     * local walkaround record ids passed to the inspection report screen.
     */
    private Long leaveTimeMills, custInspectionID, loanerInspectionID;

    private ImageButton callCustomerBtn;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Pending location-settings check started in onConnected; its callback decides whether
     * navigation can start.
     */
    private PendingResult<LocationSettingsResult> result;
    /**
     * Volley queue for the geocoding and directions requests, created on first use by
     * getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;


    /**
     * Set by findAvailableReports when a stored walkaround record matches the customer or loaner
     * inspection UUID; nothing in this class resets them, so once true they stay true for the life
     * of the screen.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Boolean loanerInspectionPresent = false, custInspectionPresent = false, hasInternalMessaging = false;

    /**
     * True while the working copy differs from the baseline. It mirrors the main button label:
     * startBtnClicked sends an update when it is true and starts the trip when it is false.
     */
    private Boolean updateEvent = false;

    @SuppressWarnings("FieldCanBeLocal")
    private Boolean firstCall = true;

    /**
     * loanerSelected and driver2Selected feed the rule in startBtnClicked that a vehicle trip may
     * not have only one of the two; loanerRequired mirrors the loaner check box; the
     * list-available flags let edit clicks reuse lists already downloaded instead of fetching them
     * again.
     */
    private Boolean loanerSelected = false, loanerRequired = false, loanerSwap1Selected = false, loanerSwap2Selected = false, advisorListAvailable = false, driver2Selected = false;

    /**
     * Passed to the inspection screens; set to true when an inspection is started while no
     * matching customer has been loaded.
     */
    private Boolean skipCustomer = false;

    /**
     * startLinkedTrip tells validateLocation that the start came from an opened sub-trip;
     * subTripOpened means the details view is currently showing a sub-trip chosen from the linked
     * list, which changes what back and home do.
     */
    private Boolean startLinkedTrip = false, subTripOpened = false;

    /**
     * driver1Hidden and driver2Hidden remember which driver row was hidden when a sub-trip was
     * opened, so closing it can show the row again. linkedStartBtnAvailable means pdo_startTrip
     * points at a row button that updatePdoEvent may relabel.
     */
    private Boolean driver1Hidden = false, driver2Hidden = false, linkedStartBtnAvailable = false;

    /**
     * The three selection flags gate checkMustLeaveByStatus: the travel time is requested only
     * after date/time, origin and destination are all set.
     */
    private Boolean mLocationPermissionGranted = false, driverListAvailable = false, dateTimeSelected = false, originSelected = false, destinationSelected = false;

    private TextView mustLeaveByText, noTripMessage;

    private RelativeLayout signatureParent;
    private SignatureView signatureView;

    private Button clearSignBtn, doneSignBtn;
    /**
     * Vehicles handed to the inspection screens as "vehicleIdentifier"; they come from the trip,
     * the vehicle picker, the loaner search or getLoanerVehicle.
     */
    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null;

    /**
     * Second vehicle of a LOANER_SWAP trip, filled by the swap search or by getLoanerVehicle with
     * the "SwapLoaner" tag.
     */
    private Vehicle swappedLoanerVehicle = null;

    /**
     * timeUpdated becomes true after the first accepted date/time pick, so later pickers open at
     * the last chosen time instead of the event's original time.
     */
    private boolean editableTrip = false, timeUpdated = false;

    /**
     * editAllowed gates every edit of the trip fields, and editFloatItems gates the signature,
     * internal notes and inspection actions; handleEditVisibility sets both from the trip status
     * and the user's role.
     */
    private boolean editAllowed = false, editFloatItems = false;

    /**
     * Filled by the application component in onCreate; no service call may run before that
     * injection line.
     */
    @Inject
    Inbox2Service inbox2Service;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;

    /**
     * Baseline snapshot built by clonePdoEvent. It is compared with the working copy to detect
     * local edits, and with fresh server copies to detect changes made elsewhere.
     */
    private PickUpDropOffEvent pdoEventBackup;

    /**
     * Sub-trips shown in the linked trips list; renderLinkedList recreates this list before
     * prepareLinkedTrips fills it.
     */
    private List<SubTripLight> subTripLights;
    /**
     * driverList is the full list from fetchDriverList; the two backup lists hold the driver
     * behind each picker item at the same index as its displayed name.
     */
    private List<DriverDealerUser> driverList, driver1NewBackupList, driver2newBackupList;

    /**
     * Associates from the advisor lite list, with one backup list per picker keeping the associate
     * behind each displayed name at the same index.
     */
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended, driver1backupList, driver2BackupList, serviceAdvBackupList;

    /**
     * date holds the trip start that the leave-by time is computed from; cal is the calendar that
     * renderDetails fills and showDateTimePicker reads the initial hour and minute from. After
     * renderDetails both names refer to the same Calendar object until showDateTimePicker gives
     * date a new instance.
     */
    private Calendar date, cal;
    private Date canReachByDate, dates, leaveByDate;

    /**
     * Dealer and department ids from the application object, passed to the thread metadata request
     * for internal notes.
     */
    private Long dealerID, departmentID;

    /**
     * Display names built by renderDetails, and the absolute path of the saved signature JPEG that
     * uploadSignature reads.
     */
    private String primaryDriverName, secondaryDriverName, mImageFileName;
    private File mImageFolder, imageFile;

    private JSONObject obj;

    /**
     * Optional field map edited by the misc-field editor. It is created only in
     * getMiscCustomValues, and each edit copies the whole map back into pdoEvent.
     */
    private Map<String, String> optionalFields;

    /**
     * Last result of the loaner search, read in onActivityResult.
     */
    private LoanerVehicleResponse loanerVehicleResponse;
    /**
     * Customer with vehicles loaded by fetchCustomer; null until that request succeeds, and
     * several actions branch on it (vehicle picker, destination addresses, customer calls,
     * inspection extras).
     */
    private MatchingCustomer matchingCustomer;
    private PickupDropOffCallInput pickupDropOffCallInput;

    /**
     * Month abbreviations indexed by Calendar.MONTH, where January is 0; the date labels are built
     * as time, then this abbreviation, then the day.
     */
    private String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Request codes for screens launched for a result. LOANER_REQ, LOANER_SWAP1_REQ and
     * LOANER_SWAP2_REQ are never passed to startActivityForResult here; they only tag loanerType,
     * while all three loaner searches use SEARCH_LOANER_REQ.
     */
    private int PLACE_PICKER_REQUEST_ORIGIN = 1;
    private int PLACE_PICKER_REQUEST_DEST = 2;
    private int ADD_CUST_VEHICLE_REQ = 7;
    private int LOANER_REQ = 4;
    private int SEARCH_LOANER_REQ = 3;
    private int LOANER_SWAP1_REQ = 5;
    private int LOANER_SWAP2_REQ = 6;
    private int CUST_VEH_INSPECTION_REQ = 8;
    private int LOANER_VEH_INSPECTION_REQ = 9;
    /**
     * Start-time buffer in seconds after getBufferTime converts the dealer setting; 0 when the
     * setting is absent.
     */
    private int bufferTime = 0;

    /**
     * Keys of the optional fields in slot order, written by getMiscCustomValues and read when a
     * slot's new value is saved.
     */
    private String[] miscValues = new String[4];
    /**
     * Inspection UUIDs returned by the inspection screens; findAvailableReports matches stored
     * walkaround records against them.
     */
    private String custInspectionUUID = "", loanerInspectionUUID = "";
    private String[] miscCustomValues = new String[4];
    /**
     * Leg statuses chosen by validateLocation and read by moveToNavigation to pick the map screen
     * mode. subTripUUID is set only when the outbound leg is ASSIGNED, and is used for the START
     * action logged in that case.
     */
    private String OutBoundLegStatus = "", InBoundLegStatus = "", subTripUUID = "";

    /**
     * Binds the view fields to their layout ids. It must run after setContentView and before
     * renderDetails and the listener setup, which all dereference these fields.
     */
    public void assignViews() {
        tabLayout = findViewById(R.id.buttonTabs);
        callCustomerBtn = findViewById(R.id.callCustomerBtn);

        noTripMessage = findViewById(R.id.noTripMessage);

        rideTypeRow = findViewById(R.id.rideTypeRow);
        dateTimeRow = findViewById(R.id.dateTimeRow);
        originRow = findViewById(R.id.originRow);
        destinationRow = findViewById(R.id.destinationRow);
        customerVehicleRow = findViewById(R.id.customerVehicleRow);
        loanerVehicleRow = findViewById(R.id.loanerVehicleRow);
        licenseInsuranceRow = findViewById(R.id.licenseInsuranceRow);
        loanerSwapRow = findViewById(R.id.loanerSwapRow);
        serviceAdvisorRow = findViewById(R.id.serviceAdvisorRow);
        driver1Row = findViewById(R.id.driver1Row);
        driver2Row = findViewById(R.id.driver2Row);
        // The four misc rows, texts and edit buttons are bound in the same order, so slot i in
        // each array belongs to the same optional field.
        miscRow[0] = findViewById(R.id.miscRow1);
        miscRow[1] = findViewById(R.id.miscRow2);
        miscRow[2] = findViewById(R.id.miscRow3);
        miscRow[3] = findViewById(R.id.miscRow4);
        miscText[0] = findViewById(R.id.miscOneText);
        miscText[1] = findViewById(R.id.miscTwoText);
        miscText[2] = findViewById(R.id.miscThreeText);
        miscText[3] = findViewById(R.id.miscFourText);
        editMisc[0] = findViewById(R.id.editMisc1);
        editMisc[1] = findViewById(R.id.editMisc2);
        editMisc[2] = findViewById(R.id.editMisc3);
        editMisc[3] = findViewById(R.id.editMisc4);
        linkedTripsListView = findViewById(R.id.linkedTripsListView);
        tripDetailsScrollView = findViewById(R.id.tripDetailsScrollView);

        tripActions = findViewById(R.id.tripActions);

        floatingMenu = findViewById(R.id.floatingMenu);

        fabSignatureBtn = findViewById(R.id.fabSignatureBtn);
        fabInternalNotesBtn = findViewById(R.id.fabInternalNotesBtn);
        fabViewReportBtn = findViewById(R.id.fabViewReportBtn);
        fabInspectBtn = findViewById(R.id.fabInspectBtn);
        deleteTripBtn = findViewById(R.id.deleteTripBtn);
        startTripBtn = findViewById(R.id.startTripBtn);

        signatureView = findViewById(R.id.signature_view);
        signatureParent = findViewById(R.id.signatureParent);
        clearSignBtn = findViewById(R.id.clearSignBtn);
        doneSignBtn = findViewById(R.id.doneSignBtn);


        rideTypeText = findViewById(R.id.rideTypeText);
        dateTimeText = findViewById(R.id.dateTimeText);
        originText = findViewById(R.id.originText);
        mustLeaveByText = findViewById(R.id.mustLeaveByText);
        destinationText = findViewById(R.id.destinationText);
        serviceAdvisorText = findViewById(R.id.serviceAdvisorText);
        customerVehicleText = findViewById(R.id.customerVehicleText);
        loanerVehicleText = findViewById(R.id.loanerVehicleText);
        driver1Text = findViewById(R.id.driver1Text);
        driver2Text = findViewById(R.id.driver2Text);
        loanerSwapTextView1 = findViewById(R.id.loanerSwapTextView1);
        loanerSwapTextView2 = findViewById(R.id.loanerSwapTextView2);
        pdo_TripDetailsProgressBar = findViewById(R.id.pdo_TripDetailsProgressBar);

        loanerReqChkBox = findViewById(R.id.loanerReqChkBox);
        licenseChkBox = findViewById(R.id.licenseChkBox);
        insuranceChkBox = findViewById(R.id.insuranceChkBox);

        editDateTime = findViewById(R.id.editDateTime);
        editOrigin = findViewById(R.id.editOrigin);
        editDestination = findViewById(R.id.editDestination);
        editCustVehicle = findViewById(R.id.editCustVehicle);
        editLoanerVehicle = findViewById(R.id.editLoanerVehicle);
        editServiceAdvisor = findViewById(R.id.editServiceAdvisor);
        editDriver1 = findViewById(R.id.editDriver1);
        editDriver2 = findViewById(R.id.editDriver2);
        driver2icon = findViewById(R.id.driver2Icon);

        loanerSwap1 = findViewById(R.id.loanerSwap1);
        loanerSwap2 = findViewById(R.id.loanerSwap2);

        miscValueHolder = findViewById(R.id.miscValueHolder);
        miscValueDone = findViewById(R.id.miscValueDone);
        miscValueBox = findViewById(R.id.miscValueBox);

        fabWhiteBackground = findViewById(R.id.fabWhiteBackground);

        paymentReportRow = findViewById(R.id.paymentReportRow);
        paymentAmount = findViewById(R.id.paymentAmount);
        reportMins = findViewById(R.id.reportMins);
        reportMiles = findViewById(R.id.reportMiles);
        special_sign = findViewById(R.id.special_sign);

    }

    /**
     * Decides whether the trip details and the floating menu items may be edited,
     * based on the trip status and the current user's role in the trip.
     */
    public void handleEditVisibility() {
        // Nested ternaries turn a null or empty UUID into "", so the equalsIgnoreCase calls below
        // never receive null; for example a null secondary driver gives "".
        String secondaryDriver = pdoEvent.getmSecondaryDriverUUID() != null ? pdoEvent.getmSecondaryDriverUUID().isEmpty() ? "" : pdoEvent.getmSecondaryDriverUUID() : "";
        String primaryDriver = pdoEvent.getDealerAssociateUUID() != null ? pdoEvent.getDealerAssociateUUID().isEmpty() ? "" : pdoEvent.getDealerAssociateUUID() : "";
        // A cancelled trip loses its action row here, but still falls through to the final else
        // below, which also clears both edit flags and hides the floating menu.
        if (pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
            tripActions.setVisibility(View.GONE);
        }
        if (pdoEvent.getStatus().equalsIgnoreCase("UNASSIGNED")) {
            // An unassigned trip may be edited by anyone who can open it.
            editAllowed = true;
            editFloatItems = true;
        } else if (pdoEvent.getStatus().equalsIgnoreCase("ASSIGNED")) {
            // For an assigned trip, editing is granted when the user is the primary driver, the
            // assigner, the secondary driver or the service advisor; nulls are compared as "". If
            // none match, the two flags keep whatever values they already had.
            if (session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getDealerAssociateUUID() == null ? "" : pdoEvent.getDealerAssociateUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : pdoEvent.getAssignedByDealerAssociateUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmSecondaryDriverUUID() == null ? "" : pdoEvent.getmSecondaryDriverUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID() == null ? "" : pdoEvent.getmServiceAdvisorUUID())
            ) {
                editAllowed = true;
                editFloatItems = true;
            }
        } else if (pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
            // Completed trips never allow field edits; the floating actions stay available only to
            // the same four roles, and the menu is hidden for everyone else.
            editAllowed = false;

            if (session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getDealerAssociateUUID() == null ? "" : pdoEvent.getDealerAssociateUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : pdoEvent.getAssignedByDealerAssociateUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmSecondaryDriverUUID() == null ? "" : pdoEvent.getmSecondaryDriverUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID() == null ? "" : pdoEvent.getmServiceAdvisorUUID())
            ) {
                editFloatItems = true;
            } else {
                editFloatItems = false;
                floatingMenu.setVisibility(View.GONE);
            }
        } else {
            // Any other status, CANCELLED included, allows no edits at all and hides the floating
            // menu.
            editAllowed = false;
            editFloatItems = false;
            floatingMenu.setVisibility(View.GONE);

        }
        // Once the current user's own leg is reported complete by getTripCompleteStatus, the
        // actions and menu are hidden whatever the status branch above decided. The secondary
        // driver is checked only when the user is not the primary driver.
        if (primaryDriver.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
            if (pdoEvent.getTripCompleteStatus(primaryDriver)) {
                tripActions.setVisibility(View.GONE);
                floatingMenu.setVisibility(View.GONE);
            }
        } else {
            if (secondaryDriver.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                if (pdoEvent.getTripCompleteStatus(secondaryDriver)) {
                    tripActions.setVisibility(View.GONE);
                    floatingMenu.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call, including the toolbar lookup on the
        // next line.
        setContentView(R.layout.activity_pickup_dropoff_trip_details);
        setSupportActionBar((Toolbar) findViewById(R.id.pdo_trip_details_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        toolBarTitle = (TextView) findViewById(R.id.pdo_toolbar_title);

        // The trip arrives serialized in the intent; without a status the screen cannot decide
        // what to show, so it closes at once.
        pdoEvent = (PickUpDropOffEvent) getIntent().getSerializableExtra("eventDetails");
        if (null == pdoEvent.getStatus()) {
            finish();
            return;
        }

        // The baseline is taken before any view or edit handler can change pdoEvent, so
        // checkStartBtnState starts out seeing no changes.
        clonePdoEvent();

        toolBarTitle.setText(getCustomerName());

        // Injection must come before fetchCustomer, getDriverList and the other service calls
        // below, which use the injected services.
        MyApplication.get(this).getAppComponent().inject(this);
        try {
            // If no session exists the exception is only logged and session stays null.
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            Timber.i(e);
        }
        dealerID = ((MyApplication) getApplication()).getDealerID();
        departmentID = ((MyApplication) getApplication()).getDealerDepartmentID();
        // Views are bound before renderDetails fills them, and renderDetails runs before
        // assignEditClickListners, so its programmatic setChecked calls on the check boxes do not
        // trigger the edit handlers or mark the trip as changed.
        assignViews();
        renderDetails();
        setBtnClickListners();
        handleEditVisibility();
        assignEditClickListners();
        createSignatureFolder();

        // Launch-time requests pass isLaunch true (or rely on firstCall) so they run without the
        // progress overlay and without error toasts; their lists are cached for later edit clicks.
        fetchCustomer();
        getDriverList(true, "all");
        getAdvisorLiteList(true, "all");
        getBufferTime();

        // The payment report row is fetched only for users holding the report authority, and
        // processPaymentReport narrows it further to a driver whose leg is complete.
        if(isPaymentReportEnabled())
            processPaymentReport();
    }

    /**
     * Returns true only when the user's authorities contain the trip report authority.
     */
    private boolean isPaymentReportEnabled() {
        if(Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(), "pickupdelivery.dealerapp.trip.report")) return true;
        return false;
    }

	/**
	 * The toolbar home button closes the innermost open layer first: an open sub-trip, then the
	 * signature pad, and only then the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The signature pad is discarded, not saved, when closed this way; the title and call
			// button are restored to the trip view.
			if (!subTripOpened) {
				if (signatureParent.getVisibility() == View.VISIBLE) {
					signatureParent.setVisibility(View.GONE);
					signatureView.clearCanvas();
					toolBarTitle.setText(getCustomerName());
					callCustomerBtn.setVisibility(View.VISIBLE);
				} else {
					finish();
				}
				return true;
			} else {
				// Leaving a sub-trip returns to the linked trips list and shows again any driver
				// row hidden when it was opened. This path then falls through to the default
				// handling below.
				subTripOpened = false;
				linkedTripsListView.setVisibility(View.VISIBLE);
				tripDetailsScrollView.setVisibility(View.GONE);
				tripActions.setVisibility(View.GONE);
				floatingMenu.setVisibility(View.GONE);
				fabWhiteBackground.setVisibility(View.GONE);
				tabLayout.setVisibility(View.VISIBLE);

				if (driver1Hidden) {
					driver1Hidden = false;
					driver1Row.setVisibility(View.VISIBLE);
				}
				if (driver2Hidden) {
					driver2Hidden = false;
					driver2Row.setVisibility(View.VISIBLE);
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back follows the same layering as the home button, but also guards unsaved edits.
	 */
	@Override
	public void onBackPressed() {
		if (subTripOpened) {
			subTripOpened = false;
			linkedTripsListView.setVisibility(View.VISIBLE);
			tripDetailsScrollView.setVisibility(View.GONE);
			tripActions.setVisibility(View.GONE);
			floatingMenu.setVisibility(View.GONE);
			fabWhiteBackground.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);

			if (driver1Hidden) {
				driver1Hidden = false;
				driver1Row.setVisibility(View.VISIBLE);
			}

			if (driver2Hidden) {
				driver2Hidden = false;
				driver2Row.setVisibility(View.VISIBLE);
			}
		} else if (signatureParent.getVisibility() == View.VISIBLE) {
			signatureParent.setVisibility(View.GONE);
			signatureView.clearCanvas();
			toolBarTitle.setText(getCustomerName());
			callCustomerBtn.setVisibility(View.VISIBLE);

		} else {
			// Unsaved changes are detected from the main button's label, which checkStartBtnState
			// switches to the update text when the working copy differs from the baseline; the
			// user may then leave without saving or stay.
			if (startTripBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_updateEvent))) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetails.this,
						R.style.myDialog));
				dialogBuilder.setMessage(getResources().getString(R.string.pdo_unsavedChanges));
				dialogBuilder.setCancelable(true);
				dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PdoTripDetails.super.onBackPressed();
					}
				});
				dialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alert = dialogBuilder.create();
				alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			}else {
				super.onBackPressed();
			}

		}
	}

	private void setBtnClickListners() {
		// A long press on a linked trip reveals that row's swipe actions, labelled for update or
		// start according to updateEvent. Completed trips show no actions.
		linkedTripsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's action views are kept in fields so updatePdoEvent can later relabel
				// the row's start button.
				swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
				pdo_startTrip = (Button) view.findViewById(R.id.pdo_startTrip);

				linkedStartBtnAvailable = true;

				if (updateEvent) {
					pdo_startTrip.setText(getResources().getString(R.string.pdo_updateEvent));
				} else {
					pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));
				}

				if (!pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
					swipeActions.setVisibility(View.VISIBLE);
				}

				return true;
			}
		});

		// A tap hides the row's actions if they are shown; otherwise it opens the trip details for
		// that sub-trip.
		linkedTripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				swipeActions = (LinearLayout) v.findViewById(R.id.pdo_swipeActions);
				pdo_startTrip = (Button) v.findViewById(R.id.pdo_startTrip);

				linkedStartBtnAvailable = true;

				if (swipeActions.getVisibility() == View.VISIBLE) {
					swipeActions.setVisibility(View.GONE);
				} else {
					subTripOpened = true;

					// A sub-trip driven by the baseline's primary driver hides the second driver
					// row; any other sub-trip hides the first driver row, so only the driver of
					// that leg is shown.
					if ((((SubTripLight) av.getItemAtPosition(pos)).getmDriverUUID()).equalsIgnoreCase(pdoEventBackup.getDealerAssociateUUID())) {
						driver2Row.setVisibility(View.GONE);
						driver2Hidden = true;
					} else {
						driver1Row.setVisibility(View.GONE);
						driver1Hidden = true;
					}

					linkedTripsListView.setVisibility(View.GONE);
					tripDetailsScrollView.setVisibility(View.VISIBLE);
					tripActions.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.GONE);
				}
			}
		});

		// The call options are rebuilt on each tap because they depend on the loaded customer and
		// the trip's current advisor and assigner.
		callCustomerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareCallingOptions();
				showAvailableCallingOptions();

			}
		});

		deleteTripBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (floatingMenu.isOpened()) {
					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);
				}

				// The user's create/delete authority is checked before the confirmation; after
				// confirming, checkDeleteStatus checks the server copy's status and roles again.
				if (checkCreateTripAccess()) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetails.this,
							R.style.myDialog));
					dialogBuilder.setMessage(getResources().getString(R.string.pdo_cancelAlert));
					dialogBuilder.setCancelable(true);
					dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkDeleteStatus();
						}
					});
					dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert = dialogBuilder.create();
					alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
					alert.setCanceledOnTouchOutside(false);
					alert.show();
				} else {
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoTripDetails.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The start button starts or updates either the whole trip or, when a sub-trip is open,
		// the linked trip.
		startTripBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subTripOpened) {
					startLinkedTrip = true;
				} else {
					startLinkedTrip = false;
				}
				startBtnClicked();
			}
		});

		tabLayout.addOnTabSelectedListener(this);

		fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editFloatItems) {
					// Without write permission the request is made first;
					// onRequestPermissionsResult opens the same signature pad when the permission
					// is granted.
					if (ContextCompat.checkSelfPermission(PdoTripDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PdoTripDetails.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_STORAGE);
					} else {
						signatureParent.setVisibility(View.VISIBLE);
						toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
						callCustomerBtn.setVisibility(View.GONE);
						floatingMenu.close(true);
						fabWhiteBackground.setVisibility(View.GONE);
					}
				}else {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_editPermissionUnavailable),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editFloatItems) {
					// Internal notes belong to a customer thread, so a trip without a customer
					// UUID cannot open them.
					if (pdoEvent.getCustomerUUID() == null) {
						floatingMenu.close(true);
						fabWhiteBackground.setVisibility(View.GONE);

						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
					} else if (Utils.isNetworkAvailable(PdoTripDetails.this)) {
						getThreadMetaData(null, dealerID, departmentID, pdoEvent.getCustomerUUID());
					} else {
						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_editPermissionUnavailable),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Reports are looked up in the local walkaround store, so this action works without a
		// network check and without editFloatItems.
		fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				floatingMenu.close(true);
				fabWhiteBackground.setVisibility(View.GONE);

				findAvailableReports();
			}
		});

		fabInspectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editFloatItems) {

					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);

					// Inspections are not offered below Android 5.0 (Lollipop); a dialog explains
					// the requirement instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						showAndroid5Dialog();
					} else {
						showInspectionOptions();
					}
				}else {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_editPermissionUnavailable),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		floatingMenu.setClosedOnTouchOutside(true);

		// The white overlay follows the menu state, so a tap outside the open menu lands on the
		// overlay and closes it.
		floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				if (opened) {
					fabWhiteBackground.setVisibility(View.VISIBLE);
				}else {
					fabWhiteBackground.setVisibility(View.GONE);
				}
			}
		});

		fabWhiteBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (floatingMenu.isOpened()) {
					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);
				}
			}
		});

		clearSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signatureView.clearCanvas();
			}
		});

		doneSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty canvas is rejected before any file is written.
				if (signatureView.isBitmapEmpty()) {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_noSignature), Toast.LENGTH_SHORT).show();
				} else {
					pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
					Bitmap signature = signatureView.getSignatureBitmap();
					FileOutputStream fos = null;
					try {
						String mFileName = "pdoSignature_" + randomAlphaNumeric(6);	// eg. pdoSignature_<6 random chars>.jpg
						imageFile = new File(mImageFolder.getAbsolutePath() + File.separator
								+ mFileName + ".jpg");
						mImageFileName = imageFile.getAbsolutePath();
						fos = new FileOutputStream(mImageFileName);
						// The signature is written as a JPEG at quality 100 into the folder made
						// by createSignatureFolder.
						signature.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (Exception e) {
						Timber.i(e);
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
						return;
					} finally {
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								Timber.e(e);
							}
						}
					}

					// Upload runs only after a successful write; the progress overlay shown above
					// stays until the upload callback hides it.
					uploadSignature();
				}
			}
		});

	}


    /**
     * Attaches the listeners of the editable trip rows, buttons and check boxes.
     * Each of them only acts when editing is allowed and otherwise shows a toast.
     */
    public void assignEditClickListners(){

        // Each editable field has a row and an edit button with identical handlers, and each
        // handler checks editAllowed at click time, so changes from handleEditVisibility take
        // effect without rebinding listeners.
        editDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    showDateTimePicker();
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }

            }
        });

        dateTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    showDateTimePicker();
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The overlay is hidden by onActivityResult when the picker returns, or by
                    // chooseLocation when Play Services cannot build the picker.
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        originRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        destinationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // For the destination, chooseLocation first offers the customer's saved
                    // addresses when a matching customer is loaded.
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editCustVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // When the customer has not loaded yet, fetchCustomer is called again; since
                    // the launch request has already cleared firstCall after a success, that
                    // response opens the vehicle picker.
                    if (matchingCustomer != null) {
                        showCustomerVehicle();
                    } else {
                        fetchCustomer();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        customerVehicleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (matchingCustomer != null) {
                        showCustomerVehicle();
                    } else {
                        fetchCustomer();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editLoanerVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // loanerType tells onActivityResult which slot the returned loaner fills; the
                    // ride type label is passed to the search screen.
                    loanerType = LOANER_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        loanerVehicleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    loanerType = LOANER_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });


        editServiceAdvisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // A cached advisor list opens the picker at once; otherwise it is fetched and
                    // getAdvisorLiteList opens the picker for "all" when the response arrives.
                    if (advisorListAvailable) {
                        prepareAdvisorList("all");
                    } else {
                        getAdvisorLiteList(false, "all");
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }

            }
        });

        serviceAdvisorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (advisorListAvailable) {
                        prepareAdvisorList("all");
                    } else {
                        getAdvisorLiteList(false, "all");
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDriver1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The driver list from launch is reused when available; otherwise
                    // getDriverList fetches it and then opens the picker named by the second
                    // argument.
                    if (driverListAvailable) {
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    } else {
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        driver1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (driverListAvailable) {
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    } else {
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDriver2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // A second driver may only be picked once the first driver label no longer
                    // shows its placeholder text.
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))) {
                        Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    }else {
                        if (driverListAvailable) {
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        } else {
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                        }
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        driver2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))) {
                        Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    }else {
                        if (driverListAvailable) {
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        } else {
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                        }
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The loaner check box and the second driver exclude each other: requiring a loaner greys
        // out the second driver, and a selected second driver blocks the check.
        loanerReqChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if(editAllowed) {
                    if (ischecked) {
                        if (driver2Selected) {
                            // Unchecking from inside this listener calls it again with false, so
                            // the unchecked branch below also runs before the modal appears.
                            loanerReqChkBox.setChecked(false);
                            showloaner2DriverModalMessage();
                        } else {
                            // The loaner label placeholder switches between the dealer-vehicle and
                            // loaner texts only while no vehicle has been chosen, i.e. while it
                            // still shows the other placeholder.
                            if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh))) {
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
                            }
                            loanerRequired = true;
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
                            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));
                            pdoEvent.setloanerVehicleRequired(true);
                        }
                        checkStartBtnState();

                    } else {
                        // A second driver label that is no longer the placeholder means a second
                        // driver exists, so driver2Selected is restored when the loaner
                        // requirement is dropped.
                        if (!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))) {
                            driver2Selected = true;
                        }
                        loanerRequired = false;
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        }
                        pdoEvent.setloanerVehicleRequired(false);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        checkStartBtnState();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each check box writes its verification flag into the working copy and then rechecks
        // whether the trip differs from the baseline.
        insuranceChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if(editAllowed) {
                    if (ischecked) {
                        pdoEvent.setcustomerInsuranceVerified(true);
                        checkStartBtnState();
                    } else {
                        pdoEvent.setcustomerInsuranceVerified(false);
                        checkStartBtnState();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        licenseChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if(editAllowed) {
                    if (ischecked) {
                        pdoEvent.setcustomerDlVerified(true);
                        checkStartBtnState();
                    } else {
                        pdoEvent.setcustomerDlVerified(false);
                        checkStartBtnState();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loaner swap slots 1 and 2 use the same search screen; loanerType decides whether the
        // result fills the current or the swapped loaner.
        loanerSwap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    loanerType = LOANER_SWAP1_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        loanerSwap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    loanerType = LOANER_SWAP2_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping a misc row or its edit button records the slot index in customMiscCounter and
        // opens the shared text box; Done writes the text into that slot.
        editMisc[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscRow[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscRow[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscRow[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){

                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }

            }
        });

        miscRow[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){

                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscValueDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the slot as "key: value", for example key "Tag" and input "42" give "Tag:
                // 42". The rows are only made visible by getMiscCustomValues, which also creates
                // optionalFields, so the map exists whenever this runs.
                miscText[customMiscCounter].setText(miscValues[customMiscCounter] + ": " + miscValueBox.getText());
                optionalFields.put(miscValues[customMiscCounter], miscValueBox.getText().toString());
                miscValueBox.setText("");
                // The soft keyboard is hidden from whatever view has focus before the editor
                // overlay closes.
                View view = PdoTripDetails.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) PdoTripDetails.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                miscValueHolder.setVisibility(View.GONE);
                // The whole map is written back so the working copy differs from the baseline and
                // the button switches to update.
                pdoEvent.setmOptionalFields(optionalFields);
                checkStartBtnState();



            }
        });

    }

    /**
     * Entry point that forces the linked-trip start path and then follows the same flow as the
     * main button.
     */
    public void setStartLinkedTrip() {
        startLinkedTrip = true;
        startBtnClicked();
    }

    /**
     * Closes the floating menu, then either validates and sends the pending edits (updateEvent
     * true) or begins the start-trip checks in validateLocation.
     */
    public void startBtnClicked() {
        if(floatingMenu.isOpened()){
            floatingMenu.close(true);
            fabWhiteBackground.setVisibility(View.GONE);
        }
        if (updateEvent) {
            // For vehicle trips without a loaner requirement, exactly one of loanerSelected and
            // driver2Selected being true is refused: (!a || !b) && (a || b) is an exclusive or.
            // For example a loaner chosen with no second driver is blocked, while both or neither
            // pass.
            if ((pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE")||pdoEvent.getRideType().equalsIgnoreCase("DROPOFF_VEHICLE")) && !loanerRequired
                    && (!loanerSelected || !driver2Selected) && (loanerSelected || driver2Selected)){
                Toast.makeText(PdoTripDetails.this, R.string.pdo_driver2LoanerPresent, Toast.LENGTH_SHORT).show();
            }
            else if(pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP") && (pdoEvent.getloanerVehicleUuid()==null || pdoEvent.getmSwappedLoanerVehicleUuid()==null)){
                Toast.makeText(PdoTripDetails.this, R.string.pdo_loanerSwapEmpty, Toast.LENGTH_SHORT).show();
            }
            else {
                // When no second driver is selected, its UUID and names are cleared from the
                // working copy so the update does not keep stale values.
                if (!driver2Selected) {
                    pdoEvent.setmSecondaryDriverUUID(null);
                    pdoEvent.setmSecondaryDriverFirstName(null);
                    pdoEvent.setmSecondaryDriverLastName(null);
                }
                checkValidUpdate();
            }
        }else {
            validateLocation();

        }
    }

    /**
     * Informational dialog for devices below Android 5.0; it only closes itself.
     */
    public void showAndroid5Dialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(PdoTripDetails.this, R.style.myDialog));

        dialogBuilder.setMessage(getResources().getString(R.string.lollipopReq));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog =  dialogBuilder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Looks for stored walkaround records whose inspection id matches the customer or loaner
     * inspection UUID returned earlier in this screen, and opens the report screen with the local
     * ids of whichever were found.
     */
    public void findAvailableReports() {
        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        if(walkaroundDataBox.getAll().size()==0){
            Toast.makeText(PdoTripDetails.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();

        }else {
            List<WalkaroundData> walkaroundDataList = walkaroundDataBox.getAll();
            String inspectionID;

            for (WalkaroundData walkaroundData : walkaroundDataList) {
                // A record carries either the server inspection id or, for an inspection made
                // offline, its offline id; the one present is compared.
                if(walkaroundData.getActualInspectionID()!=null) {
                    inspectionID = walkaroundData.getActualInspectionID();
                }else {
                    inspectionID = walkaroundData.getOfflineInspectionID();
                }
                if(inspectionID.equalsIgnoreCase(custInspectionUUID)){
                    custInspectionID = walkaroundData.getId();
                    custInspectionPresent = true;
                }
                if(inspectionID.equalsIgnoreCase(loanerInspectionUUID)){
                    loanerInspectionID = walkaroundData.getId();
                    loanerInspectionPresent = true;
                }
                // The scan stops as soon as both inspections have been found.
                if(custInspectionPresent && loanerInspectionPresent){
                    break;
                }
            }
            if (!custInspectionPresent && !loanerInspectionPresent) {
                Toast.makeText(PdoTripDetails.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
            } else {
                Intent inspectionReportActivity = new Intent(PdoTripDetails.this, PdoInspectionReport.class);
                inspectionReportActivity.putExtra("pdoEvent", pdoEvent);
                if (custInspectionPresent) {
                    inspectionReportActivity.putExtra("custInspectionID", custInspectionID);
                }
                if (loanerInspectionPresent) {
                    inspectionReportActivity.putExtra("loanerInspectionID", loanerInspectionID);
                }
                startActivity(inspectionReportActivity);
            }
        }
    }


    /**
     * Downloads the driver list. On launch (isLaunch true) it only caches the list quietly; on a
     * user action it shows the overlay and opens the picker for driver 1 or driver 2, chosen by
     * listToPopulate.
     */
    public void getDriverList(final boolean isLaunch, final String listToPopulate)
    {

        if(!isLaunch){
           pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        }

        Call<DriverListResponse> fetchDriverListCall = vehiclePickUpDropOffService.fetchDriverList();

        fetchDriverListCall.enqueue(new Callback<DriverListResponse>() {
            @Override
            public void onResponse(Call<DriverListResponse> call, Response<DriverListResponse> response) {
                if (response.code() == 200) {

                    driverList = new ArrayList<>();
                    // The list object created on the line above is replaced by the response's
                    // list.
                    driverList = response.body().getDriversList();
                    driverListAvailable = true;
                    if(!isLaunch) {
                        if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        {
                            prepareDriverList(getResources().getString(R.string.pdo_driver1));
                        }
                        else {
                            if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)))
                            {
                                prepareDriverList(getResources().getString(R.string.pdo_driver2));
                            }
                        }

                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                    }
                }
                else{
                    // A failed response only hides the overlay and warns when no list was ever
                    // loaded; an earlier cached list is kept.
                    if(!driverListAvailable) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        if(!isLaunch) {
                            Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DriverListResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(!isLaunch) {
                    Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * Downloads the associate list used both for advisor and driver pickers and for calls. When
     * triggered by the user, listToPopulate picks what happens next: a driver picker, the service
     * advisor picker ("all"), or a call to the advisor ("callAdv") or manager ("callPdm").
     */
    public void getAdvisorLiteList(final boolean isLaunch, final String listToPopulate) {
        if(!isLaunch){
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        }
        Call<ServiceAdvisorListResponse> lightAdvisorListCall = vehiclePickUpDropOffService.getAdvisorLiteList();
        lightAdvisorListCall.enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.code() == 200) {
                    dealerAssociateLiteExtended = new ArrayList<>();
                    dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    advisorListAvailable = true;
                    if(!isLaunch) {
                        if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        {
                            prepareAdvisorList(getResources().getString(R.string.pdo_driver1));
                        }
                        else {
                            if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)))
                            {
                                prepareAdvisorList(getResources().getString(R.string.pdo_driver2));
                            }else {
                                if(listToPopulate.equalsIgnoreCase("all")){
                                    prepareAdvisorList("all");
                                }else {
                                    if(listToPopulate.equalsIgnoreCase("callAdv")){
                                        callAdvisor();
                                    }else {
                                        if(listToPopulate.equalsIgnoreCase("callPdm")){
                                            callPdmManager();
                                        }
                                    }
                                }
                            }
                        }
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }

                }
                else{
                    if(!advisorListAvailable) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        if(!isLaunch) {
                            Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(!isLaunch) {
                    Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * Builds the driver picker from driverList. Each name list is paired with a backup list at the
     * same index, and the name shown in the other driver slot is left out, so one person cannot
     * fill both slots.
     */
    public void prepareDriverList(String source) {
        final List<CharSequence> arrayList = new ArrayList<>();
        final List<CharSequence> arrayList2 = new ArrayList<>();

        String dialogTitle = "";
        // The backup lists are recreated on every call, so a picker's indices always refer to the
        // lists built for that dialog.
        driver1NewBackupList = new ArrayList<>();
        driver2newBackupList = new ArrayList<>();
        if(source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
        {
            dialogTitle = getResources().getString(R.string.pdo_chooseDriver1Label);
        }
        else if(source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))) {
            dialogTitle = getResources().getString(R.string.pdo_chooseDriver2Label);
        }

        String tempName;

        for(DriverDealerUser driverDealerUser : driverList){
            try{
                tempName = driverDealerUser.getFirstname() + " " + driverDealerUser.getLastName();
                if (source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)) && !tempName.equalsIgnoreCase(driver2Text.getText().toString())) {
                    driver1NewBackupList.add(driverDealerUser);
                    arrayList.add(tempName);
                }
                if (source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)) && !tempName.equalsIgnoreCase(driver1Text.getText().toString())) {
                    driver2newBackupList.add(driverDealerUser);
                    arrayList2.add(tempName);
                }
            }catch (NullPointerException e){
                Timber.i(e);
            }
        }

        // An empty list gets a single "no drivers" item; its click finds the backup list empty and
        // returns without changing anything.
        if (arrayList.size() == 0) {
            arrayList.add( getResources().getString(R.string.pdo_noDriversAvailable));
        }
        if (arrayList2.size() == 0) {
            arrayList2.add( getResources().getString(R.string.pdo_noDriversAvailable));
        }

        driver1 = arrayList.toArray(new CharSequence[arrayList.size()]);
        driver2 = arrayList2.toArray(new CharSequence[arrayList2.size()]);
        final AlertDialog.Builder builder  = new AlertDialog.Builder(this);

        builder.setTitle(dialogTitle);

        if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))){
            builder.setItems(driver1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (driver1NewBackupList.isEmpty()) {
                        return;
                    }
                    driver1Text.setText(driver1[i]);
                    // An item whose text equals the pdo_selectDriver string clears the slot back
                    // to its placeholder; any other item copies that driver's UUID and names into
                    // the working copy.
                    if (!driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))) {
                        driver1Text.setTypeface(null, Typeface.NORMAL);
                        pdoEvent.setDealerAssociateUUID(driver1NewBackupList.get(i).getUuid());
                        pdoEvent.setDealerAssociateFirstName(driver1NewBackupList.get(i).getFirstname());
                        pdoEvent.setDealerAssociateLastName(driver1NewBackupList.get(i).getLastName());
                        checkStartBtnState();
                    }
                    else {
                        driver1Text.setText(getResources().getString(R.string.pdo_driver1));
                        pdoEvent.setDealerAssociateUUID(null);
                        pdoEvent.setDealerAssociateFirstName(null);
                        pdoEvent.setDealerAssociateLastName(null);
                        driver1Text.setTypeface(null, Typeface.ITALIC);
                        checkStartBtnState();
                    }
                }
            });
        }
        else {
            if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))) {
                builder.setItems(driver2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (driver2newBackupList.isEmpty()) {
                            return;
                        }
                        driver2Text.setText(driver2[i]);
                        if (!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))) {

                            pdoEvent.setmSecondaryDriverUUID(driver2newBackupList.get(i).getUuid());
                            pdoEvent.setmSecondaryDriverFirstName(driver2newBackupList.get(i).getFirstname());
                            pdoEvent.setmSecondaryDriverLastName(driver2newBackupList.get(i).getLastName());
                            driver2Text.setTypeface(null, Typeface.NORMAL);
                            driver2Text.setTextColor(getResources().getColor(R.color.black));
                            driver2icon.setColorFilter(getResources().getColor(R.color.black));
                            driver2Selected = true;
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                            // Choosing a second driver cancels a loaner requirement and tells the
                            // user, keeping the loaner and second driver mutually exclusive.
                            if (loanerRequired) {
                                loanerRequired = false;
                                loanerReqChkBox.setChecked(false);
                                if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                                    loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                                }
                                pdoEvent.setloanerVehicleRequired(false);
                                showloaner2DriverModalMessage();
                            }
                            checkStartBtnState();
                        }
                        else {
                            driver2Text.setText(getResources().getString(R.string.pdo_driver2));

                            pdoEvent.setmSecondaryDriverUUID(null);
                            pdoEvent.setmSecondaryDriverFirstName(null);
                            pdoEvent.setmSecondaryDriverLastName(null);

                            driver2Text.setTypeface(null, Typeface.ITALIC);
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                            driver2Selected = false;
                            checkStartBtnState();
                        }
                    }
                });
            }
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // The dialog can only be closed by picking an item or pressing Cancel.
        builder.setCancelable(false);
        builder.show();
    }
	
	/**
	 * Shows a picker for driver 1, driver 2 or the service advisor ("all"), depending on role.
	 * The backup lists keep the associates in the same order as the names shown.
	 */
	public void prepareAdvisorList(String role){
		ArrayList<CharSequence> driversNameArrayList = new ArrayList<CharSequence>();
		ArrayList<CharSequence> driversNameArrayList2 = new ArrayList<CharSequence>();
		ArrayList<CharSequence> serviceAdvisorNameArrayList = new ArrayList<CharSequence>();
		String dialogTitle="";
		serviceAdvBackupList = new ArrayList<DealerAssociateLiteExtended>();
		driver1backupList = new ArrayList<DealerAssociateLiteExtended>();
		driver2BackupList = new ArrayList<DealerAssociateLiteExtended>();
		//if I call this with name = Driver then show only the roles of drivers.	 
		if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))){
			dialogTitle = getResources().getString(R.string.pdo_chooseDriver1Label);
		}else if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))){
			dialogTitle = getResources().getString(R.string.pdo_chooseDriver2Label);
			
		}else if(role.equalsIgnoreCase("all")){
			dialogTitle = getResources().getString(R.string.pdo_chooseSaLabel);
		}

		for(DealerAssociateLiteExtended dealerAssociateLite:dealerAssociateLiteExtended){
			try{
				String roleAndName = dealerAssociateLite.getFname()+" "+dealerAssociateLite.getLname();

				// Only associates whose role name is "driver" go into the driver lists, and the
				// name already in the other driver slot is excluded.
				if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))&&dealerAssociateLite.getRoleName().equalsIgnoreCase("driver")&&
						!roleAndName.equalsIgnoreCase(driver2Text.getText().toString())){
					driver1backupList.add(dealerAssociateLite);
					driversNameArrayList.add(roleAndName);
				}
				if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))&&dealerAssociateLite.getRoleName().equalsIgnoreCase("driver")&&
						!roleAndName.equalsIgnoreCase(driver1Text.getText().toString())){
					driver2BackupList.add(dealerAssociateLite);
					driversNameArrayList2.add(roleAndName);
				}
				// The "all" list takes only associates with the role name "Service Advisor"; it
				// gets no placeholder, so with no advisors the dialog shows just its title and
				// Cancel.
				if(role.equalsIgnoreCase("all")&&dealerAssociateLite.getRoleName().equalsIgnoreCase("Service Advisor")){
					serviceAdvBackupList.add(dealerAssociateLite);
					serviceAdvisorNameArrayList.add(roleAndName);
				}
			}catch(NullPointerException e){
				Timber.i(e);
			}
		}
		if(driversNameArrayList.size()==0){
			driversNameArrayList.add(getResources().getString(R.string.pdo_noDriversAvailable));
		}if(driversNameArrayList2.size()==0){
			driversNameArrayList2.add(getResources().getString(R.string.pdo_noDriversAvailable));
		}
		driver1 = driversNameArrayList.toArray(new CharSequence[driversNameArrayList.size()]);
		driver2 = driversNameArrayList2.toArray(new CharSequence[driversNameArrayList2.size()]);
		serviceAdvisorList = serviceAdvisorNameArrayList.toArray(new CharSequence[serviceAdvisorNameArrayList.size()]);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(PdoTripDetails.this);
		builder.setTitle(dialogTitle);
		if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))){
			builder.setItems(driver1,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					driver1Text.setText(driver1[which]);

					if(!driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
						driver1Text.setTypeface(null, Typeface.NORMAL);
						pdoEvent.setDealerAssociateUUID(driver1backupList.get(which).getDealerAssociateUUID());
						pdoEvent.setDealerAssociateFirstName(driver1backupList.get(which).getFname());
						pdoEvent.setDealerAssociateLastName(driver1backupList.get(which).getLname());
						checkStartBtnState();
					}else{
						driver1Text.setText(getResources().getString(R.string.pdo_driver1));
						pdoEvent.setDealerAssociateUUID(null);
						pdoEvent.setDealerAssociateFirstName(null);
						pdoEvent.setDealerAssociateLastName(null);
						driver1Text.setTypeface(null, Typeface.ITALIC);
						checkStartBtnState();
					}

				}
			});
		}else if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))){
			builder.setItems(driver2,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					driver2Text.setText(driver2[which]);

					if(!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
						pdoEvent.setmSecondaryDriverUUID(driver2BackupList.get(which).getDealerAssociateUUID());
						pdoEvent.setmSecondaryDriverFirstName(driver2BackupList.get(which).getFname());
						pdoEvent.setmSecondaryDriverLastName(driver2BackupList.get(which).getLname());
						driver2Text.setTypeface(null, Typeface.NORMAL);
						driver2Text.setTextColor(getResources().getColor(R.color.black));

						driver2icon.setColorFilter(getResources().getColor(R.color.black));
						driver2Selected = true;
						loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
						if(loanerRequired){
							loanerRequired=false;
							loanerReqChkBox.setChecked(false);
							if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))){
								loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));	
							}
							pdoEvent.setloanerVehicleRequired(false);
							showloaner2DriverModalMessage();						}	

						checkStartBtnState();
					}else{
						driver2Text.setText(getResources().getString(R.string.pdo_driver2));
						pdoEvent.setmSecondaryDriverUUID(null);
						pdoEvent.setmSecondaryDriverFirstName(null);
						pdoEvent.setmSecondaryDriverLastName(null);
						driver2Text.setTypeface(null, Typeface.ITALIC);
						loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
						driver2Selected = false;
						checkStartBtnState();
					}
				}
			});
		}else if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseSaLabel))){
			builder.setItems(serviceAdvisorList,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The advisor's UUID and the displayed name both go into the working copy, so
					// the saved trip and the row stay in step.
					pdoEvent.setmServiceAdvisorUUID(serviceAdvBackupList.get(which).getDealerAssociateUUID());
					pdoEvent.setServiceAdvisorName(serviceAdvisorList[which].toString());
					serviceAdvisorText.setText(serviceAdvisorList[which]);
					serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
					checkStartBtnState();
				}
			});
		}
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			// Click action
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.setCancelable(false);
		builder.show();


	}

	/**
	 * Offers inspection of the customer vehicle or the loaner; a LOANER_SWAP trip gets a second
	 * choice between the current and the swapped loaner. Results return as CUST_VEH_INSPECTION_REQ
	 * or LOANER_VEH_INSPECTION_REQ.
	 */
	public void showInspectionOptions(){
		List<String> inspectionNames = new ArrayList<String>();
		inspectionNames.add(getResources().getString(R.string.pdo_customerVehicle));
		inspectionNames.add(getResources().getString(R.string.pdo_LoanerVehicle));
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(PdoTripDetails.this);
		builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
		inspectionType = inspectionNames.toArray(new CharSequence[inspectionNames.size()]);
		builder.setItems(inspectionType,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Without a loaded customer the inspection screens are told to skip the customer
				// step.
				if(matchingCustomer==null){
					skipCustomer = true;
				}
				// The customer vehicle inspection starts with a VIN scan and needs a network
				// connection; a known vehicle is passed so it need not be scanned again.
				if(which ==0){
					//check if app has connectivity, if not then show a toast
					if(Utils.isNetworkAvailable(PdoTripDetails.this)){
						if("com.connect.android.app".contains("com.connect.android.app")){
							Intent j = new Intent(PdoTripDetails.this,VinScanNative.class);
							j.putExtra("pdoMatchingCustomer", matchingCustomer);
							j.putExtra("skipCustomer", skipCustomer);
							j.putExtra("fromPdo", true);
							if(selectedCustomerVehicle ==null )
								startActivityForResult(j,CUST_VEH_INSPECTION_REQ);
							else{
								j.putExtra("vehicleIdentifier", selectedCustomerVehicle);
								startActivityForResult(j,CUST_VEH_INSPECTION_REQ);
							}
						}else{
							Intent i = new Intent(PdoTripDetails.this,VinScanHere.class);
							i.putExtra("pdoMatchingCustomer", matchingCustomer);
							i.putExtra("skipCustomer", skipCustomer);
							i.putExtra("fromPdo", true);
							if(selectedCustomerVehicle ==null )
								startActivityForResult(i,CUST_VEH_INSPECTION_REQ);
							else{
								i.putExtra("vehicleIdentifier", selectedCustomerVehicle);
								startActivityForResult(i,CUST_VEH_INSPECTION_REQ);
							}
						}
					}else{
						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
					}

				}else if(which==1){

					if(pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP")){
						List<String> loanerInspections = new ArrayList<String>();
						loanerInspections.add(getResources().getString(R.string.pdo_LoanerVehicle));
						loanerInspections.add(getResources().getString(R.string.pdo_LoanerSwapVeh));

						AlertDialog.Builder builder;
						builder = new AlertDialog.Builder(PdoTripDetails.this);
						builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
						loanerInspectionType = loanerInspections.toArray(new CharSequence[loanerInspections.size()]);
						builder.setItems(loanerInspectionType,new DialogInterface.OnClickListener() {
							// Both loaner choices return under LOANER_VEH_INSPECTION_REQ, so
							// onActivityResult stores either result as the loaner inspection UUID.
							public void onClick(DialogInterface dialog, int which) {
								if(which ==0){
									Intent z = new Intent(PdoTripDetails.this,CameraActivity.class);
									z.putExtra("matchingCustomer", matchingCustomer);
									z.putExtra("inspectLoaner", true);
									z.putExtra("skipCustomer", skipCustomer);
									z.putExtra("fromPdo", true);
									if(selectedLoanerVehicle==null)
										startActivityForResult(z,LOANER_VEH_INSPECTION_REQ);
									else{
										z.putExtra("vehicleIdentifier", selectedLoanerVehicle);
										startActivityForResult(z,LOANER_VEH_INSPECTION_REQ);
									}
								}else if(which==1){
									Intent a = new Intent(PdoTripDetails.this,CameraActivity.class);
									a.putExtra("matchingCustomer", matchingCustomer);
									a.putExtra("inspectLoaner", true);
									a.putExtra("fromPdo", true);
									if(swappedLoanerVehicle == null)
										startActivityForResult(a,LOANER_VEH_INSPECTION_REQ);
									else{
										a.putExtra("vehicleIdentifier", swappedLoanerVehicle);
										startActivityForResult(a,LOANER_VEH_INSPECTION_REQ);
									}
								}
							}
						});
						builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							// Click action
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});
						builder.setCancelable(false);
						builder.show();
					}else{
						Intent intent = new Intent(PdoTripDetails.this,CameraActivity.class);
						intent.putExtra("matchingCustomer", matchingCustomer);
						intent.putExtra("inspectLoaner", true);
						intent.putExtra("skipCustomer", skipCustomer);
						intent.putExtra("fromPdo", true);
						if(selectedLoanerVehicle==null)
							startActivityForResult(intent,LOANER_VEH_INSPECTION_REQ);
						else{
							intent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
							startActivityForResult(intent,LOANER_VEH_INSPECTION_REQ);
						}
					}



				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			// Click action
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * Lists the customer's vehicles after a leading "add vehicle" item. Position 0 starts the add
	 * flow; position n selects vehicle n-1.
	 */
	public void showCustomerVehicle(){
		List<String> customerVehicles = new ArrayList<String>();
		customerVehicles.add(getResources().getString(R.string.pdo_addVehicleLabel));
		if(matchingCustomer!=null){
			if(matchingCustomer.getVehicles()!=null){
				if(matchingCustomer.getVehicles().size()>0){
					for(Vehicle vehicle : matchingCustomer.getVehicles()){
						customerVehicles.add(vehicle.getVehicleYear()+" "+vehicle.getVehicleMake()+" "+vehicle.getVehicleModel());
					}
				}
			}
		}

		custvehicles = customerVehicles.toArray(new CharSequence[customerVehicles.size()]);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(PdoTripDetails.this);
		builder.setTitle(getResources().getString(R.string.pdo_pickVehicleLabel));
		builder.setItems(custvehicles,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which==0){
					addCustomerVehicle();
				}else{
					customerVehicleText.setText(String.valueOf(custvehicles[which]));
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
					// The list is shifted by the leading item: with two vehicles the items are
					// [add, v0, v1], so position 2 selects get(1).
					selectedCustomerVehicle = matchingCustomer.getVehicles().get(which-1);
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					checkStartBtnState();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			// Click action
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Starts the VIN scan in add-vehicle mode; the new vehicle comes back through onActivityResult
	 * under ADD_CUST_VEHICLE_REQ.
	 */
	public void addCustomerVehicle(){
		if("com.connect.android.app".contains("com.connect.android.app")){
			Intent intent = new Intent(PdoTripDetails.this,VinScanNative.class);
			intent.putExtra("addCustVehicle", true);
			intent.putExtra("matchingCustomer", matchingCustomer);
			startActivityForResult(intent,ADD_CUST_VEHICLE_REQ );

		}else{
			Intent intent = new Intent(PdoTripDetails.this,VinScanHere.class);
			intent.putExtra("addCustVehicle", true);
			intent.putExtra("matchingCustomer", matchingCustomer);
			startActivityForResult(intent,ADD_CUST_VEHICLE_REQ );

		}

	}


    /**
     * Routes each returned screen by request code into the working copy and the labels, then calls
     * checkStartBtnState so the button reflects the change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
            if (resultCode == RESULT_OK) {
                Place origin = PlacePicker.getPlace(this, data);
                pdoEvent.setoriginLocationLat(origin.getLatLng().latitude);
                pdoEvent.setoriginLocationLon(origin.getLatLng().longitude);
                pdoEvent.setoriginAddress(String.valueOf(origin.getAddress()));
                originText.setTypeface(null, Typeface.NORMAL);
                // When the place name contains a degree sign, the address is shown instead of the
                // name.
                if(String.valueOf(origin.getName()).contains("°")){
                    originText.setText(origin.getAddress());
                }else {
                    originText.setText(origin.getName());
                }
                originSelected = true;
                // A new origin may change the route, so the leave-by time is recalculated when
                // date, origin and destination are all known.
                checkMustLeaveByStatus();
                checkStartBtnState();
            }
            // The overlay shown before opening the picker is hidden whether or not a place was
            // chosen.
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        } else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
            if (resultCode == RESULT_OK) {
                Place destination = PlacePicker.getPlace(this, data);
                pdoEvent.setdestLocationLat(destination.getLatLng().latitude);
                pdoEvent.setdestLocationLon(destination.getLatLng().longitude);
                pdoEvent.setdestinationAddress(String.valueOf(destination.getAddress()));
                destinationText.setTypeface(null, Typeface.NORMAL);
                if(String.valueOf(destination.getName()).contains("°")){
                    destinationText.setText(destination.getAddress());
                }else {
                    destinationText.setText(destination.getName());
                }
                destinationSelected = true;
                checkMustLeaveByStatus();
                checkStartBtnState();
            }
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        } else if (requestCode == ADD_CUST_VEHICLE_REQ) {
            if (resultCode == RESULT_OK) {
                // The add-vehicle screen returns either a make/model configuration found by search
                // ("searchVehicle") or a full Vehicle; both are appended to the customer's
                // vehicles and selected for the trip.
                if (data.getBooleanExtra("searchVehicle",false)) {
                    VehicleConfig vehicleConfig = (VehicleConfig) data.getSerializableExtra("vehicleConfig");
                    Vehicle vehicle = new Vehicle();
                    vehicle.setVehicleYear(vehicleConfig.getYear());
                    vehicle.setVehicleMake(vehicleConfig.getMake());
                    vehicle.setVehicleModel(vehicleConfig.getModel());
                    if (matchingCustomer.getVehicles() == null)
                        matchingCustomer.setVehicles(new ArrayList<Vehicle>());
                    matchingCustomer.getVehicles().add(vehicle);
                    String formattedVehicleData = vehicle.getVehicleYear() + " " + vehicle.getVehicleMake() + " " + vehicle.getVehicleModel();
                    customerVehicleText.setText(formattedVehicleData);
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                    selectedCustomerVehicle = vehicle;
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    checkStartBtnState();
                } else {
                    Vehicle vehicleIdentifiers = (Vehicle) data.getSerializableExtra("vehicleIdentifiers");
                    if (matchingCustomer.getVehicles() == null)
                        matchingCustomer.setVehicles(new ArrayList<Vehicle>());
                    matchingCustomer.getVehicles().add(vehicleIdentifiers);
                    String formattedVehicleData = vehicleIdentifiers.getVehicleYear() + " " + vehicleIdentifiers.getVehicleMake() + " " + vehicleIdentifiers.getVehicleModel();
                    customerVehicleText.setText(formattedVehicleData);
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                    selectedCustomerVehicle = vehicleIdentifiers;
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    checkStartBtnState();
                }

            }
        } else if (requestCode == SEARCH_LOANER_REQ) {
            if (resultCode == RESULT_OK) {
                // The search screen can return "no loaner", which clears the slot named by
                // loanerType and resets its label to the italic placeholder.
                if (data.getBooleanExtra("noLoanerSelected", false)) {
                    if (loanerType == LOANER_REQ) {
                        loanerSelected = false;
                        loanerReqChkBox.setChecked(false);
                        loanerRequired = false;
                        loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        loanerVehicleText.setTypeface(null, Typeface.ITALIC);
                        pdoEvent.setloanerModel(null);
                        pdoEvent.setloanerVehicleUuid(null);
                        pdoEvent.setmLoanerDescription(null);
                        selectedLoanerVehicle = null;
                        checkStartBtnState();
                    } else if (loanerType == LOANER_SWAP1_REQ) {
                        loanerSwap1Selected = false;
                        pdoEvent.setloanerModel(null);
                        pdoEvent.setloanerVehicleUuid(null);
                        pdoEvent.setmLoanerDescription(null);
                        loanerSwapTextView1.setText(getResources().getString(R.string.pdo_LoanerVehicle));
                        loanerSwapTextView1.setTypeface(null, Typeface.ITALIC);
                        selectedLoanerVehicle = null;
                        checkStartBtnState();
                    } else if (loanerType == LOANER_SWAP2_REQ) {
                        loanerSwap2Selected = false;
                        loanerSwapTextView2.setText(getResources().getString(R.string.pdo_LoanerSwapVeh));
                        loanerSwapTextView2.setTypeface(null, Typeface.ITALIC);
                        pdoEvent.setSwappedLoanerDescription(null);
                        pdoEvent.setmSwappedLoanerVehicleUuid(null);
                        swappedLoanerVehicle = null;
                        checkStartBtnState();
                    }
                } else {
                    // "loaner" is the label to display; the LoanerVehicleResponse supplies the
                    // fields written into the working copy.
                    String loaner = data.getStringExtra("loaner");
                    loanerVehicleResponse = (LoanerVehicleResponse) data.getSerializableExtra("loanerVehicle");

                    if (loanerType == LOANER_REQ) {
                        loanerSelected = true;
                        selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
                        // The working copy is only updated when the response has a model; an empty
                        // model is stored as null, and the description is built as "year make
                        // model".
                        if (null != loanerVehicleResponse.getModel()) {
                            pdoEvent.setloanerModel(loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
                            pdoEvent.setloanerVehicleUuid(loanerVehicleResponse.getUuid());
                            pdoEvent.setmLoanerDescription(loanerVehicleResponse.getYear() +" "+loanerVehicleResponse.getMake()+" "+loanerVehicleResponse.getModel());
                            checkStartBtnState();
                        }
                        loanerVehicleText.setText(loaner);
                        loanerVehicleText.setTypeface(null, Typeface.NORMAL);
                    } else if (loanerType == LOANER_SWAP1_REQ) {
                        loanerSwap1Selected = true;
                        selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
                        loanerSwapTextView1.setText(loaner);
                        loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
                        if (null != loanerVehicleResponse.getModel()) {
                            pdoEvent.setloanerModel(loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
                            pdoEvent.setloanerVehicleUuid(loanerVehicleResponse.getUuid());
                            pdoEvent.setmLoanerDescription(loanerVehicleResponse.getYear() +" "+loanerVehicleResponse.getMake()+" "+loanerVehicleResponse.getModel());
                            checkStartBtnState();
                        }
                    } else if (loanerType == LOANER_SWAP2_REQ) {
                        // The swapped loaner must differ from the current one, compared by their
                        // display labels; a match is refused and nothing changes.
                        if (loaner.equalsIgnoreCase(loanerSwapTextView1.getText().toString())) {
                            Toast.makeText(this, R.string.pdo_loanerSwapSame, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loanerSwap2Selected = true;
                        swappedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
                        loanerSwapTextView2.setTypeface(null, Typeface.NORMAL);
                        loanerSwapTextView2.setText(loaner);
                        if (null != loanerVehicleResponse.getModel()) {
                            pdoEvent.setmSwappedLoanerVehicleUuid(loanerVehicleResponse.getUuid());
                            pdoEvent.setSwappedLoanerDescription(loanerVehicleResponse.getYear()+" "+loanerVehicleResponse.getMake()+" "+loanerVehicleResponse.getModel());
                            checkStartBtnState();
                        }
                    }
                }
            }
        } else if (requestCode == CUST_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                custInspectionUUID = data.getStringExtra("inspectionUUID");
                Vehicle vehicle = (Vehicle) data.getSerializableExtra("vehicle");
                // A null UUID becomes "". A UUID starting with "offlineInspection_" is queued in
                // the local PdoSyncDb box with this trip's UUID instead of being set on the
                // working copy; any other UUID is set on the trip directly.
                if (custInspectionUUID == null) {
                    custInspectionUUID = "";
                } else if (!custInspectionUUID.startsWith("offlineInspection_")) {
                    pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
                } else {
                    Box<PdoSyncDb> mPdoSyncBox = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb offlineInspection = new PdoSyncDb();
                    offlineInspection.setInspectLoaner(false);
                    offlineInspection.setPdoEventUUID(pdoEvent.getEventUUID());
                    offlineInspection.setOfflineInspectionID(custInspectionUUID);
                    mPdoSyncBox.put(offlineInspection);
                }
                if (custInspectionUUID == null) {
                    custInspectionUUID = "";
                }
                if (vehicle != null) {
                    selectedCustomerVehicle = vehicle;
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    // Builds the label from year, make, model and VIN, each skipped when null;
                    // year "2019", make "Make", model "Model", VIN "V1" give "2019 Make ModelV1".
                    customerVehicleText.setText(
                            (pdoEvent.getVehicleIdentifiers().getVehicleYear() == null ? "" : (pdoEvent.getVehicleIdentifiers().getVehicleYear() + " "))
                                    + (pdoEvent.getVehicleIdentifiers().getVehicleMake() == null ? "" : (pdoEvent.getVehicleIdentifiers().getVehicleMake() + " "))
                                    + (pdoEvent.getVehicleIdentifiers().getVehicleModel() == null ? "" : pdoEvent.getVehicleIdentifiers().getVehicleModel())
                                    + (pdoEvent.getVehicleIdentifiers().getVin() == null ? "" : pdoEvent.getVehicleIdentifiers().getVin()));
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                }
                checkStartBtnState();
            } else {
                // A cancelled or failed inspection only produces a toast; earlier inspection UUIDs
                // are kept.
                Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == LOANER_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                loanerInspectionUUID = data.getStringExtra("inspectionUUID");
                if (loanerInspectionUUID == null) {
                    loanerInspectionUUID = "";
                } else if (!loanerInspectionUUID.startsWith("offlineInspection_")) {
                    pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
                } else {
                    Box<PdoSyncDb> mPdoSyncBox = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb offlineInspection = new PdoSyncDb();
                    offlineInspection.setInspectLoaner(true);
                    offlineInspection.setPdoEventUUID(pdoEvent.getEventUUID());
                    offlineInspection.setOfflineInspectionID(loanerInspectionUUID);
                    mPdoSyncBox.put(offlineInspection);
                }
                if (loanerInspectionUUID == null) {
                    loanerInspectionUUID = "";
                }
                checkStartBtnState();
            } else {
                Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_LOCATION) {
            // location service request
            switch (resultCode) {
                // Result of the location-settings dialog started in onConnected; turning location
                // on continues straight to the navigation prompt.
                case RESULT_OK:
                    moveToNavigation();
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "Location service disabled.", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Converts a loaner search result into a Vehicle for the inspection screens, copying VIN,
     * year, model, make and latest mileage.
     */
    public Vehicle prepareVehicle(LoanerVehicleResponse vehicleResponse) {
        Vehicle vehicle = new Vehicle();
        vehicle.setVin(vehicleResponse.getVin() != null ? vehicleResponse.getVin() : null);
        vehicle.setVehicleYear(vehicleResponse.getYear() != null ? vehicleResponse.getYear() : null);
        vehicle.setVehicleModel(vehicleResponse.getModel() != null ? vehicleResponse.getModel() : null);
        vehicle.setVehicleMake(vehicleResponse.getMake() != null ? vehicleResponse.getMake() : null);
        vehicle.setEstimatedMileage(vehicleResponse.getLatestMileage() != null ? vehicleResponse.getLatestMileage() : null);
        return vehicle;
    }

    // Choose location method
    public void chooseLocation(int requestCode) {
        // Requesting to call Location Picker
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
                startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST_ORIGIN);
            } else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
                // Without a matching customer there are no saved addresses, so the plain picker
                // opens.
                if (null == matchingCustomer) {
                    startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST_DEST);
                } else {
                    fetchCustomerAddress();
                }
            }
        } catch (GooglePlayServicesRepairableException e) {
            // If Play Services cannot build the picker, the overlay the caller showed is hidden
            // here.
            Timber.i(e);
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }
    }

    // To show datePickerDialog and timePickerDialog
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        // Until a time has been accepted, the time picker starts at the time loaded by
        // renderDetails into cal.
        if (!timeUpdated) {
            hourDay = cal.get(Calendar.HOUR_OF_DAY);
            minutesDay = cal.get(Calendar.MINUTE);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(PdoTripDetails.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(PdoTripDetails.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        hourDay = hourOfDay;
                        minutesDay = minute;
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        // The picked moment is compared with the current time; an earlier moment
                        // only shows a toast, leaving the previous start time in place.
                        if (date.compareTo(Calendar.getInstance()) < 0) {
                            Toast.makeText(PdoTripDetails.this, R.string.pdo_oldDateMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            timeUpdated = true;
                            // Builds labels such as "09:30AM Mar 05": the time part ends with a
                            // space and the day part begins with one, and the month comes from the
                            // month array.
                            dateTimeText.setText(getCustomPdoTime(date.getTime(), "time") + month[date.get(Calendar.MONTH)] + getCustomPdoTime(date.getTime(), "day"));
                            dateTimeText.setTypeface(null, Typeface.NORMAL);
                            pdoEvent.setStartTime(DateUtils.getISODate(date.getTime()));
                            dateTimeSelected = true;
                            checkMustLeaveByStatus();
                            checkStartBtnState();
                        }
                    }
                }, hourDay, minutesDay, false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable date is one second before now, so today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    // +--------------------------------------------------------------------------------------------+
    // |Function returns dd or hh:mm format string <pattern = dd/hh:mm>                            |
    // +--------------------------------------------------------------------------------------------+
    public static String getCustomPdoTime(Date time, String format) {
        // Returns "hh:mma " (for example "09:30AM ") for the format "time" and " dd" (for example
        // " 05") for anything else, using the default locale.
        if (format.equalsIgnoreCase("time")) {
            SimpleDateFormat pdoFormat = new SimpleDateFormat("hh:mma ", Locale.getDefault());
            return pdoFormat.format(time);
        } else {
            SimpleDateFormat pdoFormat = new SimpleDateFormat(" dd", Locale.getDefault());
            return pdoFormat.format(time);
        }
    }


    // Get Customer Name
    public String getCustomerName() {
        // Joins the customer's names with a space after a non-empty first name: "Ann" and "Lee"
        // give "Ann Lee", a null first name with "Lee" gives "Lee", and only when both names are
        // null is the no-customer label returned.
        String fullName = "";
        if (null != pdoEvent.getCustomerFirstName()) {
            if (pdoEvent.getCustomerFirstName().isEmpty()) {
                fullName = "";
            } else {
                fullName += pdoEvent.getCustomerFirstName() + " ";
            }
        }
        if (null != pdoEvent.getCustomerLastName()) {
            fullName += pdoEvent.getCustomerLastName().isEmpty() ? "" : pdoEvent.getCustomerLastName();
        }

        if (pdoEvent.getCustomerFirstName() == null && pdoEvent.getCustomerLastName() == null) {
            fullName = getResources().getString(R.string.pdo_noCustomerLabel);
        }
        return fullName;
    }

    // To get ThreadMetaData before opening the message screen
    public void getThreadMetaData(final Long customerID, final Long dealerID, final Long dealerDepartmentID, String entityType) {
        // Fetches the message thread metadata and opens the message screen with it; any error
        // hides the overlay and shows a toast.
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // The request takes null as its first argument and passes entityType, which the caller
        // fills with the trip's customer UUID.
        Call<ThreadInfo> getThreadInfoCall = inbox2Service.getThreadMetaData(null, entityType, dealerID, dealerDepartmentID);
        getThreadInfoCall.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    openMessageActivity(response.body(), customerID, dealerDepartmentID, dealerID);
                } else {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // To Open Message Activity
    protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long dealerDepartmentID, Long dealerID) {
        // The thread view data always gets a null customer ID; the customer is passed as its UUID
        // extra, and thread fields are filled only when metadata arrived.
        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(dealerDepartmentID);
        threadViewData.setDealerID(dealerID);

        if (null != threadInfo) {
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        Intent intent = new Intent(PdoTripDetails.this, MessageViewActivity.class);
        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
        // The message screen is opened for internal text only and receives the trip as well.
        intent.putExtra("onlyInternalText", true);
        intent.putExtra("pdoEvent", pdoEvent);
        startActivity(intent);
        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        floatingMenu.close(true);
        fabWhiteBackground.setVisibility(View.GONE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            // With location granted, a fresh GoogleApiClient is built and connected; the flow
            // continues in onConnected. Any earlier client is disconnected first so only one is
            // active.
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    mLocationPermissionGranted = true;
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.disconnect();
                    }
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .build();

                    mGoogleApiClient.connect();



                } else
                {
                    // A denied location request shows the signature-permission denied message
                    // string.
                    mLocationPermissionGranted = false;
                    Toast.makeText(this,getResources().getString(R.string.pdo_signaturePermissionDenied),Toast.LENGTH_SHORT).show();
                }

                return;
            }

            // Once write permission is granted, the signature pad opens exactly as it does from
            // the floating menu.
            case PERMISSION_WRITE_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    signatureParent.setVisibility(View.VISIBLE);
                    toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
                    callCustomerBtn.setVisibility(View.GONE);
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.pdo_signaturePermissionDenied),
                            Toast.LENGTH_SHORT).show();
                }

                return;
            }

        }


    }

    /**
     * Sends the saved signature as a multipart field named "uploadFile" with a query string built
     * from the session id. On HTTP 200 the returned URL becomes the trip's signature URL, which
     * makes the trip differ from the baseline, and the local file is deleted.
     */
    private void uploadSignature() {

        File file = new File(mImageFileName);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);

        Call<UploadResponse> call = pdoUploadSignatureService.uploadPdoSignature("uploadFile",body,"kid="+ session.getId());


        call.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {


                if(response.code() == 200)
                {
                    pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());

                    // Setting the signature URL changes the working copy, so the button switches
                    // to update and the signature is saved with the next update.
                    checkStartBtnState();


                    signatureView.clearCanvas();

                    // The local JPEG is removed only after a successful upload; on failure it
                    // stays on disk.
                    file.delete();


                    if(signatureParent.getVisibility() ==  View.VISIBLE)
                    {
                        signatureParent.setVisibility(View.GONE);
                        signatureView.clearCanvas();
                        toolBarTitle.setText(getCustomerName());
                        callCustomerBtn.setVisibility(View.VISIBLE);

                    }


                }else
                {
                    Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                }

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds a string of count characters drawn from 62 letters and digits with Math.random; count
     * 6 gives six characters, count 0 gives "", and count must not be negative.
     */
    private static String randomAlphaNumeric(int count) {
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrtsuvwxyz"+ "0123456789";
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            // Math.random returns a value below 1.0, so the index ranges from 0 to 61.
            int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    /**
     * Creates the nested Pictures folder on external storage when missing; mkdirs' result is not
     * checked.
     */
    private void createSignatureFolder()
    {
        mImageFolder = new File(Environment.getExternalStorageDirectory().getPath()+ File.separator + "Pictures" + File.separator + "mK Inspection" + File.separator + "Pictures" +File.separator);
        if(! mImageFolder.exists()){
            mImageFolder.mkdirs();
        }




    }


    /**
     * Shows the call options prepared by prepareCallingOptions, but only when the user has a text
     * number. The click is routed by the option's text, so these case labels must match the
     * strings that prepareCallingOptions adds.
     */
    public void showAvailableCallingOptions()
    {
        if(session.getDealerUser().getDealerAssociate().getTextNumber()!= null && !session.getDealerUser().getDealerAssociate().getTextNumber().isEmpty())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.pdo_callLabel));
            builder.setItems(availableCallOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item



                    switch (availableCallOptions[which].toString())
                    {


                        case "Customer":
                            callCustomer();
                            break;
                        case "Dealership":
                            callAdvisor();
                            break;
                        // The manager option is added from R.string.pdo_managerLabel, so it is
                        // handled only when that resource resolves to exactly this text; the
                        // no-options placeholder matches no case and does nothing.
                        case "Pickup & Delivery Manager":
                            callPdmManager();
                            break;

                    }


                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCancelable(false);

            alert.show();

        }else
        {
            Toast.makeText(PdoTripDetails.this,R.string.pdo_advisorNoPhone,Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Lists the customer's phone numbers formatted for display and keeps the raw numbers at the
     * same index for the call request. prepareCallingOptions offers this only when a customer with
     * a phone list is loaded.
     */
    public void callCustomer()
    {
        List<CharSequence> phoneList = new ArrayList<>();
        List<CharSequence> backupPhoneList = new ArrayList<>();

        for (Phone phone : matchingCustomer.getCustomer().getPhone()) {

            phoneList.add(formatPhoneNumber(phone.getPhoneNumber()));

            backupPhoneList.add(phone.getPhoneNumber());

        }

        custPhoneNumbers = phoneList.toArray(new CharSequence[phoneList.size()]);
        backupCustPhoneList = backupPhoneList.toArray(new CharSequence[backupPhoneList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
        builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item

                pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

                // The call is requested for the user's own number from Utils.getAdvisorNumber and
                // the raw customer number chosen.
                placeCallToCustomer(Utils.getAdvisorNumber(session), String.valueOf(backupCustPhoneList[which]));



            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setCancelable(false);

        builder.show();


    }


    /**
     * Asks the service to place a call between the user's number and the customer's number; on
     * HTTP 200 the user is told to expect a call on advNumber.
     */
    public void placeCallToCustomer(String advNumber, final String customerNumber)
    {
        pickupDropOffCallInput = new PickupDropOffCallInput();
        pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);


        pickupDropOffCallInput.setAdvisorNumber(advNumber);


        Call<ResponseBody> call = vehiclePickUpDropOffService.callDriverToCustomer(pickupDropOffCallInput);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200)
                {
                    String msg = "You will receive a call on the number " + advNumber + ", shortly.";
                    Toast.makeText(PdoTripDetails.this,msg,Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);

            }
        });
    }

    /**
     * Looks up the trip's assigner in the associate list and requests a call to their phone,
     * stopping at the first match. Without a cached list it fetches one with "callPdm", which
     * calls back into this method.
     */
    public void callPdmManager()
    {
        if(advisorListAvailable)
        {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

            for(DealerAssociateLiteExtended dealerAssociate: dealerAssociateLiteExtended )
            {
                // prepareCallingOptions offers this only when the assigner UUID is present, so it
                // is non-null here.
                if( pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(dealerAssociate.getDealerAssociateUUID()))
                {
                    if(dealerAssociate.getPhoneNumber()!= null)
                    {
                        if(!dealerAssociate.getPhoneNumber().isEmpty())
                        {
                            placeCallToPdm(Utils.getAdvisorNumber(session),dealerAssociate.getPhoneNumber());
                        }else
                        {
                            Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        }
                    }else
                    {
                        Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }

                    return;
                }

            }

            // When no associate matches the assigner, the overlay is hidden without a message.
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);


        }else
        {
            getAdvisorLiteList(false,"callPdm");
        }


    }

    /**
     * Same as callPdmManager but for the trip's service advisor, fetching the list with "callAdv"
     * when none is cached.
     */
    public void callAdvisor()
    {
        if(advisorListAvailable)
        {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            for(DealerAssociateLiteExtended dealerAssociate: dealerAssociateLiteExtended )
            {
                if( pdoEvent.getmServiceAdvisorUUID().equalsIgnoreCase(dealerAssociate.getDealerAssociateUUID()))
                {
                    if(dealerAssociate.getPhoneNumber()!= null)
                    {
                        if(!dealerAssociate.getPhoneNumber().isEmpty())
                        {
                            placeCallToAdvisor(Utils.getAdvisorNumber(session),dealerAssociate.getPhoneNumber());
                        }else
                        {
                            Toast.makeText(this,R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        }
                    }else
                    {
                        Toast.makeText(this,R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }

                    return;
                }

            }

            pdo_TripDetailsProgressBar.setVisibility(View.GONE);


        }else
        {
            getAdvisorLiteList(false,"callAdv");
        }
    }

    /**
     * Reuses the call input's customer fields for the advisor: the advisor UUID and phone go where
     * a customer's would, and driverNumber is the user's own number to be called.
     */
    public void placeCallToAdvisor(final String driverNumber, String customerNumber)
    {

        pickupDropOffCallInput = new PickupDropOffCallInput();
        pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getmServiceAdvisorUUID());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);


        pickupDropOffCallInput.setAdvisorNumber(driverNumber);


        Call<ResponseBody> call = vehiclePickUpDropOffService.callDriverToAdvisor(pickupDropOffCallInput, pdoEvent.getEventUUID());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200)
                {
                    String msg = "You will receive a call on the number " + driverNumber + ", shortly.";
                    Toast.makeText(PdoTripDetails.this,msg,Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);

            }
        });



    }

    /**
     * Same request shape as placeCallToAdvisor, aimed at the trip's assigner through the manager
     * call endpoint.
     */
    public void placeCallToPdm(final String driverNumber, final String customerNumber)
    {

        pickupDropOffCallInput = new PickupDropOffCallInput();
        pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);


        pickupDropOffCallInput.setAdvisorNumber(driverNumber);


        Call<ResponseBody> call = vehiclePickUpDropOffService.callDriverToPdm(pickupDropOffCallInput, pdoEvent.getEventUUID());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200)
                {
                    String msg = "You will receive a call on the number " + driverNumber + ", shortly.";
                    Toast.makeText(PdoTripDetails.this,msg,Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);

            }
        });



    }


    /**
     * Formats a number from character 2 on, for example "+15551234567" becomes "(555) 123-4567".
     * The string needs at least 12 characters, otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    public String formatPhoneNumber(String  phoneNumber)
    {

        return "("+phoneNumber.substring(2,5)+") "+phoneNumber.substring(5,8)+"-"+
                phoneNumber.substring(8,12);

    }


    /**
     * Rebuilds the call options. "Customer" needs the dealer setup option plus a loaded customer
     * with phones; "Dealership" needs an advisor who is not the user; the manager option needs an
     * assigner who is not the user. With none, a single placeholder item is used.
     */
    public void prepareCallingOptions()
    {

        List<CharSequence> callingOptions = new ArrayList<>();



        try {

            // This reads the session from the application again rather than the field, and a
            // missing session only drops the customer option.
            if(Utils.checkDealerSetupOption(MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions(),"pickupdropoff.driver_customer.call.enabled")&& matchingCustomer != null && matchingCustomer.getCustomer().getPhone() != null)
            {
                callingOptions.add("Customer");
            }
        } catch (NoSessionFoundException e) {
            Timber.e(e,"session is null");
        }


        if(session.getDealerUser().getDealerAssociate().getUuid()!= null && !session.getDealerUser().getDealerAssociate().getUuid().isEmpty() )
        {
            if(pdoEvent.getmServiceAdvisorUUID() != null && !pdoEvent.getmServiceAdvisorUUID().isEmpty() &&
                    !session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID()) )
            {
                callingOptions.add("Dealership");
            }
            if(pdoEvent.getAssignedByDealerAssociateUUID() != null && !pdoEvent.getAssignedByDealerAssociateUUID().isEmpty() &&
                    !pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) )
            {
                callingOptions.add(getResources().getString(R.string.pdo_managerLabel));
            }

        }

        if(callingOptions.size() == 0)
        {
            callingOptions.add(getResources().getString(R.string.pdo_noCallingOptionsAvailable));
        }


        availableCallOptions = callingOptions.toArray(new CharSequence[callingOptions.size()]);


    }

    /**
     * Fills the trip view from the working copy and sets the state flags that later checks rely
     * on: the selection flags, loaner and second-driver flags, and the selected vehicles.
     */
    public void renderDetails()
    {
        primaryDriverName=getResources().getString(R.string.pdo_driver1);
        secondaryDriverName=getResources().getString(R.string.pdo_driver2);
        // renderRideTypeText also shows or hides the rows for the ride type and may build the
        // linked trips list, so it runs before the rows are filled.
        rideTypeText.setText(renderRideTypeText(pdoEvent.getRideType()));
        rideTypeText.setTypeface(null, Typeface.NORMAL);

        cal= Calendar.getInstance();
        dates= DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
        // The leave-by label is shown only when the trip has a must-start-by time.
        if(pdoEvent.getMustStartBy()!=null){
            dates= DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
            cal.setTime(dates);
            mustLeaveByText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        }
        // The start time is required here; it fills cal, which also seeds the time picker later.
        dates= DateUtils.getLocalDateFromISODate(pdoEvent.getStartTime());

        cal.setTime(dates);
        // date and cal now refer to the same Calendar object, so the leave-by calculation uses the
        // trip's original start until a new time is picked.
        date = cal;
        dateTimeText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        dateTimeSelected=true;
        dateTimeText.setTypeface(null, Typeface.NORMAL);

        if(pdoEvent.getoriginAddress()!=null&&!pdoEvent.getoriginAddress().isEmpty()){
            originSelected=true;
            originText.setText(pdoEvent.getoriginAddress());
            originText.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getdestinationAddress()!=null&&!pdoEvent.getdestinationAddress().isEmpty()){
            destinationText.setText(pdoEvent.getdestinationAddress());
            destinationText.setTypeface(null, Typeface.NORMAL);
            destinationSelected=true;
        }

        if(pdoEvent.getVehicleIdentifiers()!=null){
            selectedCustomerVehicle =pdoEvent.getVehicleIdentifiers();
            customerVehicleText.setText((pdoEvent.getVehicleIdentifiers().getVehicleYear()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleYear()+" ")+
                    (pdoEvent.getVehicleIdentifiers().getVehicleMake()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleMake()+" ")+
                    (pdoEvent.getVehicleIdentifiers().getVehicleModel()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleModel()+"")+
                    (pdoEvent.getVehicleIdentifiers().getVin()==null?"":pdoEvent.getVehicleIdentifiers().getVin()));
            customerVehicleText.setTypeface(null, Typeface.NORMAL);
        }

        // The loaner description is shown both in the loaner row and as the first loaner swap
        // slot.
        if(pdoEvent.getmLoanerDescription()!=null&&!pdoEvent.getmLoanerDescription().isEmpty()){
            loanerSelected = true;
            loanerVehicleText.setText(pdoEvent.getmLoanerDescription());
            loanerSwapTextView1.setText(pdoEvent.getmLoanerDescription());
            loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
            loanerVehicleText.setTypeface(null, Typeface.NORMAL);
        }
        // The full loaner vehicles arrive asynchronously and are stored for the inspection
        // screens; the labels above do not wait for them.
        if(pdoEvent.getloanerVehicleUuid()!=null){
            getLoanerVehicle(pdoEvent.getloanerVehicleUuid(),"loaner");
        }
        if(pdoEvent.getmSwappedLoanerVehicleUuid()!=null){
            getLoanerVehicle(pdoEvent.getmSwappedLoanerVehicleUuid(),"SwapLoaner");
        }
        if(pdoEvent.getSwappedLoanerDescription()!=null){
            loanerSwapTextView2.setText(pdoEvent.getSwappedLoanerDescription());
            loanerSwapTextView2.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getServiceAdvisorName()!=null&&!pdoEvent.getServiceAdvisorName().isEmpty()){
            serviceAdvisorText.setText(pdoEvent.getServiceAdvisorName());
            serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
        }

        // Builds driver names with the placeholders as defaults: first "Ann" and last "Lee" give
        // "Ann Lee", while two null names leave "Driver 1"-style placeholder text.
        if(pdoEvent.getDealerAssociateFirstName()!=null)
            primaryDriverName=(pdoEvent.getDealerAssociateFirstName().isEmpty()?"":pdoEvent.getDealerAssociateFirstName()+" ");

        if(pdoEvent.getDealerAssociateLastName()!=null)
            primaryDriverName=primaryDriverName+(pdoEvent.getDealerAssociateLastName().isEmpty()?"":pdoEvent.getDealerAssociateLastName());

        if(pdoEvent.getmSecondaryDriverFirstName()!=null)
            secondaryDriverName=(pdoEvent.getmSecondaryDriverFirstName().isEmpty()?"":pdoEvent.getmSecondaryDriverFirstName()+" ");

        if(pdoEvent.getmSecondaryDriverLastName()!=null)
            secondaryDriverName=secondaryDriverName+(pdoEvent.getmSecondaryDriverLastName().isEmpty()?"":pdoEvent.getmSecondaryDriverLastName());

        driver1Text.setText(primaryDriverName);
        driver1Text.setTypeface(null, Typeface.NORMAL);
        driver2Text.setText(secondaryDriverName);
        driver2Text.setTypeface(null, Typeface.NORMAL);

        // A trip that already has a second driver cannot require a loaner: the check box is
        // greyed, unchecked and disabled, and the loaner placeholder switches to the
        // dealer-vehicle text.
        if(pdoEvent.getmSecondaryDriverUUID()!=null&&!pdoEvent.getmSecondaryDriverUUID().isEmpty()){
            loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
            loanerReqChkBox.setChecked(false);
            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
            driver2Selected=true;
            loanerReqChkBox.setEnabled(false);

        }
        // A required loaner checks the box and greys out the second driver row.
        if(pdoEvent.isloanerVehicleRequired()) {
            loanerReqChkBox.setChecked(true);
            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
            loanerRequired=true;
            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));
        }

        if(pdoEvent.iscustomerDlVerified()) {
            licenseChkBox.setChecked(true);
        }
        if(pdoEvent.iscustomerInsuranceVerified()) {
            insuranceChkBox.setChecked(true);
        }


    }

   /**
    * Fetches one loaner by UUID and stores its first result as the current loaner ("loaner") or
    * the swapped one ("SwapLoaner", matched case-insensitively); empty or failed responses change
    * nothing.
    */
   public void getLoanerVehicle(String uuid, final String string){

        vehiclePickUpDropOffService.getLoanerVehicle(uuid).enqueue(new Callback<LoanerVehiclesListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehiclesListResponse> call, Response<LoanerVehiclesListResponse> response) {

                if(response.code()==200&&response.body()!= null&&response.body().getLoanerList()!=null&&!response.body().getLoanerList().isEmpty())
                {
                    Vehicle tempLoanerVehicle=new Vehicle();
                    tempLoanerVehicle.setEstimatedMileage(response.body().getLoanerList().get(0).getLatestMileage());
                    tempLoanerVehicle.setVehicleMake(response.body().getLoanerList().get(0).getMake());
                    tempLoanerVehicle.setVehicleModel(response.body().getLoanerList().get(0).getModel());
                    tempLoanerVehicle.setVehicleYear(response.body().getLoanerList().get(0).getYear());
                    tempLoanerVehicle.setVin(response.body().getLoanerList().get(0).getVin());

                    if(string.equalsIgnoreCase("loaner"))selectedLoanerVehicle=tempLoanerVehicle;
                    else if(string.equalsIgnoreCase("swapLoaner"))swappedLoanerVehicle=tempLoanerVehicle;
                }
            }


            @Override
            public void onFailure(Call<LoanerVehiclesListResponse> call, Throwable t) {
                Timber.i(t);

            }
        });

    }

    /**
     * Fills subTripLights only when both drivers are set. It prefers the INBOUND sub-trip driven
     * by the current user and otherwise takes every INBOUND sub-trip.
     */
    public void prepareLinkedTrips(){
        try {
            if(pdoEvent.getmSecondaryDriverUUID()!=null&& pdoEvent.getDealerAssociateUUID()!=null){
                if(pdoEvent.getmSubTrips()!=null) {
                    for (SubTripLight sub : pdoEvent.getmSubTrips()) {
                        if (sub.getSubRideType().equalsIgnoreCase("INBOUND") && session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(sub.getmDriverUUID())) {
                            subTripLights.add(sub);
                            // Only the first of the user's INBOUND sub-trips is taken.
                            break;
                        }
                    }
                    if (subTripLights.size() == 0) {
                        for (SubTripLight sub : pdoEvent.getmSubTrips()) {
                            if (sub.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                subTripLights.add(sub);
                            }

                        }
                    }
                }
                // delete all existing sub trips if there is any present
                else{
                    subTripLights.clear();
                }
            }
            else {
                subTripLights.clear();
            }
        }catch(NullPointerException npe)
        {
            npe.printStackTrace();
        }
        return;
    }

    /**
     * Rebuilds the sub-trip list and shows it, reusing an existing adapter. With no sub-trips it
     * shows the no-trips message instead, which onTabSelected checks before opening the linked
     * tab.
     */
    public void renderLinkedList(PickUpDropOffEvent pickUpDropOffEvents){
        subTripLights = new ArrayList<>();
        subTripLights.clear();
        prepareLinkedTrips();
        linkedTripsListAdapter = (LinkedTripsListAdapter) linkedTripsListView.getAdapter();
        if(linkedTripsListAdapter == null){
            if (subTripLights.size()!=0){
                linkedTripsListAdapter = new LinkedTripsListAdapter(PdoTripDetails.this);
                linkedTripsListAdapter.setLinkedTrips(subTripLights);
                linkedTripsListAdapter.setPickUpDropOffEvents(pdoEvent);
                linkedTripsListView.setAdapter(linkedTripsListAdapter);
                noTripMessage.setVisibility(View.GONE);
            }
            else{
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
            }
        }
        else{
            if(subTripLights.size()!=0){
                linkedTripsListAdapter.setLinkedTrips(subTripLights);
                linkedTripsListAdapter.setPickUpDropOffEvents(pdoEvent);
                linkedTripsListAdapter.notifyDataSetChanged();
                noTripMessage.setVisibility(View.GONE);
            }
            else{
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Shows the rows that fit the ride type and returns its display label; an unknown type returns
     * the generic ride type string and leaves the rows as they are.
     */
    public String renderRideTypeText(String rideType){
        switch(rideType){
            case "PICKUP_CUSTOMER":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.GONE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
                // Customer rides have no customer vehicle, second driver or linked trips.
                hideMiscRows();
                return "Pickup Customer";

            case "DROPOFF_CUSTOMER":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.GONE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
                hideMiscRows();

                return "Dropoff Customer";

            case "PICKUP_VEHICLE":
                loanerSwapRow.setVisibility(View.GONE);
                customerVehicleRow.setVisibility(View.VISIBLE);
                driver2Row.setVisibility(View.VISIBLE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                hideMiscRows();
                // Vehicle trips may have two drivers and linked sub-trips, so the linked list is
                // built here.
                renderLinkedList(pdoEvent);
                return "Pickup Vehicle";

            case "DROPOFF_VEHICLE":
                customerVehicleRow.setVisibility(View.VISIBLE);
                driver2Row.setVisibility(View.VISIBLE);
                loanerSwapRow.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                hideMiscRows();
                renderLinkedList(pdoEvent);
                return "Dropoff Vehicle";

            case "LOANER_SWAP":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerSwapRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.GONE);
                // A loaner swap uses the two swap slots instead of the loaner row, and the
                // loaner-required box is disabled.
                loanerReqChkBox.setEnabled(false);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                hideMiscRows();
                renderLinkedList(pdoEvent);

                return "Loaner Swap";
            case "MISCELLANEOUS":
                customerVehicleRow.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
                // Only miscellaneous trips show the optional field rows; without a customer the
                // loaner requirement and service advisor row are also removed.
                getMiscCustomValues();
                if(pdoEvent.getCustomerUUID()==null){
                    loanerReqChkBox.setEnabled(false);
                    serviceAdvisorRow.setVisibility(View.GONE);
                }
                return "Miscellaneous";

            default:
                return getResources().getString(R.string.pdo_rideType);
        }
    }


    /**
     * Copies the trip's optional fields into the four slots in the map's key order and into a new
     * optionalFields map. At most four fields fit; a fifth would index past the arrays.
     */
    public void getMiscCustomValues(){
        if(pdoEvent.getmOptionalFields()!=null){
            optionalFields=new HashMap<String, String>();
            if(pdoEvent.getmOptionalFields().size()>0) {
                int flag=0;
                for (String key : pdoEvent.getmOptionalFields().keySet()) {
                    miscText[flag].setText(key+": "+(pdoEvent.getmOptionalFields().get(key)!=null?pdoEvent.getmOptionalFields().get(key):""));
                    miscRow[flag].setVisibility(View.VISIBLE);
                    miscValues[flag]=key;
                    // null values may come in JSON as value of a key
                    miscCustomValues[flag]=(pdoEvent.getmOptionalFields().get(key)!=null?pdoEvent.getmOptionalFields().get(key):"");
                    optionalFields.put(miscValues[flag], miscCustomValues[flag]);
                    flag=flag+1;
                }
            }
        }
    }


    /**
     * Hides all four optional field rows; getMiscCustomValues shows only the rows it fills.
     */
    public void hideMiscRows(){
        miscRow[0].setVisibility(View.GONE);
        miscRow[1].setVisibility(View.GONE);
        miscRow[2].setVisibility(View.GONE);
        miscRow[3].setVisibility(View.GONE);
    }

    /**
     * Fetches the current server copy before cancelling. ASSIGNED trips may be cancelled only by
     * the assigner, advisor or one of the drivers; UNASSIGNED trips by anyone; COMPLETED and other
     * statuses are refused with their own messages.
     */
    public void checkDeleteStatus(){
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffEventsResponse> fetchPdoEventCall = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());

        fetchPdoEventCall.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if(response.code()==HttpURLConnection.HTTP_OK && !response.body().getEventList().isEmpty()){
                    if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED")) {

                        PickUpDropOffEvent pickUpDropOffEvent = response.body().getEventList().get(0);
                        String loginUserAssociateUuid = "";
                        String assignedByDealerUuid = "";
                        String advisorUuid = "";
                        String driver1Uuid = "";
                        String driver2Uuid = "";
                        // A missing session leaves the user UUID as "", which matches none of the
                        // role UUIDs that are present.
                        if (session!= null) {
                            loginUserAssociateUuid = session.getDealerUser().getDealerAssociate().getUuid();
                        }

                        assignedByDealerUuid = pickUpDropOffEvent.getAssignedByDealerAssociateUUID()!=null? pickUpDropOffEvent.getAssignedByDealerAssociateUUID():"";
                        advisorUuid = pickUpDropOffEvent.getmServiceAdvisorUUID()!=null?pickUpDropOffEvent.getmServiceAdvisorUUID():"";
                        driver1Uuid = pickUpDropOffEvent.getDealerAssociateUUID()!=null?pickUpDropOffEvent.getDealerAssociateUUID():"";
                        driver2Uuid = pickUpDropOffEvent.getmSecondaryDriverUUID()!=null?pickUpDropOffEvent.getmSecondaryDriverUUID():"";



                        if (!assignedByDealerUuid.equalsIgnoreCase(loginUserAssociateUuid) && !advisorUuid.equalsIgnoreCase(loginUserAssociateUuid) && !driver1Uuid.equalsIgnoreCase(loginUserAssociateUuid) && !driver2Uuid.equalsIgnoreCase(loginUserAssociateUuid)) {
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetails.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
                        }else {
                            deleteTrip();
                        }
                    }else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")){
                        deleteTrip();
                    }else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetails.this,R.string.pdo_tripCompletedCanNotCancel,Toast.LENGTH_SHORT).show();
                    }else {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetails.this,R.string.pdo_TripProgressCancelError,Toast.LENGTH_SHORT).show();
                    }
                }else {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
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
	 * Sends the cancellation after checking connectivity and the create/delete authority again.
	 * The screen closes only when the response names this trip's UUID.
	 */
	public void deleteTrip()
	{
		if (!Utils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
		}
		
		else if (checkCreateTripAccess())
		{
			Call<SavePickUpDropOffEventResponse> pdoEvents = vehiclePickUpDropOffService.deleteTrip(pdoEvent.getEventUUID());
			
			pdoEvents.enqueue(new Callback<SavePickUpDropOffEventResponse>() {
				@Override
				public void onResponse(Call<SavePickUpDropOffEventResponse> call, retrofit2.Response<SavePickUpDropOffEventResponse> response) {
					if(response.code() == 200) {
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						SavePickUpDropOffEventResponse returnedEventResponse = response.body();
						if(returnedEventResponse.getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID()))
						{
							Toast.makeText(PdoTripDetails.this, R.string.pdo_cancelEvent, Toast.LENGTH_SHORT).show();
							finish();
						}
						
					} else {
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
						
					}
				}
				
				@Override
				public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					Timber.i(t);
				}
			});
		}
		else
		{
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab 1 shows the linked trips unless the no-trips message is visible, in which case tab 0
		// is selected again and a toast explains why.
		if(tab.getPosition()==1) {
			if(noTripMessage.getVisibility()==View.VISIBLE) {
				tabLayout.getTabAt(0).select();
				Toast.makeText(this, R.string.pdo_noLinkedTrips, Toast.LENGTH_SHORT).show();
			} else {
				linkedTripsListView.setVisibility(View.VISIBLE);
				tripDetailsScrollView.setVisibility(View.GONE);
				tripActions.setVisibility(View.GONE);
				fabWhiteBackground.setVisibility(View.GONE);
			}
		} else {
			linkedTripsListView.setVisibility(View.GONE);
			tripDetailsScrollView.setVisibility(View.VISIBLE);
			tripActions.setVisibility(View.VISIBLE);
			// Returning to the details tab shows the floating menu only when floating actions are
			// allowed.
			if(editFloatItems)
				floatingMenu.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets the main button to update or start. Any sub-trip IN_PROGRESS forces start mode with a
	 * warning, because an update is not allowed then; otherwise the mode depends on whether
	 * PickUpDropOffEvent.equals finds the working copy different from the baseline.
	 */
	public void checkStartBtnState()
	{
		try {
			boolean inProgressStatus = false;
			if(pdoEvent.getmSubTrips()!=null) {
				List<SubTripLight> mSubTripList = pdoEvent.getmSubTrips();
				for(SubTripLight record : mSubTripList) {
					if(record.getSubTripStatus()!=null && record.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS"))
					{
						inProgressStatus=true;
						break;
					}
				}
				
				if(inProgressStatus)
				{
					Toast.makeText(this, R.string.pdo_inProgressUpdateFail, Toast.LENGTH_SHORT).show();
					startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
					updateEvent = false;
					return;
				}
			}
			if (!(pdoEvent.equals(pdoEventBackup))) {
				startTripBtn.setText(getResources().getString(R.string.pdo_updateEvent));
				updateEvent = true;
			} else {
				startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
				updateEvent = false;
			}
		}
		catch (Exception exp)
		{
			Timber.i(exp);
			Toast.makeText(this, R.string.unexpectedError, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Offers to reload the screen with the newer server copy; accepting starts a new instance with
	 * that event and finishes this one.
	 */
	public void showRefreshDialog(final PickUpDropOffEvent refreshEvent)
	{
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.myDialog));
		
		alertDialog.setMessage(getResources().getString(R.string.pdo_refreshTripAlert));
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) 
			{
				Intent intent = new Intent(PdoTripDetails.this, PdoTripDetails.class);
				intent.putExtra("eventDetails", refreshEvent);
				PdoTripDetails.this.startActivity(intent);
				PdoTripDetails.this.finish();
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				dialog.cancel();
			}
		});
		AlertDialog refreshDialog = alertDialog.create();
		refreshDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		refreshDialog.setCanceledOnTouchOutside(false);
		refreshDialog.show();
	}
	
	/**
	 * Start-trip checks: origin and destination coordinates must exist and the network must be up.
	 * The fresh server copy must equal the baseline, and the status and sub-trips then decide
	 * which leg to start and how.
	 */
	public void validateLocation()
	{
		if(!(pdoEvent.getoriginLocationLat()==null  || pdoEvent.getoriginLocationLon()==null))
		{
			if(!(pdoEvent.getdestLocationLat()==null || pdoEvent.getdestLocationLon()==null))
			{
				if (!Utils.isNetworkAvailable(this))
				{
					Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
					return;
				}
				pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
				Call<VehiclePickUpDropOffEventsResponse> pdoEvents = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
				
				pdoEvents.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
					@Override
					public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, retrofit2.Response<VehiclePickUpDropOffEventsResponse> response) {
						if (response.code()==200 && !response.body().getEventList().isEmpty())
						{
							// A server copy that differs from the baseline means the trip changed
							// elsewhere, so the user is offered a reload instead of starting.
							if(!(response.body().getEventList().get(0).equals(pdoEventBackup)))
							{
								pdo_TripDetailsProgressBar.setVisibility(View.GONE);
								showRefreshDialog(response.body().getEventList().get(0));
								
								return;
							}
							else
							{
								
								// Unassigned, completed and cancelled trips, and trips without
								// sub-trips, cannot be started.
								if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED"))
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_driverUnasssigned, Toast.LENGTH_SHORT).show();
								}
								else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED"))
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
								}
								else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED"))
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
								}
								
								else if(response.body().getEventList().get(0).getmSubTrips()==null)
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
								}
								else
								{
									// From an opened sub-trip: the user's INBOUND leg must not be
									// complete, and the user's OUTBOUND leg must be complete, in
									// which case the map opens with the inbound-started flag.
									if(startLinkedTrip)
									{
										for(SubTripLight record: response.body().getEventList().get(0).getmSubTrips())
										{
											if(record.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())
													&&  record.getSubRideType().equalsIgnoreCase("INBOUND"))
											{
												if(record.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
												{
													pdo_TripDetailsProgressBar.setVisibility(View.GONE);
													
													Toast.makeText(PdoTripDetails.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
													
													return;
												}
											}
										}
										for(SubTripLight record: response.body().getEventList().get(0).getmSubTrips())
										{
											if(record.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())
													&&  record.getSubRideType().equalsIgnoreCase("OUTBOUND"))
											{
												if(record.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
												{
													pdo_TripDetailsProgressBar.setVisibility(View.GONE);
	
													Intent intent = new Intent(PdoTripDetails.this,PdoMapView.class);
													intent.putExtra("eventDetails", pdoEvent);
													intent.putExtra(PdoTripDetails.this.getResources().getString(R.string.pdo_intentInboundTripStarted), true);
	
													if(matchingCustomer!=null)
													{
														intent.putExtra("matchingCustomer",matchingCustomer);
													}
													startActivity(intent);
												}
												else
												{
													startLinkedTrip = false;
													pdo_TripDetailsProgressBar.setVisibility(View.GONE);
													Toast.makeText(PdoTripDetails.this, R.string.pdo_outboundNotStarted, Toast.LENGTH_SHORT).show();
												}
												return;
											}
										}
										// The user drives neither leg of this trip.
										pdo_TripDetailsProgressBar.setVisibility(View.GONE);
										Toast.makeText(PdoTripDetails.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
									}
									else
									{
										startLinkedTrip = false;
										
										
										// Whole-trip start: the status of the user's OUTBOUND leg
										// picks the leg status pair for moveToNavigation; most
										// cases first pass through location permission and
										// settings checks.
										for(SubTripLight record: response.body().getEventList().get(0).getmSubTrips())
										{
											if(record.getSubRideType().equalsIgnoreCase("OUTBOUND"))
											{
												if(record.getmDriverUUID()!=null && record.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()))
												{
													if (record.getSubTripStatus().equalsIgnoreCase("ASSIGNED"))
													{
														OutBoundLegStatus="ASSIGNED";
														InBoundLegStatus="ASSIGNED";
														// Only an assigned outbound leg needs a START
														// action, which moveToNavigation logs with this
														// sub-trip UUID.
														subTripUUID = record.getmSubTripUUID();
														getLocationPermission();
														return;
													}
													else if(record.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE"))
													{
														OutBoundLegStatus="READY_TO_DRIVE";
														InBoundLegStatus="ASSIGNED";
														getLocationPermission();
														return;
													}
													else if(record.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS"))
													{
														OutBoundLegStatus="IN_PROGRESS";
														InBoundLegStatus="ASSIGNED";
														getLocationPermission();
														return;
													}
													else if(record.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP"))
													{
														// At the dealership no location check is made; the
														// navigation prompt opens directly.
														OutBoundLegStatus="AT_DEALERSHIP";
														moveToNavigation();
														return;
													}
													else if (record.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
													{
														// A completed outbound leg ends a miscellaneous
														// trip; for other types the user's INBOUND leg
														// status decides what comes next.
														if(response.body().getEventList().get(0).getRideType().equalsIgnoreCase("MISCELLANEOUS"))
														{
															pdo_TripDetailsProgressBar.setVisibility(View.GONE);
															Toast.makeText(PdoTripDetails.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
															return;
														}
														else
														{
															
															for(SubTripLight record1: response.body().getEventList().get(0).getmSubTrips())
															{
																if(record1.getSubRideType().equalsIgnoreCase("INBOUND") && record1.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()))
																{
																	if (record1.getSubTripStatus().equalsIgnoreCase("ASSIGNED"))
																	{
																		OutBoundLegStatus="COMPLETED";
																		InBoundLegStatus="ASSIGNED";
																		getLocationPermission();
																		return;
																	}
																	else if (record1.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS"))
																	{
																		OutBoundLegStatus="COMPLETED";
																		InBoundLegStatus="IN_PROGRESS";
																		getLocationPermission();
																		return;
																	}
																	else if(record1.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP"))
																	{
																		OutBoundLegStatus="COMPLETED";
																		InBoundLegStatus="AT_DEALERSHIP";
																		getLocationPermission();
																		return;
																	}
																	else if(record1.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
																	{
																		pdo_TripDetailsProgressBar.setVisibility(View.GONE);
																		Toast.makeText(PdoTripDetails.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
																		return;
																	}
																}
															
															}
														}
													}
												}
											}
										}
										// Reached when no sub-trip matched the user or no handled
										// status matched.
										pdo_TripDetailsProgressBar.setVisibility(View.GONE);
										Toast.makeText(PdoTripDetails.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
										return;
										
									}
								}
							}
							
						} else {
							pdo_TripDetailsProgressBar.setVisibility(View.GONE);
							Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
							
						}
					}
					
					@Override
					public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
						Timber.i(t);
					}
				});
				
			}
			else
			{
				Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.pdo_invalidDestinationLocation),
						Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.pdo_invalidOriginLocation),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches the server copy before saving. If it still equals the baseline the update is sent;
	 * otherwise the user is offered a reload, since the trip changed elsewhere.
	 */
	public void checkValidUpdate()
	{
		pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
		Call<VehiclePickUpDropOffEventsResponse> pdoEvents = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
		
		pdoEvents.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
			@Override
			public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, retrofit2.Response<VehiclePickUpDropOffEventsResponse> response) {
				if (response.code() ==200 && !response.body().getEventList().isEmpty())
				{
					if(response.body().getEventList().get(0).equals(pdoEventBackup))
					{
						// Once the event is neither assigned nor unassigned, the drivers are restored from the backup
						if (!response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED") && !response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED"))
						{
							pdoEvent.setDealerAssociateUUID(pdoEventBackup.getDealerAssociateUUID());
	
							pdoEvent.setDealerAssociateFirstName(pdoEventBackup.getDealerAssociateFirstName());
							pdoEvent.setDealerAssociateLastName(pdoEventBackup.getDealerAssociateLastName());
	
							driver1Text.setText((pdoEvent.getDealerAssociateFirstName()!=null?pdoEvent.getDealerAssociateFirstName():"Driver")+" "+
									(pdoEvent.getDealerAssociateLastName()!=null?pdoEvent.getDealerAssociateLastName():"1"));
	
							pdoEvent.setmSecondaryDriverUUID(pdoEventBackup.getmSecondaryDriverUUID());
							pdoEvent.setmSecondaryDriverFirstName(pdoEventBackup.getmSecondaryDriverFirstName());
							pdoEvent.setmSecondaryDriverLastName(pdoEventBackup.getmSecondaryDriverLastName());
	
							driver2Text.setText((pdoEvent.getmSecondaryDriverFirstName()!=null?pdoEvent.getmSecondaryDriverFirstName():"Driver")+" "+
									(pdoEvent.getmSecondaryDriverLastName()!=null?pdoEvent.getmSecondaryDriverLastName():"2"));
						}
						
						updatePdoEvent();
						return;
					}
					else
					{
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						showRefreshDialog(response.body().getEventList().get(0));
						return;
					}
				} else {
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					
				}
			}
			
			@Override
			public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);
				Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				Timber.i(t);
			}
		});
		
	}

    /**
     * Sends the working copy without its sub-trips. On HTTP 200 it takes the returned UUID,
     * rebuilds the baseline, resets the start labels and refetches the event.
     */
    public void updatePdoEvent(){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // Sub-trips are removed from the working copy before sending, so they are not part of the
        // update body.
        pdoEvent.setmSubTrips(null);
        vehiclePickUpDropOffService.updatePdoEvent(pdoEvent.getEventUUID(), pdoEvent).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code()==200){

                    pdoEvent.setEventUUID(response.body().getEventUUID());
                    clonePdoEvent();

                    startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));

                    // The row button from the linked list exists only after a row was tapped or
                    // long-pressed.
                    if (linkedStartBtnAvailable) {
                        pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));
                    }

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
     * Replaces the working copy and the baseline with the server's version, rebuilds the linked
     * list, reapplies the second-driver rule for the loaner box and recomputes edit permissions.
     */
    public void fetchUpdatedEvent(String eventUUID){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchEvent(eventUUID).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code()==200 && !response.body().getEventList().isEmpty()){

                    pdoEvent = new PickUpDropOffEvent();
                    pdoEvent = response.body().getEventList().get(0);
                    clonePdoEvent();
                    renderLinkedList(pdoEvent);

                    if (pdoEvent.getmSecondaryDriverUUID() != null && !pdoEvent.getmSecondaryDriverUUID().isEmpty()) {
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                        loanerReqChkBox.setChecked(false);
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        }
                        driver2Selected = true;

                        loanerReqChkBox.setEnabled(false);

                    }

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
     * Builds the baseline by copying each listed field through its setter; a field not listed here
     * does not reach the baseline, and what equals compares is decided by PickUpDropOffEvent.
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
     * Loads the trip's customer with vehicles. The launch call is silent; later calls show the
     * overlay and, on success, open the vehicle picker.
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
                        // firstCall is cleared after the first response with a body, so the next
                        // call counts as user-triggered.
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
     * Asks for confirmation, then opens the map screen in the mode given by the leg statuses. The
     * outbound status is checked first; the inbound status is only reached when the outbound leg
     * is not one of the four handled states, as when validateLocation set it to COMPLETED.
     */
    public void moveToNavigation() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetails.this, R.style.myDialog));

        builder.setMessage(getResources().getString(R.string.pdo_startMiscTrip));
        builder.setCancelable(true);
        builder.setPositiveButton(

                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // An assigned outbound leg first logs a START action at the baseline's
                        // origin coordinates; HTTP 200 and 208 both count as success, after which
                        // the map opens with the status set to READY_TO_DRIVE.
                        if (OutBoundLegStatus.equalsIgnoreCase("ASSIGNED")){

                            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                            PickupDeliveryAction action = new PickupDeliveryAction();
                            action.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            action.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                            action.setLocationLat(String.valueOf(
                                    pdoEventBackup.getoriginLocationLat()));
                            action.setLocationLon(String.valueOf(
                                    pdoEventBackup.getoriginLocationLon()));
                            action.setSubTripUUID(subTripUUID);

                            //Log the START action at the origin location
                            vehiclePickUpDropOffService.logRideAction(action, pdoEventBackup.getEventUUID(), "START").enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
                                @Override
                                public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {


                                    if(response.code()==200 || response.code() == 208){
                                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                                        Intent i = new Intent(PdoTripDetails.this, PdoMapView.class);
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
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * With fine location already granted, a new GoogleApiClient is built and connected so
     * onConnected can check location settings; otherwise the permission is requested and
     * onRequestPermissionsResult continues.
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


            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(PdoTripDetails.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();


            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            mGoogleApiClient.connect();

        }
        else {
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Checks that device settings meet a high-accuracy location request (30 s interval, 5 s
     * fastest); no location updates are requested here. SUCCESS continues to the navigation
     * prompt, RESOLUTION_REQUIRED shows the settings dialog whose result returns as
     * REQUEST_LOCATION, and SETTINGS_CHANGE_UNAVAILABLE only warns.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // setAlwaysShow requests that the settings dialog be shown whenever a change is needed.
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        moveToNavigation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(PdoTripDetails.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            Timber.i(e);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(PdoTripDetails.this, R.string.pdo_locationServiceUnavailable, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Explains that a loaner requirement and a second driver cannot be combined; shown whenever
     * one of them cancels the other.
     */
    public void showloaner2DriverModalMessage () {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.myDialog));
        alertDialogBuilder.setMessage(getResources().getString(R.string.pdo_loanerTwoDriverError));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Offers the customer's home ("P") and work ("B") addresses plus "Other" before opening the
     * destination picker. No address, no typed address, an error response or a failure all fall
     * back to the plain picker.
     */
    public void fetchCustomerAddress() {
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        Call<CustomerAddressResponse> call = vehiclePickUpDropOffService.fetchCustomerAddress(
                matchingCustomer.getCustomer().getCustomerId()
        );
        call.enqueue(new Callback<CustomerAddressResponse>() {
            @Override
            public void onResponse(final Call<CustomerAddressResponse> call, final Response<CustomerAddressResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    final List<AddressList> addressList = response.body().getAddressList();
                    if (addressList != null) {
                        if (addressList.size() == 0) {
                            selectDestinationAddress();
                        } else {
                            List<String> addressTypesList = new ArrayList<String>();
                            final List<AddressList> typedAddresses = new ArrayList<AddressList>();
                            for (AddressList address : addressList) {
                                if (address.getAddressType().equalsIgnoreCase("P")) {
                                    addressTypesList.add("Home");
                                    typedAddresses.add(address);
                                } else if (address.getAddressType().equalsIgnoreCase("B")) {
                                    addressTypesList.add("Work");
                                    typedAddresses.add(address);
                                }
                            }
                            if (addressTypesList.size() == 0) {
                                selectDestinationAddress();
                                return;
                            }
                            // "Other" is appended last, so positions before it map one-to-one to
                            // typedAddresses.
                            addressTypesList.add("Other");
                            customerAddress = new CharSequence[addressTypesList.size()];
                            customerAddress = addressTypesList.toArray(customerAddress);
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(PdoTripDetails.this);
                            dialog.setTitle("Select Address");
                            dialog.setItems(customerAddress, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String addressString = "";
                                    if (customerAddress[which].toString().equalsIgnoreCase("Other")) {
                                        selectDestinationAddress();
                                    } else {
                                        // Joins the non-empty parts with commas and no spaces, for
                                        // example "12 Main St,Springfield,IL,US", and geocodes the
                                        // result.
                                        if ((typedAddresses.get(which).getLine1() != null) && (!typedAddresses.get(which).getLine1().isEmpty())) {
                                            addressString = addressString + (typedAddresses.get(which).getLine1().trim());
                                        }
                                        if ((typedAddresses.get(which).getLine2() != null) && (!typedAddresses.get(which).getLine2().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (typedAddresses.get(which).getLine2().trim());
                                        }
                                        if ((typedAddresses.get(which).getCity() != null) && (!typedAddresses.get(which).getCity().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (typedAddresses.get(which).getCity().trim());
                                        }
                                        if ((typedAddresses.get(which).getStateCode() != null) && (!typedAddresses.get(which).getStateCode().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (typedAddresses.get(which).getStateCode().trim());
                                        }
                                        if ((typedAddresses.get(which).getCountry() != null) && (!typedAddresses.get(which).getCountry().isEmpty())) {
                                            addressString = addressString + (!addressString.isEmpty() ? "," : "") + (typedAddresses.get(which).getCountry().trim());
                                        }
                                        getGeoLatLang(addressString);
                                    }
                                }
                            });
                            dialog.setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        selectDestinationAddress();
                    }
                } else {
                    selectDestinationAddress();
                }
            }

            @Override
            public void onFailure(Call<CustomerAddressResponse> call, Throwable e) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                selectDestinationAddress();
            }
        });
    }

    /**
     * This opens the place picker with no location bias. If Play Services is missing or needs
     * repair, an error message is shown instead.
     */
    public void selectDestinationAddress(){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            // The result returns through onActivityResult as PLACE_PICKER_REQUEST_DEST, the same
            // path as a destination chosen through chooseLocation.
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST_DEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Geocodes the address, then opens the place picker bounded to a box of 0.001 degrees on each
     * side of the first result. An empty results array or malformed JSON throws JSONException and
     * a request error also falls back; both open the plain picker.
     */
    public void getGeoLatLang(final String location) {
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // The address is URL-encoded with Uri.encode before being appended to the geocoding query.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?address="+Uri.encode(location)+"&key=YOUR_API_KEY";
        RequestQueue queue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONArray("results");
                            JSONObject routesObject = (JSONObject) jsonArray.get(0);
                            JSONObject geometryObject = (JSONObject) routesObject.get("geometry");
                            JSONObject locationObject = (JSONObject) geometryObject.get("location");
                            Double latitude = locationObject.getDouble("lat");
                            Double longitude = locationObject.getDouble("lng");
                            LatLng southwest = new LatLng((latitude-0.001), (longitude-0.001));
                            LatLng northeast = new LatLng((latitude+0.001), (longitude+0.001));
                            PlacePicker.IntentBuilder builder2 = new PlacePicker.IntentBuilder();
                            builder2.setLatLngBounds(new LatLngBounds(southwest,northeast));
                            try {
                                startActivityForResult(builder2.build(PdoTripDetails.this), PLACE_PICKER_REQUEST_DEST);
                            } catch (GooglePlayServicesRepairableException e) {
                                e.printStackTrace();
                                Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                                Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch(JSONException e) {
                            selectDestinationAddress();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                selectDestinationAddress();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * True only with a session whose authorities include the trip create/delete authority.
     */
    public boolean checkCreateTripAccess(){
        if(session!=null){
            boolean isAllowed = Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(),"pickupdelivery.create.delete.trip");
            if(!isAllowed) {
               return false;
            }
            else{
               return true;
            }
        }else {
            return false;
        }
    }

    /**
     * Reads the start-time buffer from the dealer setup options, defaults to 0 when missing, and
     * converts minutes to seconds, so 15 becomes 900. A non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    public void getBufferTime() {
        List<DealerSetupOption> dsos = null;
        try {
            dsos = (MyApplication.get(this)).getSession().getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }
        bufferTime = Integer.parseInt(Utils.getDealerSetupOptionValue(dsos, "pickupdelivery.start.time.buffer") != null ?
                Utils.getDealerSetupOptionValue(dsos, "pickupdelivery.start.time.buffer"): "0");
        bufferTime = bufferTime*60;
    }

    /**
     * Formats a time as "hh:mma MMM dd" in the default locale, for example "09:25AM Mar 05".
     */
    public String getCustomLeaveTime(Date time){
        String timeString;
        SimpleDateFormat hour = new SimpleDateFormat("hh:mma ", Locale.getDefault());
        SimpleDateFormat date = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat num = new SimpleDateFormat(" dd", Locale.getDefault());
        timeString = hour.format(time) + date.format(time) + num.format(time);
        return timeString;
    }

    /**
     * The travel time is fetched only when date/time, origin and destination are all selected and
     * all four coordinates exist; otherwise only the button state is refreshed.
     */
    private void checkMustLeaveByStatus() {
        if((dateTimeSelected)&&(originSelected) && (destinationSelected)){
            if((pdoEvent.getoriginLocationLat()!=null)&&(pdoEvent.getoriginLocationLon()!=null)
                    &&(pdoEvent.getdestLocationLat()!=null)&&(pdoEvent.getdestLocationLon()!=null)){
                fetchTravelTime();
            } else{
                checkStartBtnState();
            }
        }else{
            checkStartBtnState();
        }
    }

    /**
     * Requests a route between the trip's coordinates and reads routes[0].legs[0].duration.value,
     * the duration in seconds, into travelTime before computing the leave-by time. A parse error
     * is only logged; a request error only refreshes the button state.
     */
    public void fetchTravelTime() {
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + pdoEvent.getoriginLocationLat() + "," + pdoEvent.getoriginLocationLon() + "&destination="+ pdoEvent.getdestLocationLat() + "," + pdoEvent.getdestLocationLon() + "&key=YOUR_API_KEY";
        RequestQueue queue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONArray("routes");
                            JSONObject routesObject = (JSONObject) jsonArray.get(0);
                            JSONArray legArray = routesObject.getJSONArray("legs");
                            JSONObject legObject = (JSONObject) legArray.get(0);
                            JSONObject durationObject = (JSONObject) legObject.get("duration");
                            travelTime = (Integer) durationObject.get("value");
                            processLeaveByTime();
                        } catch (JSONException e){
                            Timber.i(e);
                        }
                       }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checkStartBtnState();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Leave-by is the start minus buffer and travel time: a 10:00 start with 900 s buffer and 1200
     * s travel gives 09:25. The sum is multiplied by 1000 in int arithmetic, so it must stay below
     * about 2,147,483 seconds.
     */
    public void processLeaveByTime(){
        leaveTimeMills = date.getTimeInMillis()-((bufferTime+ travelTime) * 1000);
        leaveByDate = new Date(leaveTimeMills);
        // A leave-by time already in the past is clamped to now and saved, and the user is then
        // warned.
        if(leaveByDate.compareTo(new Date()) < 0){
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            checkStartBtnState();
            showLeaveTimeWarning();
        } else {
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            checkStartBtnState();
        }
    }

    /**
     * Recomputes leave-by without the buffer. If that is still ahead, the user may keep it (OK) or
     * leave now (Cancel). Otherwise leave-by becomes now, and OK moves the start time to now plus
     * travel time.
     */
    public void showLeaveTimeWarning(){
        leaveTimeMills = date.getTimeInMillis()-(travelTime * 1000);
        leaveByDate = new Date(leaveTimeMills);
        if(leaveByDate.compareTo(new Date()) >= 0){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.myDialog));
            alertDialogBuilder.setMessage("You need to leave by "+ getCustomLeaveTime(leaveByDate) + " to reach the customer on the appointment time.");
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                            checkStartBtnState();
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            leaveByDate = new Date();
                            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                            checkStartBtnState();
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.myDialog));
            alertDialogBuilder.setMessage(getResources().getString(R.string.pdo_leaveWarning));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The new start time is now plus the route duration, the earliest
                            // arrival possible.
                            Long CurrentTime = new Date().getTime() + (travelTime * 1000);
                            canReachByDate = new Date(CurrentTime);
                            dateTimeText.setText(getCustomLeaveTime(canReachByDate));
                            date = Calendar.getInstance();
                            date.setTime(canReachByDate);
                            pdoEvent.setStartTime(DateUtils.getISODate(date.getTime()));
                            checkStartBtnState();
                        }
                    });

            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Fetches the payment report only when the current user is the primary or secondary driver and
     * that driver's leg is complete.
     */
    private void processPaymentReport() {
        String secondaryDriverUUID = "";
        if (pdoEvent.getmSecondaryDriverUUID() != null) {
            secondaryDriverUUID = pdoEvent.getmSecondaryDriverUUID().isEmpty() ? "":pdoEvent.getmSecondaryDriverUUID();
        }

        String primaryDriverUUID = "";
        if (pdoEvent.getDealerAssociateUUID() != null) {
            primaryDriverUUID = pdoEvent.getDealerAssociateUUID().isEmpty() ? "":pdoEvent.getDealerAssociateUUID();
        }

        if (primaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
            if (pdoEvent.getTripCompleteStatus(primaryDriverUUID)) {
                fetchPaymentReport();
            }
        } else if (secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
            if (pdoEvent.getTripCompleteStatus(secondaryDriverUUID)) {
                fetchPaymentReport();
            }
        }

    }

	/**
	 * Shows the amount as "$ " plus the total, miles as "3.2 miles" and minutes as "14 mins", with
	 * "--" or "N.A." for missing values. The extra sign appears only when both miles and minutes
	 * are present.
	 */
	private void fetchPaymentReport(){
		pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

		vehiclePickUpDropOffService.getPickupDeliveryPaymentReport(session.getDealerUser().getDealerAssociate().getUuid(),
				pdoEvent.getEventUUID()).enqueue(new Callback<PickupDeliveryReportResponse>() {
			@Override
			public void onResponse(Call<PickupDeliveryReportResponse> call, Response<PickupDeliveryReportResponse> response) {
				if(response.code()==200){
					if (response!=null&&response.body()!=null){
						paymentAmount.setText(response.body().getTotalAmount()!=null ? "$ "+response.body().getTotalAmount() : "--");
						reportMiles.setText(response.body().getDistanceTravelled()!=null
								? String.valueOf(response.body().getDistanceTravelled()+" miles"):"N.A.");
						reportMins.setText(response.body().getTotalTime()!=null
								? String.valueOf(response.body().getTotalTime()+" mins"):"N.A.");
						if(reportMiles.getText().toString().equalsIgnoreCase("N.A.") || reportMins.getText().toString().equalsIgnoreCase("N.A."))
						{
							special_sign.setVisibility(View.GONE);
						}else
						{
							special_sign.setVisibility(View.VISIBLE);
						}
						paymentReportRow.setVisibility(View.VISIBLE);
					}
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
				}
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(Call<PickupDeliveryReportResponse> call, Throwable t) {
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);

			}
		});
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	/**
	 * Connection suspension and failure are ignored; when the client fails to connect, onConnected
	 * never runs and the navigation prompt is not reached from that path.
	 */
	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	/**
	 * Creates the queue on first use from the application context and reuses it afterwards.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	@Override
	protected void onDestroy() {
		// The location client is disconnected and the Volley queue stopped so no callback runs
		// after the activity is gone.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
}
