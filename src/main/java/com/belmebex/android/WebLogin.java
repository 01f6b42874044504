/*
 * Runs the app's web-based login: a WebView loads the login page, and after each page load the
 * code scans its cookies for an "mkid" or "kid" value and swaps it for a session through REST
 * calls. With an mkid, getMKSession stores the extended session in ObjectBox and marks the active
 * multi-user. getMobileSession then builds the Session, registers it with Intercom, loads the user
 * list and opens either the password-change screen or the main screen. A kid goes through
 * login(kId) instead. In add-user mode an mkid adds or replaces a stored multi-user, offline trip
 * and inspection data is dropped, and the app relaunches. The kidsCaptured and fetchReqFired flags
 * keep one page session from starting more than one fetch, and openWebLogin clears them on every
 * retry.
 */
package com.belmebex.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.activity.ForcePasswordChange;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.MobileSessionDb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTOResponseDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.MKSessionFetchRequest;
import com.belmebex.android.model.multiDealerModels.MobileSession;
import com.belmebex.android.model.multiDealerModels.SessionExtendedDTOResponse;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.MultiUserUtils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.MultiDealerConvertors;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.objectbox.Box;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class WebLogin extends AppCompatActivity{

	private WebView webView;
	private LinearLayout noInternetDisclaimer;
	private Button tryAgainBtn;
	private RelativeLayout logInWaiter;
	private RelativeLayout progressBar;
	private ImageView logo_service_home;

    private SmsVerifyCatcher smsVerifyCatcher;
    private Session session;
	/**
	 * Set once a cookie value has been passed to a fetch method, so later onPageFinished calls
	 * stop scanning cookies. openWebLogin resets it.
	 */
	private boolean kidsCaptured = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Read from the launching intent. It chooses fetchMultiUserSession over fetchSessions and
     * changes what the back key does when the WebView has no history.
     */
    private boolean addMultiUser;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    @Inject
    BelmeBexRestService belmeBexRestService;
    /**
     * This is the java.net cookie manager, used only by setGlobalMkidCookie. It is separate from
     * the android.webkit.CookieManager that holds the WebView's cookies.
     */
    @Inject
    CookieManager cookieManager;





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_login);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Injection must come before checkInternet, because the page-finished handler it leads to
		// calls the injected REST services.
		MyApplication.get(this).getAppComponent().inject(this);
        assignViews();
        setClickListeners();

         // Read before checkInternet starts the first page load, since the page-finished handler
         // branches on this flag.
         addMultiUser = getIntent().getBooleanExtra("addMultiUser", false);

		checkInternet();
		if(!"com.connect.android.app".contains("com.connect.android.app") && !"com.connect.android.app".contains("com.belmebex.android.dsd")){
			logo_service_home.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * loadingFinished and redirect track redirect chains so the progress overlay is hidden only
	 * when the last page of a chain finishes. fetchReqFired stops fetchSessions from sending a
	 * second request.
	 */
	boolean  loadingFinished = true;
	boolean redirect = false;
	boolean fetchReqFired = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key first steps back through the WebView history. With none left, add-user mode
		// returns to the previous screen and normal login closes the whole task. Returning true
		// consumes the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
                        if(addMultiUser)
                            super.onBackPressed();
                        else
						    finishAffinity();
					}
					return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}


	private void assignViews() {
    	webView = (WebView)findViewById(R.id.webview);
    	noInternetDisclaimer = (LinearLayout)findViewById(R.id.noInternetDisclaimer);
    	tryAgainBtn = (Button)findViewById(R.id.tryAgain);
    	logInWaiter = (RelativeLayout)findViewById(R.id.logInWaiter);
    	progressBar = (RelativeLayout)findViewById(R.id.progressBar);
    	logo_service_home = (ImageView) findViewById(R.id.logo_service_home);
	}

    private void setClickListeners(){

    	tryAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInternet();
			}
		});
    }

    /**
     * Called from onCreate, from the retry button and from the error and failure paths. When
     * online it hides the disclaimer, shows the spinner and reloads the login page. Otherwise it
     * shows the disclaimer and hides the spinner.
     */
    private void checkInternet() {
        if (Utils.isNetworkAvailable(this)) {
				noInternetDisclaimer.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
                openWebLogin();
        } else {
            Toast.makeText(WebLogin.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
                noInternetDisclaimer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
        }

    }

	private void openWebLogin() {

		webView.setVisibility(View.VISIBLE);
		logInWaiter.setVisibility(View.GONE);
		// Both flags are cleared so a new login attempt after a failure can capture cookies and
		// fire a request again.
		kidsCaptured = false;
		fetchReqFired = false;

		android.webkit.CookieManager cookieManager = android.webkit.CookieManager
				.getInstance();
		// All WebView cookies are removed first, so an mkid or kid cookie left from an earlier
		// session is not picked up by onPageFinished before the user signs in.
		cookieManager.removeAllCookie();

		webView.clearCache(true);
		webView.clearHistory();
		// The login page needs JavaScript and DOM storage. Saving passwords in the WebView is
		// turned off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.setWebViewClient( new WebViewClient() {

			@SuppressLint("JavascriptInterface")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String Url)
			{
				// A new URL arriving before the previous load finished marks a redirect. The URL
				// is loaded in this same view, and returning true keeps navigation inside the app
				// instead of handing it to a browser.
				if (!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;
				view.loadUrl(Url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
			}

			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				Log.i("error received", String.valueOf(error.getDescription()));
				// -2 is ERROR_HOST_LOOKUP, treated as a lost connection
				if(String.valueOf(error.getErrorCode()).equalsIgnoreCase("-2")){
					view.stopLoading();
					webView.setVisibility(View.INVISIBLE);
					checkInternet();
				}  else if (request.isForMainFrame()) {
					view.clearView();
					openWebLogin();
				}
				return;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Example: page A redirects to B. shouldOverrideUrlLoading sets redirect to true,
				// so onPageFinished(A) only clears redirect. onPageFinished(B) then sees redirect
				// false, sets loadingFinished and hides the progress overlay.
				if(!redirect){
					loadingFinished = true;
				}

				if(loadingFinished && !redirect){
					progressBar.setVisibility(View.GONE);
				} else{
					redirect = false;
				}
				Log.i("error received", url);

				android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();

				// getCookie returns every cookie for the URL as one "name=value; name2=value2"
				// string, which is split on ";" below.
				String cookieString = cookieManager.getCookie(url);
				String mkId = "";
				String kId = "";
				if(cookieString!=null)
				{
                    String[] cookies = cookieString.split(";");
                    for(int i=0;i<cookies.length;i++)
					{
					    if(!kidsCaptured)
                        {


                            // "mkid" is tested before "kid" because contains("kid") also matches
                            // an mkid cookie. Index 1 of the split is the text between the first
                            // and second "=", so " mkid=abc" gives "abc". If several cookies
                            // match, the last one wins. A match also stops loading and shows the
                            // waiting overlay.
                            if(cookies[i].contains("mkid"))
                            {
                                logInWaiter.setVisibility(View.VISIBLE);
                                view.stopLoading();
                                mkId = cookies[i].split("=", -1)[1];
                            }

                            else if(cookies[i].contains("kid"))
                            {
                                logInWaiter.setVisibility(View.VISIBLE);
                                view.stopLoading();
                                kId = cookies[i].split("=", -1)[1];
                            }
                        }
					}
                    // A fetch starts when either value is non-empty. Both values are passed on,
                    // and each fetch method prefers mkId.
                    if((!kidsCaptured && mkId!=null && !mkId.isEmpty()) || kId!=null && !kId.isEmpty())
					{
					    if(addMultiUser)
					        fetchMultiUserSession(mkId,kId);
					    else
					        fetchSessions(mkId, kId);

					}
				}
			}

		});

		webView.loadUrl(Utils.getLoginUrl());

	}

	/**
	 * In add-user mode only an mkid is accepted. A kid-only login shows the invalid-user message
	 * and closes the screen. kidsCaptured is set first so later page loads stop scanning cookies.
	 */
	private void fetchMultiUserSession(String mkId, String  kid) {
        kidsCaptured = true;
        if(fetchReqFired) {
            return;
        }else {

            if (mkId != null && !mkId.isEmpty()) {
                fetchMultiUserMkSession(mkId);
            } else {
                Toast.makeText(this, R.string.invalid_user_login, Toast.LENGTH_SHORT).show();
                finish();

            }

        }
    }

    private void fetchMultiUserMkSession(String mkId){

        // On a 200 response with a body, the stored extended session is replaced. If the user's
        // UUID is already stored, that record is removed and rebuilt through populateMultiUserDb;
        // otherwise a new multi-user is added. The app then restarts. Any other response or a
        // network failure shows an error, blanks the page and starts a fresh login.
        belmeBexRestService.getMKSession(mkId).enqueue(new Callback<SessionExtendedDTOResponse>() {
            @Override
            public void onResponse(Call<SessionExtendedDTOResponse> call, Response<SessionExtendedDTOResponse> response) {
                if (response.code() == 200 &&
                        response.body() != null) {

                    LoginUtils.clearSessionExtendedDboResponseDb();
                    MyApplication.get(WebLogin.this).getBoxStore().boxFor(SessionExtendedDTOResponseDb.class).put(
                            MultiDealerConvertors.convertMkBasicSession(response.body()));

                    if(userAlreadyExists(response.body())){
                        removeExistingMultiUser(response.body());
                        populateMultiUserDb(response.body(),mkId);
                    }else{
                        MultiUserUtils.addMultiUser(response.body(),mkId);
                    }
                    restartApp();

                } else {
                    Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    clearWebView();
                    openWebLogin();
                    logInWaiter.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<SessionExtendedDTOResponse> call,  Throwable t) {
                Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                clearWebView();
                openWebLogin();
                logInWaiter.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Removes the stored multi-user whose UUID equals the response's user UUID. If more than one
     * matches, only the last one found is removed.
     */
    private void removeExistingMultiUser(SessionExtendedDTOResponse response) {
        List<MultiUserDb> multiUsers;
        Box<MultiUserDb> multiUserDbBox = MyApplication.get(this).getBoxStore().boxFor(MultiUserDb.class);
        multiUsers = multiUserDbBox.getAll();
        MultiUserDb multiUserDb = null ;
        for (MultiUserDb user : multiUsers) {
            if (user.getUserUUID().equals(response.getSession().getUser().getUuid())) {
                multiUserDb = user;
            }
        }
        if(multiUserDb!=null)
        multiUserDbBox.remove(multiUserDb);




    }

    /**
     * Compares UUIDs without regard to case, skips null records and UUIDs, and returns true at the
     * first match. Each null step in the response chain is checked before the UUID is read.
     */
    private boolean userAlreadyExists(SessionExtendedDTOResponse sessionExtendedDTOResponse) {
        String userUUID = "";
        if(sessionExtendedDTOResponse!=null && sessionExtendedDTOResponse.getSession()!=null
                && sessionExtendedDTOResponse.getSession().getUser()!=null && sessionExtendedDTOResponse.getSession().getUser().getUuid()!=null)
            userUUID = sessionExtendedDTOResponse.getSession().getUser().getUuid();

        Box<MultiUserDb> multiUserDbBox = MyApplication.get(this).getBoxStore().boxFor(MultiUserDb.class);
        List<MultiUserDb> multiUserDbs = multiUserDbBox.getAll();
        for (MultiUserDb multiUserDb : multiUserDbs) {
            if (multiUserDb != null && multiUserDb.getUserUUID() != null &&
                    multiUserDb.getUserUUID().equalsIgnoreCase(userUUID))
                return true;
        }
        return false;
    }


    /**
     * For each stored extended-session record, the multi-user whose UUID matches that record's
     * user is set active and every other one inactive, and each is saved. Example: users U1 and U2
     * with one session record for U2 leaves U2 active and U1 inactive. With several records, the
     * last record's pass decides the final flags. A new multi-user is added from the response only
     * when no UUID matched.
     */
    private void populateMultiUserDb(SessionExtendedDTOResponse response, String mkId) {
	    List<SessionExtendedDTODb> sessionExtendedDTODbs;
	    List<MultiUserDb> multiUsers;
	    boolean userAlreadyAdded = false;
        Box<SessionExtendedDTODb> sessionExtendedDTODbBox = MyApplication.get(this).getBoxStore().boxFor(SessionExtendedDTODb.class);
        Box<MultiUserDb> multiUserDbBox = MyApplication.get(this).getBoxStore().boxFor(MultiUserDb.class);


        sessionExtendedDTODbs = sessionExtendedDTODbBox.getAll();
        for (SessionExtendedDTODb sessionExtendedDTODb : sessionExtendedDTODbs) {
            multiUsers = multiUserDbBox.getAll();
            for (MultiUserDb multiUser : multiUsers) {
                if (multiUser.getUserUUID().equals(sessionExtendedDTODb.user.getTarget().getUuid())) {
                    multiUser.setActive(true);
                    multiUserDbBox.put(multiUser);
                    userAlreadyAdded = true;
                } else {
                    multiUser.setActive(false);
                    multiUserDbBox.put(multiUser);
                }
            }
        }

        if(!userAlreadyAdded) {
            MultiUserUtils.addMultiUser(response, mkId);
        }


    }


    /**
     * Both flags are set before the request, so a later page load cannot fire it again. mkId takes
     * priority. Example: mkId "" and kId "x" leads to fetchKidSession("x").
     */
    private void fetchSessions(String mkId, String kId) {

        kidsCaptured = true;
        if(fetchReqFired) {
            return;
        }else {

            if (mkId != null && !mkId.isEmpty()) {
                fetchReqFired = true;
                fetchMkSession(mkId);
            } else {
                fetchReqFired = true;
                fetchKidSession(kId);
            }

        }
    }

    /**
     * This is the first of two mkid calls. On success it replaces the stored extended session,
     * updates the active multi-user flags, then goes on to fetchMobileSession. On error or failure
     * the login page is reset as in the add-user path.
     */
    private void fetchMkSession(String mkId){

        belmeBexRestService.getMKSession(mkId).enqueue(new Callback<SessionExtendedDTOResponse>() {
            @Override
            public void onResponse(Call<SessionExtendedDTOResponse> call, Response<SessionExtendedDTOResponse> response) {
                if (response.code() == 200 &&
                        response.body() != null) {

                    LoginUtils.clearSessionExtendedDboResponseDb();
                    MyApplication.get(WebLogin.this).getBoxStore().boxFor(SessionExtendedDTOResponseDb.class).put(
                            MultiDealerConvertors.convertMkBasicSession(response.body()));

                    populateMultiUserDb(response.body(),mkId);

                    fetchMobileSession(mkId);

                } else {
                    Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    clearWebView();
                    openWebLogin();
                    logInWaiter.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<SessionExtendedDTOResponse> call,  Throwable t) {
                Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                clearWebView();
                openWebLogin();
                logInWaiter.setVisibility(View.GONE);

            }
        });


    }

    /**
     * LoginUtils fills the request object, and its JSON is logged for debugging. A serialization
     * error is only printed and does not stop the call. The mkid is sent to the service as an
     * "mkid=" string.
     */
    private void fetchMobileSession(final String mkId) {

         MKSessionFetchRequest mkSessionFetchRequest = new MKSessionFetchRequest();
                LoginUtils.getMkSessionFetchrequest(mkSessionFetchRequest);

        try {
            ObjectMapper mapper = new ObjectMapper();
            Log.i("Data is",mapper.writeValueAsString(mkSessionFetchRequest));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        multiDealerCustomServices.getMobileSession("mkid=" + mkId,mkSessionFetchRequest).enqueue(new Callback<MobileSession>() {
            @Override
            public void onResponse(Call<MobileSession> call, Response<MobileSession> response) {

                if(response.code() == 200) {
                    // On 200, the mkid cookie is set for the java.net stack and the stored mobile
                    // session is replaced. The preferred dealer associate is read, and the
                    // converted Session is placed on the application. It must be in place before
                    // Intercom registration and the analytics bundle, which read it.
                    setGlobalMkidCookie(mkId);
                    MobileSessionConvertor.clearMobileSessionDb();
                    MyApplication.getInstance().getBoxStore().boxFor(MobileSessionDb.class).put(MobileSessionConvertor.convertMobileSession(response.body()));

                    final DealerAssociateLiteMobileDb preferredDealerAssociate =
                            LoginUtils.getPreferredDealerAssociate();

                    session = MobileSessionToSessionConvertor.convertMkSessionToSession(preferredDealerAssociate);
                    MyApplication.get(WebLogin.this).setSession(session);

                    registerWithIntercom(session);
                    // The user list loads asynchronously and is not awaited before the next screen
                    // opens.
                    getDealerUserList();
                    if(LoginUtils.getForcePasswordreset()){
                        Intent intent = new Intent(WebLogin.this, ForcePasswordChange.class);
                        intent.putExtra("multiDealerUser", true);
                        startActivity(intent);
                    }
                    else {
                        openThreadView();
                    }


                    // The analytics bundle is built from application getters after setSession, so
                    // it reflects the session just set.
                    Bundle bundle = AnalyticsHelper.getInstance().createBundle(MyApplication.get(WebLogin.this).getDealerName(),
                            MyApplication.get(WebLogin.this).getAdvisorName(),
                            MyApplication.get(WebLogin.this).getadvisorEmail(),
                            MyApplication.get(WebLogin.this).getAdvisorUsername(),
                            MyApplication.get(WebLogin.this).getDealerID(),
                            MyApplication.get(WebLogin.this).getDealerAssociateID());
                    mFirebaseAnalytics.logEvent("auth_login_success",bundle);


                } else {
                    Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    clearWebView();
                    openWebLogin();
                    logInWaiter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MobileSession> call, Throwable t) {
                Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                clearWebView();
                openWebLogin();
                logInWaiter.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Below API 18 the old clearView call blanks the page. Newer versions load about:blank
     * instead.
     */
    private void clearWebView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Stored multi-dealer data, meaning the extended session and mobile session, is cleared first
     * so it does not mix with the single-session login that follows.
     */
    private void fetchKidSession(String kId) {
        LoginUtils.clearSessionExtendedDboResponseDb();
        MobileSessionConvertor.clearMobileSessionDb();
        belmeBexRestService.login(kId).enqueue(new Callback<Session>() {
			@Override
			public void onResponse(Call<Session> call, Response<Session> response) {
				if(response.code() == 200 &&
						response.body()!=null) {
					
					MyApplication.get(WebLogin.this).setSession(response.body());

					try {
					
						session = MyApplication.get(WebLogin.this).getSession();
						registerWithIntercom(session);
						getDealerUserList();
						// A null force-change flag is treated like false and goes straight to the
						// main screen.
						if(session.getDealerUser().getmForcePasswordChange()==null){
							openThreadView();
						}
						else {
							if (session.getDealerUser().getmForcePasswordChange()) {
								Intent intent = new Intent(WebLogin.this, ForcePasswordChange.class);
								startActivity(intent);
							} else {
								openThreadView();
							}
						}
						Bundle bundle = AnalyticsHelper.getInstance().createBundle(MyApplication.get(WebLogin.this).getDealerName(),
								MyApplication.get(WebLogin.this).getAdvisorName(),
								MyApplication.get(WebLogin.this).getadvisorEmail(),
								MyApplication.get(WebLogin.this).getAdvisorUsername(),
								MyApplication.get(WebLogin.this).getDealerID(),
								MyApplication.get(WebLogin.this).getDealerAssociateID());
						mFirebaseAnalytics.logEvent("auth_login_success",bundle);

					} catch (NoSessionFoundException e) {
						// When getSession throws, the exception is only logged and no screen is
						// opened.
						Timber.i(e);
					}
					
					
				} else {
                    // A non-200 response or missing body logs an auth_login_failed event with an
                    // empty bundle, then resets the page for a new attempt.
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("auth_login_failed",bundle);
					webView.clearView();
					openWebLogin();
					logInWaiter.setVisibility(View.GONE);
					Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<Session> call, Throwable t) {
                Timber.i(t);
                // On a network failure, checkInternet either shows the offline disclaimer or
                // reloads the login page.
                checkInternet();
				Toast.makeText(WebLogin.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				
			}
		});
    }

    /**
     * Opens the main navigation screen with first_launch set. This activity is not finished here.
     */
    private void openThreadView() {
		Intent intent = new Intent(WebLogin.this, NavBarActivity.class);
		intent.putExtra("first_launch", true);
		startActivity(intent);
    }

    /**
     * Registers the Intercom user by dealer user id, then sends name, email and dealer and role
     * attributes. Any exception, including a null in the nested session chain, is caught and
     * logged so login continues.
     */
    private void registerWithIntercom(Session session) {
    	String name;
		String  role;
		String loginId;
		String dealerUserId;
		String dealerId;
		String dealerName;
		String email;
    	try {

			name = session.getDealerUser().getDealerAssociate().getFname() + " " + session.getDealerUser().getDealerAssociate().getLname();
			role = session.getDealerUser().getDealerAssociate().getRole().getRoleName();
			loginId = session.getDealerUser().getUsername();
			dealerUserId = session.getDealerUser().getId();
			email = session.getDealerUser().getEmail();
			dealerName = session.getDealerUser().getDealer().getName();
			dealerId = session.getDealerUser().getDealer().getId();

			Registration mRegistration = Registration.create().withUserId(dealerUserId);
			Intercom.client().registerIdentifiedUser(mRegistration);


			UserAttributes userAttributes = new UserAttributes.Builder()
					.withName(name)
					.withEmail(email)
					.withCustomAttribute("Dealer Name", dealerName )
					.withCustomAttribute("Dealer Id",dealerId)
					.withCustomAttribute("Role", role)
					.withCustomAttribute("Environment", Utils.getKaarmaEnvironment())
					.withCustomAttribute("Login Id", loginId)
					.withCustomAttribute("App Identifier","com.connect.android.app")
					.build();
			Intercom.client().updateUser(userAttributes);

		} catch (Exception e){
			Timber.i(e);
		}
	}

	/**
	 * Stores the list on the application when a body is present. Errors and failures are ignored.
	 */
	private void getDealerUserList() {
		Call<ServiceAdvisorListResponse> call =
				belmeBexRestService.getUserList();

    	call.enqueue(new Callback<ServiceAdvisorListResponse>() {
			@Override
			public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
    			if(response.body()!=null){
                    MyApplication.get(WebLogin.this).setUserList(response.body());
				}
			}

			@Override
			public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {

			}
		});

	}

	/**
	 * Installs the injected java.net CookieManager as the process-wide default handler and adds an
	 * mkid cookie with the host as domain and "/" as path. Any exception is logged and not thrown.
	 */
	private void setGlobalMkidCookie(String mkid) {

		try {
			CookieHandler.setDefault(cookieManager);
			HttpCookie cookie = new HttpCookie("mkid", mkid);
			String host = new URI("https://app.example/").getHost();
			cookie.setDomain(host);
			cookie.setPath("/");
			cookieManager.getCookieStore().add(new URI(host), cookie);
		} catch (Exception e) {
			Timber.e(e);
		}

	}

	public void logCookies(String cookie,String Url){

    	// The debug message has the form "Date: <ISO date> URL:<url>  Cookie:<cookie>", and the
    	// call's result is ignored.
    	String date = DateUtils.getISODate(new Date());
    	date = "Date: "+date+ " URL:"+Url+"  Cookie:"+cookie;

    	Call<ResponseBody> call = multiDealerCustomServices.debugLog("kid=KID_PLACEHOLDER",date,"ANDROID_SESSION");
    	call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

			}
		});

	}

    /**
     * Adding a user drops offline pick-up/drop-off trips and walkaround inspections. Before
     * clearing, each trip with an event UUID and each walkaround with an inspection ID is logged
     * as a discard event. The app is then relaunched through its launcher intent.
     */
    private void restartApp() {
        List<PdoSharedDataDb> pdoSharedDataDbs;
        Box<PdoSharedDataDb> pdoSharedDataDbBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class);
        pdoSharedDataDbs = pdoSharedDataDbBox.getAll();
        for (PdoSharedDataDb pdo : pdoSharedDataDbs) {
            if (pdo != null && pdo.pickUpDropOffEventDb.getTarget() != null && pdo.pickUpDropOffEventDb.getTarget().getEventUUID() != null) {
                Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                bundle.putString("TRIP_UUID", pdo.pickUpDropOffEventDb.getTarget().getEventUUID());
                mFirebaseAnalytics.logEvent("trip_discard_on_user_add", bundle);
                DebugLogsFactory.prepareGrayLogDebugData(bundle, "trip_discard_on_user_add");
            }
        }
        PdoObjectBoxConverter.clearOfflinePdoDb();
        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        List<WalkaroundData> walkaroundData = walkaroundDataBox.getAll();
        for (WalkaroundData walkaround : walkaroundData) {
            if (walkaround.getActualInspectionID() != null && !walkaround.getActualInspectionID().isEmpty()) {
                Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                bundle.putString("inspection_uuid", walkaround.getActualInspectionID());
                mFirebaseAnalytics.logEvent("inspection_discard_on_user_add", bundle);
                DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_discard_on_user_add");
            }

        }
        MultiUserUtils.clearInspectionData();

        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());

        // CLEAR_TOP clears activities above the launcher activity in its task. NEW_TASK starts it
        // as a task root, and finish removes this screen.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
        finish();

    }
}
