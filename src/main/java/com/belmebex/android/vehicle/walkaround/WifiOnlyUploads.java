/*
 * Drives Amazon S3 transfers for stored walkaround inspections through the AWS TransferUtility.
 * processWifiOnlyUploads loads every WalkaroundData record from ObjectBox and resolves that
 * record's bucket into instance fields. It resumes paused or network-waiting transfers and
 * re-uploads failed or unknown ones with freshly built user metadata, then writes each new
 * transfer id back to the record's UuidToAwsIdDb row. pauseUploads walks the same records and
 * pauses active transfers. Bucket resolution must run before uploadToAws for each record, because
 * the upload reads the bucket and prefix fields that resolution leaves behind.
 */
package com.belmebex.android.vehicle.walkaround;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import io.objectbox.Box;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class WifiOnlyUploads {

    /**
     * Shared statically and replaced with a new client and utility on each call to
     * processWifiOnlyUploads or pauseUploads, so transfer ids are always looked up through the
     * most recently built utility.
     */
    public static AmazonS3 s3;
    public static TransferUtility transferUtility;
    /**
     * The bucket, prefix and prefix flag are written by getBucketName or getBucketNameV3 for the
     * current record and read later by uploadToAws. OBJECT_KEY and MY_FILE are overwritten on
     * every upload.
     */
    String MY_BUCKET_NEW;
    String OBJECT_KEY;
    File MY_FILE;
    String AWS_PREFIX_DSO_VALUE = "";
    boolean aws_bucket_prefix_present = false;

    /**
     * Resolves the bucket from the logged-in session's dealer setup options; used for records that
     * carry no dealer UUID.
     */
    private void getBucketName() {
        try {
            String url = "https://app.dealer-portal.example/";
            URI myUri = null;
            try {
                myUri = new URI(url);
            } catch (URISyntaxException e) {
                Timber.e(e);
            }
            // If URI parsing failed, myUri is null and this line throws. The outer catch then
            // clears the bucket state.
            String requestHostname = myUri.getHost();
            List<DealerSetupOption> dealerSetupOptions = null;
            try {
                dealerSetupOptions = MyApplication.getInstance().getSession().getDealerUser().getDealer().getDealerSetupOptions();
            } catch (NoSessionFoundException e) {
                Timber.e(e, "session is null");
            }
            // A non-empty folder prefix option takes precedence: the bucket then comes from the
            // host, and uploadToAws puts the prefix in front of the object key.
            AWS_PREFIX_DSO_VALUE = Utils.getPrefixBucketDSO(dealerSetupOptions);
            if(!AWS_PREFIX_DSO_VALUE.equalsIgnoreCase("")){
                aws_bucket_prefix_present = true;
                MY_BUCKET_NEW = Utils.getPrefixBucketName(requestHostname);
            }else{
                aws_bucket_prefix_present = false;
                boolean isInspectionUsePerDealerBucketEnabled
                        = Utils.checkDealerSetupOption(dealerSetupOptions, "vehicle.inspect.use_per_dealer_bucket");
                if(isInspectionUsePerDealerBucketEnabled) {
                    // Each option that is not the bucket-name option sets the default bucket, and
                    // a later match overwrites it and stops the loop. If the option list is empty,
                    // MY_BUCKET_NEW keeps whatever value the previous record left.
                    for(DealerSetupOption dso : dealerSetupOptions) {
                        if(dso.getOptionKey().equalsIgnoreCase("s3.bucket.name")) {
                            if(!dso.getOptionValue().isEmpty()) {
                                MY_BUCKET_NEW = dso.getOptionValue();
                            }
                            else {
                                //if dso option "s3.bucket.name" is empty
                                MY_BUCKET_NEW = getDefaultBucketName(requestHostname);
                            }
                            break;
                        } else {
                            //if dso option "s3.bucket.name" is not present
                            MY_BUCKET_NEW = getDefaultBucketName(requestHostname);
                        }
                    }
                }
                else {
                    MY_BUCKET_NEW = getDefaultBucketName(requestHostname);
                }
            }
        } catch (Exception e) {
            Timber.i(e);
            MY_BUCKET_NEW = null;
            AWS_PREFIX_DSO_VALUE = "";
            aws_bucket_prefix_present = false;
        }
    }

    /**
     * Resolves the bucket from the dealer setup options stored on the associate record for the
     * given dealer UUID. This method does not catch, so the caller skips the whole record when it
     * throws.
     */
    private void getBucketNameV3(String dealerUUID) {
        DealerAssociateLiteMobileDb daDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        String url = "https://app.dealer-portal.example/";
        URI myUri = null;
        try {
            myUri = new URI(url);
        } catch (URISyntaxException e) {
            Timber.e(e);
        }
        String requestHostname = myUri.getHost();
        AWS_PREFIX_DSO_VALUE = PickupDeliveryV3Utils.getDSOValue("s3.bucket.folder.prefix",daDb.dealer.getTarget().dealerSetupOptions);
        if(AWS_PREFIX_DSO_VALUE!=null && !AWS_PREFIX_DSO_VALUE.trim().isEmpty()){
            aws_bucket_prefix_present = true;
            MY_BUCKET_NEW = Utils.getPrefixBucketName(requestHostname);
        }else{
            aws_bucket_prefix_present = false;
            boolean isInspectionUsePerDealerBucketEnabled = PickupDeliveryV3Utils.hasDSO("vehicle.inspect.use_per_dealer_bucket",daDb.dealer.getTarget().dealerSetupOptions);
            if(isInspectionUsePerDealerBucketEnabled) {
                // A bucket-name value made only of whitespace counts as absent, so the default
                // bucket is used.
                if(PickupDeliveryV3Utils.getDSOValue("s3.bucket.name",daDb.dealer.getTarget().dealerSetupOptions) !=null && !PickupDeliveryV3Utils.getDSOValue("s3.bucket.name",daDb.dealer.getTarget().dealerSetupOptions).trim().isEmpty()) {
                    MY_BUCKET_NEW = PickupDeliveryV3Utils.getDSOValue("s3.bucket.name",daDb.dealer.getTarget().dealerSetupOptions);
                } else {
                    //if dso option "s3.bucket.name" is empty or not present
                    MY_BUCKET_NEW = getDefaultBucketName(requestHostname);
                }
            }
            else {
                MY_BUCKET_NEW = getDefaultBucketName(requestHostname);
            }
        }
    }

    /**
     * The QA hosts must be checked first, because a QA staging host also contains the general
     * staging domain and would otherwise match the second branch. Any host that matches neither
     * branch gets the same bucket as the QA hosts.
     */
    private String getDefaultBucketName(String requestHostname){
        String bucketName = "";
        if(requestHostname.contains("qa02.staging-portal.example") || requestHostname.contains("qa02.dealer-portal.example") ||  requestHostname.contains("qa.staging-portal.example")){
            bucketName = "dealer-media-qa02";
        }else if(requestHostname.contains("staging-portal.example") || requestHostname.contains("app.dealer-portal.example")){
            bucketName = "dealer-media01";
        }else{
            bucketName = "dealer-media-qa02";
        }
        return bucketName;
    }
    //resumes paused transfers and uploads failed ones again
    public void processWifiOnlyUploads() {
        // If building the client throws, s3 keeps the value from an earlier call, so the block
        // below can still run with that older client.
        try {
            s3 = new AmazonS3Client(MyApplication.getInstance().getCredentialsProvider());
        } catch (Exception e) {
            Timber.i(e);
        }
        if (s3 != null) {

            transferUtility = new TransferUtility(s3, MyApplication.getInstance());
            List<WalkaroundData> walkAroundModelList = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class).getAll();

            for (WalkaroundData walkaroundData : walkAroundModelList) {

                // A dealer UUID selects the per-dealer path. Without one, the session-based
                // resolution is used.
                if((walkaroundData.getDealerUUID()!=null && !walkaroundData.getDealerUUID().isEmpty())) {
                    try {
                        getBucketNameV3(walkaroundData.getDealerUUID());
                    } catch (Exception e) {
                        Timber.i(e);
                        // A record whose dealer cannot be resolved is skipped entirely, so none of
                        // its transfers are resumed or retried.
                        continue;
                    }
                }
                else getBucketName();

                // A bucket name stored on the record overrides the one just resolved, so retries
                // go to the bucket that the original upload used.
                if((walkaroundData.getBucketName()!=null && !walkaroundData.getBucketName().isEmpty())) MY_BUCKET_NEW = walkaroundData.getBucketName();
                InspectionUnitHolder holder = new InspectionUnitHolder();
                // The server-assigned inspection id is preferred. The offline id is used only when
                // no server id has been stored yet.
                if (walkaroundData.getActualInspectionID() != null) {
                    holder.setInspectionUUID(walkaroundData.getActualInspectionID());
                } else {
                    holder.setInspectionUUID(walkaroundData.getOfflineInspectionID());
                }
                // Normalizes the type: anything that is not "Customer Vehicle", ignoring case,
                // becomes "Loaner Vehicle".
                holder.setInspectionType((walkaroundData.visualHotspotMetaDataDb.getTarget().getInspectionType().equalsIgnoreCase("Customer Vehicle"))?
                        "Customer Vehicle":"Loaner Vehicle");
                holder.setCustomerName(walkaroundData.visualHotspotMetaDataDb.getTarget().getCustomerName());
                holder.setVideoUrl(walkaroundData.visualHotspotMetaDataDb.getTarget().getVideoUrl());
                holder.setAttachmentMap(walkaroundData.attachmentMap);
                holder.setUuidToAwsID(walkaroundData.uuidToAwsID);
                holder.setLocalFilesUrl(walkaroundData.localFileURl);
                holder.setAwsMetaData(walkaroundData.awsMetaData);
                holder.setAwsVideoUrl(walkaroundData.visualHotspotMetaDataDb.getTarget().getAwsVideoUrl());
                holder.setWalkAroundDataID(walkaroundData.getId());
                for (UuidToAwsIdDb awsIdDb : walkaroundData.uuidToAwsID) {
                    try {
                        TransferObserver observerOld = transferUtility.getTransferById(awsIdDb.getObserverID());
                        // Paused and network-waiting transfers can be resumed with the same id.
                        // Failed and unknown transfers cannot, so they get a brand-new upload
                        // below.
                        if (TransferState.PAUSED.equals(observerOld.getState()) || TransferState.WAITING_FOR_NETWORK.equals(observerOld.getState())) {
                            transferUtility.resume(observerOld.getId());
                        } else if ((TransferState.FAILED.equals(observerOld.getState()) || TransferState.UNKNOWN.equals(observerOld.getState()))) {
                            //failed or unknown transfers are uploaded again
                            List<UploadItemHolder> uploadItems = generateUploadList(holder);
                            // The list is rebuilt from a fresh database read for every failed
                            // transfer, so it reflects observer ids already rewritten earlier in
                            // this loop.
                            for (UploadItemHolder uploadItem : uploadItems) {
                                // Transfers are matched to items by UUID. The video item carries
                                // the inspection UUID, and each attachment carries its hotspot
                                // UUID.
                                if (uploadItem.getUUID().equalsIgnoreCase(awsIdDb.getHotspotID())) {
                                    ObjectMetadata objectMetadata = new ObjectMetadata();
                                    try {
                                        String hotspotNumber = uploadItem.getHotspotNumber();
                                        String latitude = uploadItem.getLatitude();
                                        String longitude = uploadItem.getLongitude();
                                        String dateTime = uploadItem.getDateTime();
                                        String uploadHotspotType = uploadItem.getType();
                                        Map<String, String> userMetaData = new HashMap<>();
                                        String dealerName = "";
                                        // Without a dealer UUID, the dealer id and name come from
                                        // the session, and the name has special characters
                                        // removed. With a UUID they come from the stored dealer,
                                        // and the name is used as is.
                                        if((walkaroundData.getDealerUUID()==null || walkaroundData.getDealerUUID().isEmpty())) {
                                            Session session = MyApplication.getInstance().getSession();
                                            userMetaData.put("dealer_id", session.getDealerUser().getDealer().getId());
                                            dealerName = Utils.removeSpecialChars(session.getDealerUser().getDealer().getName());
                                        }else{
                                            DealerAssociateLiteMobileDb daDB =  PickupDeliveryV3Utils.getDAFromDealerUUID(walkaroundData.getDealerUUID());
                                            userMetaData.put("dealer_id", daDB.dealer.getTarget().getmId());
                                            dealerName = daDB.dealer.getTarget().getName();
                                        }
                                        userMetaData.put("dealer_name", dealerName);
                                        userMetaData.put("date_time", dateTime);
                                        // With hotspot number 3 and type T, hotspot_info becomes
                                        // "3::T". An empty type leaves just "3".
                                        if(uploadHotspotType.isEmpty()){
                                            userMetaData.put("hotspot_info", hotspotNumber);
                                        } else{
                                            userMetaData.put("hotspot_info", hotspotNumber + "::" + uploadHotspotType);
                                        }
                                        userMetaData.put("location", latitude + "::" + longitude);
                                        // Video uploads drop the hotspot, location and stored
                                        // date. They get the dealer fields, the current time and
                                        // an inspection category instead.
                                        if(uploadHotspotType.equalsIgnoreCase("Video")){
                                            userMetaData.clear();
                                            if((walkaroundData.getDealerUUID()==null || walkaroundData.getDealerUUID().isEmpty())) {
                                                Session session = MyApplication.getInstance().getSession();
                                                userMetaData.put("dealer_id", session.getDealerUser().getDealer().getId());
                                                dealerName = Utils.removeSpecialChars(session.getDealerUser().getDealer().getName());
                                            }else{
                                                DealerAssociateLiteMobileDb daDB =  PickupDeliveryV3Utils.getDAFromDealerUUID(walkaroundData.getDealerUUID());
                                                userMetaData.put("dealer_id", daDB.dealer.getTarget().getmId());
                                                dealerName = daDB.dealer.getTarget().getName();
                                            }
                                            userMetaData.put("dealer_name", dealerName);
                                            // The session path uses getTime, which adds a colon to
                                            // the offset. The dealer-UUID path sends the ISO
                                            // string unchanged.
                                            if((walkaroundData.getDealerUUID()==null || walkaroundData.getDealerUUID().isEmpty())) {
                                                userMetaData.put("date_time", DateUtils.getInspectionDateFormat(DateUtils.getLocalDateFromISODate(getTime())));
                                            }else{
                                                userMetaData.put("date_time", DateUtils.getInspectionDateFormat(DateUtils.getLocalDateFromISODate(getTimeV3())));
                                            }
                                            if(walkaroundData.isTechnicianInspection()){
                                                userMetaData.put("inspection_category", "TECHNICIAN");
                                            }
                                            else{
                                                userMetaData.put("inspection_category", "REGULAR");
                                            }
                                            objectMetadata.setUserMetadata(userMetaData);
                                    }else{
                                            objectMetadata.setUserMetadata(userMetaData);
                                        }
                                        } catch (Exception e) {
                                        // A failure while building metadata is only logged, and
                                        // the upload below still runs, possibly with no user
                                        // metadata set.
                                        Timber.i(e);
                                    }
                                    uploadToAws(uploadItem.getLocalFileUrl(), uploadItem, holder, uploadItems, objectMetadata);
                                    // Only the first item whose UUID matches is re-uploaded for
                                    // this transfer id.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Timber.i(e);
                    }
                }
            }
            try{
                // Runs after all records are processed, so listeners are attached once the new
                // transfers exist.
                MyApplication.getInstance().getAwsUploadListener().setTransferListeners();
            } catch (Exception e){
                Timber.i(e);
            }
        }
    }

    /**
     * Current time as an ISO string, with a colon inserted two characters before the end.
     */
    private String getTime(){
        String time;
        String isoDate = DateUtils.getISODate(Calendar.getInstance().getTime());
        StringBuffer buffer = new StringBuffer(isoDate);
        // If the string ends in a four-digit offset such as +0530, this turns it into +05:30.
        buffer.insert(isoDate.length() - 2, ":");
        time = buffer.toString();
        return time;
    }

    private String getTimeV3(){
        String time;
        String isoDate = DateUtils.getISODate(Calendar.getInstance().getTime());
        time = isoDate;
        return time;
    }


    //Does not actually generate but finds the upload list from DB
    private List<UploadItemHolder> generateUploadList(InspectionUnitHolder holder) {
        // Reloads the record by id rather than using the caller's copy, so observer ids written by
        // updateSharedPref are seen.
        WalkaroundData walkAroundModel = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class).get(holder.getWalkAroundDataID());
        List<UploadItemHolder> uploadItems = new ArrayList<>();

        UploadItemHolder videoUploadItem = new UploadItemHolder();
        // The first entry always stands for the video and is keyed by the inspection UUID,
        // followed by one entry per attachment.
        videoUploadItem.setUUID(holder.getInspectionUUID());
        videoUploadItem.setFileURL(holder.getVideoUrl());
        videoUploadItem.setType("Video");
        videoUploadItem.setAwsVideoUrl(String.valueOf(holder.getAwsVideoUrl()));
        for (LocalFileUrlDb localFileUrl : walkAroundModel.localFileURl) {
            if (localFileUrl.getHotspotUUID().equalsIgnoreCase(holder.getInspectionUUID())) {
                videoUploadItem.setLocalFileUrl(localFileUrl.getLocalFileUrl());
            }
        }

        // If several rows match, the last one wins, because each match overwrites the observer id.
        for (UuidToAwsIdDb uuidToAwsIdDb : walkAroundModel.uuidToAwsID) {
            if (uuidToAwsIdDb.getHotspotID().equalsIgnoreCase(holder.getInspectionUUID())) {
                videoUploadItem.setObserverID(uuidToAwsIdDb.getObserverID());
            }
        }

        TransferObserver observer = transferUtility.getTransferById(videoUploadItem.getObserverID());

        try {
            // If no transfer exists for the id, the observer is null and the catch marks the item
            // FAILED with 0 percent.
            videoUploadItem.setUploadState(String.valueOf(observer.getState()));
            // For example, 512 of 2048 bytes gives (int)(100.0 * 512 / 2048) = 25. The division is
            // done in doubles, so a zero total does not throw.
            videoUploadItem.setProgresspercent((int) (100.00 * observer.getBytesTransferred() / observer.getBytesTotal()));
        } catch (Exception e) {
            Timber.i(e);
            videoUploadItem.setUploadState("FAILED");
            videoUploadItem.setProgresspercent(0);
        }
        uploadItems.add(videoUploadItem);
        for (VisualHotspotDb visualHotspotDb : walkAroundModel.attachmentMap) {
            UploadItemHolder uploadItem = new UploadItemHolder();
            uploadItem.setUUID(visualHotspotDb.getHotspotUUID());
            uploadItem.setFileURL(visualHotspotDb.getFileUrl());
            uploadItem.setType(visualHotspotDb.getType());

            for (UuidToAwsIdDb uuidToAwsIdDb : walkAroundModel.uuidToAwsID) {
                if (uuidToAwsIdDb.getHotspotID().equalsIgnoreCase(uploadItem.getUUID())) {
                    uploadItem.setObserverID(uuidToAwsIdDb.getObserverID());
                }
            }
            try {
                TransferObserver observer1 = transferUtility.getTransferById(uploadItem.getObserverID());
                uploadItem.setUploadState(String.valueOf(observer1.getState()));
                uploadItem.setProgresspercent((int) (100.00 * observer1.getBytesTransferred() / observer1.getBytesTotal()));
            } catch (Exception e) {
                Timber.i(e);
                uploadItem.setUploadState(String.valueOf("FAILED"));
                uploadItem.setProgresspercent(0);
            }

            // Copies the hotspot number, coordinates and date from the matching metadata row. A
            // missing date becomes an empty string, while missing coordinates stay null.
            for (HotspotAwsMetaDataDb awsMetaDataDb : walkAroundModel.awsMetaData) {
                if (awsMetaDataDb.getHotspotUuidMeta().equalsIgnoreCase(uploadItem.getUUID())) {
                    uploadItem.setHotspotNumber(String.valueOf(awsMetaDataDb.getHotspotNumber()));
                    uploadItem.setHotspotNumber(String.valueOf(awsMetaDataDb.getHotspotNumber()));
                    uploadItem.setLatitude(awsMetaDataDb.getLatitude() != null ? String.valueOf(awsMetaDataDb.getLatitude()) : null);
                    uploadItem.setLongitude(awsMetaDataDb.getLongitude() != null ? String.valueOf(awsMetaDataDb.getLongitude()) : null);
                    uploadItem.setDateTime(awsMetaDataDb.getHotspotDate() != null ? awsMetaDataDb.getHotspotDate() : "");
                }
            }

            for (LocalFileUrlDb localFileUrl : walkAroundModel.localFileURl) {
                if (localFileUrl.getHotspotUUID().equalsIgnoreCase(uploadItem.getUUID())) {
                    uploadItem.setLocalFileUrl(localFileUrl.getLocalFileUrl());
                }
            }

            uploadItems.add(uploadItem);
        }
        return uploadItems;
    }

    //upload to aws
    public void uploadToAws(String localFileUrl, UploadItemHolder uploadItemHolder, InspectionUnitHolder holder,
                            List<UploadItemHolder> uploadItems, ObjectMetadata objectMetadata) {
        // Builds the object key, starts the upload and stores the new transfer id. Any exception
        // is only logged, so a failed start leaves the old transfer id in place.
        try {
            if (!uploadItemHolder.getType().equals("Video")) {
                // For a file URL such as x/inspection/a.jpg, the second piece is /a.jpg, so the
                // key becomes inspection/a.jpg or prefix/inspection/a.jpg. A URL without
                // "inspection" throws here and nothing is uploaded.
                String[] item_url = uploadItemHolder.getFileURL().split("inspection");
                if(aws_bucket_prefix_present) OBJECT_KEY = AWS_PREFIX_DSO_VALUE + "/inspection" + item_url[1];
                else OBJECT_KEY = "inspection" + item_url[1];
            } else if(uploadItemHolder.getType().equals("Video")){
                // For video, the stored video key is used as is, and no folder prefix is applied.
                OBJECT_KEY = uploadItemHolder.getAwsVideoUrl();
            }
            //file at the local url of the item
            MY_FILE = new File(localFileUrl);
            TransferObserver observer;

            // The only caller in this class always passes metadata, so the branch without metadata
            // serves other callers.
            if(objectMetadata == null) {
                observer = transferUtility.upload(MY_BUCKET_NEW, OBJECT_KEY, MY_FILE);
            }else{
                observer = transferUtility.upload(MY_BUCKET_NEW, OBJECT_KEY, MY_FILE, objectMetadata);
            }
            // The new id is put on the item and written to the database, so later resume, retry or
            // pause passes find this transfer instead of the failed one.
            uploadItemHolder.setObserverID(observer.getId());
            updateSharedPref(observer.getId(), uploadItemHolder, false, holder, uploadItems);
        } catch (Exception e) {
            Timber.i(e);
        }
    }

    //store the new observer id of the uploaded item
    private void updateSharedPref(int observerId, UploadItemHolder uuid, boolean muted, InspectionUnitHolder inspectionHolder,
                                  List<UploadItemHolder> uploadItems) {

        //findInObjectBox
        Box<WalkaroundData> walkaroundDataBox = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
        // Despite its name, this method writes to ObjectBox, not to shared preferences: it updates
        // every UuidToAwsIdDb row of the record whose hotspot id matches the item.
        Box<UuidToAwsIdDb> awsIdDbBox = MyApplication.getInstance().getBoxStore().boxFor(UuidToAwsIdDb.class);
        // The record is read again by id so the update applies to the persisted relation, not to
        // the caller's copy.
        WalkaroundData walkaroundData = walkaroundDataBox.get(inspectionHolder.getWalkAroundDataID());

        if (!muted) {
            for (UuidToAwsIdDb awsIdDb : walkaroundData.uuidToAwsID) {
                //finding corresponding UUID
                if (awsIdDb.getHotspotID().equalsIgnoreCase(uuid.getUUID())) {
                    //setting corresponding observer id
                    walkaroundData.uuidToAwsID.getById(awsIdDb.getId()).setObserverID(observerId);
                    // The row is fetched from the relation again and saved through its own box, so
                    // only that row is written, not the whole record.
                    awsIdDbBox.put(walkaroundData.uuidToAwsID.getById(awsIdDb.getId()));
                }
            }
        }
   }

    /**
     * Rebuilds the shared client and utility in the same way as processWifiOnlyUploads, then walks
     * every stored transfer id.
     */
    public void pauseUploads() {
        try {
            s3 = new AmazonS3Client(MyApplication.getInstance().getCredentialsProvider());
        } catch (Exception e) {
            Timber.i(e);
        }

        if (s3 != null) {

            transferUtility = new TransferUtility(s3, MyApplication.getInstance());
            List<WalkaroundData> walkAroundModelList = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class).getAll();

            for (WalkaroundData walkaroundData : walkAroundModelList) {
                for (UuidToAwsIdDb awsIdDb : walkaroundData.uuidToAwsID) {
                    try {
                        TransferObserver observerOld = transferUtility.getTransferById(awsIdDb.getObserverID());
                        // In-progress, waiting, paused and network-waiting transfers all receive a
                        // pause call. Failed, unknown and completed transfers are left alone.
                        if (TransferState.IN_PROGRESS.equals(observerOld.getState())
                                || TransferState.WAITING.equals(observerOld.getState())
                                || TransferState.PAUSED.equals(observerOld.getState())
                                || TransferState.WAITING_FOR_NETWORK.equals(observerOld.getState())) {
                            transferUtility.pause(observerOld.getId());
                        }
                    } catch (Exception e) {
                        // A missing or unreadable transfer is logged and skipped, so the rest of
                        // the transfers are still paused.
                        Timber.i(e);
                    }
                }
            }
        }
    }

}
