/*
 * Drives the S3 uploads for the media of one stored walkaround. Rows are built from ObjectBox
 * records, each row's transfer id links it to a TransferUtility transfer, and one shared listener
 * feeds progress and state back into the rows. The rows, the walkaround snapshot in inspectionData
 * and the observer list are shared state: every upload or delete writes to ObjectBox first, then
 * updateSharedPref re-reads the walkaround, rebuilds the rows and re-attaches listeners, in that
 * order. The bucket comes from dealer setup options or a bucket name stored on the walkaround.
 * Deletes go through the server unless the inspection id carries the offline prefix, and
 * connectivity plus a wifi-only preference gate bulk uploads and pause transfers at start.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.multiDealerAdapters.UploadItemListAdapterV3;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundUpdateResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerWalkaroundUpdateResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.RequestWalkAround;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.WalkaroundObjectBoxConverter;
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

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for one walkaround's uploads. It lists the video and attachments, tracks their S3
 * transfers, and lets the user upload, pause, resume, cancel or delete each item.
 * InspectionUploadTracker, the classic screen, extends it with its own layout and row adapter, the
 * session dealer's bucket and upload metadata, and the classic delete endpoints.
 */
public class InspectionUploadTrackerV3 extends AppCompatActivity {
    /**
     * Row adapter from newUploadItemListAdapter; every change to the rows is followed by
     * notifyDataSetChanged on it.
     */
    BaseAdapter uploadItemListAdapter;
    InspectionUnitHolder inspectionUnitHolder;
    /**
     * Dealer from the launching intent; it selects dealerAssociateLiteMobileDb, whose dealer
     * supplies the id and name sent with uploads.
     */
    private String dealerUUID = "";
    UploadItemHolder uploadItemHolder;
    LinearLayout progressHolder;
    ListView uploadItemList;
    /**
     * MY_FILE, OBJECT_KEY and finale hold the values of the latest uploadToAws call only, and each
     * call overwrites them.
     */
    File MY_FILE;
    String OBJECT_KEY;
    /**
     * Target bucket for every upload. getBucketName sets it from dealer setup options, and
     * onCreate may then replace it with the walkaround's stored bucket name.
     */
    protected String MY_BUCKET_NEW;
    String[] finale;
    /**
     * Folder prefix from the s3.bucket.folder.prefix option. When it is non-blank,
     * aws_bucket_prefix_present is true and attachment keys begin with it.
     */
    protected String AWS_PREFIX_DSO_VALUE = "";
    protected boolean aws_bucket_prefix_present = false;
    /**
     * Snapshot of the walkaround, replaced by regenerateinspectiondata after each upload or
     * delete. Its walkaround id is the key for every later ObjectBox lookup here.
     */
    InspectionUnitHolder inspectionData;
    TransferUtility transferUtility;
    /**
     * Rows shown: the video first, then one per attachment. generateUploadList clears and refills
     * this same list object, and row positions from the adapter index into it.
     */
    List<UploadItemHolder> uploadItemsList = new ArrayList<>();
    private Boolean wifiOnlyUpload = false;
    /**
     * Transfers found for this walkaround's stored ids, kept so that their listeners can be
     * cleaned before re-attaching and on destroy.
     */
    private List<TransferObserver> observers = new ArrayList<>();
    /**
     * Last transfer looked up or started. generateUploadList, initData and uploadToAws all assign
     * it, so its value depends on which of them ran last; the delete paths pass its id along.
     */
    TransferObserver observer;
    /**
     * ObjectBox id of the walkaround, read from the intent extra walkAroundDataId with 0 when the
     * extra is absent.
     */
    Long walkArounddataID;
    private FirebaseAnalytics mFirebaseAnalytics;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    /**
     * Filled by the app component's inject call in onCreate; only the server delete paths use it.
     */
    @Inject
    protected VehicleInspectionService vehicleInspectionService;

    /**
     * Setup order matters here. Injection comes before any service use, the bucket is resolved
     * before the stored bucket name can override it, and generateUploadList fills the rows before
     * the adapter is made from them. Listeners are not attached here; onResume does that through
     * initData. The bucket follows the walkaround's own dealer UUID, while upload metadata follows
     * the intent's dealer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        MyApplication.get(this).getAppComponent().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.uploadStatustoolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        progressHolder = (LinearLayout) findViewById(R.id.deleteProgressIndicatorHolder);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // TransferUtility keeps its transfer records on the device, so ids saved in ObjectBox by
        // earlier sessions can be looked up again with getTransferById.
        AmazonS3Client s3Client = new AmazonS3Client(MyApplication.get(this).getCredentialsProvider());
        transferUtility = new TransferUtility(s3Client, getApplicationContext());

        walkArounddataID = getIntent().getLongExtra("walkAroundDataId", 0);
        WalkaroundData walkaroundDataDb = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class).get(walkArounddataID);
        // Resolved from dealer setup options first; a non-empty bucket name stored on the
        // walkaround then takes precedence. aws_bucket_prefix_present keeps the value set by
        // getBucketName either way.
        getBucketName(walkaroundDataDb.getDealerUUID());
        if(walkaroundDataDb.getBucketName()!=null && !walkaroundDataDb.getBucketName().isEmpty())
            MY_BUCKET_NEW = walkaroundDataDb.getBucketName();

        inspectionData = WalkaroundObjectBoxConverter.convertDbDataToUnitHolder(walkArounddataID);

        uploadItemList = (ListView) findViewById(R.id.uploadItemList);
        generateUploadList(inspectionData);
        uploadItemListAdapter = newUploadItemListAdapter(uploadItemsList);
        uploadItemList.setAdapter(uploadItemListAdapter);
        uploadItemListAdapter.notifyDataSetChanged();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Pauses every transfer right away when wifi-only is on and the active network is not
        // wifi.
        handleWifiUploads();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back, and the upload-all entry restarts every canceled, failed or paused
        // row.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.uploadAll:
                uploadAllClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.inspection_upload_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Overridable together with newUploadItemListAdapter. Any replacement layout must still
     * provide the toolbar, list and progress holder ids that onCreate looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_inspection_upload_tracker_v3;
    }

    protected BaseAdapter newUploadItemListAdapter(List<UploadItemHolder> items) {
        UploadItemListAdapterV3 adapter = new UploadItemListAdapterV3(this);
        adapter.setUploadItemsList(items);
        return adapter;
    }

    /**
     * The dealer id and name sent with each upload: those of this dealer's associate.
     */
    protected String getDealerId() throws NoSessionFoundException {
        return dealerAssociateLiteMobileDb.dealer.getTarget().getmId();
    }

    protected String getDealerName() throws NoSessionFoundException {
        return dealerAssociateLiteMobileDb.dealer.getTarget().getName();
    }

    /**
     * Sets MY_BUCKET_NEW from the dealer setup options of the given dealer's associate. A
     * non-blank folder prefix wins and yields a prefixed bucket name built from the host.
     * Otherwise, with the per-dealer-bucket option set, a non-blank s3.bucket.name option is used,
     * and every other case falls back to getDefaultBucketName. Example: with no prefix and no
     * per-dealer option, the host app.vendor.example leads to the default from the second branch.
     */
    protected void getBucketName(String dealerUUID) {
        DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        URI uri = null;
        try {
            uri = new URI("https://app.vendor.example/");
        } catch (URISyntaxException e) {
            Timber.e(e);
        }
        // The host is parsed from the fixed URI above, so it is app.vendor.example for every
        // dealer.
        String domain = uri.getHost();
        AWS_PREFIX_DSO_VALUE = PickupDeliveryV3Utils.getDSOValue("s3.bucket.folder.prefix", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions);
        if (AWS_PREFIX_DSO_VALUE != null && !AWS_PREFIX_DSO_VALUE.trim().isEmpty()) {
            aws_bucket_prefix_present = true;
            MY_BUCKET_NEW = Utils.getPrefixBucketName(domain);
        } else {
            aws_bucket_prefix_present = false;
            if (PickupDeliveryV3Utils.hasDSO("vehicle.inspect.use_per_dealer_bucket", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions)) {
                if (PickupDeliveryV3Utils.getDSOValue("s3.bucket.name", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions) != null && !PickupDeliveryV3Utils.getDSOValue("s3.bucket.name", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions).trim().isEmpty()) {
                    MY_BUCKET_NEW = PickupDeliveryV3Utils.getDSOValue("s3.bucket.name", dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions);

                } else {
                    MY_BUCKET_NEW = getDefaultBucketName(domain);
                }
            } else {

                MY_BUCKET_NEW = getDefaultBucketName(domain);

            }
        }
    }

    /**
     * The QA-host checks must come before the broader match, because a host containing
     * qa02.altvendor.example also contains altvendor.example. Any host that matches neither gets
     * the same name as the first branch. Traced for app.vendor.example: the first test fails and
     * the second matches.
     */
    private String getDefaultBucketName(String domain) {
        if (domain.contains("qa02.altvendor.example") || domain.contains("qa02.vendor.example") || domain.contains("qa.altvendor.example")) {
            return "vendor-media-qa02";
        } else if (domain.contains("altvendor.example") || domain.contains("app.vendor.example")) {
            return "vendor-media01";
        } else {
            return "vendor-media-qa02";
        }
    }

    /**
     * Rebuilds uploadItemsList from the stored walkaround. One video row is keyed by the
     * inspection UUID, and one row per attachment is keyed by its hotspot UUID. Each row is joined
     * by UUID, ignoring case, to its saved transfer id, local file path and, for attachments,
     * hotspot metadata.
     */
    private void generateUploadList(InspectionUnitHolder inspectionUnitHolder) {

        WalkaroundData walkaroundData = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class).get(inspectionUnitHolder.getWalkAroundDataID());
        uploadItemsList.clear();
        uploadItemHolder = new UploadItemHolder();
        uploadItemHolder.setUUID(inspectionUnitHolder.getInspectionUUID());
        uploadItemHolder.setFileURL(inspectionUnitHolder.getVideoUrl());
        uploadItemHolder.setType("Video");
        uploadItemHolder.setAwsVideoUrl(String.valueOf(inspectionUnitHolder.getAwsVideoUrl()));
        if (walkaroundData.isTechnicianInspection()) {
            uploadItemHolder.setTechnicianInspection(true);
        } else {
            uploadItemHolder.setTechnicianInspection(false);
        }
        // When several records match, the last match wins, because these loops do not stop early.
        for (LocalFileUrlDb item : walkaroundData.localFileURl) {
            if (item.getHotspotUUID().equalsIgnoreCase(inspectionUnitHolder.getInspectionUUID())) {
                uploadItemHolder.setLocalFileUrl(item.getLocalFileUrl());
            }
        }
        for (UuidToAwsIdDb item : walkaroundData.uuidToAwsID) {
            if (item.getHotspotID().equalsIgnoreCase(inspectionUnitHolder.getInspectionUUID())) {
                uploadItemHolder.setObserverID(item.getObserverID());
            }
        }
        // If the lookup or the state read throws, for example because no transfer exists for the
        // id, the row shows FAILED at 0% instead of aborting the list.
        observer = transferUtility.getTransferById(uploadItemHolder.getObserverID());
        try {
            uploadItemHolder.setUploadState(String.valueOf(observer.getState()));
            // Example: 512000 of 2048000 bytes gives 25. With both counts at 0, the division is
            // 0/0.0, which is NaN and casts to 0 without throwing.
            uploadItemHolder.setProgresspercent((int) (observer.getBytesTransferred() * 100.0 / observer.getBytesTotal()));
        } catch (Exception e) {
            uploadItemHolder.setUploadState(String.valueOf("FAILED"));
            uploadItemHolder.setProgresspercent(0);
            Timber.i(e);
        }
        uploadItemsList.add(uploadItemHolder);


        // Attachment rows get the same transfer lookup and FAILED fallback as the video row.
        for (VisualHotspotDb item : walkaroundData.attachmentMap) {
            uploadItemHolder = new UploadItemHolder();
            uploadItemHolder.setUUID(item.getHotspotUUID());
            uploadItemHolder.setFileURL(item.getFileUrl());
            uploadItemHolder.setType(item.getType());
            for (UuidToAwsIdDb inner : walkaroundData.uuidToAwsID) {
                if (inner.getHotspotID().equalsIgnoreCase(uploadItemHolder.getUUID())) {
                    uploadItemHolder.setObserverID(inner.getObserverID());
                }
            }

            observer = transferUtility.getTransferById(uploadItemHolder.getObserverID());

            try {
                uploadItemHolder.setUploadState(String.valueOf(observer.getState()));
                uploadItemHolder.setProgresspercent((int) (observer.getBytesTransferred() * 100.0 / observer.getBytesTotal()));
            } catch (Exception e) {
                uploadItemHolder.setUploadState(String.valueOf("FAILED"));
                uploadItemHolder.setProgresspercent(0);
                Timber.i(e);
            }

            // Hotspot number, coordinates and capture time come from the metadata record. Null
            // coordinates stay null, and a null date becomes an empty string.
            for (HotspotAwsMetaDataDb inner : walkaroundData.awsMetaData) {
                if (inner.getHotspotUuidMeta().equalsIgnoreCase(uploadItemHolder.getUUID())) {
                    uploadItemHolder.setHotspotNumber(String.valueOf(inner.getHotspotNumber()));
                    uploadItemHolder.setHotspotNumber(String.valueOf(inner.getHotspotNumber()));
                    uploadItemHolder.setLatitude(inner.getLatitude() != null ? String.valueOf(inner.getLatitude()) : null);
                    uploadItemHolder.setLongitude(inner.getLongitude() != null ? String.valueOf(inner.getLongitude()) : null);
                    uploadItemHolder.setDateTime(inner.getHotspotDate() != null ? inner.getHotspotDate() : "");
                }
            }

            for (LocalFileUrlDb innerItem : walkaroundData.localFileURl) {
                if (innerItem.getHotspotUUID().equalsIgnoreCase(uploadItemHolder.getUUID())) {
                    uploadItemHolder.setLocalFileUrl(innerItem.getLocalFileUrl());
                }
            }
            uploadItemsList.add(uploadItemHolder);
        }

    }

    /**
     * Listeners are attached on every resume, so transfers that changed state while the screen was
     * away are tracked again. initData cleans the previous listeners first, so none is attached
     * twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's listener from every transfer before teardown, so transfers still
        // running no longer call back into the activity.
        removeObserverListeners();
        super.onDestroy();
    }

    /**
     * An exception from one observer is logged so that the remaining observers are still cleaned.
     */
    private void removeObserverListeners() {
        for (TransferObserver oldObserver : observers) {
            try {
                oldObserver.cleanTransferListener();
            } catch (Exception e) {
                Timber.i(e);
            }
        }
    }

    /**
     * Re-collects a transfer for every saved transfer id of the walkaround and attaches one shared
     * UploadListener to those in a waiting, in-progress, paused, canceled or failed state.
     * Completed transfers get no listener. It runs on resume and after each upload or delete.
     */
    public void initData() {
        removeObserverListeners();
        observers.clear();
        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        try {
            WalkaroundData walkaroundDataDb = walkaroundDataBox.get(inspectionData.getWalkAroundDataID());
            for (UuidToAwsIdDb item : walkaroundDataDb.uuidToAwsID) {
                observer = transferUtility.getTransferById(item.getObserverID());
                observers.add(observer);
            }
        } catch (Exception e) {
            // If the walkaround cannot be loaded, the screen closes. finish does not return, so
            // the loop below still runs over whatever was collected.
            finish();
        }
        UploadListener uploadListener = new UploadListener();
        for (TransferObserver observer : observers) {
            try {
                if (TransferState.WAITING.equals(observer.getState())
                        || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                        || TransferState.IN_PROGRESS.equals(observer.getState())
                        || TransferState.PAUSED.equals(observer.getState())
                        || TransferState.CANCELED.equals(observer.getState())
                        || TransferState.FAILED.equals(observer.getState())
                ) {
                    observer.setTransferListener(uploadListener);
                }
            } catch (Exception e) {
                Timber.i(e);
            }

        }
    }

    /**
     * Applies a progress callback to the row whose transfer id matches and refreshes the list.
     * Utils.getUploadSpeed receives that row and the current byte count.
     */
    private void updateList(int id, int progressPercentage, long bytesCurrent) {
        for (UploadItemHolder temp : uploadItemsList) {
            if (id == temp.getObserverID()) {
                temp.setProgresspercent(progressPercentage);
                Utils.getUploadSpeed(temp, bytesCurrent);
                uploadItemListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends one analytics and debug-log event for a user action on a row. Size, capture time,
     * duration, orientation and comment flag are fixed placeholder values.
     */
    private void logFirebaseEvent(UploadItemHolder uploadItemHolder, String status) {
        Bundle bundle = AnalyticsHelper.getInstance().getBundle();
        bundle.putString("status", status);
        bundle.putString("damage_type", uploadItemHolder.getType());
        bundle.putString("inspection_uuid", uploadItemHolder.getUUID());
        bundle.putDouble("size_in_MB", 0);
        bundle.putString("captured_time", "");
        bundle.putDouble("duration_in_sec", 0);
        bundle.putString("orientation", "POTRAIT");
        bundle.putString("comment_present", "Unknown");

        // The video row reports its AWS video URL, which uploadToAws also uses as its object key.
        // Other rows report their file URL.
        if (uploadItemHolder.getType().equalsIgnoreCase("Video")) {
            bundle.putString("file_url", uploadItemHolder.getAwsVideoUrl());
            mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
            DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_video_upload");
        } else {
            bundle.putString("file_url", uploadItemHolder.getFileURL());
            mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
            DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_image_upload");
        }

    }

    /**
     * id is the row's transfer id and position its row index, used only for the analytics event.
     * The resulting state change reaches the row through UploadListener and updateState.
     */
    public void cancelClicked(int id, int position) {
        logFirebaseEvent(uploadItemsList.get(position), "CANCEL");
        transferUtility.cancel(id);
    }

    public void pauseClicked(int id, int position) {
        logFirebaseEvent(uploadItemsList.get(position), "PAUSE");
        transferUtility.pause(id);
    }

    public void resumeClicked(int id, int position) {
        logFirebaseEvent(uploadItemsList.get(position), "RESUME");
        transferUtility.resume(id);
    }

    /**
     * Builds S3 user metadata for the row at position and starts a fresh upload of its local file.
     */
    public void uploadClicked(int id, int position) {
        File f = new File(uploadItemsList.get(position).getLocalFileUrl());
        // A missing local file only shows a toast; nothing is uploaded or stored.
        if (!f.exists()) {
            Toast.makeText(this, R.string.fileMissing, Toast.LENGTH_SHORT).show();
        } else {
            ObjectMetadata metadata = new ObjectMetadata();
            try {
                String hotspotNumber = uploadItemsList.get(position).getHotspotNumber();
                String latitude = uploadItemsList.get(position).getLatitude();
                String longitude = uploadItemsList.get(position).getLongitude();
                String dateTime = uploadItemsList.get(position).getDateTime();
                String imageType = uploadItemsList.get(position).getType();
                boolean isTechnicianInspection = uploadItemsList.get(position).isTechnicianInspection();

                Map<String, String> userMetaData = new HashMap<>();
                MyApplication.get(this).getSession();
                userMetaData.put("dealer_id", getDealerId());
                userMetaData.put("dealer_name", Utils.removeSpecialChars(getDealerName()));
                userMetaData.put("date_time", dateTime);
                // Example: hotspot 3 of type Scratch gives 3::Scratch, and an empty type gives
                // just 3.
                if (imageType.isEmpty()) {
                    userMetaData.put("hotspot_info", hotspotNumber);
                } else {
                    userMetaData.put("hotspot_info", hotspotNumber + "::" + imageType);
                }
                // Example: 12.5 and -3.1 give 12.5::-3.1. A null coordinate appears as the text
                // null.
                userMetaData.put("location", latitude + "::" + longitude);

                // For the video, the attachment entries are discarded. It gets dealer data, the
                // current time in inspection format and a category taken from the technician flag.
                if (imageType.equalsIgnoreCase("Video")) {
                    userMetaData.clear();
                    userMetaData.put("dealer_id", getDealerId());
                    userMetaData.put("dealer_name", Utils.removeSpecialChars(getDealerName()));
                    userMetaData.put("date_time", DateUtils.getInspectionDateFormat(DateUtils.getLocalDateFromISODate(getTime())));
                    if (isTechnicianInspection) {
                        userMetaData.put("inspection_category", "TECHNICIAN");
                    } else {
                        userMetaData.put("inspection_category", "REGULAR");
                    }
                    metadata.setUserMetadata(userMetaData);
                } else {
                    metadata.setUserMetadata(userMetaData);
                }
            } catch (Exception e) {
                Timber.i(e);
            }

            // uploadToAws also saves the new transfer id and rebuilds the rows, so later positions
            // refer to the rebuilt list.
            uploadToAws(uploadItemsList.get(position).getUUID(), uploadItemsList.get(position).getLocalFileUrl(), position, id, metadata);
        }
    }

    /**
     * Current device time as an ISO date string, which uploadClicked reformats for the video's
     * date_time.
     */
    private String getTime() {
        return DateUtils.getISODate(Calendar.getInstance().getTime());
    }

    /**
     * Restarts every row whose last state was canceled, failed or paused. It stops with a toast
     * when there is no connection, or when wifi-only is on and the network is not wifi.
     */
    public void uploadAllClicked() {
        wifiOnlyUpload = getWifiPref();
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        boolean wifi;
        if (isConnected) {
            wifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
            return;
        }
        if (wifiOnlyUpload && !wifi) {
            Toast.makeText(this, R.string.noWifi, Toast.LENGTH_SHORT).show();
        } else {

            progressHolder.setVisibility(View.VISIBLE);
            // count is the item's index in the copy, and uploadClicked applies it to the rebuilt
            // list, so both must list the rows in the same order.
            int count = 0;
            // Iterate over a copy: each upload rebuilds uploadItemsList
            for (UploadItemHolder item : new ArrayList<UploadItemHolder>(uploadItemsList)) {
                // A paused row also gets a new upload here rather than a resume of its old
                // transfer.
                if(item.getUploadState().equalsIgnoreCase("CANCELED") || item.getUploadState().equalsIgnoreCase("FAILED") || item.getUploadState().equalsIgnoreCase("PAUSED")){
                    uploadClicked(item.getObserverID(), count);
                }

                count = count + 1;
            }
            // The indicator is hidden in the same call; the transfers themselves continue in the
            // background through TransferUtility.
            progressHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Records a transfer's new state on its row. COMPLETED logs a SUCCESS upload event and FAILED
     * logs a FAILED one, while other states only update the row. WAITING_FOR_NETWORK also shows a
     * toast.
     */
    public void updateState(int id, TransferState state) {
        if ("WAITING_FOR_NETWORK".equals(String.valueOf(state))) {
            Toast.makeText(this, "Waiting For Network", Toast.LENGTH_SHORT).show();
        }
        for (UploadItemHolder temp : uploadItemsList) {
            if (id == temp.getObserverID()) {
                temp.setUploadState(String.valueOf(state));
                uploadItemListAdapter.notifyDataSetChanged();
                if (String.valueOf(state).equalsIgnoreCase("COMPLETED")) {
                    Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                    bundle.putString("status", "SUCCESS");
                    bundle.putString("damage_type", temp.getType());
                    bundle.putString("inspection_uuid", temp.getUUID());
                    bundle.putDouble("size_in_MB", 0);
                    bundle.putString("captured_time", "");
                    bundle.putDouble("duration_in_sec", 0);
                    bundle.putString("orientation", "POTRAIT");
                    bundle.putString("comment_present", "Unknown");
                    if (temp.getType().equalsIgnoreCase("Video")) {
                        bundle.putString("file_url", temp.getAwsVideoUrl());
                        mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_video_upload");
                    } else {
                        bundle.putString("file_url", temp.getFileURL());
                        mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_image_upload");
                    }


                } else if (String.valueOf(state).equalsIgnoreCase("FAILED")) {
                    Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                    bundle.putString("status", "FAILED");
                    bundle.putString("damage_type", temp.getType());
                    bundle.putString("inspection_uuid", temp.getUUID());
                    bundle.putDouble("size_in_MB", 0);
                    bundle.putString("captured_time", "");
                    bundle.putDouble("duration_in_sec", 0);
                    bundle.putString("orientation", "POTRAIT");
                    bundle.putString("comment_present", "Unknown");
                    if (temp.getType().equalsIgnoreCase("Video")) {
                        bundle.putString("file_url", temp.getAwsVideoUrl());
                        mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_video_upload");
                    } else {
                        bundle.putString("file_url", temp.getFileURL());
                        mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_image_upload");
                    }
                }
            }
        }
    }

    /**
     * Opens the local file in another app: as video/mp4 for the video row and as image/jpeg for
     * any other type. The two conditions are exclusive, so exactly one intent is started.
     */
    public void thumbnailClicked(String url, int position, String imageType) {
        if (imageType.equalsIgnoreCase("Video")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(url);
            intent.setDataAndType(Uri.fromFile(file), "video/mp4");
            startActivity(intent);
        }
        if (!imageType.equalsIgnoreCase("Video")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(url);
            intent.setDataAndType(Uri.fromFile(file), "image/jpeg");
            startActivity(intent);
        }
    }

    /**
     * Picks the object key, uploads the file at url to MY_BUCKET_NEW, then saves the new transfer
     * id, which rebuilds rows and listeners. Attachment keys come from the file URL, and the video
     * key is its stored AWS video URL.
     */
    public void uploadToAws(String uuid, String url, int pos, int observerID, ObjectMetadata metadata) {
        if (!uploadItemsList.get(pos).getType().equals("Video")) {

            // Split is on the first occurrence of "inspection". Example:
            // /data/files/inspection/abc.jpg gives /abc.jpg, so the key is inspection/abc.jpg, or
            // PREFIX/inspection/abc.jpg when a prefix is set. The URL must contain "inspection",
            // or finale has no second element.
            finale = uploadItemsList.get(pos).getFileURL().split("inspection");
            if (aws_bucket_prefix_present) {
                OBJECT_KEY = AWS_PREFIX_DSO_VALUE + "/inspection" + finale[1];
            } else {
                OBJECT_KEY = "inspection" + finale[1];
            }

        } else if (uploadItemsList.get(pos).getType().equals("Video")) {
            OBJECT_KEY = uploadItemsList.get(pos).getAwsVideoUrl();
        }

        // uploadClicked always passes metadata, so the plain upload is taken only when a caller
        // passes null.
        if (null == metadata) {
            MY_FILE = new File(url);
            observer = transferUtility.upload(MY_BUCKET_NEW, OBJECT_KEY, MY_FILE);
        } else {
            MY_FILE = new File(url);
            observer = transferUtility.upload(MY_BUCKET_NEW, OBJECT_KEY, MY_FILE, metadata);
        }
        // The new id is set on the row before persisting, so that updateState and updateList can
        // match callbacks to it.
        uploadItemsList.get(pos).setObserverID(observer.getId());
        updateSharedPref(observer.getId(), pos, false);
    }

    /**
     * Writes a row's change to ObjectBox and then refreshes all in-memory state. delete removes
     * the row's records, and otherwise the new transfer id is stored. In the delete branch only
     * pos is consulted, and it must still index the old list, which is why the rebuild comes last.
     */
    private void updateSharedPref(int observerID, int pos, boolean delete) {

        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        Box<UuidToAwsIdDb> uuidToAwsIdDbBox = MyApplication.get(this).getBoxStore().boxFor(UuidToAwsIdDb.class);
        Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.get(this).getBoxStore().boxFor(LocalFileUrlDb.class);
        Box<HotspotAwsMetaDataDb> hotspotAwsMetaDataDbBox = MyApplication.get(this).getBoxStore().boxFor(HotspotAwsMetaDataDb.class);
        Box<VisualHotspotDb> visualHotspotDbBox = MyApplication.get(this).getBoxStore().boxFor(VisualHotspotDb.class);

        WalkaroundData walkaroundDataDb = walkaroundDataBox.get(inspectionData.getWalkAroundDataID());


        // Removes the first record matching the row's UUID from each of the four record types; any
        // later duplicates are kept.
        if (delete) {
            for (UuidToAwsIdDb inner : walkaroundDataDb.uuidToAwsID) {
                if (inner.getHotspotID().equalsIgnoreCase(uploadItemsList.get(pos).getUUID())) {
                    uuidToAwsIdDbBox.remove(inner.getId());
                    break;
                }
            }

            for (VisualHotspotDb inner : walkaroundDataDb.attachmentMap) {
                if (inner.getHotspotUUID().equalsIgnoreCase(uploadItemsList.get(pos).getUUID())) {
                    visualHotspotDbBox.remove(inner.getId());
                    break;
                }
            }

            for (LocalFileUrlDb inner : walkaroundDataDb.localFileURl) {
                if (inner.getHotspotUUID().equalsIgnoreCase(uploadItemsList.get(pos).getUUID())) {
                    localFileUrlDbBox.remove(inner.getId());
                    break;
                }
            }

            for (HotspotAwsMetaDataDb inner : walkaroundDataDb.awsMetaData) {
                if (inner.getHotspotUuidMeta().equalsIgnoreCase(uploadItemsList.get(pos).getUUID())) {
                    hotspotAwsMetaDataDbBox.remove(inner.getId());
                    break;
                }
            }

        } else {
            // Stores the new transfer id on every UuidToAwsIdDb record matching the row's UUID, so
            // a later session's generateUploadList and initData find the new transfer.
            for (UuidToAwsIdDb inner : walkaroundDataDb.uuidToAwsID) {
                if (inner.getHotspotID().equalsIgnoreCase(uploadItemsList.get(pos).getUUID())) {
                    walkaroundDataDb.uuidToAwsID.getById(inner.getId()).setObserverID(observerID);
                    uuidToAwsIdDbBox.put(walkaroundDataDb.uuidToAwsID.getById(inner.getId()));
                }
            }
        }
        // Order matters: re-read the walkaround, rebuild the rows from it, then re-attach
        // listeners to the transfers now stored.
        regenerateinspectiondata();
        generateUploadList(inspectionData);
        initData();
    }

    /**
     * Replaces inspectionData with a fresh holder built from the stored walkaround, carrying over
     * the walkaround id from the old snapshot.
     */
    private void regenerateinspectiondata() {
        WalkaroundData inspectionDataDb = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class).get(inspectionData.getWalkAroundDataID());
        inspectionUnitHolder = new InspectionUnitHolder();
        // The server-assigned inspection id is preferred, and the offline id is used only while
        // the actual one is null.
        inspectionUnitHolder.setInspectionUUID(inspectionDataDb.getActualInspectionID() != null ? inspectionDataDb.getActualInspectionID() : inspectionDataDb.getOfflineInspectionID());
        inspectionUnitHolder.setInspectionType(inspectionDataDb.visualHotspotMetaDataDb.getTarget().getInspectionType());
        inspectionUnitHolder.setCustomerName(inspectionDataDb.visualHotspotMetaDataDb.getTarget().getCustomerName());
        inspectionUnitHolder.setVideoUrl(inspectionDataDb.visualHotspotMetaDataDb.getTarget().getVideoUrl());
        inspectionUnitHolder.setAttachmentMap(inspectionDataDb.attachmentMap);
        inspectionUnitHolder.setUuidToAwsID(inspectionDataDb.uuidToAwsID);
        inspectionUnitHolder.setLocalFilesUrl(inspectionDataDb.localFileURl);
        inspectionUnitHolder.setAwsVideoUrl(inspectionDataDb.visualHotspotMetaDataDb.getTarget().getAwsVideoUrl());
        inspectionUnitHolder.setAwsMetaData(inspectionDataDb.awsMetaData);
        inspectionUnitHolder.setWalkAroundDataID(inspectionData.getWalkAroundDataID());
        inspectionData = inspectionUnitHolder;
    }

    /**
     * Shows the progress indicator, and every path of deleteHotspotMeta hides it again. It passes
     * the inspection id, preferring the actual id over the offline one, along with the row's UUID.
     */
    public void deleteClicked(int id, int position) {
        progressHolder.setVisibility(View.VISIBLE);
        WalkaroundData walkaroundDataDb = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class).get(inspectionData.getWalkAroundDataID());
        String inspectionUUIDAndOfflineID = walkaroundDataDb.getActualInspectionID() != null ? walkaroundDataDb.getActualInspectionID() : walkaroundDataDb.getOfflineInspectionID();
        deleteHotspotMeta(inspectionUUIDAndOfflineID, uploadItemsList.get(position).getUUID(), position, inspectionData.getInspectionType(), walkaroundDataDb.getDealerUUID());
    }

    /**
     * An offline inspection is deleted locally at once. Otherwise the server delete for the
     * inspection type is awaited, and local records and the file are removed only when the server
     * reports the item updated. Any failure leaves everything in place and shows a toast.
     */
    protected void deleteHotspotMeta(String inspectionUUIDAndOfflineID, String hotspotUUID, int position, String inspectionType, String dealerUUID) {
        // An id with this prefix has never reached the server, so there is nothing remote to
        // delete.
        if (inspectionUUIDAndOfflineID.startsWith("offlineInspection_")) {
            // The path is read before updateSharedPref rebuilds the rows, after which position may
            // point at a different row.
            String url = uploadItemsList.get(position).getLocalFileUrl();
            updateSharedPref(observer.getId(), position, true);
            deletehotspotImage(url);
            progressHolder.setVisibility(View.GONE);
        } else {
            if (inspectionType.equalsIgnoreCase("Customer Vehicle")) {
                RequestWalkAround requestWalkAround = new RequestWalkAround();
                requestWalkAround.setFilterDepartmentUUID(PickupDeliveryV3Utils.getDepartmentUUIDList(PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID)));
                // Retrofit on Android delivers these callbacks on the main thread, so the view and
                // list updates inside them are made there.
                vehicleInspectionService.deleteHotspotMetadataV3(inspectionUUIDAndOfflineID, hotspotUUID, requestWalkAround).enqueue(new Callback<CustomerWalkaroundUpdateResponse>() {
                    @Override
                    public void onResponse(Call<CustomerWalkaroundUpdateResponse> call, Response<CustomerWalkaroundUpdateResponse> response) {
                        try {
                            // Success needs both an HTTP success and updated true in the body. A
                            // null body would throw and land in the catch, which shows the same
                            // toast.
                            if (response.isSuccessful() && response.body().getUpdated()) {
                                String url = uploadItemsList.get(position).getLocalFileUrl();
                                logFirebaseEvent(uploadItemsList.get(position),"DELETE");
                                updateSharedPref(observer.getId(), position, true);
                                deletehotspotImage(url);
                                progressHolder.setVisibility(View.GONE);
                            } else {
                                progressHolder.setVisibility(View.GONE);
                                Toast.makeText(InspectionUploadTrackerV3.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Timber.i(e);
                            progressHolder.setVisibility(View.GONE);
                            Toast.makeText(InspectionUploadTrackerV3.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerWalkaroundUpdateResponse> call, Throwable t) {
                        progressHolder.setVisibility(View.GONE);
                        Timber.e("Error uploading file", t);
                        Toast.makeText(InspectionUploadTrackerV3.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Other inspection types use the loaner endpoint, which takes no department
                // filter.
                vehicleInspectionService.deleteLoanerHotspotMetadataV3(inspectionUUIDAndOfflineID, hotspotUUID).enqueue(new Callback<LoanerWalkaroundUpdateResponse>() {
                    @Override
                    public void onResponse(Call<LoanerWalkaroundUpdateResponse> call, Response<LoanerWalkaroundUpdateResponse> response) {
                        try {
                            if (response.isSuccessful() && response.body().getUpdated()) {
                                String url = uploadItemsList.get(position).getLocalFileUrl();
                                updateSharedPref(observer.getId(), position, true);
                                deletehotspotImage(url);
                                progressHolder.setVisibility(View.GONE);
                            } else {
                                progressHolder.setVisibility(View.GONE);
                                Toast.makeText(InspectionUploadTrackerV3.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Timber.i(e);
                            progressHolder.setVisibility(View.GONE);
                            Toast.makeText(InspectionUploadTrackerV3.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoanerWalkaroundUpdateResponse> call, Throwable t) {
                        progressHolder.setVisibility(View.GONE);
                        Timber.e("Error uploading file", t);
                        Toast.makeText(InspectionUploadTrackerV3.this, "Unable to delete item", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Removes a photo the server has deleted from the device and from the list.
     */
    protected void removeDeletedItem(int position) {
        // The path is read before updateSharedPref rebuilds the rows, after which position may
        // point at a different row.
        String url = uploadItemsList.get(position).getLocalFileUrl();
        updateSharedPref(observer.getId(), position, true);
        deletehotspotImage(url);
        progressHolder.setVisibility(View.GONE);
    }

    /**
     * Deletes the local file when it exists; a missing file is skipped, and the result of delete
     * is not checked.
     */
    private void deletehotspotImage(String url) {
        File file = new File(url);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * One instance is shared by all observed transfers. Each callback carries the transfer id,
     * which updateList and updateState match to rows; errors are only logged.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Log.e("Error Message", "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Example: 3000000 of 12000000 bytes gives 25.
            updateList(id, (int) (bytesCurrent * 100.0 / bytesTotal), bytesCurrent);
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            updateState(id, newState);
        }
    }

    /**
     * Called once from onCreate. With no connection it does nothing, and when wifi-only is on but
     * the network is not wifi, it pauses every transfer of any type.
     */
    private void handleWifiUploads() {
        wifiOnlyUpload = getWifiPref();
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        boolean wifi;
        if (isConnected) {
            wifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return;
        }
        if (wifiOnlyUpload && !wifi) {
            try {
                transferUtility.pauseAllWithType(TransferType.ANY);
            } catch (Exception e) {
                Timber.i(e);
            }
        }
    }

    /**
     * True only when the stored wifi_only value equals "true", ignoring case.
     */
    private boolean getWifiPref() {
        String wifiOnly = Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance());
        return wifiOnly.equalsIgnoreCase("true");
    }

}
