/*
 * Shows a username and password form, sends the credentials through the REST login call, and on a
 * non-null session body stores it in MyApplication, registers the user with Intercom, starts a
 * background fetch of the dealer user list, and opens either ForcePasswordChange or
 * NavBarActivity. A username passed in the launching intent's "userName" extra is prefilled. While
 * a request is in flight the login button is hidden and the progress bar shown, and both Retrofit
 * callbacks restore them. Back sends the user to the home screen instead of finishing this
 * activity. Firebase events record each success or failure.
 */
package com.belmebex.android;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.activity.ForcePasswordChange;
import com.belmebex.android.dagger.component.DaggerLoginActivityComponent;
import com.belmebex.android.dagger.module.LoginActivityModule;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.Utils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoginActivity extends BaseBelmeBexActivity {
	ImageView logo;
	ImageView gear;
	ImageView user;
	EditText userName;
	EditText password;
	TextView errorMessage;
	Button loginButton;
	ProgressBar progressBar;
	/**
	 * Read back from MyApplication after a successful login rather than taken from the response
	 * directly; the redirect and the Intercom step use it.
	 */
	Session session;
	/**
	 * Null when the launching intent has no "userName" extra, in which case the field starts
	 * empty.
	 */
	String userNameAutofill;
	/**
	 * Copy of the submitted username, kept so the failure branch can attach it to the
	 * "auth_login_failed" event.
	 */
	String userNameAnalytics;
	@Inject
	BelmeBexRestService belmeBexRestService ;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Injection must finish before the login button can be used, since initLogin calls
		// belmeBexRestService.
		DaggerLoginActivityComponent.builder()
				.appComponent(MyApplication.get(this).getAppComponent())
				.loginActivityModule(new LoginActivityModule(this))
				.build().inject(this);

		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, which the check below relies on.
		userNameAutofill = intent.getStringExtra("userName");

		logo = (ImageView) findViewById(R.id.logo);
		gear = (ImageView) findViewById(R.id.gearwheel);
		user = (ImageView) findViewById(R.id.user2);
		userName = (EditText) findViewById(R.id.usernameView);
		password = (EditText) findViewById(R.id.pwdView);
		errorMessage = (TextView) findViewById(R.id.errorMessageView);
		loginButton = (Button) findViewById(R.id.loginButton);
		progressBar = (ProgressBar)findViewById(R.id.loginProgressBar);

		errorMessage.setVisibility(View.INVISIBLE);

		if(userNameAutofill != null){
			userName.setText(userNameAutofill);
			// With the username already filled, focus goes straight to the password field.
			password.requestFocus();
		}

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// When offline no request is made and only the noInternet message is shown; the
				// progress bar and button stay as they are.
				if(Utils.isNetworkAvailable(LoginActivity.this)) {
					initLogin(userName.getText().toString(), password.getText().toString());
				}
				else{
					errorMessage.setText(R.string.noInternet);
					errorMessage.setVisibility(View.VISIBLE);
				}
			}
		});

		((StateListDrawable) loginButton.getBackground()).setColorFilter(ContextCompat.getColor(this,R.color.green),
				PorterDuff.Mode.ADD);
	}

	/**
	 * True only for TAB or ENTER key codes; returns a boxed Boolean.
	 */
	public Boolean isSpecialKey(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_TAB || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}

	public TextView getErrorView() {
		return errorMessage;
	}

	@Override
	public void onBackPressed() {
		// Launching the HOME category intent puts the launcher in front while this activity stays
		// unfinished in its task, because super.onBackPressed is never called.
		Intent homeScreen = new Intent(Intent.ACTION_MAIN);
		homeScreen.addCategory(Intent.CATEGORY_HOME);
		homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeScreen);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key release is routed to onBackPressed and consumed by returning true; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Switches the UI to its busy state, then runs the login call asynchronously; the callbacks
	 * below run the rest of the flow and undo the busy state.
	 */
	private void initLogin(String userName,String pass){
		userNameAnalytics = userName;
		errorMessage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loginButton.setVisibility(View.GONE);
			belmeBexRestService.login(userName, pass).enqueue(new Callback<Session>() {
				@Override
				public void onResponse(Call<Session> call, Response<Session> response) {
					// Retrofit gives a null body for non-2xx responses, so an HTTP error lands in
					// the else branch, not in onFailure.
					if(response.body() != null) {
						MyApplication.get(LoginActivity.this).setSession(response.body());
						try {
							// getSession declares NoSessionFoundException; if it is thrown,
							// registration, redirect and the success event are all skipped, the
							// error is only logged, and the button still reappears below.
							session = MyApplication.get(LoginActivity.this).getSession();
							registerWithIntercom(session);
							// The user list request runs in the background; navigation below does
							// not wait for it.
							getDealerUserList();
							// Null or false opens NavBarActivity and true opens
							// ForcePasswordChange; null is tested first so the Boolean comparison
							// never unboxes a null.
							if(session.getDealerUser().getmForcePasswordChange() == null){
								openThreadView();
							}
							else if(session.getDealerUser().getmForcePasswordChange() == true){
								Intent intent = new Intent(LoginActivity.this, ForcePasswordChange.class);
								startActivity(intent);
							}
							else{
								openThreadView();
							}
							// Built after setSession so the MyApplication getters can see the new
							// session's dealer and advisor data.
							Bundle bundle = AnalyticsHelper.getInstance().createBundle(
									MyApplication.get(LoginActivity.this).getDealerName(),
									MyApplication.get(LoginActivity.this).getAdvisorName(),
									MyApplication.get(LoginActivity.this).getadvisorEmail(),
									MyApplication.get(LoginActivity.this).getAdvisorUsername(),
									MyApplication.get(LoginActivity.this).getDealerID(),
									MyApplication.get(LoginActivity.this).getDealerAssociateID());
							mFirebaseAnalytics.logEvent("auth_login_success", bundle);
						}catch (NoSessionFoundException nsfe){
							Timber.e(nsfe);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("username", userNameAnalytics);
						mFirebaseAnalytics.logEvent("auth_login_failed", bundle);
						errorMessage.setText(R.string.login_error_unexpected);
						errorMessage.setVisibility(View.VISIBLE);
					}
					// Runs for both branches, including after a caught NoSessionFoundException.
					progressBar.setVisibility(View.GONE);
					loginButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(Call<Session> call, Throwable t) {
					// Network or conversion errors end here: the message is shown and the button
					// restored, with no analytics event logged.
					Timber.e(t);
					errorMessage.setText(R.string.login_error_unexpected);
					errorMessage.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					loginButton.setVisibility(View.VISIBLE);
				}
			});
	}

	/**
	 * Stores the list in MyApplication only when the body is non-null; a failed or empty response
	 * stores nothing and is not reported.
	 */
	private void getDealerUserList(){
		belmeBexRestService.getUserList().enqueue(new Callback<ServiceAdvisorListResponse>() {
			@Override
			public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
				if(response.body() != null) {
					MyApplication.get(LoginActivity.this).setUserList(response.body());
				}
			}

			@Override
			public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
			}
		});
	}

	/**
	 * Starts NavBarActivity without finishing this activity.
	 */
	private void openThreadView(){
		Intent intent = new Intent(this, NavBarActivity.class);
		startActivity(intent);
	}
	/**
	 * Identifies the user to Intercom by dealer user id, then sends name, email and custom
	 * attributes. Any exception, such as a NullPointerException from a null link in the getter
	 * chains, is logged at info level and swallowed so login continues.
	 */
	private void registerWithIntercom(Session session){
		try
		{
            /*Build Name to be logged to intercom*/
			String name = session.getDealerUser().getDealerAssociate().getFname() + " " + session.getDealerUser().getDealerAssociate().getLname();

            /*Role Name to be logged to intercom*/
			String role = session.getDealerUser().getDealerAssociate().getRole().getRoleName();

            /*Login Name to be logged to intercom*/
			String userName = session.getDealerUser().getUsername();

            /*Customer ID to be logged to intercom*/
			String customerId = session.getDealerUser().getId();

            /*Dealer user email to be logged to intercom*/
			String email = session.getDealerUser().getEmail();

            /*Dealer name to be logged to intercom*/
			String dealeName = session.getDealerUser().getDealer().getName();

            /*Dealer Id to be used to associate with particular dealer*/
			String dealerId = session.getDealerUser().getDealer().getId();

			// The user is registered before the attributes are sent so updateUser applies to this
			// identified user.
			Registration registration = Registration.create().withUserId(customerId);
			Intercom.client().registerIdentifiedUser(registration);


			UserAttributes userAttributes = new UserAttributes.Builder()
					.withName(name)
					.withEmail(email)
					.withCustomAttribute("Dealer Name", dealeName)
					.withCustomAttribute("Dealer Id", dealerId)
					.withCustomAttribute("Role", role)
					.withCustomAttribute("Environment", Utils.getKaarmaEnvironment())
					.withCustomAttribute("Login Id", userName)
					.withCustomAttribute("App Identifier", "com.connect.android.app")
					.build();

			Intercom.client().updateUser(userAttributes);
		}
		catch (Exception e){
			Timber.i(e);
		}
	}

}
