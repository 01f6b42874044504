/*
 * Application singleton that builds the shared services at process start and holds the signed-in
 * advisor's session. onCreate opens the object store, sets the fonts, builds the Dagger component
 * and injects this object. It then clears the stored session if a forced sign-out is flagged,
 * restores any saved session JSON and runs the data migrations. The field session is assigned only
 * in setSession, which every restore, re-login and dealer switch goes through. setSession derives
 * the dealer and advisor fields, saves the session id and JSON, registers push tokens, installs
 * the kid cookie, fetches the advisor list and starts watching connectivity. Other classes reach
 * this state through getInstance or get(...), and getSession opens the login screen when no
 * session is held.
 */
package com.belmebex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.google.gson.Gson;
import com.belmebex.android.asyncTasks.AwsUploadListener;
import com.belmebex.android.asyncTasks.SaveFirebaseTokenAsyncTask;
import com.belmebex.android.asyncTasks.UnsubscribeAsyncTask;
import com.belmebex.android.broadcastReceivers.NetworkUtil;
import com.belmebex.android.dagger.component.AppComponent;
import com.belmebex.android.dagger.component.DaggerAppComponent;
import com.belmebex.android.dagger.module.AppModule;
import com.belmebex.android.dbModels.MyObjectBox;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.firebaseServices.MyFirebaseMessagingService;
import com.belmebex.android.model.DealerDepartment;
import com.belmebex.android.model.DealerUserPreference;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.Constants;
import com.belmebex.android.utils.FontChanger;
import com.belmebex.android.utils.InspectionsMigrator;
import com.belmebex.android.utils.PickupDeliveryTripsMigrator;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;

import io.intercom.android.sdk.Intercom;
import io.objectbox.BoxStore;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyApplication extends Application {
    /**
     * Created in onCreate; stays null if construction or setTransferListeners threw, and
     * getAwsUploadListener then returns null.
     */
    private static AwsUploadListener awsUploadListener;
    /**
     * Null until a saved or fetched session reaches setSession; getSession treats null as signed
     * out.
     */
    private Session session;
    private ServiceAdvisorListResponse serviceAdvisorList;
    /**
     * These six values are derived in setSession; a null session leaves their previous values in
     * place.
     */
    private Long dealerDepartmentID;
    private Long dealerAssociateID;
    private Long dealerID;
    private String advisorName;
    private String dealerName;
    private String advisor_user_email;
    private String advisor_user_name;
    /**
     * Department id to name, rebuilt by setDealerDepartmentMap; stays null, or keeps the previous
     * map, when the dealer lists no departments.
     */
    private HashMap<Long,String> dealerDepartmentMap;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private AppComponent mAppComponent;
    private BoxStore boxStore;
    private NetworkUtil networkStateReceiver;
    /**
     * Guards registerNetworkBroadcast so the connectivity receiver is registered at most once per
     * process.
     */
    private boolean networkReceiverRegistered;

    @Inject
    Gson gson;

    @Inject
    BelmeBexRestService belmeBexRestService;

    @Inject
    CookieManager cookieManager;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * The following line should be the first line in
     * your Application class
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load by the time onCreate
        // and injection run.
        MultiDex.install(this);
    }

    public static MyApplication _instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Set early because code later in onCreate, such as the shared preference write and
        // setSession's box store lookup, goes through getInstance().
        _instance = this;

        // Built before reloadSession, because setSession and getAppComponent read the box store.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY" , "YOUR_INTERCOM_APP_ID");

        FontChanger.setDefaultFont(this, "DEFAULT", "fonts/Lato-Regular.ttf");
        FontChanger.setDefaultFont(this, "MONOSPACE", "fonts/Lato-Regular.ttf");
        FontChanger.setDefaultFont(this, "SERIF", "fonts/Lato-Regular.ttf");
        FontChanger.setDefaultFont(this, "SANS_SERIF", "fonts/Lato-Regular.ttf");

        // Created here but registered only once a session is set, through
        // registerNetworkBroadcast.
        networkStateReceiver = new NetworkUtil();

        createAwsCredentialsProvider();

        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        mAppComponent.getBelmeBexRestService();
        // Fills gson, the REST services and cookieManager; reloadSession and setSession below
        // depend on them.
        mAppComponent.inject(this);


        // Blanks the saved session before reloadSession, so nothing is restored; the flag is then
        // cleared so this happens only once.
        if (Utils.getForceSignoutStatus(this)) {
            invalidateSession();
            Utils.setForceSignoutStatus(this, false);
        }

        reloadSession();
        migrateDataToDb();

        // A failure here is only logged, so the app still starts without an upload listener.
        try {
            awsUploadListener = new AwsUploadListener();
            awsUploadListener.setTransferListeners();
        } catch (Exception ex) {
            Timber.i(ex);
        }

        // Resets the logsCaptured flag to false on every start.
        Utils.saveSharedPreference("logsCaptured", "false", MyApplication.getInstance());
        removePendingAttachments();
    }

    public AwsUploadListener getAwsUploadListener() {
        if (awsUploadListener != null) {
            return awsUploadListener;
        } else {
            return null;
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return _instance;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        if(networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
    }

    /**
     * Each migrator runs in its own try, so a failed inspections migration does not stop the
     * pickup and delivery migration; failures are only logged.
     */
    private void migrateDataToDb() {
        try {
            new InspectionsMigrator().migrateTripstoDb();
        } catch (Exception e) {
            Timber.i(e);
        }

        try {
            new PickupDeliveryTripsMigrator().migrateTripstoDb();
        } catch (Exception e) {
            Timber.i(e);
        }
    }

    private void invalidateSession() {
        // The session id is read before the next line blanks it, because the execute arguments are
        // evaluated first.
        new UnsubscribeAsyncTask().execute(Utils.getSharedPreferenceValue(getString(R.string.session_id), this), "https://app.service-portal.example/");
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);
        Utils.saveSharedPreference("sessionJSON", "", this);
    }

    /**
     * A null or empty sessionJSON leaves session null, so the next getSession opens login;
     * otherwise the derived getters are filled by setSession before they feed the analytics
     * bundle.
     */
    private void reloadSession() {
        String sessionJson = Utils.getSharedPreferenceValue("sessionJSON", this);
        if (sessionJson != null && !sessionJson.isEmpty()) {
            Session session = gson.fromJson(sessionJson,Session.class);
            setSession(session);
            AnalyticsHelper.getInstance().createBundle(getDealerName(),getAdvisorName(),getadvisorEmail(),getAdvisorUsername(),getDealerID(),getDealerAssociateID());
        }
    }


    public Long getDealerDepartmentID() {
        return dealerDepartmentID;
    }

    public Long getDealerAssociateID() {
        return dealerAssociateID;
    }

    public Long getDealerID() {
        return dealerID;
    }

    public String getAdvisorName() {
        return advisorName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getadvisorEmail() {
        return advisor_user_email;
    }

    public String getAdvisorUsername() {
        return advisor_user_name;
    }

    /**
     * Each call sets the mkid cookie from the first stored multi-dealer session, if there is one,
     * and logs any failure such as a missing box store; the component is rebuilt and re-injected
     * only when it is null.
     */
    public AppComponent getAppComponent() {
        try {
            List<SessionExtendedDTODb> sessionDbList = getBoxStore().boxFor(SessionExtendedDTODb.class).getAll();
            for (SessionExtendedDTODb sessionDB : sessionDbList){
                setGlobalMkidCookie(sessionDB.getMkID());
                // only the first stored session sets the cookie
                break;
            }
        } catch(Exception e) {
            Timber.i(e);
        }

        if (mAppComponent == null) {
            mAppComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(this)).build();
            mAppComponent.inject(this);
        }
        return mAppComponent;
    }

    public void setUserList(ServiceAdvisorListResponse users) {
        this.serviceAdvisorList = users;
    }

    /**
     * A null argument clears session but leaves the derived fields, preferences and cookies
     * untouched. Ids must be decimal strings: "42" becomes 42L, while a non-numeric id makes
     * Long.parseLong throw before anything is saved.
     */
    public void setSession(final Session session) {
        this.session = session;
        if (this.session != null) {
            dealerAssociateID = Long.parseLong(this.session.getDealerUser().getDealerAssociate().getId());
            dealerDepartmentID = Long.parseLong(this.session.getDealerUser().getDealerAssociate().getDealerDepartment().getId());
            dealerID = Long.parseLong(this.session.getDealerUser().getDealer().getId());
            // First and last name joined by one space, for example "A" and "B" give "A B".
            advisorName = this.session.getDealerUser().getDealerAssociate().getFname() + " "
                    + this.session.getDealerUser().getDealerAssociate().getLname();
            dealerName = this.session.getDealerUser().getDealer().getName();
            advisor_user_email = this.session.getDealerUser().getEmail();
            advisor_user_name = this.session.getDealerUser().getUsername();
            setDealerDepartmentMap();
            // These two preferences are what reloadSession reads on the next start.
            Utils.saveSharedPreference(getString(R.string.session_id), this.session.getId(), this);
            Utils.saveSharedPreference("sessionJSON", gson.toJson(this.session), this);

            String firebase_token = Utils.getSharedPreferenceValue(getString(R.string.token), this);
            // In multi-dealer mode the same push token is registered once for each stored dealer
            // associate session; otherwise it is saved once for this session.
            if (PickupDeliveryV3Utils.isMultyiDealerActive()) {
                List<DealerAssociateLiteMobileDb> daList = getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll();
                for (DealerAssociateLiteMobileDb da : daList) {
                    //put all the tokens one by one
                    Log.i("Firing token", "registering token for dealer associate session");
                    registerFireBaseToken(firebase_token, da.getSessionID());
                }
            } else {
                new SaveFirebaseTokenAsyncTask().execute(firebase_token, session.getId(), "https://app.service-portal.example/");
            }

            try {
                // Installs cookieManager as the process-wide default handler, so standard URL
                // connections send the kid cookie too. It is set for the host of the REST and
                // viewapi calls, and for app.example, whose viewapi answers the thread look-up of a
                // message push, on every path (a cookie without a path is never sent).
                java.net.CookieHandler.setDefault(cookieManager);
                for (String domain : new String[]{"app.autoservice.example", "app.example"}) {
                    // Each domain gets its own cookie object, because an HttpCookie holds a single
                    // domain.
                    HttpCookie cookie = new HttpCookie("kid", session.getId());
                    cookie.setDomain(domain);
                    cookie.setPath("/");
                    // If a cookie previously existed with same name then add call to this will replace old cookie
                    cookieManager.getCookieStore().add(new URI(domain), cookie);
                }
            } catch (Exception e) {
                Timber.e(e);
            }

            // The advisor list is refreshed on every session change; getUserList returns the old
            // list or null until the reply arrives.
            getDealerUserList();

            checkWifiUploadPreference();
            // Safe to reach on every session change because the method returns early once
            // registered.
            registerNetworkBroadcast();
        }
    }

    /**
     * Callers must handle NoSessionFoundException; the login screen is already started when it is
     * thrown.
     */
    public Session getSession() throws NoSessionFoundException {
        if (session == null){
            openLogin();
            throw new NoSessionFoundException();
        }
        return session;
    }

    public ServiceAdvisorListResponse getUserList() {
        if (serviceAdvisorList == null) {
            return null;
        }
        return serviceAdvisorList;
    }

    public static MyApplication get(Activity activity) {
        return (MyApplication) activity.getApplication();
    }

    public static MyApplication get(MyFirebaseMessagingService service) {
        return (MyApplication) service.getApplication();
    }

    private void openLogin() {
        Intent intent = new Intent(this, WebLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Needed because the activity is started from the application context, not from an
        // activity.
        startActivity(intent);
    }

    /**
     * Error replies with no body and network failures are ignored, keeping the previous list.
     */
    private void getDealerUserList() {

        belmeBexRestService.getUserList().enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.body() != null) {
                    setUserList(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {

            }
        });
    }




    private void initLogin(String kId) {
        // Exchanges a kid for a full session; a missing body or a failed call sends the user to
        // the login screen.
        belmeBexRestService.login(kId).enqueue(new Callback<Session>() {
            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                if (null != response.body()) {
                    setSession(response.body());
                    getDealerUserList();
                } else {
                    openLogin();
                }

            }

            @Override
            public void onFailure(Call<Session> call, Throwable t) {
                Timber.e(t);
                openLogin();
            }
        });
    }

    /**
     * Entries with a null id or name are skipped; an id of "7" maps to 7L, and for duplicate ids
     * the later name wins.
     */
    private void setDealerDepartmentMap() {
        List<DealerDepartment> departments = session.getDealerUser().getDealer().getDealerDepartments();
        if (departments != null && !departments.isEmpty()) {
            dealerDepartmentMap = new HashMap<>();
            for (DealerDepartment department : departments) {
                if (department.getId() != null && department.getName() != null) {
                    Long id = Long.valueOf(department.getId());
                    String name = department.getName();
                    dealerDepartmentMap.put(id, name);
                }
            }
        }
    }

    public HashMap<Long,String> getDealerDepartmentMap() {
        return dealerDepartmentMap;
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    /**
     * Also rebuilt by reloadSessionData after a successful re-login.
     */
    private void createAwsCredentialsProvider() {
        // Initialize the Amazon Cognito credentials provider
        credentialsProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), "YOUR_COGNITO_IDENTITY_POOL_ID", Constants.AWS_REGION);
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void registerNetworkBroadcast() {
        if (networkReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
        networkReceiverRegistered = true;
    }

    /**
     * Requires a current session, since its id is sent. Only an HTTP 200 reply with a body is
     * applied: it clears the offline login flag, sets the session, rebuilds the credentials and
     * opens the box store if it is missing. Failures keep the current session.
     */
    public void reloadSessionData() {
        belmeBexRestService.login(this.session.getId()).enqueue(new Callback<Session>() {
            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    if (null != response.body()) {
                        Utils.saveSharedPreference("offlineLogin", "false", getApplicationContext());
                        setSession(response.body());
                        createAwsCredentialsProvider();

                        if (boxStore == null) {
                            boxStore = MyObjectBox.builder().androidContext(MyApplication.this).build();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Session> call, Throwable t) {
            }
        });
    }

    /**
     * Sets the mkid cookie for the host of the portal URL on every path; failures are logged and
     * leave the cookie store as it was.
     */
    public void setGlobalMkidCookie(String value) {
        try {
            java.net.CookieHandler.setDefault(cookieManager);
            HttpCookie cookie = new HttpCookie("mkid", value);
            String domain = new URI("https://app.service-portal.example/").getHost();
            cookie.setDomain(domain);
            cookie.setPath("/");
            // If a cookie previously existed with same name then add call to this will replace old cookie
            cookieManager.getCookieStore().add(new URI(domain), cookie);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void registerFireBaseToken(String token, String kID) {
        // The session is sent as the string "kid=" plus the id, for example "abc" gives "kid=abc";
        // rejected or failed registrations are only logged and not retried.
        multiDealerCustomServices.registerFirebaseToken("kid=" + kID, token, "ANDROID", "com.connect.android.app").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Timber.e("Token registration rejected, code %d", response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.e(t, "Token registration failed");
            }
        });
    }


    /**
     * Has an effect only in multi-dealer mode; the id becomes a string such as 15L to "15", the
     * stored session is blanked, and setSession then saves the converted one.
     */
    public void changeSession(Long mobileID){
        if (PickupDeliveryV3Utils.isMultyiDealerActive()) {
            Session sessionRequired = MobileSessionToSessionConvertor.convertMkSessionToSession(PickupDeliveryV3Utils.getDAFromDealerID(String.valueOf(mobileID)));
            Utils.saveSharedPreference(getString(R.string.session_id), "", this);
            Utils.saveSharedPreference("sessionJSON", "", this);
            setSession(sessionRequired);
        }
    }

    /**
     * Removes attachment files left from an earlier run; the delete results are not checked.
     */
    private void removePendingAttachments() {
        try {
            File imageAttFile = new File(Constants.IMAGE_ATT_FILE_PATH);
            File videoAttFile = new File(Constants.VIDEO_ATT_FILE_PATH);

            if (imageAttFile.exists()) {
                imageAttFile.delete();
            }
            if (videoAttFile.exists()) {
                videoAttFile.delete();
            }
        } catch(Exception e) {
            Timber.i(e);
        }
    }

    /**
     * wifi_only is "false" only when the preference, trimmed, equals "false" ignoring case, so "
     * FALSE " gives "false"; any other value or a missing preference list gives "true", and any
     * exception leaves the stored value unchanged.
     */
    private void checkWifiUploadPreference(){
        try {
            List<DealerUserPreference> dealerUserPreferenceList = null;
            if(PickupDeliveryV3Utils.isMultyiDealerActive()) {
                Session convertedSession = MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
                dealerUserPreferenceList = convertedSession.getDealerUser().getDealerUserPreferences();
            } else {
                dealerUserPreferenceList = getSession().getDealerUser().getDealerUserPreferences();
            }
            if(dealerUserPreferenceList != null){
                String wifiTemplate = Utils.getUserPreferenceValue(dealerUserPreferenceList, "video_walkaround.uploads.wifi_only");
                if (wifiTemplate.trim().equalsIgnoreCase("false")) {
                    Utils.saveSharedPreference("wifi_only", "false", getInstance());
                } else {
                    Utils.saveSharedPreference("wifi_only","true", getInstance());
                }
            } else {
                Utils.saveSharedPreference("wifi_only","true", getInstance());
            }
        }
        catch (Exception e){
            Timber.i(e);
        }
    }
}
