/*
 * Shows one day's pickup and drop-off events, either as a list or in a WeekView calendar, and the
 * previous and next buttons step that day. currentDate is the shared state: the buttons change it
 * in place, setDate writes its month, day and weekday into the header, and the month listener
 * yields events only for the month that holds it. setPickupInfos stores an event list, runs the
 * month listener to build calendar events and fill eventInfoMap, then refreshes the calendar and
 * the list adapter. Tapping a calendar event opens CustomerDetailActivity with the stored event. A
 * result for ADD_PICKUP builds a new event from the session and opens the same screen.
 */
package com.belmebex.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmebex.android.alamkanak.weekview.MonthLoader;
import com.belmebex.android.alamkanak.weekview.WeekView;
import com.belmebex.android.alamkanak.weekview.WeekViewEvent;
import com.belmebex.android.customView.PickupInfoAdapter;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;

import timber.log.Timber;

public class PickupListViewFragment extends Fragment implements TabLayout.OnTabSelectedListener {


    /**
     * This one Date object is changed in place by the day buttons and read by the month listener
     * and setPickupInfos. Do not swap it for a new instance without updating those readers.
     */
    Date currentDate = new Date();
    List<PickUpDropOffEvent> pickupInfos;
    ImageButton previousButton,nextButton;
    TextView monthView,dateView,dayView;
    ListView listView;
    View view;
    VehiclePickUpDropOffEventsResponse vehiclePickUpDropOffEventsResponse;
    Call<VehiclePickUpDropOffEventsResponse> vehiclePickUpDropOffEventsResponseCall;
    /**
     * Maps each WeekViewEvent id to the event it was built from. The click listener uses it to
     * find the event behind a tapped block.
     */
    HashMap<Long,PickUpDropOffEvent> eventInfoMap = new HashMap<>();
    WeekView weekView;
    ProgressBar progressBar;
    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is an unused empty
     * slot. Example: a Wednesday gives 4, which is "WED".
     */
    String weekday[] = {"","SUN","MON","TUE","WED","THU","FRI","SAT"};
    /**
     * Indexed directly by the zero-based Calendar.MONTH, so index 0 is January.
     */
    String month[] = {"JAN.","FEB.","MAR.","APR.","MAY","JUN.","JUL.","AUG.","SEP.","OCT.","NOV.","DEC."};
    /**
     * Filled by PickupListViewFragment_MembersInjector when the app component injects this
     * fragment.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.get(getActivity()).getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so that onActivityCreated can look up its child views in it. It must be inflated
        // before that callback runs.
        view = inflater.inflate(R.layout.pickup_fragment, container, false);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyApplication.get(getActivity()).getAppComponent().inject(this);

        nextButton = (ImageButton)view.findViewById(R.id.nextBtn);
        monthView = (TextView)view.findViewById(R.id.monthTV);
        dateView = (TextView)view.findViewById(R.id.dateTV);
        previousButton = (ImageButton)view.findViewById(R.id.previousBtn);
        listView = (ListView)view.findViewById(R.id.pickupListView);
        dayView = (TextView)view.findViewById(R.id.dayTV);
        weekView = (WeekView)view.findViewById(R.id.weekView);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tabLayout);
        // This fragment handles tab changes itself through onTabSelected, which switches between
        // the list and the calendar.
        tabLayout.addOnTabSelectedListener(this);
        weekView.setShowNowLine(true);
        weekView.setOverlappingEventGap(5);
        // The month listener has to be set here, before any setPickupInfos call, because
        // setPickupInfos gets it back from the WeekView and calls it directly.
        setWeekViewListeners();
        changeDate();
        // The header shows today's date, and currentDate is then replaced by the result of
        // DateUtils.setToZeroTime.
        setDate(new Date());
        currentDate = DateUtils.setToZeroTime(currentDate);
        ((NavBarActivity)getActivity()).getSupportActionBar().setTitle(((MyApplication)getActivity().getApplication()).getAdvisorName());
    }



    @Override
    public void onResume() {
        super.onResume();
        getEventList();
    }

    private void changeDate() {
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps one calendar day, so a daylight saving change does not shift the time.
                // currentDate is changed in place.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_MONTH,-1);
                currentDate.setTime(calendar.getTimeInMillis());
                setDate(currentDate);
                getEventList();
            }
        });
        // This mirrors the previous button but moves one calendar day forward, again changing
        // currentDate in place before the header and list are refreshed.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_MONTH,1);
                currentDate.setTime(calendar.getTimeInMillis());
                setDate(currentDate);
                getEventList();
            }
        });
    }

    private void getEventList() {
    }

    /**
     * Example: a Wednesday, 5 March, gives header texts "MAR.", "5" and "WED".
     */
    public void setDate(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        monthView.setText(month[calendar.get(Calendar.MONTH)]);
        dateView.setText(calendar.get(Calendar.DAY_OF_MONTH)+"");
        dayView.setText(weekday[calendar.get(Calendar.DAY_OF_WEEK)]);
    }

    /**
     * When no response is held, an empty list is passed instead, so the calendar and the list are
     * emptied rather than left with old events.
     */
    private void renderEvents(){
        if(vehiclePickUpDropOffEventsResponse!=null)
            setPickupInfos(vehiclePickUpDropOffEventsResponse.getEventList());
        else
            setPickupInfos(new ArrayList<PickUpDropOffEvent>());
    }

    public void setPickupInfos(List<PickUpDropOffEvent> pickupInfos) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        this.pickupInfos = pickupInfos;
        // The listener expects a one-based month while Calendar.MONTH is zero-based, hence the +1.
        // The returned list is discarded here; the call is made so that eventInfoMap is rebuilt
        // for the new pickupInfos.
        weekView.getMonthChangeListener().onMonthChange(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
        weekView.goToDate(calendar);
        weekView.notifyDatasetChanged();
        PickupInfoAdapter pickupInfoAdapter = (PickupInfoAdapter) listView.getAdapter();
        // The adapter is created on the first call only. Later calls give the existing adapter the
        // new list and notify it.
        if(pickupInfoAdapter==null) {
            pickupInfoAdapter = new PickupInfoAdapter(pickupInfos, getActivity());
            listView.setAdapter(pickupInfoAdapter);
        }
        else{
            pickupInfoAdapter.setPickupInfoList(pickupInfos);
            pickupInfoAdapter.notifyDataSetChanged();
        }
    }

    public void setWeekViewListeners(){
        MonthLoader.MonthChangeListener monthChangeListener = new MonthLoader.MonthChangeListener() {
            @Override
            public List<WeekViewEvent> onMonthChange(int year, int month) {
                List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(currentDate);
                if (tempCal.get(Calendar.MONTH) + 1 == month && tempCal.get(Calendar.YEAR) == year) {
                    long id = 0;
                    if(pickupInfos!=null)
                        for (PickUpDropOffEvent vehiclePickUpDropOffEvent : pickupInfos) {
                            ++id;

                            Calendar startTime = Calendar.getInstance();
                            startTime.setTime(DateUtils.getLocalDateFromISODate(vehiclePickUpDropOffEvent.getStartTime()));
                            Calendar endTime = Calendar.getInstance();
                            // With no end time, the block lasts 50 minutes. Example: a 10:15 start
                            // gives an 11:05 end.
                            if(vehiclePickUpDropOffEvent.getEndTime()==null) {
                                endTime.setTime(startTime.getTime());
                                endTime.add(Calendar.MINUTE, 50);
                            }
                            else {
                                endTime.setTime(DateUtils.getLocalDateFromISODate(vehiclePickUpDropOffEvent.getEndTime()));
                            }
                            // An end that falls on a later day is cut to 23:59:59 of
                            // the shown day. Example: a 23:30 start with no end gives 00:20 the
                            // next day, clipped to 23:59:59. A start after 23:05 is then moved to
                            // 23:05, so 23:30 becomes 23:05.
                            if(endTime.get(Calendar.YEAR)*1000+endTime.get(Calendar.DAY_OF_YEAR)>tempCal.get(Calendar.YEAR)*1000+tempCal.get(Calendar.DAY_OF_YEAR)){
                                endTime.set(Calendar.HOUR_OF_DAY,23);
                                endTime.set(Calendar.MINUTE,59);
                                endTime.set(Calendar.SECOND,59);
                                // The time is set first and the date after it, so the end lands at
                                // 23:59:59 on the shown day itself.
                                endTime.set(tempCal.get(Calendar.YEAR),tempCal.get(Calendar.MONTH),tempCal.get(Calendar.DAY_OF_MONTH));
                                // The test needs hour 23 and a minute above 5. A start from 23:00
                                // to 23:05 is left unchanged, and a later start keeps at least
                                // about 55 minutes of block.
                                if(startTime.get(Calendar.HOUR_OF_DAY)>22&&startTime.get(Calendar.MINUTE)>5)
                                    startTime.set(Calendar.MINUTE,5);
                            }
                            WeekViewEvent weekViewEvent = new WeekViewEvent(id, null, startTime, endTime, vehiclePickUpDropOffEvent.getRideType(), getFullName(vehiclePickUpDropOffEvent.getCustomerFirstName(),vehiclePickUpDropOffEvent.getCustomerLastName()), getFullName(vehiclePickUpDropOffEvent.getDealerAssociateFirstName(),vehiclePickUpDropOffEvent.getDealerAssociateLastName()), null);
                            // Every calendar event gets the same borderGray colour, whatever its
                            // ride type.
                            weekViewEvent.setColor(getResources().getColor(R.color.borderGray));
                            events.add(weekViewEvent);
                            eventInfoMap.put(id,vehiclePickUpDropOffEvent);
                        }
                }

                return events;
            }
        };
        weekView.setMonthChangeListener(monthChangeListener);
        weekView.setOnEventClickListener(new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {
                Intent intent = new Intent(getActivity(),CustomerDetailActivity.class);
                // If the id is not in eventInfoMap, the extra is null and CustomerDetailActivity
                // receives no event.
                intent.putExtra("pickUpDropOffEvent",eventInfoMap.get(event.getId()));
                getActivity().startActivity(intent);
            }
        });
    }

    private String getFullName(String firstname,String lastname){
        // A missing part is left out. Example: ("first", null) gives "first " with a trailing
        // space, (null, "last") gives "last", and two nulls give an empty string.
        return ((firstname!=null)?firstname+" ":"")+(lastname==null?"":lastname);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position 1 shows the calendar. Any other position shows the list, and only one of
        // the two views is visible at a time.
        if(tab.getPosition()==1){
            weekView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else{
            listView.setVisibility(View.VISIBLE);
            weekView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pickup_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private static final int ADD_PICKUP = 19028;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1211;
    int PLACE_PICKER_REQUEST = 12131;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_PICKUP&&resultCode== Activity.RESULT_OK) {
            Session session = null;
            // Without a session, the error is logged and no screen is opened.
            try {
                session = MyApplication.get(getActivity()).getSession();
            } catch (NoSessionFoundException e) {
                Timber.e(e,"no session");
                return;
            }
            MatchingCustomer matchingCustomer = (MatchingCustomer) data.getSerializableExtra("MatchingCustomer");
            Timber.i("Customer ID %s",matchingCustomer.getCustomer().getCustomerId());
            PickUpDropOffEvent vehiclePickUpDropOffEvent = new PickUpDropOffEvent();
            vehiclePickUpDropOffEvent.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
            // The new event starts at the current moment and takes the first entry of the
            // ride_types array as its ride type.
            vehiclePickUpDropOffEvent.setStartTime(DateUtils.getISODate(new Date()));
            vehiclePickUpDropOffEvent.setDealerUUID(session.getDealerUser().getDealer().getUuid());
            vehiclePickUpDropOffEvent.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            vehiclePickUpDropOffEvent.setDealerDepartmentUUID(session.getDealerUser().getDealerAssociate().getDealerDepartment().getUuid());
            // The logged-in associate is both the event's associate and the one recorded as having
            // assigned it.
            vehiclePickUpDropOffEvent.setAssignedByDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            vehiclePickUpDropOffEvent.setRideType(getResources().getStringArray(R.array.ride_types)[0]);

            Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
            intent.putExtra("pickUpDropOffEvent",vehiclePickUpDropOffEvent);
            // The action string marks the intent as creating a new event, which sets it apart from
            // the intent that opens an existing event when one is tapped.
            intent.setAction("CREATE_PICKUP_DROPOFF_EVENT");
            getActivity().startActivity(intent);

        }else
            super.onActivityResult(requestCode,resultCode,data);
    }


}
