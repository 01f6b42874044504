/*
 * End-to-end tests of the single-dealer walk-around flow: VIN entry or scan, customer lookup,
 * recording with a photo hotspot, storage, sending to the server, S3 upload queuing and the
 * past-inspection screens. Static helpers take a test from sign-in to the home tab, the VIN
 * scanner and the camera, and other tests in the package call them. Screens are moved between with
 * next; where a screen finishes with a result, returnResult hands it back by hand. Upload
 * behaviour is read from the TransferService intents the S3 SDK starts, through transferCommands,
 * which drains them so each call sees only new commands.
 */
package com.belmebex.android.vehicle.walkaround;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.VehicleInspection;
import com.belmebex.android.WebLogin;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.activity.InspectionUploadTracker;
import com.belmebex.android.activity.VehicleCustomerSearch;
import com.belmebex.android.activity.VehicleNotFoundActivity;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.customView.multiDealerAdapters.NavExpandableListAdapter;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Vehicle;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.utils.Utils;
import io.objectbox.Box;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class WalkaroundTest extends AppTest {

    /**
     * VIN of the customer cust-501 in the server data these tests use.
     */
    static final String DANA_VIN = "1HGCM82633A004352";

    /** Signs alex.carter in; the camera, microphone, storage and location were allowed before. */
    static NavBarActivity signIn() throws Exception {
        // Granted up front so that no permission requests interrupt the screens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, "alex.carter", "Service#2024");
        return next(webLogin, NavBarActivity.class);
    }

    /** Taps the drawer's "Video WalkAround" row and returns the classic home tab. */
    static VehicleInspection openHome(NavBarActivity main) {
        ExpandableListView drawer = main.findViewById(R.id.expandableListView);
        NavExpandableListAdapter adapter = (NavExpandableListAdapter) drawer.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if ("Video WalkAround".equals(adapter.getGroup(i).menuName)) {
                // Clicks the group's flattened position with its index as the id; no view is
                // passed because the click only needs to reach the list's listener.
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                // Runs the fragment transaction the drawer tap posted, so the content frame holds
                // the new fragment.
                ShadowLooper.idleMainLooper();
                Fragment f = main.getFragmentManager().findFragmentById(R.id.content_frame);
                // Compares the exact class, so a subclass of VehicleInspection would fail here.
                assertEquals(VehicleInspection.class, f.getClass());
                return (VehicleInspection) f;
            }
        }
        // fail throws AssertionError, so the null return is never reached.
        fail("no Video WalkAround row in the drawer");
        return null;
    }

    /** The home tab's Scan VIN, through the one-time certified-device notice, with mileage and hang tag. */
    static VinScanNative scanVin(NavBarActivity main, String mileage, String hangTag) {
        View home = openHome(main).getView();
        ((EditText) home.findViewById(R.id.mileage)).setText(mileage);
        ((EditText) home.findViewById(R.id.hangTag)).setText(hangTag);
        // The tap shows the certified-device notice, and its positive button leads on to the
        // scanner.
        home.findViewById(R.id.scanVinBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(main, VinScanNative.class);
    }

    /**
     * Sets the text, then sends the IME Done action, so the screen acts on the whole typed VIN.
     */
    static void typeVin(VinScanNative scan, String vin) {
        EditText field = scan.findViewById(R.id.scan_info);
        field.setText(vin);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Hands the scanner's barcode detector one decoded code, as the camera's detector thread does. */
    @SuppressWarnings("unchecked")
    static void scanBarcode(VinScanNative scan, String value, int format) throws Exception {
        // Only displayValue and format are set on the barcode, which sits at key 0 of the
        // detections.
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        barcode.format = format;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        // The screen's detector is private, so reflection reads it. The vision Detector's
        // processor field is then found by its type, not its name, and handed the detections as
        // the camera's frame loop would; true marks the detector as operational.
        Field detector = VinScanNative.class.getDeclaredField("barcodeDetector");
        detector.setAccessible(true);
        for (Field f : Detector.class.getDeclaredFields()) {
            if (f.getType() == Detector.Processor.class) {
                f.setAccessible(true);
                ((Detector.Processor<Barcode>) f.get(detector.get(scan))).receiveDetections(
                        new Detector.Detections<>(items, new Frame.Metadata(), true));
            }
        }
        // Runs the work the processor posted to the main looper, so the caller can look for the
        // next screen at once.
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the screen starts, without building it. */
    static Intent started(Activity from, Class<?> expected) {
        // A one-element array lets the lambda keep the intent it finds; getNextStartedActivity
        // consumes each entry, so the wait ends holding the first one.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        // Matched by class name; the activity is never created, so its extras can be checked
        // without running it.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The finished screen's result reaches the screen that started it for a result. */
    static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        Shadows.shadowOf(to).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /**
     * Records a walk-around on the camera screen: the preview surface comes up, recording starts
     * (the device's recorder writes the video into the inspection's folder), one tap on the
     * preview takes a "Dent" photo hotspot, and recording stops.
     */
    static void record(CameraActivity camera) throws Exception {
        // Calls surfaceCreated on each callback registered with the fake holder, the call a real
        // surface makes when it comes up, so the camera can start its preview.
        SurfaceView preview = camera.findViewById(R.id.cameraPreview);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        camera.findViewById(R.id.recordBtn).performClick();
        // Writes 2048 zero bytes as walkaround.mp4 into the first folder under the pictures
        // directory's inspection folder, which must already exist there once recording starts.
        File[] folders = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mK Inspection").listFiles();
        Files.write(new File(folders[0], "walkaround.mp4").toPath(), new byte[2048]);
        // Moves the shadow clock 12 seconds into the recording before the hotspot tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(12));
        // A touch-up at (120, 340) on the preview is the tap that asks for a hotspot type.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120f, 340f, 0));
        // Picks item 1 of the type dialog, which the tests later read back as Dent.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(camera.getString(R.string.hotspotCount, 1), text(camera, R.id.hotspotCount));
        // 30 more seconds, then the second tap on the record button stops recording, so the
        // recording lasts 42 seconds by the shadow clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        camera.findViewById(R.id.recordBtn).performClick();
    }

    /**
     * Reads a view's text as a String; the id must belong to a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void typedVinOpensItsCustomersVehiclesAndPastInspections() throws Exception {
        NavBarActivity main = signIn();
        // Scan VIN with mileage 148250 and hang tag T-21; the VIN is then typed rather than
        // scanned.
        VinScanNative scan = scanVin(main, "148250", "T-21");
        typeVin(scan, DANA_VIN);

        CustomerVehicleActivity customer = next(scan, CustomerVehicleActivity.class);
        // The matched customer, and the mileage and hang tag entered on the home tab, reach the
        // customer screen as intent extras.
        MatchingCustomer dana = (MatchingCustomer) customer.getIntent().getSerializableExtra("matchingCustomer");
        assertEquals("cust-501", dana.getCustomer().getCustomerId());
        assertEquals("148250", customer.getIntent().getStringExtra("mileage"));
        assertEquals("T-21", customer.getIntent().getStringExtra("hangTag"));
        assertEquals(1, ((ListView) customer.findViewById(R.id.customerVehicleList)).getAdapter().getCount());
        ListView past = customer.findViewById(R.id.pastWalkaroundsListView);
        // Past walk-arounds load asynchronously, so the test waits for the single one.
        waitUntil(() -> past.getAdapter().getCount() == 1);
    }

    /** A door-jamb code (a leading character before the VIN) of a VIN no customer has; it is assigned to Ravi Patel. */
    @Test
    public void scannedUnknownVinIsAttachedToTheCustomerPickedForIt() throws Exception {
        String vin = "2HKRW2H88LH600123";
        VinScanNative scan = scanVin(signIn(), "", "");
        scanBarcode(scan, "I" + vin, Barcode.CODE_39);

        VehicleNotFoundActivity notFound = next(scan, VehicleNotFoundActivity.class);
        assertEquals(vin, text(notFound, R.id.vinNumber));
        // Assigning finishes the not-found screen, whose result goes back to the scanner, which
        // then opens the customer search.
        notFound.findViewById(R.id.assingCustomerBtn).performClick();
        returnResult(scan, notFound);

        VehicleCustomerSearch search = next(scan, VehicleCustomerSearch.class);
        ((SearchView) search.findViewById(R.id.searchVehicleCustomer)).setQuery("patel", false);
        ListView found = search.findViewById(R.id.searchCustomerlistView);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // The picked customer goes back to the scanner, which then opens that customer's vehicles.
        returnResult(scan, search);

        CustomerVehicleActivity ravi = next(scan, CustomerVehicleActivity.class);
        ListView vehicles = ravi.findViewById(R.id.customerVehicleList);
        // Three vehicles, the new VIN in the first row, which is clicked next.
        assertEquals(3, vehicles.getAdapter().getCount());
        vehicles.performItemClick(null, 0, 0);
        // started reads the camera intent without building CameraActivity.
        Intent record = started(ravi, CameraActivity.class);
        assertEquals(vin, ((Vehicle) record.getSerializableExtra("vehicleIdentifier")).getVin());
        assertEquals("cust-502", ((MatchingCustomer) record.getSerializableExtra("matchingCustomer")).getCustomer().getCustomerId());

        // The VIN is now Ravi's: typing it finds him alone.
        typeVin(scan, vin);
        CustomerVehicleActivity again = next(scan, CustomerVehicleActivity.class);
        assertEquals("cust-502", ((MatchingCustomer) again.getIntent().getSerializableExtra("matchingCustomer")).getCustomer().getCustomerId());
        assertEquals(3, ((ListView) again.findViewById(R.id.customerVehicleList)).getAdapter().getCount());
    }

    /**
     * Skip VIN → pick Dana → her Honda → a walk-around with one photo hotspot: stored,
     * sent to the server, its video and photo queued for S3 (the transfer is an outside service).
     * Once S3 has both, the inspection is pruned.
     */
    @Test
    public void recordedWalkaroundIsStoredSentAndQueuedForUpload() throws Exception {
        NavBarActivity main = signIn();
        View home = openHome(main).getView();
        ((EditText) home.findViewById(R.id.mileage)).setText("148300");
        // With mileage 148300 typed, Skip VIN and its confirmation lead to the customer search
        // instead of the scanner.
        home.findViewById(R.id.skipVinBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VehicleCustomerSearch search = next(main, VehicleCustomerSearch.class);
        ((SearchView) search.findViewById(R.id.searchVehicleCustomer)).setQuery("whitfield", false);
        ListView found = search.findViewById(R.id.searchCustomerlistView);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // Picking the customer passes through the scanner screen, which opens the customer's
        // vehicles straight away.
        VinScanNative scan = next(search, VinScanNative.class);
        CustomerVehicleActivity dana = next(scan, CustomerVehicleActivity.class);
        ((ListView) dana.findViewById(R.id.customerVehicleList)).performItemClick(null, 0, 0);
        CameraActivity camera = next(dana, CameraActivity.class);

        record(camera);

        // Recording ends the camera screen with RESULT_OK, and its result carries the inspection's
        // offline uuid, checked below.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(camera).getResultCode());
        Box<WalkaroundData> box = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
        WalkaroundData stored = box.getAll().get(0);
        assertEquals(Shadows.shadowOf(camera).getResultIntent().getStringExtra("inspectionUUID"), stored.getOfflineInspectionID());
        assertEquals("cust-501", stored.getCustomerUUID());
        assertEquals("148300", stored.getMileage());
        assertEquals("Dent", stored.attachmentMap.get(0).getType());
        // The server's inspection id arrives after an asynchronous submit, so the test waits until
        // the stored record holds it.
        waitUntil(() -> box.get(stored.getId()).getActualInspectionID() != null);

        // A TransferUtility over the app's credentials reads the transfer records the app created,
        // looked up by observer id.
        TransferUtility transfers = new TransferUtility(new AmazonS3Client(MyApplication.getInstance().getCredentialsProvider()),
                MyApplication.getInstance());
        List<String> keys = new ArrayList<>();
        for (UuidToAwsIdDb upload : stored.uuidToAwsID) {
            TransferObserver transfer = transfers.getTransferById(upload.getObserverID());
            assertEquals(TransferState.WAITING, transfer.getState());
            // Keeps only the file name after the last slash of each S3 key.
            keys.add(transfer.getKey().substring(transfer.getKey().lastIndexOf('/') + 1));
        }
        // Video first, then the photo, named after its hotspot uuid.
        assertEquals(Arrays.asList("walkaround.mp4", stored.attachmentMap.get(0).getHotspotUUID() + ".jpg"), keys);
        // Each upload reached TransferService as one add_transfer command carrying its observer
        // id, in the same order.
        assertEquals(Arrays.asList("add_transfer " + stored.uuidToAwsID.get(0).getObserverID(),
                "add_transfer " + stored.uuidToAwsID.get(1).getObserverID()), transferCommands());

        // The dashboard shows it uploading, and the server lists it first among my walk-arounds.
        home.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspections past = next(main, PastInspections.class);
        assertEquals(1, ((ListView) past.findViewById(R.id.cuListView)).getAdapter().getCount());
        ListView walkarounds = past.findViewById(R.id.pastWalkaroundsListView);
        // The server lists two walk-arounds, the new one among them.
        waitUntil(() -> walkarounds.getAdapter() != null && walkarounds.getAdapter().getCount() == 2);
        assertEquals(stored.getActualInspectionID(), ((VehicleInspectionSaveData) walkarounds.getAdapter().getItem(0)).getInspectionUUID());

        // S3 takes both files; the home tab opened again no longer holds the inspection, and the
        // server has post-processed it.
        for (UuidToAwsIdDb upload : stored.uuidToAwsID) {
            // Each upload is reported complete under the observer id the app stored for it.
            s3TransferCompleted(upload.getObserverID());
        }
        // Opening the home tab again prunes the finished inspection, so the store is empty after
        // it.
        openHome(main);
        assertEquals(0, box.getAll().size());
        // serverState throws checked exceptions, which the lambda wraps; the wait ends once no
        // inspection on the server is in the UPLOADING state.
        waitUntil(() -> {
            try {
                return !serverState("inspections").contains("\"UPLOADING\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * My past walk-arounds and messages sent to customers: a walk-around's media open in the
     * viewer (processed video first), its report goes to the customer's conversation, and a
     * pending report message is cancelled.
     */
    @Test
    public void pastInspectionsShowMediaSendReportAndCancelPendingMessage() throws Exception {
        NavBarActivity main = signIn();
        openHome(main).getView().findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspections past = next(main, PastInspections.class);
        ListView walkarounds = past.findViewById(R.id.pastWalkaroundsListView);
        waitUntil(() -> walkarounds.getAdapter() != null && walkarounds.getAdapter().getCount() == 1);
        // A row built from the adapter, so that its buttons can be clicked.
        View row = walkarounds.getAdapter().getView(0, null, walkarounds);

        row.findViewById(R.id.pastWalkaroundParent).performClick();
        HotspotViewer viewer = next(past, HotspotViewer.class);
        List<HotSpotViewerUnit> media = (List<HotSpotViewerUnit>) viewer.getIntent().getSerializableExtra("hotSpotData");
        // Three media items, with the processed video first.
        assertEquals(3, media.size());
        assertEquals("Video", media.get(0).getType());
        assertTrue(media.get(0).getUrl().endsWith("insp-9001/walkaround_processed.mp4"));
        assertEquals("Dana Whitfield", text(viewer, R.id.hotspot_viewer_title));

        row.findViewById(R.id.sendInspectionReport).performClick();
        Intent message = started(past, MessageViewActivity.class);
        String report = message.getStringExtra("reportShortUrl");
        // The report text also serves as the assertion message, so a failure shows what was sent.
        assertTrue(report, report.contains("your 2003 Honda Accord") && report.contains("https://app.example/r/"));
        assertEquals("insp-9001", message.getStringExtra("inspectionUUID"));

        ListView sent = past.findViewById(R.id.sentToCustomerListView);
        waitUntil(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 1);
        // The pending message's status control asks for confirmation, and the positive button
        // cancels sending.
        sent.getAdapter().getView(0, null, sent).findViewById(R.id.inspectionMsgStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once sending is cancelled, the sent list shows its empty view and a toast reports the
        // cancellation.
        waitUntil(() -> past.findViewById(R.id.noSentToCustomer).getVisibility() == View.VISIBLE);
        assertEquals(past.getString(R.string.msgSendingCancelled), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With Wi-Fi-only uploads on (the setting's stored value) and a mobile network, the uploads of
     * a walk-around recorded without a customer are queued and paused at once; the tracker pauses
     * them again and its "upload all" waits for Wi-Fi. (S3 is an outside service: the transfer
     * commands the SDK hands its TransferService are observed.)
     */
    @Test
    public void wifiOnlyUploadsWaitForWifi() throws Exception {
        NavBarActivity main = signIn();
        View home = openHome(main).getView();
        // Written once the home tab is open and before recording, so the upload queuing reads the
        // Wi-Fi-only setting.
        Utils.saveSharedPreference("wifi_only", "true", MyApplication.getInstance());
        home.findViewById(R.id.skipCustBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraActivity camera = next(main, CameraActivity.class);
        // With no customer picked, the camera shows the unassigned label.
        assertEquals(camera.getString(R.string.unassignedCustomer), text(camera, R.id.recorderCustomer));
        record(camera);
        Box<WalkaroundData> box = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
        WalkaroundData stored = box.getAll().get(0);
        // Observer ids of the video and the photo, in upload order.
        int video = stored.uuidToAwsID.get(0).getObserverID(), photo = stored.uuidToAwsID.get(1).getObserverID();
        // Both transfers are added, then both are paused at once because the network is mobile.
        assertEquals(Arrays.asList("add_transfer " + video, "add_transfer " + photo, "pause_transfer " + video, "pause_transfer " + photo),
                transferCommands());
        waitUntil(() -> box.get(stored.getId()).getActualInspectionID() != null);

        home.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspections past = next(main, PastInspections.class);
        ListView uploading = past.findViewById(R.id.cuListView);
        assertEquals("Unassigned Customer", ((InspectionUnitHolder) uploading.getAdapter().getItem(0)).getCustomerName());
        uploading.performItemClick(null, 0, 0);
        InspectionUploadTracker tracker = next(past, InspectionUploadTracker.class);
        ListView items = tracker.findViewById(R.id.uploadItemList);
        // Each row reads type, state and progress percent: both waiting at 0.
        assertEquals(Arrays.asList("Video WAITING 0", "Dent WAITING 0"), states(items));
        // (the SDK pauses every transfer it keeps, these among them)
        assertTrue(transferCommands().containsAll(Arrays.asList("pause_transfer " + video, "pause_transfer " + photo)));

        // Upload all on a mobile network shows the no-Wi-Fi toast and hands TransferService no
        // command, so the drained list stays empty.
        Shadows.shadowOf(tracker).clickMenuItem(R.id.uploadAll);
        assertEquals(tracker.getString(R.string.noWifi), ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), transferCommands());
    }

    /** The commands the S3 SDK has handed its TransferService since the last call. */
    static List<String> transferCommands() {
        // Drains every started service intent, so intents for other services are dropped as well;
        // each kept entry is the action followed by the id extra, or -1 when the extra is missing.
        List<String> commands = new ArrayList<>();
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(TransferService.class.getName())) {
                commands.add(service.getAction() + " " + service.getIntExtra("id", -1));
            }
        }
        return commands;
    }

    /**
     * One string per upload item, type then upload state then progress percent, in adapter order.
     */
    static List<String> states(ListView items) {
        List<String> states = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            UploadItemHolder item = (UploadItemHolder) items.getAdapter().getItem(i);
            states.add(item.getType() + " " + item.getUploadState() + " " + item.getProgresspercent());
        }
        return states;
    }
}
