package com.belmebex.android.pickupDropoff;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import com.belmebex.android.model.SubTripLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PdoStartTripTest extends PdoTestBase {

    /** Row "start" on my assigned trip: confirm → START stored on my outbound leg → the map screen opens on it. */
    @Test
    public void startFromListLogsStartAndOpensMap() throws Exception {
        PdoMapView map = startFromList(signIn(), "trip-1002");

        assertEquals("Ravi Patel", ((TextView) map.findViewById(R.id.pdo_mapView_title)).getText().toString());
        String actions = serverState("tripActions");
        assertTrue(actions, actions.contains("\"action\":\"START\"") && actions.contains("sub-1002-out"));
        assertTrue(serverState("trips").contains("READY TO DRIVE"));
    }

    /** Details "Start" on my assigned trip: confirm → START stored → map. */
    @Test
    public void startFromDetailsLogsStartAndOpensMap() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PdoTripDetails details = PdoTripDetailsTest.openTrip(openTrips(signIn()), "trip-1002");
        details.findViewById(R.id.startTripBtn).performClick();
        confirm();
        next(details, PdoMapView.class);
        assertTrue(serverState("tripActions").contains("sub-1002-out"));
    }

    /**
     * Yesterday's two-driver pickup, my outbound leg done: the linked trips tab lists my inbound leg,
     * and its start opens the map homeward (the leg's START is sent when navigation starts).
     */
    @Test
    public void linkedInboundLegOpensMapHomeward() throws Exception {
        PdoTrips trips = openTrips(signIn());
        trips.getView().findViewById(R.id.previous_date_btn).performClick();
        waitUntil(() -> shownTrips(trips) != null && shownTrips(trips).contains("trip-1006"));
        PdoTripDetails details = PdoTripDetailsTest.openTrip(trips, "trip-1006");
        ((TabLayout) details.findViewById(R.id.buttonTabs)).getTabAt(1).select();
        ListView linked = details.findViewById(R.id.linkedTripsListView);
        assertEquals(1, linked.getAdapter().getCount());
        assertEquals("sub-1006-in-ac", ((SubTripLight) linked.getAdapter().getItem(0)).getmSubTripUUID());
        linked.getAdapter().getView(0, null, linked).findViewById(R.id.pdo_startTrip).performClick();

        PdoMapView map = next(details, PdoMapView.class);
        assertEquals("INBOUND", PdoMapViewTest.title(map));
        assertFalse(serverState("tripActions").contains("sub-1006"));
    }

    /**
     * My trip already started (ready to drive), then location taken from the app: start again asks
     * for the location and the list is usable again, not left under the spinner.
     */
    @Test
    public void startAgainWithoutLocationLeavesListUsable() throws Exception {
        NavBarActivity main = signIn();
        startFromList(main, "trip-1002").finish();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PdoTrips trips = (PdoTrips) main.getFragmentManager().findFragmentById(R.id.content_frame);
        trips.onResume();
        waitUntil(() -> shownTrips(trips) != null && "READY TO DRIVE".equals(PdoTripDetailsTest.listed(trips, "trip-1002").getStatus()));
        PdoTripsTest.rowButton(trips, "trip-1002", R.id.pdo_startTrip).performClick();
        waitUntil(() -> Shadows.shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(android.view.View.GONE, trips.getView().findViewById(R.id.progressBar).getVisibility());
    }

    /** Another driver's trip can't be started by me; nothing is sent. */
    @Test
    public void onlyAssignedDriverStartsTrip() throws Exception {
        NavBarActivity main = signIn();
        PdoTrips trips = openTrips(main);
        flipFilters(main, "Only My Trips");
        PdoTripsTest.rowButton(trips, "trip-1003", R.id.pdo_startTrip).performClick();
        waitUntil(() -> main.getString(R.string.pdo_onlyAssignedDriverstartTrip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", serverState("tripActions"));
    }

    /** The user has let the app use the location; taps the row's start and confirms. */
    static PdoMapView startFromList(NavBarActivity main, String uuid) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PdoTrips trips = openTrips(main);
        PdoTripsTest.rowButton(trips, uuid, R.id.pdo_startTrip).performClick();
        confirm();
        return next(main, PdoMapView.class);
    }

    static void confirm() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
