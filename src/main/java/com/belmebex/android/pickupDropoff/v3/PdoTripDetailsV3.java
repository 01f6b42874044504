/*
 * Shows one pickup-and-delivery trip from the launching intent, lets permitted users edit its
 * date, places, vehicles, loaners, drivers, advisor, checks and custom fields, and then either
 * saves those edits or starts the trip. Edits go into pdoEvent while pdoEventBackup holds the last
 * saved state; checkStartBtnState compares the two to switch the start button between starting and
 * updating. Before any save or start the trip is fetched again and compared with the backup, so a
 * trip changed elsewhere leads to a refresh prompt instead. Driver, advisor and customer lists
 * load in the background at creation and are reused by the pickers, while place pickers, loaner
 * search, vehicle scans and inspections report back through onActivityResult. Starting a trip
 * matches the current user to a sub trip leg, gets location permission and settings, and then
 * opens the map view in the mode that fits the leg states.
 */
package com.belmebex.android.pickupDropoff.v3;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DriverUser;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleModel;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import com.belmebex.android.utils.DateUtils;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.AdapterView;
import android.widget.Toast;
import com.belmebex.android.utils.Utils;
import java.io.FileOutputStream;
import java.io.IOException;
import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetDriverListRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetDriverListResponse;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.TimePicker;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belmebex.android.model.AddressList;
import com.belmebex.android.model.CustomerAddressResponse;
import com.belmebex.android.model.UploadResponse;
import java.text.SimpleDateFormat;
import java.util.Locale;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.model.WalkaroundData;
import io.objectbox.Box;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallResponse;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteMulitplePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeletePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerByUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.LoanerVehicleListResponse;
import java.util.HashMap;
import android.content.IntentSender;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import android.app.Activity;
import android.os.Environment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.places.Place;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.model.PickupDeliveryReportResponse;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripReportRequest;

/**
 * Acts as its own tab listener and Google API client callback: tab changes switch between the trip
 * details and the linked trip list, and a connected client triggers the location settings check
 * that has to pass before navigation opens. Most state lives in the fields below and is shared by
 * the many asynchronous callbacks.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Numeric ids of the dealer and department of the chosen dealer associate, set in onCreate and
	 * passed to the internal-notes thread lookup.
	 */
	private Long dealerID;
	private Long departmentID;
	/**
	 * Leave-by instant in epoch milliseconds; processLeaveByTime and showLeaveTimeWarning each
	 * overwrite it with their own formula.
	 */
	private Long leaveTimeMills;
	/**
	 * Working copy of the trip. Every edit on this screen writes into it, and it is the object
	 * that updatePdoEvent sends.
	 */
	private PickupDeliveryTripEvent pdoEvent;
	/**
	 * Snapshot of the last saved state made by clonePdoEvent. checkStartBtnState compares pdoEvent
	 * with it, and the server copy is compared with it before saving or starting to detect changes
	 * made elsewhere.
	 */
	private PickupDeliveryTripEvent pdoEventBackup;
	/**
	 * Request body for the click-to-call endpoints; each place-call method builds a new one.
	 */
	private PickupDeliveryCallRequest pickupDropOffCallInput;
	/**
	 * The signed-in dealer associate used for this trip; its session id, UUID, dealer, department
	 * and authorities feed the requests and permission checks here.
	 */
	private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
	/**
	 * Associate list from getAdvisorLiteList. prepareAdvisorList filters it by role, and
	 * callAdvisor and callPdmManager search it for phone numbers.
	 */
	private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
	/**
	 * Filled in step with the driver 1 names in prepareAdvisorList, so a dialog index maps
	 * straight to the associate picked.
	 */
	private List<DealerAssociateLiteExtended> driver1backupList;
	/**
	 * Filled in step with the names shown by prepareDriverList for each slot; the dialog index
	 * selects the driver from these lists.
	 */
	private List<DriverUser> driver1NewBackupList;
	private List<DriverUser> driver2newBackupList;
	/**
	 * Drivers returned by fetchDriverListV3; null until the first successful load.
	 */
	private List<DriverUser> driverList;
	private List<DealerAssociateLiteExtended> driver2BackupList;
	private List<DealerAssociateLiteExtended> serviceAdvBackupList;
	/**
	 * Loaner model from the last loaner search result.
	 */
	private LoanerVehicleModel loanerVehicleResponse;
	/**
	 * Customer with vehicles, phones and id, loaded by fetchCustomer. It stays null until that
	 * call succeeds, and several actions check it before use.
	 */
	private MatchingCustomer matchingCustomer;
	private List<SubTripLight> subTripLights;
	/**
	 * Vehicle identifiers handed to the inspection screens; the loaner values come from
	 * getLoanerVehicle or from the loaner search.
	 */
	private Vehicle selectedCustomerVehicle = null;
	private Vehicle selectedLoanerVehicle = null;
	private Vehicle swappedLoanerVehicle = null;


	/**
	 * Item arrays behind the dialogs; each dialog click handler reads the array built just before
	 * that dialog opened.
	 */
	private CharSequence custPhoneNumbers[],backupCustPhoneList[],custvehicles[],customerAddress[];
	private CharSequence driver1[],driver2[],loanerInspectionType[],serviceAdvisorList[];
	private CharSequence inspectionType[],availableCallOptions[];
	/**
	 * Custom fields of a miscellaneous trip keyed by field name. Created only by
	 * getMiscCustomValues and then edited by miscValueDone.
	 */
	private Map<String,String> optionalFields;
	
	private TextView noTripMessage;
	private Button startTripBtn;
	private Button pdo_startTrip;
	private ImageButton callCustomerBtn;
	private ScrollView tripDetailsScrollView;
	private ListView linkedTripsListView;
	private LinearLayout tripActions;
	private RelativeLayout pdo_TripDetailsProgressBar;
	
	
	private TableRow rideTypeRow,dateTimeRow,originRow,destinationRow,serviceAdvisorRow;
	private TableRow customerVehicleRow,loanerVehicleRow,licenseInsuranceRow,driver1Row,driver2Row,loanerSwapRow;
	private TextView rideTypeText,dateTimeText,mustLeaveByText,serviceAdvisorText;
	private TextView originText,destinationText;
	private TextView customerVehicleText,loanerVehicleText,driver1Text,driver2Text,toolBarTitle;
	private TextView loanerSwapTextView1,loanerSwapTextView2,dealerNameText;
	private CheckBox loanerReqChkBox,licenseChkBox,insuranceChkBox;
	private Button editDateTime,editOrigin,editDestination,editCustVehicle,editLoanerVehicle,editServiceAdvisor,editDriver1,editDriver2;
	private Date dates,canReachByDate,leaveByDate; 
	private Button deleteTripBtn,clearSignBtn,doneSignBtn;
	private TabLayout tabLayout;
	private FloatingActionMenu floatingMenu;
	private FloatingActionButton fabSignatureBtn,fabInternalNotesBtn,fabViewReportBtn,fabInspectBtn;
	private View fabWhiteBackground;
	private ImageView driver2icon;
	private TextView paymentAmount,reportMins,reportMiles;
	private TableRow paymentReportRow;
	
	/**
	 * Four custom field rows; index i of these arrays refers to the same row, and miscValues[i]
	 * holds that row's field name.
	 */
	private TableRow miscRow[] = new TableRow[4];
	private TextView miscText[] = new TextView[4];
	private Button editMisc[] = new Button[4];
	private String miscValues[] = new String [4];
	
	private RelativeLayout signatureParent,miscValueHolder;
	private LinearLayout  swipeActions,loanerSwap1,loanerSwap2;
	private EditText miscValueBox;
	private Button miscValueDone;
	private TextView special_sign;
	private SignatureView  signatureView;
	/**
	 * Which loaner slot the pending search result fills: LOANER_REQ, LOANER_SWAP1_REQ or
	 * LOANER_SWAP2_REQ. All three searches return under SEARCH_LOANER_REQ, so this field is what
	 * tells the results apart.
	 */
	private int loanerType;
	
	/**
	 * Inspection ids returned by the inspection screens. They stay empty until an inspection
	 * finishes, and findAvailableReports matches local reports against them.
	 */
	private String custInspectionUUID = "";
	private String loanerInspectionUUID = "";
	
	private String primaryDriverName;
	private String secondaryDriverName;
	/**
	 * Month abbreviations indexed by Calendar.MONTH, which runs from 0 for January to 11 for
	 * December.
	 */
	private String[] month={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	private String[] miscCustomValues = new String[4];
	
	/**
	 * Request codes for startActivityForResult. LOANER_REQ, LOANER_SWAP1_REQ and LOANER_SWAP2_REQ
	 * are only stored in loanerType; the searches themselves all use SEARCH_LOANER_REQ.
	 */
	private int PLACE_PICKER_REQUEST_ORIGIN = 1,PLACE_PICKER_REQUEST_DEST = 2;
	private int ADD_CUST_VEHICLE_REQ = 7,LOANER_REQ = 4, SEARCH_LOANER_REQ = 3, LOANER_SWAP1_REQ = 5, LOANER_SWAP2_REQ = 6;
	private int CUST_VEH_INSPECTION_REQ = 8,LOANER_VEH_INSPECTION_REQ = 9;
	/**
	 * customMiscCounter is the index, 0 to 3, of the custom row being edited. bufferTime holds the
	 * dealer's start buffer, in seconds once getBufferTime has run.
	 */
	private int customMiscCounter,bufferTime = 0;
	/**
	 * travelTime is the route duration in seconds from the directions request. hourDay and
	 * minutesDay seed the time picker.
	 */
	private int travelTime,minutesDay,hourDay;
	/**
	 * Local WalkaroundData record ids of the found inspections, passed to the report screen.
	 */
	private Long custInspectionID,loanerInspectionID;
	/**
	 * Leg states chosen by validateLocation and read by moveToNavigation to pick the map view
	 * mode; the outbound value is checked first there.
	 */
	private String OutBoundLegStatus = "",InBoundLegStatus = "";
	@Inject
	Inbox2Service inbox2Service;
	
	@Inject
	PdoUploadSignatureService pdoUploadSignatureService;
	
	@Inject
	MultiDealerCustomServices multiDealerCustomServices;

	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;
	
	/**
	 * Set by findAvailableReports when a matching local report is found; nothing resets them.
	 */
	private Boolean loanerInspectionPresent = false,custInspectionPresent = false;
	/**
	 * updateEvent is true while pdoEvent differs from the backup. firstCall keeps the first
	 * fetchCustomer quiet, with no progress bar, error toast or vehicle dialog.
	 */
	private Boolean hasInternalMessaging = false,updateEvent = false,firstCall = true;
	/**
	 * loanerSelected and driver2Selected feed the rule in startBtnClicked that a vehicle pickup or
	 * dropoff without a required loaner needs both a loaner and a second driver, or neither.
	 */
	private Boolean loanerSelected = false,loanerRequired = false, loanerSwap1Selected = false, loanerSwap2Selected = false;
	private Boolean advisorListAvailable = false;
	/**
	 * skipCustomer is sent to the inspection screens once no customer was found.
	 */
	private Boolean driver2Selected = false, skipCustomer = false;
	private Boolean startLinkedTrip = false;
	/**
	 * subTripOpened is true while a linked trip fills the details view. driver1Hidden and
	 * driver2Hidden record which driver row was hidden for it, so closing the sub trip restores
	 * exactly that row.
	 */
	private Boolean subTripOpened = false, driver1Hidden = false;
	private Boolean driver2Hidden = false, linkedStartBtnAvailable = false;
	/**
	 * driverListAvailable marks a cached driver list, so later picks open the dialog without a new
	 * request.
	 */
	private Boolean mLocationPermissionGranted = false,driverListAvailable = false;
	/**
	 * All three must be true, together with both coordinate pairs, before a travel time is
	 * fetched.
	 */
	private Boolean dateTimeSelected = false, originSelected = false, destinationSelected = false;
	
	/**
	 * timeUpdated keeps the time picker at the last chosen time instead of the event time.
	 * editAllowed gates field edits and editFloatItems gates the signature, notes and inspection
	 * buttons; handleEditVisibility sets both.
	 */
	private boolean timeUpdated = false, editAllowed = false, editFloatItems = false;
    private LinkedTripsListAdapter linkedTripsListAdapter;
    /**
     * Rebuilt each time location permission is confirmed; its onConnected callback runs the
     * location settings check.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private PendingResult<LocationSettingsResult> result;
    private File mImageFolder;
    private File imageFile;
    private String mImageFileName;
    private LocationRequest mLocationRequest;
    private Calendar cal,date; 
    /**
     * Request codes for the location settings dialog and the two runtime permission requests.
     */
    private static final int REQUEST_LOCATION = 199;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION  = 10;
    private static final int PERMISSION_WRITE_STORAGE = 20;
    /**
     * Set only when the current user's outbound leg is ASSIGNED, and sent as the sub trip of the
     * START action in moveToNavigation.
     */
    private String subTripUUID = "";

	/**
	 * Builds the screen from the event in the launching intent and starts the background loads
	 * that the pickers reuse later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdo_trip_details_v3);
		setSupportActionBar((Toolbar) findViewById(R.id.pdo_trip_details_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		toolBarTitle = (TextView) findViewById(R.id.pdo_toolbar_title);

		// The event arrives as a Serializable extra under eventDetails; showRefreshDialog
		// relaunches this screen with the same key.
		pdoEvent = (PickupDeliveryTripEvent) getIntent().getSerializableExtra("eventDetails");
		try {
			Log.i("original data is", new ObjectMapper().writeValueAsString(pdoEvent));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}


		// An event without a status ends the screen at once, since handleEditVisibility and other
		// checks compare the status as a string.
		if(pdoEvent.getTripStatus()==null){
			finish();
			return;
		}
		// The backup is taken before any view or listener can touch pdoEvent, so the first
		// comparison in checkStartBtnState finds no difference.
		clonePdoEvent();
		
		toolBarTitle.setText(getCustomerName());
		// Injection has to happen before the first service call; fetchCustomer, getDriverList and
		// the other loads below use the injected services.
		MyApplication.get(this).getAppComponent().inject(this);

		// default to the first accessible dealer associate, prefer the one of the event's dealer
		dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getPickupDeliveryAcessDAList().get(0);
		if (PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()) != null) {
			dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID());
		}

		// The dealer and department ids come from the associate chosen above, not from the event.
		dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
		departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
		// Order matters: views are bound before renderDetails writes to them, renderDetails runs
		// before the edit listeners exist so its setChecked calls do not fire them, and
		// handleEditVisibility sets the flags those listeners check.
		assignViews();
		renderDetails();
		setBtnClickListners();
		handleEditVisibility();
		assignEditClickListners();
		createSignatureFolder();
		// These first loads run with firstCall true, so they show no progress bar and no error
		// toasts; their results are cached for the pickers.
		fetchCustomer();
		getDriverList(true, "all");
		getAdvisorLiteList(true, "all");
		getBufferTime();
		// The payment row is fetched only with the report authority and only for a driver whose
		// own part of the trip is complete.
		if(isPaymentReportEnabled()){
			processPaymentReport();
		}
	}

	/**
	 * Looks for the trip report authority in the associate's authority list.
	 */
	private boolean isPaymentReportEnabled(){
		if(PickupDeliveryV3Utils.hasAuthority("pickupdelivery.dealerapp.trip.report",dealerAssociateLiteMobileDb.authorities))
			return true;
		return false;
	}

	/**
	 * Reads the dealer setup option pickupdelivery.start.time.buffer as whole minutes and stores
	 * it as seconds. A missing or empty value counts as 0; for example 15 gives 900 seconds, which
	 * processLeaveByTime subtracts from the appointment together with the travel time.
	 */
	public void getBufferTime(){
		try {
			MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
		} catch (NoSessionFoundException e) {
			e.printStackTrace();
		}
		// Integer.parseInt throws NumberFormatException when the option holds anything other than
		// a whole number.
		bufferTime = Integer.parseInt(PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer",dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions)!=null && !PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer",dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions).isEmpty()?PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer",dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions):"0");
		// Minutes become seconds here so the buffer can be added straight to the travel time,
		// which is also in seconds.
		bufferTime=bufferTime*60;
	}


	/**
	 * Binds every view field. It has to run before renderDetails and the listener setup, which use
	 * these fields without null checks.
	 */
	public void assignViews(){
		tabLayout = (TabLayout) findViewById(R.id.buttonTabs);
		callCustomerBtn = (ImageButton) findViewById(R.id.callCustomerBtn);
		noTripMessage = (TextView) findViewById(R.id.noTripMessage);
		
		rideTypeRow = (TableRow) findViewById(R.id.rideTypeRow);
		dateTimeRow = (TableRow) findViewById(R.id.dateTimeRow);
		originRow = (TableRow) findViewById(R.id.originRow);
		destinationRow = (TableRow) findViewById(R.id.destinationRow);
		customerVehicleRow = (TableRow) findViewById(R.id.customerVehicleRow);
		loanerVehicleRow = (TableRow) findViewById(R.id.loanerVehicleRow);
		licenseInsuranceRow = (TableRow) findViewById(R.id.licenseInsuranceRow);
		loanerSwapRow = (TableRow) findViewById(R.id.loanerSwapRow);
		serviceAdvisorRow = (TableRow) findViewById(R.id.serviceAdvisorRow);
		driver1Row = (TableRow) findViewById(R.id.driver1Row);
		driver2Row = (TableRow) findViewById(R.id.driver2Row);
		// The four custom rows, texts and edit buttons sit in arrays so that an index from 0 to 3
		// ties a row to its field name in miscValues.
		miscRow[0] = (TableRow) findViewById(R.id.miscRow1);
		miscRow[1] = (TableRow) findViewById(R.id.miscRow2);
		miscRow[2] = (TableRow) findViewById(R.id.miscRow3);
		miscRow[3] = (TableRow) findViewById(R.id.miscRow4);
		miscText[0] = (TextView) findViewById(R.id.miscOneText);
		miscText[1] = (TextView) findViewById(R.id.miscTwoText);
		miscText[2] = (TextView) findViewById(R.id.miscThreeText);
		miscText[3] = (TextView) findViewById(R.id.miscFourText);
		editMisc[0] = (Button) findViewById(R.id.editMisc1);
		editMisc[1] = (Button) findViewById(R.id.editMisc2);
		editMisc[2] = (Button) findViewById(R.id.editMisc3);
		editMisc[3] = (Button) findViewById(R.id.editMisc4);
		
		
		linkedTripsListView = (ListView) findViewById(R.id.linkedTripsListView);
		
		tripDetailsScrollView = (ScrollView) findViewById(R.id.tripDetailsScrollView);
		tripActions = (LinearLayout) findViewById(R.id.tripActions);
		floatingMenu = (FloatingActionMenu) findViewById(R.id.floatingMenu);
		fabSignatureBtn = (FloatingActionButton) findViewById(R.id.fabSignatureBtn);
		fabInternalNotesBtn = (FloatingActionButton) findViewById(R.id.fabInternalNotesBtn);
		fabViewReportBtn = (FloatingActionButton) findViewById(R.id.fabViewReportBtn);
		fabInspectBtn = (FloatingActionButton) findViewById(R.id.fabInspectBtn);
		deleteTripBtn = (Button) findViewById(R.id.deleteTripBtn);
		startTripBtn = (Button) findViewById(R.id.startTripBtn);
		
		signatureView = (SignatureView) findViewById(R.id.signature_view);
		signatureParent = (RelativeLayout) findViewById(R.id.signatureParent);
		clearSignBtn = (Button) findViewById(R.id.clearSignBtn);
		doneSignBtn = (Button) findViewById(R.id.doneSignBtn);
		
		rideTypeText = (TextView) findViewById(R.id.rideTypeText);
		dealerNameText = (TextView) findViewById(R.id.dealerNameText);
		dateTimeText = (TextView) findViewById(R.id.dateTimeText);
		originText = (TextView) findViewById(R.id.originText);
		mustLeaveByText = (TextView) findViewById(R.id.mustLeaveByText);
		destinationText = (TextView) findViewById(R.id.destinationText);
		serviceAdvisorText = (TextView) findViewById(R.id.serviceAdvisorText);
		customerVehicleText = (TextView) findViewById(R.id.customerVehicleText);
		loanerVehicleText = (TextView) findViewById(R.id.loanerVehicleText);
		driver1Text = (TextView) findViewById(R.id.driver1Text);
		driver2Text = (TextView) findViewById(R.id.driver2Text);
		loanerSwapTextView1 = (TextView) findViewById(R.id.loanerSwapTextView1);
		loanerSwapTextView2 = (TextView) findViewById(R.id.loanerSwapTextView2);
		
		pdo_TripDetailsProgressBar = (RelativeLayout) findViewById(R.id.pdo_TripDetailsProgressBar);
		
		loanerReqChkBox = (CheckBox) findViewById(R.id.loanerReqChkBox);
		licenseChkBox = (CheckBox) findViewById(R.id.licenseChkBox);
		insuranceChkBox = (CheckBox) findViewById(R.id.insuranceChkBox);
		
		editDateTime = (Button) findViewById(R.id.editDateTime);
		editOrigin = (Button) findViewById(R.id.editOrigin);
		editDestination = (Button) findViewById(R.id.editDestination);
		editCustVehicle = (Button) findViewById(R.id.editCustVehicle);
		editLoanerVehicle = (Button) findViewById(R.id.editLoanerVehicle);
		editServiceAdvisor = (Button) findViewById(R.id.editServiceAdvisor);
		editDriver1 = (Button) findViewById(R.id.editDriver1);
		editDriver2 = (Button) findViewById(R.id.editDriver2);
		
		driver2icon = (ImageView) findViewById(R.id.driver2Icon);
		
		loanerSwap1 = (LinearLayout) findViewById(R.id.loanerSwap1);
		loanerSwap2 = (LinearLayout) findViewById(R.id.loanerSwap2);
		
		miscValueHolder = (RelativeLayout) findViewById(R.id.miscValueHolder);
		miscValueDone = (Button) findViewById(R.id.miscValueDone);
		miscValueBox = (EditText) findViewById(R.id.miscValueBox);
		
		fabWhiteBackground = findViewById(R.id.fabWhiteBackground);

		paymentReportRow  = (TableRow) findViewById(R.id.paymentReportRow);
		paymentAmount  = (TextView) findViewById(R.id.paymentAmount);
		reportMins  = (TextView) findViewById(R.id.reportMins);
		reportMiles  = (TextView) findViewById(R.id.reportMiles);
		special_sign  = (TextView) findViewById(R.id.special_sign);
	}





    /**
     * Fills the rows from pdoEvent and sets the flags that later checks rely on. Normal typeface
     * marks a value that is set; unset rows keep their placeholder text.
     */
    public void renderDetails(){
        // The placeholder driver labels double as the no-driver marker: the driver 2 edit
        // listeners and the driver pickers compare the row text with these strings.
        primaryDriverName = getResources().getString(R.string.pdo_driver1);
        secondaryDriverName = getResources().getString(R.string.pdo_driver2);

        // renderRideTypeText also shows and hides the rows that apply to the ride type, so it runs
        // before the rows are filled.
        rideTypeText.setText(renderRideTypeText(pdoEvent.getRideType()));
        rideTypeText.setTypeface(null, Typeface.NORMAL);



        dealerNameText.setText(pdoEvent.getDealerName()!=null?pdoEvent.getDealerName():"N.A.");
        dealerNameText.setTypeface(null, Typeface.NORMAL);


        cal = Calendar.getInstance();

        dates = DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
        // Shown as time, month and day, for example 09:30AM Mar 05, built from getCustomPdoTime
        // and the month array.
        if(pdoEvent.getMustStartBy()!=null){
            dates = DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
            cal.setTime(dates);
            mustLeaveByText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        }


        // The appointment time is read without a null check. cal ends up holding it, and date
        // becomes the same Calendar object, not a copy, until showDateTimePicker or
        // showLeaveTimeWarning replaces date.
        dates = DateUtils.getLocalDateFromISODate(pdoEvent.getAppointmentTime());
        cal.setTime(dates);
        date = cal;

        dateTimeText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        // The date flag starts true for a loaded event, so checkMustLeaveByStatus then waits only
        // on origin and destination.
        dateTimeSelected = true;

        dateTimeText.setTypeface(null, Typeface.NORMAL);

        // The origin and destination flags are set only when an address string exists; coordinates
        // are checked separately before any travel time request.
        if(pdoEvent.getOriginAddress()!=null && ! pdoEvent.getOriginAddress().isEmpty()){
            originSelected = true;
            originText.setText(pdoEvent.getOriginAddress());
            originText.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getDestinationAddress()!=null && ! pdoEvent.getDestinationAddress().isEmpty()){
            destinationText.setText(pdoEvent.getDestinationAddress());
            destinationText.setTypeface(null, Typeface.NORMAL);
            destinationSelected = true;
        }


        if(pdoEvent.getVehicleIdentifiers()!=null){
            selectedCustomerVehicle = pdoEvent.getVehicleIdentifiers();
            // Null parts are skipped; year and make each get a trailing space, and the VIN follows
            // the model with nothing between them.
            customerVehicleText.setText((pdoEvent.getVehicleIdentifiers().getVehicleYear()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleYear()+" ") + (pdoEvent.getVehicleIdentifiers().getVehicleMake()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleMake() +" ")+ (pdoEvent.getVehicleIdentifiers().getVehicleModel()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleModel()) + (pdoEvent.getVehicleIdentifiers().getVin()==null?"":pdoEvent.getVehicleIdentifiers().getVin()));
            customerVehicleText.setTypeface(null, Typeface.NORMAL);
        }



        // The loaner description fills both the single loaner row and the first swap slot, because
        // a loaner swap keeps its first loaner in the same event field.
        if(pdoEvent.getLoanerDescription()!=null && ! pdoEvent.getLoanerDescription().isEmpty()) {
            loanerSelected = true;
            loanerVehicleText.setText(pdoEvent.getLoanerDescription());
            loanerSwapTextView1.setText(pdoEvent.getLoanerDescription());
            loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
            loanerVehicleText.setTypeface(null, Typeface.NORMAL);
        }

        // Loaner details are fetched in the background so inspections can pass vehicle
        // identifiers; the SwapLoaner type matches swapLoaner in getLoanerVehicle because that
        // comparison ignores case.
        if(pdoEvent.getLoanerVehicleUuid() !=null){
            getLoanerVehicle(pdoEvent.getLoanerVehicleUuid(), "loaner");
        }
        if(pdoEvent.getSwappedLoanerVehicleUuid() != null){
            getLoanerVehicle(pdoEvent.getSwappedLoanerVehicleUuid(), "SwapLoaner");
        }

        if(pdoEvent.getSwappedLoanerDescription() != null){
            loanerSwapTextView2.setText(pdoEvent.getSwappedLoanerDescription());
            loanerSwapTextView2.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getServiceAdvisorName()!=null && !pdoEvent.getServiceAdvisorName().isEmpty()) {
            serviceAdvisorText.setText(pdoEvent.getServiceAdvisorName());
            serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
        }

        // Names start from the placeholder: a non-null first name replaces it with the name and a
        // space, or with nothing when empty, and a non-null last name is appended. For example Ann
        // and Lee give Ann Lee.
        if(pdoEvent.getPrimaryDriverFirstName()!=null)
            primaryDriverName = pdoEvent.getPrimaryDriverFirstName().isEmpty()?"":pdoEvent.getPrimaryDriverFirstName() + " ";
        if(pdoEvent.getPrimaryDriverLastName()!=null)
            primaryDriverName += pdoEvent.getPrimaryDriverLastName().isEmpty()?"":pdoEvent.getPrimaryDriverLastName();
        if(pdoEvent.getSecondaryDriverFirstName()!=null)
            secondaryDriverName = pdoEvent.getSecondaryDriverFirstName().isEmpty()?"":pdoEvent.getSecondaryDriverFirstName() + " ";
        if(pdoEvent.getSecondaryDriverLastName()!=null)
            secondaryDriverName += pdoEvent.getSecondaryDriverLastName().isEmpty()?"":pdoEvent.getSecondaryDriverLastName();
        driver1Text.setText(primaryDriverName);
        driver1Text.setTypeface(null, Typeface.NORMAL);
        driver2Text.setText(secondaryDriverName);
        driver2Text.setTypeface(null, Typeface.NORMAL);
        // A second driver and a required loaner exclude each other, so a set second driver
        // unchecks and disables the loaner-required box and switches the loaner label to the
        // dealer-vehicle wording.
        if(pdoEvent.getSecondaryDriverUUID()!=null && ! pdoEvent.getSecondaryDriverUUID().isEmpty()){
            loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
            loanerReqChkBox.setChecked(false);
            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
            driver2Selected = true;
            loanerReqChkBox.setEnabled(false);
        }
        // A required loaner greys the driver 2 row and switches the label to the loaner wording.
        if(pdoEvent.getLoanerVehicleRequired()) {
            loanerReqChkBox.setChecked(true);
            if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
            loanerRequired = true;
            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));

        }

        // Null verification flags leave the boxes unchecked.
        if(pdoEvent.getCustomerDlVerified()!=null && pdoEvent.getCustomerDlVerified()) {
            licenseChkBox.setChecked(true);
        }

        if(pdoEvent.getCustomerInsuranceVerified() != null && pdoEvent.getCustomerInsuranceVerified()){
            insuranceChkBox.setChecked(true);
        }
    }


    /**
     * The up arrow mirrors onBackPressed: it closes an open linked trip, then the signature pad,
     * and otherwise finishes the screen, without the unsaved-changes prompt that back shows.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case android.R.id.home:{
                // Returns from a linked trip to the linked trip list and shows again any driver
                // row hidden when it was opened.
                if(subTripOpened){
                    subTripOpened = false;
                    linkedTripsListView.setVisibility(View.VISIBLE);
                    tripDetailsScrollView.setVisibility(View.GONE);
                    tripActions.setVisibility(View.GONE);
                    floatingMenu.setVisibility(View.GONE);
                    fabWhiteBackground.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    if(driver1Hidden) {
                        driver1Hidden = false;
                        driver1Row.setVisibility(View.VISIBLE);
                    }
                    if(driver2Hidden) {
                        driver2Hidden = false;
                        driver2Row.setVisibility(View.VISIBLE);
                    }
                    // closing a linked trip still passes the event on to the superclass
                    break;
                }
                else if(signatureParent.getVisibility()== View.VISIBLE){
                    // Closing the pad throws away the drawing and restores the customer name as
                    // title.
                    signatureParent.setVisibility(View.GONE);
                    signatureView.clearCanvas();
                    toolBarTitle.setText(getCustomerName());
                    callCustomerBtn.setVisibility(View.VISIBLE);
                }
                else finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back unwinds one layer at a time: linked trip view, then signature pad, then an
     * unsaved-changes prompt, and only then the normal back action.
     */
    @Override
    public void onBackPressed() {
        if(subTripOpened){
            subTripOpened = false;
            linkedTripsListView.setVisibility(View.VISIBLE);
            tripDetailsScrollView.setVisibility(View.GONE);
            tripActions.setVisibility(View.GONE);
            floatingMenu.setVisibility(View.GONE);
            fabWhiteBackground.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            if(driver1Hidden) {
                driver1Hidden = false;
                driver1Row.setVisibility(View.VISIBLE);
            }
            if(driver2Hidden) {
                driver2Hidden = false;
                driver2Row.setVisibility(View.VISIBLE);
            }
        }
        else if(signatureParent.getVisibility()== View.VISIBLE){
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            toolBarTitle.setText(getCustomerName());
            callCustomerBtn.setVisibility(View.VISIBLE);
        }
        else if(startTripBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_updateEvent))){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetailsV3.this, R.style.myDialog));
            builder.setMessage(getResources().getString(R.string.pdo_unsavedChanges));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Calls the superclass back action directly; calling onBackPressed
                            // here would reach this override and prompt again.
                            PdoTripDetailsV3.super.onBackPressed();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            // Each dialog styled with myDialog gets an explicit white window background, and
            // touches outside it do not close it.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
        else
            super.onBackPressed();
    }
    
    /**
     * Wires the linked trip list, call, delete, start, floating menu and signature controls.
     * assignViews must have bound the views first.
     */
    private void setBtnClickListners() {
        // A long press shows the row's swipe actions and keeps that row's start button, so
        // updatePdoEvent can reset its label after a save; linkedStartBtnAvailable records that
        // such a button exists.
        linkedTripsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
                pdo_startTrip = (Button) view.findViewById(R.id.pdo_startTrip);
                linkedStartBtnAvailable = true;
                if (updateEvent) {
                    pdo_startTrip.setText(getResources().getString(R.string.pdo_updateEvent));
                } else {
                    pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));
                }
                // Completed trips never show the swipe actions.
                if (!pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")) {
                    swipeActions.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        
        // A tap first closes open swipe actions; only a tap on a row without them opens the trip
        // in the details view.
        linkedTripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
                pdo_startTrip = (Button) view.findViewById(R.id.pdo_startTrip);
                linkedStartBtnAvailable = true;
                if (swipeActions.getVisibility() == View.VISIBLE) {
                    swipeActions.setVisibility(View.GONE);
                } else {
                    subTripOpened = true;
                    // only the row of the driver assigned to the opened sub trip stays visible
                    if (((SubTripLight) parent.getItemAtPosition(position)).getmDriverUUID()
                            .equalsIgnoreCase(pdoEventBackup.getPrimaryDriverUUID())) {
                        driver2Row.setVisibility(View.GONE);
                        // The hidden flags tell back and home which driver row to show again.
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
        
        // Options are rebuilt on each tap from the current customer, advisor and assigner, so they
        // follow edits made on this screen.
        callCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCallingOptions();
                showAvailableCallingOptions();
            }
        });
        
        // Deleting is checked twice: checkCreateTripAccess decides here whether to ask at all, and
        // after confirmation checkDeleteStatus checks the live status and the user's role on the
        // server.
        deleteTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                }
                if (!checkCreateTripAccess()) {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetailsV3.this,
                            R.style.myDialog));
                    builder.setMessage(getResources().getString(R.string.pdo_cancelAlert));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkDeleteStatus();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        
        // startLinkedTrip records whether the start came from an opened linked trip;
        // validateLocation reads it to apply the inbound leg rules.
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
        
        // The signature pad needs edit rights for floating items and storage permission, because
        // the drawing is saved as a file before it is uploaded.
        fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(editFloatItems) {
                    if(ContextCompat.checkSelfPermission(PdoTripDetailsV3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                
                        // The signature pad opens on this click only when permission was already
                        // granted.
                        ActivityCompat.requestPermissions(PdoTripDetailsV3.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_WRITE_STORAGE);
                
                    }else{
                        signatureParent.setVisibility(View.VISIBLE);
                        toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
                        callCustomerBtn.setVisibility(View.GONE);
                        floatingMenu.close(true);
                        fabWhiteBackground.setVisibility(View.GONE);
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_editPermissionUnavailable), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    
        // Internal notes need a customer and a connection. The customer UUID is the last argument
        // of getThreadMetaData, which sends it as the user id of the thread lookup.
        fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(editFloatItems) {
                    if(pdoEvent.getCustomerUUID() == null) {
                        floatingMenu.close(true);
                        fabWhiteBackground.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.noMatchingCustomer), Toast
                                .LENGTH_SHORT).show();
                    }else{
                        if(Utils.isNetworkAvailable(PdoTripDetailsV3.this)) {
                            getThreadMetaData(null, dealerID, departmentID, pdoEvent.getCustomerUUID());
                        }else{
                            Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.noInternetBanner), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_editPermissionUnavailable), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    
        // Viewing reports needs no edit rights; findAvailableReports decides whether there is
        // anything to show.
        fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                floatingMenu.close(true);
                fabWhiteBackground.setVisibility(View.GONE);
                findAvailableReports();
            }
        });
    
        // Inspections need Android 5.0 (Lollipop) or later; older devices only get a message
        // dialog.
        fabInspectBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(editFloatItems) {
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        showAndroid5Dialog();
                    } else {
                        showInspectionOptions();
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_editPermissionUnavailable), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    
        // The white overlay follows the menu's open state, and tapping the overlay closes the
        // menu.
        floatingMenu.setClosedOnTouchOutside(true);
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if(opened) {
                    fabWhiteBackground.setVisibility(View.VISIBLE);
                }else{
                    fabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });
    
        fabWhiteBackground.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });
        
        clearSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                signatureView.clearCanvas();
            }
        });
        
        // Saves the drawing as a full-quality JPEG named pdoSignature_ plus six random characters,
        // for example pdoSignature_aB3x9Q.jpg, in the signature folder, then uploads it. An empty
        // pad only shows a message.
        doneSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(signatureView.isBitmapEmpty()){
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_noSignature), Toast.LENGTH_SHORT)
                            .show();
                }else{
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    Bitmap bitmap = signatureView.getSignatureBitmap();
                    FileOutputStream fileOutputStream = null;
                    try{
                        String fileName = "pdoSignature_"+randomAlphaNumeric(6);
                        imageFile = new File(mImageFolder.getAbsolutePath() + File.separator + fileName + ".jpg");
                        mImageFileName = imageFile.getAbsolutePath();
                        fileOutputStream = new FileOutputStream(mImageFileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }catch (Exception e){
                        Timber.i(e);
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        return;
                    }finally {
                        try {
                            if(fileOutputStream != null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        }catch(IOException e) {
                            Timber.e(e);
                        }
                    }
                    // The upload starts only after the stream is closed, so the file on disk is
                    // complete.
                    uploadSignature();
                }
            }
        });
    }

    //This method assigns onClickListeners to the field edit buttons.
    public void assignEditClickListners()
    {
        // Each editable field has two listeners, on its edit button and on its row, doing the same
        // thing. Every one checks editAllowed first and otherwise shows the no-permission message.
        editDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                    showDateTimePicker();
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        dateTimeRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                    showDateTimePicker();
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // The progress bar shown here is hidden by onActivityResult when the picker
                    // returns, whether or not a place was picked, or by chooseLocation when Play
                    // services fails.
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        originRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        destinationRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // For a destination with a known customer, chooseLocation goes through the
                    // saved addresses first, and that lookup hides the progress bar itself when it
                    // answers.
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editDestination.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editCustVehicle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // Without a loaded customer the vehicle list cannot be built. Calling
                    // fetchCustomer again loads the customer, and once firstCall has been cleared
                    // a successful load opens the vehicle list directly.
                    if (matchingCustomer != null)
                        showCustomerVehicle();
                    else
                        fetchCustomer();
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        customerVehicleRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (matchingCustomer != null)
                        showCustomerVehicle();
                    else
                        fetchCustomer();
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editLoanerVehicle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // loanerType tells onActivityResult which slot to fill, since every loaner
                    // search returns under SEARCH_LOANER_REQ. The ride type label and the dealer
                    // UUID go to the search screen.
                    loanerType = LOANER_REQ;
                    Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                    selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                    selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                    startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        loanerVehicleRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    loanerType = LOANER_REQ;
                   Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                   selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                   selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                   startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editServiceAdvisor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // The advisor list is reused once loaded; otherwise it is fetched with the all
                    // type, which opens the advisor dialog when the list arrives.
                    if (advisorListAvailable)
                        prepareAdvisorList("all");
                    else
                        getAdvisorLiteList(false, "all");
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        serviceAdvisorRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (advisorListAvailable)
                        prepareAdvisorList("all");
                    else
                        getAdvisorLiteList(false, "all");
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editDriver1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // Drivers come from the cached list when available; otherwise getDriverList
                    // fetches them and opens the driver 1 dialog on success.
                    if (driverListAvailable)
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    else
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                }

                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        driver1Row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (driverListAvailable)
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    else
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                }

                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editDriver2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // A second driver can be picked only after a first; the driver 1 text still
                    // equal to its placeholder means none is set.
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    else
                    {
                        if (driverListAvailable)
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        else
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        driver2Row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    else
                    {
                        if (driverListAvailable)
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        else
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        // Keeps a required loaner and a second driver exclusive. This listener also fires for
        // setChecked calls made by code after setup, such as in fetchUpdatedEvent, the driver
        // pickers and the loaner search result.
        loanerReqChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if(editAllowed)
                {
                    if (isChecked)
                    {
                        // With a second driver, checking is undone at once. setChecked(false)
                        // re-enters this listener through the unchecked branch, which clears
                        // loanerRequired, restores the dealer-vehicle label and driver 2 colours
                        // and runs checkStartBtnState, before the message appears.
                        if (driver2Selected)
                        {
                            loanerReqChkBox.setChecked(false);
                            showloaner2DriverModalMessage();
                        }
                        else
                        {
                            if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh)))
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
                            // Marks the loaner as required on the event and greys the driver 2 row
                            // to show it is now excluded.
                            loanerRequired = true;
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
                            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));
                            pdoEvent.setLoanerVehicleRequired(true);
                        }
                        checkStartBtnState();
                    }
                    else
                    {
                        // Unchecking derives driver2Selected again from the driver 2 text: any
                        // value other than the placeholder counts as a chosen driver.
                        if (!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)))
                            driver2Selected = true;
                        loanerRequired = false;
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        pdoEvent.setLoanerVehicleRequired(false);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        checkStartBtnState();
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }

        });

        // The verification boxes write straight into the event, and the start button then reflects
        // whether anything differs from the backup.
        insuranceChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if(editAllowed)
                {
                    if (isChecked)
                    {
                        pdoEvent.setCustomerInsuranceVerified(true);
                        checkStartBtnState();
                    }

                    else
                    {
                        pdoEvent.setCustomerInsuranceVerified(false);
                        checkStartBtnState();
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        licenseChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if(editAllowed)
                {
                    if (isChecked)
                    {
                        pdoEvent.setCustomerDlVerified(true);
                        checkStartBtnState();
                    }
                    else
                    {
                        pdoEvent.setCustomerDlVerified(false);
                        checkStartBtnState();
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }

        });

        // Picks the first loaner of a swap; the result fills loanerSwapTextView1 and the event's
        // loaner fields.
        loanerSwap1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(editAllowed)
                {
                    loanerType = LOANER_SWAP1_REQ;
                    Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                    selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                    selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                    startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }

        });

        // Picks the second loaner of a swap; onActivityResult refuses a result whose label equals
        // the first slot's text.
        loanerSwap2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(editAllowed)
                {
                    loanerType = LOANER_SWAP2_REQ;
                   Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                   selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                   selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                   startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        // Each custom row and its button store their index in customMiscCounter and open the
        // shared value editor; miscValueDone writes to that index.
        editMisc[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[2].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[2].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[3].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[3].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        // Stores the typed value under the row's field name and shows it as name: value, for
        // example Tag: 42. The map is then set on the event, which lets checkStartBtnState see the
        // edit.
        miscValueDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                miscText[customMiscCounter].setText(miscValues[customMiscCounter] + ": " + miscValueBox.getText());
                optionalFields.put(miscValues[customMiscCounter], miscValueBox.getText().toString());
                miscValueBox.setText("");
                // Hides the soft keyboard from whichever view has focus before the editor closes.
                View view1 = getCurrentFocus();
                if (view1 != null)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                miscValueHolder.setVisibility(View.GONE);
                pdoEvent.setOptionalFields(optionalFields);
                checkStartBtnState();
            }
        });
    }
    
    /**
     * Loads the drivers of all the associate's departments. The firstCall parameter, not the field
     * of that name, decides whether the progress bar and error toasts appear. After a later load,
     * listType opens the driver 1 or driver 2 dialog; any other value, such as all, opens nothing.
     */
    public void getDriverList(final boolean firstCall, final String listType) {
        
        if(!firstCall){pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);}
        
        GetDriverListRequest driverListRequest = new GetDriverListRequest();
        driverListRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        Call<GetDriverListResponse> fetchDriverListCall = vehiclePickUpDropOffService.fetchDriverListV3(driverListRequest);
        fetchDriverListCall.enqueue(new Callback<GetDriverListResponse>() {
            @Override
            public void onResponse(Call<GetDriverListResponse> call, Response<GetDriverListResponse> response) {
                // On success the list is cached for later picks. On a non-200 answer the progress
                // bar is hidden, and an error shown for a user-started load, only when no list was
                // cached before.
                if(response.code()==200){
                    
                    //Success
                    driverList = new ArrayList<DriverUser>();
                    driverList =(response.body()).getDriverUserList();
                    driverListAvailable=true;
                    
                    if(!firstCall){
                        if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))){
                            prepareDriverList(getResources().getString(R.string.pdo_driver1));
                        }else if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))){
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        }
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }
                }else{
                    if(!driverListAvailable){
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        if(!firstCall){
                            Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDriverListResponse> call, Throwable t) {
                // A network failure hides the progress bar in every case; the message appears only
                // for user-started loads.
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(!firstCall){
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });

    }
    
    /**
     * Builds the driver dialog for one slot. Each slot leaves out the driver whose full name
     * equals the other slot's text, so one person cannot fill both; for example with Ann Lee and
     * Bo Chen and driver 2 set to Bo Chen, driver 1 offers only Ann Lee. Names and drivers are
     * added together so dialog indexes match.
     */
    public void prepareDriverList(final String listType) {
        List<CharSequence> listDriver1 = new ArrayList<>();
        List<CharSequence> listDriver2 = new ArrayList<>();
        
        String title="";
        
        driver1NewBackupList=new ArrayList<>();
        driver2newBackupList=new ArrayList<>();
        
        if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))){
            title=getResources().getString(R.string.pdo_chooseDriver1Label);
        }else if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))){
            title=getResources().getString(R.string.pdo_chooseDriver2Label);
        }
        // A driver whose entry throws NullPointerException is logged and left out of both lists.
        for (DriverUser driverUser:driverList){
            try{
                String name = driverUser.getFirstName()+" "+driverUser.getLastName();
                
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)) && !name.equalsIgnoreCase(driver2Text.getText().toString())){
                    driver1NewBackupList.add(driverUser);
                    listDriver1.add(name);
                }
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)) && !name.equalsIgnoreCase(driver1Text.getText().toString())){
                    driver2newBackupList.add(driverUser);
                    listDriver2.add(name);
                }
                
            }catch (NullPointerException npe){
                Timber.i(npe);
            }
        }
        // An empty list gets a single no-drivers entry, which has no matching driver object.
        if(listDriver1.size()==0){listDriver1.add(getResources().getString(R.string.pdo_noDriversAvailable));}
        if(listDriver2.size()==0){listDriver2.add(getResources().getString(R.string.pdo_noDriversAvailable));}

        driver1 = listDriver1.toArray(new CharSequence[listDriver1.size()]);
        driver2 = listDriver2.toArray(new CharSequence[listDriver2.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
        builder.setTitle(title);

        if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))){
            
            builder.setItems(driver1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    driver1Text.setText(driver1[which]);
                    // The "no drivers available" placeholder has no matching driver
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))
                            || which >= driver1NewBackupList.size()) {
                        

                        driver1Text.setText(getResources().getString(R.string.pdo_driver1));
                        // Clearing writes nulls into all three primary driver fields of the event,
                        // which checkStartBtnState then compares with the backup.
                        pdoEvent.setPrimaryDriverUUID(null);
                        pdoEvent.setPrimaryDriverFirstName(null);
                        pdoEvent.setPrimaryDriverLastName(null);


                        driver1Text.setTypeface(null, Typeface.ITALIC);
                        checkStartBtnState();

                    } else {

                        driver1Text.setTypeface(null, Typeface.NORMAL);
                        // The driver UUID is taken through getDriverUUID for this event's dealer.
                        pdoEvent.setPrimaryDriverUUID(driver1NewBackupList.get(which).getDriverUUID(pdoEvent.getDealerUUID()));
                        pdoEvent.setPrimaryDriverFirstName(driver1NewBackupList.get(which).getFirstName());
                        pdoEvent.setPrimaryDriverLastName(driver1NewBackupList.get(which).getLastName());
                        checkStartBtnState();
                    }
                }
            });
        }else if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))){
            
            builder.setItems(driver2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    driver2Text.setText(driver2[which]);
                    // The "no drivers available" placeholder has no matching driver
                    if (driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))
                            || which >= driver2newBackupList.size()){
                        

                        driver2Text.setText(getResources().getString(R.string.pdo_driver2));
                        pdoEvent.setSecondaryDriverUUID(null);
                        pdoEvent.setSecondaryDriverFirstName(null);
                        pdoEvent.setSecondaryDriverLastName(null);

                        driver2Text.setTypeface(null, Typeface.ITALIC);
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                        driver2Selected=false;

                        checkStartBtnState();

                    }else{
                        pdoEvent.setSecondaryDriverUUID(driver2newBackupList.get(which).getDriverUUID(pdoEvent.getDealerUUID()));
                        pdoEvent.setSecondaryDriverFirstName(driver2newBackupList.get(which).getFirstName());
                        pdoEvent.setSecondaryDriverLastName(driver2newBackupList.get(which).getLastName());
                        driver2Text.setTypeface(null, Typeface.NORMAL);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        driver2Selected=true;
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));

                        // Picking a second driver drops a required loaner: the box is unchecked,
                        // the label switches to the dealer-vehicle wording, the event flag is
                        // cleared and the user is told why.
                        if(loanerRequired){
                            loanerRequired=false;
                            loanerReqChkBox.setChecked(false);
                            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                            }
                            pdoEvent.setLoanerVehicleRequired(loanerRequired);

                            showloaner2DriverModalMessage();
                        }

                        checkStartBtnState();
                    }
                }
            });
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog closes only through a pick or Cancel.
        builder.setCancelable(false);
        builder.show();
    }
    
    /**
     * Lists the customer's vehicles after a first entry for adding one. Entry i for i of 1 or more
     * maps to vehicle i - 1; for example with two vehicles, the third entry selects the second
     * vehicle.
     */
    public void showCustomerVehicle() {
        List<CharSequence> vehicleList = new ArrayList<>();
        vehicleList.add(getResources().getString(R.string.pdo_addVehicleLabel));

        if(matchingCustomer!=null && matchingCustomer.getVehicles()!=null && matchingCustomer.getVehicles().size()>0){
            for (Vehicle v : matchingCustomer.getVehicles()) {
                // Labels join year, make and model with spaces.
                String vehiclestr = v.getVehicleYear() + " " + v.getVehicleMake() + " " + v.getVehicleModel();
                vehicleList.add(vehiclestr);
            }
        }
        custvehicles = vehicleList.toArray(new CharSequence[vehicleList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
        builder.setTitle(getResources().getString(R.string.pdo_pickVehicleLabel));

        builder.setItems(custvehicles, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    
                    // The first entry opens the VIN scanner, whose result returns under
                    // ADD_CUST_VEHICLE_REQ.
                    addCustomerVehicle();
                    
                }else {
                    customerVehicleText.setText(String.valueOf(custvehicles[which]));
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                    selectedCustomerVehicle = matchingCustomer.getVehicles().get(which - 1);
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    checkStartBtnState();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Loads the trip customer with vehicles, using the associate's session id as a kid= value. The
     * quiet first load only stores matchingCustomer; a later user-started load also opens the
     * vehicle list.
     */
    public void fetchCustomer() {

        if(!firstCall){pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);}

        Call<CustomerWithVehiclesResponse> customerWithVeh = multiDealerCustomServices.getPdoCustomerWithVehicles("kid=" + dealerAssociateLiteMobileDb.getSessionID(), pdoEvent.getCustomerUUID());
        customerWithVeh.enqueue(new Callback<CustomerWithVehiclesResponse>() {
            @Override
            public void onResponse(Call<CustomerWithVehiclesResponse> call, Response<CustomerWithVehiclesResponse> response) {
                // A 200 without a body shows an error only for user-started loads; other status
                // codes only hide the progress bar, when it was shown.
                if(!firstCall){pdo_TripDetailsProgressBar.setVisibility(View.GONE);}
                if(response.code()==200){
                    //Success
                    if(response.body()!=null) {
                        matchingCustomer =response.body().getCustomerWithVehicles();
                        
                        if(!firstCall) {
                            showCustomerVehicle();
                        }
                        
                        // firstCall is cleared after the first answer with a body, so every later
                        // load behaves as user-started.
                        firstCall=false;
                        
                    }else{
                        if(!firstCall) {
                            Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            firstCall=false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerWithVehiclesResponse> call, Throwable t) {
                // A failure during the quiet first load leaves firstCall set, so the next load is
                // quiet as well.
                if(!firstCall) {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    firstCall=false;
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });

    }

    /**
     * Opens the VIN scan screen in add-vehicle mode with the customer and the dealer; both
     * branches pass the same extras and differ only in the scan screen used.
     */
    public void addCustomerVehicle(){

        if ("com.connect.android.app".contains("com.connect.android.app")) {

            Intent intent = new Intent(PdoTripDetailsV3.this, VinScanNativeV3.class);
            intent.putExtra("addCustVehicle", true);
            intent.putExtra("matchingCustomer", matchingCustomer);
            intent.putExtra("dealerUUID", pdoEvent.getDealerUUID());
            startActivityForResult(intent, ADD_CUST_VEHICLE_REQ);

        } else {

            Intent intent = new Intent(PdoTripDetailsV3.this, VinScanHereV3.class);
            intent.putExtra("addCustVehicle", true);
            intent.putExtra("matchingCustomer", matchingCustomer);
            intent.putExtra("dealerUUID", pdoEvent.getDealerUUID());
            startActivityForResult(intent, ADD_CUST_VEHICLE_REQ);

        }
    }

    /**
     * Any value other than the two request codes does nothing. Play Services errors show an
     * error message, and no picker opens.
     */
    public void chooseLocation(int origin_or_dest) {
        // Origins go straight to the place picker. Destinations use it directly only when no
        // customer is loaded; with a customer, fetchCustomerAddress offers saved addresses first.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        
        try {
            if (origin_or_dest == PLACE_PICKER_REQUEST_ORIGIN) {
                startActivityForResult(builder.build(PdoTripDetailsV3.this), PLACE_PICKER_REQUEST_ORIGIN);
            } else if (origin_or_dest == PLACE_PICKER_REQUEST_DEST) {
                
                if (matchingCustomer == null) {
                    startActivityForResult(builder.build(PdoTripDetailsV3.this), PLACE_PICKER_REQUEST_DEST);
                    
                } else {
                    fetchCustomerAddress();
                }
                
            }
        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Offers the customer's saved addresses as destination. Each dead end, such as an error, no
     * addresses or only unlabelled types, falls back to the open place picker.
     */
    public void fetchCustomerAddress(){

        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchCustomerAddressV3(matchingCustomer.getCustomer().getCustomerId()).enqueue(new Callback<CustomerAddressResponse>() {
            @Override
            public void onResponse(Call<CustomerAddressResponse> call, Response<CustomerAddressResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200){
                    final List<AddressList> allAddresses = response.body().getAddressList();
                    final List<AddressList> addressList = new ArrayList<>();
                    if(allAddresses != null) {
                        if(allAddresses.size() == 0){
                            selectDestinationAddress();
                        }else{
                            List<String> addressType = new ArrayList<>();
                            for(AddressList item: allAddresses){
                                // Type "P" is shown as Home and "B" as Work. Entries of any other
                                // type get no label and are left out of the dialog.
                                if(item.getAddressType().equalsIgnoreCase("P")){
                                    addressType.add("Home");
                                    addressList.add(item);
                                }else if(item.getAddressType().equalsIgnoreCase("B")){
                                    addressType.add("Work");
                                    addressList.add(item);
                                }
                            }
                            if(addressType.size() == 0){
                                selectDestinationAddress();
                                return;
                            }
                            // Other is added last, so its index equals addressList.size() and it
                            // is caught by its label before addressList is indexed. For example
                            // types P, X and B give Home, Work and Other, with addressList holding
                            // the P and B entries.
                            addressType.add("Other");
                            customerAddress = addressType.toArray(new CharSequence[addressType.size()]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
                            builder.setTitle("Select Address");
                            builder.setItems(customerAddress, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String address = "";
                                    if(customerAddress[which].toString().equalsIgnoreCase("Other")){
                                        selectDestinationAddress();

                                    }else{
                                        if(addressList.get(which).getLine1() != null && !addressList.get(which).getLine1().isEmpty()){
                                            String temp = addressList.get(which).getLine1();
                                            temp = temp.trim();
                                            address = address + temp;
                                        }
                                        if(addressList.get(which).getLine2() != null && !addressList.get(which).getLine2().isEmpty()){
                                            String temp = addressList.get(which).getLine2();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        if(addressList.get(which).getCity() != null && !addressList.get(which).getCity().isEmpty()){
                                            String temp = addressList.get(which).getCity();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        if(addressList.get(which).getStateCode() != null && !addressList.get(which).getStateCode().isEmpty()){
                                            String temp = addressList.get(which).getStateCode();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        if(addressList.get(which).getCountry() != null && !addressList.get(which).getCountry().isEmpty()){
                                            String temp = addressList.get(which).getCountry();
                                            temp = temp.trim();
                                            address = address + (!address.isEmpty()?",":"") + temp;
                                        }
                                        getGeoLatLang(address);
                                    }
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    }else{
                        selectDestinationAddress();
                    }
                }else{
                    selectDestinationAddress();
                }
            }

            @Override
            public void onFailure(Call<CustomerAddressResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                selectDestinationAddress();
            }
        });
    }

    /**
     * Opens the Google place picker with no bounds. The result comes back through onActivityResult
     * under PLACE_PICKER_REQUEST_DEST. If Play services is missing or needs repair, an error
     * message is shown and no picker appears.
     */
    public void selectDestinationAddress() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try {
            startActivityForResult(builder.build(PdoTripDetailsV3.this),PLACE_PICKER_REQUEST_DEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Creates the Volley queue on first use; onDestroy stops it and clears this field, so a later
     * call would build a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Geocodes the address and opens the place picker limited to a small box around the first
     * result. An answer without results makes arr.get(0) throw JSONException, which falls back to
     * the unbounded picker, as does any request error.
     */
    public void getGeoLatLang(String address){
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // Uri.encode keeps spaces and commas of the address intact inside the query string.
        final String url = "https://maps.googleapis.com/maps/api/geocode/json?address="+Uri.encode(address)+"&key=YOUR_GOOGLE_MAPS_API_KEY";

        RequestQueue queue = getRequestQueue();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        try {
                            // The location is read from the path results[0].geometry.location of
                            // the geocoding answer.
                            JSONObject res = new JSONObject(response);
                            JSONArray arr = res.getJSONArray("results");
                            JSONObject temp = (JSONObject) arr.get(0);
                            JSONObject tempRes = (JSONObject) temp.get("geometry");
                            JSONObject location = (JSONObject) tempRes.get("location");
                            Double lat = location.getDouble("lat");
                            Double lng = location.getDouble("lng");
                            // The box reaches 0.001 degrees each way; for example a result at
                            // 40.0, -75.0 gives corners 39.999, -75.001 and 40.001, -74.999.
                            LatLng southwest = new LatLng(lat - 0.001,lng - 0.001 );
                            LatLng northeast = new LatLng(lat + 0.001, lng + 0.001);
                            LatLngBounds ar = new LatLngBounds(southwest, northeast);
                            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                            builder.setLatLngBounds(ar);
                            try {
                                startActivityForResult(builder.build(PdoTripDetailsV3.this), PLACE_PICKER_REQUEST_DEST);
                            } catch (GooglePlayServicesRepairableException e) {
                                e.printStackTrace();
                                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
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
     * Picks a new appointment date and then a time. date becomes a new Calendar here, no longer
     * shared with cal, and keeps the seconds of the moment the picker opened.
     */
    public void showDateTimePicker(){

        Calendar instance = Calendar.getInstance();
        date = Calendar.getInstance();
        // Until a time has been picked, the time dialog opens at the event's hour and minute taken
        // from cal.
        if(!timeUpdated) {
            hourDay = cal.get(Calendar.HOUR_OF_DAY);
            minutesDay = cal.get(Calendar.MINUTE);
        }

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                date.set(selectedYear, selectedMonth, selectedDay);
                final TimePickerDialog timeStart = new TimePickerDialog(PdoTripDetailsV3.this, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int startHourOfDay, int startMinute) {
                        hourDay = startHourOfDay;
                        minutesDay = startMinute;
                        date.set(Calendar.HOUR_OF_DAY, startHourOfDay);
                        date.set(Calendar.MINUTE, startMinute);

                        // A time earlier than now is refused with a message and nothing changes;
                        // for example today at 08:00 picked at 09:00 is rejected.
                        if (date.compareTo(Calendar.getInstance()) < 0) {
                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_oldDateMessage, Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            timeUpdated = true;
                            dateTimeText.setText(PdoTripDetailsV3.getCustomPdoTime(date.getTime(), "time") + month[date.get(Calendar.MONTH)] + PdoTripDetailsV3.getCustomPdoTime(date.getTime(), "day"));
                            dateTimeText.setTypeface(null, Typeface.NORMAL);
                            // The event stores the ISO form, while the label uses the time, month
                            // and day format.
                            pdoEvent.setAppointmentTime(DateUtils.getISODate(date.getTime()));
                            dateTimeSelected = true;
                            // A new appointment can move the leave-by time, so it is worked out
                            // again before the start button is refreshed.
                            checkMustLeaveByStatus();

                            checkStartBtnState();
                        }
                    }
                }, hourDay, minutesDay, false);

                timeStart.show();
            }
        };

        DatePickerDialog datePicker = new DatePickerDialog(PdoTripDetailsV3.this, datePickerListener,
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH));

        // The minimum date is one second before now, so today stays selectable while past days are
        // blocked.
        datePicker.getDatePicker().setMinDate( System.currentTimeMillis() - 1000 );
        datePicker.show();
    }

    //Get Travel Time from Google API once date, origin and destination are all set
    private void checkMustLeaveByStatus(){
        // Without all three flags or any of the four coordinates no travel time is fetched and
        // only the start button is refreshed.
        if(dateTimeSelected && originSelected && destinationSelected){
            if(pdoEvent.getOriginLocationLat() != null && pdoEvent.getOriginLocationLon() != null && pdoEvent.getDestLocationLat() != null && pdoEvent.getDestLocationLon() != null)
                fetchTravelTime();
            else {
                checkStartBtnState();
            }
        }else{
            checkStartBtnState();
        }
    }

    /**
     * Asks the Google directions service for a route between the event's coordinates and takes the
     * duration, in seconds, of the first leg of the first route. A request error only refreshes
     * the start button; an answer that cannot be parsed, including one with no routes, is logged
     * and leaves the leave-by time unchanged.
     */
    public void fetchTravelTime(){

        final String url = "https://maps.googleapis.com/maps/api/directions/json?origin="+pdoEvent.getOriginLocationLat()+","+pdoEvent.getOriginLocationLon()+"&destination="+pdoEvent.getDestLocationLat()+","+pdoEvent.getDestLocationLon()+"&key=YOUR_GOOGLE_MAPS_API_KEY";

        RequestQueue queue = getRequestQueue();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);

                            // The duration is read from the path routes[0].legs[0].duration.value.
                            JSONArray arr = res.getJSONArray("routes");

                            JSONObject temp = (JSONObject) arr.get(0);
                            arr = temp.getJSONArray("legs");
                            temp = (JSONObject) arr.get(0);
                            JSONObject durationObj = (JSONObject) temp.get("duration");
                            // duration.value is read as an Integer count of seconds and replaces
                            // any earlier travelTime.
                            travelTime = (Integer) durationObj.get("value");

                            processLeaveByTime();

                        } catch (JSONException e) {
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
     * Leave-by is the appointment minus buffer and travel time, both in seconds, turned into
     * milliseconds. For example a 10:00 appointment with a 900 second buffer and 1200 seconds of
     * travel gives 09:25.
     */
    public void processLeaveByTime(){
        // The sum is multiplied as an int before it is subtracted, so it stays exact while below
        // about 2.1 million seconds.
        leaveTimeMills=date.getTimeInMillis() - ((bufferTime+travelTime)*1000);
        leaveByDate = new Date(leaveTimeMills);

        // A leave-by time already past is moved to now, followed by showLeaveTimeWarning, which
        // checks whether dropping the buffer still reaches the appointment.
        if(leaveByDate.compareTo(new Date()) < 0) {
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));

            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            checkStartBtnState();
            showLeaveTimeWarning();
        }else{
            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
            checkStartBtnState();
        }
    }

    /**
     * Works out leave-by again without the buffer. If that time is still ahead, OK accepts it and
     * Cancel sets it to now. If even that is past, leave-by becomes now and OK moves the
     * appointment to now plus travel time; for example at 09:50 with 1200 seconds of travel the
     * appointment becomes 10:10.
     */
    public void showLeaveTimeWarning(){

        leaveTimeMills=date.getTimeInMillis() - (travelTime*1000);
        leaveByDate = new Date(leaveTimeMills);

        if(leaveByDate.compareTo(new Date()) >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
            builder.setMessage("You need to leave by " + getCustomLeaveTime(leaveByDate) + " to reach the customer on the appointment time.");
            builder.setCancelable(true);

            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                    pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                    checkStartBtnState();
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    leaveByDate = new Date();
                    mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));
                    pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
                    checkStartBtnState();
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = builder.create();
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alert11.setCanceledOnTouchOutside(false);
            alert11.show();
        }else{
            leaveByDate = new Date();
            mustLeaveByText.setText(getCustomLeaveTime(leaveByDate));

            pdoEvent.setMustStartBy(DateUtils.getISODate(leaveByDate));
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
            builder.setMessage(getResources().getString(R.string.pdo_leaveWarning));
            builder.setCancelable(true);

            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Date time = new Date();
                    // travelTime * 1000 is an int product added to a long; the new appointment is
                    // now plus the travel time.
                    long toatalTime = time.getTime() + travelTime*1000;
                    canReachByDate = new Date(toatalTime);
                    dateTimeText.setText(getCustomLeaveTime(canReachByDate));

                    // date is replaced so later leave-by calculations start from the moved
                    // appointment.
                    date = Calendar.getInstance();
                    date.setTime(canReachByDate);

                    pdoEvent.setAppointmentTime(DateUtils.getISODate(date.getTime()));

                    checkStartBtnState();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = builder.create();
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
            alert11.setCanceledOnTouchOutside(false);
            alert11.show();
        }
    }

    /**
     * Formats a date as time, month and day in the device locale, for example 09:25AM Mar 05. The
     * month comes from SimpleDateFormat here rather than from the month array used for the date
     * label.
     */
    public String getCustomLeaveTime(Date date){
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "hh:mma ", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM",Locale.getDefault());
        SimpleDateFormat sdf3 = new SimpleDateFormat(" dd",Locale.getDefault());

        return (sdf1.format(date)+sdf2.format(date)+sdf3.format(date));
    }


    /**
     * Sends the saved signature JPEG as multipart part uploadFile with the associate's session. On
     * success the returned URL goes onto the event, which switches the start button to update, the
     * local file is deleted and the pad closes. Any other outcome keeps the file and the pad and
     * shows an error; the progress bar is hidden in every case.
     */
    private void uploadSignature(){

        File file = new File(mImageFileName);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), reqFile);

        pdoUploadSignatureService.uploadPdoSignature("uploadFile", body,"kid=" + dealerAssociateLiteMobileDb.getSessionID() ).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {

                if(response.code() == 200){
                    pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());
                    checkStartBtnState();
                    signatureView.clearCanvas();
                    file.delete();
                    if(signatureParent.getVisibility() == View.VISIBLE){
                        signatureParent.setVisibility(View.GONE);
                        signatureView.clearCanvas();
                        toolBarTitle.setText(getCustomerName());
                        callCustomerBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();

                }
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds count characters, each picked uniformly from the 62-character alphabet with
     * Math.random; a count of 0 returns an empty string.
     */
    private static String randomAlphaNumeric(int count) {
        String alphaNumeric = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            int character = (int)(Math.random()*alphaNumeric.length());
            builder.append(alphaNumeric.charAt(character));
        }
        return builder.toString();
    }

    /**
     * Offers a customer vehicle or a loaner inspection. The customer choice opens the VIN scan
     * screen and the loaner choices open the camera screen directly; results return under
     * CUST_VEH_INSPECTION_REQ and LOANER_VEH_INSPECTION_REQ.
     */
    public void showInspectionOptions()
    {
        List<String > inspectionTypes = new ArrayList<>();
        inspectionTypes.add(getResources().getString(R.string.pdo_customerVehicle));
        inspectionTypes.add(getResources().getString(R.string.pdo_LoanerVehicle));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));

        inspectionType = inspectionTypes.toArray(new CharSequence[inspectionTypes.size()]);

        builder.setItems(inspectionType, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int position)
            {
                if(matchingCustomer == null)        //no customer was found
                {
                    // skipCustomer is only ever set to true, never cleared, so it stays set for
                    // the life of the screen once no customer was found.
                    skipCustomer = true;
                }

                if (position == 0)              //customer vehicle
                {
                    // Only the customer vehicle inspection checks for a connection first.
                    if (Utils.isNetworkAvailable(PdoTripDetailsV3.this))
                    {
                        Intent newIntent;

                        if("com.connect.android.app".contains("com.connect.android.app"))
                        {
                            newIntent = new Intent(PdoTripDetailsV3.this, VinScanNativeV3.class);
                        }
                        else
                        {
                            newIntent = new Intent(PdoTripDetailsV3.this, VinScanHereV3.class);
                        }

                        newIntent.putExtra("pdoMatchingCustomer", matchingCustomer);
                        newIntent.putExtra("skipCustomer", skipCustomer);
                        newIntent.putExtra("fromPdo", true);

                        newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                        // A known vehicle is passed so the scan screen can start from its
                        // identifiers.
                        if(selectedCustomerVehicle == null)
                        {
                            startActivityForResult(newIntent, CUST_VEH_INSPECTION_REQ);
                        }
                        else
                        {
                            newIntent.putExtra("vehicleIdentifier", selectedCustomerVehicle);
                            startActivityForResult(newIntent, CUST_VEH_INSPECTION_REQ);
                        }
                    }
                    else
                    {
                        Toast.makeText(PdoTripDetailsV3.this,getResources().getString(R.string.noInternetBanner),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if (position == 1)
                {
                    if (pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP"))        //both loaners offered
                    {
                        // A loaner swap asks which of its two loaners to inspect; both answers
                        // return under the same request code, so the later inspection replaces
                        // loanerInspectionUUID.
                        List<String> loanerInspectionTypes = new ArrayList<>();

                        loanerInspectionTypes.add(getResources().getString(R.string.pdo_LoanerVehicle));
                        loanerInspectionTypes.add(getResources().getString(R.string.pdo_LoanerSwapVeh));

                        AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
                        builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));

                        loanerInspectionType = loanerInspectionTypes.toArray(new CharSequence[loanerInspectionTypes.size()]);

                        builder.setItems(loanerInspectionType, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int position)
                            {
                                if (position == 0)            //original loaner was selected
                                {
                                    Intent newIntent = new Intent(PdoTripDetailsV3.this, CameraActivityV3.class);
                                    newIntent.putExtra("matchingCustomer", matchingCustomer);
                                    newIntent.putExtra("inspectLoaner", true);
                                    newIntent.putExtra("skipCustomer", skipCustomer);
                                    newIntent.putExtra("fromPdo", true);
                                    newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                                    if(selectedLoanerVehicle == null)
                                    {
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                    else
                                    {
                                        newIntent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                } else if (position == 1)   //swap loaner was selected
                                {
                                    // This swap loaner intent carries no skipCustomer extra,
                                    // unlike the other inspection intents.
                                    Intent newIntent = new Intent(PdoTripDetailsV3.this, CameraActivityV3.class);
                                    newIntent.putExtra("matchingCustomer", matchingCustomer);
                                    newIntent.putExtra("inspectLoaner", true);
                                    newIntent.putExtra("fromPdo", true);
                                    newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                                    if(swappedLoanerVehicle == null)
                                    {
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                    else
                                    {
                                        newIntent.putExtra("vehicleIdentifier", swappedLoanerVehicle);
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                }
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });
                        builder.setCancelable(false);
                        builder.show();
                    }
                    else
                    {
                        Intent newIntent = new Intent(PdoTripDetailsV3.this, CameraActivityV3.class);
                        newIntent.putExtra("matchingCustomer", matchingCustomer);
                        newIntent.putExtra("inspectLoaner", true);
                        newIntent.putExtra("skipCustomer", skipCustomer);
                        newIntent.putExtra("fromPdo", true);
                        newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                        if(selectedLoanerVehicle == null)
                        {
                            startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                        }
                        else
                        {
                            newIntent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                            startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }


    public void findAvailableReports()         //goes through the list of reports to check for the two possible inspections
    {
        // Reports are looked up in the local ObjectBox store, using the server inspection id when
        // present and the offline id otherwise, against the ids returned by the inspection
        // screens.
        Box<WalkaroundData> inspectionsBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        List<WalkaroundData> allInspections = inspectionsBox.getAll();          //every report is compared

        if (allInspections.size() == 0)
        {
            Toast.makeText(this, R.string.pdo_noReportsAvailable, Toast
                    .LENGTH_SHORT).show();
            return;
        }
        else
        {
            for (WalkaroundData temp : allInspections)
            {
                String compareUUID;

                if (temp.getActualInspectionID() != null)             //id from server
                {
                    compareUUID = temp.getActualInspectionID();
                }
                else                                  //id used just inside app
                {
                    compareUUID = temp.getOfflineInspectionID();
                }

                // Matching ignores case, and a flag set here stays set for later calls.
                if (compareUUID.equalsIgnoreCase(custInspectionUUID))
                {
                    custInspectionID = temp.getId();
                    custInspectionPresent = true;
                }

                if (compareUUID.equalsIgnoreCase(loanerInspectionUUID))
                {
                    loanerInspectionID = temp.getId();
                    loanerInspectionPresent = true;
                }

                if (custInspectionPresent && loanerInspectionPresent)       //break if both were found
                {
                    break;
                }
            }
        }

        if (!custInspectionPresent && !loanerInspectionPresent)     //reports didn't exist
        {
            Toast.makeText(this, R.string.pdo_noReportsAvailable,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Opens the report screen with the event and only the local ids that were found.
        Intent newIntent = new Intent(this, PdoInspectionReportV3.class);
        newIntent.putExtra("pdoEvent", pdoEvent);

        if (custInspectionPresent)
        {
            newIntent.putExtra("custInspectionID", custInspectionID);
        }

        if (loanerInspectionPresent)
        {
            newIntent.putExtra("loanerInspectionID", loanerInspectionID);
        }

        startActivity(newIntent);
    }

    /**
     * Routes the start button: with unsaved edits it validates and saves them through
     * checkValidUpdate, otherwise validateLocation tries to start the trip.
     */
    public void startBtnClicked()
    {
        if (floatingMenu.isOpened())
        {
            floatingMenu.close(true);
            fabWhiteBackground.setVisibility(View.GONE);
        }

        if (updateEvent)                    //existing event: validate before updating
        {
            // The loaner and second driver pairing applies only to vehicle pickups and dropoffs
            // without a required loaner; for example a loaner chosen with no second driver is
            // refused with a message.
            if ((pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE") ||
                    pdoEvent.getRideType().equalsIgnoreCase("DROPOFF_VEHICLE")) && !loanerRequired)
            {
                if ((loanerSelected || driver2Selected) && !(loanerSelected && driver2Selected))     //only one of loaner and second driver chosen
                {
                    Toast.makeText(this, R.string.pdo_driver2LoanerPresent, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A loaner swap needs both loaner UUIDs before it can be saved.
            if (pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP"))
            {
                if (pdoEvent.getLoanerVehicleUuid() == null || pdoEvent.getSwappedLoanerVehicleUuid() == null)
                {
                    Toast.makeText(this, R.string.pdo_loanerSwapEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (!driver2Selected)           //removing any driver information if the checkbox is not selected
            {
                pdoEvent.setSecondaryDriverUUID(null);
                pdoEvent.setSecondaryDriverFirstName(null);
                pdoEvent.setSecondaryDriverLastName(null);
            }

            checkValidUpdate();
        } else validateLocation();

    }

    /**
     * Starts a trip. Both coordinate pairs and a connection are required; the trip is fetched
     * again, and any difference from the backup offers a refresh instead. Unassigned, completed
     * and cancelled trips stop with a message; otherwise the current user's legs decide whether
     * the map view opens and in which mode.
     */
    public void validateLocation(){
        if((pdoEvent.getOriginLocationLat() != null && pdoEvent.getOriginLocationLon() != null)) {
            if((pdoEvent.getDestLocationLat() != null && pdoEvent.getDestLocationLon() != null)) {

                if(!Utils.isNetworkAvailable(this)) {
                    Toast.makeText(this,R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
                    return;
                }

                pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

                GetTripByTripUUIDRequest request = new GetTripByTripUUIDRequest();
                // The fetch sends the dealer UUID and all of the associate's department UUIDs.
                request.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
                request.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));


                Call<PickupDeliveryTripsResponse> call = vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(), request);
                call.enqueue(new retrofit2.Callback<PickupDeliveryTripsResponse>() {
                    @Override
                    public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                        if(response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {

                            // Offer a refresh if the event changed on the server
                           PickupDeliveryTripEvent refreshDetailsEvent = response.body().getPickupDeliveryTripsList().get(0);
                            if(!  refreshDetailsEvent.equals(pdoEventBackup)){
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                showRefreshDialog(response.body().getPickupDeliveryTripsList().get(0));
                                return;
                            }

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

                            // Without sub trips there is no leg to match the user to, so the trip
                            // cannot start.
                            if(response.body().getPickupDeliveryTripsList().get(0).getSubTrips() == null){
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this,R.string.pdo_tripUnableToStart,Toast.LENGTH_SHORT).show();
                            }else{

                                if(startLinkedTrip) {
                                    //If inbound trip has already been completed by the current user.
                                    for (SubTripLight subTripLight : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
                                        if (subTripLight.getmDriverUUID() != null && subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("INBOUND") && subTripLight.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    // From a linked trip only the user's own outbound leg counts:
                                    // completed opens the map view for the inbound leg, any other
                                    // state refuses the start.
                                    for (SubTripLight subTripLight : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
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

                                    // Reached when the user has no outbound leg on this trip.
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
                                }else{
                                    // From the main view, the user's outbound leg picks the path.
                                    // ASSIGNED, READY_TO_DRIVE and IN_PROGRESS need location
                                    // permission and settings first; AT_DEALERSHIP goes straight
                                    // to the confirmation; COMPLETED ends a miscellaneous trip or
                                    // moves on to the user's inbound leg.
                                    startLinkedTrip = false;
                                    for(SubTripLight subTripLight : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
                                        if(subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                            if(subTripLight.getmDriverUUID() != null && subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())) {


                                                // Only ASSIGNED records the sub trip UUID, since
                                                // only that state logs a START action in
                                                // moveToNavigation.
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
                                                    OutBoundLegStatus = "AT_DEALERSHIP";
                                                    moveToNavigation();
                                                    return;
                                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                                    if(response.body().getPickupDeliveryTripsList().get(0).getRideType().equalsIgnoreCase("MISCELLANEOUS")){
                                                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }else{
                                                        // For a completed outbound leg, the user's inbound
                                                        // leg sets the inbound state while the outbound
                                                        // state becomes COMPLETED, so moveToNavigation
                                                        // passes over its outbound branches.
                                                        for (SubTripLight subTripLight1 : response.body().getPickupDeliveryTripsList().get(0).getSubTrips()) {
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
                                    // No leg of this user led to navigation, so only the message
                                    // is shown.
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
                                }

                            }

                        } else {
                            // Server error
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            // A non-200 answer or an empty trip list counts as a server error.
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
            else{
                Toast.makeText(this, getResources().getString(R.string.pdo_invalidDestinationLocation), Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves pdoEvent with sub trips removed from the body. On success the event takes the returned
     * UUID, the backup is taken again, both start buttons return to the start wording, and the
     * saved trip is fetched again.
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
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(response.code() == 200) {
                    pdoEvent.setEventUUID(response.body().getEventUUID());
                    clonePdoEvent(); // Clone explicitly after update event
                    startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
                    if (linkedStartBtnAvailable)
                        pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));

                    updateEvent = false;
                    // The fresh copy then replaces pdoEvent, so values set by the server are what
                    // later comparisons use.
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
     * Replaces pdoEvent with the server copy and takes the backup again, then re-applies the
     * second driver rule and the edit permissions. The other rows keep the text already shown.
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
                if(response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {

                    pdoEvent = new PickupDeliveryTripEvent();
                    pdoEvent = response.body().getPickupDeliveryTripsList().get(0);
                    clonePdoEvent(); // Clone explicitly after update event

                    if (pdoEvent.getSecondaryDriverUUID() != null && !pdoEvent.getSecondaryDriverUUID().isEmpty()) {
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                        loanerReqChkBox.setChecked(false);

                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));

                        driver2Selected = true;
                        loanerReqChkBox.setEnabled(false);
                    }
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
   

    /**
     * Sets the edit flags from status and role. UNASSIGNED allows all edits; ASSIGNED allows them
     * to the primary or secondary driver, the assigner or the advisor and leaves both flags as
     * they were for anyone else. Other statuses except COMPLETED, CANCELLED among them, allow
     * nothing and hide the menu. COMPLETED keeps only floating items for those four roles.
     */
    public void handleEditVisibility() {
        if (this.pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED")) {
            this.tripActions.setVisibility(View.GONE);
        }
        if (this.pdoEvent.getTripStatus().equalsIgnoreCase("UNASSIGNED")) {
            this.editAllowed = true;
            this.editFloatItems = true;
        } else if (this.pdoEvent.getTripStatus().equalsIgnoreCase("ASSIGNED")) {
            // Missing UUIDs compare as empty strings, so each comparison has a string on both
            // sides.
            if (this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getPrimaryDriverUUID() == null ? "" : this.pdoEvent.getPrimaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : this.pdoEvent.getAssignedByDealerAssociateUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getSecondaryDriverUUID() == null ? "" : this.pdoEvent.getSecondaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getServiceAdvisorUUID() == null ? "" : this.pdoEvent.getServiceAdvisorUUID())) {
                this.editAllowed = true;
                this.editFloatItems = true;
            }
        } else if (!this.pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")) {
            this.editAllowed = false;
            this.editFloatItems = false;
            this.floatingMenu.setVisibility(View.GONE);
        } else if (this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getPrimaryDriverUUID() == null ? "" : this.pdoEvent.getPrimaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : this.pdoEvent.getAssignedByDealerAssociateUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getSecondaryDriverUUID() == null ? "" : this.pdoEvent.getSecondaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getServiceAdvisorUUID() == null ? "" : this.pdoEvent.getServiceAdvisorUUID())) {
            this.editAllowed = false;
            this.editFloatItems = true;
        } else {
            this.editFloatItems = false;
            this.editAllowed = false;
            this.floatingMenu.setVisibility(View.GONE);
        }
        // Null and empty driver UUIDs both become empty strings.
        String secondaryDriverUUID = this.pdoEvent.getSecondaryDriverUUID() != null ? !this.pdoEvent.getSecondaryDriverUUID().isEmpty() ? this.pdoEvent.getSecondaryDriverUUID() : "" : "";
        String primaryDriverUUID = this.pdoEvent.getPrimaryDriverUUID() != null ? !this.pdoEvent.getPrimaryDriverUUID().isEmpty() ? this.pdoEvent.getPrimaryDriverUUID() : "" : "";
        // A driver whose own part is complete loses the action bar and the menu; the primary
        // driver is checked first.
        if (primaryDriverUUID.equalsIgnoreCase(this.dealerAssociateLiteMobileDb.getUuid())) {
            if (this.pdoEvent.getTripCompleteStatus(primaryDriverUUID)) {
                this.tripActions.setVisibility(View.GONE);
                this.floatingMenu.setVisibility(View.GONE);
            }
        } else if (secondaryDriverUUID.equalsIgnoreCase(this.dealerAssociateLiteMobileDb.getUuid()) && this.pdoEvent.getTripCompleteStatus(secondaryDriverUUID)) {
            this.tripActions.setVisibility(View.GONE);
            this.floatingMenu.setVisibility(View.GONE);
        }
    }
    /**
     * Runs before a save. The trip is fetched again; if it equals the backup nobody else changed
     * it and updatePdoEvent runs, otherwise a refresh is offered and nothing is saved.
     */
    public void checkValidUpdate() {
        this.pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        GetTripByTripUUIDRequest request = new GetTripByTripUUIDRequest();
        request.setDealerUUID(this.dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        request.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(this.dealerAssociateLiteMobileDb));
        this.vehiclePickUpDropOffService.fetchEventV3(this.pdoEvent.getEventUUID(), request).enqueue(new retrofit2.Callback<PickupDeliveryTripsResponse>() {
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if (response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {
                    try {
                        // Logs the server copy as JSON beside the copy logged in onCreate.
                        Log.i("New data is", new ObjectMapper().writeValueAsString(response.body().getPickupDeliveryTripsList().get(0)));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    if (response.body().getPickupDeliveryTripsList().get(0).equals(PdoTripDetailsV3.this.pdoEventBackup)) {
                        // Once the trip has left ASSIGNED and UNASSIGNED, driver edits are
                        // dropped: all six driver fields are copied back from the backup before
                        // saving, and the labels are rebuilt with Driver for a missing first name
                        // and 1 or 2 for a missing last name.
                        if ( !(response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("ASSIGNED") || response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("UNASSIGNED"))) {
                            PdoTripDetailsV3.this.pdoEvent.setPrimaryDriverUUID(PdoTripDetailsV3.this.pdoEventBackup.getPrimaryDriverUUID());
                            PdoTripDetailsV3.this.pdoEvent.setPrimaryDriverFirstName(PdoTripDetailsV3.this.pdoEventBackup.getPrimaryDriverFirstName());
                            PdoTripDetailsV3.this.pdoEvent.setPrimaryDriverLastName(PdoTripDetailsV3.this.pdoEventBackup.getPrimaryDriverLastName());
                            PdoTripDetailsV3.this.driver1Text.setText(new StringBuilder().append(PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverFirstName() != null ? PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverFirstName() : "Driver").append(" ").append(PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverLastName() != null ? PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverLastName() : "1").toString());
                            PdoTripDetailsV3.this.pdoEvent.setSecondaryDriverUUID(PdoTripDetailsV3.this.pdoEventBackup.getSecondaryDriverUUID());
                            PdoTripDetailsV3.this.pdoEvent.setSecondaryDriverFirstName(PdoTripDetailsV3.this.pdoEventBackup.getSecondaryDriverFirstName());
                            PdoTripDetailsV3.this.pdoEvent.setSecondaryDriverLastName(PdoTripDetailsV3.this.pdoEventBackup.getSecondaryDriverLastName());
                            PdoTripDetailsV3.this.driver2Text.setText(new StringBuilder().append(PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverFirstName() != null ? PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverFirstName() : "Driver").append(" ").append(PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverLastName() != null ? PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverLastName() : "2").toString());

                        }
                        PdoTripDetailsV3.this.updatePdoEvent();
                    } else {
                        PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        PdoTripDetailsV3.this.showRefreshDialog(response.body().getPickupDeliveryTripsList().get(0));
                    }
                } else {
                    PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Reopens this screen with the server copy and closes the current one, so unsaved edits here
     * are lost. Cancel keeps the current screen and its edits.
     */
    public void showRefreshDialog(final PickupDeliveryTripEvent refreshEvent) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setMessage(getResources().getString(R.string.pdo_refreshTripAlert));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(PdoTripDetailsV3.this, PdoTripDetailsV3.class);
                i.putExtra("eventDetails", refreshEvent);
                PdoTripDetailsV3.this.startActivity(i);
                PdoTripDetailsV3.this.finish();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    /**
     * Shows the lollipopReq message with a single OK button.
     */
    public void showAndroid5Dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setMessage(getResources().getString(R.string.lollipopReq));
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    /**
     * Deleting needs pickup and delivery access plus the pickupdelivery.create.delete.trip
     * authority; a null authority list means no access.
     */
    public boolean checkCreateTripAccess() {
        if (PickupDeliveryV3Utils.hasPickupDeliveryAccess(this.dealerAssociateLiteMobileDb)) {
            return this.dealerAssociateLiteMobileDb.authorities != null && PickupDeliveryV3Utils.hasAuthority("pickupdelivery.create.delete.trip", this.dealerAssociateLiteMobileDb.authorities);
        } else {
            return false;
        }
    }

    /**
     * Builds the call menu. Customer appears only when the option
     * pickupdropoff.driver_customer.call.enabled is true and the customer has a phone list;
     * Dealership when an advisor other than the user is set; the manager label when someone other
     * than the user assigned the trip. With none, a single no-options entry shows and does nothing
     * when picked.
     */
    public void prepareCallingOptions() {
        List<String> customerCandidates = new ArrayList();
        if ("true".equalsIgnoreCase(PickupDeliveryV3Utils.getDSOValue("pickupdropoff.driver_customer.call.enabled", this.dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions))) {
            if (!(this.matchingCustomer == null || this.matchingCustomer.getCustomer().getPhone() == null)) {
                customerCandidates.add("Customer");
            }
        }
        if (!(this.dealerAssociateLiteMobileDb.getUuid() == null || this.dealerAssociateLiteMobileDb.getUuid().isEmpty())) {
            if (!(this.pdoEvent.getServiceAdvisorUUID() == null || this.pdoEvent.getServiceAdvisorUUID().isEmpty() || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getServiceAdvisorUUID()))) {
                customerCandidates.add("Dealership");
            }
            if (!(this.pdoEvent.getAssignedByDealerAssociateUUID() == null || this.pdoEvent.getAssignedByDealerAssociateUUID().isEmpty() || this.pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(this.dealerAssociateLiteMobileDb.getUuid()))) {
                customerCandidates.add(getResources().getString(R.string.pdo_managerLabel));
            }
        }
        if (customerCandidates.size() == 0) {
            customerCandidates.add(getResources().getString(R.string.pdo_noCallingOptionsAvailable));
        }
        this.availableCallOptions = customerCandidates.toArray(new CharSequence[customerCandidates.size()]);
    }

    /**
     * Loads the associate list with the session id. As in getDriverList, the firstCall parameter
     * keeps the first load quiet. listType decides the follow-up: the driver labels or all open a
     * dialog, and callAdv or callPdm resume the call that needed the list.
     */
    public void getAdvisorLiteList(final boolean firstCall, final String listType) {
        if (!firstCall) {
            this.pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        }
        this.multiDealerCustomServices.getAdvisorLiteList("kid=" + this.dealerAssociateLiteMobileDb.getSessionID()).enqueue(new retrofit2.Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.code() == 200) {
                    PdoTripDetailsV3.this.dealerAssociateLiteExtended = new ArrayList();
                    PdoTripDetailsV3.this.dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    PdoTripDetailsV3.this.advisorListAvailable = Boolean.valueOf(true);
                    if (!firstCall) {
                        if (listType.equalsIgnoreCase(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver1))) {
                            PdoTripDetailsV3.this.prepareAdvisorList(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver1));
                        } else if (listType.equalsIgnoreCase(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver2))) {
                            PdoTripDetailsV3.this.prepareAdvisorList(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver2));
                        } else if (listType.equalsIgnoreCase("all")) {
                            PdoTripDetailsV3.this.prepareAdvisorList("all");
                        } else if (listType.equalsIgnoreCase("callAdv")) {
                            PdoTripDetailsV3.this.callAdvisor();
                        } else if (listType.equalsIgnoreCase("callPdm")) {
                            PdoTripDetailsV3.this.callPdmManager();
                        }
                        PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }
                } else if (!PdoTripDetailsV3.this.advisorListAvailable.booleanValue()) {
                    PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    if (!firstCall) {
                        Toast.makeText(PdoTripDetailsV3.this, PdoTripDetailsV3.this.getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (!firstCall) {
                    Toast.makeText(PdoTripDetailsV3.this, PdoTripDetailsV3.this.getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }


    /**
     * Filters the associate list by role for the requested dialog: role driver for the two driver
     * slots, leaving out the name in the other slot, and role Service Advisor for all. Names are
     * first and last joined by a space, added in step with the associate lists so dialog indexes
     * line up.
     */
    public void prepareAdvisorList(String listType) {
        List<CharSequence> serviceAdvisorNames = new ArrayList<>();
        List<CharSequence> driver1Names = new ArrayList<>();
        List<CharSequence> driver2Names = new ArrayList<>();
        String title = "";
        serviceAdvBackupList = new ArrayList<>();
        driver1backupList = new ArrayList<>();
        driver2BackupList = new ArrayList<>();

        if (listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))) {
            title = getResources().getString(R.string.pdo_chooseDriver1Label);
        } else if (listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))) {
            title = getResources().getString(R.string.pdo_chooseDriver2Label);
        } else if (listType.equalsIgnoreCase("all")) {
            title = getResources().getString(R.string.pdo_chooseSaLabel);
        }

        for(DealerAssociateLiteExtended daLite : dealerAssociateLiteExtended){
            try {
                String roleName = daLite.getFname() + " " + daLite.getLname();
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)) && daLite.getRoleName().equalsIgnoreCase("driver")) {
                    if(!roleName.equalsIgnoreCase(driver2Text.getText().toString())){
                        driver1backupList.add(daLite);
                        driver1Names.add(roleName);
                    }
                }
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)) && daLite.getRoleName().equalsIgnoreCase("driver")){
                    if(!roleName.equalsIgnoreCase(driver1Text.getText().toString())){
                        driver2BackupList.add(daLite);
                        driver2Names.add(roleName);
                    }
                }
                if(listType.equalsIgnoreCase("all") && daLite.getRoleName().equalsIgnoreCase("Service Advisor")){
                    serviceAdvBackupList.add(daLite);
                    serviceAdvisorNames.add(roleName);
                }
            } catch (NullPointerException e) {
                Timber.i(e);
            }
        }

        // Only the driver lists get a no-drivers entry; with no advisors the advisor dialog is
        // empty.
        if(driver1Names.size()==0) {
            driver1Names.add(getResources().getString(R.string.pdo_noDriversAvailable));
        }

        if(driver2Names.size()==0) {
            driver2Names.add(getResources().getString(R.string.pdo_noDriversAvailable));
        }

        driver1 = driver1Names.toArray(new CharSequence[driver1Names.size()]);
        driver2 = driver2Names.toArray(new CharSequence[driver2Names.size()]);
        serviceAdvisorList = serviceAdvisorNames.toArray(new CharSequence[serviceAdvisorNames.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))) {
            builder.setItems(driver1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty backing list means the only entry is the no-drivers text, so the
                    // pick is ignored.
                    if (driver1backupList.isEmpty()) {
                        return;
                    }
                    driver1Text.setText(driver1[which]);
                    if(!driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
                        // The normal typeface marks a chosen value. Italic marks
                        // an empty slot.
                        driver1Text.setTypeface(null, Typeface.NORMAL);
                        pdoEvent.setPrimaryDriverUUID(driver1backupList.get(which).getDealerAssociateUUID());
                        pdoEvent.setPrimaryDriverFirstName(driver1backupList.get(which).getFname());
                        pdoEvent.setPrimaryDriverLastName(driver1backupList.get(which).getLname());
                        checkStartBtnState();
                    }
                    else {
                        driver1Text.setText(getResources().getString(R.string.pdo_driver1));
                        pdoEvent.setPrimaryDriverUUID(null);
                        pdoEvent.setPrimaryDriverFirstName(null);
                        pdoEvent.setPrimaryDriverLastName(null);
                        driver1Text.setTypeface(null, Typeface.ITALIC);
                        checkStartBtnState();
                    }
                }
            });
        }else if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))) {
            builder.setItems(driver2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (driver2BackupList.isEmpty()) {
                        return;
                    }
                    driver2Text.setText(driver2[which]);
                    if(!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
                        // A second driver picked here follows the same rule as in
                        // prepareDriverList: a required loaner is dropped and the user is told.
                        pdoEvent.setSecondaryDriverUUID(driver2BackupList.get(which).getDealerAssociateUUID());
                        pdoEvent.setSecondaryDriverFirstName(driver2BackupList.get(which).getFname());
                        pdoEvent.setSecondaryDriverLastName(driver2BackupList.get(which).getLname());
                        driver2Text.setTypeface(null, Typeface.NORMAL);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        driver2Selected = true;
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                        if(loanerRequired){
                            loanerRequired = false;
                            loanerReqChkBox.setChecked(false);
                            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))){
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                            }
                            pdoEvent.setLoanerVehicleRequired(false);
                            showloaner2DriverModalMessage();
                        }
                        checkStartBtnState();
                    }
                    else {
                        driver2Text.setText(getResources().getString(R.string.pdo_driver2));
                        pdoEvent.setSecondaryDriverUUID(null);
                        pdoEvent.setSecondaryDriverFirstName(null);
                        pdoEvent.setSecondaryDriverLastName(null);
                        driver2Text.setTypeface(null, Typeface.ITALIC);
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                        driver2Selected = false;
                        checkStartBtnState();
                    }
                }
            });
        }else if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseSaLabel))) {
            builder.setItems(serviceAdvisorList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both the advisor's UUID and the shown name go onto the event.
                    pdoEvent.setServiceAdvisorUUID(serviceAdvBackupList.get(which).getDealerAssociateUUID());
                    pdoEvent.setServiceAdvisorName(serviceAdvisorList[which].toString());
                    serviceAdvisorText.setText(serviceAdvisorList[which]);
                    serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
                    checkStartBtnState();
                }
            });
        }

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //Tells the user that a loaner can't be required when there is a second driver
    public void showloaner2DriverModalMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        String endTripConfirmText = getResources().getString(R.string.pdo_loanerTwoDriverError);
        builder.setMessage(endTripConfirmText);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Tab 1 shows linked trips unless the no-trip message is visible, as for customer and
     * miscellaneous rides, in which case tab 0 is selected again with a message. Tab 0 restores
     * the details, and the floating menu only when floating items are allowed.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(tab.getPosition()==1){
            if(noTripMessage.getVisibility()==View.VISIBLE){
                tabLayout.getTabAt(0).select();
                Toast.makeText(this, R.string.pdo_noLinkedTrips, Toast.LENGTH_SHORT).show();
            }else {
                linkedTripsListView.setVisibility(View.VISIBLE);
                tripDetailsScrollView.setVisibility(View.GONE);
                tripActions.setVisibility(View.GONE);
                fabWhiteBackground.setVisibility(View.GONE);
            }
        }else{
            linkedTripsListView.setVisibility(View.GONE);
            tripDetailsScrollView.setVisibility(View.VISIBLE);
            tripActions.setVisibility(View.VISIBLE);
            if(editFloatItems){
                floatingMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the start button between start and update. Any sub trip IN_PROGRESS blocks updates:
     * a message shows and the button is forced to start. Otherwise a difference between pdoEvent
     * and the backup, as decided by equals, means update. An exception here finishes the screen.
     */
    public void checkStartBtnState() {
        try {
            if (pdoEvent.getSubTrips() != null) {
                for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                    // The status check ignores case and passes over sub trips with no status.
                    if (subTrip.getSubTripStatus() != null && subTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                        Toast.makeText(this, R.string.pdo_inProgressUpdateFail, Toast.LENGTH_SHORT).show();
                        startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
                        updateEvent = false;
                        return;
                    }
                }
            }

            if (!pdoEvent.equals(pdoEventBackup)) {
                startTripBtn.setText(getResources().getString(R.string.pdo_updateEvent));
                updateEvent = true;
            } else {
                startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
                updateEvent = false;
            }
        } catch (Exception e) {
            Timber.i(e);
            Toast.makeText(this,R.string.unexpectedError,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The call menu opens only when the associate has a text number; otherwise a message shows. A
     * pick is routed by its label, Customer, Dealership or Pickup & Delivery Manager, and any
     * other label does nothing.
     */
    public void showAvailableCallingOptions() {
        if (dealerAssociateLiteMobileDb.getTextNumber() != null) {
            if (!dealerAssociateLiteMobileDb.getTextNumber().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.pdo_callLabel));
                builder.setItems(availableCallOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedOption = availableCallOptions[which].toString();
                        switch (selectedOption) {
                            case "Customer":
                                callCustomer();
                                break;
                            case "Dealership":
                                callAdvisor();
                                break;
                            case "Pickup & Delivery Manager":
                                callPdmManager();
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Toast.makeText(this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the customer's phone numbers and asks the server to connect the associate's number
     * with the one picked. The two arrays hold the same numbers, one for display and one for the
     * request.
     */
    public void callCustomer() {
        List<CharSequence> phoneNumberList = new ArrayList<>();
        List<CharSequence> phoneNumberBaackup = new ArrayList<>();
        List<Phone> phoneList = matchingCustomer.getCustomer().getPhone();

        for (Phone phone : phoneList) {
            String formattedPhoneNumber = phone.getPhoneNumber();
            phoneNumberList.add(formattedPhoneNumber);
            phoneNumberBaackup.add(phone.getPhoneNumber());
        }
        custPhoneNumbers = phoneNumberList.toArray(new CharSequence[phoneNumberList.size()]);
        backupCustPhoneList = phoneNumberBaackup.toArray(new CharSequence[phoneNumberBaackup.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
        builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                placeCallToCustomer(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb), String.valueOf(backupCustPhoneList[which]));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Formats a number of at least 12 characters by dropping the first two and grouping the next
     * ten; for example +15551234567 becomes (555) 123-4567. Shorter input throws
     * StringIndexOutOfBoundsException.
     */
    public String formatPhoneNumber(String phoneNumber) {
        return "(" + phoneNumber.substring(2, 5) + ") " + phoneNumber.substring(5, 8) + "-" + phoneNumber.substring(8, 12);
    }

    /**
     * Asks the server to set up a call between the associate's number and the customer's; on
     * success the user is told to expect a call on advisorNumber.
     */
    public void placeCallToCustomer(final String advisorNumber, final String customerNumber) {
        pickupDropOffCallInput = new PickupDeliveryCallRequest();
        pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);
        pickupDropOffCallInput.setAdvisorNumber(advisorNumber);
        pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToCustomerV3(pickupDropOffCallInput);
        call.enqueue(new Callback<PickupDeliveryCallResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryCallResponse> call,
                                   Response<PickupDeliveryCallResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    String toastMessage = "You will receive a call on the number " + advisorNumber + ", shortly.";
                    Toast.makeText(PdoTripDetailsV3.this, toastMessage, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Calls the person who assigned the trip. With no cached list it loads one and comes back here
     * through the callPdm type. A match without a phone number shows a message; no match only
     * hides the progress bar.
     */
    public void callPdmManager(){
        if(advisorListAvailable){
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            for(DealerAssociateLiteExtended daLite : dealerAssociateLiteExtended){
                if(pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(daLite.getDealerAssociateUUID())){
                    if (daLite.getPhoneNumber() != null) {
                        if (!daLite.getPhoneNumber().isEmpty()) {
                            placeCallToPdm(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb),daLite.getPhoneNumber());
                        } else {
                            Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            //If manager not found in available DA lite list
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        }else {
            getAdvisorLiteList(false,"callPdm");
        }
    }

    /**
     * Use to call Service Advisor
     */
    public void callAdvisor(){


        // Same flow as callPdmManager for the service advisor, using the callAdv type when the
        // list has to be loaded first.
        if (advisorListAvailable) {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            for(DealerAssociateLiteExtended assoc: dealerAssociateLiteExtended){
                if(pdoEvent.getServiceAdvisorUUID().equalsIgnoreCase(assoc.getDealerAssociateUUID())){
                    if(assoc.getPhoneNumber() != null){
                        if(!assoc.getPhoneNumber().isEmpty()){
                            placeCallToAdvisor(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb),assoc.getPhoneNumber());
                            return;
                        }
                        else{
                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            return;
                        }
                    } else{
                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        } else {
            getAdvisorLiteList(false, "callAdv");
        }


    }


    /**
     * The advisor's UUID goes in the customer field, and the event UUID travels with the request.
     */
    public void placeCallToAdvisor(String advNumber, String custNumber){
        pickupDropOffCallInput = new PickupDeliveryCallRequest();
        pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getServiceAdvisorUUID());
        pickupDropOffCallInput.setCustomerNumber(custNumber);
        pickupDropOffCallInput.setAdvisorNumber(advNumber);

        pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

        Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToAdvisorV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<PickupDeliveryCallResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (response.code() == 200 ) {
                    String status = "You will receive a call on the number "+advNumber+", shortly.";
                    Toast.makeText(PdoTripDetailsV3.this, status, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);


            }

        });


    }



    /**
     * Same request as placeCallToAdvisor, with the assigner's UUID in the customer field and the
     * manager endpoint.
     */
    public void placeCallToPdm(String advNumber, String custNumber){
        pickupDropOffCallInput = new PickupDeliveryCallRequest();
        pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
        pickupDropOffCallInput.setCustomerNumber(custNumber);
        pickupDropOffCallInput.setAdvisorNumber(advNumber);

        pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

        Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToPdmV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<PickupDeliveryCallResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (response.code() == 200 ) {
                    String status = "You will receive a call on the number "+advNumber+", shortly.";
                    Toast.makeText(PdoTripDetailsV3.this, status, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);


          }

            });


    }

    /**
     * Fetches a loaner by UUID and keeps its first match as a Vehicle for inspections. Type loaner
     * fills selectedLoanerVehicle and swapLoaner fills swappedLoanerVehicle, ignoring case; other
     * types and any error leave both unchanged.
     */
    public void getLoanerVehicle(final String uuid, final String type){
        GetLoanerByUUIDRequest loanerUUIDReq = new GetLoanerByUUIDRequest();
        loanerUUIDReq.setUuid(uuid);
        loanerUUIDReq.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        Call<LoanerVehicleListResponse> call = vehiclePickUpDropOffService.getLoanerVehicleV3(loanerUUIDReq);
        call.enqueue(new retrofit2.Callback<LoanerVehicleListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehicleListResponse> call, Response<LoanerVehicleListResponse> response) {
                if(response.code() == 200 && response.body() != null && response.body().getLoanerList() != null && !response.body().getLoanerList().isEmpty()){
                    Vehicle v = new Vehicle();

                    v.setEstimatedMileage(response.body().getLoanerList().get(0).getLatestMileage());
                    v.setVehicleMake(response.body().getLoanerList().get(0).getMake());
                    v.setVehicleModel(response.body().getLoanerList().get(0).getModel());
                    v.setVehicleYear(response.body().getLoanerList().get(0).getYear());
                    v.setVin(response.body().getLoanerList().get(0).getVin());
                    if(type.equalsIgnoreCase("loaner"))
                        selectedLoanerVehicle = v;
                    else if(type.equalsIgnoreCase("swapLoaner"))
                        swappedLoanerVehicle = v;
                }
            }


            @Override
            public void onFailure(Call<LoanerVehicleListResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Used to Customize Date object according to requirement
     *
     * @param date - Date object to be formatted accordingly
     * @param type - type of formatting (e.g. Date or Time)
     * @return - the formatted time or day of month
     */
    public static String getCustomPdoTime(Date date, String type) {
        // Type time gives the hh:mma pattern with a trailing space, for example 09:30AM and a
        // space; any other type gives a space and the two-digit day, for example a space and 05.
        // Callers put the month between them.
        return type.equalsIgnoreCase("time") ? new SimpleDateFormat("hh:mma ", Locale.getDefault()).format(date) : new SimpleDateFormat(" dd", Locale.getDefault()).format(date);
    }

    /**
     * Shows the rows that belong to the given ride type
     *
     * @param rideType
     * @return - display text for the ride type
     */
    public String renderRideTypeText(String rideType){
        // Each known ride type sets the rows that apply to it; an unknown type gets the generic
        // label and leaves the rows as laid out.
        switch (rideType){
            // Customer rides have no customer vehicle, second driver, swap or licence row and no
            // linked trips, so the no-trip message shows and tab 1 is refused.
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
            // Vehicle pickups and dropoffs show the customer vehicle, the second driver and the
            // licence and insurance rows.
            case "PICKUP_VEHICLE":
                loanerSwapRow.setVisibility(View.GONE);
                customerVehicleRow.setVisibility(View.VISIBLE);
                driver2Row.setVisibility(View.VISIBLE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                hideMiscRows();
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
                return "Dropoff Vehicle";

            // A loaner swap uses the two swap slots instead of the single loaner row, and the
            // loaner-required box is disabled.
            case "LOANER_SWAP":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerSwapRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.GONE);
                loanerReqChkBox.setEnabled(false);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                hideMiscRows();
                return "Loaner Swap";

            // Miscellaneous trips show their custom fields; without a customer there is no loaner
            // requirement and no advisor row.
            case "MISCELLANEOUS":
                customerVehicleRow.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);

                getMiscCustomValues();
                if(pdoEvent.getCustomerUUID() == null) {
                    loanerReqChkBox.setEnabled(false);
                    serviceAdvisorRow.setVisibility(View.GONE);
                }
                return "Miscellaneous";
            default: return getResources().getString(R.string.pdo_rideType);
        }
    }

    /**
     * Copies the event's optional fields into the rows, in the map's iteration order, and into a
     * new map for editing. The rows and arrays have four slots, so the event is expected to carry
     * at most four fields. A null value shows and is stored as an empty string.
     */
    public void getMiscCustomValues(){
        if(pdoEvent.getOptionalFields() != null) {
            optionalFields = new HashMap<>();
            if (pdoEvent.getOptionalFields().size() > 0) {
                int ind = 0;
                for (String key : pdoEvent.getOptionalFields().keySet()) {
                    miscText[ind].setText(key + ": " + (pdoEvent.getOptionalFields().get(key) != null ? pdoEvent.getOptionalFields().get(key) : ""));
                    miscRow[ind].setVisibility(View.VISIBLE);
                    miscValues[ind] = key;
                    miscCustomValues[ind] = pdoEvent.getOptionalFields().get(key) != null ? pdoEvent.getOptionalFields().get(key) : "";
                    optionalFields.put(miscValues[ind], miscCustomValues[ind]);
                    ind++;
                }
            }
        }
    }

    /**
     * Hides all four custom rows; only miscellaneous trips show them again.
     */
    public void hideMiscRows(){
        miscRow[0].setVisibility(View.GONE);
        miscRow[1].setVisibility(View.GONE);
        miscRow[2].setVisibility(View.GONE);
        miscRow[3].setVisibility(View.GONE);
    }

    /**
     * Fetches the current state of the trip and deletes it if it may be cancelled
     *
     */
    public void checkDeleteStatus(){
        // Uses the fetchEvent endpoint and its status field. ASSIGNED trips may be deleted only by
        // the assigner, the advisor or either driver; UNASSIGNED ones by anyone who passed the
        // access check; COMPLETED ones by nobody; any other status is refused as in progress.
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffEventsResponse> call = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if(response.code() == 200 && !response.body().getEventList().isEmpty()) {
                    if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED")) {
                        PickUpDropOffEvent event = response.body().getEventList().get(0);
                        String uuid = dealerAssociateLiteMobileDb.getUuid();
                        String creatorUUID = (event.getAssignedByDealerAssociateUUID() != null ? event.getAssignedByDealerAssociateUUID() : "");
                        String advisorUUID = (event.getmServiceAdvisorUUID() != null ? event.getmServiceAdvisorUUID() : "");
                        String driver1UUID = (event.getDealerAssociateUUID() != null ? event.getDealerAssociateUUID() : "");
                        String driver2UUID = (event.getmSecondaryDriverUUID() != null ? event.getmSecondaryDriverUUID() : "");


                        if ((creatorUUID.equalsIgnoreCase(uuid))  ||  (advisorUUID.equalsIgnoreCase(uuid)) || (driver1UUID.equalsIgnoreCase(uuid)) || (driver2UUID.equalsIgnoreCase(uuid))){
                            deleteTrip();
                        } else {
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")){
                        deleteTrip();
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripCompletedCanNotCancel, Toast.LENGTH_SHORT).show();
                    } else{
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_TripProgressCancelError, Toast.LENGTH_SHORT).show();
                    }

                } else{
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Sends a one-trip multi-delete request with only the associate's own department UUID. Success
     * with a true status closes the screen; a false status only hides the progress bar.
     */
    public void deleteTrip(){
        if(Utils.isNetworkAvailable(this)){
            if(checkCreateTripAccess()){
                DeletePickupDeliveryTripRequest deletePickupDeliveryRequest = new DeletePickupDeliveryTripRequest();
                deletePickupDeliveryRequest.setTripUUUID(pdoEvent.getEventUUID());
                DeleteMulitplePickupDeliveryTripRequest deleteMulitplePickupDeliveryRequest = new DeleteMulitplePickupDeliveryTripRequest();
                List<DeletePickupDeliveryTripRequest> deletePickupDeliveryRequestsList = new ArrayList<>();
                deletePickupDeliveryRequestsList.add(deletePickupDeliveryRequest);
                deleteMulitplePickupDeliveryRequest.setDeletePickupDeliveryTripRequests(deletePickupDeliveryRequestsList);
                List<String> departmentUUIDList = new ArrayList<>();
                departmentUUIDList.add(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                deleteMulitplePickupDeliveryRequest.setDealerDepartmentUUIDList(departmentUUIDList);
                vehiclePickUpDropOffService.deleteTripV3(deleteMulitplePickupDeliveryRequest)
                        .enqueue(new retrofit2.Callback<DeleteTripResponse>() {
                            @Override
                            public void onResponse(Call<DeleteTripResponse> call, Response<DeleteTripResponse> response) {
                                if(response.code() == 200){
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    boolean tripCancelStatus = response.body().getStatus();
                                    if(tripCancelStatus){
                                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_cancelEvent, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }else{
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DeleteTripResponse> call, Throwable t) {
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                Timber.i(t);

                            }
                        });
            }else{
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(this,R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Joins first and last name with a space, skipping empty parts; for example Ann and Lee give
     * Ann Lee, and only Lee gives Lee. Both null give the no-customer label, and both empty give
     * an empty string.
     */
    public String getCustomerName(){
        String customerName = (pdoEvent.getCustomerFirstName() != null ? (pdoEvent.getCustomerFirstName().isEmpty() ? "" : pdoEvent.getCustomerFirstName()+" ") : "");
        customerName = (pdoEvent.getCustomerLastName() != null ? customerName+(pdoEvent.getCustomerLastName().isEmpty() ? "" : pdoEvent.getCustomerLastName()) : customerName);
        if(pdoEvent.getCustomerFirstName() == null && pdoEvent.getCustomerLastName() == null)
            customerName = getResources().getString(R.string.pdo_noCustomerLabel);
        return customerName;
    }


    /**
     * Runs once the location client connects and checks whether the device settings allow
     * high-accuracy location. Success goes straight to moveToNavigation, a resolvable setting
     * opens the system dialog, and an unresolvable one shows a message.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        // The 30 second and 5 second intervals only shape the settings check; no location updates
        // are requested here.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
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
                            // answers the settings dialog. The answer arrives in onActivityResult.
                            status.startResolutionForResult(PdoTripDetailsV3.this, REQUEST_LOCATION);
                        }
                        catch ( IntentSender.SendIntentException e )
                        {
                            Timber.i(e);
                        }
                        break;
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
         * Looks up the message thread and opens the internal notes screen. The customer id
         * argument is handed on unchanged, and null goes as the first value of the lookup.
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

        protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long departmentID, Long dealerID) {
            // Replaces the app session with one built from this associate and clears the saved
            // session preferences, so the messaging screen runs as the associate of this trip's
            // dealer.
            Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);
            Utils.saveSharedPreference(getString(R.string.session_id), "", this);
            Utils.saveSharedPreference("sessionJSON", "", this);
            MyApplication.get(this).setSession(session);

            ThreadViewData threadViewData = new ThreadViewData();
            // The customer id stays null; the customer reaches the messaging screen as custUUID
            // instead.
            threadViewData.setCustomerID(null);


            threadViewData.setDealerDepartmentID(departmentID);
            threadViewData.setDealerID(dealerID);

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
            intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
            intent.putExtra("onlyInternalText", true);
            intent.putExtra("pdoEvent",pdoEvent);
            intent.putExtra("pdoV3",true);
            startActivity(intent);

            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            floatingMenu.close(true);
            fabWhiteBackground.setVisibility(View.GONE);
        }

    /**
     * Copies the event field by field into a new backup. A field not copied here keeps the default
     * of a new PickupDeliveryTripEvent in the backup, so a field added to the event needs a line
     * here for its saved value to be compared.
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
     * With permission already granted, replaces any previous client and connects it, which leads
     * to onConnected; otherwise asks for it and continues in onRequestPermissionsResult. The
     * progress bar is hidden either way.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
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
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

        }
    }

    /**
     * Asks for confirmation, then opens the map view in the mode matching the leg states, outbound
     * first. Only ASSIGNED logs a START action before opening; the other states open the map
     * directly. The map view gets the backup, so unsaved edits do not travel with it.
     */
    public void moveToNavigation() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        dialogBuilder.setMessage(getResources().getString(R.string.pdo_startMiscTrip));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(OutBoundLegStatus.equalsIgnoreCase("ASSIGNED"))
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    PickupDeliveryAction pickupDeliveryAction = new PickupDeliveryAction();
                    pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                    pickupDeliveryAction.setDriverUUID(dealerAssociateLiteMobileDb.getUuid());
                    // The START action carries the time now, the saved origin coordinates and the
                    // sub trip UUID found by validateLocation.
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

                            // Status 208 is accepted like 200; the backup then reports
                            // READY_TO_DRIVE to the map view.
                            if(response.code()==200||response.code()==208) {
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(PdoTripDetailsV3.this, PdoMapViewV3.class);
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
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

	/**
	 * Handles every result returned to this screen, chosen by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
			if (resultCode == RESULT_OK) {
				// A place whose name contains a degree sign shows its address instead of its name.
				Place place = PlacePicker.getPlace(this, data);
					pdoEvent.setOriginLocationLat(place.getLatLng().latitude);
					pdoEvent.setOriginLocationLon(place.getLatLng().longitude);
					pdoEvent.setOriginAddress(String.valueOf(place.getAddress()));
					originText.setTypeface(null, Typeface.NORMAL);
					if(String.valueOf(place.getName()).contains("\u00b0")){
						originText.setText(place.getAddress());
					}else{
						originText.setText(place.getName());
					}
					originSelected = true;
					// A picked place works out the leave-by time again. The progress bar is hidden
					// below even when the picker was cancelled.
					checkMustLeaveByStatus();
					checkStartBtnState();
			}
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
		} else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
			if (resultCode == RESULT_OK) {
				Place place = PlacePicker.getPlace(this, data);
				pdoEvent.setDestLocationLat(place.getLatLng().latitude);
				pdoEvent.setDestLocationLon(place.getLatLng().longitude);
				pdoEvent.setDestinationAddress(String.valueOf(place.getAddress()));
				destinationText.setTypeface(null, Typeface.NORMAL);
				if(String.valueOf(place.getName()).contains("\u00b0")){
					destinationText.setText(place.getAddress());
				}else{
					destinationText.setText(place.getName());
				}
				destinationSelected = true;
				checkMustLeaveByStatus();
				checkStartBtnState();
			}
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
		} else if (requestCode == ADD_CUST_VEHICLE_REQ) {
			if (resultCode == RESULT_OK) {
				// The add-vehicle screen returns either a searched configuration with only year,
				// make and model, or a full scanned Vehicle. Either way the vehicle joins the
				// customer's list, so the next vehicle dialog includes it.
				if (data.getBooleanExtra("searchVehicle", false)) {
					VehicleConfig vehicleConfig = (VehicleConfig) data.getSerializableExtra("vehicleConfig");
					Vehicle vehicle = new Vehicle();
					vehicle.setVehicleYear(vehicleConfig.getYear());
					vehicle.setVehicleMake(vehicleConfig.getMake());
					vehicle.setVehicleModel(vehicleConfig.getModel());
					if (matchingCustomer.getVehicles() == null)
						matchingCustomer.setVehicles(new ArrayList<Vehicle>());
					matchingCustomer.getVehicles().add(vehicle);
					String customerVehicle = vehicle.getVehicleYear() + " " + vehicle.getVehicleMake() + " " +
							vehicle.getVehicleModel();
					customerVehicleText.setText(customerVehicle);
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
					selectedCustomerVehicle = vehicle;
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					checkStartBtnState();
				} else {
					Vehicle chosenVehicle = (Vehicle) data.getSerializableExtra("vehicleIdentifiers");
					if (matchingCustomer.getVehicles() == null)
						matchingCustomer.setVehicles(new ArrayList<Vehicle>());
					matchingCustomer.getVehicles().add(chosenVehicle);
					String customerVehicle = chosenVehicle.getVehicleYear() + " " + chosenVehicle.getVehicleMake() + " " +
							chosenVehicle.getVehicleModel();
					customerVehicleText.setText(customerVehicle);
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
					selectedCustomerVehicle = chosenVehicle;
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					checkStartBtnState();
				}

			}
		} else if (requestCode == SEARCH_LOANER_REQ) {
			if (resultCode == RESULT_OK) {
				// noLoanerSelected clears the slot named by loanerType together with its event
				// fields.
				if (data.getBooleanExtra("noLoanerSelected",false)) {
					if(loanerType == LOANER_REQ) {
						loanerSelected = false;
						loanerReqChkBox.setChecked(false);
						loanerRequired = false;
						loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
						loanerVehicleText.setTypeface(null, Typeface.ITALIC);
						pdoEvent.setLoanerModel(null);
						pdoEvent.setLoanerVehicleUuid(null);
						pdoEvent.setLoanerDescription(null);
						selectedLoanerVehicle = null;
						checkStartBtnState();
					} else if (loanerType == LOANER_SWAP1_REQ) {
						loanerSwap1Selected = false;
						pdoEvent.setLoanerModel(null);
						pdoEvent.setLoanerVehicleUuid(null);
						pdoEvent.setLoanerDescription(null);
						loanerSwapTextView1.setText(getResources().getString(R.string.pdo_LoanerVehicle));
						loanerSwapTextView1.setTypeface(null,Typeface.ITALIC);
						selectedLoanerVehicle = null;
						checkStartBtnState();
					} else if (loanerType == LOANER_SWAP2_REQ) {
						loanerSwap2Selected = false;
						loanerSwapTextView2.setText(getResources().getString(R.string.pdo_LoanerSwapVeh));
						loanerSwapTextView2.setTypeface(null,Typeface.ITALIC);
						pdoEvent.setSwappedLoanerDescription(null);
						pdoEvent.setSwappedLoanerVehicleUuid(null);
						swappedLoanerVehicle = null;
						checkStartBtnState();
					}

				} else {
					// Event fields are filled only when the loaner has a model, and its UUID is
					// that of the first dealer vehicle of that model. The label comes from the
					// loaner extra.
					String loaner = data.getStringExtra("loaner");
					loanerVehicleResponse =
							(LoanerVehicleModel) data.getSerializableExtra("loanerVehicle");
					if (loanerType == LOANER_REQ) {
						loanerSelected = true;
						selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
						if (loanerVehicleResponse.getModel() != null) {
							pdoEvent.setLoanerModel(
									loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
							pdoEvent.setLoanerVehicleUuid(
									loanerVehicleResponse.getDealerLoanerVehicleList().get(0).getUuid());
							String loanerDesc = loanerVehicleResponse.getYear() + " " +
									loanerVehicleResponse.getMake() + " " + loanerVehicleResponse.getModel();
							pdoEvent.setLoanerDescription(loanerDesc);
							checkStartBtnState();
						}
						loanerVehicleText.setText(loaner);
						loanerVehicleText.setTypeface(null, Typeface.NORMAL);
					} else if (loanerType == LOANER_SWAP1_REQ) {
						loanerSwap1Selected = true;
						selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
						loanerSwapTextView1.setText(loaner);
						loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
						if (loanerVehicleResponse.getModel() != null) {
							pdoEvent.setLoanerModel(
									loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
							pdoEvent.setLoanerVehicleUuid(
									loanerVehicleResponse.getDealerLoanerVehicleList().get(0).getUuid());
							String loanerDesc = loanerVehicleResponse.getYear() + " " +
									loanerVehicleResponse.getMake() + " " + loanerVehicleResponse.getModel();
							pdoEvent.setLoanerDescription(loanerDesc);
							checkStartBtnState();
						}
					} else if (loanerType == LOANER_SWAP2_REQ) {
						// The second swap loaner is refused when its label equals the first slot's
						// text.
						if (loaner.equalsIgnoreCase(loanerSwapTextView1.getText().toString())) {
							Toast.makeText(this, R.string.pdo_loanerSwapSame, Toast.LENGTH_SHORT).show();
							return;
						}
						loanerSwap2Selected = true;
						swappedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
						loanerSwapTextView2.setTypeface(null,Typeface.NORMAL);
						loanerSwapTextView2.setText(loaner);
						if (loanerVehicleResponse.getModel() != null) {
							pdoEvent.setSwappedLoanerVehicleUuid(
									loanerVehicleResponse.getDealerLoanerVehicleList().get(0).getUuid());
							String loanerDesc = loanerVehicleResponse.getYear() + " " +
									loanerVehicleResponse.getMake() + " " + loanerVehicleResponse.getModel();
							pdoEvent.setSwappedLoanerDescription(loanerDesc);
							checkStartBtnState();
						}
					}
				}
			}
		} else if (requestCode == CUST_VEH_INSPECTION_REQ) {
			if (resultCode == RESULT_OK) {
				// A server inspection id goes onto the event, and a null id becomes empty so that
				// no report matches it.
				custInspectionUUID = data.getStringExtra("inspectionUUID");
				Vehicle chosenVehicle = (Vehicle) data.getSerializableExtra("vehicle");

				if (custInspectionUUID == null) {
					custInspectionUUID = "";
				} else if (!custInspectionUUID.startsWith("offlineInspection_")) {
					pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
				} else {
					// offline inspection: remember it so it can be synced later
					Box pdoSyncDbBox = MyApplication.get(PdoTripDetailsV3.this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb pdoSyncDb = new PdoSyncDb();
					pdoSyncDb.setInspectLoaner(false);
					pdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					pdoSyncDb.setOfflineInspectionID(custInspectionUUID);
					pdoSyncDbBox.put(pdoSyncDb);
				}
				// A vehicle returned by the inspection replaces the selected customer vehicle.
				if (chosenVehicle != null) {
					selectedCustomerVehicle = chosenVehicle;
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					customerVehicleText.setText(
							(pdoEvent.getVehicleIdentifiers().getVehicleYear() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVehicleYear() + " ")
									+ (pdoEvent.getVehicleIdentifiers().getVehicleMake() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVehicleMake() + " ")
									+ (pdoEvent.getVehicleIdentifiers().getVehicleModel() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVehicleModel())
									+ (pdoEvent.getVehicleIdentifiers().getVin() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVin())
					);
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
				}
				checkStartBtnState();

			} else {
				Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == LOANER_VEH_INSPECTION_REQ) {
			if (resultCode == RESULT_OK) {
				// Same handling as the customer inspection, writing the loaner inspection field of
				// the event.
				loanerInspectionUUID = data.getStringExtra("inspectionUUID");
				if (loanerInspectionUUID == null) {
					loanerInspectionUUID = "";
				} else if (!loanerInspectionUUID.startsWith("offlineInspection_")) {
					pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
				} else {
					// offline inspection: remember it so it can be synced later
					Box pdoSyncDbBox = MyApplication.get(PdoTripDetailsV3.this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb pdoSyncDb = new PdoSyncDb();
					pdoSyncDb.setInspectLoaner(true);
					pdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					pdoSyncDb.setOfflineInspectionID(loanerInspectionUUID);
					pdoSyncDbBox.put(pdoSyncDb);
				}
				checkStartBtnState();
			} else {
				Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == REQUEST_LOCATION) {
			// result of the location settings request
			switch (resultCode) {
				// OK in the location settings dialog continues to the navigation confirmation;
				// cancelling only shows a message.
				case Activity.RESULT_OK: {
					moveToNavigation();
					break;
				}
				case Activity.RESULT_CANCELED: {
					Toast.makeText(this, "Location service disabled.", Toast.LENGTH_LONG).show();
					break;
				}
				default: {
					break;
				}
			}
		}
	}

	/**
	 * Copies VIN, year, model, make and latest mileage of a loaner into a Vehicle, keeping nulls
	 * as null.
	 */
	public Vehicle prepareVehicle(LoanerVehicleModel loanerResponse) {
		Vehicle loanerVehicle = new Vehicle();
		loanerVehicle.setVin(loanerResponse.getVin() != null ? loanerResponse.getVin() : null);
		loanerVehicle.setVehicleYear(loanerResponse.getYear() != null ? loanerResponse.getYear() : null);
		loanerVehicle.setVehicleModel(loanerResponse.getModel() != null ? loanerResponse.getModel() : null);
		loanerVehicle.setVehicleMake(loanerResponse.getMake() != null ? loanerResponse.getMake() : null);
		loanerVehicle.setEstimatedMileage(
				loanerResponse.getLatestMileage() != null ? loanerResponse.getLatestMileage() : null);
		return loanerVehicle;
	}

	/**
	 * Builds the signature folder path under external storage and creates it when missing; a
	 * failed mkdirs is not reported, and the later file write would then end in its error message.
	 */
	private void createSignatureFolder() {
		mImageFolder = new File(Environment.getExternalStorageDirectory().getPath() +
				File.separator + "Pictures" + File.separator + "mK Inspection" + File.separator + "Pictures" + File.separator);
		if (!mImageFolder.exists()) mImageFolder.mkdirs();
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	/**
	 * Continues the two flows that waited on a permission: a location grant builds and connects
	 * the client as getLocationPermission does, and a storage grant opens the signature pad.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mLocationPermissionGranted = true;
					if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
					mGoogleApiClient = new GoogleApiClient.Builder(this)
							.addApi(LocationServices.API)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.build();
					mGoogleApiClient.connect();
				} else {
					mLocationPermissionGranted = false;
					Toast.makeText(this,
							getResources().getString(R.string.pdo_signaturePermissionDenied),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case PERMISSION_WRITE_STORAGE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					signatureParent.setVisibility(View.VISIBLE);
					toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
					callCustomerBtn.setVisibility(View.GONE);
					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);
				} else {
					Toast.makeText(this, getResources().getString(R.string.pdo_signaturePermissionDenied),
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * Stops the Volley queue so queued geocode and directions requests are not dispatched after
	 * the screen is gone, and disconnects the location client.
	 */
	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}

	/**
	 * Fetches the payment report only for the primary or secondary driver whose own part is
	 * complete; the primary check wins when the user is both.
	 */
	private void  processPaymentReport()
	{
		String secondaryDriverUUID="";
		String primaryDriverUUID="";
		if(pdoEvent.getSecondaryDriverUUID()!=null){
			if (!pdoEvent.getSecondaryDriverUUID().isEmpty()) {
				secondaryDriverUUID = pdoEvent.getSecondaryDriverUUID();
			}
		}
		if(pdoEvent.getPrimaryDriverUUID()!=null){
			if (!pdoEvent.getPrimaryDriverUUID().isEmpty()) {
				primaryDriverUUID = pdoEvent.getPrimaryDriverUUID();
			}
		}
		if(primaryDriverUUID.equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
			if(pdoEvent.getTripCompleteStatus(primaryDriverUUID)){
				fetchPaymentReport();
			}
		}else if(secondaryDriverUUID.equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
			if(pdoEvent.getTripCompleteStatus(secondaryDriverUUID)){
				fetchPaymentReport();
			}
		}
	}

	/**
	 * Shows the total with a $ prefix or --, and miles and minutes or N.A. The separator sign
	 * shows only when both miles and minutes are known; for example 12.5 and 30 show 12.5 miles
	 * and 30 mins.
	 */
	private void  fetchPaymentReport()
	{
		pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

		PickupDeliveryTripReportRequest pickupDeliveryTripRequest = new PickupDeliveryTripReportRequest();
		pickupDeliveryTripRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
		pickupDeliveryTripRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

		vehiclePickUpDropOffService.getPickupDeliveryPaymentReportV3(dealerAssociateLiteMobileDb.getUuid(), pdoEvent.getEventUUID(), pickupDeliveryTripRequest).enqueue(new Callback<PickupDeliveryReportResponse>() {
			@Override
			public void onResponse(Call<PickupDeliveryReportResponse> call, Response<PickupDeliveryReportResponse> response) {
				if (response.code() == 200) {
					if(response!=null&&response.body()!=null){
						paymentAmount.setText((response.body().getTotalAmount() != null ? "$ " + response.body().getTotalAmount() : "--"));
						reportMiles.setText(response.body().getDistanceTravelled() != null ? String.valueOf(response.body().getDistanceTravelled()+" miles") : "N.A.");
						reportMins.setText(response.body().getTotalTime() != null ? String.valueOf(response.body().getTotalTime()+" mins") : "N.A.");
						if(reportMiles.getText().toString().equalsIgnoreCase("N.A.") || reportMins.getText().toString().equalsIgnoreCase("N.A.")){
							special_sign.setVisibility(View.GONE);
						}else{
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

}
