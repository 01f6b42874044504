/*
 * Shows one day's vehicle inspections for a dealer associate and lets the user step a day at a
 * time, pick a day from a calendar, or pull to refresh. Every date change clears the cached result
 * and calls fetchInspectionList, which builds a one-day filter from currentDate, the intent's
 * inspection type and optional customer, then hands the server's list to setupInspectionList. The
 * unfiltered result stays in inspectionListCopy, so the drawer's "Only My Inspections" switch can
 * refilter it when the drawer closes without a new request. Public methods open the hotspot
 * viewer, cancel a pending customer message after confirmation, or chain short-URL, thread and
 * template requests that end on the message screen with a report link.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.AbstractSwitchableDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.multiDealerAdapters.PastWalkAroundAdapterV3;
import com.belmebex.android.customView.multiDealerAdapters.SentToCustInspectionAdapterV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.Template;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.UpdateVisualInspectionResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundStatusUpdateRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundUpdateResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFilterRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFiltersV3;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.vehicle.walkaround.HotspotViewer;
import com.belmebex.android.vehicle.walkaround.PastInspectionsListGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

/**
 * Reads three intent extras: "dealerUUID" picks the dealer associate, "intentType" ("pw", "pti" or
 * "stc") picks the title, the server category filter and the list adapter, and "customerUUID"
 * optionally narrows the query to one customer.
 */
@SuppressWarnings("Duplicates")
public class PastInspectionsCalendarV3 extends AppCompatActivity {
    // UI parameters
    private TextView inspectionsCalendar_title;
    private TextView monthName;
    private TextView dateValue;
    private TextView dayValue;
    private CalendarView calendarView;

    private ImageButton openCalendarBtn;
    private ImageButton nextDatebtn;
    private ImageButton previousDateBtn;
    private SwipeRefreshLayout swipeToRefresh;
    private ImageButton inspectionDrawerBtn;
    private ListView inspectionsListView;
    /**
     * Shared spinner: the list fetch, the cancel request and each step of the report chain show
     * and hide it, so a step that ends early must hide it itself.
     */
    private RelativeLayout progressBar;
    private TextView responseStatusMsg;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    @Inject
    VehicleInspectionService vehicleInspectionService;
    @Inject
    Inbox2Service inbox2Service;

    /**
     * The list request still in flight, kept so a newer date selection can cancel it before
     * starting its own.
     */
    private Call<CustomerWalkaroundResponse> getInspectionListCall;

    // Objects
    private WalkaroundFiltersV3 walkaroundFilters;
    /**
     * The list currently shown, after the switch and customer filters; getSentToCustList reads it,
     * so it must be set before that call.
     */
    private List<VehicleInspectionData> inspectionList;
    /**
     * The last unfiltered server result; applyInspectionFilter refilters from it when the drawer
     * switch changes, and each new fetch clears it first.
     */
    private List<VehicleInspectionData> inspectionListCopy;
    /**
     * Subset of inspectionList with a customer message status, shown only for the "stc" type.
     */
    private List<VehicleInspectionData> sentToCustList;
    private SentToCustInspectionAdapterV3 sentToCustInspectionAdapter;
    private PastWalkAroundAdapterV3 pastWalkaroundAdapter;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    // Vars
    private String[] weekday = {"", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11; the weekday array above has
     * an empty first slot because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
     * so a Tuesday (3) reads "TUE".
     */
    private String[] month = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /**
     * Start of the selected day and the only date the query uses; the previous and next buttons
     * change this object in place, while a calendar tap replaces it.
     */
    private Date currentDate;
    /**
     * Reused for the exclusive end of the one-day query window, recomputed from currentDate on
     * every fetch.
     */
    private Date endDate;
    /**
     * Set once in onCreate and never reassigned, so the adapter type cast from the list view in
     * setupInspectionList stays the one set earlier.
     */
    private String inspectionType;
    /**
     * When null, the server query is not limited by customer and the non-"my" view shows every
     * inspection returned.
     */
    private String customerUUID;
    /**
     * Starts from the intent extra and is overwritten by sendReport with the inspection's dealer;
     * it is passed on to the message screen.
     */
    private String dealerUUID = "";

    /**
     * Short report link returned by the short-URL service, read later when the message template is
     * filled.
     */
    private String reportShortUrl;
    /**
     * Text handed to the message screen: the filled template, or a fallback string plus the short
     * link.
     */
    private String reportFinalUrl;
    /**
     * departmentID and dealerID come from dealerAssociateLiteMobileDb and are passed to the thread
     * lookup and the message screen.
     */
    private Long departmentID;
    private Long dealerID;

    // Drawer params
    public Drawer inspectionDrawer;
    /**
     * The drawer's "Only My Inspections" item; omiOn and omiOff replace this reference with a new
     * item carrying the same identifier.
     */
    private AbstractSwitchableDrawerItem omiSwitch;
    /**
     * Persisted switch array in fixed order: omi, cu, pw, pti, stc; getTripSwitchState and
     * saveTripSwitchState both depend on it.
     */
    private Boolean[] inspectionSwitch;
    /**
     * Only this switch state changes what the list shows here; the other four are read and written
     * back so the stored array keeps all five values.
     */
    private Boolean omiSwitchState = true;
    private Boolean cuSwitchState = true;
    private Boolean pwSwitchState = true;
    private Boolean ptiSwitchState = true;
    private Boolean stcSwitchState = true;
    /**
     * Set by saveTripSwitchState and cleared by applyInspectionFilter, so closing the drawer
     * refilters only after the switch was toggled.
     */
    private Boolean switchChanged = false;
    /**
     * Separate Retrofit instance with the scalars converter, so the short-URL response body
     * arrives as a String.
     */
    private Retrofit retrofitCustom;
    /**
     * Built fresh by showHotSpots and passed to the viewer as one Serializable extra.
     */
    private List<HotSpotViewerUnit> hotSpotList;
    /**
     * inspectionUUID and inspectioncategory are stored by sendReport and read only when the
     * message screen is started, after several asynchronous steps.
     */
    private String inspectionUUID;
    private String inspectioncategory;

    /**
     * Setup order matters: injection before any service use, switch state before the drawer is
     * built, and the intent type read before setTitle and setDate, because setDate starts the
     * first fetch, which needs the type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_past_inspections_calendar_v3);

        // Fills the @Inject services; fetchInspectionList and the report chain use them, so this
        // must come before setDate.
        MyApplication.get(this).getAppComponent().inject(this);
        currentDate = new Date();
        endDate = new Date();


        // A non-blank dealerUUID extra chooses the associate; otherwise the dealer of the current
        // session's user is used.
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        if (dealerUUID != null && !dealerUUID.trim().isEmpty()) {
            dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        } else {
            try {
                dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(MyApplication.getInstance().getSession().getDealerUser().getDealer().getUuid());
            } catch (NoSessionFoundException e) {
                e.printStackTrace();
            }
        }

        // Both IDs are read from the associate chosen above, and sendReport may reread them. The
        // report flow later passes them to the thread lookup and the message screen.
        departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());

        // get views
        assignViews();

        // Must run before prepareInspectionFilter, which sets the switch's initial checked state
        // from omiSwitchState.
        getTripSwitchState();

        // render the drawer to filter trip list
        prepareInspectionFilter();

        // set drawerView click listeners
        setDrawerClickListners();

        // Assign click listeners to buttons
        assignClickListeners();

        // Read after the listeners are attached but before setTitle and setDate, both of which
        // branch on it.
        inspectionType = getIntent().getStringExtra("intentType");
        customerUUID = getIntent().getStringExtra("customerUUID");

        // Set title of screen depending on activity opened
        setTitle();

        // set the date, day and month on the calendarView
        currentDate = DateUtils.setToZeroTime(currentDate);
        // The card shows today from a fresh Date, while the query itself uses currentDate, which
        // was just moved to midnight, so the first fetch covers all of today.
        setDate(new Date());

        // Used only for the short-URL request in getInspectionReportUrl; the injected services
        // handle every other call.
        retrofitCustom = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://app.inspections.example/")
                .build();
    }

    @Override
    public void onBackPressed() {
        // if the drawer is open, close it instead of
        // finishing the activity
        if (inspectionDrawer.isDrawerOpen()) {
            inspectionDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Find and set references to views used later in code
     */
    private void assignViews() {

        inspectionsCalendar_title = (TextView) findViewById(R.id.inspectionsCalendar_title);
        monthName = (TextView) findViewById(R.id.month_name);
        dateValue = (TextView) findViewById(R.id.date_value);
        dayValue = (TextView) findViewById(R.id.day_value);
        calendarView = (CalendarView) findViewById(R.id.calendar);
        openCalendarBtn = (ImageButton) findViewById(R.id.open_calendar_btn);
        nextDatebtn = (ImageButton) findViewById(R.id.next_date_btn);
        previousDateBtn = (ImageButton) findViewById(R.id.previous_date_btn);
        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        inspectionDrawerBtn = (ImageButton) findViewById(R.id.inspectionDrawerBtn);
        inspectionsListView = (ListView) findViewById(R.id.inspectionsListView);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);
        responseStatusMsg = (TextView) findViewById(R.id.responseStatusMsg);
    }

    /**
     * Loads the stored switch array; an empty array sets all five states to true. A shorter array
     * throws on the first missing index, and a null array throws on its length, so the catch also
     * resets all five to true, including values already copied.
     */
    public void getTripSwitchState() {
        // Public so it can be called again, but here it runs once in onCreate before the drawer
        // reads omiSwitchState.
        inspectionSwitch = Utils.getPdoSwitch("inspectionSwitch", this);
        try {
            if (inspectionSwitch.length != 0) {
                omiSwitchState = inspectionSwitch[0];
                cuSwitchState = inspectionSwitch[1];
                pwSwitchState = inspectionSwitch[2];
                ptiSwitchState = inspectionSwitch[3];
                stcSwitchState = inspectionSwitch[4];
            } else {
                omiSwitchState = true;
                cuSwitchState = true;
                pwSwitchState = true;
                ptiSwitchState = true;
                stcSwitchState = true;
            }
        } catch (Exception ex) {
            // The exception is only logged; the defaults below keep the screen usable.
            Timber.i(ex);
            omiSwitchState = true;
            cuSwitchState = true;
            pwSwitchState = true;
            ptiSwitchState = true;
            stcSwitchState = true;
        }
    }

    /**
     * Assign click listeners to buttons and layouts
     */
    private void assignClickListeners() {

        // One button both opens and closes the drawer; closing it through any path fires
        // onDrawerClosed, which may reapply the filter.
        inspectionDrawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inspectionDrawer.isDrawerOpen()) {
                    inspectionDrawer.closeDrawer();
                } else {
                    inspectionDrawer.openDrawer();
                }
            }
        });

        // Set click listeners
        openCalendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllCalendar();
            }
        });

        // Hides an open calendar at once, with no fade as in controllCalendar, before changing the
        // day.
        previousDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }

                // Steps back one calendar day by changing the shared currentDate object in place.
                // setDate then redraws the card and fetches again.
                Calendar previousDay = Calendar.getInstance();
                previousDay.setTime(currentDate);
                previousDay.add(Calendar.DATE, -1);
                currentDate.setTime(previousDay.getTimeInMillis());
                setDate(currentDate);
            }
        });

        // Same as the previous button with +1 day; Calendar.add rolls month and year, so the 31st
        // of December steps to the 1st of January.
        nextDatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
                Calendar nextDay = Calendar.getInstance();
                nextDay.setTime(currentDate);
                nextDay.add(Calendar.DATE, 1);
                currentDate.setTime(nextDay.getTimeInMillis());
                setDate(currentDate);
            }
        });

        // A tapped day updates the card and refetches directly instead of calling setDate, so the
        // same three labels are set here separately.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar();
                // Replaces the currentDate reference with the tapped day's Date, so later in-place
                // changes by the step buttons act on this new object.
                currentDate = clickedDayCalendar.getTime();

                //set date on the calendar
                monthName.setText(month[clickedDayCalendar.get(Calendar.MONTH)]);
                dateValue.setText(String.valueOf(clickedDayCalendar.get(Calendar.DAY_OF_MONTH)));
                dayValue.setText(weekday[clickedDayCalendar.get(Calendar.DAY_OF_WEEK)]);

                //Close calendar view on selection
                try {
                    // Moves the calendar's own selection; an out-of-range day is only printed and
                    // the fetch still goes ahead.
                    calendarView.setDate(eventDay.getCalendar());
                } catch (OutOfDateRangeException e) {
                    e.printStackTrace();
                }
                calendarView.setVisibility(View.GONE);
                openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));

                // Emptying the cache first means a drawer close during the new fetch has nothing
                // to refilter.
                if (inspectionListCopy == null) {
                    inspectionListCopy = new ArrayList<>();
                } else {
                    inspectionListCopy.clear();
                }

                fetchInspectionList();
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshInspections();
            }
        });
    }

    /**
     * Called by pull to refresh and after a successful or rejected cancellation; it refetches the
     * same currentDate.
     */
    private void refreshInspections() {
        // Change status of refresh animation
        if (swipeToRefresh.isRefreshing()) {
            // The list's own progressBar shows loading, so the swipe spinner is stopped at once
            // instead of when the response arrives.
            swipeToRefresh.setRefreshing(false);
        }

        if (inspectionListCopy == null) {
            inspectionListCopy = new ArrayList<>();
        } else {
            inspectionListCopy.clear();
        }

        fetchInspectionList();
    }

    /**
     * Unknown types leave the layout's default title; the match is case-sensitive, unlike the
     * equalsIgnoreCase checks in getWalkaroundFilterData.
     */
    private void setTitle() {
        switch (inspectionType) {
            case "pw": {
                inspectionsCalendar_title.setText(getResources().getString(R.string.pastWalkaroundsLabel));
                break;
            }
            case "pti": {
                inspectionsCalendar_title.setText(getResources().getString(R.string.pastTechInspectionsLabel));
                break;
            }
            case "stc": {
                inspectionsCalendar_title.setText(getResources().getString(R.string.sentToCustomerLabel));
                break;
            }
        }
    }

    /**
     * Set current date on calendar card
     *
     * @param date current date
     */
    private void setDate(Date date) {
        // Fills the card from the given date: month from the month array, day of month as a
        // number, weekday from the weekday array, then syncs the calendar and starts a fetch.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        monthName.setText(month[calendar.get(Calendar.MONTH)]);
        dateValue.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dayValue.setText(weekday[calendar.get(Calendar.DAY_OF_WEEK)]);

        // OutOfDateRangeException only means the calendar could not move; it is printed and the
        // list still loads.
        try {
            calendarView.setDate(date);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        // The cache is cleared before the request, so the result cannot mix with the previous
        // day's data.
        if (inspectionListCopy == null) {
            inspectionListCopy = new ArrayList<>();
        } else {
            inspectionListCopy.clear();
        }

        fetchInspectionList();
    }

    /**
     * Creates the request object to query database according to the selected filters
     */
    private void getWalkaroundFilterData() {
        // The query covers one calendar day from currentDate. With currentDate at midnight of the
        // 5th, the end is midnight of the 6th.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(currentDate);
        endCalendar.add(Calendar.DATE, 1);
        endDate.setTime(endCalendar.getTimeInMillis());
        // A new filter object is built on each call, so no setting carries over from an earlier
        // fetch.
        walkaroundFilters = new WalkaroundFiltersV3();
        walkaroundFilters.setStartDate(DateUtils.getISODate(currentDate));
        walkaroundFilters.setEndDate(DateUtils.getISODate(endDate));
        // Every dealer the user can see walkarounds for is queried; narrowing to "my" inspections
        // happens afterwards on the device.
        walkaroundFilters.setDealerUUIDList(PickupDeliveryV3Utils.getAllWalkAroundDealerUUIDList());
        // Without a customer the request has no customer list, so the server returns all customers
        // for the day.
        if (customerUUID != null) {
            List<String> customerUUIDList = new ArrayList<>();
            customerUUIDList.add(customerUUID);
            walkaroundFilters.setCustomerUUIDList(customerUUIDList);
        }
        // "pw" asks for REGULAR and "pti" for TECHNICIAN; any other type sends no category and the
        // server decides.
        if (inspectionType.equalsIgnoreCase("pw")) {
            List<String> inspectionCategoryList = new ArrayList<>();
            inspectionCategoryList.add("REGULAR");
            walkaroundFilters.setInspectionCategories(inspectionCategoryList);
        } else if (inspectionType.equalsIgnoreCase("pti")) {
            List<String> inspectionCategoryList = new ArrayList<>();
            inspectionCategoryList.add("TECHNICIAN");
            walkaroundFilters.setInspectionCategories(inspectionCategoryList);
        } else if (inspectionType.equalsIgnoreCase("stc")) {
            List<String> inspectionCategoryList = new ArrayList<>();
            List<String> inspectionMessageStatusList = new ArrayList<>();
            inspectionMessageStatusList.addAll(Arrays.asList("SENT", "PENDING", "READY_TO_SEND"));
            inspectionCategoryList.add("TECHNICIAN");
            walkaroundFilters.setInspectionCategories(inspectionCategoryList);
            walkaroundFilters.setInspectionMessageStatusList(inspectionMessageStatusList);
        }
    }

    /**
     * API call to fetch the list of inspections
     */
    private void fetchInspectionList() {
        // Cancelling makes Retrofit call the old callback's onFailure with isCanceled true, so a
        // slow answer for an earlier day cannot overwrite this one.
        if (getInspectionListCall != null) {
            getInspectionListCall.cancel();
        }
        // The list and message are hidden and the spinner shown until the callback decides which
        // of them to show.
        inspectionsListView.setVisibility(View.GONE);
        responseStatusMsg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        getWalkaroundFilterData();
        WalkaroundFilterRequest walkaroundFilterRequest = new WalkaroundFilterRequest();
        walkaroundFilterRequest.setWalkaroundFilters(walkaroundFilters);
        walkaroundFilterRequest.setFilterDepartmentUUID(PickupDeliveryV3Utils.getAllWalkAroundDeptUUIDList());
        // Stored so the next fetch can cancel it; the callback runs on the main thread, where
        // Retrofit on Android delivers it.
        getInspectionListCall = vehicleInspectionService.getVehicleInspectionDataForCustomerV3(walkaroundFilterRequest);
        getInspectionListCall.enqueue(new Callback<CustomerWalkaroundResponse>() {
            @Override
            public void onResponse(Call<CustomerWalkaroundResponse> call, Response<CustomerWalkaroundResponse> response) {

                // The cache is emptied before reading the result, so every non-200 or empty
                // outcome leaves nothing to refilter.
                if (inspectionListCopy == null) {
                    inspectionListCopy = new ArrayList<>();
                } else {
                    inspectionListCopy.clear();
                }
                // 200 with inspection data renders the list; 200 without data and 204 both show
                // the no-data message; any other code shows the generic error.
                if (response.code() == 200) {
                    if (response != null && response.body() != null && response.body().getInspectionData() != null) {

                        // The cache now holds the server's list itself; the later switch filters
                        // build new lists from it and do not change it.
                        inspectionListCopy = response.body().getInspectionData();
                        responseStatusMsg.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        renderInspectionList(response.body().getInspectionData());

                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        progressBar.setVisibility(View.GONE);
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }

                } else if (response.code() == 204) {
                    inspectionsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.noData));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                } else {
                    // Any code other than 200 or 204, such as 401 or 500, ends here with the
                    // generic error text.
                    inspectionsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                // Runs for network errors and for calls cancelled by a newer fetch.
                if (inspectionListCopy == null) {
                    inspectionListCopy = new ArrayList<>();
                } else {
                    inspectionListCopy.clear();
                }
                inspectionsListView.setVisibility(View.GONE);
                responseStatusMsg.setVisibility(View.GONE);
                // A cancelled call keeps the spinner visible, because the request that cancelled
                // it is still loading.
                if (call.isCanceled()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (!Utils.isNetworkAvailable(PastInspectionsCalendarV3.this)) {
                        responseStatusMsg.setText(getResources().getString(R.string.pdo_networkUnavailable));
                    } else {
                        responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    }
                    responseStatusMsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Call list generator method
     *
     * @param inspectionData response from API
     */
    private void renderInspectionList(List<VehicleInspectionData> inspectionData) {
        // A null list is treated as empty so setupInspectionList shows the no-data message instead
        // of failing.
        if (inspectionData != null) {
            setupInspectionList(inspectionData);
        } else {
            inspectionListCopy = new ArrayList<>();
            setupInspectionList(new ArrayList<VehicleInspectionData>());
        }
    }

    /**
     * Get inspection list specific to a customer
     *
     * @param walkaroundInspections A copy of current inspection list
     */
    private List<VehicleInspectionData> getCustomerSpecificList(List<VehicleInspectionData> walkaroundInspections) {
        // Keeps only the items whose category matches the screen's type; for "pw" only REGULAR
        // items remain, and an unknown type keeps only items with an empty category.
        List<VehicleInspectionData> customerSpecificList = new ArrayList<>();

        if (walkaroundInspections == null || walkaroundInspections.size() == 0) {
            return customerSpecificList;
        }

        for (VehicleInspectionData vehicleInspectionData : walkaroundInspections) {
            // The category comparison ignores case, so "regular" and "REGULAR" both match.
            if (vehicleInspectionData.getInspectionCategory().equalsIgnoreCase(getInspectionCategory())) {
                customerSpecificList.add(vehicleInspectionData);
            }
        }

        return customerSpecificList;
    }

    /**
     * @param walkaroundInspections list to setup
     */
    private void setupInspectionList(List<VehicleInspectionData> walkaroundInspections) {
        // Picks the visible list, then reuses or creates the adapter that matches the type; an
        // empty result shows the no-data message. The spinner is not touched here, so callers hide
        // it.
        if (walkaroundInspections != null) {
            // Switch on: the associate's own inspections. Switch off: the whole list, or the list
            // filtered by category when a customer is set.
            if (omiSwitchState) {
                // get my Inspections
                inspectionList = getMyInspections(walkaroundInspections);
            } else if (customerUUID == null) {
                // get all inspections
                inspectionList = walkaroundInspections;
            } else {
                // get customer specific inspections
                inspectionList = getCustomerSpecificList(walkaroundInspections);
            }

            // "stc" shows only the message-status subset, so an inspection list that is not empty
            // can still end with the no-data message.
            if (inspectionType.equalsIgnoreCase("stc")) {
                sentToCustList = getSentToCustList();
                // getAdapter is null only on the first render; afterwards the adapter set here is
                // reused and only its data changes.
                sentToCustInspectionAdapter = (SentToCustInspectionAdapterV3) inspectionsListView.getAdapter();
                if (null == sentToCustInspectionAdapter) {
                    if (null != sentToCustList && sentToCustList.size() != 0) {
                        sentToCustInspectionAdapter = new SentToCustInspectionAdapterV3(this);
                        sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(sentToCustList);
                        inspectionsListView.setAdapter(sentToCustInspectionAdapter);
                        responseStatusMsg.setVisibility(View.GONE);
                        // Starts transparent and fades in over 300 ms, so a list that was already
                        // visible briefly flashes on every refresh.
                        inspectionsListView.setAlpha(0.0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1.0f).setDuration(300);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != sentToCustList && sentToCustList.size() != 0) {
                        sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(sentToCustList);
                        sentToCustInspectionAdapter.notifyDataSetChanged();
                        responseStatusMsg.setVisibility(View.GONE);
                        inspectionsListView.setAlpha(0.0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1.0f).setDuration(300);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // "pw", "pti" and unknown types all use the past-walkaround adapter with the full
                // filtered list.
                pastWalkaroundAdapter = (PastWalkAroundAdapterV3) inspectionsListView.getAdapter();
                if (null == pastWalkaroundAdapter) {
                    if (null != inspectionList && inspectionList.size() != 0) {
                        pastWalkaroundAdapter = new PastWalkAroundAdapterV3(this);
                        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(inspectionList);
                        inspectionsListView.setAdapter(pastWalkaroundAdapter);
                        responseStatusMsg.setVisibility(View.GONE);
                        inspectionsListView.setAlpha(0.0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1.0f).setDuration(300);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != inspectionList && inspectionList.size() != 0) {
                        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(inspectionList);
                        pastWalkaroundAdapter.notifyDataSetChanged();
                        responseStatusMsg.setVisibility(View.GONE);
                        inspectionsListView.setAlpha(0.0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1.0f).setDuration(300);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Reached only when setupInspectionList is given null.
            inspectionsListView.setVisibility(View.GONE);
            responseStatusMsg.setText(getResources().getString(R.string.noData));
            responseStatusMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Generate only those inspection whose status is - sent to customer
     *
     * @return List of valid inspections
     */
    private List<VehicleInspectionData> getSentToCustList() {
        // Reads the inspectionList field rather than a parameter, so setupInspectionList must
        // assign it first.
        List<VehicleInspectionData> finalList = new ArrayList<>();
        if (null != inspectionList) {
            for (VehicleInspectionData vehicleInspectionData : inspectionList) {
                // A null status is skipped; otherwise SENT, PENDING or READY_TO_SEND in any case
                // is kept.
                if ((vehicleInspectionData.getInspectionMessageStatus() != null) && (vehicleInspectionData.getInspectionMessageStatus().equalsIgnoreCase("SENT")
                        || vehicleInspectionData.getInspectionMessageStatus().equalsIgnoreCase("PENDING")
                        || vehicleInspectionData.getInspectionMessageStatus().equalsIgnoreCase("READY_TO_SEND"))) {
                    finalList.add(vehicleInspectionData);
                }
            }
        }
        return finalList;
    }

    /**
     * Filter the API response to get list of only that inspections which were created by current logged in user
     *
     * @param walkaroundInspections A copy of inspectionListCopy
     * @return List of my inspection from inspectionListCopy
     */
    private List<VehicleInspectionData> getMyInspections(List<VehicleInspectionData> walkaroundInspections) {

        // Keeps inspections whose dealer associate UUID matches one of the user's associates; with
        // a customer set, each must also match the screen's category.
        List<VehicleInspectionData> myInspectionList = new ArrayList<>();
        if (walkaroundInspections == null) {
            return myInspectionList;
        }
        for (VehicleInspectionData vehicleInspectionData : walkaroundInspections) {
            // The associate match is checked before the customer branch, so with the switch on,
            // inspections by other associates are dropped even for a single customer.
            if (PickupDeliveryV3Utils.hasMatchingDA(vehicleInspectionData.getDealerAssociateUUID())) {
                // get my Inspections
                if (null != customerUUID) {
                    // get customer specific inspections
                    if (vehicleInspectionData.getInspectionCategory().equalsIgnoreCase(getInspectionCategory())) {
                        myInspectionList.add(vehicleInspectionData);
                    }
                } else {
                    myInspectionList.add(vehicleInspectionData);
                }
            }
        }
        return myInspectionList;
    }

    /**
     * "pw" maps to REGULAR, "pti" and "stc" to TECHNICIAN. Any other type gets an empty string.
     */
    private String getInspectionCategory() {
        // The switch is case-sensitive, so a type of "PW" gets an empty string here even though
        // getWalkaroundFilterData matches it to REGULAR.
        String inspectionCategory = "";
        switch (inspectionType) {
            case "pw": {
                inspectionCategory = "REGULAR";
                break;
            }
            case "pti":
            case "stc": {
                inspectionCategory = "TECHNICIAN";
                break;
            }
        }

        return inspectionCategory;
    }


    /**
     * Shows/Hides the calendar View
     */
    private void controllCalendar() {
        // Showing fades in over 300 ms and turns the arrow up; hiding fades out and only then sets
        // GONE, so the calendar keeps its space until the fade ends.
        if (calendarView.getVisibility() == View.GONE) {
            calendarView.setAlpha(0.0f);
            calendarView.setVisibility(View.VISIBLE);
            calendarView.animate().alpha(1.0f).setDuration(300);
            openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_up_black));
        } else {
            calendarView.animate().alpha(0.0f).setDuration(300);
            // The 300 ms delay equals the fade duration, so the view is removed after it turns
            // transparent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarView.setVisibility(View.GONE);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
            }, 300);
        }
    }

    /**
     * Setup the drawerView UI
     */
    private void prepareInspectionFilter() {
        // Builds an end-side drawer holding a header with the advisor's name, a divider and the
        // switch; the listener set at the end ties drawer closing to the refilter.
        String loggedInAdvName = Utils.getAdvisorName();
        BadgeStyle badgeStyle = new BadgeStyle().withTextColor(getResources().getColor(R.color.grayText));
        // The header's only action closes the drawer; returning false lets the drawer library
        // handle the click as usual.
        PrimaryDrawerItem dWItem = new PrimaryDrawerItem()
                .withIdentifier(0)
                .withBadgeStyle(badgeStyle)
                .withBadge("X")
                .withName(loggedInAdvName)
                .withTextColor(getResources().getColor(R.color.colorPrimary))
                .withTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        inspectionDrawer.closeDrawer();
                        return false;
                    }
                });

        // Identifier 2 is what updateItem uses in omiOn and omiOff to find and replace this item.
        omiSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true)
                .withName("Only My Inspections")
                .withIdentifier(2)
                .withSelectable(false);

        ((SwitchDrawerItem) omiSwitch).withChecked(omiSwitchState);

        // withCloseOnClick(false) keeps the drawer open when the switch is toggled, so the change
        // is applied only once it closes.
        inspectionDrawer = new DrawerBuilder()
                .withActivity(this)
                .withActionBarDrawerToggle(false)
                .withDrawerGravity(Gravity.END)
                .withSliderBackgroundColor(getResources().getColor(R.color.borderGray))
                .withCloseOnClick(false)
                .addDrawerItems(dWItem, new DividerDrawerItem().withIdentifier(1)
                        , omiSwitch)
                .build();
        // Selects the header at position 0 so no other item appears selected.
        inspectionDrawer.setSelectionAtPosition(0);
        // Only the close event is used; the other three callbacks are left empty.
        inspectionDrawer.getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {

            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                // Closing by the button, back press or header click all end here, so the switch
                // takes effect on close rather than at each toggle.
                applyInspectionFilter();
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    /**
     * Refilters the cached response without a network call, and only when the cache exists and the
     * switch changed since the last apply.
     */
    private void applyInspectionFilter() {
        if (inspectionListCopy != null && switchChanged) {

            // The cached list is not changed by filtering, so toggling the switch off again brings
            // back the full list.
            setupInspectionList(inspectionListCopy);

            // when list is applied, dont apply it again unless switch is changed again
            switchChanged = false;
        }
    }


    private void setDrawerClickListners() {

        // Toggling rebuilds the item, saves all five states and marks switchChanged; the list
        // itself changes later, when the drawer closes.
        omiSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    omiOn();
                    omiSwitchState = true;
                    saveTripSwitchState();
                } else {
                    omiOff();
                    omiSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });
    }

    /**
     * Replaces the switch with a new checked item of the same identifier; the new item lacks the
     * listener, so setDrawerClickListners attaches it again.
     */
    private void omiOn() {
        omiSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true)
                .withName("Only My Inspections")
                .withIdentifier(2)
                .withSelectable(false);
        ((SwitchDrawerItem) omiSwitch).withChecked(true);
        // updateItem swaps in the new item by identifier, which keeps the drawer's switch drawn in
        // the new state.
        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }

    /**
     * Same as omiOn with the switch unchecked.
     */
    private void omiOff() {
        omiSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true)
                .withName("Only My Inspections")
                .withIdentifier(2)
                .withSelectable(false);
        ((SwitchDrawerItem) omiSwitch).withChecked(false);
        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }

    /**
     * Writes the five states in the same order getTripSwitchState reads them; changing the order
     * here without changing it there would swap the filters after a restart.
     */
    private void saveTripSwitchState() {
        inspectionSwitch = new Boolean[5];

        inspectionSwitch[0] = omiSwitchState;
        inspectionSwitch[1] = cuSwitchState;
        inspectionSwitch[2] = pwSwitchState;
        inspectionSwitch[3] = ptiSwitchState;
        inspectionSwitch[4] = stcSwitchState;

        Utils.storePdoSwitch(inspectionSwitch, "inspectionSwitch", this);


        // mark the switches as changed, so the filter is applied
        // again when the drawer is closed
        switchChanged = true;
    }

    /**
     * Does nothing unless a check-in video URL exists; the viewer then gets one video entry, if
     * any, followed by one entry per hotspot.
     */
    public void showHotSpots(VehicleInspectionData checkInVid, String custName) {
        // The check-in URL is required even when a processed URL exists, and the processed URL
        // wins when both are present.
        if (checkInVid != null && checkInVid.getCheckInVideoUrl() != null) {

            hotSpotList = new ArrayList<>();

            HotSpotViewerUnit video = new HotSpotViewerUnit();
            // A non-empty processed URL is used; otherwise a check-in URL made only of spaces adds
            // no video entry.
            if (checkInVid.getProcessedVideoUrl() != null && !checkInVid.getProcessedVideoUrl().isEmpty()) {
                video.setType("Video");
                video.setUrl(checkInVid.getProcessedVideoUrl());
                hotSpotList.add(video);
            } else if (checkInVid.getCheckInVideoUrl() != null && !checkInVid.getCheckInVideoUrl().trim().isEmpty()) {
                video.setType("Video");
                video.setUrl(checkInVid.getCheckInVideoUrl());
                hotSpotList.add(video);
            }

            // Hotspot entries follow the map's iteration order; a missing type becomes an empty
            // string, and the file URL is copied as is.
            if (checkInVid.getHotspots() != null) {
                Iterator it = checkInVid.getHotspots().entrySet().iterator();
                while (it.hasNext()) {
                    HotSpotViewerUnit hotspot = new HotSpotViewerUnit();
                    Map.Entry pair = (Map.Entry) it.next();
                    VisualHotspot vh = (VisualHotspot) pair.getValue();
                    hotspot.setType(vh.getType() != null ? vh.getType() : "");
                    hotspot.setUrl(vh.getFileUrl());

                    hotSpotList.add(hotspot);
                }
            }

            Intent hotspotIntent = new Intent(this, HotspotViewer.class);
            // The list is an ArrayList, which is Serializable, so it fits into a single intent
            // extra.
            hotspotIntent.putExtra("hotSpotData", (Serializable) hotSpotList);
            hotspotIntent.putExtra("custName", custName);
            startActivity(hotspotIntent);
        }
    }

    /**
     * Asks for confirmation and, on yes, sets the inspection's message status to CANCELLED;
     * success and the already-sent case both reload the day.
     */
    public void cancelMsgSending(final VehicleInspectionData vid) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.myDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setMessage(R.string.msgCancelConfirmation);
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The shared spinner stays on until the update request returns.
                        progressBar.setVisibility(View.VISIBLE);
                        CustomerWalkaroundStatusUpdateRequest vvr = new CustomerWalkaroundStatusUpdateRequest();
                        vvr.setInspectionMessageStatus("CANCELLED");
                        // Only the status field is set in the request body.
                        Call<CustomerWalkaroundUpdateResponse> updateInspectionCall = vehicleInspectionService.cancelMsgSendingV3(vid.getInspectionUUID(), vvr);
                        updateInspectionCall.enqueue(new Callback<CustomerWalkaroundUpdateResponse>() {
                            @Override
                            public void onResponse(Call<CustomerWalkaroundUpdateResponse> call, Response<CustomerWalkaroundUpdateResponse> response) {
                                progressBar.setVisibility(View.GONE);
                                if (response.code() == 200) {
                                    // A 200 response can still report updated false, which shows
                                    // the generic error and does not reload.
                                    if (response.body().getUpdated()) {
                                        Toast.makeText(PastInspectionsCalendarV3.this, R.string.msgSendingCancelled, Toast.LENGTH_SHORT).show();
                                        refreshInspections();
                                    } else {
                                        Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (response.code() == 400) {
                                    try {
                                        // The 400 body is parsed with Gson; only the
                                        // INVALID_INSPECTION_MESSAGE_STATUS code means the message
                                        // already went out, and any parse failure falls through to
                                        // the generic error.
                                        UpdateVisualInspectionResponse badReqResponse = new Gson().fromJson(response.errorBody().string(), UpdateVisualInspectionResponse.class);
                                        if (badReqResponse != null && null != badReqResponse.getApiError()
                                                && null != badReqResponse.getApiError().getErrorCode() && badReqResponse.getApiError().getErrorCode().equals("INVALID_INSPECTION_MESSAGE_STATUS")) {
                                            // refresh the list, so that cancel link can disappear
                                            refreshInspections();

                                            // message has already been sent so
                                            // can't cancel the message sending now
                                            Toast.makeText(PastInspectionsCalendarV3.this, R.string.msgAlreadySent, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CustomerWalkaroundUpdateResponse> call, Throwable t) {
                                Timber.i(t);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = builder.create();
        // The window is set before show so the dialog draws on white with the custom theme
        // wrapper.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        // Tapping outside does not close it, but setCancelable(true) still lets back dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * First step of the report chain: short link, then thread lookup, then template, then the
     * message screen; state shared between the steps is kept in fields, so a second call before
     * the chain ends overwrites them.
     */
    public void sendReport(VehicleInspectionData vid) {
        // generate link to the report page
        if (vid.getCustomerUUID() != null && !vid.getCustomerUUID().isEmpty()) {

            // When the inspection names a dealer, its associate, dealerUUID and both IDs replace
            // the ones chosen in onCreate, and they stay replaced for later calls.
            if (null != vid.getDealerUUID() && !vid.getDealerUUID().isEmpty()) {
                dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(vid.getDealerUUID());
                dealerUUID = vid.getDealerUUID();
                departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
                dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
            }
            // A missing category defaults to REGULAR for the message screen.
            inspectioncategory = vid.getInspectionCategory() != null ? vid.getInspectionCategory() : "REGULAR";
            inspectionUUID = vid.getInspectionUUID();
            // The long report URL is built from the inspection UUID and sent to the short-URL
            // service.
            String reportReqUrl = PastInspectionsListGenerator.generateReportReqUrl(vid.getInspectionUUID());
            progressBar.setVisibility(View.VISIBLE);
            getInspectionReportUrl(reportReqUrl, vid.getCustomerUUID(),vid.getVehicleIdentifier());

        } else {
            Toast.makeText(this, R.string.noCustAssigned, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the scalars Retrofit for a short form of the report URL; only a successful, non-empty
     * body moves on to the thread lookup.
     */
    private void getInspectionReportUrl(String longURL, final String custUUID, final Vehicle vehicle) {
        MultiDealerCustomServices shortUrlService = retrofitCustom.create(MultiDealerCustomServices.class);
        // The associate's session ID is sent with a kid= prefix, and "VEHICLE_WALKAROUND" is
        // passed as the link type.
        Call<String> call = shortUrlService.getShortUrlForService("kid=" + dealerAssociateLiteMobileDb.getSessionID(), longURL, "VEHICLE_WALKAROUND");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response != null && response.body() != null) {
                        // An empty string counts as a failure, so no message is ever built without
                        // a link.
                        if (!response.body().isEmpty()) {
                            // The spinner is hidden here and turned back on by getThreadMetaData,
                            // which runs right after.
                            progressBar.setVisibility(View.GONE);
                            reportShortUrl = response.body();
                            getThreadMetaData(null, dealerID, departmentID, custUUID,vehicle);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Looks up the message thread for the customer, dealer and department; the dealerID and
     * departmentID parameters hide the fields of the same name, and customerID is passed through
     * unchanged.
     */
    private void getThreadMetaData(final Long customerID, final Long dealerID, final Long departmentID, final String custUUID, final Vehicle vehicle) {
        progressBar.setVisibility(View.VISIBLE);
        // fetch thread from the server
        Call<ThreadInfo> fetchThreadInfoCall = inbox2Service.getThreadMetaData(null, custUUID, dealerID, departmentID);
        fetchThreadInfoCall.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                // Any code other than 200, or an empty body, ends the chain with the generic
                // error.
                if (response.code() == 200 && response.body() != null) {
                    openMessageActivity(response.body(), customerID, departmentID, dealerID, custUUID,vehicle);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the "video_walkaround.technician" template and fills it with the short link and
     * vehicle before showing the message screen.
     */
    private void openMessageActivity(final ThreadInfo threadInfo, final Long customerID, final Long departmentID, final Long dealerID, final String custUUID, final Vehicle vehicle) {
        progressBar.setVisibility(View.VISIBLE);
        List<String> emailTemplateTypeNameList = new ArrayList<>();
        emailTemplateTypeNameList.add("video_walkaround.technician");
        TemplateFilters templateFilters = new TemplateFilters();
        templateFilters.setEmailTemplateTypeNameList(emailTemplateTypeNameList);
        // Templates are requested with the same kid= session prefix used for the short link.
        Call<TemplateFetchResponse> fetchTemplatesCall = multiDealerCustomServices.fetchTemplate("kid=" + dealerAssociateLiteMobileDb.getSessionID(), templateFilters);

        fetchTemplatesCall.enqueue(new Callback<TemplateFetchResponse>() {
            @Override
            public void onResponse(Call<TemplateFetchResponse> call, Response<TemplateFetchResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getTemplateList() != null &&
                            response.body().getTemplateList().size() != 0) {
                        boolean contains = false;
                        // The first template with that type name and a non-null body is used, and
                        // the loop stops there.
                        for (Template template : response.body().getTemplateList()) {
                            if (template != null && template.getTemplateTypeName() != null && template.getTemplateTypeName().equalsIgnoreCase("video_walkaround.technician")
                                    && template.getTemplate() != null) {
                                reportFinalUrl = PastInspectionsListGenerator.generateTechTemplate(reportShortUrl, template.getTemplate(),vehicle);
                                showMessageActivity(threadInfo, customerID, departmentID, dealerID, custUUID);
                                contains = true;
                                break;
                            }
                        }
                        // A non-empty list without a usable template hides the spinner and stops,
                        // with no message screen and no toast.
                        if (!contains) {
                            progressBar.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty or missing list falls back to a fixed string resource followed
                        // by a newline and the short link.
                        reportFinalUrl = getResources().getString(R.string.techTemplate) + "\n" + reportShortUrl;
                        showMessageActivity(threadInfo, customerID, departmentID, dealerID, custUUID);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TemplateFetchResponse> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsCalendarV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Switches the app's session to the chosen associate, builds the thread data, and starts the
     * message screen with the report text and inspection details.
     */
    private void showMessageActivity(ThreadInfo threadInfo, Long customerID, Long departmentID, Long dealerID, String custUUID) {
        // The in-memory session becomes this associate's session while the stored session ID and
        // session JSON are emptied, so screens after this one work under this associate.
        Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);
        Utils.saveSharedPreference("sessionJSON", "", this);
        MyApplication.get(this).setSession(session);

        ThreadViewData threadViewData = new ThreadViewData();

        // The customer ID is always null here; the message screen gets the customer through the
        // custUUID extra.
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(departmentID);
        threadViewData.setDealerID(dealerID);

        // Thread fields are copied only when a thread was returned; otherwise only department and
        // dealer IDs are set.
        if (threadInfo != null) {
            threadViewData.setThreadID(threadInfo.getThreadId());

            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        // reportFinalUrl travels under the "reportShortUrl" key, so the message screen receives
        // the full text, not just the link.
        Intent messageIntent = new Intent(this, MessageViewActivity.class);
        messageIntent.putExtra("threadViewData", threadViewData);
        messageIntent.putExtra("reportShortUrl", reportFinalUrl);
        messageIntent.putExtra("custUUID", custUUID);
        messageIntent.putExtra("dealerUUID", dealerUUID);
        messageIntent.putExtra("pdoV3", true);
        messageIntent.putExtra("inspectionUUID", inspectionUUID);
        messageIntent.putExtra("inspectionCategory", inspectioncategory);
        startActivity(messageIntent);
        // Hidden after startActivity, so the spinner is gone when the user comes back to this
        // screen.
        progressBar.setVisibility(View.GONE);
    }
}
