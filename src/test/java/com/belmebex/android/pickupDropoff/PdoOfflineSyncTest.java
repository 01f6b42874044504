/*
 * Drives one trip through the map screen with the network cut, then restores it and checks that
 * the driving actions and signature reach the server. It also checks that START_DRIVING lands
 * ahead of COMPLETE and that the stored trip's first sub-trip ends COMPLETED. Sign-in and polling
 * come from PdoTestBase, reaching the map comes from PdoStartTripTest.startFromList, and
 * navigating, signing and reading the stored trip come from PdoMapViewTest. Going offline sets the
 * shadow ConnectivityManager's active network to null; coming back restores the saved NetworkInfo
 * and broadcasts CONNECTIVITY_ACTION.
 */
package com.belmebex.android.pickupDropoff;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PdoOfflineSyncTest extends PdoTestBase {

    /**
     * Without a connection the driver drives out, arrives and takes the signature: the actions and
     * the signature wait on the device; when the connection is back they reach the server in order.
     */
    @Test
    public void actionsAndSignatureTakenOfflineAreSyncedWhenBackOnline() throws Exception {
        signIn();
        // The app opened again later (signed in, online): that start marks the login as online.
        PdoMapView map = PdoStartTripTest.startFromList(next(launch(), NavBarActivity.class), "trip-1002");
        PdoMapViewTest.haveGoogleMapsAndOverlay(map);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so the restore later puts the same object back instead
        // of building one.
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        PdoMapViewTest.navigate(map, "google.navigation:q=42.357,-71.063&mode=d");
        map.findViewById(R.id.mapArrivedTripBtn).performClick();
        assertEquals("INBOUND", PdoMapViewTest.title(map));
        PdoMapViewTest.sign(map);
        // Nothing may have reached the server yet; START_DRIVING on the server here would mean the
        // action was sent despite the null network.
        String before = serverState("tripActions");
        assertFalse(before, before.contains("START_DRIVING"));

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // Changing the shadow network notifies no one by itself; the broadcast tells any receiver
        // of CONNECTIVITY_ACTION that the connection has returned.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both conditions must hold: the signature URL stored on the trip and a COMPLETE action on
        // the server.
        waitUntil(() -> PdoMapViewTest.storedTrip("trip-1002").has("customerSignatureUrl")
                && serverStateQuietly().contains("\"action\":\"COMPLETE\""));
        String actions = serverState("tripActions");
        assertTrue(actions, actions.indexOf("START_DRIVING") < actions.indexOf("\"action\":\"COMPLETE\""));
        assertEquals("COMPLETED", PdoMapViewTest.storedTrip("trip-1002").getAsJsonArray("subTrips").get(0).getAsJsonObject().get("subTripStatus").getAsString());
    }

    /**
     * Turns serverState's checked exception into an AssertionError so it can be called from inside
     * waitUntil's condition lambda.
     */
    private static String serverStateQuietly() {
        try {
            return serverState("tripActions");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
