/*
 * Tests the map screen's offline queue. With no active network, an action or a location fix is
 * stored as a PdoOfflineActionHolderV3Db in the ObjectBox store instead of reaching the server;
 * once the network is back, the queue empties and the server trip moves on. startTrip and
 * confirmDialog are shared with other V3 tests: startTrip grants location, registers the Google
 * Maps package, allows overlays and confirms Start on the trip's details. setNetwork sets the
 * active network and broadcasts CONNECTIVITY_ACTION, so receivers of that broadcast hear of it.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.pickupDropoff.ShadowPlayLocation;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdoOfflineQueueV3Test extends PdoV3BaseTest {

    /**
     * "Start driving" on the map while the phone has no network is queued on the phone (the trip goes
     * on); when the network comes back the queue is sent and the server's trip moves on.
     */
    @Test
    public void actionTakenOfflineReachesServerWhenNetworkReturns() throws Exception {
        PdoMapViewV3 map = startTrip(this, "trip-v3-1");
        // The network is cut only after the map has loaded, so the swipe is the only action that
        // can be queued.
        setNetwork(false);
        map.findViewById(R.id.swipe_btn).performClick();
        confirmDialog();
        Box<PdoOfflineActionHolderV3Db> queue = MyApplication.getInstance().getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
        waitUntil(() -> !queue.getAll().isEmpty());
        List<PdoOfflineActionHolderV3Db> holders = queue.getAll();
        // One swipe gives exactly one holder for this trip and dealer.
        assertEquals(1, holders.size());
        assertEquals("trip-v3-1", holders.get(0).getEventUUID());
        assertEquals("dealer-101", holders.get(0).getDealerUUID());
        // The holder keeps its actions as stored entities; the converter turns the first one back
        // into a model to read its action name.
        assertEquals("START_DRIVING", PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(
                holders.get(0).pickupDeliveryOfflineActionV3Db.get(0)).getAction());
        // The unchanged server status shows the action was held back, not sent.
        assertEquals("READY TO DRIVE", serverTrip("trip-v3-1").get("tripStatus").getAsString());

        setNetwork(true);
        // An empty queue marks the send as finished; only then is the server state checked.
        waitUntil(() -> queue.getAll().isEmpty());
        JsonObject trip = serverTrip("trip-v3-1");
        assertEquals("OUTBOUND", trip.get("tripStatus").getAsString());
        assertEquals("IN_PROGRESS", trip.getAsJsonArray("subTrips").get(0).getAsJsonObject().get("subTripStatus").getAsString());
        assertTrue(serverState("tripActionsV3").contains("START_DRIVING"));
    }

    /** A position report of a trip under way, made while offline, is queued and sent when the network returns. */
    @Test
    public void positionReportedOfflineReachesServerWhenNetworkReturns() throws Exception {
        PdoMapViewV3 map = startTrip(this, "trip-v3-1");
        map.findViewById(R.id.swipe_btn).performClick();
        confirmDialog();
        // The swipe must reach the server while online, so the trip is under way before the fix
        // arrives.
        waitUntil(() -> "OUTBOUND".equals(serverTripStatus("trip-v3-1")));

        setNetwork(false);
        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly false, getBestProvider names a provider even if none is enabled, so the
        // fix has a provider name.
        Location fix = new Location(locations.getBestProvider(new Criteria(), false));
        fix.setLatitude(42.3530);
        fix.setLongitude(-71.0650);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the location manager.
        Shadows.shadowOf(locations).simulateLocation(fix);
        Box<PdoOfflineActionHolderV3Db> queue = MyApplication.getInstance().getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
        waitUntil(() -> !queue.getAll().isEmpty());

        setNetwork(true);
        waitUntil(() -> queue.getAll().isEmpty());
        // This matches raw text, so the key and value must be written with no spaces around the
        // colon.
        assertTrue(serverState("tripActionsV3").contains("\"action\":\"IN_PROGRESS\""));
    }

    private static String serverTripStatus(String uuid) {
        // Any exception from serverTrip becomes unchecked, so the call can sit inside the
        // condition lambda at 396.
        try {
            return serverTrip(uuid).get("tripStatus").getAsString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The user lets the app use the location, Google Maps is installed and may draw over other apps; Start on the details. */
    static PdoMapViewV3 startTrip(PdoV3BaseTest test, String uuid) throws Exception {
        // The permission is granted before the screens open, so the location check at Start finds
        // it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        // This is shared static state; the map test later sets it false to reach the overlay
        // settings path.
        ShadowSettings.setCanDrawOverlays(true);
        PdoTripsV3 trips = test.openTrips();
        PdoTripDetailsV3 details = openDetails(test.main, trips, uuid);
        details.findViewById(R.id.startTripBtn).performClick();
        confirmDialog();
        PdoMapViewV3 map = next(details, PdoMapViewV3.class);
        // The map's progress bar hiding marks the end of its loading.
        waitUntil(() -> map.findViewById(R.id.pdo_MapProgressBar).getVisibility() != android.view.View.VISIBLE);
        return map;
    }

    static void confirmDialog() {
        // getLatestDialog can still return an old dismissed dialog, so the dialog must also be
        // showing before its positive button is clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The phone loses or regains its connection, and the system tells the app. */
    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; the connected case is a Wi-Fi network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast comes after the state change, so receivers that read getActiveNetworkInfo
        // see the new value.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
