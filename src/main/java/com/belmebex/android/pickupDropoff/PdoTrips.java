/*
 * Shows one day's pickup and drop-off trips in a list. The user can step or pick the day, filter
 * the list with switches in the activity's drawer, and act on a trip: open its details, assign it
 * to themself, cancel it, or start driving it. Every day change, refresh or resume clears the
 * cached lists and calls getPickupDropoffTripList, whose reply passes through renderEventsList to
 * setupEventsList, where getAllTrips or getMyTrips applies the switch flags. Starting a trip runs
 * a chain of callbacks: startBtnClicked re-reads the event, getLocationPermission connects a
 * GoogleApiClient, onConnected checks the location settings, fetchCustomer loads the customer, and
 * moveToNavigation confirms and opens the map screen. The switch flags persist as a six-element
 * Boolean array, read by getTripSwitchState and written by saveTripSwitchState.
 */
package com.belmebex.android.pickupDropoff;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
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
import com.belmebex.android.activity.PickupCustomerSearch;
import com.belmebex.android.customView.PickUpListAdapter;
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickUpDropOffTripsRequest;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements the GoogleApiClient callbacks so that the client built in getLocationPermission
 * reports back to this fragment. Only onConnected does any work; the suspension and failure
 * callbacks are empty.
 */
public class PdoTrips extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    private TextView monthName;
    private TextView dateValue;
    private TextView dayValue;
    private RelativeLayout calendar_controller;
    private ImageButton previousDateBtn;
    private ImageButton nextDatebtn;
    private ImageButton openCalendarBtn;
    private CalendarView calendarView;
    private ListView tripsListView;
    private TextView responseStatusMsg;
    private RelativeLayout progressBar;
    /**
     * Stays null when onActivityCreated finds no session, and then every check*Access method
     * returns false. Filtering, assignToMe and the start flow read the current associate's id from
     * it, so they need it set.
     */
    private Session session;
    private PickUpDropOffTripsRequest pickUpDropOffTripsRequestData;
    /**
     * The day whose trips are requested. The previous and next buttons change this same Date
     * object in place, while onDayClick replaces it with a new one.
     */
    private Date currentDate = new Date();
    /**
     * Set by getPickupDropOffTripsrequestData to one calendar day after currentDate, so each
     * request covers exactly one day.
     */
    private Date endDate = new Date();
    private List<String> uuids = new ArrayList<>();
    private List<String> events = new ArrayList<>();
    private PickUpListAdapter pickUpListAdapter;
    private int selectedItemID;
    private View view;
    private SwipeRefreshLayout swipeToRefresh;
    private LinearLayout swipeActions;
    private PickUpDropOffEvent pickUpDropOffEvent;
    private MatchingCustomer matchingCustomer;
    private MenuItem complete_trips;
    private AbstractSwitchableDrawerItem myTripsSwitch;
    private AbstractSwitchableDrawerItem completedTrips;
    private AbstractSwitchableDrawerItem scheduledTrips;
    private AbstractSwitchableDrawerItem unAssignedTrips;
    private AbstractSwitchableDrawerItem cancelledTripsSwitch;
    private Drawer pdoDrawer;
    /**
     * The list request in flight, kept so the next load can cancel it before starting its own.
     */
    private Call<VehiclePickUpDropOffEventsResponse> getEventListcall;
    /**
     * The last successful day list, in reversed order. refreshPdoFilter re-filters it after a
     * switch change without sending another request.
     */
    private List <PickUpDropOffEvent> pdoEventsListCopy;
    private List <PickUpDropOffEvent> pdoMyTripsList;
    /**
     * Reused by getMyTrips, which clears it, refills it and returns this same instance on every
     * call.
     */
    List<PickUpDropOffEvent> myTripsList;
    /**
     * Persisted switch flags in fixed index order: 0 my trips, 1 all trips, 2 completed, 3
     * scheduled, 4 unassigned, 5 cancelled.
     */
    private Boolean[] pdoSwitch;
    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For
     * a Tuesday, get returns 3 and weekday[3] is "TUE".
     */
    String [] weekday = {"","SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    /**
     * Calendar.MONTH is zero-based, so January gives 0 and month[0] is "JAN".
     */
    String [] month = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /**
     * Request code for the fine-location permission prompt. onRequestPermissionsResult acts only
     * on results that carry this code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;
    /**
     * Request code passed to startResolutionForResult when the device's location settings need a
     * change from the user.
     */
    private static final int REQUEST_LOCATION = 199;
    private Boolean mLocationPermissionGranted = false;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private PendingResult<LocationSettingsResult> result;

    private Boolean allTripsPrefEnabled = false;
    /**
     * The list mode comes from myTripsEnabled and allTripsEnabled. setupEventsList tests
     * allTripsEnabled first, and shows the no-trips message when both are false.
     */
    private boolean myTripsEnabled = false;
    private boolean allTripsEnabled = false;
    private boolean completedTripsEnabled = false;
    private boolean unAssignedTripsEnabled = false;
    private boolean scheduledTripsEnabled = false;
    /**
     * Set by saveTripSwitchState and cleared by refreshPdoFilter, so a filter change is applied to
     * the cached list only once.
     */
    private boolean switchChanged = false;
    private boolean cancelledTripsEnabled = false;
    /**
     * Leg stages chosen in startBtnClicked and read by moveToNavigation. moveToNavigation tests
     * the outbound value before the inbound one.
     */
    private String OutBoundLegStatus = "";
    private String InBoundLegStatus = "";
    /**
     * Outbound sub-trip id sent with the START action. It is set only when that leg is ASSIGNED,
     * and that is the only stage in which moveToNavigation sends it.
     */
    private String subTripUUID = "";

    /**
     * Filled by the injection in onActivityCreated, so no service call may run before that point.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    public PdoTrips() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout and keeps its root in view; the widgets are looked up later, in
     * onActivityCreated. If a view has focus when the screen opens, its soft keyboard is hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((NavBarActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.pdo_tripLabel));
        view = inflater.inflate(R.layout.fragment_pickup_dropoff_trips, container, false);
        setHasOptionsMenu(true);
        View currentFocus = getActivity().getCurrentFocus();

        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come first, because setDate below starts a load that uses
        // vehiclePickUpDropOffService.
        MyApplication.get(getActivity()).getAppComponent().inject(this);
        // If no session exists, the exception is only logged and session stays null.
        try {
            session = MyApplication.get(getActivity()).getSession();
        } catch (NoSessionFoundException e) {
            Timber.e(e);
        }
        pdoDrawer = ((NavBarActivity) getActivity()).getPdo_Drawer();
        // The flags are loaded before preparePdoDrawer so the switches are drawn in their stored
        // states. preparePdoDrawer can still change the my-trips and all-trips flags when the user
        // lacks the all-trips authority.
        getTripSwitchState();
        preparePdoDrawer();
        setDrawerClickListners();
        // All widget lookups must come before setDate, which writes the date labels and starts the
        // first load.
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
        progressBar = (RelativeLayout) view.findViewById(R.id.progressBar);
        // Normalised through DateUtils.setToZeroTime; this value is the start of the requested
        // range.
        currentDate = DateUtils.setToZeroTime(currentDate);
        // The labels show today from a fresh Date, while the request uses currentDate. onResume
        // runs after this and loads again, so the first display starts two requests and the second
        // cancels the first.
        setDate(new Date());
        setDateChangeListners();
        setItemClickListner();
        setSwipeRefreshListner();
    }

    /**
     * Reloads the day on every resume. Both caches are emptied first, so refreshPdoFilter has no
     * old list to re-render while the request runs.
     */
    @Override
    public void onResume() {
        if (pdoEventsListCopy == null) {
            pdoEventsListCopy = new ArrayList<>();
        } else pdoEventsListCopy.clear();
        if (pdoMyTripsList == null) {
            pdoMyTripsList = new ArrayList<>();
        } else pdoMyTripsList.clear();
        getPickupDropoffTripList();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the action row opened by the last long press, so the row is closed when the screen
        // comes back.
        if (swipeActions != null) swipeActions.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disconnects the location client made by getLocationPermission, if one was built.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * True only when a session exists and its dealer user holds the all-trips authority. It
     * decides whether the my-trips switch stays in the drawer, and which mode applies when that
     * switch is turned off.
     */
    public boolean checkAllTripsAccess() {
        if (session != null) {
            if (!Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(),
                    "pickupdelivery.all.trips.show")) return false;
            return true;
        }
        return false;
    }

    /**
     * Driving authority check. assignToMe also accepts a role named "Driver" when this returns
     * false.
     */
    public boolean checkCanDriveAccess() {
        if (session != null) {
            if (!Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(),
                    "driving.permission.enabled")) return false;
            return true;
        }
        return false;
    }

    /**
     * Create/delete authority check. It removes drawer items 1 to 3 and gates deleteTrip.
     */
    public boolean checkCreateTripAccess() {
        if (session != null) {
            if (!Utils.checkUserAuthority(session.getDealerUser().getDealerUserAuthorities(),
                    "pickupdelivery.create.delete.trip")) return false;
            return true;
        }
        return false;
    }

    /**
     * Checks the trip locally, re-reads it from the server, and picks the stage to resume from the
     * current user's own outbound or inbound sub-trip. Paths that call getLocationPermission
     * continue through onConnected and fetchCustomer to moveToNavigation. An outbound leg at
     * AT_DEALERSHIP goes straight to moveToNavigation without the location step.
     */
    public void startBtnClicked(PickUpDropOffEvent pdoEvent) {
        pickUpDropOffEvent = new PickUpDropOffEvent();
        pickUpDropOffEvent = pdoEvent;
        // Cleared so that a customer loaded for an earlier trip is not passed to the map screen
        // for this one.
        matchingCustomer = null;
        // Both origin and destination coordinates are required; moveToNavigation sends the origin
        // coordinates with the START action.
        if (pdoEvent.getoriginLocationLat() == null || pdoEvent.getoriginLocationLon() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
            return;
        }
        if (pdoEvent.getdestLocationLat() == null || pdoEvent.getdestLocationLon() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.pdo_invalidDestinationLocation), Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                // An empty event list in a 200 reply is handled like a failed call.
                if (response.code() == 200 && !response.body().getEventList().isEmpty()) {
                    // The server copy must equal the one shown in the list. If the trip changed
                    // after the list loaded, the user is asked to refresh and no stage is chosen.
                    if (!response.body().getEventList().get(0).equals(pdoEvent)) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Trip-level statuses that cannot be started stop here, before any sub-trip is
                    // examined.
                    if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_driverUnasssigned, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED")){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A trip with no sub-trips cannot be started.
                    if (response.body().getEventList().get(0).getmSubTrips() == null) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an OUTBOUND sub-trip whose driver id matches the current associate
                        // chooses a path; sub-trips of other drivers are skipped.
                        for (SubTripLight subTripLight : response.body().getEventList().get(0).getmSubTrips()) {
                            if (subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")
                                    && subTripLight.getmDriverUUID() != null
                                    && subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                // ASSIGNED means the outbound leg has not begun. Its id is kept
                                // for the START action that moveToNavigation logs.
                                if (subTripLight.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                    progressBar.setVisibility(View.GONE);
                                    OutBoundLegStatus = "ASSIGNED";
                                    InBoundLegStatus = "ASSIGNED";
                                    subTripUUID = subTripLight.getmSubTripUUID();
                                    getLocationPermission();
                                    return;
                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                                    progressBar.setVisibility(View.GONE);
                                    OutBoundLegStatus = "READY_TO_DRIVE";
                                    InBoundLegStatus = "ASSIGNED";
                                    getLocationPermission();
                                    return;
                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                    progressBar.setVisibility(View.GONE);
                                    OutBoundLegStatus = "IN_PROGRESS";
                                    InBoundLegStatus = "ASSIGNED";
                                    getLocationPermission();
                                    return;
                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                    progressBar.setVisibility(View.GONE);
                                    OutBoundLegStatus = "AT_DEALERSHIP";
                                    moveToNavigation();
                                    return;
                                } else if (subTripLight.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                    if(response.body().getEventList().get(0).getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Searches the same sub-trip list again, this time for the
                                    // current user's inbound leg.
                                    for (SubTripLight inboundSubTrip : response.body().getEventList().get(0).getmSubTrips()) {
                                        if (inboundSubTrip.getSubRideType().equalsIgnoreCase("INBOUND")
                                                && inboundSubTrip.getmDriverUUID() != null
                                                && inboundSubTrip.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                            // Outbound is set to COMPLETED, so moveToNavigation
                                            // skips every outbound branch and acts on these
                                            // inbound values.
                                            if (inboundSubTrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                                progressBar.setVisibility(View.GONE);
                                                OutBoundLegStatus = "COMPLETED";
                                                InBoundLegStatus = "ASSIGNED";
                                                getLocationPermission();
                                                return;
                                            } else if (inboundSubTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                                progressBar.setVisibility(View.GONE);
                                                OutBoundLegStatus = "COMPLETED";
                                                InBoundLegStatus = "IN_PROGRESS";
                                                getLocationPermission();
                                                return;
                                            } else if (inboundSubTrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                                progressBar.setVisibility(View.GONE);
                                                OutBoundLegStatus = "COMPLETED";
                                                InBoundLegStatus = "AT_DEALERSHIP";
                                                getLocationPermission();
                                                return;
                                            } else {
                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }
                                    // If the current user has no inbound leg, the loader is hidden
                                    // and the outer loop carries on. When no later sub-trip
                                    // returns, the flow ends at the only-assigned-driver message
                                    // below.
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Reached when no OUTBOUND sub-trip names the current associate as its
                        // driver.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(e);
            }
        });
    }

    /**
     * When fine location is already granted, connects a new GoogleApiClient whose onConnected
     * continues the start flow. Otherwise it asks for the permission, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            // Any earlier client is disconnected first, so only the newest client calls back into
            // onConnected.
            if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Only a grant under request code 10 continues the start flow, building the client exactly as
     * getLocationPermission does. An empty result array counts as a denial, which shows a toast
     * and ends the flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
                if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
                mGoogleApiClient.connect();
            } else {
                mLocationPermissionGranted = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.pdo_signaturePermissionDenied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setSwipeRefreshListner() {
        // A pull-down gesture reloads the current day through refreshTrips.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTrips();
            }
        });
    }

    /**
     * Stops the pull-gesture spinner at once, because progressBar shows the load's progress, then
     * clears both caches and reloads the same day. assignTripToUser also calls this after a
     * successful update.
     */
    public void refreshTrips() {
        if (swipeToRefresh.isRefreshing()) swipeToRefresh.setRefreshing(false);
        if (pdoEventsListCopy == null) {
            pdoEventsListCopy = new ArrayList<>();
        } else pdoEventsListCopy.clear();
        if (pdoMyTripsList == null) {
            pdoMyTripsList = new ArrayList<>();
        } else pdoMyTripsList.clear();
        getPickupDropoffTripList();
    }

    /**
     * Toggles the month calendar with a 300 ms fade. The list is disabled while the calendar is
     * open and enabled again when it closes; the arrow icon flips to match.
     */
    public void controllCalendar() {
        if (calendarView.getVisibility() == View.GONE) {
            calendarView.setAlpha(0f);
            calendarView.setVisibility(View.VISIBLE);
            calendarView.animate().alpha(1f)
                    .setDuration(300);
            tripsListView.setEnabled(false);
            openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_up_black));
        } else {
            calendarView.animate().alpha(0f)
                    .setDuration(300);
            // The hide waits 300 ms, the length of the fade, so the view becomes GONE only after
            // it has faded out. During that wait the calendar still reports VISIBLE, so a second
            // tap schedules another hide instead of reopening it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarView.setVisibility(View.GONE);
                    tripsListView.setEnabled(true);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
            }, 300);
        }
    }

    /**
     * Links the date header to the calendar toggle, a row tap to the details screen, and a long
     * press to the row's action buttons.
     */
    public void setItemClickListner() {
        calendar_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllCalendar();
            }
        });
        tripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored in the field so that onPause, and a later tap on the same row, can hide
                // it.
                swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
                // A tap on a row whose action row is open only closes it; a second tap then opens
                // the details.
                if (swipeActions.getVisibility() == View.VISIBLE) {
                    swipeActions.setVisibility(View.GONE);
                } else {
                    PickUpDropOffEvent eventItem = (PickUpDropOffEvent) adapterView.getItemAtPosition(position);
                    // A trip is not opened while any offline action queued for it remains in the
                    // local store.
                    if (offlineSyncOngoing(eventItem.getEventUUID())) {
                        Toast.makeText(getActivity(), R.string.offlineSyncOngoing, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The tapped event is passed as the "eventDetails" extra.
                    Intent intent = new Intent(getActivity(), PdoTripDetails.class);
                    intent.putExtra("eventDetails", (PickUpDropOffEvent) adapterView.getItemAtPosition(position));
                    startActivity(intent);
                }
            }
        });
        tripsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                PickUpDropOffEvent eventItem = (PickUpDropOffEvent) adapterView.getItemAtPosition(position);

                // Long presses follow the same offline-queue rule as taps.
                if (offlineSyncOngoing(eventItem.getEventUUID())) {
                    Toast.makeText(getActivity(), R.string.offlineSyncOngoing, Toast.LENGTH_SHORT).show();
                } else if (eventItem.getStatus() != null &&
                        !eventItem.getStatus().isEmpty() &&
                        !eventItem.getStatus().equalsIgnoreCase("COMPLETED") &&
                        !eventItem.getStatus().equalsIgnoreCase("CANCELLED")) {
                    // Swipe actions are only offered for trips that are still open
                    swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
                    swipeActions.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * Loads every stored PdoOfflineActionHolder from the object store and scans them for a
     * case-insensitive match of the event id. The whole box is read on each tap or long press, so
     * the cost grows with the number of queued actions.
     */
    private boolean offlineSyncOngoing(String eventUUID) {
        List<PdoOfflineActionHolder> actionHolders;
        actionHolders = MyApplication.get(getActivity()).getBoxStore().boxFor(PdoOfflineActionHolder.class).getAll();
        for (PdoOfflineActionHolder obj :
                actionHolders) {
            if (obj.getEventUUID().equalsIgnoreCase(eventUUID)) {
                return true;
            }
        }
        return false;
    }

    public void setDateChangeListners() {
        previousDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike controllCalendar, the day buttons close the calendar at once, without the
                // fade.
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                    tripsListView.setEnabled(true);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
                // Steps one calendar day, so a daylight saving change does not shift the time.
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DATE, -1);
                // Writes the new time into the existing currentDate object; setDate then redraws
                // the labels and reloads.
                currentDate.setTime(cal.getTimeInMillis());
                setDate(currentDate);
            }
        });
        nextDatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                    tripsListView.setEnabled(true);
                    openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                }
                // Same step as the previous-day button, adding one calendar day instead.
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DATE, 1);
                currentDate.setTime(cal.getTimeInMillis());
                setDate(currentDate);
            }
        });
        openCalendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllCalendar();
            }
        });
        // Picking a day replaces currentDate with the clicked day's time. It sets the labels
        // itself instead of calling setDate, closes the calendar without the fade, and reloads.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar();
                currentDate = clickedDayCalendar.getTime();
                monthName.setText(month[clickedDayCalendar.get(Calendar.MONTH)]);
                dateValue.setText(String.valueOf(clickedDayCalendar.get(Calendar.DAY_OF_MONTH)));
                dayValue.setText(weekday[clickedDayCalendar.get(Calendar.DAY_OF_WEEK)]);
                // A day outside the calendar's range only prints the stack trace; the list still
                // loads.
                try {
                    calendarView.setDate(eventDay.getCalendar());
                } catch (OutOfDateRangeException e) {
                    e.printStackTrace();
                }
                calendarView.setVisibility(View.GONE);
                openCalendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down_black));
                tripsListView.setEnabled(true);
                if (pdoEventsListCopy == null) {
                    pdoEventsListCopy = new ArrayList<>();
                } else pdoEventsListCopy.clear();
                if (pdoMyTripsList == null) {
                    pdoMyTripsList = new ArrayList<>();
                } else pdoMyTripsList.clear();
                getPickupDropoffTripList();
            }
        });
    }

    /**
     * Shows the month abbreviation, day number and weekday for the date, moves the calendar to it,
     * then reloads. For a date in March, get(MONTH) gives 2 and the label reads "MAR".
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        monthName.setText(month[calendar.get(Calendar.MONTH)]);
        dateValue.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dayValue.setText(weekday[calendar.get(Calendar.DAY_OF_WEEK)]);
        try {
            // A date outside the calendar's allowed range is logged and skipped; the labels and
            // the load still go ahead.
            calendarView.setDate(date);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        if (pdoEventsListCopy == null) {
            pdoEventsListCopy = new ArrayList<>();
        } else pdoEventsListCopy.clear();
        if (pdoMyTripsList == null) {
            pdoMyTripsList = new ArrayList<>();
        } else pdoMyTripsList.clear();
        getPickupDropoffTripList();
    }

    /**
     * Builds the body for getPickupDropoffTripList. The range runs from currentDate to one
     * calendar day later, both formatted by DateUtils.getISODate, and the uuids and status names
     * are attached. If currentDate is the start of a day, endDate is the start of the next day.
     */
    public void getPickupDropOffTripsrequestData() {
        events.addAll(Arrays.asList("ASSIGNED", "AT_DESTINATION", "INBOUND", "OUTBOUND",
                "UNASSIGNED", "COMPLETED", "AT_DEALERSHIP", "READY_TO_DRIVE", "CANCELLED"));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(currentDate);
        // Calendar.add rolls months and years over, so the last day of a month ends on the first
        // day of the next.
        endCalendar.add(Calendar.DATE, 1);
        endDate.setTime(endCalendar.getTimeInMillis());
        pickUpDropOffTripsRequestData = new PickUpDropOffTripsRequest();
        pickUpDropOffTripsRequestData.setStartDate(DateUtils.getISODate(currentDate));
        pickUpDropOffTripsRequestData.setEndDate(DateUtils.getISODate(endDate));
        pickUpDropOffTripsRequestData.setUuids(uuids);
        pickUpDropOffTripsRequestData.setEvents(events);
    }

    /**
     * Returns a new list in the reverse order of the server's list and leaves the input as it was.
     * For example, [A, B, C] becomes [C, B, A], and an empty list gives an empty list.
     */
    public List<PickUpDropOffEvent> arrangeTrips(List<PickUpDropOffEvent> list) {
        List<PickUpDropOffEvent> sortedList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            sortedList.add(list.get(i));
        }
        return sortedList;
    }

    public void getPickupDropoffTripList() {
        // Cancelling the previous call keeps a slower response for an earlier day from overwriting
        // the list. The cancelled call lands in onFailure with isCanceled() true, and that path
        // leaves the screen to the newer call, whose reply may have arrived first.
        if (getEventListcall != null) {
            getEventListcall.cancel();
        }
        // The old rows and any message are hidden while progressBar shows, so the previous day's
        // trips are not visible during the load.
        tripsListView.setVisibility(View.GONE);
        responseStatusMsg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        getPickupDropOffTripsrequestData();
        getEventListcall = vehiclePickUpDropOffService.getEventsForDate(pickUpDropOffTripsRequestData);
        getEventListcall.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if (pdoEventsListCopy == null) {
                    pdoEventsListCopy = new ArrayList<>();
                } else pdoEventsListCopy.clear();
                if (pdoMyTripsList == null) {
                    pdoMyTripsList = new ArrayList<>();
                } else pdoMyTripsList.clear();
                // A 200 reply keeps a reversed copy for refreshPdoFilter and renders the list. A
                // 204 reply means the day has no trips. Any other code shows the generic error.
                if (response.code() == 200) {
                    // pdoEventsListCopy gets its own reversed list, separate from the one
                    // renderEventsList builds from the same body.
                    pdoEventsListCopy = arrangeTrips(response.body().getEventList());
                    responseStatusMsg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    renderEventsList(response.body());
                } else if (response.code() == 204) {
                    tripsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.pdo_noTrips));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                } else {
                    tripsListView.setVisibility(View.GONE);
                    responseStatusMsg.setText(getResources().getString(R.string.somethingWrongMsg));
                    progressBar.setVisibility(View.GONE);
                    responseStatusMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable e) {
                Timber.i(e);
                if (call.isCanceled()) return;
                if (pdoEventsListCopy == null) {
                    pdoEventsListCopy = new ArrayList<>();
                } else pdoEventsListCopy.clear();
                if (pdoMyTripsList == null) {
                    pdoMyTripsList = new ArrayList<>();
                } else pdoMyTripsList.clear();
                tripsListView.setVisibility(View.GONE);
                responseStatusMsg.setVisibility(View.GONE);
                if (call.isCanceled()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // When the network is down the network-unavailable text is shown; any other
                    // failure shows the generic error.
                    if (!Utils.isNetworkAvailable(getActivity())) {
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
     * A null body is rendered as an empty day, which setupEventsList turns into the no-trips
     * message.
     */
    public void renderEventsList(VehiclePickUpDropOffEventsResponse response) {
        if (response != null) {
            setupEventsList(arrangeTrips(response.getEventList()));
        } else {
            List<PickUpDropOffEvent> empty = new ArrayList<>();
            pdoEventsListCopy = new ArrayList<>();
            setupEventsList(empty);
        }
    }

    /**
     * Filter for all-trips mode. Each closed status follows its own switch. Active statuses go
     * through the scheduled and completed switches: the current user's own trips depend on whether
     * their leg is complete, and other drivers' trips appear whenever scheduled is on. A status
     * outside these lists, or a null status, drops the trip.
     */
    public List<PickUpDropOffEvent> getAllTrips(List<PickUpDropOffEvent> pickUpDropOffEvents) {
        List<PickUpDropOffEvent> allTrips = new ArrayList<>();
        for (PickUpDropOffEvent pdoEvent : pickUpDropOffEvents) {

            // Null or empty driver ids are replaced, so the comparisons below cannot throw on
            // null.
            String secondaryDriverUUID = "";
            String eventDealerAssociateUUID = "";

            if (pdoEvent.getmSecondaryDriverUUID() != null) {
                if (!pdoEvent.getmSecondaryDriverUUID().isEmpty()) {
                    secondaryDriverUUID = pdoEvent.getmSecondaryDriverUUID();
                }
            }

            if (pdoEvent.getDealerAssociateUUID() != null) {
                if (!pdoEvent.getDealerAssociateUUID().isEmpty()) {
                    eventDealerAssociateUUID = pdoEvent.getDealerAssociateUUID();
                }
            }

            // Each closed status skips to the next trip, so a closed trip is never tested against
            // the active-status list.
            if (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
                if (completedTripsEnabled) allTrips.add(pdoEvent);
                continue;
            }

            if (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("UNASSIGNED")) {
                if (unAssignedTripsEnabled) allTrips.add(pdoEvent);
                continue;
            }

            if (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
                if (cancelledTripsEnabled) allTrips.add(pdoEvent);
                continue;
            }

            // AT DESTINATION matches both its spaced and underscored forms; each other active
            // status matches only the form written here.
            if ((pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("ASSIGNED")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("AT DESTINATION")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("AT_DESTINATION")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("INBOUND")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("READY TO DRIVE")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("NEARBY")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("AT DEALERSHIP")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("OUTBOUND"))) {
                // The primary-driver test comes first; when the user is the primary driver, the
                // secondary id is not checked. Example: scheduled is on, the user is primary, and
                // getTripCompleteStatus returns false, so the trip is added.
                if (scheduledTripsEnabled) {
                    if (eventDealerAssociateUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (!pdoEvent.getTripCompleteStatus(eventDealerAssociateUUID))
                            allTrips.add(pdoEvent);
                    } else if (secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (!pdoEvent.getTripCompleteStatus(secondaryDriverUUID))
                            allTrips.add(pdoEvent);
                    } else {
                        allTrips.add(pdoEvent);
                    }
                }
                // With both switches on, each of the user's active trips is added exactly once,
                // because exactly one of the two completion tests passes. Other drivers' trips are
                // not added here.
                if (completedTripsEnabled) {
                    if (eventDealerAssociateUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (pdoEvent.getTripCompleteStatus(eventDealerAssociateUUID))
                            allTrips.add(pdoEvent);
                    } else if (secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (pdoEvent.getTripCompleteStatus(secondaryDriverUUID))
                            allTrips.add(pdoEvent);
                    }
                }
            }
        }
        return allTrips;
    }

    /**
     * Filter for my-trips mode. Unlike getAllTrips, completed, cancelled and active trips appear
     * only when the current user is the primary or secondary driver. Unassigned trips are added
     * whenever their switch is on.
     */
    public List<PickUpDropOffEvent> getMyTrips(List<PickUpDropOffEvent> pickUpDropOffEvents) {

        // Reusing the field means each call empties the list that the previous call returned.
        if(myTripsList==null) myTripsList = new ArrayList<>() ;
        else myTripsList.clear();
        for (PickUpDropOffEvent pdoEvent : pickUpDropOffEvents) {

            String secondaryDriverUUID = "";
            String eventDealerAssociateUUID = "";

            if (pdoEvent.getmSecondaryDriverUUID() != null) {
                if (!pdoEvent.getmSecondaryDriverUUID().isEmpty()) {
                    secondaryDriverUUID = pdoEvent.getmSecondaryDriverUUID();
                }
            }

            if (pdoEvent.getDealerAssociateUUID() != null) {
                if (!pdoEvent.getDealerAssociateUUID().isEmpty()) {
                    eventDealerAssociateUUID = pdoEvent.getDealerAssociateUUID();
                }
            }

            if (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
                if (completedTripsEnabled) {
                    // A closed trip counts as the user's if either driver id matches.
                    if (eventDealerAssociateUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) ||
                            secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()))
                        myTripsList.add(pdoEvent);
                }
                continue;
            }
            if (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
                if (cancelledTripsEnabled) {
                    if (eventDealerAssociateUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) ||
                            secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()))
                        myTripsList.add(pdoEvent);
                }
                continue;
            }

            if (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("UNASSIGNED")) {
                if (unAssignedTripsEnabled) myTripsList.add(pdoEvent);
                continue;
            }

            if ((pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("ASSIGNED")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("AT DESTINATION")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("AT_DESTINATION")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("INBOUND")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("OUTBOUND")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("READY TO DRIVE")) ||
                    (pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("NEARBY")) ||
                    pdoEvent.getStatus() != null && pdoEvent.getStatus().equalsIgnoreCase("AT DEALERSHIP")) {
                // There is no branch for other drivers here, so their active trips never appear in
                // this mode.
                if (scheduledTripsEnabled) {
                    if (eventDealerAssociateUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (!pdoEvent.getTripCompleteStatus(eventDealerAssociateUUID))
                            myTripsList.add(pdoEvent);
                    } else if (secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (!pdoEvent.getTripCompleteStatus(secondaryDriverUUID))
                            myTripsList.add(pdoEvent);
                    }
                }
                if (completedTripsEnabled) {
                    if (eventDealerAssociateUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (pdoEvent.getTripCompleteStatus(eventDealerAssociateUUID))
                            myTripsList.add(pdoEvent);
                    } else if (secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        if (pdoEvent.getTripCompleteStatus(secondaryDriverUUID))
                            myTripsList.add(pdoEvent);
                    }
                }
            }
        }
        return myTripsList;
    }

    /**
     * Picks the filter by mode, with all-trips mode taking precedence, and shows the result. The
     * adapter is created on the first non-empty result and reused afterwards through
     * notifyDataSetChanged. An empty result, or neither mode on, hides the list and shows the
     * no-trips message.
     */
    public void setupEventsList(List<PickUpDropOffEvent> pickUpDropOffEvents) {
        List<PickUpDropOffEvent> showTrips;
        if (allTripsEnabled) {
            showTrips = getAllTrips(pickUpDropOffEvents);
        } else if (myTripsEnabled) {
            showTrips = getMyTrips(pickUpDropOffEvents);
        } else {
            // Both modes end up off when a user without the all-trips authority turns the my-trips
            // switch off.
            tripsListView.setVisibility(View.GONE);
            responseStatusMsg.setText(getResources().getString(R.string.pdo_noTrips));
            responseStatusMsg.setVisibility(View.VISIBLE);
            return;
        }
        pickUpListAdapter = (PickUpListAdapter) tripsListView.getAdapter();
        if (pickUpListAdapter == null) {
            if (showTrips.size() != 0) {
                // The adapter also receives this fragment.
                pickUpListAdapter = new PickUpListAdapter(getActivity(), this);
                pickUpListAdapter.setPickUpDropOffEvents(showTrips);
                tripsListView.setAdapter(pickUpListAdapter);
                responseStatusMsg.setVisibility(View.GONE);
                // Each render fades the list in from fully transparent over 300 ms.
                tripsListView.setAlpha(0f);
                tripsListView.setVisibility(View.VISIBLE);
                tripsListView.animate().alpha(1f)
                        .setDuration(300);
            } else {
                tripsListView.setVisibility(View.GONE);
                responseStatusMsg.setText(getResources().getString(R.string.pdo_noTrips));
                responseStatusMsg.setVisibility(View.VISIBLE);
            }
        } else {
            if (showTrips.size() != 0) {
                pickUpListAdapter.setPickUpDropOffEvents(showTrips);
                pickUpListAdapter.notifyDataSetChanged();
                responseStatusMsg.setVisibility(View.GONE);
                tripsListView.setAlpha(0f);
                tripsListView.setVisibility(View.VISIBLE);
                tripsListView.animate().alpha(1f)
                        .setDuration(300);
            } else {
                tripsListView.setVisibility(View.GONE);
                responseStatusMsg.setText(getResources().getString(R.string.pdo_noTrips));
                responseStatusMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-reads the trip before cancelling it. An UNASSIGNED trip goes straight to deleteTrip. An
     * ASSIGNED one goes there only if the user is its assigner, its service advisor, or its
     * primary or secondary driver. Any other status is refused. deleteTrip still applies the
     * network and authority checks.
     */
    public void checkDeleteStatus(String eventId) {
        progressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchEvent(eventId).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if (response.code() == 200 && !response.body().getEventList().isEmpty()) {
                    if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED")) {
                        String dealerAssociateUUID = "";
                        String assignedByDealerAssociateUUID = "";
                        String serviceAdvisorUUID = "";
                        String secondaryDriverUUID = "";
                        String pdoAssociateUUID = "";
                        PickUpDropOffEvent pickUpDropOffEvent = response.body().getEventList().get(0);
                        if (session != null)
                            pdoAssociateUUID = session.getDealerUser().getDealerAssociate().getUuid();
                        if (pickUpDropOffEvent.getAssignedByDealerAssociateUUID() != null) {
                            assignedByDealerAssociateUUID = pickUpDropOffEvent.getAssignedByDealerAssociateUUID();
                        }
                        if (pickUpDropOffEvent.getmServiceAdvisorUUID() != null) {
                            serviceAdvisorUUID = pickUpDropOffEvent.getmServiceAdvisorUUID();
                        }
                        if (pickUpDropOffEvent.getDealerAssociateUUID() != null) {
                            dealerAssociateUUID = pickUpDropOffEvent.getDealerAssociateUUID();
                        }
                        if (pickUpDropOffEvent.getmSecondaryDriverUUID() != null) {
                            secondaryDriverUUID = pickUpDropOffEvent.getmSecondaryDriverUUID();
                        }
                        // A match on any one of the four ids is enough.
                        if (assignedByDealerAssociateUUID.equalsIgnoreCase(pdoAssociateUUID) ||
                                serviceAdvisorUUID.equalsIgnoreCase(pdoAssociateUUID) ||
                                dealerAssociateUUID.equalsIgnoreCase(pdoAssociateUUID) ||
                                secondaryDriverUUID.equalsIgnoreCase(pdoAssociateUUID)) {
                            deleteTrip(eventId);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")){
                        deleteTrip(eventId);
                    }
                    else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.pdo_TripProgressCancelError, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(e);
            }
        });
    }
    /**
     * Checks in this order: network, then the create/delete authority, then the server call. On
     * 200, the reply's event id must match the id sent before the success message and reload are
     * shown; a different id only hides the loader.
     */
    public void deleteTrip(String eventId) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.noInternet, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (checkCreateTripAccess()) {
            vehiclePickUpDropOffService.deleteTrip(eventId).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
                @Override
                public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {
                    if (response.code() == 200) {
                        progressBar.setVisibility(View.GONE);
                        if (response.body().getEventUUID().equalsIgnoreCase(eventId)) {
                            Toast.makeText(getActivity(), R.string.pdo_cancelEvent, Toast.LENGTH_SHORT).show();
                            if (swipeToRefresh.isRefreshing()) swipeToRefresh.setRefreshing(false);
                            if (pdoEventsListCopy == null) {
                                pdoEventsListCopy = new ArrayList<>();
                            } else pdoEventsListCopy.clear();
                            if (pdoMyTripsList == null) {
                                pdoMyTripsList = new ArrayList<>();
                            } else pdoMyTripsList.clear();
                            getPickupDropoffTripList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(e);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the whole modified event to the update endpoint and, on 200, reloads through
     * refreshTrips. The caller shows the loader, and both outcomes hide it.
     */
    public void assignTripToUser(PickUpDropOffEvent pdoAssignEvent) {
        vehiclePickUpDropOffService.updatePdoEvent(pdoAssignEvent.getEventUUID(), pdoAssignEvent).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    Toast.makeText(getActivity(), R.string.pdo_tripAssigned, Toast.LENGTH_SHORT).show();
                    refreshTrips();
                } else {
                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(e);
            }
        });
    }

    public void assignToMe(PickUpDropOffEvent pdoAssignEvent) {
        // Either the driving authority or a role named "Driver" is enough; only a user lacking
        // both is blocked.
        if(!checkCanDriveAccess()&&!session.getDealerUser().getDealerAssociate().getRole().getRoleName().equalsIgnoreCase("Driver")){
            Toast.makeText(getActivity(), R.string.pdo_drivingPermissions,Toast.LENGTH_SHORT).show();
            return;
        }
        // Confirmation dialog. After Yes, the trip is re-read from the server and assigned only if
        // it is unchanged.
        AlertDialog.Builder builder
                = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.myDialog));
        builder
                .setMessage(getResources().getString(R.string.pdo_assignTripAlert));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar.setVisibility(View.VISIBLE);
                        vehiclePickUpDropOffService.fetchEvent(pdoAssignEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
                            @Override
                            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                                if (response.code() == 200 && !response.body().getEventList().isEmpty()) {
                                    // A trip that someone else changed since the list loaded is
                                    // not overwritten; the user is asked to refresh.
                                    if (!response.body().getEventList().get(0).equals(pdoAssignEvent)) {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The list's own event object is changed in place to name the
                                    // current associate as its driver. Its sub-trips are set to
                                    // null before it is sent.
                                    pdoAssignEvent.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
                                    pdoAssignEvent.setDealerAssociateFirstName(session.getDealerUser().getDealerAssociate().getFname());
                                    pdoAssignEvent.setDealerAssociateLastName(session.getDealerUser().getDealerAssociate().getLname());
                                    pdoAssignEvent.setmSubTrips(null);
                                    assignTripToUser(pdoAssignEvent);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable e) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                Timber.i(e);
                            }
                        });
                    }
                });

        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Back can dismiss the dialog, but a touch outside it cannot.
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Requests high-accuracy location with a 30,000 ms interval and a 5,000 ms fastest interval
     * (30 * 1000 and 5 * 1000), and checks the device settings against that request. On success
     * the flow goes to fetchCustomer when the trip has a customer, and otherwise straight to
     * moveToNavigation.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = com.google.android.gms.location.LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        if (pickUpDropOffEvent.getCustomerUUID() != null) {
                            fetchCustomer();
                        } else moveToNavigation();
                        break;
                    // The system settings dialog is shown under request code 199.
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            Timber.i(e);
                        }
                        break;
                    // Settings that cannot be changed end the start flow with a message; any other
                    // status code does nothing.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(getActivity(), R.string.pdo_locationServiceUnavailable, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
    }

    /**
     * Loads the trip's customer with vehicles. On 200 it stores the customer, or leaves it null
     * when the body is empty, and continues to moveToNavigation. Any other code, or a failure,
     * ends the start flow.
     */
    public void fetchCustomer() {
        progressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.getPdoCustomerWithVehicles(pickUpDropOffEvent.getCustomerUUID()).enqueue(new Callback<CustomerWithVehiclesResponse>() {
            @Override
            public void onResponse(Call<CustomerWithVehiclesResponse> call, Response<CustomerWithVehiclesResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        matchingCustomer = response.body().getCustomerWithVehicles();
                    }
                    progressBar.setVisibility(View.GONE);
                    moveToNavigation();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithVehiclesResponse> call, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A suspended or failed connection does nothing, so the start flow stops there.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Takes the activity's switch items, removes the drawer items this user may not use, and
     * redraws each switch from the loaded flags. Without the all-trips authority, item 4 (the
     * my-trips switch) is removed and a stored all-trips mode becomes my-trips mode. For example,
     * stored my=false and all=true become my=true and all=false.
     */
    public void preparePdoDrawer() {
        myTripsSwitch = ((NavBarActivity) getActivity()).myTripsSwitch;
        completedTrips = ((NavBarActivity) getActivity()).completedTrips;
        scheduledTrips = ((NavBarActivity) getActivity()).scheduledTrips;
        unAssignedTrips = ((NavBarActivity) getActivity()).unAssignedTrips;
        cancelledTripsSwitch = ((NavBarActivity) getActivity()).cancelledTripsSwitch;
        // Items 1 to 3 need the create/delete authority; item 2 is the one setDrawerClickListners
        // links to the customer search.
        if (!checkCreateTripAccess())
            pdoDrawer.removeItems(1L, 2L, 3L);
        if (!checkAllTripsAccess()) {
            if (allTripsEnabled) {
                myTripsEnabled = true;
                allTripsEnabled = false;
                pdoDrawer.removeItems(4L);
            } else {
                pdoDrawer.removeItems(4L);
            }
        }

        // The my-trips switch is redrawn only when the block above did not remove it.
        if (checkAllTripsAccess()) {
            if (myTripsEnabled) {
                myTripsOn();
            } else myTripsOff();
        }
        // Each On/Off call builds a new item and attaches all the listeners again.
        if (completedTripsEnabled) completedTripsOn();
        else completedTripsOff();
        if (scheduledTripsEnabled) scheduledTripsOn();
        else scheduledTripsOff();
        if (unAssignedTripsEnabled) unassignedTripsOn();
        else unassignedTripsOff();
        if(cancelledTripsEnabled) cancelledTripsOn();
        else cancelledTripsOff();
    }

    /**
     * Attaches the drawer click handler and one checked-change listener to each of the five switch
     * fields. It runs again after every switch rebuild, because a newly built item has no
     * listener.
     */
    public void setDrawerClickListners() {
        pdoDrawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // Only identifier 2 acts, opening the customer search and closing the drawer;
                // every click is returned as handled.
                if ((int) drawerItem.getIdentifier() == 2) {
                    Intent intent = new Intent(getActivity(), PickupCustomerSearch.class);
                    startActivity(intent);
                    pdoDrawer.closeDrawer();
                }

                return true;
            }
        });
        myTripsSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Turning my trips on forces all-trips off. Turning it off enables all-trips only
                // with the authority; otherwise both modes end up off. The list itself is
                // re-filtered later, by refreshPdoFilter.
                if (isChecked) {
                    myTripsOn();
                    allTripsEnabled = false;
                    myTripsEnabled = true;
                    saveTripSwitchState();
                } else {
                    myTripsOff();
                    if (checkAllTripsAccess()) allTripsEnabled = true;
                    else allTripsEnabled = false;
                    myTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });
        completedTrips.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // The status switches only set their flag and persist it; switchChanged makes
                // refreshPdoFilter apply the change.
                if (isChecked) {
                    completedTripsEnabled = true;
                    saveTripSwitchState();
                } else {
                    completedTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });
        scheduledTrips.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    scheduledTripsEnabled = true;
                    saveTripSwitchState();
                } else {
                    scheduledTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });
        unAssignedTrips.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    unAssignedTripsEnabled = true;
                    saveTripSwitchState();
                } else {
                    unAssignedTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });
        cancelledTripsSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cancelledTripsEnabled = true;
                    saveTripSwitchState();
                } else {
                    cancelledTripsEnabled = false;
                    saveTripSwitchState();
                }
            }
        });
    }

    /**
     * Builds a new checked switch with identifier 4. updateItem puts it in place of the drawer
     * item with that identifier, and the field now points to it, which is why the listeners are
     * attached again.
     */
    public void myTripsOn() {
        myTripsSwitch = new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Trips").withIdentifier(4L).withSelectable(false);
        myTripsSwitch = myTripsSwitch.withChecked(true);
        pdoDrawer.updateItem(myTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Same rebuild as myTripsOn, left unchecked.
     */
    public void myTripsOff() {
        myTripsSwitch = new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Trips").withIdentifier(4L).withSelectable(false);
        myTripsSwitch = myTripsSwitch.withChecked(false);
        pdoDrawer.updateItem(myTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the scheduled switch, identifier 8, in the checked state.
     */
    public void scheduledTripsOn() {
        scheduledTrips = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Scheduled").withIdentifier(8L).withSelectable(false);
        scheduledTrips = scheduledTrips.withChecked(true);
        pdoDrawer.updateItem(scheduledTrips);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the scheduled switch, identifier 8, unchecked.
     */
    public void scheduledTripsOff() {
        scheduledTrips = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Scheduled").withIdentifier(8L).withSelectable(false);
        scheduledTrips = scheduledTrips.withChecked(false);
        pdoDrawer.updateItem(scheduledTrips);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the completed switch, identifier 7, in the checked state.
     */
    public void completedTripsOn() {
        completedTrips = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Completed").withIdentifier(7L).withSelectable(false);
        completedTrips = completedTrips.withChecked(true);
        pdoDrawer.updateItem(completedTrips);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the completed switch, identifier 7, unchecked.
     */
    public void completedTripsOff() {
        completedTrips = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Completed").withIdentifier(7L).withSelectable(false);
        completedTrips = completedTrips.withChecked(false);
        pdoDrawer.updateItem(completedTrips);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the unassigned switch, identifier 9, in the checked state.
     */
    public void unassignedTripsOn() {
        unAssignedTrips = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Unassigned").withIdentifier(9L).withSelectable(false);
        unAssignedTrips = unAssignedTrips.withChecked(true);
        pdoDrawer.updateItem(unAssignedTrips);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the unassigned switch, identifier 9, unchecked.
     */
    public void unassignedTripsOff() {
        unAssignedTrips = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Unassigned").withIdentifier(9L).withSelectable(false);
        unAssignedTrips = unAssignedTrips.withChecked(false);
        pdoDrawer.updateItem(unAssignedTrips);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the cancelled switch, identifier 10, in the checked state.
     */
    public void cancelledTripsOn(){
        cancelledTripsSwitch = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Cancelled").withIdentifier(10L).withSelectable(false);
        cancelledTripsSwitch = cancelledTripsSwitch.withChecked(true);
        pdoDrawer.updateItem(cancelledTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Rebuilds the cancelled switch, identifier 10, unchecked.
     */
    public void cancelledTripsOff(){
        cancelledTripsSwitch = new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Cancelled").withIdentifier(10L).withSelectable(false);
        cancelledTripsSwitch = cancelledTripsSwitch.withChecked(false);
        pdoDrawer.updateItem(cancelledTripsSwitch);
        setDrawerClickListners();
    }

    /**
     * Reads the flags in the same order saveTripSwitchState writes them. An empty array gives the
     * defaults: my trips, scheduled and unassigned on; all, completed and cancelled off. A null
     * array, an array shorter than six, or a null element throws, and the catch applies the same
     * defaults to all six flags.
     */
    public void getTripSwitchState() {
        pdoSwitch = Utils.getPdoSwitch("pdoSwitch", getActivity());
        try {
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
        } catch (Exception e) {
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
     * Writes the six flags in fixed index order and marks the filter as changed; it does not
     * redraw the list.
     */
    public void saveTripSwitchState() {
        pdoSwitch = new Boolean[6];
        pdoSwitch[0] = myTripsEnabled;
        pdoSwitch[1] = allTripsEnabled;
        pdoSwitch[2] = completedTripsEnabled;
        pdoSwitch[3] = scheduledTripsEnabled;
        pdoSwitch[4] = unAssignedTripsEnabled;
        pdoSwitch[5] = cancelledTripsEnabled;
        Utils.storePdoSwitch(pdoSwitch, "pdoSwitch", getActivity());
        switchChanged = true;
    }

    /**
     * Re-filters the cached day list without a network request, once per change, and does nothing
     * while the list has never been created or no switch has changed. Example: toggling completed
     * sets switchChanged; the next call renders from pdoEventsListCopy and clears the flag; a
     * further call does nothing.
     */
    public void refreshPdoFilter() {
        if (pdoEventsListCopy != null && switchChanged) {
            setupEventsList(pdoEventsListCopy);
            switchChanged = false;
        }
    }

    /**
     * Asks for confirmation, then opens PdoMapView for the stage that startBtnClicked chose. The
     * outbound value is tested before the inbound one, so the inbound branches run only when
     * outbound is COMPLETED. The extras' keys come from string resources, so changing those
     * strings changes the keys.
     */
    public void moveToNavigation(){
        AlertDialog.Builder builder
                = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.myDialog));
        builder
                .setMessage(getResources().getString(R.string.pdo_startMiscTrip));
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an outbound leg that is still ASSIGNED logs a START action first,
                        // with the trip's origin coordinates and the outbound sub-trip id. The map
                        // opens after the reply.
                        if(OutBoundLegStatus.equalsIgnoreCase("ASSIGNED")){
                            progressBar.setVisibility(View.VISIBLE);
                            PickupDeliveryAction pickupDeliveryAction = new PickupDeliveryAction();
                            pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
                            pickupDeliveryAction.setDriverUUID(session.getDealerUser().getDealerAssociate().getUuid());
                            pickupDeliveryAction.setLocationLat(String.valueOf(pickUpDropOffEvent.getoriginLocationLat()));
                            pickupDeliveryAction.setLocationLon(String.valueOf(pickUpDropOffEvent.getoriginLocationLon()));
                            pickupDeliveryAction.setSubTripUUID(subTripUUID);
                            vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction,
                                    pickUpDropOffEvent.getEventUUID(),
                                    "START")
                                    .enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
                                        @Override
                                        public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call,
                                                               Response<VehiclePickUpDropOffLogActionResponse> response) {
                                            // HTTP 208 Already Reported is accepted along with
                                            // 200, and both open the map.
                                            if (response.code() == 200 || response.code() == 208) {
                                                Intent intent = new Intent(getActivity(), PdoMapView.class);
                                                intent.putExtra("eventDetails", pickUpDropOffEvent);
                                                if (matchingCustomer != null) {
                                                    intent.putExtra("matchingCustomer", matchingCustomer);
                                                }
                                                startActivity(intent);
                                            } else {
                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable throwable) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(), R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                        else if(OutBoundLegStatus.equalsIgnoreCase("READY_TO_DRIVE")){
                            Intent intent = new Intent(getActivity(), PdoMapView.class);
                            intent.putExtra("eventDetails", pickUpDropOffEvent);
                            if(matchingCustomer!=null) intent.putExtra("matchingCustomer",matchingCustomer);
                            startActivity(intent);
                        }
                        else if(OutBoundLegStatus.equalsIgnoreCase("IN_PROGRESS")){
                            Intent intent = new Intent(getActivity(), PdoMapView.class);
                            intent.putExtra("eventDetails", pickUpDropOffEvent);
                            if(matchingCustomer!=null) intent.putExtra("matchingCustomer",matchingCustomer);
                            intent.putExtra(getResources().getString(R.string.rideInProgress),true);
                            startActivity(intent);
                        }
                        else if(OutBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP")) {
                            Intent intent = new Intent(getActivity(), PdoMapView.class);
                            intent.putExtra("eventDetails", pickUpDropOffEvent);
                            if(matchingCustomer!=null) intent.putExtra("matchingCustomer",matchingCustomer);
                            intent.putExtra(getResources().getString(R.string.pdo_tripEnd),true);
                            startActivity(intent);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("ASSIGNED")){
                            Intent intent = new Intent(getActivity(), PdoMapView.class);
                            intent.putExtra("eventDetails", pickUpDropOffEvent);
                            if(matchingCustomer!=null) intent.putExtra("matchingCustomer",matchingCustomer);
                            intent.putExtra(getResources().getString(R.string.rideInProgress),true);
                            intent.putExtra(getResources().getString(R.string.pdo_intentAtDestination),true);
                            startActivity(intent);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("IN_PROGRESS")){
                            Intent intent = new Intent(getActivity(), PdoMapView.class);
                            intent.putExtra("eventDetails", pickUpDropOffEvent);
                            if(matchingCustomer!=null) intent.putExtra("matchingCustomer",matchingCustomer);
                            intent.putExtra(getResources().getString(R.string.rideInProgress),true);
                            intent.putExtra(getResources().getString(R.string.pdo_intentInboundTripStarted),true);
                            startActivity(intent);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("AT_DEALERSHIP")){
                            Intent intent = new Intent(getActivity(), PdoMapView.class);
                            intent.putExtra("eventDetails", pickUpDropOffEvent);
                            if(matchingCustomer!=null) intent.putExtra("matchingCustomer",matchingCustomer);
                            intent.putExtra(getResources().getString(R.string.rideInProgress),true);
                            intent.putExtra(getResources().getString(R.string.pdo_tripEnd),true);
                            startActivity(intent);
                        }
                        else if(InBoundLegStatus.equalsIgnoreCase("COMPLETED")){
                            Toast.makeText(getActivity(), R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        }
                    }});
        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Back can dismiss the dialog, but a touch outside it cannot.
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
