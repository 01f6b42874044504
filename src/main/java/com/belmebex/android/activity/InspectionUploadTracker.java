package com.belmebex.android.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.InspectionUploadTrackerV3;
import com.belmebex.android.customView.UploadItemListAdapter;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.DeleteHotspotResponseData;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.utils.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for one walkaround's uploads (single-dealer session), as InspectionUploadTrackerV3 does it
 * for a dealer: bucket and upload metadata come from the session dealer, and server inspections'
 * photos are deleted through the classic endpoints.
 */
public class InspectionUploadTracker extends InspectionUploadTrackerV3 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_upload_tracker;
    }

    @Override
    protected BaseAdapter newUploadItemListAdapter(List<UploadItemHolder> items) {
        UploadItemListAdapter adapter = new UploadItemListAdapter(this);
        adapter.setUploadItemsList(items);
        return adapter;
    }

    @Override
    protected String getDealerId() throws NoSessionFoundException {
        return MyApplication.get(this).getSession().getDealerUser().getDealer().getId();
    }

    @Override
    protected String getDealerName() throws NoSessionFoundException {
        return MyApplication.get(this).getSession().getDealerUser().getDealer().getName();
    }

    /**
     * Chooses the bucket from the session dealer's setup options (the dealer argument is not used):
     * a non-empty prefix option selects the prefix bucket for the host and sets
     * aws_bucket_prefix_present; otherwise, with the per-dealer option, a non-empty
     * "s3.bucket.name" is used; otherwise the host default.
     */
    @Override
    protected void getBucketName(String dealerUUID) {
        URI uri = null;
        try {
            uri = new URI("https://app.dealer-portal.example/");
        } catch (URISyntaxException e) {
            Timber.e(e);
        }
        String domain = uri.getHost();
        List<DealerSetupOption> dealerSetupOptions = null;
        try {
            dealerSetupOptions = MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            Timber.e(e, "session is null");
        }
        AWS_PREFIX_DSO_VALUE = Utils.getPrefixBucketDSO(dealerSetupOptions);
        if (AWS_PREFIX_DSO_VALUE != null && !AWS_PREFIX_DSO_VALUE.trim().isEmpty()) {
            aws_bucket_prefix_present = true;
            MY_BUCKET_NEW = Utils.getPrefixBucketName(domain);
        } else {
            aws_bucket_prefix_present = false;
            String bucketName = Utils.getDealerSetupOptionValue(dealerSetupOptions, "s3.bucket.name");
            if (Utils.checkDealerSetupOption(dealerSetupOptions, "vehicle.inspect.use_per_dealer_bucket")
                    && bucketName != null && !bucketName.trim().isEmpty()) {
                MY_BUCKET_NEW = bucketName;
            } else {
                MY_BUCKET_NEW = getDefaultBucketName(domain);
            }
        }
    }

    /**
     * The QA hosts are tested first because "qa02.staging-portal.example" also contains
     * "staging-portal.example". A host that matches neither group falls back to the QA bucket.
     */
    private String getDefaultBucketName(String domain) {
        if (domain.contains("qa02.staging-portal.example") || domain.contains("qa02.dealer-portal.example") || domain.contains("qa.staging-portal.example")) {
            return "dealer-media-qa02";
        } else if (domain.contains("staging-portal.example") || domain.contains("app.dealer-portal.example")) {
            return "dealer-media01";
        } else {
            return "dealer-media-qa02";
        }
    }

    /**
     * Offline inspections are deleted on the device as InspectionUploadTrackerV3 does. Server
     * inspections go to the customer endpoint ("Customer Vehicle") or the loaner endpoint, which
     * answer with the same response type; the photo is removed locally once the server answers.
     */
    @Override
    protected void deleteHotspotMeta(String inspectionUUIDAndOfflineID, String hotspotUUID, final int position, String inspectionType, String dealerUUID) {
        if (inspectionUUIDAndOfflineID.startsWith("offlineInspection_")) {
            super.deleteHotspotMeta(inspectionUUIDAndOfflineID, hotspotUUID, position, inspectionType, dealerUUID);
            return;
        }
        Call<DeleteHotspotResponseData> call;
        if (inspectionType.equalsIgnoreCase("Customer Vehicle")) {
            call = vehicleInspectionService.deleteHotspotMetadata(inspectionUUIDAndOfflineID, hotspotUUID);
        } else {
            call = vehicleInspectionService.deleteLoanerHotspotMetadata(inspectionUUIDAndOfflineID, hotspotUUID);
        }
        call.enqueue(new Callback<DeleteHotspotResponseData>() {
            @Override
            public void onResponse(Call<DeleteHotspotResponseData> call, Response<DeleteHotspotResponseData> response) {
                try {
                    if (response.isSuccessful()) {
                        removeDeletedItem(position);
                    } else {
                        findViewById(R.id.deleteProgressIndicatorHolder).setVisibility(View.GONE);
                        Toast.makeText(InspectionUploadTracker.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Timber.i(e);
                    findViewById(R.id.deleteProgressIndicatorHolder).setVisibility(View.GONE);
                    Toast.makeText(InspectionUploadTracker.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteHotspotResponseData> call, Throwable t) {
                findViewById(R.id.deleteProgressIndicatorHolder).setVisibility(View.GONE);
                Timber.e(t, "Error deleting item");
                Toast.makeText(InspectionUploadTracker.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
