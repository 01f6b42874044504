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

public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private Long dealerID;
	private Long departmentID;
	private Long leaveTimeMills;
	private PickupDeliveryTripEvent pdoEvent;
	private PickupDeliveryTripEvent pdoEventBackup;
	private PickupDeliveryCallRequest pickupDropOffCallInput;
	private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
	private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
	private List<DealerAssociateLiteExtended> driver1backupList;
	private List<DriverUser> driver1NewBackupList;
	private List<DriverUser> driver2newBackupList;
	private List<DriverUser> driverList;
	private List<DealerAssociateLiteExtended> driver2BackupList;
	private List<DealerAssociateLiteExtended> serviceAdvBackupList;
	private LoanerVehicleModel loanerVehicleResponse;
	private MatchingCustomer matchingCustomer;
	private List<SubTripLight> subTripLights;
	private Vehicle selectedCustomerVehicle = null;
	private Vehicle selectedLoanerVehicle = null;
	private Vehicle swappedLoanerVehicle = null;


	private CharSequence custPhoneNumbers[],backupCustPhoneList[],custvehicles[],customerAddress[];
	private CharSequence driver1[],driver2[],loanerInspectionType[],serviceAdvisorList[];
	private CharSequence inspectionType[],availableCallOptions[];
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
	 * These four parallel arrays share an index. A fifth misc field would need all four resized
	 * and wired in assignViews.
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
	private int loanerType;
	
	private String custInspectionUUID = "";
	private String loanerInspectionUUID = "";
	
	private String primaryDriverName;
	private String secondaryDriverName;
	/**
	 * Index 0 is January, matching the zero-based Calendar.MONTH value, so a month number can
	 * index this array directly.
	 */
	private String[] month={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	private String[] miscCustomValues = new String[4];
	
	/**
	 * Each request code here and below is distinct, so a returning result maps to exactly one
	 * picker or inspection screen.
	 */
	private int PLACE_PICKER_REQUEST_ORIGIN = 1,PLACE_PICKER_REQUEST_DEST = 2;
	private int ADD_CUST_VEHICLE_REQ = 7,LOANER_REQ = 4, SEARCH_LOANER_REQ = 3, LOANER_SWAP1_REQ = 5, LOANER_SWAP2_REQ = 6;
	private int CUST_VEH_INSPECTION_REQ = 8,LOANER_VEH_INSPECTION_REQ = 9;
	/**
	 * bufferTime starts at 0 and holds the option value times 60 once getBufferTime has run.
	 */
	private int customMiscCounter,bufferTime = 0;
	private int travelTime,minutesDay,hourDay;
	private Long custInspectionID,loanerInspectionID;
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
	 * These boxed flags start false so that unboxing them in a condition does not throw before
	 * they are first set.
	 */
	private Boolean loanerInspectionPresent = false,custInspectionPresent = false;
	private Boolean hasInternalMessaging = false,updateEvent = false,firstCall = true;
	private Boolean loanerSelected = false,loanerRequired = false, loanerSwap1Selected = false, loanerSwap2Selected = false;
	private Boolean advisorListAvailable = false;
	private Boolean driver2Selected = false, skipCustomer = false;
	private Boolean startLinkedTrip = false;
	private Boolean subTripOpened = false, driver1Hidden = false;
	private Boolean driver2Hidden = false, linkedStartBtnAvailable = false;
	private Boolean mLocationPermissionGranted = false,driverListAvailable = false;
	private Boolean dateTimeSelected = false, originSelected = false, destinationSelected = false;
	
	private boolean timeUpdated = false, editAllowed = false, editFloatItems = false;
    private LinkedTripsListAdapter linkedTripsListAdapter;
    private GoogleApiClient mGoogleApiClient;
    private PendingResult<LocationSettingsResult> result;
    private File mImageFolder;
    private File imageFile;
    private String mImageFileName;
    private LocationRequest mLocationRequest;
    private Calendar cal,date; 
    /**
     * These codes must differ from each other and from the picker codes above, or two results
     * would be handled alike.
     */
    private static final int REQUEST_LOCATION = 199;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION  = 10;
    private static final int PERMISSION_WRITE_STORAGE = 20;
    private String subTripUUID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdo_trip_details_v3);
		setSupportActionBar((Toolbar) findViewById(R.id.pdo_trip_details_toolbar));
		// The bar is never null here because setSupportActionBar has just installed the toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The built-in title is blanked because the customer name goes into the custom toolbar
		// TextView instead.
		getSupportActionBar().setTitle("");
		toolBarTitle = (TextView) findViewById(R.id.pdo_toolbar_title);

		pdoEvent = (PickupDeliveryTripEvent) getIntent().getSerializableExtra("eventDetails");
		// This only logs the incoming event as JSON; a serialization failure is printed and the
		// screen still opens.
		try {
			Log.i("original data is", new ObjectMapper().writeValueAsString(pdoEvent));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}


		if(pdoEvent.getTripStatus()==null){
			finish();
		}
		// The copy is taken right after the event is read from the intent, before any view or edit
		// can touch it.
		clonePdoEvent();
		
		toolBarTitle.setText(getCustomerName());
		// Field injection fills the @Inject services only at this call, so it must stay ahead of
		// the fetch calls below.
		MyApplication.get(this).getAppComponent().inject(this);

		// default to the first accessible dealer associate, prefer the one of the event's dealer
		dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getPickupDeliveryAcessDAList().get(0);
		// The first accessible dealer associate is read with get(0), so that list must hold at
		// least one entry or this throws.
		if (PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()) != null) {
			dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID());
		}

		// Both relations must resolve to a target, since the ids are read from them with no null
		// check.
		dealerID = dealerAssociateLiteMobileDb.dealer.getTarget().getmId();
		departmentID = dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId();
		// Views are looked up first because the render, listener and visibility steps that follow
		// write into them.
		assignViews();
		renderDetails();
		setBtnClickListners();
		handleEditVisibility();
		assignEditClickListners();
		createSignatureFolder();
		fetchCustomer();
		getDriverList(true, "all");
		getAdvisorLiteList(true, "all");
		getBufferTime();
		// The payment report is only loaded when the chosen dealer associate holds the trip report
		// authority.
		if(isPaymentReportEnabled()){
			processPaymentReport();
		}
	}

	/**
	 * This is true only when the authority list of the dealer associate picked in onCreate
	 * contains the trip report key.
	 */
	private boolean isPaymentReportEnabled(){
		if(PickupDeliveryV3Utils.hasAuthority("pickupdelivery.dealerapp.trip.report",dealerAssociateLiteMobileDb.authorities))
			return true;
		return false;
	}

	/**
	 * This reads the start-time buffer dealer setup option of the chosen dealer and multiplies it
	 * by 60.
	 */
	public void getBufferTime(){
		try {
			MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
		} catch (NoSessionFoundException e) {
			e.printStackTrace();
		}
		// A missing or empty option falls back to "0". A non-numeric value makes parseInt throw
		// NumberFormatException.
		bufferTime = Integer.parseInt(PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer",dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions)!=null && !PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer",dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions).isEmpty()?PickupDeliveryV3Utils.getDSOValue("pickupdelivery.start.time.buffer",dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions):"0");
		// For example, an option of "15" is parsed to 15 and stored as 900; an absent option stays
		// 0.
		bufferTime=bufferTime*60;
	}


	/**
	 * This must run after setContentView, because every id is resolved against
	 * activity_pdo_trip_details_v3.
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
		// Slots 0 to 3 of the misc arrays map in order to miscRow1 to miscRow4, and to the
		// matching text and edit button.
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
		
		fabWhiteBackground = (View) findViewById(R.id.fabWhiteBackground);

		paymentReportRow  = (TableRow) findViewById(R.id.paymentReportRow);
		paymentAmount  = (TextView) findViewById(R.id.paymentAmount);
		reportMins  = (TextView) findViewById(R.id.reportMins);
		reportMiles  = (TextView) findViewById(R.id.reportMiles);
		special_sign  = (TextView) findViewById(R.id.special_sign);
	}

}
