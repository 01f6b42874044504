/*
 * Starts a walkaround for a chosen dealer and keeps pending inspections tidy. When the view is
 * created, the code injects the inspection service, builds an S3 transfer helper, prunes and
 * counts the stored inspections, asks for permissions, loads the dealers the user may work for and
 * runs the offline syncers. Each start button goes through showDealerList, then dealerSelected,
 * then an optional certified-device dialog, and ends in an activity that receives the mileage, the
 * hang tag and selectedDealerUUID as extras. These values are shared fields, and onResume clears
 * the mileage and hang tag again.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.RequestWalkAround;
import com.belmebex.android.offlineProcessors.OfflineSignatureSyncer;
import com.belmebex.android.pickupDropoff.PdoOfflineDataSyncer;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.SpeedTest;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;

import io.objectbox.Box;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Fragment that starts a vehicle walkaround. The user picks a dealer, may enter mileage and hang
 * tag, then scans the VIN, skips the VIN scan or skips the customer scan. It also shows the
 * pending-inspection count and triggers offline syncing.
 * VehicleInspection, the classic home, extends it with its own layout, no dealer choice, the classic
 * twins of the screens started here and the classic post-processing endpoints.
 */
public class VehicleInspectionV3 extends Fragment implements View.OnClickListener {
	/**
	 * Dealer-associate records with walkaround access, loaded once in onCreateView; showDealerList
	 * uses the single entry directly when there is exactly one, otherwise it lists them by dealer
	 * name in this order.
	 */
	private List<DealerAssociateLiteMobileDb> dAList;
	private Button scanVinBtn, skipVinBtn, skipCustomer, pendingInspectionBtn;
	private EditText mileage;
	private EditText hangTag;
	private RelativeLayout speedTestBtn;
	private TextView pInspectionCount;
	/**
	 * Snapshots of the text fields taken just before a screen starts; they stay "" when a field is
	 * blank and are reset to "" in onResume.
	 */
	private String mileageValue = "";
	private String hangTagValue = "";
	private String title;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Filled by the app component in onCreateView, so it is null before that; only the two
	 * post-processing calls use it.
	 */
	@Inject
	protected VehicleInspectionService vehicleInspectionService;
	/**
	 * Looks up upload transfers by observer id so deleteCompletedInspections can tell which files
	 * have finished uploading.
	 */
	private TransferUtility transferUtility;
	/**
	 * itemCount holds the upload entry count of the inspection being checked; pendingCount holds
	 * the last result of getPendingCount.
	 */
	private int itemCount, pendingCount;
	/**
	 * Running count of completed uploads for one inspection; deleteCompletedInspections sets it
	 * back to 0 after each inspection.
	 */
	private int counter = 0;
	/**
	 * Request code handed to requestPermissions.
	 */
	private int PERMISSION_ALL = 1;
	/**
	 * All four must be granted before the skip-VIN or skip-customer screens start.
	 */
	private String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
	private TransferObserver observer;
	/**
	 * Read again from Utils before every start action; false means the certified-device dialog
	 * appears first.
	 */
	private boolean showCertifiedDeviceMsg = false;
	private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
	/**
	 * Stays "" until a dealer is chosen, so the pending-inspections screen can receive an empty
	 * dealer UUID.
	 */
	private String selectedDealerUUID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState){
		// Requires arguments that carry a "title" and a host activity that is a NavBarActivity
		// with a support action bar.
		title=getArguments().getString("title");
		((NavBarActivity)getActivity()).getSupportActionBar().setTitle(title);
		View v=inflater.inflate(getLayoutId(),vg,false);
		// Injection has to happen before anything reads vehicleInspectionService.
		MyApplication.get(getActivity()).getAppComponent().inject(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		// Hides any keyboard that is still open from the previous screen.
		View view = this.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		speedTestBtn= (RelativeLayout) v.findViewById(R.id.speedTestBtn);
		scanVinBtn= (Button) v.findViewById(R.id.scanVinBtn);
		mileage= (EditText) v.findViewById(R.id.mileage);
		hangTag= (EditText) v.findViewById(R.id.hangTag);
		skipVinBtn= (Button) v.findViewById(R.id.skipVinBtn);
		skipCustomer= (Button) v.findViewById(R.id.skipCustBtn);
		pendingInspectionBtn= (Button)v.findViewById(R.id.pendingInspectionsBtn);
		pInspectionCount = (TextView) v.findViewById(R.id.pInspectionCount);
		// The transfer helper is built before getPendingCount, because deleteCompletedInspections
		// reads transfer states through it.
		AmazonS3Client s3Client = new AmazonS3Client(MyApplication.get(getActivity()).getCredentialsProvider());
		transferUtility = new TransferUtility(s3Client, getActivity());
		// Needs pInspectionCount bound above, since getPendingCount sets the badge's text and
		// visibility.
		pendingCount = getPendingCount();
		scanVinBtn.setOnClickListener(this);
		skipVinBtn.setOnClickListener(this);
		skipCustomer.setOnClickListener(this);
		pendingInspectionBtn.setOnClickListener(this);
		speedTestBtn.setOnClickListener(this);
		checkPermission();
		dAList = PickupDeliveryV3Utils.getVideoWalkAroundAccessDAList();
		// Sync failures are only logged, so the view is still returned.
		try {
			managePendingInspectionsAndLinking();
		} catch (Exception e){
			Timber.i(e);
		}
		return v;
	}

	/**
	 * Subclasses override this to inflate their own layout; that layout must contain the same view
	 * ids.
	 */
	protected int getLayoutId() {
		return R.layout.fragment_vehicle_inspection_v3;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounts on return so inspections uploaded in the meantime drop off the badge, and
		// clears the inputs so old values don't carry into a new walkaround.
		pendingCount = getPendingCount();
		mileage.getText().clear();
		hangTag.getText().clear();
		mileageValue = "";
		hangTagValue = "";
		try {
			// Re-attaches the app's upload listeners; a failure here is logged and ignored.
			MyApplication.get(getActivity()).getAwsUploadListener().setTransferListeners();
		} catch (Exception e){
			Timber.i(e);
		}
	}

	/**
	 * Only non-blank text replaces a stored value, and the text is stored untrimmed. For example,
	 * " 12000 " is kept as " 12000 ", while "   " leaves the previous value in place.
	 */
	private void grabMileageHangTag(){
		if(mileage.getText()!=null && !mileage.getText().toString().trim().isEmpty())
			mileageValue=mileage.getText().toString();
		if(hangTag.getText()!=null && !hangTag.getText().toString().trim().isEmpty())
			hangTagValue=hangTag.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// The three start buttons pass through dealer selection with codes 21, 22 and 23; the
		// pending-inspections and speed-test buttons don't.
		switch (v.getId()){
			case R.id.scanVinBtn:
				showDealerList(21);
				break;
			case R.id.skipVinBtn:
				showDealerList(22);
				break;
			case R.id.skipCustBtn:
				showDealerList(23);
				break;
			case R.id.pendingInspectionsBtn:
				grabMileageHangTag();
				Intent intent = new Intent(getActivity(), PastInspectionsV3.class);
				// Only the dealer UUID is sent, and it is "" if no dealer has been chosen yet.
				intent.putExtra("dealerUUID", selectedDealerUUID);
				startActivity(intent);
				break;
			case R.id.speedTestBtn:
				// The speed test opens only when a network is available; otherwise a toast is
				// shown.
				if(Utils.isNetworkAvailable(getActivity())) {
					Intent intent1 = new Intent(getActivity(), SpeedTest.class);
					startActivity(intent1);
				}
				else
					Toast.makeText(getActivity(), R.string.noInternet, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	/**
	 * The button string decides what happens after Proceed. Both Proceed and Cancel call
	 * setCertifiedDeviceMsgStatus, so cancelling records the message status too.
	 */
	private void showDialog(final String button){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.myDialog));
		builder.setMessage(getActivity().getResources().getString(R.string.certifiedDevice));
		builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Utils.setCertifiedDeviceMsgStatus(getActivity());
				if(button.equalsIgnoreCase("skipVIN")){
					skipVinScan();
				} else if(button.equalsIgnoreCase("scanVIN")){
					if("com.connect.android.app".contains("com.connect.android.app")) {
						Intent intent = new Intent(getActivity(), VinScanNativeV3.class);
						intent.putExtra("mileage", mileageValue);
						intent.putExtra("hangTag", hangTagValue);
						intent.putExtra("dealerUUID", selectedDealerUUID);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), VinScanHereV3.class);
						intent.putExtra("mileage", mileageValue);
						intent.putExtra("hangTag", hangTagValue);
						intent.putExtra("dealerUUID", selectedDealerUUID);
						startActivity(intent);
					}
				} else if(button.equalsIgnoreCase("skipCust")){
					skipCustomerScan();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Utils.setCertifiedDeviceMsgStatus(getActivity());
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		// The window is only available after create(), so the background is set between create and
		// show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// A touch outside doesn't close the dialog, so the user has to answer with a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Checks permissions again because the user may have denied them earlier. When they are
	 * missing, the user is asked again and has to tap the button again after granting, since
	 * nothing resumes on its own.
	 */
	private void skipVinScan(){
		if (!hasPermissions(getActivity(), PERMISSIONS)) {
			Toast.makeText(getActivity(), "You need to allow permissions", Toast.LENGTH_LONG).show();
			checkPermission();
		} else {
			Intent i = new Intent(getActivity(),VehicleCustomerSearchV3.class);
			// Both flags tell the customer search screen that this is the skip flow without a VIN
			// search.
			i.putExtra("skipFlow",true);
			i.putExtra("skipVinSearch",true);
			i.putExtra("mileage",mileageValue);
			i.putExtra("hangTag",hangTagValue);
			i.putExtra("dealerUUID", selectedDealerUUID);
			startActivity(i);
		}
	}

	/**
	 * Skip the Customer Scan Tab and Proceed to take photos
	 */
	private void skipCustomerScan(){
		if (!hasPermissions(getActivity(), PERMISSIONS)) {
			Toast.makeText(getActivity(), "You need to allow permissions", Toast.LENGTH_LONG).show();
			checkPermission();
		} else {

			// Applies the same non-blank rule as grabMileageHangTag, so an empty field doesn't
			// overwrite a value already captured.
			if(mileage.getText()!=null && !mileage.getText().toString().trim().isEmpty())
				mileageValue=mileage.getText().toString();
			if(hangTag.getText()!=null && !hangTag.getText().toString().trim().isEmpty())
				hangTagValue=hangTag.getText().toString();

			Intent i = new Intent(getActivity(), CameraActivityV3.class);
			i.putExtra("skipCustomer", true);
			i.putExtra("mileage", mileageValue);
			i.putExtra("hangTag", hangTagValue);
			i.putExtra("dealerUUID", selectedDealerUUID);
			startActivity(i);
		}
	}

	/**
	 * Below API 23 permissions are granted at install, so the method returns true there. It also
	 * returns true for a null context, a null array or an empty array, and false at the first
	 * permission not granted.
	 */
	private static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The grant result is delivered to the host activity's callback; this fragment reacts only
	 * when a button is tapped again.
	 */
	private void checkPermission(){
		if (!hasPermissions(getActivity(), PERMISSIONS)) {
			ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
		}
	}

	/**
	 * Set Pending Inspections Count
	 * @return number of pending inspections
	 */
	private int getPendingCount(){
		// Completed inspections are pruned only when a non-empty session is stored; then
		// WalkaroundProcessor syncs what remains and the badge shows the count that is left. For
		// example, with 3 stored and 1 fully uploaded that has an inspection id, the badge shows 2
		// if the sync removes none.
		Box<WalkaroundData> walkaroundDataBox = MyApplication.get(getActivity()).getBoxStore().boxFor(WalkaroundData.class);
		if(walkaroundDataBox.getAll().size()!=0){
			if(Utils.getSharedPreferenceValue("sessionJSON", MyApplication.getInstance())!=null && !Utils.getSharedPreferenceValue("sessionJSON", getActivity()).isEmpty()){
				deleteCompletedInspections(walkaroundDataBox);
			}
			WalkaroundProcessor restClient = new WalkaroundProcessor();
			restClient.syncOfflineInspections(walkaroundDataBox);
			pInspectionCount.setVisibility(View.GONE);
			// The text is set while the badge is hidden, and the badge is shown only for a
			// non-zero count.
			pInspectionCount.setText(String.valueOf(walkaroundDataBox.getAll().size()));
			if(walkaroundDataBox.getAll().size()!=0){
				pInspectionCount.setVisibility(View.VISIBLE);
			} else pInspectionCount.setVisibility(View.GONE);
		} else{
			pInspectionCount.setVisibility(View.GONE);
		}
		// The returned count is read after pruning and syncing, so it matches the badge.
		return walkaroundDataBox.getAll().size();
	}

	/**
	 * An inspection counts as done when every one of its upload entries reports COMPLETED and it
	 * has an inspection id. With 4 entries and 3 completed, counter is 3 and not 4, so it is kept.
	 * With 0 entries, counter 0 equals itemCount 0, so it is removed if it has an id.
	 */
	private void deleteCompletedInspections(Box<WalkaroundData> walkaroundDataBox){
		for (WalkaroundData walkaroundData : walkaroundDataBox.getAll()) {
			itemCount = walkaroundData.uuidToAwsID.size();
			for (UuidToAwsIdDb uuidToAwsIdDb : walkaroundData.uuidToAwsID) {
				try {
					// A lookup or state read that throws is logged and not counted as completed,
					// which keeps that inspection stored.
					observer = transferUtility.getTransferById(uuidToAwsIdDb.getObserverID());

					if(TransferState.COMPLETED.equals(observer.getState()))
						counter+=1;
				} catch (Exception e) {
					Timber.i(e);
				}
			}
			if(counter==itemCount && walkaroundData.getActualInspectionID()!=null){
				Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.get(getActivity()).getBoxStore().boxFor(LocalFileUrlDb.class);
				Box<UuidToAwsIdDb> uuidToAwsIdDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(UuidToAwsIdDb.class);
				Box<HotspotAwsMetaDataDb> awsMetaDataDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(HotspotAwsMetaDataDb.class);
				Box<VisualHotspotDb> attachmentMapDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(VisualHotspotDb.class);
				Box<VehicleDb> firebaseVehicleData= MyApplication.getInstance().getBoxStore().boxFor(VehicleDb.class);
				// The post-processing request goes out only for these two types, matched without
				// regard to case; other types are deleted without a request.
				if(walkaroundData.getVisualHotspotMetaDataDb().getTarget().getInspectionType().equalsIgnoreCase("Customer Vehicle"))
					processImageVideoOverlap(walkaroundData.getActualInspectionID(), walkaroundData.getDealerUUID());
				else if(walkaroundData.getVisualHotspotMetaDataDb().getTarget().getInspectionType().equalsIgnoreCase("Loaner Vehicle"))
					processImageVideoLoanerOverlap(walkaroundData.getActualInspectionID(), walkaroundData.getDealerUUID());
				// Files on disk are deleted first, while their paths can still be read from the
				// related rows.
				for (LocalFileUrlDb localFileUrlDb : walkaroundData.localFileURl) {
					deleteInspectionData(localFileUrlDb.getLocalFileUrl());
				}
				localFileUrlDbBox.remove(walkaroundData.localFileURl);
				uuidToAwsIdDbBox.remove(walkaroundData.uuidToAwsID);
				attachmentMapDbBox.remove(walkaroundData.attachmentMap);
				awsMetaDataDbBox.remove(walkaroundData.awsMetaData);
				if(walkaroundData.vehicleDb.getTarget()!=null)
					firebaseVehicleData.remove(walkaroundData.vehicleDb.getTarget());
				Box<VisualHotspotMetaDataDb> metaDataDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(VisualHotspotMetaDataDb.class);
				metaDataDbBox.remove(walkaroundData.getVisualHotspotMetaDataDb().getTarget());
				// The parent row is removed last, after its related rows, its vehicle and its
				// metadata.
				walkaroundDataBox.remove(walkaroundData);
			}
			// Resets the counter so the next inspection's completed uploads are counted from zero.
			counter=0;
		}
	}

	/**
	 * A path that no longer exists is skipped.
	 */
	private void deleteInspectionData(String path){
		File file = new File(path);
		if(file.exists())
			file.delete();
	}

	/**
	 * Runs only when a network is connected. After an online login, the pending count, signature
	 * sync, PDO sync and uploads each run in their own try block, so one failure doesn't stop the
	 * rest; after an offline login the session is reloaded instead.
	 */
	private void managePendingInspectionsAndLinking(){
		boolean storePref = getWifiPref();
		ConnectivityManager connectivityManager =(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = networkInfo != null && networkInfo.isConnected();
		if (isConnected){
			if(Utils.getSharedPreferenceValue("offlineLogin",MyApplication.getInstance()).equalsIgnoreCase("false")){
				try{
					WalkaroundProcessor restClient = new WalkaroundProcessor();
					restClient.getPendingCount();
				}catch (Exception e) {
					Timber.i(e);
				}
				try {
					OfflineSignatureSyncer signatureSyncer = new OfflineSignatureSyncer();
					signatureSyncer.syncSignature();
				}catch (Exception e) {
					Timber.i(e);
				}
				try {
					PdoOfflineDataSyncer pdoOfflineDataSyncer = new PdoOfflineDataSyncer();
					pdoOfflineDataSyncer.syncOfflinePdoData();
				}catch (Exception e) {
					Timber.i(e);
				}
				// networkInfo can't be null here, because isConnected already required it.
				boolean isWiFi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
				// On Wi-Fi, uploads always run. On any other network they pause when the
				// "wifi_only" preference is true, and run otherwise.
				if(isWiFi){
					try{
						WifiOnlyUploads wifiOnlyUploads = new WifiOnlyUploads();
						wifiOnlyUploads.processWifiOnlyUploads();
					}catch (Exception e){
						Timber.i(e);
					}
				} else {
					try{
						if(storePref) {
							WifiOnlyUploads wifiOnlyUploads = new WifiOnlyUploads();
							wifiOnlyUploads.pauseUploads();
						} else {
							WifiOnlyUploads wifiOnlyUploads = new WifiOnlyUploads();
							wifiOnlyUploads.processWifiOnlyUploads();
						}
					}catch (Exception e){
						Timber.i(e);
					}
				}
			} else {
				MyApplication.getInstance().reloadSessionData();
			}
		}
	}

	/**
	 * delete other advisor's Inspection data from db and folder
	 */
	private void deleteInspectonOtherAdvisor() {
		boolean isAssociatePresent = false;
		Box<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDbBox = MyApplication.get(getActivity()).getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
		List<DealerAssociateLiteMobileDb> dealerAssociateLiteMobiles = dealerAssociateLiteMobileDbBox.getAll() ;
		for (DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb:dealerAssociateLiteMobiles){
			if (dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(Utils.getAssociateID(getActivity()))){
				isAssociatePresent = true;
				break;
			}
		}
		if (!isAssociatePresent){
			Box<WalkaroundData> walkaroundDataBox = MyApplication.get(getActivity()).getBoxStore().boxFor(WalkaroundData.class);
			Box<VisualHotspotMetaDataDb> visualHotspotMetaDataDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(VisualHotspotMetaDataDb.class);
			Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.get(getActivity()).getBoxStore().boxFor(LocalFileUrlDb.class);
			Box<UuidToAwsIdDb> uuidToAwsIdDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(UuidToAwsIdDb.class);
			Box<HotspotAwsMetaDataDb> awsMetaDataDbBox= MyApplication.get(getActivity()).getBoxStore().boxFor(HotspotAwsMetaDataDb.class);
			Box<VisualHotspotDb> attachmentMapBox= MyApplication.get(getActivity()).getBoxStore().boxFor(VisualHotspotDb.class);
			Box<PdoSyncDb> pdoSyncDbBox = MyApplication.get(getActivity()).getBoxStore().boxFor(PdoSyncDb.class);
			walkaroundDataBox.removeAll();
			localFileUrlDbBox.removeAll();
			uuidToAwsIdDbBox.removeAll();
			attachmentMapBox.removeAll();
			awsMetaDataDbBox.removeAll();
			visualHotspotMetaDataDbBox.removeAll();
			walkaroundDataBox.removeAll();
			pdoSyncDbBox.removeAll();
			// Deletes the whole inspection folder under external storage, including subfolders.
			deleteInspections(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "mK Inspection"));
		}
	}

	/**
	 * Works depth-first, because a directory can only be deleted once it is empty. listFiles
	 * returns null on an I/O error, and the resulting exception is logged rather than thrown.
	 */
	private void deleteInspections(File file){
		try {
			if (file.isDirectory()) {
				for (File file1 : file.listFiles()) {
					deleteInspections(file1);
				}
			}
			file.delete();
		} catch (Exception e){
			Timber.i(e);
		}
	}

	// 21: scan VIN, 22: skip VIN scan, 23: skip customer scan
	protected void dealerSelected(int buttonType) {
		switch (buttonType){
			case 21:
				grabMileageHangTag();
				showCertifiedDeviceMsg = Utils.getCertifiedDeviceMsgStatus(getActivity());
				if(!showCertifiedDeviceMsg){
					showDialog("scanVIN");
				} else {
					if ("com.connect.android.app".contains("com.connect.android.app")) {
						Intent intent1 = new Intent(getActivity(), VinScanNativeV3.class);
						intent1.putExtra("mileage", mileageValue);
						intent1.putExtra("hangTag", hangTagValue);
						intent1.putExtra("dealerUUID", selectedDealerUUID);
						startActivity(intent1);
					} else {
						Intent intent = new Intent(getActivity(), VinScanHereV3.class);
						intent.putExtra("mileage", mileageValue);
						intent.putExtra("hangTag", hangTagValue);
						intent.putExtra("dealerUUID", selectedDealerUUID);
						startActivity(intent);
					}
				}
				break;
			case 22:
				grabMileageHangTag();
				showCertifiedDeviceMsg = Utils.getCertifiedDeviceMsgStatus(getActivity());
				if(!showCertifiedDeviceMsg){
					showDialog("skipVIN");
				} else{
					skipVinScan();
				}
				break;
			case 23:
				grabMileageHangTag();
				showCertifiedDeviceMsg = Utils.getCertifiedDeviceMsgStatus(getActivity());
				if(!showCertifiedDeviceMsg){
					showDialog("skipCust");
				} else{
					skipCustomerScan();
				}
				break;
		}
	}

	/**
	 * With exactly one dealer, the dialog is skipped. When the list yields no names, a toast
	 * reports that there is no walkaround access.
	 */
	protected void showDealerList(final int buttonType) {
		if(dAList!= null && dAList.size() == 1){
			selectedDealerUUID = dAList.get(0).dealer.getTarget().getUuid();
			dealerSelected(buttonType);
		} else {
			// Names are added in dAList order, so a list position maps straight back to its
			// associate.
			List<String> arrayList = new ArrayList<>();
			for (DealerAssociateLiteMobileDb d : dAList) {
				arrayList.add(d.dealer.getTarget().getName());
			}
			if(arrayList.size()==0){
				Toast.makeText(getActivity(), R.string.walkAround_noAccess, Toast.LENGTH_SHORT).show();
				return;
			}
			CharSequence[] cs = arrayList.toArray(new CharSequence[arrayList.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Select Dealership");
			builder.setItems(cs, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's index, which is the same index in dAList.
					selectedDealerUUID = dAList.get(which).dealer.getTarget().getUuid();
					dealerSelected(buttonType);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			// The dialog can't be dismissed by back or by an outside touch, only by choosing a
			// dealer or pressing Cancel.
			builder.setCancelable(false);
			builder.show();

		}
	}

	/**
	 * Logs an analytics and debug event, then asks the server to post-process a customer-vehicle
	 * inspection. The request carries the department UUIDs of the associate found for the given
	 * dealer. The call runs asynchronously; failures are only logged.
	 */
	protected void processImageVideoOverlap(String inspectionUUID, final String dealerUUID) {
		Bundle bundle = AnalyticsHelper.getInstance().getBundle();
		bundle.putString("inspection_uuid", inspectionUUID);
		mFirebaseAnalytics.logEvent("inspection_post_processing", bundle);
		DebugLogsFactory.prepareGrayLogDebugData(bundle,"inspection_post_processing");
		DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
		RequestWalkAround requestWalkAround = new RequestWalkAround();
		requestWalkAround.setFilterDepartmentUUID(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
		Call<ResponseBody> call = vehicleInspectionService.processImageVideoOverlapV3(inspectionUUID, requestWalkAround);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try{
					response.isSuccessful();
				} catch (Exception e){
					Timber.e(e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Timber.e(t);
			}
		});
	}


	/**
	 * Same sequence as processImageVideoOverlap, but it calls the loaner-vehicle endpoint.
	 */
	protected void processImageVideoLoanerOverlap(String inspectionUUID, final String dealerUUID) {
		Bundle bundle = AnalyticsHelper.getInstance().getBundle();
		bundle.putString("inspection_uuid", inspectionUUID);
		mFirebaseAnalytics.logEvent("inspection_post_processing", bundle);
		DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_post_processing");
		DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
		RequestWalkAround requestWalkAround = new RequestWalkAround();
		requestWalkAround.setFilterDepartmentUUID(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
		Call<ResponseBody> call = vehicleInspectionService.processImageVideoLoanerOverlapV3(inspectionUUID, requestWalkAround);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try{
					response.isSuccessful();
				} catch (Exception e){
					Timber.e(e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Timber.e(t);
			}
		});
	}

	/**
	 * Returns true only when the stored "wifi_only" value equals "true", ignoring case; any other
	 * value gives false.
	 */
	private boolean getWifiPref() {
		String value = Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance());
		if(value.equalsIgnoreCase("true")){
			return true;
		}
		else {
			return false;
		}
	}
}
