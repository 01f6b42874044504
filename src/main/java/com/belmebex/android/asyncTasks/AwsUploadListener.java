/*
 * Reattaches progress and completion handling to S3 uploads that were queued earlier, using the
 * transfer IDs stored with each walkaround record in the ObjectBox store. The constructor builds a
 * client from the application's credentials provider and creates the static TransferUtility once.
 * setTransferListeners then looks up each stored ID, removes old listeners and attaches one shared
 * UploadListener to every transfer that is not yet completed. That listener maps a transfer ID
 * back to its walkaround and item UUID, logs the average upload speed at percentage milestones
 * while bytes arrive, and on completion logs an image or video upload event and calls
 * WalkaroundProcessor.getPendingCount.
 */
package com.belmebex.android.asyncTasks;

import android.os.Bundle;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.model.UploadSpeedMap;
import com.belmebex.android.model.WalkAroundIDAndUUIDHolder;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;

import io.objectbox.Box;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class AwsUploadListener {

    /**
     * Static, so it is created by the first constructor call that obtains a client and is then
     * shared by every later instance; it stays null if client creation fails.
     */
    static TransferUtility transferUtility;
    /**
     * Rebuilt from scratch on each setTransferListeners call, so it holds only the observers found
     * in that call.
     */
    static List<TransferObserver> observers;
    AmazonS3 s3 = null;

    public AwsUploadListener() {
        if (s3 == null) {
            try {
                // Any failure while building the client is logged and leaves s3 null, which also
                // leaves transferUtility unset below.
                s3 = new AmazonS3Client(MyApplication.getInstance().getCredentialsProvider());
            } catch (Exception e) {
                Timber.i(e);
            }
        }
        if (s3 != null && transferUtility == null) {
            transferUtility = new TransferUtility(s3, MyApplication.getInstance());
        }
    }

    /**
     * Needs transferUtility from the constructor; if it is null, each lookup below throws inside
     * its try, is logged, and no listener is attached.
     */
    public void setTransferListeners() {

        observers = new ArrayList<>();

        Box<WalkaroundData> walkaroundDao = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
        if (walkaroundDao.getAll().size() != 0) {
            for (WalkaroundData allWalkaroundData : walkaroundDao.getAll()) {

                for (UuidToAwsIdDb uuidToAwsIdDb : allWalkaroundData.uuidToAwsID) {
                    try {
                        // A lookup that throws is logged and skipped, so the remaining IDs are
                        // still processed.
                        TransferObserver ob = transferUtility.getTransferById(uuidToAwsIdDb.getObserverID());
                        observers.add(ob);
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                }
            }
        }
        if (observers != null && !observers.isEmpty()) {
            for (TransferObserver observer : observers) {
                // Listeners from earlier calls are removed before the new one is set, so repeated
                // calls leave each transfer with only the current listener.
                observer.cleanTransferListener();
            }
            // One listener instance serves every transfer, and it keeps its per-transfer state in
            // averageSpeedMap, keyed by transfer ID.
            UploadListener listener = new UploadListener();
            for (TransferObserver observer : observers) {
                // refresh reloads the transfer's current state, so transfers that have already
                // completed get no listener.
                observer.refresh();
                if(observer.getState() != TransferState.COMPLETED){
                    observer.setTransferListener(listener);
                }
            }

        }
    }


    /**
     * Handles events for all restored transfers and tells them apart only by the transfer ID that
     * each callback receives.
     */
    static class UploadListener implements TransferListener {
        /**
         * Per-transfer speed window keyed by transfer ID. An entry lives from the first progress
         * event below 100 percent until the event that reaches 100.
         */
        private HashMap<Integer,UploadSpeedMap> averageSpeedMap = new HashMap<Integer, UploadSpeedMap>();
        private FirebaseAnalytics mFirebaseAnalytics;
        Box<WalkaroundData> walkaroundDataBox = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only completion is acted on; all other state changes are ignored.
            if (state == TransferState.COMPLETED) {
                try {
                    AnalyticsHelper analyticsHelper = null;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());

                    WalkAroundIDAndUUIDHolder walkAroundIDAndUUIDHolder = getWalkAroundDataID(id);
                    if (walkAroundIDAndUUIDHolder != null) {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
                        WalkaroundData walkaroundData = walkAroundIDAndUUIDHolder.getWalkAroundData();
                        String itemUUID = walkAroundIDAndUUIDHolder.getItemUUID();
                        // The server-assigned inspection ID is used when present, otherwise the
                        // offline one.
                        String inspectionUUID = walkaroundData.getActualInspectionID() !=null ? walkaroundData.getActualInspectionID():walkaroundData.getOfflineInspectionID();
                        // An item UUID equal to the inspection UUID marks the walkaround video.
                        // Any other UUID is matched against the hotspot attachments and logs an
                        // image event for the first match, or nothing if none matches.
                        if (!itemUUID.equalsIgnoreCase(inspectionUUID)) {
                            for (VisualHotspotDb visualHotspotDb : walkaroundData.attachmentMap) {
                                if (visualHotspotDb.getHotspotUUID().equalsIgnoreCase(itemUUID)) {
                                    analyticsHelper = AnalyticsHelper.getInstance();
                                    Bundle bundle = analyticsHelper.getBundle();
                                    bundle.putString("status", "SUCCESS");
                                    bundle.putString("damage_type", visualHotspotDb.getType());
                                    bundle.putString("inspection_uuid", inspectionUUID);
                                    bundle.putDouble("size_in_MB", 0);
                                    bundle.putString("captured_time", "");
                                    bundle.putDouble("duration_in_sec", 0);
                                    bundle.putString("orientation", "POTRAIT");
                                    bundle.putString("comment_present", "Unknown");
                                    bundle.putString("file_url", visualHotspotDb.getFileUrl());
                                    mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                                    DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_image_upload");
                                    break;
                                }
                            }
                        }else {
                            analyticsHelper = AnalyticsHelper.getInstance();
                            Bundle bundle = analyticsHelper.getBundle();
                            bundle.putString("status", "SUCCESS");
                            bundle.putString("damage_type", "VIDEO");
                            bundle.putString("inspection_uuid", inspectionUUID);
                            bundle.putDouble("size_in_MB", 0);
                            bundle.putString("captured_time", "");
                            bundle.putDouble("duration_in_sec", 0);
                            bundle.putString("orientation", "POTRAIT");
                            bundle.putString("comment_present", "Unknown");
                            bundle.putString("file_url", walkaroundData.visualHotspotMetaDataDb.getTarget().getAwsVideoUrl());
                            mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                            DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_video_upload");
                        }
                    }
                    // Runs whether or not an upload event was logged, and is retried in the catch
                    // so an analytics failure does not skip it.
                    WalkaroundProcessor processor = new WalkaroundProcessor();
                    processor.getPendingCount();
                } catch (Exception e) {
                    Timber.i(e);
                    try {
                        WalkaroundProcessor processor = new WalkaroundProcessor();
                        processor.getPendingCount();
                    } catch (Exception e1) {
                        Timber.i(e1);
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Whole percent, truncated: 1,023 of 2,048 bytes gives 49.
            int percentage = (int) (bytesCurrent * 100.0 / bytesTotal);
            try {
                // The first event for an ID opens a window, and later events measure speed against
                // it.
                if(averageSpeedMap.get(id) == null){
                    WalkAroundIDAndUUIDHolder walkAroundIDAndUUIDHolder = getWalkAroundDataID(id);
                    WalkaroundData walkaroundData = walkAroundIDAndUUIDHolder.getWalkAroundData();
                    String itemUUID = walkAroundIDAndUUIDHolder.getItemUUID();
                    String inspectionUUID = walkaroundData.getActualInspectionID() != null ? walkaroundData.getActualInspectionID():walkaroundData.getOfflineInspectionID();
                    if(walkAroundIDAndUUIDHolder!= null && percentage!=100) {
                        UploadSpeedMap uploadSpeedMap = new UploadSpeedMap();
                        uploadSpeedMap.setInspectionUUID(inspectionUUID);
                        // The first report is due at 5 percent, and each report doubles this
                        // threshold.
                        uploadSpeedMap.setUploadPercentCounter(5);
                        uploadSpeedMap.setLastUpdatedTime(new Date());
                        uploadSpeedMap.setAverageSpeed(0);
                        uploadSpeedMap.setLastUploadedBytes(bytesCurrent);
                        uploadSpeedMap.setAverageSpeedCounter(1);
                        if (itemUUID.equalsIgnoreCase(inspectionUUID)) {
                            uploadSpeedMap.setFileUrl(walkaroundData.visualHotspotMetaDataDb.getTarget().getAwsVideoUrl());
                        } else {
                            // There is no break here, so when several hotspots match, the URL of
                            // the last match is kept.
                            for (VisualHotspotDb visualHotspotDb : walkaroundData.attachmentMap) {
                                if (visualHotspotDb.getHotspotUUID().equalsIgnoreCase(itemUUID)) {
                                    uploadSpeedMap.setFileUrl(visualHotspotDb.getFileUrl());
                                }
                            }
                        }
                        averageSpeedMap.put(id,uploadSpeedMap);
                    }
                }
                else {
                    UploadSpeedMap uploadSpeedMap = averageSpeedMap.get(id);
                    // Milliseconds since the previous event, raised to 1 so events within the same
                    // millisecond do not divide by zero.
                    long duration = (new Date().getTime() - uploadSpeedMap.getLastUpdatedTime().getTime());
                    if(duration == 0){
                        duration = 1;
                    }
                    // Bytes sent since the previous event. For 512,000 bytes over 500 ms,
                    // speedInKBPS is 512000 * 1000 / 500 / 1024 = 1000.
                    double byteSpeedDiff = (bytesCurrent - uploadSpeedMap.getLastUploadedBytes());
                    double speedInKBPS = (byteSpeedDiff * 1000 / duration)/1024;
                    // Running mean over the current window. The counter starts at 1 with an
                    // average of 0 and is one more than the samples already averaged, so the
                    // first sample is taken as is: a 100 KB/s sample gives 100.
                    double avgSpeed = ((uploadSpeedMap.getAverageSpeed()*(uploadSpeedMap.getAverageSpeedCounter() - 1)) + speedInKBPS)/(uploadSpeedMap.getAverageSpeedCounter());

                    // The threshold doubles after each report: 5, 10, 20, 40, 80, 160. Once it
                    // passes 100, no further report is possible, and samples only accumulate until
                    // the entry is dropped.
                    if(percentage >= uploadSpeedMap.getUploadPercentCounter()){
                        // a finished upload without a measured speed is not reported
                        if((percentage == 100 && avgSpeed == 0)){

                        }else {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
                            AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
                            Bundle bundle = analyticsHelper.getBundle();
                            bundle.putString("inspection_uuid", uploadSpeedMap.getInspectionUUID());
                            bundle.putLong("uploaded_percent", percentage);
                            // Rounded half-up to one decimal place: 1024.25 becomes 1024.3.
                            bundle.putDouble("average_speed_in_KBps", new BigDecimal(avgSpeed).setScale(1, RoundingMode.HALF_UP).doubleValue());
                            bundle.putString("file_url", uploadSpeedMap.getFileUrl());
                            mFirebaseAnalytics.logEvent("inspection_avg_upload_speed", bundle);
                            // Resets the window so the next report averages only samples taken
                            // after this one.
                            uploadSpeedMap.setAverageSpeedCounter(1);
                            uploadSpeedMap.setAverageSpeed(0);
                            uploadSpeedMap.setUploadPercentCounter(uploadSpeedMap.getUploadPercentCounter() * 2);
                        }

                    }else {
                        // Below the threshold the sample joins the running mean. An average of 100
                        // with counter 2 and a new sample of 200 gives (100 * 1 + 200) / 2 = 150,
                        // and the counter becomes 3.
                        uploadSpeedMap.setAverageSpeedCounter(uploadSpeedMap.getAverageSpeedCounter() + 1);
                        uploadSpeedMap.setAverageSpeed(avgSpeed);
                    }


                    // Updated on every event, reported or not, so each speed sample covers only
                    // the gap since the previous event.
                    uploadSpeedMap.setLastUploadedBytes(bytesCurrent);
                    uploadSpeedMap.setLastUpdatedTime(new Date());
                    averageSpeedMap.put(id,uploadSpeedMap);
                    // Dropping the entry at 100 percent ends tracking. A later 100 percent event
                    // for the same ID creates no new entry, because the first branch skips
                    // creation at 100.
                    if(percentage == 100){
                        averageSpeedMap.remove(id);
                    }
                }


            } catch (Exception e) {
                Timber.i(e);
            }

        }

        @Override
        public void onError(int id, Exception ex) {
        }

        /**
         * Scans every stored walkaround and its ID mappings in order. Returns the first mapping
         * whose observer ID equals id, paired with that mapping's hotspot UUID, or null if none
         * matches.
         */
        private WalkAroundIDAndUUIDHolder getWalkAroundDataID(int id) {
            WalkAroundIDAndUUIDHolder walkAroundData = null;
            Box<WalkaroundData> walkaroundDao = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
            if (walkaroundDao.getAll().size() != 0) {
                for (WalkaroundData allWalkaroundData : walkaroundDao.getAll()) {

                    for (UuidToAwsIdDb uuidToAwsIdDb : allWalkaroundData.uuidToAwsID) {
                        int observedId = uuidToAwsIdDb.getObserverID();
                        if (id == observedId) {
                            WalkAroundIDAndUUIDHolder walkAroundIDAndUUIDHolder = new WalkAroundIDAndUUIDHolder();
                            walkAroundIDAndUUIDHolder.setWalkAroundData(allWalkaroundData);
                            walkAroundIDAndUUIDHolder.setItemUUID(uuidToAwsIdDb.getHotspotID());
                            return walkAroundIDAndUUIDHolder;
                        }
                    }
                }
            }
            return walkAroundData;
        }
    }
}
