/*
 * Drives one walkaround from camera preview to stored record. onCreateView reads the host intent
 * and wires the button and touch listeners. The surface callbacks open and release the camera, and
 * the record button toggles startRecording and stopRecording, which share the camera, the
 * MediaRecorder, the recording flag, the new offline id, its folder and the hotspot list. A
 * successful stop leads to saveInspection, which resolves the bucket, builds one S3 key per file,
 * stores everything in ObjectBox, queues the transfers and finishes the host. injectAndReadDealer
 * must run before any dealer hook, since the hooks read the associate it looks up.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerSetupOptionLiteMobileDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.WalkaroundObjectBoxConverter;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;

import io.objectbox.Box;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Records a vehicle walkaround for the dealer named by the host's "dealerUUID" extra: a video
 * through the camera and MediaRecorder, with photo hotspots taken by tapping the preview while
 * recording. On stop it stores the inspection as a WalkaroundData carrying that dealer UUID
 * (offline id "offlineInspection_<uuid>", children for every file), queues the S3 uploads to the
 * dealer's bucket and lets WalkaroundProcessor send the metadata to the V3 endpoints. The host
 * activity gets RESULT_OK with "inspectionUUID" (the offline id) and "Vehicle".
 * Extras read from the host's intent: dealerUUID, skipCustomer, matchingCustomer,
 * vehicleIdentifier, mileage, hangTag, fromPdo, inspectLoaner.
 * The single-dealer CameraRecorder extends this class and overrides the protected dealer hooks.
 */
public class CameraRecorderV3 extends Fragment implements SurfaceHolder.Callback {
    /**
     * Set by the component's inject call inside injectAndReadDealer.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private SurfaceView preview;
    private Button recordButton;
    private TextView timerText, hotspotCountText;
    private CheckBox technicianCheck;
    private LinearLayout savingProgress;
    /**
     * Opened in surfaceCreated and released in surfaceDestroyed; startRecording refuses to run
     * while it is null.
     */
    private Camera camera;
    /**
     * Non-null only between a successful setup in startRecording and the next releaseRecorder.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Guards the touch listener and the stop paths; it is true only after MediaRecorder.start has
     * succeeded.
     */
    private boolean recording = false;
    /**
     * elapsedRealtime at record start, the base for each hotspot's positionInSec and for the
     * fallback duration.
     */
    private long recordStart;

    private boolean skipCustomer, inspectLoaner;
    private MatchingCustomer matchingCustomer;
    private Vehicle vehicle;
    private String mileage, hangTag;

    /**
     * Replaced by each startRecording; it names the local folder, appears in every S3 key and is
     * returned to the host as "inspectionUUID".
     */
    private String offlineInspectionID;
    private File inspectionDir;
    /**
     * Path without the ".mp4" extension; the recorder output and the file queued for upload append
     * it.
     */
    private String videoBasePath;
    private String checkInDateTime;
    /**
     * Both are set by resolveBucket at save time; an empty bucketPrefix makes keys start directly
     * with "inspection/".
     */
    private String bucketName;
    private String bucketPrefix = "";
    private String dealerUUID = "";
    /**
     * Looked up from dealerUUID; the default dealer hooks and resolveBucket all read the dealer
     * through it.
     */
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    /**
     * Cleared at every start, so it holds only the current recording's photos, in the order they
     * were saved.
     */
    private final List<HotspotHolder> hotspots = new ArrayList<>();

    /**
     * One photo hotspot taken during the recording.
     */
    private static class HotspotHolder {
        /**
         * objectKey and fileUrl stay null until saveInspection fills them; type is "" until a
         * choice is made in the dialog.
         */
        String uuid, type, dateTime, localPath, fileUrl, objectKey;
        /**
         * positionInSec is seconds from record start to the tap; x and y are the tap's pixel
         * position within the preview view.
         */
        double positionInSec, sizeInMB, x, y;
        /**
         * Boxed so that both stay null when no last known location is available.
         */
        Double latitude, longitude;
        int number;
    }

    /**
     * No arguments are set; every input comes from the host activity's intent.
     */
    public static CameraRecorderV3 newInstance() {
        return new CameraRecorderV3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_camera_recorder, container, false);
        Intent intent = getActivity().getIntent();
        // Runs first, so the dealer associate exists before getCustomerName or any later dealer
        // lookup.
        injectAndReadDealer(intent);
        skipCustomer = intent.getBooleanExtra("skipCustomer", false);
        inspectLoaner = intent.getBooleanExtra("inspectLoaner", false);
        matchingCustomer = (MatchingCustomer) intent.getSerializableExtra("matchingCustomer");
        vehicle = (Vehicle) intent.getSerializableExtra("vehicleIdentifier");
        // A missing mileage or hang tag extra becomes "", so the stored record never holds null
        // for either.
        mileage = intent.getStringExtra("mileage") != null ? intent.getStringExtra("mileage") : "";
        hangTag = intent.getStringExtra("hangTag") != null ? intent.getStringExtra("hangTag") : "";

        preview = (SurfaceView) v.findViewById(R.id.cameraPreview);
        recordButton = (Button) v.findViewById(R.id.recordBtn);
        timerText = (TextView) v.findViewById(R.id.recordTimer);
        hotspotCountText = (TextView) v.findViewById(R.id.hotspotCount);
        technicianCheck = (CheckBox) v.findViewById(R.id.technicianInspection);
        savingProgress = (LinearLayout) v.findViewById(R.id.savingProgress);
        TextView customerText = (TextView) v.findViewById(R.id.recorderCustomer);
        // The vehicle's name is added on a second line only when a vehicle extra was passed.
        customerText.setText(getCustomerName() + (vehicle != null ? "\n" + Utils.getVehicleName(vehicle) : ""));
        hotspotCountText.setText(getString(R.string.hotspotCount, 0));
        // Registering this fragment means the camera is opened only once the preview surface
        // exists.
        preview.getHolder().addCallback(this);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recording)
                    stopRecording();
                else
                    startRecording();
            }
        });
        // A tap on the preview while recording marks a hotspot at that point of the frame.
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP takes a photo, so one tap gives one hotspot.
                if (recording && event.getAction() == MotionEvent.ACTION_UP) {
                    takeHotspot(event.getX(), event.getY());
                    return true;
                }
                // Returning true for ACTION_DOWN while recording is what makes the view deliver
                // the later ACTION_UP; when not recording the touch is left unhandled.
                return recording;
            }
        });
        return v;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recording is stopped, and so saved, before the camera is released, because
        // stopRecording relocks the camera through releaseRecorder.
        if (recording)
            stopRecording();
        releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-recording keeps what was filmed: a successful stop saves the
        // inspection and finishes the host.
        if (recording)
            stopRecording();
    }

    private void openCamera(SurfaceHolder holder) {
        // Without camera permission the host is closed instead of showing an empty preview.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "You need to allow permissions", Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }
        try {
            // An already open camera is reused, so a second surfaceCreated does not open it twice.
            if (camera == null)
                camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Timber.e(e);
            Toast.makeText(getActivity(), R.string.cameraUnavailable, Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // A failing stopPreview is only logged, so release still runs and the field is
                // cleared.
                camera.stopPreview();
            } catch (Exception e) {
                Timber.i(e);
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Starts the video into a new folder named after a new offline inspection id.
     */
    private void startRecording() {
        if (camera == null) {
            Toast.makeText(getActivity(), R.string.cameraUnavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each recording gets a fresh id, so repeated attempts never share a folder or S3 keys.
        offlineInspectionID = "offlineInspection_" + UUID.randomUUID().toString();
        // Creates Pictures/"mK Inspection"/<offline id>, which holds the video and every hotspot
        // JPEG.
        inspectionDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "mK Inspection" + File.separator + offlineInspectionID);
        inspectionDir.mkdirs();
        // Utils.getVideoDuration appends ".mp4" to this base path.
        videoBasePath = new File(inspectionDir, "walkaround").getAbsolutePath();
        hotspots.clear();
        try {
            // The camera must be unlocked before MediaRecorder can take it, and the setters follow
            // MediaRecorder's required order: sources, then format, then encoders and output, then
            // prepare and start.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(videoBasePath + ".mp4");
            mediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // releaseRecorder relocks the camera so the preview stays usable; recording stays
            // false, so the button still offers to start.
            Timber.e(e);
            releaseRecorder();
            Toast.makeText(getActivity(), R.string.cameraUnavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // These steps run only after start succeeded, so the flag never reports a recorder that is
        // not running.
        recording = true;
        recordStart = SystemClock.elapsedRealtime();
        // The check-in time is the moment recording started, not the moment of saving.
        checkInDateTime = DateUtils.getISODate(new Date());
        // Locked while recording because its state decides the video's inspection_category and the
        // record's technician flag.
        technicianCheck.setEnabled(false);
        recordButton.setText(R.string.stopRecording);
        timerText.setText(R.string.recording);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset before release returns the recorder to its idle state; relocking then takes
            // the camera back for preview and pictures.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception e) {
                Timber.i(e);
            }
        }
    }

    /**
     * Takes a still while the video keeps recording, then asks for the hotspot type. The tap
     * point is stored as the hotspot's coordinate within the preview frame.
     */
    private void takeHotspot(final float x, final float y) {
        // Taken at the tap rather than in the picture callback; a tap 12,345 ms after start gives
        // 12.345.
        final double positionInSec = (SystemClock.elapsedRealtime() - recordStart) / 1000.0;
        try {
            // Only the JPEG callback is given, so data arrives as encoded JPEG bytes while the
            // video keeps recording.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    saveHotspot(data, x, y, positionInSec);
                }
            });
        } catch (Exception e) {
            Timber.e(e);
            Toast.makeText(getActivity(), R.string.hotspotFailed, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveHotspot(byte[] data, final float x, final float y, final double positionInSec) {
        final HotspotHolder hotspot = new HotspotHolder();
        hotspot.uuid = UUID.randomUUID().toString();
        // The photo is named after the hotspot uuid inside the inspection folder, matching its
        // later S3 key name.
        hotspot.localPath = new File(inspectionDir, hotspot.uuid + ".jpg").getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(hotspot.localPath);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Timber.e(e);
            Toast.makeText(getActivity(), R.string.hotspotFailed, Toast.LENGTH_SHORT).show();
            // When the write fails nothing is added, so the number is not used and the count stays
            // the same.
            return;
        }
        // Bytes to megabytes; a 2,097,152-byte JPEG gives 2.0.
        hotspot.sizeInMB = data.length / (1024.0 * 1024.0);
        hotspot.positionInSec = positionInSec;
        hotspot.x = x;
        hotspot.y = y;
        hotspot.dateTime = DateUtils.getISODate(new Date());
        // One-based and taken from the list size before adding, so the third saved photo gets
        // number 3.
        hotspot.number = hotspots.size() + 1;
        Location location = getLastLocation();
        if (location != null) {
            hotspot.latitude = location.getLatitude();
            hotspot.longitude = location.getLongitude();
        }
        // Stays "" when the dialog is dismissed; photoMetadata then sends only the number.
        hotspot.type = "";
        hotspots.add(hotspot);
        hotspotCountText.setText(getString(R.string.hotspotCount, hotspots.size()));
        try {
            // The preview stops after a picture is taken, so it is restarted here.
            camera.startPreview();
        } catch (Exception e) {
            Timber.i(e);
        }
        final String[] types = getResources().getStringArray(R.array.hotspot_types);
        // The dialog does not block; the chosen type is written into the holder and read later by
        // saveInspection.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hotspotTypeTitle)
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hotspot.type = types[which];
                    }
                })
                .show();
    }

    private Location getLastLocation() {
        // Without fine location permission no location is read and no permission is requested.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // The last GPS fix is preferred and the network fix is the fallback; both can be null.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location;
        } catch (SecurityException e) {
            // Covers permission being withdrawn between the check and the read; the hotspot then
            // has no location.
            Timber.i(e);
            return null;
        }
    }

    private void stopRecording() {
        // Cleared first, so a second stop path, such as surfaceDestroyed after onPause, does not
        // stop again.
        recording = false;
        double elapsed = (SystemClock.elapsedRealtime() - recordStart) / 1000.0;
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, for example after a very
            // short take; that case is treated as a failed recording.
            mediaRecorder.stop();
        } catch (Exception e) {
            Timber.i(e);
            stopped = false;
        }
        releaseRecorder();
        recordButton.setText(R.string.startRecording);
        timerText.setText("");
        // On failure nothing is saved and the checkbox is unlocked so the user can record again.
        if (!stopped) {
            technicianCheck.setEnabled(true);
            Toast.makeText(getActivity(), R.string.cameraUnavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        Double duration;
        try {
            // The real file duration is preferred; if it cannot be read, the wall-clock seconds
            // since start are used.
            duration = Utils.getVideoDuration(videoBasePath);
        } catch (Exception e) {
            duration = elapsed;
        }
        // The progress view is shown before the save, which then runs on this thread and finishes
        // the host.
        savingProgress.setVisibility(View.VISIBLE);
        saveInspection(duration);
    }

    /**
     * Stores the inspection with its files, queues the uploads, starts the metadata sync and
     * returns the offline id to the caller.
     */
    private void saveInspection(Double durationInSec) {
        // Must run before the keys are built, because a prefix changes every key.
        resolveBucket();
        String dealerId = getDealerId();
        // With no prefix, dealer "d1" and id "offlineInspection_abc", the base is
        // "inspection/d1/offlineInspection_abc/"; with prefix "p" it gains a leading "p/".
        String keyBase = (bucketPrefix.isEmpty() ? "" : bucketPrefix + "/") + "inspection/" + dealerId + "/" + offlineInspectionID + "/";
        String urlBase = "https://" + bucketName + ".s3.amazonaws.com/";
        String videoKey = keyBase + "walkaround.mp4";

        WalkaroundData walkaroundData = new WalkaroundData();
        walkaroundData.setOfflineInspectionID(offlineInspectionID);
        // The customer UUID is "" when the customer was skipped or no match was passed; the names
        // are then left unset.
        walkaroundData.setCustomerUUID(matchingCustomer != null && !skipCustomer ? matchingCustomer.getCustomer().getCustomerId() : "");
        if (matchingCustomer != null && !skipCustomer) {
            walkaroundData.setCustomerFname(matchingCustomer.getCustomer().getFirstName());
            walkaroundData.setCustomerLname(matchingCustomer.getCustomer().getLastName());
        }
        setAdvisorAndDealer(walkaroundData);
        walkaroundData.setCheckInDateTime(checkInDateTime);
        walkaroundData.setCheckInVideoUrl(urlBase + videoKey);
        walkaroundData.setCheckInVideoDurationInSec(durationInSec);
        // The preview size is stored as the snapshot size, the same space as each hotspot's x and
        // y.
        walkaroundData.setSnapshotWidth((long) preview.getWidth());
        walkaroundData.setSnapshotHeight((long) preview.getHeight());
        walkaroundData.setInspectLoaner(inspectLoaner);
        walkaroundData.setMileage(mileage);
        walkaroundData.setHangTag(hangTag);
        walkaroundData.setBucketName(bucketName);
        walkaroundData.setTechnicianInspection(technicianCheck.isChecked());

        VisualHotspotMetaDataDb metaDataDb = new VisualHotspotMetaDataDb();
        metaDataDb.setCustomerName(getCustomerName());
        // These are the same strings that InspectionUploadTracker.deleteHotspotMeta compares to
        // pick the customer or the loaner endpoint.
        metaDataDb.setInspectionType(inspectLoaner ? "Loaner Vehicle" : "Customer Vehicle");
        metaDataDb.setVideoUrl(urlBase + videoKey);
        // awsVideoUrl keeps the object key alone, while videoUrl holds the full URL.
        metaDataDb.setAwsVideoUrl(videoKey);
        walkaroundData.visualHotspotMetaDataDb.setTarget(metaDataDb);
        if (vehicle != null)
            walkaroundData.vehicleDb.setTarget(WalkaroundObjectBoxConverter.convertVehicle(vehicle));

        AmazonS3Client s3Client = new AmazonS3Client(MyApplication.get(getActivity()).getCredentialsProvider());
        TransferUtility transferUtility = new TransferUtility(s3Client, getActivity().getApplicationContext());

        // The video is keyed by the offline inspection id, as WalkaroundProcessor expects.
        File videoFile = new File(videoBasePath + ".mp4");
        // The video's child records are keyed by the offline id; each photo's records are keyed by
        // its hotspot uuid.
        addLocalFile(walkaroundData, offlineInspectionID, videoFile.getAbsolutePath());
        addTransfer(walkaroundData, offlineInspectionID, transferUtility, videoKey, videoFile, videoMetadata(dealerId));

        for (HotspotHolder hotspot : hotspots) {
            // Photo keys share the video's folder, for example
            // "inspection/d1/offlineInspection_abc/<hotspot uuid>.jpg".
            hotspot.objectKey = keyBase + hotspot.uuid + ".jpg";
            hotspot.fileUrl = urlBase + hotspot.objectKey;
            VisualHotspotDb visualHotspotDb = new VisualHotspotDb();
            visualHotspotDb.setHotspotUUID(hotspot.uuid);
            visualHotspotDb.setType(hotspot.type);
            visualHotspotDb.setDateTime(hotspot.dateTime);
            visualHotspotDb.setComment("");
            visualHotspotDb.setFileUrl(hotspot.fileUrl);
            visualHotspotDb.setPositionInSec(hotspot.positionInSec);
            visualHotspotDb.setSizeInMB(hotspot.sizeInMB);
            visualHotspotDb.setxCoordinate(hotspot.x);
            visualHotspotDb.setyCoordinate(hotspot.y);
            // Each hotspot adds four child records under its uuid: the attachment, the AWS
            // metadata, the local file path and, when queued, the transfer id.
            walkaroundData.attachmentMap.add(visualHotspotDb);

            HotspotAwsMetaDataDb awsMetaDataDb = new HotspotAwsMetaDataDb();
            awsMetaDataDb.setHotspotUuidMeta(hotspot.uuid);
            awsMetaDataDb.setHotspotNumber(hotspot.number);
            awsMetaDataDb.setLatitude(hotspot.latitude);
            awsMetaDataDb.setLongitude(hotspot.longitude);
            // hotspotDate is the save time, whereas the attachment's dateTime is when the photo
            // was taken.
            awsMetaDataDb.setHotspotDate(DateUtils.getInspectionDateFormat(new Date()));
            walkaroundData.awsMetaData.add(awsMetaDataDb);

            addLocalFile(walkaroundData, hotspot.uuid, hotspot.localPath);
            addTransfer(walkaroundData, hotspot.uuid, transferUtility, hotspot.objectKey, new File(hotspot.localPath),
                    photoMetadata(dealerId, hotspot));
        }

        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(getActivity()).getBoxStore().boxFor(WalkaroundData.class);
        // Stored once, after every child has been attached.
        walkaroundDataBox.put(walkaroundData);

        try {
            // Runs after the record is stored; a failure here is logged and the save continues.
            MyApplication.get(getActivity()).getAwsUploadListener().setTransferListeners();
        } catch (Exception e) {
            Timber.i(e);
        }
        // Uploads wait for Wi-Fi when the user asked for Wi-Fi-only uploads.
        if ("true".equalsIgnoreCase(Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance()))
                && !Utils.isWifiAvailable(getActivity())) {
            try {
                new WifiOnlyUploads().pauseUploads();
            } catch (Exception e) {
                Timber.i(e);
            }
        }
        // Without a network no sync is started here and the stored record stays unsynced.
        if (Utils.isNetworkAvailable(getActivity())) {
            try {
                new WalkaroundProcessor().syncOfflineInspections(walkaroundDataBox);
            } catch (Exception e) {
                Timber.i(e);
            }
        }

        // The host receives the offline id rather than a server id, and is finished even if
        // queuing or sync failed.
        Intent result = new Intent();
        result.putExtra("inspectionUUID", offlineInspectionID);
        result.putExtra("Vehicle", vehicle);
        getActivity().setResult(Activity.RESULT_OK, result);
        Toast.makeText(getActivity(), R.string.inspectionSaved, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Maps an item's uuid to its file on the device.
     */
    private void addLocalFile(WalkaroundData walkaroundData, String uuid, String path) {
        LocalFileUrlDb localFileUrlDb = new LocalFileUrlDb();
        localFileUrlDb.setHotspotUUID(uuid);
        localFileUrlDb.setLocalFileUrl(path);
        walkaroundData.localFileURl.add(localFileUrlDb);
    }

    /**
     * Queues one S3 upload and keeps its transfer id under the item's uuid. A failure to queue is
     * logged; the item is then stored without a transfer and shows as failed in the tracker.
     */
    private void addTransfer(WalkaroundData walkaroundData, String uuid, TransferUtility transferUtility,
                             String key, File file, ObjectMetadata metadata) {
        try {
            // upload queues the transfer and returns at once; its observer id is what links the
            // transfer to the uuid.
            TransferObserver observer = transferUtility.upload(bucketName, key, file, metadata);
            UuidToAwsIdDb uuidToAwsIdDb = new UuidToAwsIdDb();
            uuidToAwsIdDb.setHotspotID(uuid);
            uuidToAwsIdDb.setObserverID(observer.getId());
            walkaroundData.uuidToAwsID.add(uuidToAwsIdDb);
        } catch (Exception e) {
            Timber.i(e);
        }
    }

    private ObjectMetadata videoMetadata(String dealerId) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        Map<String, String> userMetaData = new HashMap<>();
        userMetaData.put("dealer_id", dealerId);
        userMetaData.put("dealer_name", getDealerName());
        userMetaData.put("date_time", DateUtils.getInspectionDateFormat(new Date()));
        // Follows the technician checkbox, which cannot change while recording.
        userMetaData.put("inspection_category", technicianCheck.isChecked() ? "TECHNICIAN" : "REGULAR");
        objectMetadata.setUserMetadata(userMetaData);
        return objectMetadata;
    }

    private ObjectMetadata photoMetadata(String dealerId, HotspotHolder hotspot) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        Map<String, String> userMetaData = new HashMap<>();
        userMetaData.put("dealer_id", dealerId);
        userMetaData.put("dealer_name", getDealerName());
        userMetaData.put("date_time", DateUtils.getInspectionDateFormat(new Date()));
        // Hotspot 3 typed "Dent" gives "3::Dent"; hotspot 3 with no type gives "3".
        userMetaData.put("hotspot_info", hotspot.type.isEmpty() ? String.valueOf(hotspot.number) : hotspot.number + "::" + hotspot.type);
        // Joined as "latitude::longitude"; with no location, Java string concatenation of the null
        // Doubles gives "null::null".
        userMetaData.put("location", hotspot.latitude + "::" + hotspot.longitude);
        objectMetadata.setUserMetadata(userMetaData);
        return objectMetadata;
    }

    private String getCustomerName() {
        // The unassigned label is shown when the customer is skipped, missing, or has no customer
        // object.
        if (matchingCustomer != null && !skipCustomer && matchingCustomer.getCustomer() != null)
            return Utils.getCustomerName(matchingCustomer.getCustomer());
        return getString(R.string.unassignedCustomer);
    }

    /**
     * Injects this fragment and reads the dealer of the "dealerUUID" extra.
     */
    protected void injectAndReadDealer(Intent intent) {
        // Injection must come before anything uses the injected service; the single-dealer
        // subclass overrides this hook along with the dealer getters.
        MyApplication.get(getActivity()).getAppComponent().inject(this);
        dealerUUID = intent.getStringExtra("dealerUUID");
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
    }

    protected String getDealerId() {
        // Reads the dealer through the associate's relation, so the associate found in
        // injectAndReadDealer must exist.
        return dealerAssociateLiteMobileDb.dealer.getTarget().getmId();
    }

    protected String getDealerName() {
        // The dealer name passes through removeSpecialChars before it is written into S3 user
        // metadata.
        return Utils.removeSpecialChars(dealerAssociateLiteMobileDb.dealer.getTarget().getName());
    }

    /**
     * The record carries the dealer UUID, so WalkaroundProcessor sends it to the V3 endpoints;
     * the advisor is this dealer's associate.
     */
    protected void setAdvisorAndDealer(WalkaroundData walkaroundData) {
        walkaroundData.setDealerUUID(dealerUUID);
        walkaroundData.setAdvisorFname(dealerAssociateLiteMobileDb.getfName());
        walkaroundData.setAdvisorLname(dealerAssociateLiteMobileDb.getlName());
    }

    /**
     * Same bucket rules as WifiOnlyUploads for dealer records, from the dealer's setup options.
     */
    protected void resolveBucket() {
        // The setup options come from the same associate's dealer that supplies the dealer id.
        List<DealerSetupOptionLiteMobileDb> dealerSetupOptions = dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions;
        resolveBucket(PickupDeliveryV3Utils.getDSOValue("s3.bucket.folder.prefix", dealerSetupOptions),
                PickupDeliveryV3Utils.getDSOValue("s3.bucket.name", dealerSetupOptions),
                PickupDeliveryV3Utils.hasDSO("vehicle.inspect.use_per_dealer_bucket", dealerSetupOptions));
    }

    /**
     * The prefix option selects the prefix bucket, else the dealer's "s3.bucket.name" when the
     * per-dealer bucket option is on, else the host default.
     */
    protected void resolveBucket(String prefix, String dsoBucket, boolean usePerDealerBucket) {
        // The host is fixed here, so the prefix bucket is always chosen for it.
        String host = "app.dealer-portal.example";
        // A prefix of only spaces counts as absent, so the per-dealer or default bucket is used.
        if (prefix != null && !prefix.trim().isEmpty()) {
            bucketPrefix = prefix;
            bucketName = Utils.getPrefixBucketName(host);
        } else {
            bucketPrefix = "";
            // The dealer's bucket is used only when the option is on and a non-blank name is set;
            // otherwise "dealer-media01" is used.
            if (usePerDealerBucket && dsoBucket != null && !dsoBucket.trim().isEmpty())
                bucketName = dsoBucket;
            else
                bucketName = "dealer-media01";
        }
    }
}
