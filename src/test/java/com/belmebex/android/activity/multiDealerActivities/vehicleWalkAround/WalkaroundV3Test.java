/*
 * End-to-end Robolectric tests of the video walk-around flow for a user signed in at two dealers,
 * plus helpers that the other walk-around tests reuse. openWalkaroundTab grants permissions, signs
 * in through the web login and opens the walk-around tab from the drawer; chooseDealer answers the
 * dealer dialog that the scan and skip buttons raise; record drives the camera screen through one
 * recording with one photo hotspot. Tests check the intents each screen starts, the ObjectBox
 * records a recording leaves, and server state read back through serverInspection. Robolectric
 * does not run activities started for a result, so returnResult hands a finished screen's result
 * back to its caller by hand.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class WalkaroundV3Test extends AppTest {

    /** Signs in the multi-dealer user (dealers Riverside and Hilltop) and opens the Video WalkAround tab. */
    static NavBarActivity openWalkaroundTab() throws Exception {
        // The default account belongs to both dealers, which the dealer-choice and cross-dealer
        // tests depend on.
        return openWalkaroundTab("morgan.lee", "Drive#2024");
    }

    /** Signs the user in and opens the Video WalkAround tab from the drawer. */
    public static NavBarActivity openWalkaroundTab(String user, String password) throws Exception {
        // Granted up front so no runtime permission request interrupts the camera, recording,
        // storage or location steps that the tests reach later.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, user, password);
        NavBarActivity main = next(webLogin, NavBarActivity.class);
        ExpandableListView drawer = main.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        // Every drawer group is checked and the one named Video WalkAround is clicked;
        // performItemClick takes a position in the flattened list of groups and children, so the
        // group's packed position is turned into that flat position first.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((MenuModel) adapter.getGroup(g)).menuName.equals("Video WalkAround")) {
                drawer.performItemClick(adapter.getGroupView(g, false, null, drawer),
                        drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), adapter.getGroupId(g));
            }
        }
        // The scan button exists only once the walk-around tab's layout is showing, so waiting for
        // it confirms the tab opened.
        waitUntil(() -> main.findViewById(R.id.scanVinBtn) != null);
        return main;
    }

    /** Picks the dealership in the dealer dialog, then proceeds past the one-time certified-device notice. */
    public static void chooseDealer(String name) {
        // The newest dialog is taken as the dealer list, so the caller must have just tapped a
        // button that raises it.
        AlertDialog dealers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dealers.getListView();
        // Every item whose text equals the name is clicked; with no match nothing is clicked and
        // the dealer dialog stays on top.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The notice is recognised by the latest dialog no longer being the dealer list; when it
        // did not appear, nothing more is clicked.
        if (ShadowDialog.getLatestDialog() != dealers) {
            proceedPastNotice();
        }
    }

    /** Proceeds past the one-time certified-device notice. */
    public static void proceedPastNotice() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Sets the VIN text and fires the Done editor action on the field, as pressing Done on the
     * keyboard would.
     */
    static void typeVin(VinScanNativeV3 scanner, String vin) {
        EditText field = scanner.findViewById(R.id.scan_info);
        field.setText(vin);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Home tab → Scan VIN at the chosen dealer → the typed VIN belongs to one customer → that
     * customer's screen lists their vehicles and past walk-arounds → tapping the vehicle starts
     * the recording for it at that dealer.
     */
    @Test
    public void scannedVinOfKnownVehicleOpensItsCustomerAndStartsWalkaround() throws Exception {
        NavBarActivity main = openWalkaroundTab();
        ((EditText) main.findViewById(R.id.mileage)).setText("148300");
        // The mileage typed before scanning must come through to the camera intent as its mileage
        // extra.
        main.findViewById(R.id.scanVinBtn).performClick();
        chooseDealer("Riverside Motors");
        VinScanNativeV3 scanner = next(main, VinScanNativeV3.class);
        // The chosen dealer's id is carried in the scanner's intent and later reappears in the
        // camera intent.
        assertEquals("dealer-101", scanner.getIntent().getStringExtra("dealerUUID"));

        typeVin(scanner, "1HGCM82633A004352");
        CustomerVehicleActivityV3 customer = next(scanner, CustomerVehicleActivityV3.class);
        assertEquals("Dana Whitfield", ((TextView) customer.findViewById(R.id.customer_vehicle_title)).getText().toString().trim());
        ListView vehicles = customer.findViewById(R.id.customerVehicleList);
        assertEquals(1, vehicles.getAdapter().getCount());
        ListView past = customer.findViewById(R.id.pastWalkaroundsListView);
        // Past walk-arounds load after the screen opens, so the test waits for any row before
        // checking the exact count and id.
        waitUntil(() -> past.getAdapter().getCount() > 0);
        assertEquals(1, past.getAdapter().getCount());
        assertEquals("wi-9001", ((VehicleInspectionData) past.getAdapter().getItem(0)).getInspectionUUID());

        vehicles.performItemClick(vehicles.getAdapter().getView(0, null, vehicles), 0, 0);
        // The camera screen is not built; only the intent started by the vehicle tap is inspected.
        Intent camera = Shadows.shadowOf(customer).getNextStartedActivity();
        assertEquals(CameraActivityV3.class.getName(), camera.getComponent().getClassName());
        assertEquals("dealer-101", camera.getStringExtra("dealerUUID"));
        assertEquals("148300", camera.getStringExtra("mileage"));
        assertEquals("1HGCM82633A004352", ((Vehicle) camera.getSerializableExtra("vehicleIdentifier")).getVin());
        assertEquals("cust-501", ((MatchingCustomer) camera.getSerializableExtra("matchingCustomer")).getCustomer().getCustomerId());
        // Reading with a default of true makes the assertion fail when the extra is missing, not
        // only when it is true.
        assertFalse(camera.getBooleanExtra("skipCustomer", true));
    }

    /** Hands the finished activity's result back to the one that started it for a result. */
    static void returnResult(android.app.Activity caller, android.app.Activity callee) {
        // receiveResult delivers the callee's recorded result code and data to the caller, as if
        // it had finished, so the caller's result handling runs.
        Shadows.shadowOf(caller).receiveResult(callee.getIntent(), Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
    }

    /**
     * A VIN nobody has → "vehicle not found" → assign → search the customer by name → their
     * screen offers the new VIN first → choosing it attaches it to them at the server, so the
     * next scan of that VIN finds them.
     */
    @Test
    public void unknownVinIsAssignedToSearchedCustomerWhoIsThenFoundByIt() throws Exception {
        NavBarActivity main = openWalkaroundTab();
        main.findViewById(R.id.scanVinBtn).performClick();
        chooseDealer("Riverside Motors");
        VinScanNativeV3 scanner = next(main, VinScanNativeV3.class);
        typeVin(scanner, "2HGFC2F59JH512345");
        VehicleNotFoundActivityV3 notFound = next(scanner, VehicleNotFoundActivityV3.class);
        assertEquals("2HGFC2F59JH512345", ((TextView) notFound.findViewById(R.id.vinNumber)).getText().toString());
        // The assign button ends the not-found screen with a result; passing it to the scanner is
        // what leads to the customer search screen.
        notFound.findViewById(R.id.assingCustomerBtn).performClick();
        returnResult(scanner, notFound);

        VehicleCustomerSearchV3 search = next(scanner, VehicleCustomerSearchV3.class);
        ((android.widget.SearchView) search.findViewById(R.id.searchVehicleCustomer)).setQuery("ravi pat", false);
        ListView results = search.findViewById(R.id.searchCustomerlistView);
        // Search results arrive after the query is set, so the test waits for them before
        // requiring exactly one match.
        waitUntil(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Picking the match finishes the search screen with the chosen customer; the scanner then
        // opens that customer's screen.
        returnResult(scanner, search);

        CustomerVehicleActivityV3 customer = next(scanner, CustomerVehicleActivityV3.class);
        ListView vehicles = customer.findViewById(R.id.customerVehicleList);
        // Three vehicles: the newly scanned VIN listed first, followed by the customer's two
        // others.
        assertEquals(3, vehicles.getAdapter().getCount());
        assertEquals("2HGFC2F59JH512345", ((Vehicle) vehicles.getAdapter().getItem(0)).getVin());
        vehicles.performItemClick(vehicles.getAdapter().getView(0, null, vehicles), 0, 0);
        Intent[] camera = new Intent[1];
        // The camera start comes after the VIN is attached at the server, so the started intent is
        // polled instead of read once.
        waitUntil(() -> (camera[0] = Shadows.shadowOf(customer).getNextStartedActivity()) != null);
        assertEquals(CameraActivityV3.class.getName(), camera[0].getComponent().getClassName());

        // Scanning the same VIN again on the scanner now goes straight to the customer's screen,
        // which shows the server kept the assignment.
        typeVin(scanner, "2HGFC2F59JH512345");
        CustomerVehicleActivityV3 again = next(scanner, CustomerVehicleActivityV3.class);
        assertEquals("cust-502", ((MatchingCustomer) again.getIntent().getSerializableExtra("matchingCustomer")).getCustomer().getCustomerId());
    }

    /** Skipping the customer on "vehicle not found" records an unassigned walk-around of that VIN. */
    @Test
    public void unknownVinSkippedStartsUnassignedWalkaround() throws Exception {
        NavBarActivity main = openWalkaroundTab();
        main.findViewById(R.id.scanVinBtn).performClick();
        chooseDealer("Hilltop Auto");
        VinScanNativeV3 scanner = next(main, VinScanNativeV3.class);
        typeVin(scanner, "2HGFC2F59JH512345");
        VehicleNotFoundActivityV3 notFound = next(scanner, VehicleNotFoundActivityV3.class);
        // Called directly with a null view as the click argument, so the handler has to ignore its
        // argument for this path to work.
        notFound.skipCustomer(null);
        returnResult(scanner, notFound);
        Intent camera = Shadows.shadowOf(scanner).getNextStartedActivity();
        assertEquals(CameraActivityV3.class.getName(), camera.getComponent().getClassName());
        // Reading with a default of false makes the assertion fail if the extra is absent.
        assertTrue(camera.getBooleanExtra("skipCustomer", false));
        assertEquals("dealer-102", camera.getStringExtra("dealerUUID"));
        assertEquals("2HGFC2F59JH512345", ((Vehicle) camera.getSerializableExtra("vehicleIdentifier")).getVin());
    }

    /**
     * Skip Customer → record: start, tap the preview for a photo hotspot and name it, stop → the
     * inspection is stored with its video and photo, queued for upload, and saved at the server,
     * which gives it its id. Once S3 has both files, the record is pruned and the server
     * post-processes the inspection.
     */
    @Test
    public void recordedWalkaroundIsStoredAndSavedAtServer() throws Exception {
        NavBarActivity main = openWalkaroundTab();
        main.findViewById(R.id.skipCustBtn).performClick();
        chooseDealer("Hilltop Auto");
        CameraActivityV3 camera = next(main, CameraActivityV3.class);
        record(camera);
        // The counter text formatted with 1 matches the single hotspot tapped in record.
        assertEquals(camera.getString(R.string.hotspotCount, 1), ((TextView) camera.findViewById(R.id.hotspotCount)).getText().toString());
        // Stopping the recording finishes the camera screen.
        assertTrue(camera.isFinishing());
        io.objectbox.Box<com.belmebex.android.model.WalkaroundData> box = com.belmebex.android.MyApplication.getInstance()
                .getBoxStore().boxFor(com.belmebex.android.model.WalkaroundData.class);
        // Exactly one WalkaroundData record is stored in ObjectBox, and its first attachment
        // carries the type chosen in the hotspot dialog.
        assertEquals(1, box.getAll().size());
        com.belmebex.android.model.WalkaroundData record = box.getAll().get(0);
        assertEquals("dealer-102", record.getDealerUUID());
        assertEquals("Dent", record.attachmentMap.get(0).getType());
        // Two local files and two upload mappings: one for the video and one for the photo.
        assertEquals(2, record.localFileURl.size());
        assertEquals(2, record.uuidToAwsID.size());
        // The server's id is written to the record after the save call returns, so each poll
        // rereads the record from the box rather than using the already loaded object.
        waitUntil(() -> box.get(record.getId()).getActualInspectionID() != null);
        String id = box.get(record.getId()).getActualInspectionID();
        assertTrue(id.startsWith("wi-"));
        assertEquals("Morgan", record.getAdvisorFname());
        // The advisor's first and last names stored locally must match those saved at the server.
        assertEquals("Morgan", serverInspection(id).get("advisorFname").getAsString());
        assertEquals(record.getAdvisorLname(), serverInspection(id).get("advisorLname").getAsString());

        // Each upload is marked complete at S3 through its observer id; the record leaves the box
        // only after both transfers finish.
        for (com.belmebex.android.dbModels.UuidToAwsIdDb upload : record.uuidToAwsID) {
            s3TransferCompleted(upload.getObserverID());
        }
        // An empty box shows the record was pruned; the server's file status then moves to
        // PROCESSED.
        waitUntil(() -> box.getAll().isEmpty());
        waitUntil(() -> "PROCESSED".equals(serverInspection(id).get("inspectionFileStatus").getAsString()));
    }

    /** The inspection of that uuid at the server. */
    private static com.google.gson.JsonObject serverInspection(String uuid) {
        try {
            // serverState("inspectionsV3") is parsed as a JSON array, and the first element whose
            // inspectionUUID equals the argument is returned, or null if none does.
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(serverState("inspectionsV3")).getAsJsonArray()) {
                if (uuid.equals(e.getAsJsonObject().get("inspectionUUID").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            // Failures are rethrown unchecked so callers inside waitUntil lambdas need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Pending Inspections → past inspections of every walk-around dealer, by default only the
     * user's own (Riverside and Hilltop), split into walk-arounds, technician inspections and
     * those sent to the customer; a customer found by name opens their screen at their dealer.
     */
    @Test
    public void pastInspectionsShowOwnAcrossDealersAndSearchOpensCustomer() throws Exception {
        NavBarActivity main = openWalkaroundTab();
        main.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspectionsV3 past = next(main, PastInspectionsV3.class);
        ListView walkarounds = past.findViewById(R.id.pastWalkaroundsListView);
        ListView technician = past.findViewById(R.id.pasttechInspectionsListView);
        ListView sent = past.findViewById(R.id.sentToCustomerListView);
        // Each of the three lists gets an adapter only after its load finishes, so the counts are
        // read once all three exist.
        waitUntil(() -> walkarounds.getAdapter() != null && technician.getAdapter() != null && sent.getAdapter() != null);
        assertEquals(1, walkarounds.getAdapter().getCount());
        assertEquals("wi-9001", ((VehicleInspectionData) walkarounds.getAdapter().getItem(0)).getInspectionUUID());
        assertEquals(1, technician.getAdapter().getCount());
        assertEquals("wi-9002", ((VehicleInspectionData) technician.getAdapter().getItem(0)).getInspectionUUID());
        assertEquals(1, sent.getAdapter().getCount());

        ((android.widget.SearchView) past.findViewById(R.id.pastInspectionsSearchView)).setQuery("gonzalez", false);
        ListView customers = past.findViewById(R.id.customerSearchResultListView);
        waitUntil(() -> customers.getAdapter().getCount() > 0);
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
        CustomerVehicleActivityV3 customer = next(past, CustomerVehicleActivityV3.class);
        // The customer opens at the second dealer's id, where they were found, not at the
        // session's dealer.
        assertEquals("dealer-102", customer.getIntent().getStringExtra("dealerUUID"));
        ListView inspections = customer.findViewById(R.id.pastWalkaroundsListView);
        waitUntil(() -> inspections.getAdapter().getCount() > 0);
        // That customer has two past inspections at that dealer.
        assertEquals(2, inspections.getAdapter().getCount());
    }

    /**
     * Records a walk-around: starts (the device's recorder writes the video into the inspection's
     * folder), taps the preview for one photo hotspot named "Dent", stops.
     */
    static void record(CameraActivityV3 camera) throws Exception {
        // Robolectric's fake surface holder creates no surface by itself, so every registered
        // callback is told the surface exists before record is tapped.
        android.view.SurfaceView preview = camera.findViewById(R.id.cameraPreview);
        for (android.view.SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(R.id.recordBtn).performClick();
        // After recording starts, each folder in the inspections directory gets a 2048-byte
        // walkaround.mp4 unless it already has one, so the inspection has a non-empty video file
        // when recording stops.
        for (java.io.File folder : new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "mK Inspection").listFiles()) {
            java.io.File video = new java.io.File(folder, "walkaround.mp4");
            if (!video.exists()) {
                java.nio.file.Files.write(video.toPath(), new byte[2048]);
            }
        }
        // A down and an up at the same point and time make a tap at (120, 80) on the preview,
        // which adds the hotspot.
        long t = android.os.SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 120, 80, 0));
        preview.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 120, 80, 0));
        // Idling the main looper runs the posted work so the hotspot-type dialog is showing before
        // it is fetched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.AlertDialog types = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 is the type that the stored attachment later reports as Dent.
        types.getListView().performItemClick(null, 1, 1);
        // A second click on the same button stops the recording.
        camera.findViewById(R.id.recordBtn).performClick();
    }

    /**
     * A new recording is listed by Past Inspections as currently uploading; its tracker shows the
     * video and the photo waiting for S3; with Wi-Fi-only uploads set (as Settings stores it) and
     * the phone on mobile data, "upload all" refuses; on Wi-Fi it has nothing to refuse.
     */
    @Test
    public void trackerListsUploadsAndWifiOnlyRefusesUploadOffWifi() throws Exception {
        NavBarActivity main = openWalkaroundTab();
        // Set before recording, so the Wi-Fi-only rule is already in place when the uploads are
        // queued.
        com.belmebex.android.utils.Utils.saveSharedPreference("wifi_only", "true", main);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Mobile data is made the active, connected network, so with Wi-Fi-only set upload all has
        // to refuse.
        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        main.findViewById(R.id.skipCustBtn).performClick();
        chooseDealer("Riverside Motors");
        record(next(main, CameraActivityV3.class));

        main.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspectionsV3 past = next(main, PastInspectionsV3.class);
        ListView uploading = past.findViewById(R.id.cuListView);
        // The only row in the uploading list is the recording just made.
        assertEquals(1, uploading.getAdapter().getCount());
        uploading.performItemClick(uploading.getAdapter().getView(0, null, uploading), 0, 0);
        InspectionUploadTrackerV3 tracker = next(past, InspectionUploadTrackerV3.class);
        ListView items = tracker.findViewById(R.id.uploadItemList);
        // Two items, the video first and then the photo.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Video", ((com.belmebex.android.model.UploadItemHolder) items.getAdapter().getItem(0)).getType());
        // clickMenuItem returns true when the item was handled; the latest toast must then be the
        // no-Wi-Fi text.
        assertTrue(Shadows.shadowOf(tracker).clickMenuItem(R.id.uploadAll));
        assertEquals(tracker.getString(R.string.noWifi), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // The toast count is taken before the second tap, so an unchanged count proves no toast of
        // any text was shown on Wi-Fi.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        assertTrue(Shadows.shadowOf(tracker).clickMenuItem(R.id.uploadAll));
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());

        // Deleting the photo (offered once its upload failed; S3 transfers don't run here) removes
        // it at the server and from the list, without an error.
        waitUntil(() -> com.belmebex.android.MyApplication.getInstance().getBoxStore()
                .boxFor(com.belmebex.android.model.WalkaroundData.class).getAll().get(0).getActualInspectionID() != null);
        // The wait for the server's inspection id comes first because the photo, row 1, is deleted
        // at the server.
        items.getAdapter().getView(1, null, items).findViewById(R.id.deleteBtn).performClick();
        waitUntil(() -> items.getAdapter().getCount() == 1);
        // The latest toast must not be the delete-failure text.
        assertNotEquals("Unable to delete item", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
