/*
 * Shows one day's appointments, fetched from a remote service, either as a list or in a week
 * calendar, with arrow buttons that step the day back or forward. Changing the day goes through
 * setDate, which updates the header and calls getAppointmentList. That method cancels any pending
 * request, empties apptList, shows the progress bar and enqueues a fetch for currentDate. A 200
 * reply replaces apptList, fills the list adapter and reloads the calendar, whose month listener
 * builds its events from apptList and currentDate. The two tabs only switch which of the list and
 * calendar screens is visible.
 */
package com.belmebex.android.appointment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.alamkanak.weekview.MonthLoader;
import com.belmebex.android.alamkanak.weekview.WeekView;
import com.belmebex.android.alamkanak.weekview.WeekViewEvent;
import com.belmebex.android.customView.AppointmentLedgerAdapter;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.multiDealerModels.GetSARResponse;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class Appointments extends Fragment implements TabLayout.OnTabSelectedListener{

    /**
     * Assigned by the injection call in onCreateView and used by getAppointmentList to build the
     * fetch, so it must be set before the first setDate.
     */
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    /**
     * The day being shown and fetched. The arrow buttons change this same object in place, and the
     * calendar listener reads it to place events.
     */
    private Date currentDate = new Date();
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
     * is an unused blank.
     */
    private String[] weekday = {"","SUN","MON","TUE","WED","THU","FRI","SAT"};
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private String[] month = {"JAN.","FEB.","MAR.","APR.","MAY.","JUN.","JUL.","AUG.","SEP.","OCT.","NOV.","DEC."};
    /**
     * Lets onResume skip the fetch on first show, because onCreateView has already fetched through
     * setDate; every later resume fetches again.
     */
    private boolean firstRun = true;
    private int add = 0;
    private TabLayout tabLayout;
    private AppointmentLedgerAdapter appointmentLedgerAdapter;
    private TextView monthName, dateValue, dayValue, responseStatusMsg;
    private ImageButton previousDateBtn, nextDatebtn;
    private ListView apptListView;
    private RelativeLayout listScreen, calendarScreen, progressBar;
    private SwipeRefreshLayout swipeToRefresh;
    /**
     * The in-flight fetch, kept so that a newer fetch or onDestroyView can cancel it.
     */
    private Call<GetSARResponse> getApptListcall;
    private Session session;
    /**
     * Appointments for currentDate. It is emptied when a fetch starts or fails and replaced by the
     * list from a 200 reply; the calendar listener builds its events from it.
     */
    private List<SARForApptLedger> apptList;
    private WeekView mWeekView;
    /**
     * Returned by calculateTimeDifference when the end time needs no adjustment; it lies outside
     * every hour and minute value, so callers can tell it apart from a real result.
     */
    private static final int NO_CHANGE = 657;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NavBarActivity)getActivity()).getSupportActionBar().setTitle(getArguments().getString("title"));
        // Injection must run before setDate below, because setDate fetches through
        // multiDealerCustomServices.
        MyApplication.get(getActivity()).getAppComponent().inject(this);
        View V =  inflater.inflate(R.layout.fragment_appointments, container, false);
        assignViews(V);
        // The session must be set before setDate, because the request is built from its id.
        prepareSession();
        // The arrow buttons move currentDate by whole calendar days from this normalised value.
        currentDate = DateUtils.setToZeroTime(currentDate);
        // The header shows today, while the fetch uses currentDate, which now holds today at
        // midnight.
        setDate(new Date());
        setClickListeners();
        hideSoftKeyboard();
        return V;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstRun){
            getAppointmentList();
        }
        firstRun = false ;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps the callback from touching views that are gone; Retrofit reports a
        // cancelled call through onFailure.
        if (null!=getApptListcall){
            getApptListcall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Takes the session from the preferred dealer associate when multi-dealer mode is on,
     * otherwise from the application. If the application has no session, the exception is printed
     * and session keeps its earlier value.
     */
    private void prepareSession() {
        if(PickupDeliveryV3Utils.isMultyiDealerActive()) {
            session = MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
        } else {
            try {
                session = MyApplication.get(getActivity()).getSession();
            } catch (NoSessionFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void assignViews(View v) {
        tabLayout = (TabLayout)v.findViewById(R.id.apptTabLayout);
        monthName = (TextView)v.findViewById(R.id.month_name);
        dateValue = (TextView)v.findViewById(R.id.date_value);
        dayValue = (TextView)v.findViewById(R.id.day_value);
        previousDateBtn = (ImageButton)v.findViewById(R.id.previous_date_btn);
        nextDatebtn = (ImageButton)v.findViewById(R.id.next_date_btn);
        listScreen = (RelativeLayout)v.findViewById(R.id.listScreen);
        calendarScreen = (RelativeLayout)v.findViewById(R.id.calendarScreen);
        progressBar = (RelativeLayout)v.findViewById(R.id.progressBar);
        swipeToRefresh = (SwipeRefreshLayout)v.findViewById(R.id.swipeToRefresh);
        apptListView = (ListView)v.findViewById(R.id.apptListView);
        responseStatusMsg= (TextView)v.findViewById(R.id.responseStatusMsg);
        mWeekView = (WeekView)v.findViewById(R.id.weekView);
        // The week view asks this listener for each month's events, so it has to be set before
        // refreshCalendar first runs.
        mWeekView.setMonthChangeListener(mMonthChangeListener);
    }

    /**
     * When the month being loaded holds currentDate, turns every entry in apptList into an event,
     * with ids numbered from 1 in list order, on the day of month of currentDate. Other months and
     * a null or empty list give no events.
     */
    MonthLoader.MonthChangeListener mMonthChangeListener = new MonthLoader.MonthChangeListener() {

        @Override
        public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
            List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
            if (null==apptList||apptList!=null&&apptList.size()==0){
                return events;
            }
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);
            // newMonth is 1-based while Calendar.MONTH is 0-based, hence the minus one; a
            // currentDate in March 2024 matches only newYear 2024 with newMonth 3.
            if (currentCal.get(Calendar.YEAR) != newYear || currentCal.get(Calendar.MONTH) != newMonth - 1){
                return events;
            }
            int count = 1 ;
            for (SARForApptLedger sarForApptLedger : apptList) {
                Calendar eventStartTime = Calendar.getInstance();
                eventStartTime.setTime(currentDate);
                // Starting from currentDate puts every event on that day; the hour and minute then
                // come from the record's start time string.
                eventStartTime.set(Calendar.HOUR_OF_DAY, getHourofAppt(sarForApptLedger, true));
                eventStartTime.set(Calendar.MINUTE, getMinuteofAppt(sarForApptLedger, true));
                eventStartTime.set(Calendar.MONTH, newMonth - 1 );
                eventStartTime.set(Calendar.YEAR, newYear);
                // The end is cloned from the start so that it falls on the same day. For
                // appointments shorter than 30 minutes, its hour and minute become those of the
                // start plus 30 minutes.
                Calendar endTime = (Calendar) eventStartTime.clone();
                endTime.set(Calendar.HOUR_OF_DAY, getHourofAppt(sarForApptLedger, false));
                endTime.set(Calendar.MINUTE, getMinuteofAppt(sarForApptLedger, false));
                endTime.set(Calendar.MONTH, newMonth - 1);
                endTime.set(Calendar.YEAR, newYear);
                // The record travels with the event so that the calendar click handler can open
                // its details.
                WeekViewEvent event = new WeekViewEvent(count, Utils.getVehicleName(sarForApptLedger.getVehicleIdentifier()), eventStartTime, endTime, getAdvisorName(sarForApptLedger), Utils.getCustomerName(sarForApptLedger.getCustomerIdentifier()),sarForApptLedger);
                events.add(event);
                count ++;
            }
            return events;
        }
    };

    /**
     * Joins the first name with the last name's initial and a period, so Ann and Lee give "Ann
     * L.". With only a last name the result starts with a space, and with neither name it is
     * empty.
     */
    private String getAdvisorName(SARForApptLedger sarForApptLedger) {
        String advName = "";
        if (null!=sarForApptLedger.getRequestedSAFirstName()&&!sarForApptLedger.getRequestedSAFirstName().isEmpty()){
            advName = sarForApptLedger.getRequestedSAFirstName();
        }
        if (null!=sarForApptLedger.getRequestedSALastName() && !sarForApptLedger.getRequestedSALastName().isEmpty()){
            advName = advName + " " +sarForApptLedger.getRequestedSALastName().substring( 0, 1 ) + ".";
        }
        return advName;
    }

    /**
     * Takes the hour from the first two characters of the start or end time string, so that string
     * is expected in HH:mm form. For an end time, a span under 30 minutes uses the hour of start
     * plus 30 minutes instead. A leading zero is stripped before parsing, so "09" gives 9.
     */
    private int getHourofAppt(SARForApptLedger sarForApptLedger, boolean isStart){
        String hour;
        if(isStart){
            hour = sarForApptLedger.getStartTimeStr().substring(0, 2);
        } else if (calculateTimeDifference(sarForApptLedger, true) != NO_CHANGE){
            hour = String.valueOf(calculateTimeDifference(sarForApptLedger, true));
        }else{
            hour = sarForApptLedger.getEndTimeStr().substring(0, 2);
        }
        if(hour.equalsIgnoreCase("0")) return 0;
        hour= hour.startsWith("0")?hour.substring(1):hour;
        return Integer.parseInt(hour);
    }

    /**
     * Works like getHourofAppt but for minutes, taken from characters 3 and 4 of the HH:mm string.
     * A 10:45 start with a 10:50 end gives an end minute of 15, because 10:45 plus 30 minutes is
     * 11:15.
     */
    private int getMinuteofAppt(SARForApptLedger sarForApptLedger, boolean isStart){
        String minute;
        if(isStart){
            minute = sarForApptLedger.getStartTimeStr().substring(3, 5);
        } else if (calculateTimeDifference(sarForApptLedger, false) != NO_CHANGE){
            minute =  String.valueOf(calculateTimeDifference(sarForApptLedger, false));
        } else{
            minute = sarForApptLedger.getEndTimeStr().substring(3, 5);
        }
        if (minute.equalsIgnoreCase("0")) return 0;
        minute=minute.startsWith("0")?minute.substring(1):minute;
        return Integer.parseInt(minute);
    }

    /**
     * Measures the appointment in whole minutes from its ISO start and end dates. Under 30
     * minutes, including a negative span, it returns the local hour or minute of start plus 30
     * minutes; otherwise it returns NO_CHANGE.
     */
    private int calculateTimeDifference(SARForApptLedger sarForApptLedger, boolean forHour)  {
        Date startDate = DateUtils.getLocalDateFromISODate(sarForApptLedger.getApptDateStartTime());
        Date endDate = DateUtils.getLocalDateFromISODate(sarForApptLedger.getApptDateEndTime());
        long durationMillis = endDate.getTime() - startDate.getTime();
        long duration = TimeUnit.MILLISECONDS.toMinutes(durationMillis);

        if (duration < 30){
            endDate = new Date(startDate.getTime()+30*60*1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            if (forHour){
                return cal.get(Calendar.HOUR_OF_DAY);
            } else{
                return cal.get(Calendar.MINUTE);
            }
        } else {
            return NO_CHANGE;
        }
    }

    private void setClickListeners(){
        tabLayout.addOnTabSelectedListener(this);
        previousDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping through Calendar rolls over month and year ends, so 1 March steps back
                // to the last day of February.
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DATE, -1);
                // currentDate is changed in place, and setDate then refetches for the new day.
                currentDate.setTime(cal.getTimeInMillis());
                setDate(currentDate);
            }
        });
        nextDatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                // Steps one day forward in the same way, so 31 December becomes 1 January of the
                // next year.
                cal.add(Calendar.DATE, 1);
                currentDate.setTime(cal.getTimeInMillis());
                setDate(currentDate);
            }
        });
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAppointments();
            }
        });
        apptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the ledger records, which are passed to the details
                // screen as an Intent extra.
                SARForApptLedger sarForApptLedger = (SARForApptLedger)parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), AppointmentDetails.class);
                intent.putExtra("sarForApptLedger", sarForApptLedger);
                startActivity(intent);
            }
        });

        mWeekView.setOnEventClickListener(new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {
                SARForApptLedger sarForApptLedger = event.getSarForApptLedger();
                Intent intent = new Intent(getActivity(), AppointmentDetails.class);
                intent.putExtra("sarForApptLedger", sarForApptLedger);
                startActivity(intent);
            }
        });
    }

    private void hideSoftKeyboard() {
        // Only hide the keyboard when some view has focus
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the list and tab 1 the calendar; any other position leaves both screens as
        // they are.
        if (tab.getPosition()==0){
            calendarScreen.setVisibility(View.GONE);
            listScreen.setVisibility(View.VISIBLE);
        } else if (tab.getPosition()==1){
            listScreen.setVisibility(View.GONE);
            calendarScreen.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only the header uses date; the fetch always uses currentDate.
     */
    private void setDate(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        monthName.setText(month[cal.get(Calendar.MONTH)]);
        dateValue.setText(String.valueOf(cal.get(Calendar.DATE)));
        dayValue.setText(weekday[cal.get(Calendar.DAY_OF_WEEK)]);
        getAppointmentList();
    }

    public void refreshAppointments(){
        // The swipe spinner is stopped at once, because the progress bar shown by
        // getAppointmentList marks the load instead.
        if (swipeToRefresh.isRefreshing()){
            swipeToRefresh.setRefreshing(false);
        }
        getAppointmentList();
    }

    /**
     * Shows currentDate in the week view and makes it reload its events from apptList.
     */
    private void refreshCalendar(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        mWeekView.goToDate(cal);
        mWeekView.notifyDatasetChanged();
    }

    private void getAppointmentList(){
        // apptList is emptied and the calendar refreshed first, so the previous day's events
        // disappear while the new day loads.
        if (null==apptList){
            apptList = new ArrayList<>();
        } else {
            apptList.clear();
        }
        // Cancelling the earlier call stops a slow reply for a previous day from overwriting this
        // one.
        if (null!=getApptListcall){
            getApptListcall.cancel();
        }
        refreshCalendar();
        apptListView.setVisibility(View.GONE);
        responseStatusMsg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The request names the session as kid= followed by its id, and the day as the ISO form of
        // currentDate.
        getApptListcall = multiDealerCustomServices.fetchAppointments("kid="+session.getId(), DateUtils.getISODate(currentDate));

        getApptListcall.enqueue(new Callback<GetSARResponse>() {
            @Override
            public void onResponse(Call<GetSARResponse> call, Response<GetSARResponse> response) {
                if (null==apptList){
                    apptList = new ArrayList<>();
                } else  {
                    apptList.clear();
                }
                if (response.code() == 200) {
                    // The field now points at the reply's list. setupApptsList sorts the list it
                    // receives, and refreshCalendar then rebuilds the events from apptList.
                    apptList = response.body().getSarList();
                    responseStatusMsg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    renderAppointmentList(response.body());
                    refreshCalendar();
                }else if (response.code() == 204){
                    apptListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.appt_noAppts));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                } else {
                    apptListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetSARResponse> call, Throwable t) {
                Timber.i(t);
                if(null==apptList){
                    apptList = new ArrayList<>();
                } else  {
                    apptList.clear();
                }
                apptListView.setVisibility(View.GONE);
                responseStatusMsg.setVisibility(View.GONE);
                // A cancelled call was replaced by a newer fetch or ended by onDestroyView, so the
                // progress bar stays visible and no error is shown.
                if(call.isCanceled()){
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // A failure with no network available gets its own message; any other failure
                    // shows the generic one.
                    if (!Utils.isNetworkAvailable(getActivity())){
                        responseStatusMsg.setText(getResources().getString(R.string.pdo_networkUnavailable));
                    } else  {
                        responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    }
                    responseStatusMsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void renderAppointmentList(GetSARResponse getSARResponse) {
        // A null body is handled as an empty list.
        if (null!= getSARResponse){
            setupApptsList(getSARResponse.getSarList());
        } else {
            setupApptsList( new ArrayList<SARForApptLedger>());
        }
    }

    private void setupApptsList(List<SARForApptLedger> apptList) {
        // A null or empty list shows the no-appointments message instead of the list.
        if (null==apptList||apptList!=null&&apptList.size()==0) {
            apptListView.setVisibility(View.GONE);
            responseStatusMsg.setText(getResources().getString(R.string.appt_noAppts));
            progressBar.setVisibility(View.GONE);
            responseStatusMsg.setVisibility(View.VISIBLE);
        } else {
            // Sorts in place by the records' natural order before the list reaches the adapter.
            Collections.sort(apptList);
            appointmentLedgerAdapter = (AppointmentLedgerAdapter) apptListView.getAdapter();
            // The adapter is created once and reused on later fetches; both paths fade the list in
            // over 300 ms.
            if (null==appointmentLedgerAdapter){
                appointmentLedgerAdapter = new AppointmentLedgerAdapter(getActivity(), Appointments.this);
                appointmentLedgerAdapter.setAppointmentList(apptList);

                apptListView.setAdapter(appointmentLedgerAdapter);
                responseStatusMsg.setVisibility(View.GONE);
                apptListView.setAlpha(0.0f);
                apptListView.setVisibility(View.VISIBLE);
                apptListView.animate().alpha(1.0f).setDuration(300L);
            } else {
                appointmentLedgerAdapter.setAppointmentList(apptList);
                appointmentLedgerAdapter.notifyDataSetChanged();
                responseStatusMsg.setVisibility(View.GONE);
                apptListView.setAlpha(0.0f);
                apptListView.setVisibility(View.VISIBLE);
                apptListView.animate().alpha(1.0f).setDuration(300L);
            }
        }
    }
}
