/*
 * Decides where the app goes at launch. It first looks at the launch extras and the stored
 * preferences for a forced logout or a forced update; if one applies, it hands off to the
 * notification-actions screen and skips the login flow. Otherwise it loads the stored session.
 * Without network it opens the main navigation screen in offline mode. With network it checks the
 * session again, either through the multi-dealer chain (an MK session lookup, then a mobile
 * session fetch, both keyed by the stored mkID) or through the single login call. A successful
 * check leads to the forced-password screen or to pickIntent or pickIntentV3, which route to an
 * in-progress trip, to a trip fetched from a push's eventUuid, or to the main screen. A rejection
 * clears the session and opens login, and a network-class failure falls back to offline mode.
 */
package com.belmebex.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.activity.ForcePasswordChange;
import com.belmebex.android.asyncTasks.UnsubscribeAsyncTask;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.MobileSessionDb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTOResponseDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.multiDealerModels.MKSessionFetchRequest;
import com.belmebex.android.model.multiDealerModels.MobileSession;
import com.belmebex.android.model.multiDealerModels.SessionExtendedDTOResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.pickupDropoff.PdoMapView;
import com.belmebex.android.pickupDropoff.PdoTripDetails;
import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripDetailsV3;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.MultiUserUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.MultiDealerConvertors;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.fabric.sdk.android.Fabric;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Launch activity whose fields carry state between the asynchronous Retrofit callbacks and the
 * open* helpers that start the next screen.
 */
public class SplashScreenActivity extends BaseBelmeBexActivity {
    /**
     * Current session. It is replaced after each successful login response, and openLogin reads
     * its dealer user's username when loginFailed is set.
     */
    private Session session;
    /**
     * Set only in the onFailure branches for errors that are not network errors, so that openLogin
     * can prefill the username.
     */
    private boolean loginFailed = false;
    /**
     * True once checkCustomNotificationEvents has started the notification-actions screen and
     * called finish. onCreate then skips the whole login flow. Any exception in that check resets
     * it to false, so login still runs.
     */
    private boolean customNotification = false;
    /**
     * Filled by the fetchEvent callback just before openTripDetails runs. That method reads this
     * field, so it must be assigned first.
     */
    private PickUpDropOffEvent pdoEvent;
    /**
     * Filled by the fetchEventV3 callback before openTripDetailsV3, which reads both the event and
     * its dealer UUID from this field.
     */
    private PickupDeliveryTripEvent pdoEventV3;
    /**
     * Progress view. It is shown while a network call is pending, and most branches hide it before
     * they navigate away.
     */
    private RelativeLayout splashLoadingMsg;
    /**
     * Injected services. They are filled by the inject call in onCreate, so no call may reach them
     * before that line runs.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    @Inject
    BelmeBexRestService belmeBexRestService;
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    /**
     * Empty by default. A non-blank value loaded from the stored SessionExtendedDTODb picks the
     * multi-dealer path over the single-session login.
     */
    private String mKId ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the splash theme applies to the window
        // before any content is inflated.
        setTheme(R.style.splashScreenTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashLoadingMsg = (RelativeLayout)findViewById(R.id.splashLoadingMsg);
        // Injection must come before checkCustomNotificationEvents and the login calls, because
        // both use the injected services.
        MyApplication.get(this).getAppComponent().inject(SplashScreenActivity.this);

        // Starts Crashlytics crash reporting, both Java and NDK, through Fabric before any login
        // work can throw.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        // Runs before the login flow. It can start another screen and set customNotification, and
        // that flag gates everything below.
        checkCustomNotificationEvents();

        if (!customNotification) {

            try {
                 // getSession throws NoSessionFoundException when nothing is stored. The catch at
                 // the end only logs, so no navigation is started from onCreate in that case.
                 session = MyApplication.get(this).getSession();
                // Only the first stored SessionExtendedDTODb record is read. When the box is
                // empty, mKId stays "" and the single-session login path is taken.
                Iterator<SessionExtendedDTODb> sessionExtendedDTODbIterator = MyApplication.get(this).getBoxStore().boxFor(SessionExtendedDTODb.class).getAll().iterator();
                if (sessionExtendedDTODbIterator.hasNext()){
                    mKId = sessionExtendedDTODbIterator.next().getMkID();
                }

                // Offline launch: the user goes to the main screen without any server check, and
                // the offlineLogin preference records "true" for the rest of the app.
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(SplashScreenActivity.this, R.string.offlineLoginLabel, Toast.LENGTH_LONG).show();
                    MyApplication.get(this).registerNetworkBroadcast();
                    Utils.saveSharedPreference("offlineLogin", "true", SplashScreenActivity.this);
                    openThreadView();
                } else {
                    // An online attempt is under way, so the offline flag is cleared before either
                    // login call.
                    Utils.saveSharedPreference("offlineLogin", "false", SplashScreenActivity.this);
                    //login API call
                    splashLoadingMsg.setVisibility(View.VISIBLE);
                    // A null or blank mKId (for example "  ") falls through to login by session
                    // id. Any other value uses the two-step multi-dealer session fetch.
                    if (mKId != null && !mKId.trim().isEmpty()) {
                        // First multi-dealer step. The callbacks run later, so every navigation
                        // decision below happens inside them and not in onCreate.
                        belmeBexRestService.getMKSession(mKId).enqueue(new Callback<SessionExtendedDTOResponse>() {
                            @Override
                            public void onResponse(Call<SessionExtendedDTOResponse> call, Response<SessionExtendedDTOResponse> response) {

                                // Both a 200 status and a body are required. Anything else counts
                                // as a rejected session.
                                if(response.code() ==200 && response.body() != null) {

                                    // The old response is cleared before the new one is stored, so
                                    // the box holds only the latest MK session response.
                                    LoginUtils.clearSessionExtendedDboResponseDb();

                                    MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(SessionExtendedDTOResponseDb.class).put(MultiDealerConvertors.convertMkBasicSession(response.body()));

                                    //Adding multi user to MultiUserDb
                                    populateMultiUserDb(response.body(),mKId);

                                    // The fetch request is filled by LoginUtils, and the filter is
                                    // built from the mkID. For example, mKId "abc" gives
                                    // "mkid=abc".
                                    MKSessionFetchRequest mkSessionFetchRequest = new MKSessionFetchRequest();
                                    LoginUtils.getMkSessionFetchrequest(mkSessionFetchRequest);
                                    String filter = "mkid="+mKId;

                                    // This second call is nested so that it starts only after the
                                    // MK session response has been stored.
                                    multiDealerCustomServices.getMobileSession(filter,mkSessionFetchRequest).enqueue(new Callback<MobileSession>() {
                                        @Override
                                        public void onResponse(Call<MobileSession> call, Response<MobileSession> response) {
                                            // Only the status code is checked here. A 200 is taken
                                            // as success, and the response body is converted and
                                            // stored as it is.
                                            if(response.code() ==200 ){
                                                // The old mobile session is cleared, the mkID cookie
                                                // is set and the new mobile session is stored. Only
                                                // after that is the preferred dealer associate
                                                // chosen and converted into the app-wide Session.
                                                MobileSessionConvertor.clearMobileSessionDb();
                                                MyApplication.get(SplashScreenActivity.this).setGlobalMkidCookie(mKId);
                                                MyApplication.getInstance().getBoxStore().boxFor(MobileSessionDb.class).put(MobileSessionConvertor.convertMobileSession(response.body()));
                                                DealerAssociateLiteMobileDb selectedDa = LoginUtils.getPreferredDealerAssociate();
                                                session = MobileSessionToSessionConvertor.convertMkSessionToSession(selectedDa);
                                                MyApplication.get(SplashScreenActivity.this).setSession(session);
                                                // A required password reset goes to
                                                // ForcePasswordChange, marked as a multi-dealer
                                                // user. Otherwise the V3 trip routing decides the
                                                // next screen.
                                                if(LoginUtils.getForcePasswordreset()){
                                                    Intent intent = new Intent(SplashScreenActivity.this, ForcePasswordChange.class);
                                                    intent.putExtra("multiDealerUser",true);
                                                    startActivity(intent);
                                                }else{
                                                    pickIntentV3();
                                                }
                                            }else{
                                                // The mobile session was rejected. The user's row is
                                                // removed from the multi-user list; a failed removal
                                                // is only logged, so the session is still
                                                // invalidated and login still opens.
                                                splashLoadingMsg.setVisibility(View.GONE);
                                                try {
                                                    removeUserFromMultiUserList(mKId);
                                                }catch (Exception e){
                                                    Timber.i(e);
                                                }
                                                invalidateSession();
                                                openLogin();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<MobileSession> call, Throwable t) {
                                            Timber.e(t);
                                            // Timeout, unknown host, refused connection and TLS
                                            // errors count as "offline" and lead to the same
                                            // offline entry as having no network. Any other
                                            // failure marks loginFailed and opens login with the
                                            // username prefilled.
                                            if (t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SSLException) {
                                                splashLoadingMsg.setVisibility(View.GONE);
                                                Toast.makeText(SplashScreenActivity.this, R.string.offlineLoginLabel, Toast.LENGTH_LONG).show();
                                                MyApplication.get(SplashScreenActivity.this).registerNetworkBroadcast();
                                                Utils.saveSharedPreference("offlineLogin", "true", SplashScreenActivity.this);
                                                openThreadView();
                                            } else {
                                                splashLoadingMsg.setVisibility(View.GONE);
                                                loginFailed = true;
                                                openLogin();
                                            }
                                        }
                                    });
                                }else{
                                    // The MK session was rejected or came back empty. The session
                                    // is invalidated before the user row is removed, and login
                                    // opens either way.
                                    splashLoadingMsg.setVisibility(View.GONE);
                                    invalidateSession();
                                    try {
                                        removeUserFromMultiUserList(mKId);
                                    }catch (Exception e){
                                        Timber.i(e);
                                    }
                                    openLogin();
                                }
                            }

                            @Override
                            public void onFailure(Call<SessionExtendedDTOResponse> call, Throwable t) {
                                Timber.e(t);
                                // The network-class split is the same as in the mobile session
                                // callback: offline entry for connection-type errors, login with
                                // username for the rest.
                                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SSLException) {
                                    splashLoadingMsg.setVisibility(View.GONE);
                                    Toast.makeText(SplashScreenActivity.this, R.string.offlineLoginLabel, Toast.LENGTH_LONG).show();
                                    MyApplication.get(SplashScreenActivity.this).registerNetworkBroadcast();
                                    Utils.saveSharedPreference("offlineLogin", "true", SplashScreenActivity.this);
                                    openThreadView();
                                } else {
                                    splashLoadingMsg.setVisibility(View.GONE);
                                    loginFailed = true;
                                    openLogin();
                                }
                            }
                        });
                    }else {
                        // Single-session path: the stored session id is sent to login.
                        belmeBexRestService.login(session.getId()).enqueue(new Callback<Session>() {
                            @Override
                            public void onResponse(Call<Session> call, Response<Session> response) {
                                // On a 200 with a body, the response replaces the app session and
                                // is then read back through MyApplication, so the field matches
                                // what was stored.
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        MyApplication.get(SplashScreenActivity.this).setSession(response.body());
                                        try {
                                            session = MyApplication.get(SplashScreenActivity.this).getSession();
                                        } catch (NoSessionFoundException e) {
                                            e.printStackTrace();
                                        }
                                        splashLoadingMsg.setVisibility(View.GONE);
                                        // The flag is a Boolean, so it is checked for null before
                                        // it is unboxed. Null or false continue to trip routing;
                                        // true opens ForcePasswordChange.
                                        if (session.getDealerUser().getmForcePasswordChange() == null) {
                                            pickIntent();
                                        } else if (session.getDealerUser().getmForcePasswordChange()) {
                                            Intent intent = new Intent(SplashScreenActivity.this, ForcePasswordChange.class);
                                            startActivity(intent);
                                        } else {
                                            pickIntent();
                                        }
                                    } else {
                                        // A 200 with no body is handled like a non-200: the
                                        // session is invalidated and login opens.
                                        splashLoadingMsg.setVisibility(View.GONE);
                                        invalidateSession();
                                        openLogin();
                                    }
                                } else {
                                    splashLoadingMsg.setVisibility(View.GONE);
                                    invalidateSession();
                                    openLogin();
                                }
                            }

                            @Override
                            public void onFailure(Call<Session> call, Throwable t) {
                                Timber.e(t);
                                // Connection-type failures fall back to offline mode. Other errors
                                // set loginFailed so the login screen gets the stored username.
                                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SSLException) {
                                    splashLoadingMsg.setVisibility(View.GONE);
                                    Toast.makeText(SplashScreenActivity.this, R.string.offlineLoginLabel, Toast.LENGTH_LONG).show();
                                    MyApplication.get(SplashScreenActivity.this).registerNetworkBroadcast();
                                    Utils.saveSharedPreference("offlineLogin", "true", SplashScreenActivity.this);
                                    openThreadView();
                                } else {
                                    splashLoadingMsg.setVisibility(View.GONE);
                                    loginFailed = true;
                                    openLogin();
                                }
                            }
                        });
                    }
                }
            } catch (NoSessionFoundException e) {
                // No stored session: only logged, and the splash screen stays up with nothing
                // started by onCreate.
                Timber.e(e,"session is null");
            }
        }

    }

    /**
     * Scans every MultiUserDb row and removes at most one, namely the last row whose userMkid
     * equals mKId. Rows with a null mkid are skipped, and a null mKId matches nothing.
     */
    private void removeUserFromMultiUserList(String mKId) {

        List<MultiUserDb> multiUser = MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(MultiUserDb.class).getAll();
        MultiUserDb userToremove = null;
        for(MultiUserDb user : multiUser){
            if(user.getUserMkid() != null && user.getUserMkid().equals(mKId)) {
                Log.i("mkid matched", mKId);
                userToremove = user;
            }
        }
        if(userToremove != null){
            MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(MultiUserDb.class).remove(userToremove);

        }

    }

    /**
     * Reopens the map screen for the trip kept in local storage. rideInProgress is always true,
     * and the started, arrived and ended flags are copied from the stored data.
     */
    private void openTripView(PdoSharedData pdoData) {
        Intent intent = new Intent(SplashScreenActivity.this, PdoMapView.class);
        intent.putExtra(getString(R.string.pdo_intentEventDetails), pdoData.getPickUpDropOffEvent());
        intent.putExtra(getString(R.string.pdo_intentMatchingCustomer), pdoData.getMatchingCustomer());
        intent.putExtra(getString(R.string.rideInProgress), true);
        intent.putExtra(getString(R.string.pdo_intentInboundTripStarted), pdoData.isInboundTripStarted());
        intent.putExtra(getString(R.string.pdo_intentAtDestination), pdoData.isAtDestination());
        intent.putExtra(getString(R.string.pdo_tripEnd), pdoData.hasTripEnded());
        startActivity(intent);

    }

    /**
     * V3 counterpart of openTripView. The extra keys are the same, but it reads the V3 stored trip
     * data and opens the V3 map screen.
     */
    private void openTripViewV3(PdoSharedDataV3 pdoData){
        Intent intent = new Intent(SplashScreenActivity.this, PdoMapViewV3.class);
        intent.putExtra(getString(R.string.pdo_intentEventDetails), pdoData.getPickupDeliveryTripEvent());
        intent.putExtra(getString(R.string.pdo_intentMatchingCustomer), pdoData.getMatchingCustomer());
        intent.putExtra(getString(R.string.rideInProgress), true);
        intent.putExtra(getString(R.string.pdo_intentInboundTripStarted), pdoData.isInboundTripStarted());
        intent.putExtra(getString(R.string.pdo_intentAtDestination), pdoData.isAtDestination());
        intent.putExtra(getString(R.string.pdo_tripEnd), pdoData.isTripEnded());
        startActivity(intent);
    }

    /**
     * Routes after a single-session login. Stored trip data wins, and a push's eventUuid only
     * selects between the trip map and the main screen. With no stored trip, the eventUuid is
     * fetched from the server.
     */
    private void pickIntent(){

        PdoSharedData pdoData = null;
        // Every stored row is converted, and each one overwrites pdoData, so the last row in the
        // box is the one used.
        Iterator<PdoSharedDataDb> pdoSharedDataDbIterator = MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(PdoSharedDataDb.class).getAll().iterator();
        while (pdoSharedDataDbIterator.hasNext()){
            PdoSharedDataDb pdoSharedDataDb = pdoSharedDataDbIterator.next();
            pdoData = PdoObjectBoxConverter
                    .reverseConvertpdoSharedData(pdoSharedDataDb);
        }
        if (pdoData != null) {
            try {
                //if push received from pdo tripEvent
                if (getIntent().getExtras() != null) {
                    Set<String> keysOfExtra = getIntent().getExtras()
                            .keySet();
                    // Keys are matched case-insensitively. Any key spelled eventUuid sends the
                    // user back to the stored trip map and not to a fetched event.
                    for (String keyi : keysOfExtra) {
                        if (keyi.equalsIgnoreCase("eventUuid")) {
                            //open trip details screen
                            splashLoadingMsg.setVisibility(View.GONE);
                            openTripView(pdoData);
                            return;
                        }
                    }

                }

                //really open main screen
                splashLoadingMsg.setVisibility(View.GONE);
                openThreadView();
            } catch (Exception e) {
                Timber.i(e);
                splashLoadingMsg.setVisibility(View.GONE);
                openThreadView();
            }
        } else {
            //if push received from pdo tripEvent

            if (getIntent().getExtras() != null) {
                Set<String> keysOfExtra = getIntent().getExtras()
                        .keySet();
                for (String keyi : keysOfExtra) {

                    if (keyi.equalsIgnoreCase("eventUuid")) {
                        //open trip details screen
                        splashLoadingMsg.setVisibility(View.VISIBLE);

                        // The event id is read with the exact key "eventUuid", even though the
                        // loop matched the key ignoring case.
                        vehiclePickUpDropOffService.fetchEvent(getIntent().getExtras().getString("eventUuid")).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
                            @Override
                            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {

                                splashLoadingMsg.setVisibility(View.GONE);
                                // A 200 with at least one event opens details for the first event.
                                // Any other status or an empty list goes to the main screen.
                                if (response.code() == 200 && !response.body().getEventList().isEmpty()) {

                                    pdoEvent = new PickUpDropOffEvent();
                                    pdoEvent = response.body().getEventList().get(0);
                                    openTripDetails();

                                } else {

                                    openThreadView();

                                }

                            }

                            @Override
                            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                                splashLoadingMsg.setVisibility(View.GONE);
                                openThreadView();

                            }
                        });


                        // The return keeps control from falling through to openThreadView while
                        // the fetch is pending; the callback does the navigation.
                        return;
                    }

                }
                // Extras were present, but none was an eventUuid, so the main screen opens.
                splashLoadingMsg.setVisibility(View.GONE);
                //really open main screen
                openThreadView();
            } else {
                splashLoadingMsg.setVisibility(View.GONE);
                //really open main screen
                openThreadView();
            }
        }
    }

    /**
     * Main navigation screen with first_launch set to true. It is the fallback for every branch
     * that does not go to a trip, to login or to a password change.
     */
    public void openThreadView() {
        Intent intent = new Intent(SplashScreenActivity.this, NavBarActivity.class);
        intent.putExtra("first_launch",true);
        startActivity(intent);

    }

    /**
     * Reads pdoEvent, so it is only called after the fetch callback has assigned that field.
     */
    public void openTripDetails() {
        Intent intent = new Intent(this, PdoTripDetails.class);
        intent.putExtra("eventDetails", pdoEvent);
        startActivity(intent);

    }

    /**
     * Needs pdoEventV3 to be set, because it also pulls the dealer UUID from that event for the
     * details screen.
     */
    public void openTripDetailsV3() {
        Intent intent = new Intent(this, PdoTripDetailsV3.class);
        intent.putExtra("eventDetails", pdoEventV3);
        intent.putExtra("dealerUUID",pdoEventV3.getDealerUUID());
        startActivity(intent);

    }

    /**
     * The login screen is started in a new task. The username extra is added only when loginFailed
     * was set by a non-network failure.
     */
    private void openLogin(){
        Intent loginInt = new Intent(SplashScreenActivity.this, WebLogin.class);
        loginInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(loginFailed){
            loginInt.putExtra("userName", session.getDealerUser().getUsername());
        }
        startActivity(loginInt);

    }

    /**
     * The stored session id is read and passed to the unsubscribe task before the preference is
     * blanked. If the order were reversed, the task would receive the empty value. The session
     * JSON preference is also cleared.
     */
    private void invalidateSession() {
        //Invalidate session
        new UnsubscribeAsyncTask().execute(Utils.getSharedPreferenceValue(getString(R.string.session_id), SplashScreenActivity.this), "https://app.example/");
        Utils.saveSharedPreference(getString(R.string.session_id), "", SplashScreenActivity.this);
        Utils.saveSharedPreference("sessionJSON", "", SplashScreenActivity.this);
    }

    /**
     * V3 version of pickIntent for multi-dealer users. A fetched trip needs a dealer associate
     * taken from the push's dealerId, and the trip request is scoped to that dealer and its
     * departments.
     */
    private void pickIntentV3(){

        PdoSharedDataV3 pdoData = null;
        DealerAssociateLiteMobileDb preferredDealerAssociate = null;
        // As in pickIntent, each stored V3 row overwrites pdoData, so the last row decides whether
        // a trip is in progress.
        Iterator<PdoSharedDataV3Db> pdoSharedDataDbIterator = MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(PdoSharedDataV3Db.class).getAll().iterator();
        while (pdoSharedDataDbIterator.hasNext()){
            PdoSharedDataV3Db pdoSharedDataDb = pdoSharedDataDbIterator.next();
            pdoData = PdoObjectBoxConverterV3.reverseConvertpdoSharedDataV3(pdoSharedDataDb);
        }
        if (pdoData != null) {
            try {
                //if push received from pdo tripEvent
                if (getIntent().getExtras() != null) {
                    Set<String> keysOfExtra = getIntent().getExtras()
                            .keySet();
                    for (String keyi : keysOfExtra) {
                        if (keyi.equalsIgnoreCase("eventUuid")) {
                            //open trip details screen
                            splashLoadingMsg.setVisibility(View.GONE);
                            openTripViewV3(pdoData);
                            return;
                        }
                    }

                }

                //really open main screen
                splashLoadingMsg.setVisibility(View.GONE);
                openThreadView();
            } catch (Exception e) {
                Timber.i(e);
                splashLoadingMsg.setVisibility(View.GONE);
                openThreadView();
            }
        } else {
            //if push received from pdo tripEvent

            if (getIntent().getExtras() != null) {
                // The first pass only resolves the dealer. This way the dealer associate is known
                // before the eventUuid pass, whatever order the Bundle returns its keys in.
                Set<String> keysOfExtra = getIntent().getExtras()
                        .keySet();
                for (String keyi : keysOfExtra) {
                    Log.i("keys is",keyi);
                    if(keyi.equalsIgnoreCase("dealerId")){
                       // String.valueOf turns a missing value into the text "null", and that text
                       // is what gets passed to the dealer lookup.
                       String dealerUUID = String.valueOf(getIntent().getExtras().getString("dealerId"));
                       preferredDealerAssociate = PickupDeliveryV3Utils.getDAFromDealerID(dealerUUID);
                    }
                }

                for (String keyi : keysOfExtra) {

                    if (keyi.equalsIgnoreCase("eventUuid")) {
                        //open trip details screen
                        splashLoadingMsg.setVisibility(View.VISIBLE);
                        // Without a resolved dealer associate, no trip request can be built, so
                        // the main screen opens.
                        if (preferredDealerAssociate == null) {
                            splashLoadingMsg.setVisibility(View.GONE);
                            openThreadView();
                            return;
                        }
                        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
                        // The request carries the dealer's UUID, taken from the associate's linked
                        // dealer, and that associate's department UUIDs.
                        getTripByTripUUIDRequest.setDealerUUID(preferredDealerAssociate.dealer.getTarget().getUuid());
                        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(preferredDealerAssociate));

                        vehiclePickUpDropOffService.fetchEventV3(getIntent().getExtras().getString("eventUuid"),getTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
                            @Override
                            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {

                                splashLoadingMsg.setVisibility(View.GONE);
                                // A 200 opens the first trip in the list. A missing body or an
                                // empty list throws inside the try and ends on the main screen.
                                if (response.code() == 200) {
                                    try {
                                        pdoEventV3 = new PickupDeliveryTripEvent();
                                        pdoEventV3 = response.body().getPickupDeliveryTripsList().get(0);
                                        openTripDetailsV3();
                                    }catch (Exception e) {
                                        Timber.i(e);
                                        openThreadView();
                                    }
                                } else {

                                    openThreadView();

                                }

                            }

                            @Override
                            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                                splashLoadingMsg.setVisibility(View.GONE);
                                openThreadView();

                            }
                        });


                        // The callback does the navigation, so the method stops here and does not
                        // open the main screen too.
                        return;
                    }

                }
                splashLoadingMsg.setVisibility(View.GONE);
                //really open main screen
                openThreadView();

            } else {
                splashLoadingMsg.setVisibility(View.GONE);
                //really open main screen
                openThreadView();
            }
        }
    }

    /**
     * Two sources can trigger a forced action: an eventType extra from the launch intent, and,
     * only when that triggered nothing, the stored force_logout or force_update preferences. Any
     * exception, such as a version value that is not a number, resets customNotification so the
     * normal login continues.
     */
    private void checkCustomNotificationEvents(){
        try {

            Bundle bundle = getIntent().getExtras();
            // This local variable hides the field, so the preference-based logout check below
            // never changes the activity's session field.
            Session session = null;
            if (bundle != null) {
                Set<String> keysOfExtra = getIntent().getExtras()
                        .keySet();
                for (String keyi : keysOfExtra) {
                    if (keyi.equalsIgnoreCase("eventType")) {
                        String eventType = String.valueOf(getIntent().getExtras().get(keyi));
                        switch (eventType){
                            // A forced logout acts only when a session exists. Without one,
                            // nothing starts and the login flow runs as usual.
                            case "force_logout":
                                Session currentSession = null;
                                try {
                                    currentSession = MyApplication.getInstance().getSession();
                                } catch (NoSessionFoundException e) {
                                    e.printStackTrace();
                                }
                                if (currentSession != null) {
                                    Intent intent = new Intent(SplashScreenActivity.this, CustomNotificationActions.class);
                                    intent.putExtra("forceLogout", true);
                                    startActivity(intent);
                                    customNotification = true;
                                    finish();
                                }
                                break;
                            // A forced update needs a belmeBexAppVersionCode extra that is larger
                            // than the fixed local code. For example, "90" against 88 opens the
                            // update screen, while "88" does nothing.
                            case "force_update":
                                //checking app version code

                                Set<String> keysOfExtra1 = getIntent().getExtras()
                                        .keySet();
                                for (String keyi1 : keysOfExtra1) {
                                    if (keyi1.equalsIgnoreCase("belmeBexAppVersionCode")) {
                                        String appVersionCode = String.valueOf(getIntent().getExtras().get(keyi1));
                                        int belmeBexAppVersionCode = 88;
                                        int latestCode = Integer.parseInt(appVersionCode);
                                        if (belmeBexAppVersionCode < latestCode){
                                            Intent intent = new Intent(SplashScreenActivity.this, CustomNotificationActions.class);
                                            intent.putExtra("forceUpdate", true);
                                            intent.putExtra("latestVersion",latestCode);
                                            startActivity(intent);
                                            customNotification = true;
                                            // finish() does not stop onCreate, which still runs
                                            // after this returns. The customNotification flag is
                                            // what keeps the login flow from starting.
                                            finish();

                                        }
                                    }
                                }
                                break;


                        }
                    }
                }
            }

            // The stored preferences are consulted only when the extras did not already start the
            // notification-actions screen.
            if(customNotification == false){
                // Any casing of "true" in the force_logout preference counts. As with the extra,
                // the logout screen opens only when a session exists.
                if (Utils.getSharedPreferenceValue("force_logout", SplashScreenActivity.this)
                        .equalsIgnoreCase("true")) {
                    try {
                        session = MyApplication.getInstance().getSession();
                    } catch (NoSessionFoundException e) {
                        e.printStackTrace();
                    }
                    if (session != null) {
                        Intent intent = new Intent(SplashScreenActivity.this, CustomNotificationActions.class);
                        intent.putExtra("forceLogout", true);
                        startActivity(intent);
                        customNotification = true;
                        finish();
                    }

                } else if(!Utils.getSharedPreferenceValue("force_update", SplashScreenActivity.this).isEmpty()){
                    int belmeBexAppVersionCode = 88;
                    if (belmeBexAppVersionCode < Integer.parseInt(Utils.getSharedPreferenceValue("force_update", SplashScreenActivity.this))){
                        Intent intent = new Intent(SplashScreenActivity.this, CustomNotificationActions.class);
                        intent.putExtra("forceUpdate", true);
                        intent.putExtra("latestVersion",Integer.parseInt(Utils.getSharedPreferenceValue("force_update", SplashScreenActivity.this)));
                        startActivity(intent);
                        customNotification = true;
                        finish();

                    }
                }
            }


        }catch (Exception e){
            customNotification = false;
            Timber.i(e);
        }
    }


    /**
     * For each stored session record, every multi-user row is set active only when its user UUID
     * equals that record's user UUID, and each row is written back. For example, with rows A and B
     * and a session user B, A ends inactive and B active. If no row matches in any pass, the
     * response is added as a new user.
     */
    private void populateMultiUserDb(SessionExtendedDTOResponse body, String userMkid) {

        List<SessionExtendedDTODb> sessionExtendedDb = MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(SessionExtendedDTODb.class).getAll();
        List<MultiUserDb> mutltipleUsers = MyApplication.get(this).getBoxStore().boxFor(MultiUserDb.class).getAll();

        boolean isIdMatched = false;

        for(SessionExtendedDTODb userInSession: sessionExtendedDb){
            for(MultiUserDb db:mutltipleUsers){
                // With more than one session record, later passes overwrite the active flags from
                // earlier ones, so the last record decides which row stays active.
                if(db.getUserUUID().equals(userInSession.user.getTarget().getUuid())){
                    db.setActive(true);
                    MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(MultiUserDb.class).put(db);
                    isIdMatched = true;
                } else {
                    db.setActive(false);
                    MyApplication.get(SplashScreenActivity.this).getBoxStore().boxFor(MultiUserDb.class).put(db);
                }
            }
        }

        // Also true when the box holds no users at all, so the first login always adds a row.
        if(!isIdMatched){
            MultiUserUtils.addMultiUser(body, userMkid);
        }

    }
}
