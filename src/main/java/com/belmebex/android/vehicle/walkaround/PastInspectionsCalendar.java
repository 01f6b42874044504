/*
 * Shows one day's vehicle inspections as a list, with a date header, a pop-up month calendar and a
 * side drawer holding an "Only My Inspections" switch. Each date change goes through setDate, the
 * day-click listener or a refresh to one of two fetches: a server query bounded to the selected
 * day, or, when a customer UUID came in the intent, that customer's whole history filtered locally
 * to the day. Results are kept in inspectionListCopy and narrowed by the switch and the screen
 * type in setupInspectionList before they reach an adapter; closing the drawer after a switch
 * change re-runs that narrowing without a new request. The public methods open a hotspot viewer,
 * cancel a queued customer message, or send a report through a chain of four asynchronous calls
 * that ends in the message screen.
 */
package com.belmebex.android.vehicle.walkaround;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.belmebex.android.customView.PastWalkaroundAdapter;
import com.belmebex.android.customView.SentToCustInspectionAdapter;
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
import com.belmebex.android.model.VehicleInspectionResponseData;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.VisualInspectionStatusUpdateRequest;
import com.belmebex.android.model.WalkaroundFilters;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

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
 * Screen state lives in fields shared by the views and by Retrofit enqueue callbacks. On Android
 * those callbacks are delivered on the main thread, so they update views directly.
 */
public class PastInspectionsCalendar extends AppCompatActivity {

    /**
     * currentDate is the selected day, set to midnight in onCreate and moved by the arrow buttons
     * and the calendar. endDate is recomputed by getWalkaroundFilterData as currentDate plus one
     * calendar day on every fetch, and checkDateRange reads both.
     */
    private Date currentDate, endDate;
    private CalendarView calendarView;
    private ImageButton nextDatebtn, previousDateBtn, inspectionDrawerBtn, openCalendarBtn;
    private TextView monthName, dateValue, dayValue, inspectionsCalendar_title, responseStatusMsg;
    private Retrofit retrofitCustom;
    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 for SUNDAY to 7 for SATURDAY, so a
     * Tuesday (3) reads "TUE". The month array is zero-based like Calendar.MONTH: 0 gives "JAN"
     * and 11 gives "DEC".
     */
    private String[] weekday = {"", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private String[] month = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * inspectionType is "pw", "pti" or "stc" and picks the title, the server categories and the
     * adapter. A null customerUUID selects the date-wide fetch. The report fields are written by
     * the sendReport chain and read in showMessageActivity, so they hold the values of the most
     * recent chain.
     */
    private String inspectionType, customerUUID, reportFinalUrl, reportShortUrl, inspectionUUID, inspectioncategory;
    private ListView inspectionsListView;
    private PastWalkaroundAdapter pastWalkaroundAdapter;
    private SentToCustInspectionAdapter sentToCustInspectionAdapter;
    /**
     * Read once in onCreate and passed on to the message-thread lookup.
     */
    private Long dealerID, departmentID;

    /**
     * Built in prepareInspectionFilter. The back button, the drawer button and onDrawerClosed all
     * use it, so it must exist before any of them runs.
     */
    public Drawer inspectionDrawer;
    private AbstractSwitchableDrawerItem omiSwitch;
    /**
     * All five default to on. This screen only edits omiSwitchState; the other four are read from
     * storage and written back unchanged so the stored array keeps its shape.
     */
    private Boolean omiSwitchState = true;
    private Boolean cuSwitchState = true;
    private Boolean pwSwitchState = true;
    private Boolean ptiSwitchState = true;
    private Boolean stcSwitchState = true;
    /**
     * Set by saveTripSwitchState and cleared by applyInspectionFilter, so a closed drawer
     * re-renders only after the switch was toggled.
     */
    private Boolean switchChanged = false;

    /**
     * inspectionListCopy is the last fetched list before switch filtering, which is what lets the
     * drawer re-filter without a request. inspectionList is the switch-filtered result, and
     * sentToCustList is that result narrowed further by message status.
     */
    private List<VehicleInspectionSaveData> inspectionListCopy;
    private List<VehicleInspectionSaveData> sentToCustList;
    private List<VehicleInspectionSaveData> inspectionList;

    /**
     * Persisted order is fixed: omi, cu, pw, pti, stc. getTripSwitchState and saveTripSwitchState
     * must agree on these indices.
     */
    private Boolean[] inspectionSwitch;

    private SwipeRefreshLayout swipeToRefresh;
    private WalkaroundFilters walkaroundFilters;
    private RelativeLayout progressBar;
    private Session session = null;
    /**
     * The single live list request. Both fetch methods store their call here, so starting either
     * one cancels whichever is still pending.
     */
    private Call<VehicleInspectionResponseData> getInspectionListCall;
    private List<HotSpotViewerUnit> hotSpotList;

    @Inject
    Inbox2Service inbox2Service;
    @Inject
    VehicleInspectionService vehicleInspectionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_inspections_calendar);

        // Injection has to run before any fetch, since the services are otherwise null.
        MyApplication.get(this).getAppComponent().inject(this);

        try {
            // When no session exists it stays null, and getMyInspections then keeps no rows at
            // all.
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }

        currentDate = new Date();
        endDate = new Date();

        departmentID = ((MyApplication) getApplication()).getDealerDepartmentID();
        dealerID = ((MyApplication) getApplication()).getDealerID();

        // The order matters: views first; switch state before the drawer is built, since the
        // drawer item reads omiSwitchState; the switch listener after omiSwitch exists; and the
        // button listeners after the drawer exists.
        assignViews();
        getTripSwitchState();
        prepareInspectionFilter();
        setDrawerClickListners();
        assignClickListeners();

        // Read before setTitle and setDate, because both the title switch and the first fetch read
        // inspectionType.
        inspectionType = getIntent().getStringExtra("intentType");
        customerUUID = getIntent().getStringExtra("customerUUID");
        setTitle();
        // Clearing the time makes currentDate midnight, so the one-day window built from it covers
        // exactly today. setDate gets new Date() only for the header, which shows the same day.
        currentDate = DateUtils.setToZeroTime(currentDate);
        setDate(new Date());

        // A separate Retrofit instance with the scalars converter, used only for the short-URL
        // request so that its body comes back as a plain String.
        retrofitCustom = new Retrofit
                .Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://app.example/")
                .build();

    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so back only leaves the screen when the drawer is
        // already shut.
        if (inspectionDrawer.isDrawerOpen()) {
            inspectionDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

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

    public void getTripSwitchState() {
        // The stored array is expected in the omi, cu, pw, pti, stc order that saveTripSwitchState
        // writes.
        inspectionSwitch = Utils.getPdoSwitch("inspectionSwitch", this);
        try {
            // An empty array means nothing was saved yet, so every switch starts on.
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
        } catch (Exception e) {
            // A stored array shorter than five makes the indexing throw
            // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException. Either
            // one lands here and resets every switch to on.
            Timber.i(e);
            omiSwitchState = true;
            cuSwitchState = true;
            pwSwitchState = true;
            ptiSwitchState = true;
            stcSwitchState = true;
        }
    }

    private void assignClickListeners() {
        inspectionDrawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles the drawer; closing it here also fires onDrawerClosed and so
                // applyInspectionFilter.
                if (inspectionDrawer.isDrawerOpen()) {
                    inspectionDrawer.closeDrawer();
                } else {
                    inspectionDrawer.openDrawer();
                }
            }
        });

        openCalendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows or hides the month calendar with a fade.
                controllCalendar();
            }
        });

        previousDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepping a day hides an open calendar first and swaps the icon back to the down
                // arrow.
                if(calendarView.getVisibility() == View.VISIBLE){
                    calendarView.setVisibility(View.GONE);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
                // Moves back one calendar day in place. setDate then updates the header and
                // refetches.
                Calendar previousDay = Calendar.getInstance();
                previousDay.setTime(currentDate);
                previousDay.add(Calendar.DATE, -1);
                currentDate.setTime(previousDay.getTimeInMillis());
                setDate(currentDate);
            }
        });

        nextDatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(calendarView.getVisibility() == View.VISIBLE){
                    calendarView.setVisibility(View.GONE);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
                // The same in-place step as the previous-day button, one day forward. Calendar.add
                // keeps the time of day, so a midnight currentDate stays at midnight: 00:00 on 31
                // March becomes 00:00 on 1 April.
                Calendar nextDay = Calendar.getInstance();
                nextDay.setTime(currentDate);
                nextDay.add(Calendar.DATE, 1);
                currentDate.setTime(nextDay.getTimeInMillis());
                setDate(currentDate);
            }
        });

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar calendar = eventDay.getCalendar();
                // Here currentDate is replaced with a new Date rather than updated in place. The
                // header is set directly instead of through setDate, and the fetch below repeats
                // setDate's tail.
                currentDate = calendar.getTime();
                monthName.setText(month[calendar.get(Calendar.MONTH)]);
                dateValue.setText(String.valueOf(calendar.get(Calendar.DATE)));
                dayValue.setText(weekday[calendar.get(Calendar.DAY_OF_WEEK)]);

                try {
                    // This moves the calendar's own selection to the clicked day. A day outside
                    // the calendar's allowed range throws OutOfDateRangeException, which is only
                    // printed, and the code still goes on to hide the calendar and fetch.
                    calendarView.setDate(eventDay.getCalendar());
                } catch (OutOfDateRangeException e) {
                    e.printStackTrace();
                }

                calendarView.setVisibility(View.GONE);
                openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                // Dropping the previous day's rows first means a drawer close that comes before
                // the new response re-renders an empty list, not stale rows.
                if(inspectionListCopy == null){
                    inspectionListCopy = new ArrayList<>();
                }else{
                    inspectionListCopy.clear();
                }
                // A null customerUUID queries the server for the day; otherwise the customer's
                // history is fetched and cut to the day locally.
                if(customerUUID == null){
                    fetchInspectionList();
                }else{
                    fetchPreviousInspectionReports();
                }

            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshInspections();
            }
        });
    }

    private void refreshInspections() {
        // The swipe spinner is stopped right away because the fetch shows its own progressBar
        // overlay.
        if(swipeToRefresh.isRefreshing()){
            swipeToRefresh.setRefreshing(false);
        }
        if(inspectionListCopy == null){
            inspectionListCopy = new ArrayList<>();
        }else{
            inspectionListCopy.clear();
        }
        if(customerUUID == null){
            fetchInspectionList();
        }else{
            fetchPreviousInspectionReports();
        }
    }

    private void setTitle() {
        // A switch on a String needs inspectionType to be non-null, or it throws
        // NullPointerException. A value outside the three cases leaves the title as the layout set
        // it.
        switch (inspectionType) {
            case "pw":
                inspectionsCalendar_title.setText(getResources().getString(R.string.pastWalkaroundsLabel));
                break;

            case "pti":
                inspectionsCalendar_title.setText(getResources().getString(R.string.pastTechInspectionsLabel));
                break;

            case "stc":
                inspectionsCalendar_title.setText(getResources().getString(R.string.sentToCustomerLabel));
                break;
        }
    }

    /**
     * Updates the header and calendar from date, then clears the cache and refetches. The fetch
     * reads currentDate, not date, so callers set currentDate first.
     */
    private void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        monthName.setText(month[calendar.get(Calendar.MONTH)]);
        dateValue.setText(String.valueOf(calendar.get(Calendar.DATE)));
        dayValue.setText(weekday[calendar.get(Calendar.DAY_OF_WEEK)]);
        try {
            // An out-of-range date is only printed; the header and fetch still go ahead.
            calendarView.setDate(date);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        if(inspectionListCopy == null){
            inspectionListCopy = new ArrayList<>();
        }else{
            inspectionListCopy.clear();
        }
        if(customerUUID == null){
            fetchInspectionList();
        }else{
            fetchPreviousInspectionReports();
        }
    }

    private void getWalkaroundFilterData(){
        // Builds a one-day window. With currentDate at 00:00 on a day, endDate is 00:00 the next
        // calendar day. currentDate must be at midnight for this to cover
        // exactly one calendar day.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(currentDate);
        endCalendar.add(Calendar.DATE, 1);
        endDate.setTime(endCalendar.getTimeInMillis());
        // A fresh filter object each time, so no category or status list from an earlier screen
        // type carries over.
        walkaroundFilters = new WalkaroundFilters();
        walkaroundFilters.setStartDate(DateUtils.getISODate(currentDate));
        walkaroundFilters.setEndDate(DateUtils.getISODate(endDate));
        // Each screen type maps to one server category; "stc" also limits message status to the
        // three states that getSentToCustList keeps. Any other type sends the date window with no
        // category.
        if(inspectionType.equalsIgnoreCase("pw")){
            List<String> inspectionCategory = new ArrayList<>();
            inspectionCategory.add("REGULAR");
            walkaroundFilters.setInspectionCategories(inspectionCategory);

        }else if(inspectionType.equalsIgnoreCase("pti")){
            List<String> inspectionCategory = new ArrayList<>();
            inspectionCategory.add("TECHNICIAN");
            walkaroundFilters.setInspectionCategories(inspectionCategory);

        }else if(inspectionType.equalsIgnoreCase("stc")){
            List<String> inspectionCategory = new ArrayList<>();
            List<String> inspectionMsgStatus = new ArrayList<>();
            inspectionMsgStatus.addAll(Arrays.asList("SENT", "PENDING", "READY_TO_SEND"));
            inspectionCategory.add("TECHNICIAN");
            walkaroundFilters.setInspectionCategories(inspectionCategory);
            walkaroundFilters.setInspectionMessageStatusList(inspectionMsgStatus);
        }
    }

    private void fetchInspectionList(){
        if(getInspectionListCall != null){
            // Cancelling the older request keeps a slow response for a previous day from
            // overwriting the list for the day now shown.
            getInspectionListCall.cancel();
        }
        // Hides both the list and the status text while loading, so only the progressBar shows.
        inspectionsListView.setVisibility(View.GONE);
        responseStatusMsg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        getWalkaroundFilterData();

        getInspectionListCall = vehicleInspectionService.fetchPastInspections(walkaroundFilters);
        getInspectionListCall.enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                // Each response starts from an empty cache, whatever the status code.
                if(inspectionListCopy == null){
                    inspectionListCopy = new ArrayList<>();
                }else{
                    inspectionListCopy.clear();
                }

                if (response.code() == 200) {
                    if (response != null && response.body() != null
                            && response.body().getInspectionData() != null) {

                        // inspectionListCopy now points at the unfiltered response list itself, so
                        // applyInspectionFilter can narrow it again later without a request.
                        inspectionListCopy = response.body().getInspectionData();
                        responseStatusMsg.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        renderInspectionList(response.body().getInspectionData());
                    }
                } else if (response.code() == 204) {
                    // A 204 response means the window holds no inspections, which is not treated
                    // as an error.
                    inspectionsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.noData));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                } else {
                    inspectionsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                if(inspectionListCopy == null){
                    inspectionListCopy = new ArrayList<>();
                }else{
                    inspectionListCopy.clear();
                }
                inspectionsListView.setVisibility(View.GONE);
                responseStatusMsg.setVisibility(View.GONE);
                // A cancelled call also reports here. It was cancelled because a newer fetch
                // replaced it, so the progressBar stays up for that newer one instead of an error
                // showing.
                if(call.isCanceled()){
                    progressBar.setVisibility(View.VISIBLE);
                }else{
                    // Other failures tell an offline device apart from a server or conversion
                    // error.
                    if(!Utils.isNetworkAvailable(PastInspectionsCalendar.this)){
                        responseStatusMsg.setText(getResources().getString(R.string.pdo_networkUnavailable));
                    }else{
                        responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    }
                    responseStatusMsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Customer mode: fetches every inspection for customerUUID and keeps only those whose check-in
     * falls on the selected day.
     */
    private void fetchPreviousInspectionReports() {
        if(getInspectionListCall != null){
            getInspectionListCall.cancel();
        }
        inspectionsListView.setVisibility(View.GONE);
        responseStatusMsg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Called for its effect on endDate, which checkDateRange reads. The filter object it
        // builds is not part of this request.
        getWalkaroundFilterData();

        // Stored in the shared field, so this request and fetchInspectionList's cancel each other.
        getInspectionListCall = vehicleInspectionService.getVehicleInspectionDataForCustomer(customerUUID);
        getInspectionListCall.enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                if(inspectionListCopy == null){
                    inspectionListCopy = new ArrayList<>();
                }else{
                    inspectionListCopy.clear();
                }
                if (response.code() == 200) {
                    if (response != null && response.body() != null
                            && response.body().getInspectionData() != null) {

                        // The customer list is cut by customer and day here, and by category later
                        // in setupInspectionList. An empty result after this cut shows the no-data
                        // message directly.
                        inspectionListCopy = filterListForCustomerAndDate(response.body().getInspectionData());
                        if(inspectionListCopy != null && inspectionListCopy.size() != 0){
                            responseStatusMsg.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            renderInspectionList(inspectionListCopy);
                        }else{
                            inspectionsListView.setVisibility(View.GONE);
                            responseStatusMsg.setText(getResources().getString(R.string.noData));
                            progressBar.setVisibility(View.GONE);
                            responseStatusMsg.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (response.code() == 204) {
                    inspectionsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.noData));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);

                } else {
                    inspectionsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                if(inspectionListCopy == null){
                    inspectionListCopy = new ArrayList<>();
                }else{
                    inspectionListCopy.clear();
                }
                inspectionsListView.setVisibility(View.GONE);
                responseStatusMsg.setVisibility(View.GONE);
                // As in fetchInspectionList, a cancelled call keeps the progressBar up for the
                // request that replaced it.
                if(call.isCanceled()){
                    progressBar.setVisibility(View.VISIBLE);
                }else{
                    if(!Utils.isNetworkAvailable(PastInspectionsCalendar.this)){
                        responseStatusMsg.setText(getResources().getString(R.string.pdo_networkUnavailable));
                    }else{
                        responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    }
                    responseStatusMsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keeps entries whose customer UUID matches customerUUID, ignoring case, and whose check-in
     * time, converted to local time, falls in the day window. Entries with no customer UUID are
     * dropped.
     */
    private List<VehicleInspectionSaveData> filterListForCustomerAndDate(List<VehicleInspectionSaveData> inspectionList) {
        List<VehicleInspectionSaveData> dateFilteredList = new ArrayList<>();
        for (VehicleInspectionSaveData inspectionData: inspectionList){
            Date date = DateUtils.getLocalDateFromISODate(inspectionData.getCheckInDateTime());
            if(inspectionData.getCustomerUUID() != null &&
                    inspectionData.getCustomerUUID().equalsIgnoreCase(customerUUID) &&
                    checkDateRange(date)){
                dateFilteredList.add(inspectionData);
            }
        }
        return dateFilteredList;
    }

    // True when date lies between currentDate and endDate
    private boolean checkDateRange(Date date) {
        // Date.compareTo gives -1, 0 or 1. With currentDate 00:00 on the 5th and endDate 00:00 on
        // the 6th: 10:00 on the 5th gives -1 times -1, which is 1, and is kept; 09:00 on the 4th
        // gives 1 times -1, which is -1, and is dropped; 00:00 on the 6th gives a zero product and
        // is kept, so both ends count.
        int checkStartDate = currentDate.compareTo(date);
        int checkEndDate = date.compareTo(endDate);
        return (checkStartDate * checkEndDate >= 0);
    }

    private void renderInspectionList(List<VehicleInspectionSaveData> inspectionList) {
        // A null list is shown as an empty one, and the cache is reset so the drawer filter works
        // on an empty list too.
        if (inspectionList != null) {
            setupInspectionList(inspectionList);
        } else {
            inspectionListCopy = new ArrayList<>();
            setupInspectionList(new ArrayList<VehicleInspectionSaveData>());
        }
    }

    /**
     * Keeps entries whose category matches this screen's category, ignoring case. Used in customer
     * mode with the switch off, because the customer fetch returns every category.
     */
    private List<VehicleInspectionSaveData> getCustomerSpecificList(List<VehicleInspectionSaveData> inspectionList) {
        List<VehicleInspectionSaveData> customerSpecificList = new ArrayList<>();
        if(inspectionList != null && inspectionList.size() != 0){
            for(VehicleInspectionSaveData inspectionData : inspectionList){
                if(inspectionData.getInspectionCategory().equalsIgnoreCase(getInspectionCategory())){
                    customerSpecificList.add(inspectionData);
                }
            }
        }
        return customerSpecificList;
    }

    /**
     * Narrows the given list in two stages and shows it. First the switch: on keeps the signed-in
     * associate's rows; off keeps all rows, or in customer mode only this screen's category. Then,
     * for "stc", only rows with a sent, pending or ready-to-send message status. The existing
     * adapter is reused when present; an empty result shows the no-data text.
     */
    private void setupInspectionList(List<VehicleInspectionSaveData> inspectionList) {
        if (inspectionList != null) {
            // Unboxes omiSwitchState, which stays non-null because it is only ever given true,
            // false or values read back from the stored array.
            if (omiSwitchState) {
                this.inspectionList = getMyInspections(inspectionList);
            } else {
                if(customerUUID == null){
                    this.inspectionList = inspectionList;
                }else{
                    this.inspectionList = getCustomerSpecificList(inspectionList);
                }
            }

            if (inspectionType.equalsIgnoreCase("stc")) {
                // Built from the field this.inspectionList just set above, not from the parameter,
                // so it already reflects the switch.
                sentToCustList = getSentToCustList();
                // inspectionType is only set in onCreate, so the ListView only ever holds the
                // adapter type for this branch and the cast matches.
                sentToCustInspectionAdapter = (SentToCustInspectionAdapter) inspectionsListView.getAdapter();
                if (sentToCustInspectionAdapter == null) {
                    if (sentToCustList != null && sentToCustList.size() != 0) {
                        sentToCustInspectionAdapter = new SentToCustInspectionAdapter(PastInspectionsCalendar.this);
                        sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(sentToCustList);
                        inspectionsListView.setAdapter(sentToCustInspectionAdapter);
                        responseStatusMsg.setVisibility(View.GONE);
                        // Starting fully transparent and animating to opaque over 300 ms fades the
                        // list in each time it is filled.
                        inspectionsListView.setAlpha(0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1f).setDuration(300L);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (sentToCustList != null && sentToCustList.size() != 0) {
                        // The adapter is reused: the new list is handed over and
                        // notifyDataSetChanged redraws the rows, keeping the same ListView
                        // adapter.
                        sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(sentToCustList);
                        sentToCustInspectionAdapter.notifyDataSetChanged();
                        responseStatusMsg.setVisibility(View.GONE);
                        inspectionsListView.setAlpha(0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1f).setDuration(300L);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Same cast reasoning as for the sent-to-customer adapter; every screen type
                // except "stc" uses PastWalkaroundAdapter.
                pastWalkaroundAdapter = (PastWalkaroundAdapter) inspectionsListView.getAdapter();

                if (pastWalkaroundAdapter == null) {
                    if (this.inspectionList != null && this.inspectionList.size() != 0) {

                        pastWalkaroundAdapter = new PastWalkaroundAdapter(PastInspectionsCalendar.this);
                        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(this.inspectionList);
                        inspectionsListView.setAdapter(pastWalkaroundAdapter);
                        responseStatusMsg.setVisibility(View.GONE);
                        inspectionsListView.setAlpha(0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1f).setDuration(300L);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.inspectionList != null && this.inspectionList.size() != 0) {
                        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(this.inspectionList);
                        pastWalkaroundAdapter.notifyDataSetChanged();
                        responseStatusMsg.setVisibility(View.GONE);
                        inspectionsListView.setAlpha(0f);
                        inspectionsListView.setVisibility(View.VISIBLE);
                        inspectionsListView.animate().alpha(1f).setDuration(300L);
                    } else {
                        inspectionsListView.setVisibility(View.GONE);
                        responseStatusMsg.setText(getResources().getString(R.string.noData));
                        responseStatusMsg.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Reached only on a null list, which renderInspectionList already replaces with an
            // empty one.
            inspectionsListView.setVisibility(View.GONE);
            responseStatusMsg.setText(getResources().getString(R.string.noData));
            responseStatusMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Case-insensitive match on the same three statuses that getWalkaroundFilterData sends for
     * "stc". Rows with a null status are skipped.
     */
    private List<VehicleInspectionSaveData> getSentToCustList() {
        List<VehicleInspectionSaveData> sentToCustList = new ArrayList<>();
        if (inspectionList != null) {
            for (VehicleInspectionSaveData inspectionData : inspectionList) {
                if (inspectionData.getInspectionMessageStatus() != null
                        && (inspectionData.getInspectionMessageStatus().equalsIgnoreCase("SENT")
                        || inspectionData.getInspectionMessageStatus().equalsIgnoreCase("PENDING")
                        || inspectionData.getInspectionMessageStatus().equalsIgnoreCase("READY_TO_SEND"))) {
                    sentToCustList.add(inspectionData);
                }
            }
        }
        return sentToCustList;
    }

    /**
     * Keeps rows whose associate UUID matches the signed-in associate, ignoring case. In customer
     * mode it also requires this screen's category. A null session or a null associate UUID drops
     * the row, so with no session the result is empty.
     */
    private List<VehicleInspectionSaveData> getMyInspections(List<VehicleInspectionSaveData> inspectionList) {
        List<VehicleInspectionSaveData> myList = new ArrayList<>();
        if (inspectionList != null) {
            for (VehicleInspectionSaveData inspectionData : inspectionList) {
                if (session != null && inspectionData.getDealerAssociateUUID() != null &&
                        inspectionData.getDealerAssociateUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                    if(customerUUID != null){
                        if(inspectionData.getInspectionCategory().equalsIgnoreCase(getInspectionCategory())){
                            myList.add(inspectionData);
                        }
                    }else{
                        myList.add(inspectionData);
                    }
                }
            }
        }
        return myList;
    }

    /**
     * Maps the screen type to the server category name: "pw" to REGULAR, "pti" and "stc" to
     * TECHNICIAN. Any other type gives an empty string.
     */
    private String getInspectionCategory() {
        // Both local category filters use this to match the categories getWalkaroundFilterData
        // sends to the server; "stc" shares "TECHNICIAN" with "pti" and differs only in the
        // message-status cut.
        switch (inspectionType) {
            case "pw":
                return "REGULAR";

            case "pti":
            case "stc":
                return "TECHNICIAN";

            default:
                return "";
        }
    }

    /**
     * Opening fades the calendar in and flips the icon up at once. Closing fades it out and waits
     * the same 300 ms before setting it GONE, so it does not vanish before the fade ends.
     */
    private void controllCalendar() {
        if (calendarView.getVisibility() == View.GONE) {
            calendarView.setAlpha(0f);
            calendarView.setVisibility(View.VISIBLE);
            calendarView.animate().alpha(1f).setDuration(300L);
            openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_up_black));
        } else {
            calendarView.animate().alpha(0f).setDuration(300L);
            Handler handler = new Handler();
            // A Handler created here on the main thread posts the hide back to that thread after
            // the fade.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarView.setVisibility(View.GONE);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
            }, 300L);
        }
    }

    private void prepareInspectionFilter() {
        // The top row shows the advisor's name in bold with an "X" badge; clicking it only closes
        // the drawer.
        final PrimaryDrawerItem profile = new PrimaryDrawerItem()
                .withIdentifier(0)
                .withBadgeStyle(new BadgeStyle().withTextColor(getResources().getColor(R.color.grayText)))
                .withBadge("X")
                .withName(Utils.getAdvisorName())
                .withTextColor(getResources().getColor(R.color.colorPrimary))
                .withTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        inspectionDrawer.closeDrawer();
                        return false;
                    }
                });
        // The switch's first state comes from omiSwitchState, so getTripSwitchState must run
        // before this. Identifier 2 is what updateItem uses later to find and replace this row.
        omiSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true)
                .withName("Only My Inspections")
                .withIdentifier(2)
                .withSelectable(false)
                .withChecked(omiSwitchState);

        // The drawer slides from the END edge, has no action-bar toggle, and stays open on item
        // clicks, so the switch can be toggled without it closing.
        inspectionDrawer = new DrawerBuilder()
                .withActivity(this)
                .withActionBarDrawerToggle(false)
                .withDrawerGravity(Gravity.END)
                .withSliderBackgroundColor(getResources().getColor(R.color.borderGray))
                .withCloseOnClick(false)
                .addDrawerItems(
                        profile,
                        new DividerDrawerItem().withIdentifier(1),
                        omiSwitch
                )
                .build();
        // Selects the first row, the profile item, so it shows as selected when the drawer opens.
        inspectionDrawer.setSelectionAtPosition(0);
        inspectionDrawer.getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {

            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                // Filtering waits for the drawer to close, so toggling the switch repeatedly
                // re-renders the list only once.
                applyInspectionFilter();
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

    }

    private void applyInspectionFilter() {
        // Re-filters the cached fetch result rather than requesting again. Nothing happens if no
        // fetch has filled the cache or the switch did not change.
        if (inspectionListCopy != null) {
            if (switchChanged) {
                setupInspectionList(inspectionListCopy);
                switchChanged = false;
            }
        }
    }

    private void setDrawerClickListners() {
        // The listener is attached to whatever item omiSwitch holds now, which is why omiOn and
        // omiOff assign the field before calling this.
        omiSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem iDrawerItem, CompoundButton compoundButton, boolean b) {
                // The row is rebuilt first, then the state is stored; storing also sets
                // switchChanged so the next drawer close re-renders.
                if (b) {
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
     * Replaces the drawer row with a new checked item under the same identifier 2. The new item
     * has no listener, so one is attached again right after.
     */
    private void omiOn() {
        omiSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true)
                .withName("Only My Inspections")
                .withIdentifier(2)
                .withSelectable(false)
                .withChecked(true);

        // updateItem matches on identifier 2, so this swaps the row in place.
        inspectionDrawer.updateItem(omiSwitch);
        // Without this, the rebuilt row would ignore further toggles.
        setDrawerClickListners();
    }

    private void omiOff() {
        // Mirror of omiOn with the switch unchecked.
        omiSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true)
                .withName("Only My Inspections")
                .withIdentifier(2)
                .withSelectable(false)
                .withChecked(false);

        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }

    private void saveTripSwitchState() {
        // Writes all five states in the order getTripSwitchState reads them back; only index 0 is
        // ever changed on this screen.
        inspectionSwitch = new Boolean[5];
        inspectionSwitch[0] = omiSwitchState;
        inspectionSwitch[1] = cuSwitchState;
        inspectionSwitch[2] = pwSwitchState;
        inspectionSwitch[3] = ptiSwitchState;
        inspectionSwitch[4] = stcSwitchState;

        Utils.storePdoSwitch(inspectionSwitch, "inspectionSwitch", PastInspectionsCalendar.this);
        // Marks the list for re-filtering on the next drawer close.
        switchChanged = true;
    }

    public void showHotSpots(VehicleInspectionSaveData vehicleInspectionSaveData, String custName) {
        // A check-in video URL is required even when the processed video is the one shown.
        // Otherwise nothing opens.
        if (vehicleInspectionSaveData != null
                && vehicleInspectionSaveData.getCheckInVideoUrl() != null) {
            hotSpotList = new ArrayList<>();
            HotSpotViewerUnit vidUnit = new HotSpotViewerUnit();
            // The processed video is preferred. The check-in video is used only when it is not
            // blank, so a list can hold hotspots with no video row.
            if (vehicleInspectionSaveData.getProcessedVideoUrl() != null
                    && !vehicleInspectionSaveData.getProcessedVideoUrl().isEmpty()) {
                vidUnit.setType("Video");
                vidUnit.setUrl(vehicleInspectionSaveData.getProcessedVideoUrl());
                hotSpotList.add(vidUnit);
            } else {
                if (vehicleInspectionSaveData.getCheckInVideoUrl() != null
                        && !vehicleInspectionSaveData.getCheckInVideoUrl().trim().isEmpty()) {
                    vidUnit.setType("Video");
                    vidUnit.setUrl(vehicleInspectionSaveData.getCheckInVideoUrl());
                    hotSpotList.add(vidUnit);
                }
            }

            if (vehicleInspectionSaveData.getHotspots() != null) {
                // One viewer unit per hotspot map entry, in the map's iteration order, after the
                // video row if there is one.
                Iterator<Map.Entry<String, VisualHotspot>> iterator = vehicleInspectionSaveData.getHotspots().entrySet().iterator();
                while (iterator.hasNext()) {
                    HotSpotViewerUnit hotSpotViewerUnit = new HotSpotViewerUnit();
                    VisualHotspot visualHotspot = iterator.next().getValue();
                    // A missing type becomes an empty string so the viewer never gets a null type.
                    hotSpotViewerUnit.setType(visualHotspot.getType() != null ? visualHotspot.getType() : "");
                    hotSpotViewerUnit.setUrl(visualHotspot.getFileUrl());
                    hotSpotList.add(hotSpotViewerUnit);
                }
            }

            Intent intent = new Intent(PastInspectionsCalendar.this, HotspotViewer.class);
            // Passed as a Serializable extra; the list is an ArrayList, which implements
            // Serializable.
            intent.putExtra("hotSpotData", (Serializable) hotSpotList);
            intent.putExtra("custName", custName);
            startActivity(intent);
        }
    }

    public void cancelMsgSending(final VehicleInspectionSaveData inspectionData){
        // The ContextThemeWrapper applies the myDialog style to the confirmation dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PastInspectionsCalendar.this, R.style.myDialog));
        builder.setMessage(R.string.msgCancelConfirmation);
        builder.setCancelable(true);

        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        progressBar.setVisibility(View.VISIBLE);
                        VisualInspectionStatusUpdateRequest visualInspectionStatusUpdateRequest = new VisualInspectionStatusUpdateRequest();
                        // Asks the server to move the inspection's message to CANCELLED; the
                        // progressBar covers the screen until a reply arrives.
                        visualInspectionStatusUpdateRequest.setInspectionMessageStatus("CANCELLED");
                        vehicleInspectionService.cancelMsgSending(inspectionData.getInspectionUUID(), visualInspectionStatusUpdateRequest)
                                .enqueue(new Callback<UpdateVisualInspectionResponse>() {
                            @Override
                            public void onResponse(Call<UpdateVisualInspectionResponse> call, Response<UpdateVisualInspectionResponse> response) {
                                progressBar.setVisibility(View.GONE);
                                if (response.code() == 200) {
                                    // A 200 reply can still report that nothing was updated, which
                                    // gets the generic error toast and no refresh.
                                    if(response.body().getUpdated()){
                                        Toast.makeText(PastInspectionsCalendar.this, R.string.msgSendingCancelled, Toast.LENGTH_SHORT).show();
                                        refreshInspections();
                                    }else{
                                        Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if(response.code() == 400){
                                    // A 400 reply carries a JSON error body parsed with Gson. The
                                    // INVALID_INSPECTION_MESSAGE_STATUS code means the message had
                                    // already gone out, so the list is refreshed to show its real
                                    // status. Any parse failure falls to the generic toast.
                                    try {
                                        Gson gson = new Gson();
                                        UpdateVisualInspectionResponse responseBody =
                                                gson.fromJson(response.errorBody().string(), UpdateVisualInspectionResponse.class);
                                        if(responseBody != null
                                                && responseBody.getApiError() != null
                                                && responseBody.getApiError().getErrorCode() != null
                                                && responseBody.getApiError().getErrorCode().equals("INVALID_INSPECTION_MESSAGE_STATUS")){
                                            refreshInspections();
                                            Toast.makeText(PastInspectionsCalendar.this, R.string.msgAlreadySent, Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateVisualInspectionResponse> call, Throwable t) {
                                Timber.i(t);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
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
        AlertDialog alert11 = builder.create();
        // The window exists once create() has run, so its white background is set before the
        // dialog is shown.
        alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    /**
     * Starts the send chain: short URL, then message thread, then template, then the message
     * screen. A row with no customer UUID stops here with a toast.
     */
    public void sendReport(VehicleInspectionSaveData inspectionData) {
        if(inspectionData.getCustomerUUID() != null
                && !inspectionData.getCustomerUUID().isEmpty()){
            if(inspectionData.getInspectionCategory() != null){
                // A missing category is sent on as REGULAR.
                inspectioncategory = inspectionData.getInspectionCategory();
            }else{
                inspectioncategory = "REGULAR";
            }
            // Stored in fields because showMessageActivity, at the end of the chain, puts them in
            // the intent.
            inspectionUUID = inspectionData.getInspectionUUID();
            // Builds the full report URL from the inspection UUID; getInspectionReportUrl then
            // asks for a short form of it.
            String inspectionReportUrl = PastInspectionsListGenerator.generateReportReqUrl(inspectionData.getInspectionUUID());
            progressBar.setVisibility(View.VISIBLE);
            getInspectionReportUrl(inspectionReportUrl, inspectionData.getCustomerUUID(), inspectionData.getVehicleIdentifier());
        }else{
            Toast.makeText(PastInspectionsCalendar.this, R.string.noCustAssigned, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks for a short URL for the report through retrofitCustom, whose scalars converter turns
     * the body into a String. A success with an empty body counts as failure.
     */
    private void getInspectionReportUrl(String reportUrl, final String customerUUID, final Vehicle vehicle) {
        Call<String> reportUrlCall = retrofitCustom
                .create(VehicleInspectionService.class)
                .getShortUrlForService(reportUrl, "VEHICLE_WALKAROUND");
        reportUrlCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if(response != null
                            && response.body() != null && !response.body().isEmpty()) {
                        if(!response.body().isEmpty()){
                            // The progressBar is hidden here, but getThreadMetaData shows it again
                            // right away, so the overlay continues through the chain.
                            progressBar.setVisibility(View.GONE);
                            reportShortUrl = response.body();
                            // customerId is null in this chain; the thread is found by customer
                            // UUID, dealer and department.
                            getThreadMetaData(null, dealerID, departmentID, customerUUID, vehicle);
                        }
                    }else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getThreadMetaData(final Long customerId, final Long dealerId, final Long dealerDepartmentID, final String customerUUID, final Vehicle vehicle) {
        progressBar.setVisibility(View.VISIBLE);
        // The first argument is passed as null, so the lookup uses only customerUUID, dealerId and
        // dealerDepartmentID.
        inbox2Service
                .getThreadMetaData(null, customerUUID, dealerId, dealerDepartmentID)
                .enqueue(new Callback<ThreadInfo>() {
                    @Override
                    public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                        // The thread info is needed for the message screen; a non-200 reply or an
                        // empty body ends the chain with a toast.
                        if (response.code() == 200 && response.body() != null) {
                            openMessageActivity(response.body(), customerId, dealerDepartmentID, dealerId, customerUUID, vehicle);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ThreadInfo> call, Throwable t) {
                        Timber.e(t);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openMessageActivity(final ThreadInfo body, final Long customerId, final Long dealerdepartmentId, final Long dealerId, final String customerUUID, final Vehicle vehicle) {
        progressBar.setVisibility(View.VISIBLE);
        // Only the "video_walkaround.technician" template type is requested and then accepted.
        List<String> templateTypes = new ArrayList<>();
        templateTypes.add("video_walkaround.technician");
        TemplateFilters templateFilters = new TemplateFilters();
        templateFilters.setEmailTemplateTypeNameList(templateTypes);
        vehicleInspectionService.fetchTemplate(templateFilters).enqueue(new Callback<TemplateFetchResponse>() {
            @Override
            public void onResponse(Call<TemplateFetchResponse> call, Response<TemplateFetchResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getTemplateList() != null && response.body().getTemplateList().size() != 0) {
                        boolean techTemplatePresent = false;
                        // The first template that matches the type and has text is filled with
                        // reportShortUrl and the vehicle; the loop stops there.
                        for (Template template : response.body().getTemplateList()) {
                            if (template != null && template.getTemplateTypeName() != null
                                    && template.getTemplateTypeName().equalsIgnoreCase("video_walkaround.technician")
                                    && template.getTemplate() != null) {
                                reportFinalUrl = PastInspectionsListGenerator.generateTechTemplate(reportShortUrl, template.getTemplate(), vehicle);
                                techTemplatePresent = true;
                                showMessageActivity(body, customerId, dealerdepartmentId, dealerId, customerUUID);
                                break;
                            }
                        }
                        // If templates came back but none matched, the chain ends with only the
                        // progressBar hidden, with no toast and no message screen.
                        if (!techTemplatePresent) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // With no templates at all, the message falls back to a string resource, a
                        // newline and the short URL.
                        reportFinalUrl = getResources().getString(R.string.techTemplate) + "\n" + reportShortUrl;
                        showMessageActivity(body, customerId, dealerdepartmentId, dealerId, customerUUID);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TemplateFetchResponse> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsCalendar.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Packs the thread details and the chain's stored fields into the intent for the message
     * screen. A null body still opens the screen with only dealer and department set.
     */
    private void showMessageActivity(ThreadInfo body, Long customerId, Long dealerdepartmentId, Long ddealerId, String customerUUID) {
        ThreadViewData threadViewData = new ThreadViewData();
        // The customer ID is always sent as null; the customer is identified by the custUUID extra
        // instead.
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(dealerdepartmentId);
        threadViewData.setDealerID(ddealerId);
        if (body != null) {
            threadViewData.setThreadID(body.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(body.getAssigneeDAID());
            threadViewData.setAssigneeName(body.getThreadAssignee());
            threadViewData.setOrderNumber(body.getLatestRoNumber());
            threadViewData.setOrderStatus(body.getLatestRoStatus());
            threadViewData.setCustomerName(body.getCustomerName());
        }
        Intent msgWithcustIntent = new Intent(PastInspectionsCalendar.this, MessageViewActivity.class);
        msgWithcustIntent.putExtra("threadViewData", threadViewData);
        // The extra named reportShortUrl carries reportFinalUrl, the full message text, not the
        // bare short URL.
        msgWithcustIntent.putExtra("reportShortUrl", reportFinalUrl);
        msgWithcustIntent.putExtra("custUUID", customerUUID);
        msgWithcustIntent.putExtra("inspectionUUID", inspectionUUID);
        msgWithcustIntent.putExtra("inspectionCategory", inspectioncategory);
        startActivity(msgWithcustIntent);
        // Hidden after startActivity, so the overlay covers the screen until the message screen is
        // launched.
        progressBar.setVisibility(View.GONE);
    }
}
