/*
 * Builds the Settings screen and keeps the wifi-only upload switch in step with the server, shared
 * preferences and the local ObjectBox store. onCreateView inflates the layout, injects the
 * service, attaches the listeners, and only then sets the switches from stored values, so the
 * listeners are already live when those first setChecked calls run. When the user flips the
 * wifi-only switch, the new value goes to the server. Only a 200 reply whose body reports an
 * update commits it to preferences, the database and the upload queue; any other outcome puts the
 * switch back to defaultSwitchvalue. The debug-log switch writes straight to shared preferences
 * with no server call.
 */
package com.belmebex.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociatePreferenceLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.UpdateDealerUserPreference;
import com.belmebex.android.model.UpdateUserPreferenceResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.SpeedTest;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;

import io.objectbox.Box;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SettingsAndHelp extends Fragment {
	private Switch uploadWifiSwitch;
	private TableRow submitSupport,helpCenter,supportDivider,speedTestRow;
	private RelativeLayout settings_progressBar,noInternetBannerSettings;
	private View supportTopRow,supportBottomRow;
	/**
	 * Last wifi-only value that was confirmed, either read from preferences or accepted by the
	 * server; every failure path restores the switch to it.
	 */
	private boolean defaultSwitchvalue=false;
	private Button retrySettingsBtn;
	private Switch debugLogSwitch;
	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;
	@Inject
	Gson gson;
	Session session;
	/**
	 * Refreshed from getWifiPref each time handleUploads runs.
	 */
	private boolean wifiOnlyUploads=false;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((NavBarActivity) getActivity()).getSupportActionBar().setTitle("Settings");
		View view = inflater.inflate(R.layout.fragment_settings_and_help,container,false);
		// Injection must happen before any listener can fire, because the wifi switch listener
		// uses vehiclePickUpDropOffService.
		MyApplication.get(getActivity()).getAppComponent().inject(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		assignViews(view);
		assignClickListeners();
		checkWifiOnlyPref();
		// The debug listener is already attached at this point, so this call also fires it and
		// writes the current value back to "debug_logs_enabled".
		debugLogSwitch.setChecked(DebugLogsFactory.isDebugLogsEnabled());
		handleAffinitivVisibility();
		checkNetworkState();
		return view;
	}
	
	private void assignViews(View view) {
		uploadWifiSwitch=(Switch)view.findViewById(R.id.uploadWifiSwitch);
		submitSupport=(TableRow)view.findViewById(R.id.submitSupport);
		helpCenter=(TableRow)view.findViewById(R.id.helpCenter);
		settings_progressBar=(RelativeLayout)view.findViewById(R.id.settings_progressBar);
		supportTopRow=view.findViewById(R.id.supportTopRow);
		supportDivider=(TableRow)view.findViewById(R.id.supportDivider);
		supportBottomRow=view.findViewById(R.id.supportBottomRow);
		noInternetBannerSettings=(RelativeLayout)view.findViewById(R.id.noInternetBannerSettings);
		retrySettingsBtn=(Button)view.findViewById(R.id.retrySettingsBtn);
		debugLogSwitch=(Switch)view.findViewById(R.id.debugLogSwitch);
		speedTestRow=(TableRow)view.findViewById(R.id.speedTestRow);
	}


	private void assignClickListeners() {
		speedTestRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The speed test activity opens only when a network is available; otherwise the
				// user gets a short toast and stays on this screen.
				if(Utils.isNetworkAvailable(getActivity())) {
					Intent intent=new Intent(getActivity(), SpeedTest.class);
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(), R.string.noInternet, Toast.LENGTH_SHORT).show();
				}

			}
		});
		submitSupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((NavBarActivity)getActivity()).submitSupport();

			}
		});
		
		helpCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((NavBarActivity)getActivity()).openHelpCenter();
			}
		});
		
		// This listener has no isPressed guard, so programmatic setChecked calls also save the
		// value, stored as the strings "true" or "false".
		debugLogSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton paramCompoundButton,boolean checked) {
				if(checked){
					Utils.saveSharedPreference("debug_logs_enabled", "true",MyApplication.getInstance());
				}else{
					Utils.saveSharedPreference("debug_logs_enabled", "false",MyApplication.getInstance());
				}
			}
		});
		
		uploadWifiSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton paramCompoundButton, final boolean checked) {

				// only react to user-initiated changes, not programmatic setChecked calls
				if (paramCompoundButton.isPressed()) {
					final UpdateDealerUserPreference udup=new UpdateDealerUserPreference();
					try{
						// In multi-dealer mode the user uuid comes from the preferred dealer
						// associate; otherwise it comes from the application session. Either
						// lookup can throw NoSessionFoundException, which is caught below before
						// any request is sent.
						if(PickupDeliveryV3Utils.isMultyiDealerActive()){
							udup.setUserUuid(MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate()).getDealerUser().getDealerAssociate().getUuid());
						}else{
							udup.setUserUuid(MyApplication.get(getActivity()).getSession().getDealerUser().getDealerAssociate().getUuid());
						}
						udup.setPereference("video_walkaround.uploads.wifi_only");
						if(checked)
						{
							udup.setPreferenceValue("true");
						}
						else
						{
							udup.setPreferenceValue("false");
						}

						// The progress overlay stays visible until onResponse or onFailure hides
						// it.
						settings_progressBar.setVisibility(View.VISIBLE);
						vehiclePickUpDropOffService.updateUserPreference(udup).enqueue(new Callback<UpdateUserPreferenceResponse>() {
							@Override
							public void onResponse(Call<UpdateUserPreferenceResponse> paramCall,Response<UpdateUserPreferenceResponse> paramResponse) {
								settings_progressBar.setVisibility(View.GONE);

								// Only status 200 counts as success; any other code, including
								// other 2xx codes, reverts the switch.
								if(paramResponse.code()==200)
								{
									UpdateUserPreferenceResponse response=paramResponse.body();
									if(response.isUpdated())
									{
										// Records the newly confirmed value so later rollbacks
										// return to it and not to the old one.
										defaultSwitchvalue=checked;
										if(checked)
										{
											Utils.saveSharedPreference("wifi_only","true", MyApplication.getInstance());
										}
										else
										{
											Utils.saveSharedPreference("wifi_only", "false", MyApplication.getInstance());
										}

										// This runs after the preference is saved because
										// handleUploads reads "wifi_only" back through
										// getWifiPref.
										updateSession(udup.getPreferenceValue());

										//firebase analytics start
										Bundle bundle = AnalyticsHelper.getInstance().getBundle();
										Utils.setFirebaseBundle(bundle);
										mFirebaseAnalytics.logEvent("wifi_upload_status_change",bundle);

										DebugLogsFactory.prepareGrayLogDebugData(bundle, "wifi_upload_status_change");
										//firebase analytics over
									}
									else
									{
										// The revert is not a user press, so the isPressed guard
										// keeps it from sending another request.
										uploadWifiSwitch.setChecked(defaultSwitchvalue);
										Toast.makeText(MyApplication.getInstance(),R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
									}

								}
								else
								{
									uploadWifiSwitch.setChecked(defaultSwitchvalue);
									Toast.makeText(MyApplication.getInstance(),R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(Call<UpdateUserPreferenceResponse> paramCall,Throwable arg1) {
								// On a network failure the switch rolls back the same way as a
								// rejected reply, and the progress overlay is also hidden.
								uploadWifiSwitch.setChecked(defaultSwitchvalue);
								settings_progressBar.setVisibility(View.GONE);
								Toast.makeText(MyApplication.getInstance(),R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
								Timber.i(arg1);
							}
						});
					}catch(NoSessionFoundException e){
						// The exception is printed, no request is sent and the switch is restored.
						e.printStackTrace();
						uploadWifiSwitch.setChecked(defaultSwitchvalue);
						Toast.makeText(getActivity(),R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// Retry only rechecks connectivity and shows or hides the banner; it reloads nothing.
		retrySettingsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Utils.isNetworkAvailable(getActivity())){
					noInternetBannerSettings.setVisibility(View.GONE);
				}else{
					Toast.makeText(getActivity(), R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
					noInternetBannerSettings.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	/**
	 * Example: a stored "" or "TRUE" turns the switch on, and "" is also written back as "true".
	 * Any other value, such as "false", turns it off. Both branches set defaultSwitchvalue to
	 * match the switch.
	 */
	private void checkWifiOnlyPref() {
		// an unset preference defaults to wifi-only
		if(Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance()).equalsIgnoreCase("true")
				||Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance()).equalsIgnoreCase("")){
			Utils.saveSharedPreference("wifi_only", "true", MyApplication.getInstance());
			uploadWifiSwitch.setChecked(true);
			defaultSwitchvalue=true;
		}

		else{
			uploadWifiSwitch.setChecked(false);
			defaultSwitchvalue=false;
		}
	}

	/**
	 * Upload handling runs in both modes; the stored dealer-associate preference is updated only
	 * in multi-dealer mode.
	 */
	private void updateSession(String preferenceValue) {
		handleUploads();
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){

			Session session=MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
			Box<DealerAssociateLiteMobileDb> dalBox=MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
			Box<DealerAssociatePreferenceLiteMobileDb> dapBox=MyApplication.getInstance().getBoxStore().boxFor(DealerAssociatePreferenceLiteMobileDb.class);
			List<DealerAssociateLiteMobileDb> daList=dalBox.getAll();
			for(DealerAssociateLiteMobileDb da:daList){
				// Records are matched by session id, ignoring case. The break stops after the
				// first matching preference inside a record, but the outer loop still visits every
				// record, and only the changed preference row is put back.
				if(session.getId().equalsIgnoreCase(da.getSessionID())){
					for(DealerAssociatePreferenceLiteMobileDb dap:da.preferences){
						if(dap.getKeyName()!=null&&dap.getKeyName().equalsIgnoreCase("video_walkaround.uploads.wifi_only")){
							dap.setValue(preferenceValue);
							dapBox.put(dap);
							break;
						}
					}
				}
			}
		}

	}
	/**
	 * If there is no active connection, nothing happens. On Wi-Fi, queued uploads are processed.
	 * On any other connected network, uploads pause when wifi-only is on, and are processed when
	 * it is off.
	 */
	public void handleUploads(){
		wifiOnlyUploads = getWifiPref(); // Get pref
		ConnectivityManager connMgr = (ConnectivityManager) MyApplication.getInstance().getSystemService(Activity.CONNECTIVITY_SERVICE);
		boolean isWifi = false;
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		final boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		if (isConnected) {
			isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
			if(isWifi){
				WifiOnlyUploads wobj=new WifiOnlyUploads();
				wobj.processWifiOnlyUploads();
			}else{
				if(wifiOnlyUploads){
					WifiOnlyUploads wobj=new WifiOnlyUploads();
					wobj.pauseUploads();
				}else{
					WifiOnlyUploads wobj=new WifiOnlyUploads();
					wobj.processWifiOnlyUploads();
				}
			}
		}
	}
	/**
	 * Only a stored value equal to "true", ignoring case, gives true. An empty value gives false
	 * here, while checkWifiOnlyPref treats it as true and writes "true", so the two agree once
	 * onCreateView has run.
	 */
	public boolean getWifiPref()
	{
		boolean isWifiPref = false;
		if(Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance()).equalsIgnoreCase("true"))
		{
			isWifiPref = true;
		}
		else
		{
			isWifiPref = false;
		}
		return isWifiPref;
	}
	/**
	 * Hides the submit-support and help-center rows together with their surrounding top, divider
	 * and bottom rows.
	 */
	public void handleAffinitivVisibility(){
		if("com.connect.android.app".contains("com.connect.android.app")){
			supportTopRow.setVisibility(View.GONE);
			submitSupport.setVisibility(View.GONE);
			supportDivider.setVisibility(View.GONE);
			helpCenter.setVisibility(View.GONE);
			supportBottomRow.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the no-internet banner only when no network is available at the moment this runs; it
	 * is not updated when connectivity changes later.
	 */
	public void checkNetworkState(){
		if(Utils.isNetworkAvailable(getActivity())){
			noInternetBannerSettings.setVisibility(View.GONE);
		}else{
			noInternetBannerSettings.setVisibility(View.VISIBLE);
		}
	}
}
