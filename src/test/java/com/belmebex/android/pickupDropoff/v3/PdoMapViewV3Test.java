package com.belmebex.android.pickupDropoff.v3;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdoMapViewV3Test extends PdoV3BaseTest {

    /**
     * Drive a V3 trip: navigate out, "Arrived", navigate back, "complete" → "END TRIP" with the dealer's 30-minute
     * auto-complete countdown, whose first tick leaves the trip to the driver; "END TRIP" completes it.
     */
    @Test
    public void driveTripOutAndBackEndsWithCountdown() throws Exception {
        PdoMapViewV3 map = PdoOfflineQueueV3Test.startTrip(this, "trip-v3-1");
        Button swipe = map.findViewById(R.id.swipe_btn);
        navigate(map);
        map.findViewById(R.id.mapArrivedTripBtn).performClick();
        waitUntil(() -> "INBOUND".equals(((TextView) map.findViewById(R.id.pdo_mapView_title)).getText().toString())
                && swipe.getVisibility() == View.VISIBLE);
        navigate(map);
        map.findViewById(R.id.inboundComplete).performClick();
        waitUntil(() -> "END TRIP".equals(swipe.getText().toString()));

        assertEquals(View.VISIBLE, map.findViewById(R.id.autoCompleteTimer).getVisibility());
        showWindow(map);
        assertTrue(((Chronometer) map.findViewById(R.id.mapChronometer)).getText().toString().startsWith("\u2212"));
        assertEquals("AT DEALERSHIP", serverTrip("trip-v3-1").get("tripStatus").getAsString());
        swipe.performClick();
        PdoOfflineQueueV3Test.confirmDialog();
        next(map, NavBarActivity.class);
        assertEquals("COMPLETED", serverTrip("trip-v3-1").get("tripStatus").getAsString());
    }

    /** "Directions" before the app may draw over others: allowed in Settings, back, Google Maps opens and the trip's status stays. */
    @Test
    public void directionsAfterAllowingOverlayOnlyNavigates() throws Exception {
        PdoMapViewV3 map = PdoOfflineQueueV3Test.startTrip(this, "trip-v3-1");
        ShadowSettings.setCanDrawOverlays(false);
        map.findViewById(R.id.directionsMap).performClick();
        ShadowActivity shadow = Shadows.shadowOf(map);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(111, settings.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult[] nav = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (nav[0] = shadow.getNextStartedActivityForResult()) != null && nav[0].requestCode == 1234);
        assertEquals("READY TO DRIVE", serverTrip("trip-v3-1").get("tripStatus").getAsString());
    }

    /** Swipe "start navigation", confirm; Google Maps opens; back from Maps. */
    private static void navigate(PdoMapViewV3 map) {
        map.findViewById(R.id.swipe_btn).performClick();
        PdoOfflineQueueV3Test.confirmDialog();
        ShadowActivity shadow = Shadows.shadowOf(map);
        ShadowActivity.IntentForResult[] nav = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (nav[0] = shadow.getNextStartedActivityForResult()) != null && nav[0].requestCode == 1234);
        shadow.receiveResult(nav[0].intent, Activity.RESULT_CANCELED, null);
        while (shadow.getNextStartedActivity() != null) {
            // the navigation app's intent is listed as started too
        }
    }
}
