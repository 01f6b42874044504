/*
 * Drives the map screen of a started trip: navigation out and back through Google Maps, the
 * floating icon, location reports and the customer signature. Each test starts a trip from the
 * list. haveGoogleMapsAndOverlay makes Maps installed and overlays allowed before navigation.
 * navigate and openNavigation swipe and confirm, keep the request to Maps in the static navigation
 * field, and answer it as if the user came back from Maps. Outcomes are checked against the test
 * server's stored trips and trip actions, which storedTrip and count read.
 */
package com.belmebex.android.pickupDropoff;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.utils.FloatingOverMapIconService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import android.view.MotionEvent;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import android.content.Context;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.view.WindowManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdoMapViewTest extends PdoTestBase {

    /**
     * Drive a drop-off: navigate out (START_DRIVING, Google Maps), "Arrived" (outbound COMPLETE),
     * navigate back (inbound START), "complete" (END_DRIVING), "END TRIP" (COMPLETE) → trip list.
     */
    @Test
    public void driveTripOutAndBackStoresEachAction() throws Exception {
        NavBarActivity main = signIn();
        PdoMapView map = PdoStartTripTest.startFromList(main, "trip-1002");
        haveGoogleMapsAndOverlay(map);

        // Coming back from Maps shows the trip action buttons. Arrived then switches the screen to
        // the inbound leg.
        navigate(map, "google.navigation:q=42.357,-71.063&mode=d");
        assertEquals(View.VISIBLE, map.findViewById(R.id.pdoMaptripActions).getVisibility());
        map.findViewById(R.id.mapArrivedTripBtn).performClick();
        waitUntil(() -> "INBOUND".equals(title(map)) && map.findViewById(R.id.swipe_btn).getVisibility() == View.VISIBLE);

        navigate(map, "google.navigation:q=42.3601,-71.0589&mode=d");
        map.findViewById(R.id.inboundComplete).performClick();
        // Completing the inbound leg turns the swipe button into END TRIP.
        waitUntil(() -> "END TRIP".equals(((Button) map.findViewById(R.id.swipe_btn)).getText().toString()));
        // The dealer's 30-minute auto-complete countdown shows; it ticks once the window is shown (Robolectric keeps
        // it hidden), and its first tick leaves the trip to the driver.
        assertEquals(View.VISIBLE, map.findViewById(R.id.autoCompleteTimer).getVisibility());
        // The status is read before the window is shown, so the test can check that the first tick
        // leaves it unchanged.
        String status = storedTrip("trip-1002").get("status").getAsString();
        showWindow(map);
        assertTrue(((Chronometer) map.findViewById(R.id.mapChronometer)).getText().toString().startsWith("\u2212"));
        assertEquals(status, storedTrip("trip-1002").get("status").getAsString());
        map.findViewById(R.id.swipe_btn).performClick();
        // Swiping END TRIP asks for confirmation. Confirming ends the trip and returns to the main
        // activity.
        PdoStartTripTest.confirm();
        next(map, NavBarActivity.class);

        String actions = serverState("tripActions");
        int at = 0;
        for (String step : new String[]{"START", "START_DRIVING", "COMPLETE", "START", "END_DRIVING", "COMPLETE"}) {
            // Each search starts where the previous step was found, so the steps must appear in
            // this order, with other actions allowed between them. A missing step gives -1 and
            // fails.
            at = actions.indexOf("\"action\":\"" + step + "\"", at);
            assertTrue(step + " in " + actions, at > 0);
        }
        assertEquals("COMPLETED", storedTrip("trip-1002").get("status").getAsString());
    }

    /** The customer signs on the map's pad: the picture is uploaded and its address stored on the trip. */
    @Test
    public void signatureOnMapIsUploadedAndStoredOnTrip() throws Exception {
        PdoMapView map = PdoStartTripTest.startFromList(signIn(), "trip-1002");
        sign(map);
        // The pad is hidden and the progress bar goes away once the upload is answered.
        waitUntil(() -> map.findViewById(R.id.mapSignatureParent).getVisibility() != View.VISIBLE
                && map.findViewById(R.id.pdo_MapProgressBar).getVisibility() != View.VISIBLE);
        // The stored signature address begins with the upload prefix, and the uploaded part is
        // named uploadFile.
        assertTrue(storedTrip("trip-1002").get("customerSignatureUrl").getAsString().startsWith("https://files.example/uploads/"));
        assertTrue(serverState("uploadedFiles").contains("\"partName\":\"uploadFile\""));
    }

    /** Opens the pad, draws a stroke, taps done (an empty pad is refused). */
    static void sign(PdoMapView map) {
        Shadows.shadowOf(map.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        map.findViewById(R.id.mapfabSignatureBtn).performClick();
        map.findViewById(R.id.mapDoneSignBtn).performClick();
        // Done on an empty pad is refused with a toast.
        assertEquals(map.getString(R.string.pdo_noSignature), ShadowToast.getTextOfLatestToast());
        View pad = map.findViewById(R.id.mapSignature_view);
        // A short stroke from (1,1) through (8,5) to (9,6), with events 10 ms apart, leaves
        // something drawn on the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 8, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 9, 6, 0));
        // The second done is accepted, and the signature goes on to be uploaded.
        map.findViewById(R.id.mapDoneSignBtn).performClick();
    }

    static com.google.gson.JsonObject storedTrip(String uuid) {
        String trips;
        try {
            // serverState throws a checked exception. Wrapping it in AssertionError lets this
            // method be called inside waitUntil lambdas.
            trips = serverState("trips");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (com.google.gson.JsonElement trip : com.google.gson.JsonParser.parseString(trips).getAsJsonArray()) {
            // Trips are matched by eventUUID. If none matches, the test fails with the uuid in the
            // message.
            if (uuid.equals(trip.getAsJsonObject().get("eventUUID").getAsString())) {
                return trip.getAsJsonObject();
            }
        }
        throw new AssertionError("no trip " + uuid);
    }

    static void haveGoogleMapsAndOverlay(Activity activity) {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.enabled = true;
        // Installing a package record lets the app find Maps, and canDrawOverlays is made true so
        // the floating icon may be shown.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(maps);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** While driving out, the device's positions are reported (IN_PROGRESS), and once within 100 m of the destination NEARBY, once. */
    @Test
    public void positionsWhileDrivingAreReported() throws Exception {
        PdoMapView map = PdoStartTripTest.startFromList(signIn(), "trip-1002");
        haveGoogleMapsAndOverlay(map);
        navigate(map, "google.navigation:q=42.357,-71.063&mode=d");
        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        // The best provider for an empty Criteria, whether enabled or not, is turned on so
        // simulated fixes are accepted.
        String provider = locations.getBestProvider(new Criteria(), false);
        Shadows.shadowOf(locations).setProviderEnabled(provider, true);
        // The first fix is about 300 m from the destination and the next two are within about 70 m
        // and 30 m. So two fixes fall inside 100 m, yet NEARBY must be counted once.
        for (double[] at : new double[][]{{42.3590, -71.0605}, {42.3575, -71.0625}, {42.3572, -71.0628}}) {
            Location here = ShadowPlayLocation.at(at[0], at[1]);
            here.setProvider(provider);
            Shadows.shadowOf(locations).simulateLocation(here);
            // The looper is run after each fix so the fixes are handled one at a time, in order.
            ShadowLooper.idleMainLooper();
        }
        waitUntil(() -> PdoMapViewTest.count("NEARBY") == 1 && PdoMapViewTest.count("IN_PROGRESS") >= 1);
        // The reported latitude is stored as a string; the second fix's 42.3575 is expected.
        assertTrue(serverState("tripActions").contains("\"locationLat\":\"42.3575\""));
    }

    static int count(String action) {
        try {
            // Split with limit -1 keeps trailing empty parts, so the number of parts minus one is
            // the number of matches, even for a match at the very end. For example, "xAyA" split
            // on A gives three parts, meaning two matches.
            return serverState("tripActions").split("\"action\":\"" + action + "\"", -1).length - 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** While Google Maps navigates, the floating icon's tap brings the map screen back with the trip's actions. */
    @Test
    public void floatingIconTapBringsMapBack() throws Exception {
        PdoMapView map = PdoStartTripTest.startFromList(signIn(), "trip-1002");
        haveGoogleMapsAndOverlay(map);
        Intent icon = openNavigation(map, "google.navigation:q=42.357,-71.063&mode=d");
        // The service is started with the intent the map sent, as the system would start it.
        FloatingOverMapIconService service = Robolectric.buildService(FloatingOverMapIconService.class, icon).create().startCommand(0, 1).get();
        assertTrue(PdoMapView.isFloatingIconServiceAlive);
        View overlay = null;
        // The overlay window is picked by its layout type from the views the service added through
        // the window manager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlay = view;
            }
        }

        overlay.performClick();
        ShadowLooper.idleMainLooper();
        // The tap restarts the map activity with REORDER_TO_FRONT, which brings the existing
        // screen forward instead of creating a new one.
        Intent back = Shadows.shadowOf(map).getNextStartedActivity();
        assertEquals(PdoMapView.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // The map is still on the outbound leg, with its actions shown.
        assertEquals("OUTBOUND", title(map));
        assertEquals(View.VISIBLE, map.findViewById(R.id.pdoMaptripActions).getVisibility());
    }

    /** Swipe "start navigation", confirm; Google Maps is opened with the icon over it; back from Maps. */
    static Intent navigate(PdoMapView map, String target) {
        Intent icon = openNavigation(map, target);
        // The Maps request is answered with RESULT_CANCELED and no data, as when the user comes
        // back from Maps.
        Shadows.shadowOf(map).receiveResult(navigation, Activity.RESULT_CANCELED, null);
        return icon;
    }

    /**
     * Set by each openNavigation and read by navigate, so navigate must follow an openNavigation
     * of the same map. Because it is static, it keeps the last request across tests.
     */
    private static Intent navigation;

    static Intent openNavigation(PdoMapView map, String target) {
        map.findViewById(R.id.swipe_btn).performClick();
        PdoStartTripTest.confirm();
        ShadowActivity shadow = Shadows.shadowOf(map);
        // A one-element array lets the polling lambda keep the entry it took.
        ShadowActivity.IntentForResult[] nav = new ShadowActivity.IntentForResult[1];
        // Activities started earlier (without a result) are listed too: skip to the navigation.
        waitUntil(() -> (nav[0] = shadow.getNextStartedActivityForResult()) != null && nav[0].requestCode == 1234);
        // The entry with the matched request code is the navigation request to Maps.
        navigation = nav[0].intent;
        assertEquals(target, navigation.getDataString());
        assertEquals("com.google.android.apps.maps", nav[0].intent.getPackage());
        // The floating icon service must have been started along with it.
        Intent icon = shadow.getNextStartedService();
        assertEquals(FloatingOverMapIconService.class.getName(), icon.getComponent().getClassName());
        // Plain started activities are drained so that later checks, such as the icon tap's
        // restart, read only new entries.
        while (shadow.getNextStartedActivity() != null) {
            // the navigation app's intent is listed as started too
        }
        return icon;
    }

    static String title(PdoMapView map) {
        return ((TextView) map.findViewById(R.id.pdo_mapView_title)).getText().toString();
    }
}
