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

/**
 * Shows the details of a pickup/dropoff trip and decides which trip controls
 * are visible and editable for the current user.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
                                                                    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Request codes must stay distinct from each other and from the picker and inspection codes
     * below, so returned results can be told apart.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;
    private static final int REQUEST_LOCATION = 199;
    private static final int PERMISSION_WRITE_STORAGE = 20;
    private PickUpDropOffEvent pdoEvent;
    private Session session;


    private TextView toolBarTitle;
    private LinearLayout tripActions;
    private TableRow rideTypeRow, dateTimeRow, originRow, destinationRow, customerVehicleRow, loanerVehicleRow, licenseInsuranceRow, loanerSwapRow, serviceAdvisorRow, driver1Row, driver2Row, paymentReportRow;
    private TextView rideTypeText, dateTimeText, originText, destinationText, serviceAdvisorText, customerVehicleText, loanerVehicleText, driver1Text, driver2Text, loanerSwapTextView1, loanerSwapTextView2, paymentAmount, reportMins, reportMiles, special_sign;
    private CheckBox loanerReqChkBox, licenseChkBox, insuranceChkBox;

    private Button pdo_startTrip;
    /**
     * The four misc rows, texts and edit buttons are parallel arrays. Index 0 to 3 maps to
     * miscRow1 to miscRow4, the same slots as miscValues and miscCustomValues.
     */
    private TableRow[] miscRow = new TableRow[4];
    private TextView[] miscText = new TextView[4];
    private Button[] editMisc = new Button[4];
    private RelativeLayout pdo_TripDetailsProgressBar, miscValueHolder;
    private ListView linkedTripsListView;
    private ScrollView tripDetailsScrollView;
    private ImageView driver2icon;
    private TabLayout tabLayout;
    private LinearLayout loanerSwap1, loanerSwap2, swipeActions;

    private FloatingActionMenu floatingMenu;
    private FloatingActionButton fabInspectBtn, fabSignatureBtn, fabInternalNotesBtn, fabViewReportBtn;
    private LinkedTripsListAdapter linkedTripsListAdapter;
    private Button editDateTime, editOrigin, editDestination, editCustVehicle, editLoanerVehicle, editServiceAdvisor, editDriver1, editDriver2, startTripBtn, deleteTripBtn, miscValueDone;

    private View fabWhiteBackground;

    private EditText miscValueBox;

    private CharSequence[] serviceAdvisorList, driver1, driver2, inspectionType, loanerInspectionType, custPhoneNumbers, custvehicles, customerAddress, backupCustPhoneList, availableCallOptions;

    private int customMiscCounter, loanerType, hourDay, minutesDay, travelTime;
    private Long leaveTimeMills, custInspectionID, loanerInspectionID;

    private ImageButton callCustomerBtn;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private PendingResult<LocationSettingsResult> result;


    @SuppressWarnings("FieldCanBeLocal")
    private Boolean loanerInspectionPresent = false, custInspectionPresent = false, hasInternalMessaging = false;

    private Boolean updateEvent = false;

    @SuppressWarnings("FieldCanBeLocal")
    private Boolean firstCall = true;

    private Boolean loanerSelected = false, loanerRequired = false, loanerSwap1Selected = false, loanerSwap2Selected = false, advisorListAvailable = false, driver2Selected = false;

    private Boolean skipCustomer = false;

    private Boolean startLinkedTrip = false, subTripOpened = false;

    private Boolean driver1Hidden = false, driver2Hidden = false, linkedStartBtnAvailable = false;

    private Boolean mLocationPermissionGranted = false, driverListAvailable = false, dateTimeSelected = false, originSelected = false, destinationSelected = false;

    private TextView mustLeaveByText, noTripMessage;

    private RelativeLayout signatureParent;
    private SignatureView signatureView;

    private Button clearSignBtn, doneSignBtn;
    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null;

    private Vehicle swappedLoanerVehicle = null;

    private boolean editableTrip = false, timeUpdated = false;

    private boolean editAllowed = false, editFloatItems = false;

    @Inject
    Inbox2Service inbox2Service;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;

    private PickUpDropOffEvent pdoEventBackup;

    private List<SubTripLight> subTripLights;
    private List<DriverDealerUser> driverList, driver1NewBackupList, driver2newBackupList;

    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended, driver1backupList, driver2BackupList, serviceAdvBackupList;

    private Calendar date, cal;
    private Date canReachByDate, dates, leaveByDate;

    private Long dealerID, departmentID;

    private String primaryDriverName, secondaryDriverName, mImageFileName;
    private File mImageFolder, imageFile;

    private JSONObject obj;

    private Map<String, String> optionalFields;

    private LoanerVehicleResponse loanerVehicleResponse;
    private MatchingCustomer matchingCustomer;
    private PickupDropOffCallInput pickupDropOffCallInput;

    /**
     * Index 0 is January, the same base as Calendar.MONTH.
     */
    private String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Activity request codes 1 to 9, one per screen this activity starts. Keep them unique when
     * adding another.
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
     * Stays 0 until a buffer time is loaded.
     */
    private int bufferTime = 0;

    private String[] miscValues = new String[4];
    /**
     * The inspection UUIDs start empty rather than null.
     */
    private String custInspectionUUID = "", loanerInspectionUUID = "";
    private String[] miscCustomValues = new String[4];
    /**
     * The leg statuses and sub-trip UUID start empty rather than null.
     */
    private String OutBoundLegStatus = "", InBoundLegStatus = "", subTripUUID = "";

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
        // A null UUID becomes "" so the equalsIgnoreCase calls below can't throw on a trip with no
        // secondary driver.
        String secondaryDriver = pdoEvent.getmSecondaryDriverUUID() != null ? pdoEvent.getmSecondaryDriverUUID().isEmpty() ? "" : pdoEvent.getmSecondaryDriverUUID() : "";
        String primaryDriver = pdoEvent.getDealerAssociateUUID() != null ? pdoEvent.getDealerAssociateUUID().isEmpty() ? "" : pdoEvent.getDealerAssociateUUID() : "";
        // A cancelled trip also falls through to the final else branch below, so it ends up with
        // editing off and the floating menu hidden as well.
        if (pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
            tripActions.setVisibility(View.GONE);
        }
        // Status strings are compared ignoring case. getStatus() is never null here, because
        // onCreate closes the screen before this method runs if it is.
        if (pdoEvent.getStatus().equalsIgnoreCase("UNASSIGNED")) {
            editAllowed = true;
            editFloatItems = true;
        } else if (pdoEvent.getStatus().equalsIgnoreCase("ASSIGNED")) {
            // For an assigned trip, editing is allowed only if the current user is the primary
            // driver, the assigner, the secondary driver or the service advisor. If none match,
            // the flags keep their earlier values, which start out false.
            if (session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getDealerAssociateUUID() == null ? "" : pdoEvent.getDealerAssociateUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : pdoEvent.getAssignedByDealerAssociateUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmSecondaryDriverUUID() == null ? "" : pdoEvent.getmSecondaryDriverUUID())
                    || session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID() == null ? "" : pdoEvent.getmServiceAdvisorUUID())
            ) {
                editAllowed = true;
                editFloatItems = true;
            }
        } else if (pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
            // A completed trip's details are always locked. Involved users can still use the
            // floating menu items, for example to view the report or add notes.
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
            editAllowed = false;
            editFloatItems = false;
            floatingMenu.setVisibility(View.GONE);

        }
        // These checks run after the status rules and can only hide controls. Once the current
        // user's own leg is complete, the actions and floating menu disappear even on an editable
        // trip. The secondary driver is checked only when the user is not the primary driver.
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

        setContentView(R.layout.activity_pickup_dropoff_trip_details);
        setSupportActionBar((Toolbar) findViewById(R.id.pdo_trip_details_toolbar));
        // setSupportActionBar was just called, so the action bar is present. The title is blanked
        // because the custom toolbar TextView shows the customer name instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        toolBarTitle = (TextView) findViewById(R.id.pdo_toolbar_title);

        pdoEvent = (PickUpDropOffEvent) getIntent().getSerializableExtra("eventDetails");
        // The trip comes from the "eventDetails" extra. A trip without a status closes the screen,
        // and the return stops any view or network setup for it.
        if (null == pdoEvent.getStatus()) {
            finish();
            return;
        }

        clonePdoEvent();

        toolBarTitle.setText(getCustomerName());

        // Injection must come before the fetch and list calls below, which use the injected
        // services.
        MyApplication.get(this).getAppComponent().inject(this);
        // If there is no session, the failure is only logged and the screen continues.
        try {
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            Timber.i(e);
        }
        dealerID = ((MyApplication) getApplication()).getDealerID();
        departmentID = ((MyApplication) getApplication()).getDealerDepartmentID();
        // Views must be looked up first, because the rendering and visibility steps read the view
        // fields, such as tripActions and floatingMenu.
        assignViews();
        renderDetails();
        setBtnClickListners();
        // This runs after the click listeners are set, so its visibility changes are the last word
        // on which controls show.
        handleEditVisibility();
        assignEditClickListners();
        createSignatureFolder();

        // These loads start only after the views and edit flags are in place. The "all" argument
        // and the leading true are passed the same way to both list loaders.
        fetchCustomer();
        getDriverList(true, "all");
        getAdvisorLiteList(true, "all");
        getBufferTime();

        // The payment report is processed only for users who hold the trip report authority.
        if(isPaymentReportEnabled())
            processPaymentReport();
    }

    /**
     * True only when the user's authorities include "pickupdelivery.dealerapp.trip.report".
     */
    private boolean isPaymentReportEnabled() {
        if(Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(), "pickupdelivery.dealerapp.trip.report")) return true;
        return false;
    }
}
