/*
 * Shows the pickup/drop-off trips of one selected day and lets the user open, assign, delete or
 * start them. Loading flows from setDate, the day buttons, onResume or a refresh into
 * getPickupDropoffTripList, which builds a one-day request and hands the reply to renderEventsList
 * and setupEventsList. setupEventsList then filters through getMyTrips or getAllTrips according to
 * drawer switches that are kept in preferences. Starting a trip runs startBtnClicked,
 * getLocationPermission, onConnected, fetchCustomer and moveToNavigation, with the chosen trip and
 * its leg states held in fields between those asynchronous steps. Assigning and deleting first
 * re-fetch the trip from the server and act only if its current state allows it.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.AbstractSwitchableDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.customView.multiDealerAdapters.PickUpListAdapterV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteMulitplePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeletePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripsByFilterRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.offlineProcessors.OfflineSignatureSyncer;
import com.belmebex.android.pickupDropoff.PdoOfflineDataSyncer;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * This fragment class is used to show list of Pick Up/Drop Off trips.
 */
public class PdoTripsV3 extends Fragment  implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    //Url call for getting list of trips
    private Call<PickupDeliveryTripsResponse> getEventListcall;
    //Pick Up/Drop Off Trip list view adapter
    private PickUpListAdapterV3 pickUpListAdapter;

    //Trip that is currently being started
    private PickupDeliveryTripEvent pickUpDropOffEvent;

    //Customer fetched before starting navigation
    private MatchingCustomer matchingCustomer;

    //TextViews used to update and display current date
    private TextView monthName;
    private TextView dateValue;
    private TextView dayValue;

    //Trip status response msg TextView, list view of pick up/drop off,
    //circular progress bar, Swipe refresh layout, edit, call, choose,delete buttons
    private TextView responseStatusMsg;
    private ListView tripsListView;
    private RelativeLayout progressBar;
    private LinearLayout swipeActions;
    private SwipeRefreshLayout swipeToRefresh;

    //Current Date,End Date
    private Date currentDate = new Date();
    /**
     * Changed in place by getPickUpDropOffTripsrequestData each time a request is built, so that
     * it lies exactly one day after currentDate. The object itself is never replaced.
     */
    private Date endDate = new Date();

    //Calender View, Date picker buttons, calender_controller, calender_controller layout...
    private CalendarView calendarView;
    private ImageButton nextDatebtn;
    private ImageButton openCalendarBtn;
    private ImageButton previousDateBtn;
    private RelativeLayout calendar_controller;
    private View view;

    //Pick Up/Drop Off Trips Request
    private GetTripsByFilterRequest pickUpDropOffTripsRequestData;

    /**
     * Six filter flags. setupEventsList uses allTripsEnabled in preference to myTripsEnabled to
     * choose the source filter, and lists nothing when both are false. The other four admit trips
     * by status. getTripSwitchState and saveTripSwitchState read and write all six in one fixed
     * index order.
     */
    private boolean myTripsEnabled = false;
    private boolean allTripsEnabled = false;
    private boolean completedTripsEnabled = false;
    private boolean unAssignedTripsEnabled = false;
    private boolean scheduledTripsEnabled = false;
    /**
     * saveTripSwitchState sets this after any switch change. refreshPdoFilter clears it once it
     * has re-filtered the cached list, so that re-filtering runs only after a change.
     */
    private boolean switchChanged=false;
    private boolean cancelledTripsEnabled = false;
    private Drawer pdoDrawer;
    /**
     * The *On and *Off methods replace these items with new objects. setDrawerClickListners always
     * attaches its listeners to whatever objects these fields hold at the time.
     */
    private AbstractSwitchableDrawerItem myTripsSwitch;
    private AbstractSwitchableDrawerItem completedTrips;
    private AbstractSwitchableDrawerItem unAssignedTrips;
    private AbstractSwitchableDrawerItem scheduledTrips;
    private AbstractSwitchableDrawerItem cancelledTripsSwitch;
    /**
     * Index order is my trips, all trips, completed, scheduled, unassigned, cancelled. This order
     * must match in both getTripSwitchState and saveTripSwitchState.
     */
    private Boolean[] pdoSwitch;

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is only filler.
     * For example, Wednesday is 4 and maps to "WED".
     */
    String[] weekday = { "", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

    /**
     * Calendar.MONTH is zero-based, so January is 0 and maps to "JAN", and 11 maps to "DEC".
     */
    String[] month = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
            "AUG", "SEP", "OCT", "NOV", "DEC" };

    //Filtered list of the user's own trips
    List<PickupDeliveryTripEvent> myTripsList;
    //PdoData
    private List<PickupDeliveryTripEvent> pdoEventsListCopy;
    private List<PickupDeliveryTripEvent> pdoMyTripsList;


    /**
     * Sent as the driver UUID filter of every trip-list request.
     */
    private List<String> uuids = new ArrayList<String>();

    /**
     * Sent as the trip status list of every trip-list request.
     */
    private List<String> events = new ArrayList<String>();

    /**
     * startBtnClicked sets the outbound and inbound leg states from the fetched sub-trips, and
     * moveToNavigation reads them after the user confirms. These are fields, so they keep their
     * values from one start to the next until they are overwritten.
     */
    private String OutBoundLegStatus="";

    private String InBoundLegStatus="";

    /**
     * Set only when the outbound leg is ASSIGNED. That is also the only case in which
     * moveToNavigation sends it, inside the START action.
     */
    private String subTripUUID="";
    private Boolean mLocationPermissionGranted = false;

    /**
     * getLocationPermission rebuilds this client on each call after disconnecting the previous
     * one. onDestroy disconnects the last one.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private PendingResult<LocationSettingsResult> result;
    /**
     * Passed to startResolutionForResult together with the activity, so the result of the
     * location-settings dialog is delivered to the activity under this code.
     */
    private static final int REQUEST_LOCATION = 199;
    /**
     * Passed to ActivityCompat.requestPermissions together with the activity, so the permission
     * answer is delivered to the activity's permission callback under this code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;

    /**
     * Set by the injection in onActivityCreated. Nothing may use the services before that call,
     * and the first trip load in setDate runs after it.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    private Boolean allTripsPrefEnabled = false;

    /**
     * Inflates the layout and hides the keyboard. It also starts the pending offline syncs before
     * any views are bound. Those views are bound in onActivityCreated, because the injected
     * services and the drawer are not ready at this point.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((NavBarActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.pdo_tripLabel));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_pdo_trips_v3, container, false);

        setHasOptionsMenu(true);

        // Whichever view in the activity holds focus may still have the soft keyboard open from
        // the previous screen. Hiding it through that view's window token closes it before the
        // trip list appears.
        View view1 = getActivity().getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
        // Any exception from the sync step, including one caused by a null preference value, is
        // logged here so that the screen still inflates.
        try {
            managePendingInspectionsAndLinking();
        }catch (Exception e){
            Timber.i(e);
        }
        return view;
    }

    /**
     * The steps run in a fixed order. Injection comes first, then the drawer and the saved switch
     * flags, then view binding, and only then setDate, which sends the first request. setDate
     * needs the services, the views and the flags to be ready.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyApplication
                .get(getActivity())
                .getAppComponent()
                .inject(this);

        // Must be set before preparePdoDrawer and setDrawerClickListners, because both call
        // methods on this drawer.
        pdoDrawer = ((NavBarActivity) getActivity()).getPdo_Drawer();

        // Loads the flags before preparePdoDrawer, which checks each switch to match them and may
        // override the my-trips and all-trips pair according to access.
        getTripSwitchState();
        preparePdoDrawer();
        setDrawerClickListners();

        calendar_controller = (RelativeLayout) view.findViewById(R.id.calendar_controller);
        responseStatusMsg = (TextView) view.findViewById(R.id.responseStatusMsg);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        tripsListView = (ListView) view.findViewById(R.id.tripsListView);
        previousDateBtn = (ImageButton) view.findViewById(R.id.previous_date_btn);
        nextDatebtn = (ImageButton) view.findViewById(R.id.next_date_btn);
        openCalendarBtn = (ImageButton) view.findViewById(R.id.open_calendar_btn);
        monthName = (TextView) view.findViewById(R.id.month_name);
        dateValue = (TextView) view.findViewById(R.id.date_value);
        dayValue = (TextView) view.findViewById(R.id.day_value);
        calendarView = (CalendarView) view.findViewById(R.id.calendar);
        progressBar = view.findViewById(R.id.progressBar);

        // Moves the selected day to midnight so that day steps and the one-day request window
        // begin at the start of the day. For example, 14:30 on the 5th becomes 00:00 on the 5th,
        // and the request then covers up to 00:00 on the 6th.
        currentDate = DateUtils.setToZeroTime(currentDate);
        // Fills the date labels and calendar and sends the first trip request. onResume sends
        // another request soon after, and that call cancels this one through getEventListcall.
        setDate(new Date());

        setDateChangeListners();
        setItemClickListner();
        setSwipeRefreshListner();
    }

    @Override
    public void onResume() {
        // Every return to the screen empties the cached lists and reloads the selected day, so
        // changes made on the detail or map screens appear in the list.
        if(null == pdoEventsListCopy) {
            pdoEventsListCopy = new ArrayList<>();
        } else {
            pdoEventsListCopy.clear();
        }
        if(null==pdoMyTripsList) {
            pdoMyTripsList = new ArrayList<>();
        } else {
            pdoMyTripsList.clear();
        }
        getPickupDropoffTripList();
        super.onResume();
    }

    @Override
    public void onPause() {
        // swipeActions holds the row whose action buttons were opened last. Hiding it here means
        // the row is not still showing its actions when the user comes back.
        if (null!=swipeActions){
            swipeActions.setVisibility(View.GONE);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the location client that getLocationPermission may have created. The check is
        // needed because the client exists only after a start attempt that already had permission.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Method is used to implement onRefreshListner on swipe refresh layout
     */
    public void setSwipeRefreshListner(){
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTrips();
            }
        });
    }

    /**
     * Method is used to implement click listners on calender controller and Pick up/Drop off trips list view
     *
     */
    public void setItemClickListner(){

        calendar_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllCalendar();
            }
        });

        tripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // A tap on a row whose action buttons are open only closes them. The detail screen
                // opens only when the actions are hidden.
                swipeActions = v.findViewById(R.id.pdo_swipeActions);
                if(swipeActions.getVisibility() == View.VISIBLE){
                    swipeActions.setVisibility(View.GONE);
                }
                else{
                    PickupDeliveryTripEvent pickupDeliveryTripEvent = (PickupDeliveryTripEvent) a.getItemAtPosition(position);
                    // The detail screen is blocked while an offline action for this trip is still
                    // waiting to sync. Otherwise the screen could show or change a trip whose
                    // local actions have not yet reached the server.
                    boolean hasOfflineSyncPending = offlineSyncOngoing(pickupDeliveryTripEvent.getEventUUID());
                    if (hasOfflineSyncPending){
                        Toast.makeText(getActivity(), R.string.offlineSyncOngoing, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent startPdoDetails = new Intent(getActivity(), PdoTripDetailsV3.class);
                        // The trip object travels to PdoTripDetailsV3 as the "eventDetails" extra.
                        startPdoDetails.putExtra("eventDetails", (PickupDeliveryTripEvent) a.getItemAtPosition(position));
                        startActivity(startPdoDetails);
                    }
                }
            }
        });

        tripsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {

                // Returning true in every branch consumes the long press, so no ordinary click
                // follows it.
                PickupDeliveryTripEvent pickupDeliveryTripEvent = (PickupDeliveryTripEvent) a.getItemAtPosition(position);
                boolean hasOfflineSyncPending = offlineSyncOngoing(pickupDeliveryTripEvent.getEventUUID());
                if (hasOfflineSyncPending){
                    Toast.makeText(getActivity(), R.string.offlineSyncOngoing, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The swipe actions are never offered for a trip whose status is null, empty,
                    // COMPLETED or CANCELLED. Any other status opens them.
                    if (null == pickupDeliveryTripEvent.getTripStatus() || pickupDeliveryTripEvent.getTripStatus().isEmpty() ||
                            pickupDeliveryTripEvent.getTripStatus().equalsIgnoreCase("COMPLETED") ||
                            pickupDeliveryTripEvent.getTripStatus().equalsIgnoreCase("CANCELLED")) {
                        return true;
                    } else {
                        // The row is stored in the field so that a later tap or onPause can hide
                        // its actions again.
                        swipeActions = v.findViewById(R.id.pdo_swipeActions);
                        swipeActions.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Checks whether an offline action for the given trip is still waiting to be synced.
     */
    private boolean offlineSyncOngoing(String eventUUID) {
        // Reads every stored offline action and compares its event UUID to the given one, ignoring
        // case. It returns true at the first match and false when the box is empty or nothing
        // matches. This box read happens on the UI thread for every tap.
        List<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbList = MyApplication.get(getActivity()).getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class).getAll();
        for (PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3Db : pdoOfflineActionHolderV3DbList) {
            if (pdoOfflineActionHolderV3Db.getEventUUID().equalsIgnoreCase(eventUUID)){
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the three date labels and the calendar to the given day, empties the cached lists
     * and reloads the trips. The request is built from currentDate, not from the argument, so
     * callers must set currentDate first or pass the same day.
     */
    public void setDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // For example, a Date on Tuesday 9 March gives MONTH 2, which maps to "MAR", DATE 9, and
        // DAY_OF_WEEK 3, which maps to "TUE".
        monthName.setText(month[cal.get(Calendar.MONTH)]);
        dateValue.setText(String.valueOf(cal.get(cal.DATE)));
        dayValue.setText(weekday[cal.get(Calendar.DAY_OF_WEEK)]);
        try {
            // The calendar rejects a day outside its allowed range by throwing. The exception is
            // only printed, so the labels still change and the list still reloads.
            calendarView.setDate(date);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        // Clears the cached lists before the reload so that refreshPdoFilter cannot re-filter the
        // previous day's trips while the new request is still running.
        if (null == pdoEventsListCopy) {
            pdoEventsListCopy = new ArrayList<>();
        } else {
            pdoEventsListCopy.clear();
        }

        if(null==pdoMyTripsList) {
            pdoMyTripsList = new ArrayList<>();
        } else {
            pdoMyTripsList.clear();
        }

        getPickupDropoffTripList();

    }

    /**
     * Method is used to add click listners on date change buttons and open the calander view layout.
     */
    public void setDateChangeListners() {


        previousDateBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                    tripsListView.setEnabled(true);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(
                            R.drawable.arrow_drop_down_black));
                }
                // The date moves back by one calendar day. The calendar is closed
                // immediately, without the fade that controllCalendar uses, before the date moves.
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DATE, -1);
                currentDate.setTime(cal.getTimeInMillis());
                setDate(currentDate);
            }
        });

        nextDatebtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                    tripsListView.setEnabled(true);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(
                            R.drawable.arrow_drop_down_black));
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                // Calendar.add rolls over month and year. For example, 31 December moves to 1
                // January of the next year, and mutating currentDate in place keeps the same
                // object that the request builder reads.
                cal.add(Calendar.DATE, 1);
                currentDate.setTime(cal.getTimeInMillis());
                setDate(currentDate);
            }

        });

        openCalendarBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controllCalendar();

            }
        });

        calendarView.setOnDayClickListener(new OnDayClickListener()
        {
            @Override
            public void onDayClick(EventDay eventDay)
            {
                // A picked day replaces currentDate with a new Date built from the calendar. This
                // path does not go through setDate, so the labels, the calendar and the reload are
                // handled here one by one.
                Calendar cal = eventDay.getCalendar();
                currentDate = cal.getTime();
                monthName.setText(month[cal.get(cal.MONTH)]);
                dateValue.setText(String.valueOf(cal.get(cal.DATE)));
                dayValue.setText(weekday[cal.get(cal.DAY_OF_WEEK)]);

                try {
                    calendarView.setDate(eventDay.getCalendar());
                } catch (OutOfDateRangeException e) {
                    e.printStackTrace();
                }
                // Hides the calendar at once, without the fade used by controllCalendar, and
                // enables the list again before the reload starts.
                calendarView.setVisibility(View.GONE);
                openCalendarBtn.setImageDrawable(getResources().getDrawable(
                        R.drawable.arrow_drop_down_black));
                tripsListView.setEnabled(true);

                if (null == pdoEventsListCopy) {
                    pdoEventsListCopy = new ArrayList<>();
                } else {
                    pdoEventsListCopy.clear();
                }

                if(null==pdoMyTripsList) {
                    pdoMyTripsList = new ArrayList<>();
                } else {
                    pdoMyTripsList.clear();
                }

                getPickupDropoffTripList();
            }
        });
    }

    /**
     * Method is used to controll calendar view layout visibility and trips list view enable.
     */
    public void controllCalendar(){

        // Opening sets alpha to 0 before making the view visible, so the 300 ms animation fades it
        // in from fully transparent. The list is disabled while the calendar covers it.
        if (calendarView.getVisibility() == View.GONE) {
            calendarView.setAlpha(0.0f);
            calendarView.setVisibility(View.VISIBLE);
            calendarView.animate().alpha(1.0f).setDuration(300);
            tripsListView.setEnabled(false);
            openCalendarBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.arrow_drop_up_black));
        }
        else{
            calendarView.animate().alpha(0.0f).setDuration(300);
            // The fade-out only changes alpha. The view becomes GONE and the list becomes enabled
            // after a 300 ms delay that matches the animation, so the calendar does not vanish
            // partway through the fade.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarView.setVisibility(View.GONE);
                    tripsListView.setEnabled(true);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(
                            R.drawable.arrow_drop_down_black));
                }
            }, 300);

        }
    }

    /**
     * Method is used to build the request for the pick up/drop off trips of the current day.
     */
    public void getPickupDropOffTripsrequestData(){

        // These statuses form the status list of the request, so the server returns trips in every
        // one of these states. Narrowing by status happens afterwards in getMyTrips and
        // getAllTrips.
        events.add("ASSIGNED");
        events.add("AT_DESTINATION");
        events.add("INBOUND");
        events.add("OUTBOUND");
        events.add("UNASSIGNED");
        events.add("COMPLETED");
        events.add("AT_DEALERSHIP");
        events.add("READY_TO_DRIVE");
        events.add("CANCELLED");
        // The request covers one calendar day from currentDate.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(currentDate);
        endCalendar.add(Calendar.DATE, 1);
        // For example, with currentDate at 00:00 on the 5th, endDate becomes 00:00 on the 6th.
        // Both dates go into the request as ISO strings.
        endDate.setTime(endCalendar.getTimeInMillis());
        pickUpDropOffTripsRequestData = new GetTripsByFilterRequest();
        pickUpDropOffTripsRequestData.setStartAppointmentTime(DateUtils.getISODate(currentDate));
        pickUpDropOffTripsRequestData.setEndAppointmentTime(DateUtils.getISODate(endDate));
        pickUpDropOffTripsRequestData.setDriverUUIDs(uuids);
        pickUpDropOffTripsRequestData.setTripStatusList(events);

        List<String> departmentUUIDList = new ArrayList<>();
        List<String> dealerUUIDList = new ArrayList<>();

        // Builds the dealer and department lists in step, one entry of each per associate that has
        // pickup-delivery access. Entries at the same index belong together. A dealer shared by
        // two such associates appears twice, and an empty box sends both lists empty.
        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
            for (DealerAssociateLiteMobileDb dA : box.getAll()) {
                if (PickupDeliveryV3Utils.hasPickupDeliveryAccess(dA)) {
                    dealerUUIDList.add(dA.dealer.getTarget().getUuid());
                    departmentUUIDList.add(dA.dealerDepartment.getTarget().getUuid());
                }
            }
        }

        pickUpDropOffTripsRequestData.setDealerUUIDList(dealerUUIDList);
        pickUpDropOffTripsRequestData.setDealerDepartmentUUIDList(departmentUUIDList);
    }

    /**
     * Method returns the trips in reverse order.
     */
    public List<PickupDeliveryTripEvent> arrangeTrips(List<PickupDeliveryTripEvent> pdoEventsList){
        List<PickupDeliveryTripEvent> finalPdoEventsList;
        finalPdoEventsList = new ArrayList<PickupDeliveryTripEvent>();
        // Walks from the last index down to the first. For example, [A, B, C] returns a new list
        // [C, B, A], an empty list returns an empty list, and the input list is left unchanged.
        for(int i=pdoEventsList.size()-1;i>=0;i--){
            finalPdoEventsList.add(pdoEventsList.get(i));
        }
        return finalPdoEventsList;
    }

    public void getPickupDropoffTripList() {
        String mkID="";

        // Only one trip-list request runs at a time. Cancelling the earlier call stops its reply
        // from overwriting the list for a newer date or filter, and its onFailure returns early
        // because isCanceled() is true.
        if (getEventListcall != null) {
            getEventListcall.cancel();
        }

        tripsListView.setVisibility(View.GONE);
        responseStatusMsg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The request is rebuilt on every load, so it always reflects the current currentDate and
        // the associates stored at that moment.
        getPickupDropOffTripsrequestData();

        try {
            Log.i("Data is", new ObjectMapper().writeValueAsString(pickUpDropOffTripsRequestData));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // The mkid value is read from the first stored session row. With no session row, mkID
        // keeps its initial value.
        Box<SessionExtendedDTODb> sessionBox = MyApplication.get(getActivity())
                .getBoxStore().boxFor(SessionExtendedDTODb.class);
        List<SessionExtendedDTODb> sessionList = sessionBox.getAll();
        if (!sessionList.isEmpty()) {
            mkID = sessionList.get(0).getMkID();
        }

        try {
            Log.i("request data", new ObjectMapper().writeValueAsString(pickUpDropOffTripsRequestData));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        getEventListcall = vehiclePickUpDropOffService.getEventsForDateV3("mkid=" +mkID,
                pickUpDropOffTripsRequestData);
        getEventListcall.enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {

                // Clearing first means that a non-200 reply leaves empty caches rather than the
                // previous day's trips.
                if(null == pdoEventsListCopy) {
                    pdoEventsListCopy = new ArrayList<>();
                } else {
                    pdoEventsListCopy.clear();
                }
                if(null==pdoMyTripsList) {
                    pdoMyTripsList = new ArrayList<>();
                } else {
                    pdoMyTripsList.clear();
                }

                // A 200 reply is treated as a result only when both the body and its trip list are
                // non-null. A 200 reply without them falls into the generic error branch below.
                if (response.code() == 200 && null!=response.body() && null!=response.body().getPickupDeliveryTripsList()) {
                    // Keeps a reversed copy of the raw reply. refreshPdoFilter re-filters this
                    // copy after a switch change without another network call.
                    pdoEventsListCopy = arrangeTrips(response.body().getPickupDeliveryTripsList());
                    responseStatusMsg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    try {
                        Log.i("trips data", new ObjectMapper().writeValueAsString(response.body()));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                    renderEventsList(response.body());
                } else if (response.code() == 204) {
                    tripsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(
                            R.string.pdo_noTrips));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);

                } else {
                    tripsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(
                            R.string.somethingWrongMsg));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                Timber.i(t);
                // A newer request replaced this one and owns the list and spinner; its reply may
                // have arrived first.
                if (call.isCanceled()) return;

                // A real failure empties the cached lists so that a later refreshPdoFilter has
                // nothing out of date to re-filter.
                if(null == pdoEventsListCopy) {
                    pdoEventsListCopy = new ArrayList<>();
                } else {
                    pdoEventsListCopy.clear();
                }
                if(null==pdoMyTripsList) {
                    pdoMyTripsList = new ArrayList<>();
                } else {
                    pdoMyTripsList.clear();
                }


                tripsListView.setVisibility(View.GONE);
                responseStatusMsg.setVisibility(View.GONE);
                // When a newer request replaces this one, cancel() makes Retrofit deliver
                // onFailure with isCanceled() true, which returns above. No error text is shown in
                // that case.
                if (call.isCanceled()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // The message tells a lost connection apart from any other failure, based on
                    // whether a network is available when the failure arrives.
                    if (!Utils.isNetworkAvailable(getActivity())) {
                        responseStatusMsg.setText(getResources().getString(
                                R.string.pdo_networkUnavailable));
                    } else {
                        responseStatusMsg.setText(getResources().getString(
                                R.string.somethingWrongMsg));
                    }
                    responseStatusMsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reverses the reply's trip list and passes it to setupEventsList. A null response is shown as
     * an empty day, and pdoEventsListCopy is then set to that same empty list.
     */
    public void renderEventsList(PickupDeliveryTripsResponse responseTripData){
        List<PickupDeliveryTripEvent> pickUpDropOffEvents;

        if (responseTripData != null){
            pickUpDropOffEvents = arrangeTrips(responseTripData.getPickupDeliveryTripsList());
            setupEventsList(pickUpDropOffEvents);
        }
        else {
            pickUpDropOffEvents = new ArrayList<>();
            pdoEventsListCopy = pickUpDropOffEvents;
            setupEventsList(pickUpDropOffEvents);
        }
    }

    /**
     * Chooses the source filter and then shows the result. allTripsEnabled is checked first, then
     * myTripsEnabled. When neither is set, the no-trips text is shown and the adapter is left as
     * it was.
     */
    public void setupEventsList(List<PickupDeliveryTripEvent> pickUpDropOffEvents) {

        List<PickupDeliveryTripEvent> finalList;
        if(allTripsEnabled){
            finalList = getAllTrips(pickUpDropOffEvents);
        }
        else if(myTripsEnabled){
            finalList = getMyTrips(pickUpDropOffEvents);
        }
        else {
            tripsListView.setVisibility(View.GONE);
            responseStatusMsg.setText(getResources().getString(
                    R.string.pdo_noTrips));
            responseStatusMsg.setVisibility(View.VISIBLE);
            return;
        }

        // The adapter is created only for the first non-empty result and reused after that. An
        // empty result before any adapter exists shows the no-trips text and creates nothing.
        pickUpListAdapter = (PickUpListAdapterV3)tripsListView.getAdapter();
        if (pickUpListAdapter == null) {
            if (finalList.size() != 0) {
                pickUpListAdapter = new PickUpListAdapterV3(getActivity(),this);
                pickUpListAdapter.setPickUpDropOffEvents(finalList);
                tripsListView.setAdapter(pickUpListAdapter);
                responseStatusMsg.setVisibility(View.GONE);
                // Each time the list is shown, it fades from fully transparent to opaque over 300
                // ms.
                tripsListView.setAlpha(0.0f);
                tripsListView.setVisibility(View.VISIBLE);
                tripsListView.animate().alpha(1.0f).setDuration(300);

            } else {
                tripsListView.setVisibility(View.GONE);
                responseStatusMsg.setText(getResources().getString(
                        R.string.pdo_noTrips));
                responseStatusMsg.setVisibility(View.VISIBLE);
            }

        } else {

            if (finalList.size() != 0) {
                pickUpListAdapter.setPickUpDropOffEvents(finalList);
                pickUpListAdapter.notifyDataSetChanged();
                responseStatusMsg.setVisibility(View.GONE);
                tripsListView.setAlpha(0.0f);
                tripsListView.setVisibility(View.VISIBLE);
                tripsListView.animate().alpha(1.0f).setDuration(300);
            } else {
                tripsListView.setVisibility(View.GONE);
                responseStatusMsg.setText(getResources().getString(
                        R.string.pdo_noTrips));
                responseStatusMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the user's own trips into the myTripsList field, which is cleared at the start of
     * each call. The returned list is therefore the same object every time, and an adapter holding
     * it sees it emptied and refilled on the next call.
     */
    public List<PickupDeliveryTripEvent> getMyTrips(List<PickupDeliveryTripEvent> pickUpDropOffEvents){

        if(null == myTripsList) {
            myTripsList = new ArrayList<>();
        } else {
            myTripsList.clear();
        }

        for(PickupDeliveryTripEvent pdoEvent:pickUpDropOffEvents){
            // Null and empty driver UUIDs both become "". The case-insensitive comparisons below
            // can then run without null checks.
            String primDriverUUID = "";
            String secdDriverUUID = "";
            if(pdoEvent.getSecondaryDriverUUID()==null){
                secdDriverUUID = "";
            }
            else{
                if(pdoEvent.getSecondaryDriverUUID().isEmpty()){
                    secdDriverUUID = "";
                }
                else{
                    secdDriverUUID = pdoEvent.getSecondaryDriverUUID();
                }
            }
            if(pdoEvent.getPrimaryDriverUUID()==null){
                primDriverUUID = "";
            }
            else{
                if(pdoEvent.getPrimaryDriverUUID().isEmpty()){
                    primDriverUUID = "";
                }
                else{
                    primDriverUUID = pdoEvent.getPrimaryDriverUUID();
                }
            }

            // A COMPLETED trip is kept only while completedTripsEnabled is set, and only when its
            // primary or secondary driver matches a stored associate. The loop adds the trip once
            // for each stored associate that matches.
            if ((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED"))){
                if (completedTripsEnabled){

                    Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                            .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
                    if (null != box && null != box.getAll() && box.getAll().size() != 0) {
                        for (DealerAssociateLiteMobileDb dA : box.getAll()) {

                            if( primDriverUUID.equalsIgnoreCase(dA.getUuid()) || secdDriverUUID.equalsIgnoreCase(dA.getUuid())){
                                myTripsList.add(pdoEvent);
                            }
                            else{
                                continue;
                            }
                        }
                    }
                }
                else{
                    continue;
                }
            }
            else if ((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED"))){
                // CANCELLED trips follow the same rule as COMPLETED ones, controlled by
                // cancelledTripsEnabled.
                if (cancelledTripsEnabled){

                    Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                            .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
                    if (null != box && null != box.getAll() && box.getAll().size() != 0) {
                        for (DealerAssociateLiteMobileDb dA : box.getAll()) {

                            if( primDriverUUID.equalsIgnoreCase(dA.getUuid()) || secdDriverUUID.equalsIgnoreCase(dA.getUuid())){
                                myTripsList.add(pdoEvent);
                            }
                            else{
                                continue;
                            }
                        }
                    }
                }
                else{
                    continue;
                }
            }

            else if ((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("UNASSIGNED"))){
                // An UNASSIGNED trip is kept whenever its switch is on. No driver check is made,
                // because such a trip has no driver to match.
                if (unAssignedTripsEnabled){
                    myTripsList.add(pdoEvent);
                }
                else{
                    continue;
                }
            }


            else if((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("ASSIGNED"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("AT DESTINATION"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("AT_DESTINATION"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("INBOUND"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("OUTBOUND")) ||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("READY TO DRIVE")) ||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("NEARBY")) ||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("AT DEALERSHIP")) ){

                    // For active statuses, this pass keeps trips whose matched driver's leg is not
                    // yet complete according to getTripCompleteStatus. The primary driver is
                    // checked before the secondary one. For example, with an ASSIGNED trip whose
                    // primary is a stored associate and whose leg is not complete, this pass adds
                    // the trip and the completed pass below does not.
                    if(scheduledTripsEnabled) {
                        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                                .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
                        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
                            for (DealerAssociateLiteMobileDb dA : box.getAll()) {

                                if (primDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(primDriverUUID))
                                        myTripsList.add(pdoEvent);
                                } else if (secdDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(secdDriverUUID))
                                        myTripsList.add(pdoEvent);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }

                    // The completed pass is the reverse of the scheduled pass. It keeps
                    // active-status trips whose matched driver has already finished their part, so
                    // a trip whose other leg is still running can appear under "Show Completed".
                    if(completedTripsEnabled) {
                        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                                .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
                        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
                            for (DealerAssociateLiteMobileDb dA : box.getAll()) {

                                if (primDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(primDriverUUID))
                                        continue;
                                    else
                                        myTripsList.add(pdoEvent);
                                } else if (secdDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(secdDriverUUID))
                                        continue;
                                    else
                                        myTripsList.add(pdoEvent);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }

                    // A status that none of the branches name, or a null status, gets to no add
                    // call, so such a trip is never listed.
                    continue;
            }
        }

        return myTripsList;
    }

    /**
     * Builds a new list on each call. Completed and cancelled trips need their switch plus the
     * "pickupdelivery.all.trips.show" authority on the associate found for the trip's dealer, and
     * no driver match. Unassigned trips need only their switch.
     */
    public List<PickupDeliveryTripEvent> getAllTrips(List<PickupDeliveryTripEvent> pickUpDropOffEvents){
        List<PickupDeliveryTripEvent> allTripsList= new ArrayList<>();

        for(PickupDeliveryTripEvent pdoEvent:pickUpDropOffEvents){

            String primDriverUUID = "";
            String secdDriverUUID = "";
            if(pdoEvent.getSecondaryDriverUUID()==null){
                secdDriverUUID = "";
            }
            else{
                if(pdoEvent.getSecondaryDriverUUID().isEmpty()){
                    secdDriverUUID = "";
                }
                else{
                    secdDriverUUID = pdoEvent.getSecondaryDriverUUID();
                }
            }

            if(pdoEvent.getPrimaryDriverUUID()==null){
                primDriverUUID = "";
            }
            else{
                if(pdoEvent.getPrimaryDriverUUID().isEmpty()){
                    primDriverUUID = "";
                }
                else{
                    primDriverUUID = pdoEvent.getPrimaryDriverUUID();
                }
            }

            if ((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED"))){
                if (completedTripsEnabled){

                    // The authority is looked up on the associate that getDAFromDealerUUID returns
                    // for the trip's dealer. A trip from a dealer where the user lacks all-trips
                    // visibility is left out even with its switch on.
                    if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                            PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities)){
                        allTripsList.add(pdoEvent);
                    }
                }
                else{
                    continue;
                }
            }

            else if ((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("UNASSIGNED"))){
                if (unAssignedTripsEnabled){
                    allTripsList.add(pdoEvent);
                }
                else{
                    continue;
                }
            }

            else if ((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED"))){
                if (cancelledTripsEnabled){

                    if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                            PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities)){
                        allTripsList.add(pdoEvent);
                    }
                }
                else{
                    continue;
                }
            }

            else if((pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("ASSIGNED"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("AT DESTINATION"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("AT_DESTINATION"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("INBOUND"))||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("READY TO DRIVE")) ||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("NEARBY")) ||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("AT DEALERSHIP")) ||
                    (pdoEvent.getTripStatus()!=null && pdoEvent.getTripStatus().equalsIgnoreCase("OUTBOUND"))){

                    if(scheduledTripsEnabled) {
                        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                                .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
                        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
                            // Makes sure each trip is added only once
                            boolean isMyTrip = false;
                            // isMyTrip stops a second add after the first one. With the authority
                            // held, the trip is added at the first associate that is not one of
                            // its drivers or that drives a leg not yet complete. For example, with
                            // associates a1 and a2 and a trip whose primary a1 has completed, a2
                            // reaches the else branch and adds the trip.
                            for (DealerAssociateLiteMobileDb dA : box.getAll()) {

                                if (primDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(primDriverUUID)) {
                                        if (isMyTrip == false) {
                                            if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                                                    PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities)) {
                                                allTripsList.add(pdoEvent);
                                                isMyTrip = true;
                                            }
                                        }
                                    }
                                } else if (secdDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(secdDriverUUID)) {
                                        if (isMyTrip == false) {
                                            if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                                                    PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities)) {
                                                allTripsList.add(pdoEvent);
                                                isMyTrip = true;
                                            }
                                        }
                                    }
                                } else {
                                    if (isMyTrip == false) {
                                        if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                                                PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities)) {
                                            allTripsList.add(pdoEvent);
                                            isMyTrip = true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // This pass has no once-only flag. A trip whose completed driver matches a
                    // stored associate is added for each such match that also holds the authority.
                    if(completedTripsEnabled) {
                        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity())
                                .getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
                        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
                            for (DealerAssociateLiteMobileDb dA : box.getAll()) {

                                if (primDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(primDriverUUID))
                                        continue;
                                    else{

                                        if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                                                PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities))
                                            allTripsList.add(pdoEvent);
                                    }
                                } else if (secdDriverUUID.equalsIgnoreCase(dA.getUuid())) {
                                    if (!pdoEvent.getTripCompleteStatus(secdDriverUUID))
                                        continue;
                                    else{

                                        if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show",
                                                PickupDeliveryV3Utils.getDAFromDealerUUID(pdoEvent.getDealerUUID()).authorities))
                                            allTripsList.add(pdoEvent);
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
            }
        }
        return allTripsList;
    }

    /**
     * Returns true at the first stored associate that has pickup-delivery access and the
     * create/delete authority. It returns false for an empty box. preparePdoDrawer uses it to
     * decide whether to keep the trip-creation items.
     */
    public boolean checkCreateTripAccess(){
        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity()).getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
            for (DealerAssociateLiteMobileDb dA : box.getAll()) {
                if (PickupDeliveryV3Utils.hasPickupDeliveryAccess(dA) && null != dA.authorities &&
                        PickupDeliveryV3Utils.hasAuthority("pickupdelivery.create.delete.trip", dA.authorities)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first stored associate that has pickup-delivery access and the all-trips
     * authority, and false otherwise. It decides whether the all-trips mode and its switch are
     * available.
     */
    public boolean checkAllTripsAccess(){
        Box<DealerAssociateLiteMobileDb> box = MyApplication.get(getActivity()).getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
        if (null != box && null != box.getAll() && box.getAll().size() != 0) {
            for (DealerAssociateLiteMobileDb dA : box.getAll()) {
                if (PickupDeliveryV3Utils.hasPickupDeliveryAccess(dA) && null != dA.authorities &&
                        PickupDeliveryV3Utils.hasAuthority("pickupdelivery.all.trips.show", dA.authorities)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Must run after getTripSwitchState. It copies the activity's switch items, removes items the
     * user may not use, and then redraws each remaining switch in the saved checked state.
     */
    public void preparePdoDrawer(){
        myTripsSwitch = ((NavBarActivity) getActivity()).myTripsSwitch;
        completedTrips = ((NavBarActivity) getActivity()).completedTrips;
        scheduledTrips = ((NavBarActivity) getActivity()).scheduledTrips;
        unAssignedTrips = ((NavBarActivity) getActivity()).unAssignedTrips;
        cancelledTripsSwitch = ((NavBarActivity) getActivity()).cancelledTripsSwitch;

        if(!checkCreateTripAccess()) {
            // Users without create/delete authority lose drawer items 1 to 3. Item 2 is the entry
            // that opens PickupCustomerSearchV3 in setDrawerClickListners.
            pdoDrawer.removeItems(1,2,3);
        }

        // Without all-trips access the "Only My Trips" switch, identifier 4, is removed. A saved
        // all-trips mode is turned into my-trips mode only in memory, because saveTripSwitchState
        // is not called here.
        if(!checkAllTripsAccess()){
            if(allTripsEnabled){
                myTripsEnabled = true;
                allTripsEnabled = false;
                pdoDrawer.removeItems(4);
            }
            else{
                pdoDrawer.removeItems(4);
            }
        }

        // The my-trips switch is redrawn only when it still exists, which requires all-trips
        // access.
        if(checkAllTripsAccess()){
            if(myTripsEnabled){
                myTripsOn();
            }
            else{
                myTripsOff();
            }
        }

        // Each on or off call replaces the drawer item and re-attaches all listeners, so the
        // drawer matches the flags loaded from preferences.
        if(completedTripsEnabled){
            completedTripsOn();
        }
        else{
            completedTripsOff();
        }

        if(scheduledTripsEnabled){
            scheduledTripsOn();
        }
        else{
            scheduledTripsOff();
        }

        if(unAssignedTripsEnabled){
            unassignedTripsOn();
        }
        else{
            unassignedTripsOff();
        }

        if(cancelledTripsEnabled){
            cancelledTripsOn();
        }
        else{
            cancelledTripsOff();
        }
    }

    /**
     * Attaches the item-click listener and all five switch listeners to the items the fields hold
     * now. It must run again after any *On or *Off call, because those create new items that have
     * no listeners.
     */
    public void setDrawerClickListners(){

        pdoDrawer
                .setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {

                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        // Only identifier 2 starts an action, which opens the customer search for
                        // a new trip. Returning true consumes every click, so no other default
                        // drawer handling runs.
                        int identifier = (int) iDrawerItem.getIdentifier();
                        if (identifier == 2){
                            Intent newTrip = new Intent(getActivity(),
                                    PickupCustomerSearchV3.class);
                            startActivity(newTrip);
                            pdoDrawer.closeDrawer();
                        }
                        return true;
                    }
                });

        // Switches only flip flags and save them. The list is re-filtered later, when
        // refreshPdoFilter sees switchChanged.
        myTripsSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    myTripsOn();
                    allTripsEnabled = false;
                    myTripsEnabled = true;
                    saveTripSwitchState();
                }
                else{
                    myTripsOff();
                    // Turning off "Only My Trips" moves to all-trips mode only for users with
                    // all-trips access. Without it, both modes end up false and setupEventsList
                    // lists nothing.
                    if(checkAllTripsAccess()){
                        allTripsEnabled = true;
                    }
                    else{
                        allTripsEnabled = false;
                    }
                    myTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });

        // Each of the four status switches sets its flag and saves all six flags. The next filter
        // pass applies the change.
        completedTrips.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    completedTripsEnabled = true;
                    saveTripSwitchState();
                }
                else{
                    completedTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });

        scheduledTrips.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    scheduledTripsEnabled = true;
                    saveTripSwitchState();
                }
                else{
                    scheduledTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });

        unAssignedTrips.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    unAssignedTripsEnabled = true;
                    saveTripSwitchState();
                }
                else{
                    unAssignedTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });


        cancelledTripsSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cancelledTripsEnabled = true;
                    saveTripSwitchState();
                }
                else{
                    cancelledTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });


    }

    /**
     * Builds a new checked switch with identifier 4 and updateItem replaces the drawer item that
     * has that identifier. The field then points at the new item, and the listeners are
     * re-attached to it.
     */
    public void myTripsOn(){
        myTripsSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Only My Trips").withIdentifier(4).withSelectable(false).withChecked(true);
        pdoDrawer.updateItem(myTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Same as myTripsOn but unchecked. The identifier stays 4, so the same drawer slot is
     * replaced.
     */
    public void myTripsOff(){
        myTripsSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Only My Trips").withIdentifier(4).withSelectable(false).withChecked(false);
        pdoDrawer.updateItem(myTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Identifier 8 is the scheduled switch. It must stay the same in both the on and off versions
     * so that updateItem finds the existing entry.
     */
    public void scheduledTripsOn(){
        scheduledTrips = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Scheduled").withIdentifier(8).withSelectable(false).withChecked(true);
        pdoDrawer.updateItem(scheduledTrips);
        setDrawerClickListners();
    }

    public void scheduledTripsOff(){
        scheduledTrips = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Scheduled").withIdentifier(8).withSelectable(false).withChecked(false);
        pdoDrawer.updateItem(scheduledTrips);
        setDrawerClickListners();
    }

    /**
     * Identifier 7 is the completed switch, replaced in the same way as the others.
     */
    public void completedTripsOn(){
        completedTrips = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Completed").withIdentifier(7).withSelectable(false).withChecked(true);
        pdoDrawer.updateItem(completedTrips);
        setDrawerClickListners();
    }

    public void completedTripsOff(){
        completedTrips = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Completed").withIdentifier(7).withSelectable(false).withChecked(false);
        pdoDrawer.updateItem(completedTrips);
        setDrawerClickListners();
    }

    /**
     * Identifier 9 is the unassigned switch.
     */
    public void unassignedTripsOn(){
        unAssignedTrips = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Unassigned").withIdentifier(9).withSelectable(false).withChecked(true);
        pdoDrawer.updateItem(unAssignedTrips);
        setDrawerClickListners();
    }

    public void unassignedTripsOff(){
        unAssignedTrips = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Unassigned").withIdentifier(9).withSelectable(false).withChecked(false);
        pdoDrawer.updateItem(unAssignedTrips);
        setDrawerClickListners();
    }

    /**
     * Identifier 10 is the cancelled switch.
     */
    public void cancelledTripsOn(){
        cancelledTripsSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Cancelled").withIdentifier(10).withSelectable(false).withChecked(true);
        pdoDrawer.updateItem(cancelledTripsSwitch);
        setDrawerClickListners();
    }

    public void cancelledTripsOff(){
        cancelledTripsSwitch = new SwitchDrawerItem()
                .withSwitchEnabled(true).withName(
                        "Show Cancelled").withIdentifier(10).withSelectable(false).withChecked(false);
        pdoDrawer.updateItem(cancelledTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Reads the six stored flags. An empty array gives the defaults: my trips, scheduled and
     * unassigned on, and the rest off.
     */
    public void getTripSwitchState(){
        pdoSwitch = Utils.getPdoSwitch("pdoSwitch",getActivity());
        try {
            // The array must hold at least six elements in the saved order. A shorter array, a
            // null array or a null element throws, and the catch below applies the same defaults
            // as an empty array.
            if (pdoSwitch.length != 0) {
                myTripsEnabled = pdoSwitch[0];
                allTripsEnabled = pdoSwitch[1];
                completedTripsEnabled = pdoSwitch[2];
                scheduledTripsEnabled = pdoSwitch[3];
                unAssignedTripsEnabled = pdoSwitch[4];
                cancelledTripsEnabled = pdoSwitch[5];
            } else {
                myTripsEnabled = true;
                allTripsEnabled = false;
                completedTripsEnabled = false;
                scheduledTripsEnabled = true;
                unAssignedTripsEnabled = true;
                cancelledTripsEnabled = false;
            }
        }catch (Exception e){
            Timber.i(e);
            myTripsEnabled = true;
            allTripsEnabled = false;
            completedTripsEnabled = false;
            scheduledTripsEnabled = true;
            unAssignedTripsEnabled = true;
            cancelledTripsEnabled = false;
        }
    }

    /**
     * Writes all six flags in the index order that getTripSwitchState reads. It sets switchChanged
     * so that the next refreshPdoFilter re-filters the cached trips.
     */
    public void saveTripSwitchState(){
        pdoSwitch = new Boolean[6];
        pdoSwitch[0]= myTripsEnabled;
        pdoSwitch[1]= allTripsEnabled;
        pdoSwitch[2]= completedTripsEnabled;
        pdoSwitch[3]= scheduledTripsEnabled;
        pdoSwitch[4]= unAssignedTripsEnabled;
        pdoSwitch[5]= cancelledTripsEnabled;
        Utils.storePdoSwitch(pdoSwitch,"pdoSwitch",getActivity());
        switchChanged = true;
    }

    /**
     * Runs after getLocationPermission connects the client. It checks that the device's location
     * settings meet a high-accuracy request before the trip moves on. pickUpDropOffEvent must
     * already have been set by startBtnClicked.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 30 seconds, and accepts them as often as every 5 seconds when
        // another source delivers them sooner.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // setAlwaysShow makes the settings dialog appear without the option to never ask again.
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // A trip linked to a customer loads that customer before navigation.
                        // Otherwise navigation starts at once, with the associate returned by
                        // getToAssignDA.
                        if (pickUpDropOffEvent.getCustomerUUID()!= null) {
                            fetchCustomer();
                        }
                        else{
                            moveToNavigation(PickupDeliveryV3Utils.getToAssignDA(pickUpDropOffEvent));
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            Timber.i(e);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(getActivity(), R.string.pdo_locationServiceUnavailable,
                                Toast.LENGTH_SHORT).show();
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });

    }

    /**
     * Shows the spinner and loads the trip's customer with vehicles into matchingCustomer. It then
     * continues to moveToNavigation. A non-200 reply or a failure stops the start with an error
     * toast.
     */
    public void fetchCustomer(){
        progressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.getPdoCustomerWithVehicles(pickUpDropOffEvent.getCustomerUUID())
                .enqueue(new Callback<CustomerWithVehiclesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CustomerWithVehiclesResponse> call,
                                           @NonNull Response<CustomerWithVehiclesResponse> response) {

                        // On 200 the flow continues to navigation even if the body is null. In
                        // that case matchingCustomer stays null, and the map screen gets no
                        // customer.
                        if (response.code() == 200) {
                            if (null != response.body()) {
                                matchingCustomer = response.body().getCustomerWithVehicles();
                            }

                            progressBar.setVisibility(View.GONE);
                            moveToNavigation(PickupDeliveryV3Utils.getToAssignDA(pickUpDropOffEvent));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CustomerWithVehiclesResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Assigns the trip to the user's associate after a confirmation dialog. The associate must
     * hold "driving.permission.enabled" or have the role name "Driver". A missing associate and a
     * missing permission each show their own toast.
     */
    public void assignToMe(PickupDeliveryTripEvent pdoAssignEvent){

        DealerAssociateLiteMobileDb dA = PickupDeliveryV3Utils.getToAssignDA(pdoAssignEvent);
        if (null != dA) {

            if (PickupDeliveryV3Utils.hasAuthority("driving.permission.enabled", dA.authorities)
                    || dA.role.getTarget().getRoleName().equalsIgnoreCase("Driver")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                        getActivity(), R.style.myDialog));
                builder.setMessage(getResources().getString(R.string.pdo_assignTripAlert));
                builder.setCancelable(true);

                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                progressBar.setVisibility(View.VISIBLE);

                                // The request is scoped to the associate's dealer and a single
                                // department, so the server returns the trip as that associate
                                // sees it.
                                GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
                                getTripByTripUUIDRequest.setDealerUUID(dA.dealer.getTarget().getUuid());
                                List<String> dealerDepartmentUUIDList = new ArrayList<>();
                                dealerDepartmentUUIDList.add(dA.dealerDepartment.getTarget().getUuid());
                                getTripByTripUUIDRequest.setDealerDepartmentUUIDList(dealerDepartmentUUIDList);

                                vehiclePickUpDropOffService.fetchEventV3(pdoAssignEvent.getEventUUID(), getTripByTripUUIDRequest)
                                        .enqueue(new Callback<PickupDeliveryTripsResponse>() {
                                            @Override
                                            public void onResponse(@NonNull Call<PickupDeliveryTripsResponse> call,
                                                                   @NonNull Response<PickupDeliveryTripsResponse> response) {
                                                // Only the first trip in the reply is used. An empty
                                                // list or a non-200 code ends with the generic error
                                                // toast.
                                                if (response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {
                                                    PickupDeliveryTripEvent assignedtripData = response.body().getPickupDeliveryTripsList().get(0);
                                                    // The assignment goes ahead only if equals reports
                                                    // that the server copy matches the one on screen.
                                                    // Otherwise the user is asked to refresh, because
                                                    // the trip changed meanwhile.
                                                    if (assignedtripData.equals(pdoAssignEvent)) {
                                                        pdoAssignEvent.setPrimaryDriverUUID(dA.getUuid());
                                                        pdoAssignEvent.setPrimaryDriverFirstName(dA.getfName());
                                                        pdoAssignEvent.setPrimaryDriverLastName(dA.getlName());
                                                        // The sub-trips are cleared before sending, so the
                                                        // update carries only the trip-level primary driver
                                                        // fields that were just set.
                                                        pdoAssignEvent.setSubTrips(null);
                                                        assignTripToUser(pdoAssignEvent);
                                                    } else {
                                                        progressBar.setVisibility(View.GONE);
                                                        Toast.makeText(getActivity(),
                                                                R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    progressBar.setVisibility(View.GONE);
                                                    Toast.makeText(getActivity(),
                                                            R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<PickupDeliveryTripsResponse> call, @NonNull Throwable t) {
                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(),
                                                        R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                                Timber.i(t);
                                            }
                                        });

                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            } else {
                Toast.makeText(getActivity(), R.string.pdo_drivingPermissions, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.pdo_unableToAssign, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the changed trip with the department list of its associate. On 200 it shows a toast
     * and reloads the day's trips so the new driver appears.
     */
    private void assignTripToUser(PickupDeliveryTripEvent assignedTrip) {

        UpdatePickupDeliveryTripEventRequest updatePickupDeliveryEventRequest = new UpdatePickupDeliveryTripEventRequest();
        updatePickupDeliveryEventRequest.setPickupDeliveryTripEvent(assignedTrip);
        updatePickupDeliveryEventRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(PickupDeliveryV3Utils.getToAssignDA(assignedTrip)));

        vehiclePickUpDropOffService.updatePdoEventV3(assignedTrip.getEventUUID(),updatePickupDeliveryEventRequest)
                .enqueue(new Callback<SavePickupDeliveryTripResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SavePickupDeliveryTripResponse> call,
                                           @NonNull Response<SavePickupDeliveryTripResponse> response) {

                        progressBar.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            Toast.makeText(getActivity(), R.string.pdo_tripAssigned, Toast.LENGTH_SHORT).show();
                            refreshTrips();

                        } else {
                            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SavePickupDeliveryTripResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        Timber.i(t);
                    }
                });
    }

    /**
     * Stops the swipe spinner, empties the cached lists and reloads the current day. It is used by
     * pull-to-refresh and after an assignment.
     */
    public void refreshTrips() {

        if (swipeToRefresh.isRefreshing()) {
            swipeToRefresh.setRefreshing(false);
        }

        if(null == pdoEventsListCopy) {
            pdoEventsListCopy = new ArrayList<>();
        } else {
            pdoEventsListCopy.clear();
        }

        if(null==pdoMyTripsList) {
            pdoMyTripsList = new ArrayList<>();
        } else {
            pdoMyTripsList.clear();
        }

        getPickupDropoffTripList();
    }

    /**
     * Re-fetches the trip before deleting it. An ASSIGNED trip may be deleted only by its
     * assigner, its service advisor or one of its drivers. An UNASSIGNED trip may always go on to
     * deleteTrip, and any other status is refused as already in progress.
     */
    public void checkDeleteStatus(PickupDeliveryTripEvent deleteTrip){
        progressBar.setVisibility(View.VISIBLE);

        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getToAssignDA(deleteTrip);
        if (null == dealerAssociateLiteMobileDb) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        List<String> dealerDepartmentUUIDList = new ArrayList<>();
        dealerDepartmentUUIDList.add(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(dealerDepartmentUUIDList);

        vehiclePickUpDropOffService.fetchEventV3(deleteTrip.getEventUUID(), getTripByTripUUIDRequest)
                .enqueue(new Callback<PickupDeliveryTripsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PickupDeliveryTripsResponse> call,
                                           @NonNull Response<PickupDeliveryTripsResponse> response) {
                        if (response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {
                            if (response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                PickupDeliveryTripEvent assignedtripData = response.body().getPickupDeliveryTripsList().get(0);
                                String userUUID = dealerAssociateLiteMobileDb.getUuid();
                                String assignedByUUID = "";
                                String adviserUUID = "";
                                String primUUID = "";
                                String secUUID = "";
                                // Null UUID fields are replaced by "", so a field that is not set
                                // cannot equal the user's associate UUID in the comparison below.
                                if (assignedtripData.getAssignedByDealerAssociateUUID() != null)
                                    assignedByUUID = assignedtripData.getAssignedByDealerAssociateUUID();
                                if (assignedtripData.getServiceAdvisorUUID() != null)
                                    adviserUUID = assignedtripData.getServiceAdvisorUUID();
                                if (assignedtripData.getPrimaryDriverUUID() != null)
                                    primUUID = assignedtripData.getPrimaryDriverUUID();
                                if (assignedtripData.getSecondaryDriverUUID() != null)
                                    secUUID = assignedtripData.getSecondaryDriverUUID();
                                // For example, if the user is only the secondary driver, secUUID
                                // matches and the deletion goes ahead. If the user holds none of
                                // the four roles, the access-unavailable toast is shown.
                                if (!assignedByUUID.equalsIgnoreCase(userUUID) && !adviserUUID.equalsIgnoreCase(userUUID)
                                        && !primUUID.equalsIgnoreCase(userUUID) && !secUUID.equalsIgnoreCase(userUUID)) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
                                } else {
                                    deleteTrip(deleteTrip, dealerAssociateLiteMobileDb);
                                }
                            } else if (response.body().getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("UNASSIGNED")) {
                                deleteTrip(deleteTrip, dealerAssociateLiteMobileDb);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.pdo_TripProgressCancelError, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PickupDeliveryTripsResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        Timber.i(t);
                    }
                });
    }

    /**
     * Needs a network connection first and the create/delete authority second. It sends a
     * multi-trip delete request holding only this trip and the associate's department. A 200 reply
     * with a true status reloads the day.
     */
    private void deleteTrip(PickupDeliveryTripEvent deleteTrip, DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.noInternet, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else if (PickupDeliveryV3Utils.hasAuthority("pickupdelivery.create.delete.trip", dealerAssociateLiteMobileDb.authorities)) {
            DeletePickupDeliveryTripRequest deletePickupDeliveryTripRequest = new DeletePickupDeliveryTripRequest();
            deletePickupDeliveryTripRequest.setTripUUUID(deleteTrip.getEventUUID());
            DeleteMulitplePickupDeliveryTripRequest deleteMulitplePickupDeliveryTripRequest = new DeleteMulitplePickupDeliveryTripRequest();
            List<DeletePickupDeliveryTripRequest> deletePickupDeliveryTripRequestList = new ArrayList<>();
            deletePickupDeliveryTripRequestList.add(deletePickupDeliveryTripRequest);
            deleteMulitplePickupDeliveryTripRequest.setDeletePickupDeliveryTripRequests(deletePickupDeliveryTripRequestList);
            List<String> dealerDepartmentUUID = new ArrayList<>();
            dealerDepartmentUUID.add(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
            deleteMulitplePickupDeliveryTripRequest.setDealerDepartmentUUIDList(dealerDepartmentUUID);
            vehiclePickUpDropOffService.deleteTripV3(deleteMulitplePickupDeliveryTripRequest)
                    .enqueue(new Callback<DeleteTripResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<DeleteTripResponse> call, @NonNull Response<DeleteTripResponse> response) {
                            if (response.code() == 200) {
                                progressBar.setVisibility(View.GONE);
                                // A 200 reply whose status is false still counts as a failed
                                // delete and shows the generic error.
                                if (response.body().getStatus()) {
                                    Toast.makeText(getActivity(), R.string.pdo_cancelEvent, Toast.LENGTH_SHORT).show();
                                    if (swipeToRefresh.isRefreshing()) {
                                        swipeToRefresh.setRefreshing(false);
                                    }

                                    if(null == pdoEventsListCopy) {
                                        pdoEventsListCopy = new ArrayList<>();
                                    } else {
                                        pdoEventsListCopy.clear();
                                    }

                                    if(null==pdoMyTripsList) {
                                        pdoMyTripsList = new ArrayList<>();
                                    } else {
                                        pdoMyTripsList.clear();
                                    }
                                    // Reloading shows the spinner again just after it was hidden
                                    // above, and the list then redraws without the deleted trip.
                                    getPickupDropoffTripList();
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<DeleteTripResponse> call, @NonNull Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            Timber.i(t);
                        }
                    });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a trip after checking both coordinate pairs and re-fetching the trip. It looks for
     * the OUTBOUND sub-trip driven by the user's associate and chooses the leg states from it.
     * From there it goes on through getLocationPermission, or straight to moveToNavigation, or
     * stops with a toast.
     */
    public void startBtnClicked(PickupDeliveryTripEvent myPdoEvent) {

        pickUpDropOffEvent = new PickupDeliveryTripEvent();
        pickUpDropOffEvent = myPdoEvent;
        // Clearing the customer here means navigation never receives the customer from an earlier
        // start when this trip has none or its fetch fails.
        matchingCustomer = null;
        // Both the origin and the destination need latitude and longitude. A missing value stops
        // the start before any network call.
        if (myPdoEvent.getOriginLocationLat()==null || myPdoEvent.getOriginLocationLon()==null) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.pdo_invalidOriginLocation),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        else if(myPdoEvent.getDestLocationLat()==null || myPdoEvent.getDestLocationLon()==null){
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.pdo_invalidDestinationLocation),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The associate supplies the dealer and department scope of the fetch and the UUID that
        // must match a sub-trip driver.
        DealerAssociateLiteMobileDb dA = PickupDeliveryV3Utils.getToAssignDA(myPdoEvent);
        if (null == dA) {
            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dA.dealer.getTarget().getUuid());
        List<String> dealerDepartmentUUIDList = new ArrayList<>();
        dealerDepartmentUUIDList.add(dA.dealerDepartment.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(dealerDepartmentUUIDList);
        progressBar.setVisibility(View.VISIBLE);

        vehiclePickUpDropOffService.fetchEventV3(myPdoEvent.getEventUUID(),getTripByTripUUIDRequest)
                .enqueue(new Callback<PickupDeliveryTripsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PickupDeliveryTripsResponse> call, @NonNull Response<PickupDeliveryTripsResponse> response) {
                        PickupDeliveryTripEvent myTrip;
                        if (response.code() == 200 && !response.body().getPickupDeliveryTripsList().isEmpty()) {
                            myTrip = response.body().getPickupDeliveryTripsList().get(0);
                           // The start goes ahead only when the server copy equals the one on
                           // screen. UNASSIGNED, COMPLETED and CANCELLED trips are refused, each
                           // with its own toast.
                           if(myTrip.equals(myPdoEvent)){
                                if(myTrip.getTripStatus().equalsIgnoreCase("UNASSIGNED")){
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.pdo_driverUnasssigned,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else if(myTrip.getTripStatus().equalsIgnoreCase("COMPLETED")){
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.pdo_tripComplete,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else if(myTrip.getTripStatus().equalsIgnoreCase("CANCELLED")){
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.pdo_tripCancelled,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                               else{
                                   // An active trip with no sub-trips cannot be started, because
                                   // the driver's leg is found through them.
                                   if(null == myTrip.getSubTrips()){
                                       progressBar.setVisibility(View.GONE);
                                       Toast.makeText(getActivity(), R.string.pdo_tripUnableToStart,
                                               Toast.LENGTH_SHORT).show();
                                       return;
                                   }
                                   else{
                                       // Only an OUTBOUND sub-trip whose driver is this associate
                                       // decides the outcome. If no such leg exists, the loop ends
                                       // and the only-assigned-driver toast below is shown.
                                       for(SubTripLight subTrips: myTrip.getSubTrips()){
                                           if(subTrips.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                               if(subTrips.getmDriverUUID()!=null){
                                                   if(subTrips.getmDriverUUID().equalsIgnoreCase(dA.getUuid())){
                                                       if(subTrips.getSubTripStatus().equalsIgnoreCase("ASSIGNED")){
                                                           progressBar.setVisibility(View.GONE);
                                                           OutBoundLegStatus = "ASSIGNED";
                                                           InBoundLegStatus = "ASSIGNED";
                                                           subTripUUID = subTrips.getmSubTripUUID();
                                                          // ASSIGNED is the only case that records the
                                                          // sub-trip UUID, because moveToNavigation logs the
                                                          // START action against it. READY_TO_DRIVE and
                                                          // IN_PROGRESS below skip that but still go through
                                                          // the location check.
                                                          getLocationPermission();
                                                               return;
                                                       }
                                                       else if(subTrips.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                                                           progressBar.setVisibility(View.GONE);
                                                           OutBoundLegStatus = "READY_TO_DRIVE";
                                                           InBoundLegStatus = "ASSIGNED";
                                                           getLocationPermission();
                                                           return;
                                                       }
                                                       else if(subTrips.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")){
                                                           progressBar.setVisibility(View.GONE);
                                                           OutBoundLegStatus = "IN_PROGRESS";
                                                           InBoundLegStatus = "ASSIGNED";
                                                           getLocationPermission();
                                                           return;
                                                       }
                                                       else if(subTrips.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")){
                                                           // An outbound leg at the dealership goes straight to
                                                           // the confirmation dialog without checking location
                                                           // settings or loading the customer.
                                                           progressBar.setVisibility(View.GONE);
                                                           OutBoundLegStatus = "AT_DEALERSHIP";
                                                           moveToNavigation(dA);
                                                           return;
                                                       }
                                                       else if(subTrips.getSubTripStatus().equalsIgnoreCase("COMPLETED")){
                                                           // A MISCELLANEOUS ride has no return leg, so a
                                                           // completed outbound leg means the whole trip is
                                                           // complete.
                                                           if((myTrip.getRideType().equalsIgnoreCase("MISCELLANEOUS"))){
                                                               progressBar.setVisibility(View.GONE);
                                                               Toast.makeText(getActivity(), R.string.pdo_tripComplete,
                                                                       Toast.LENGTH_SHORT).show();
                                                               return;
                                                           }
                                                           else{
                                                               // For other ride types, the INBOUND leg of the same
                                                               // associate decides the next step. Its state is
                                                               // stored with OutBoundLegStatus set to COMPLETED, so
                                                               // moveToNavigation skips to the inbound checks.
                                                               for(SubTripLight subTripsOut: myTrip.getSubTrips()) {
                                                                   if (subTripsOut.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                                                       if (subTripsOut.getmDriverUUID() != null
                                                                               && subTripsOut.getmDriverUUID().equalsIgnoreCase(dA.getUuid())) {
                                                                           if (subTripsOut.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                                                               progressBar.setVisibility(View.GONE);
                                                                               OutBoundLegStatus = "COMPLETED";
                                                                               InBoundLegStatus = "ASSIGNED";
                                                                              getLocationPermission();
                                                                               return;
                                                                           } else if (subTripsOut.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                                                               progressBar.setVisibility(View.GONE);
                                                                               OutBoundLegStatus = "COMPLETED";
                                                                               InBoundLegStatus = "IN_PROGRESS";
                                                                               getLocationPermission();
                                                                               return;
                                                                           } else if (subTripsOut.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                                                               progressBar.setVisibility(View.GONE);
                                                                               OutBoundLegStatus = "COMPLETED";
                                                                               InBoundLegStatus = "AT_DEALERSHIP";
                                                                               getLocationPermission();
                                                                               return;
                                                                           } else {
                                                                               progressBar.setVisibility(View.GONE);
                                                                               Toast.makeText(getActivity(), R.string.pdo_tripCompleted,
                                                                                       Toast.LENGTH_SHORT).show();
                                                                               return;
                                                                           }
                                                                       }
                                                                   }
                                                               }
                                                               // If no INBOUND leg for this associate is found, the
                                                               // spinner is hidden and the outer loop goes on to
                                                               // the remaining sub-trips.
                                                               progressBar.setVisibility(View.GONE);
                                                           }
                                                       }
                                                       else {
                                                           progressBar.setVisibility(View.GONE);
                                                           Toast.makeText(getActivity(), R.string.somethingWrongMsg,
                                                                   Toast.LENGTH_SHORT).show();
                                                           return;
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                       // Reached when no outbound leg of this associate caused a
                                       // return. For example, a trip whose OUTBOUND driver is a
                                       // different associate ends here.
                                       progressBar.setVisibility(View.GONE);
                                       Toast.makeText(getActivity(), R.string.pdo_onlyAssignedDriverstartTrip,
                                               Toast.LENGTH_SHORT).show();
                                   }
                               }
                            }
                            else{
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),
                                        R.string.pdo_refreshTrip,Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.somethingWrongMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PickupDeliveryTripsResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.somethingWrongMsg,
                                Toast.LENGTH_SHORT).show();
                        Timber.i(t);
                    }
                });

    }

    /**
     * With fine-location permission, this creates a new client and connects it, and onConnected
     * continues the start. Without permission, it asks for permission through the activity and
     * ends this start attempt.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getActivity().getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            if (mGoogleApiClient != null) {
                // The previous client is disconnected first, so repeated start attempts do not
                // leave several clients connected that each call back into onConnected.
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(this.getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        } else {
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Re-filters the cached reply only when a switch has changed since the last pass and a cache
     * exists. The flag is cleared afterwards, so repeated calls without a new change do nothing.
     */
    public void refreshPdoFilter(){
        if(null!=pdoEventsListCopy && switchChanged){
            setupEventsList(pdoEventsListCopy);
            switchChanged = false;
        }
    }

    /**
     * Asks for confirmation and then opens PdoMapViewV3 with the trip, the customer when one was
     * loaded, and flags chosen from the leg states. The outbound state is checked first. The
     * inbound checks are reached only once the outbound state is none of the four handled values.
     */
    public void moveToNavigation(DealerAssociateLiteMobileDb dA){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                getActivity(), R.style.myDialog));
        builder.setMessage(getResources().getString(R.string.pdo_startMiscTrip));
        builder.setCancelable(true);

        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An outbound leg that is only ASSIGNED first logs a START action at the
                        // trip's origin coordinates for the recorded sub-trip. The map opens only
                        // after that call succeeds.
                        if(OutBoundLegStatus.equalsIgnoreCase("ASSIGNED")){
                            progressBar.setVisibility(View.VISIBLE);
                            PickupDeliveryAction pickupDeliveryAction = new PickupDeliveryAction();
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setDriverUUID(dA.getUuid());
                            pickupDeliveryAction.setLocationLat(String.valueOf(pickUpDropOffEvent.getOriginLocationLat()));
                            pickupDeliveryAction.setLocationLon(String.valueOf(pickUpDropOffEvent.getOriginLocationLon()));
                            pickupDeliveryAction.setSubTripUUID(subTripUUID);

                            PickupDeliveryLogActionRequest pickupDeliveryLogActionRequest = new PickupDeliveryLogActionRequest();
                            pickupDeliveryLogActionRequest.setPickupDeliveryAction(pickupDeliveryAction);
                            pickupDeliveryLogActionRequest.setDepartmentUUID(dA.dealerDepartment.getTarget().getUuid());

                            List<String> dealerDepartmentUUIDList = new ArrayList<>();
                            dealerDepartmentUUIDList.add(dA.dealerDepartment.getTarget().getUuid());

                            pickupDeliveryLogActionRequest.setDealerDepartmentUUIDList(dealerDepartmentUUIDList);



                            vehiclePickUpDropOffService.logRideActionV3(pickupDeliveryLogActionRequest,
                                    pickUpDropOffEvent.getEventUUID(), "START")
                                    .enqueue(new Callback<PickupDeliveryLogActionResponse>() {
                                        @Override
                                        public void onResponse(@NonNull Call<PickupDeliveryLogActionResponse> call,
                                                               @NonNull Response<PickupDeliveryLogActionResponse> response) {


                                            // Both 200 and 208 open the map, so a START the server
                                            // has already recorded does not block the driver.
                                            if (response.code() == 200 || response.code() == 208) {

                                                Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                                                startRide.putExtra("eventDetails", pickUpDropOffEvent);
                                                if(null!=matchingCustomer) {
                                                    startRide.putExtra("matchingCustomer", matchingCustomer);
                                                }
                                                startActivity(startRide);
                                            } else {
                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<PickupDeliveryLogActionResponse> call, @NonNull Throwable t) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        }

                                    });
                        }
                        else if(OutBoundLegStatus.equalsIgnoreCase("READY_TO_DRIVE")){
                            // READY_TO_DRIVE opens the map with no extra flags, because the ride
                            // has not started yet.
                            Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                            startRide.putExtra("eventDetails", pickUpDropOffEvent);
                            if(null!=matchingCustomer) {
                                startRide.putExtra("matchingCustomer", matchingCustomer);
                            }
                            startActivity(startRide);
                        }
                        else if(OutBoundLegStatus.equalsIgnoreCase("IN_PROGRESS")){

                            Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                            startRide.putExtra("eventDetails", pickUpDropOffEvent);
                            if(null!=matchingCustomer) {
                                startRide.putExtra("matchingCustomer", matchingCustomer);
                            }
                            // The extra keys are string resources. The map screen must read the
                            // same resource strings to see these flags.
                            startRide.putExtra(getResources().getString(R.string.rideInProgress),true);
                            startActivity(startRide);
                        }
                        else if(OutBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP")){

                            Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                            startRide.putExtra("eventDetails", pickUpDropOffEvent);
                            if(null!=matchingCustomer) {
                                startRide.putExtra("matchingCustomer", matchingCustomer);
                            }
                            startRide.putExtra(getResources().getString(R.string.pdo_tripEnd),true);
                            startActivity(startRide);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("ASSIGNED")){

                            // For example, with the outbound leg COMPLETED and the inbound leg
                            // ASSIGNED, the map opens with both the ride-in-progress and
                            // at-destination flags set.
                            Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                            startRide.putExtra("eventDetails", pickUpDropOffEvent);
                            if(null!=matchingCustomer) {
                                startRide.putExtra("matchingCustomer", matchingCustomer);
                            }
                            startRide.putExtra(getResources().getString(R.string.rideInProgress),true);
                            startRide.putExtra(getResources().getString(R.string.pdo_intentAtDestination),true);
                            startActivity(startRide);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("IN_PROGRESS")){

                            Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                            startRide.putExtra("eventDetails", pickUpDropOffEvent);
                            if(null!=matchingCustomer) {
                                startRide.putExtra("matchingCustomer", matchingCustomer);
                            }
                            startRide.putExtra(getResources().getString(R.string.rideInProgress),true);
                            startRide.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted),true);
                            startActivity(startRide);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP")){

                            Intent startRide = new Intent(getActivity(), PdoMapViewV3.class);
                            startRide.putExtra("eventDetails", pickUpDropOffEvent);
                            if(null!=matchingCustomer) {
                                startRide.putExtra("matchingCustomer", matchingCustomer);
                            }
                            startRide.putExtra(getResources().getString(R.string.rideInProgress),true);
                            startRide.putExtra(getResources().getString(R.string.pdo_tripEnd),true);
                            startActivity(startRide);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("COMPLETED")){

                            // Both legs complete means there is nothing left to drive, so only a
                            // toast is shown.
                            Toast.makeText(getActivity(), R.string.pdo_tripCompleted,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // The dialog cannot be dismissed by touching outside it, so the user must choose yes or
        // cancel.
        alertDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * When online, this runs the pending offline work. If offlineLogin is "false", it runs
     * walkaround, signature and trip syncs and then uploads. Any other value reloads session data
     * instead.
     */
    private void managePendingInspectionsAndLinking() {

        boolean pref = getWifiPref();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not connected, nothing is synced or uploaded.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isConnected){
            String loginStatus = Utils.getSharedPreferenceValue("offlineLogin",MyApplication.getInstance());
            if (loginStatus.equalsIgnoreCase("false")) {
                // Each sync has its own try block, so a failure in one still lets the later ones
                // run.
                try {
                    new WalkaroundProcessor().getPendingCount();
                }catch (Exception e){
                    Timber.i(e);
                }
                try {
                    new OfflineSignatureSyncer().syncSignature();
                } catch (Exception e){
                    Timber.i(e);
                }
                try {
                    new PdoOfflineDataSyncer().syncOfflinePdoData();
                } catch (Exception e){
                    Timber.i(e);
                }
                // On Wi-Fi, uploads marked Wi-Fi-only always run. On another network type, the
                // wifi_only preference decides whether they are paused or processed.
                boolean connectedWifi = (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                if (connectedWifi){
                    try {
                        new WifiOnlyUploads().processWifiOnlyUploads();
                    } catch (Exception e){
                        Timber.i(e);
                    }
                }
                else {
                    try {
                        if (pref) {
                            new WifiOnlyUploads().pauseUploads();
                        } else {
                            new WifiOnlyUploads().processWifiOnlyUploads();
                        }
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                }
            }
            else {
                // A stored offline login is followed by a session reload while online, instead of
                // the sync steps.
                MyApplication.getInstance().reloadSessionData();
            }
        }
    }

    /**
     * Returns true only when the stored wifi_only value equals "true", ignoring case. Any other
     * text counts as false.
     */
    private boolean getWifiPref() {

        String setting = Utils.getSharedPreferenceValue("wifi_only",MyApplication.getInstance());
        if(setting.equalsIgnoreCase("true")){
            return true;
        }
        else {
            return false;
        }

    }

}
