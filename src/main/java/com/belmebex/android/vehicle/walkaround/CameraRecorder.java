package com.belmebex.android.vehicle.walkaround;

import android.content.Intent;

import com.belmebex.android.MyApplication;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraRecorderV3;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Records a vehicle walkaround for the single-dealer session: CameraRecorderV3's recorder (video,
 * photo hotspots, stored WalkaroundData, S3 uploads, WalkaroundProcessor sync, RESULT_OK with
 * "inspectionUUID" and "Vehicle") with the dealer, advisor and bucket options taken from the
 * session. The record carries no dealer UUID. Extras read from the host's intent: skipCustomer,
 * matchingCustomer, vehicleIdentifier, mileage, hangTag, fromPdo, inspectLoaner.
 */
public class CameraRecorder extends CameraRecorderV3 {

    public static CameraRecorder newInstance() {
        return new CameraRecorder();
    }

    @Override
    protected void injectAndReadDealer(Intent intent) {
        MyApplication.get(getActivity()).getAppComponent().inject(this);
    }

    private Session getSession() {
        try {
            return MyApplication.get(getActivity()).getSession();
        } catch (NoSessionFoundException e) {
            Timber.e(e, "session is null");
            return null;
        }
    }

    @Override
    protected String getDealerId() {
        Session session = getSession();
        return session != null ? session.getDealerUser().getDealer().getId() : "";
    }

    @Override
    protected String getDealerName() {
        Session session = getSession();
        return session != null ? Utils.removeSpecialChars(session.getDealerUser().getDealer().getName()) : "";
    }

    /**
     * Single-dealer records carry no dealer UUID; the advisor is the signed-in associate.
     */
    @Override
    protected void setAdvisorAndDealer(WalkaroundData walkaroundData) {
        Session session = getSession();
        if (session != null) {
            walkaroundData.setAdvisorFname(session.getDealerUser().getDealerAssociate().getFname());
            walkaroundData.setAdvisorLname(session.getDealerUser().getDealerAssociate().getLname());
        }
    }

    /**
     * Same bucket rules as WifiOnlyUploads for session records, from the session dealer's options.
     */
    @Override
    protected void resolveBucket() {
        Session session = getSession();
        List<DealerSetupOption> dealerSetupOptions = session != null ? session.getDealerUser().getDealer().getDealerSetupOptions() : null;
        if (dealerSetupOptions == null)
            dealerSetupOptions = new ArrayList<>();
        resolveBucket(Utils.getPrefixBucketDSO(dealerSetupOptions),
                Utils.getDealerSetupOptionValue(dealerSetupOptions, "s3.bucket.name"),
                Utils.checkDealerSetupOption(dealerSetupOptions, "vehicle.inspect.use_per_dealer_bucket"));
    }
}
