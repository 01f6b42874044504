package com.belmebex.android;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.activity.VehicleCustomerSearch;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleCustomerSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.model.DeleteHotspotResponseData;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.vehicle.walkaround.CameraActivity;
import com.belmebex.android.vehicle.walkaround.PastInspections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Single-dealer home of the vehicle walkaround: VehicleInspectionV3's screen for the session's
 * dealer. There is no dealer to choose, the classic twins of the screens are started (without the
 * dealer extra), and completed inspections are post-processed through the classic endpoints.
 */
public class VehicleInspection extends VehicleInspectionV3 {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vehicle_inspection;
	}

	@Override
	protected void showDealerList(int buttonType) {
		dealerSelected(buttonType);
	}

	/**
	 * Starts the classic twin of each multi-dealer screen the V3 home starts; the classic customer
	 * search goes on to the native VIN scanner.
	 */
	@Override
	public void startActivity(Intent intent) {
		String screen = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
		Class<?> classic = screen.equals(VinScanNativeV3.class.getName()) ? VinScanNative.class
				: screen.equals(VinScanHereV3.class.getName()) ? VinScanHere.class
				: screen.equals(VehicleCustomerSearchV3.class.getName()) ? VehicleCustomerSearch.class
				: screen.equals(CameraActivityV3.class.getName()) ? CameraActivity.class
				: screen.equals(PastInspectionsV3.class.getName()) ? PastInspections.class : null;
		if (classic != null) {
			intent.setClass(getActivity(), classic);
			intent.removeExtra("dealerUUID");
		}
		if (classic == VehicleCustomerSearch.class) {
			intent.putExtra("nativeScanner", true);
		}
		super.startActivity(intent);
	}

	@Override
	protected void processImageVideoOverlap(String inspectionUUID, String dealerUUID) {
		requestPostProcessing(inspectionUUID, vehicleInspectionService.processImageVideoOverlap(inspectionUUID));
	}

	@Override
	protected void processImageVideoLoanerOverlap(String inspectionUUID, String dealerUUID) {
		requestPostProcessing(inspectionUUID, vehicleInspectionService.processImageVideoLoanerOverlap(inspectionUUID));
	}

	/**
	 * Logs an analytics event, then asks the server to post-process the inspection. The response
	 * does not change local state.
	 */
	private void requestPostProcessing(String inspectionUUID, Call<DeleteHotspotResponseData> call) {
		Bundle bundle = AnalyticsHelper.getInstance().getBundle();
		bundle.putString("inspection_uuid", inspectionUUID);
		FirebaseAnalytics.getInstance(getActivity()).logEvent("inspection_post_processing", bundle);
		DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_post_processing");
		call.enqueue(new Callback<DeleteHotspotResponseData>() {
			@Override
			public void onResponse(Call<DeleteHotspotResponseData> call, Response<DeleteHotspotResponseData> response) {
				Timber.i("post processing requested: %d", response.code());
			}

			@Override
			public void onFailure(Call<DeleteHotspotResponseData> call, Throwable t) {
				Timber.i(t);
			}
		});
	}
}
