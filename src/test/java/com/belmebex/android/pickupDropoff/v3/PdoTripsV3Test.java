package com.belmebex.android.pickupDropoff.v3;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.belmebex.android.R;
import com.mikepenz.materialdrawer.Drawer;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdoTripsV3Test extends PdoV3BaseTest {

    /** The drawer's "Pickup & Delivery" lists today's own and unassigned trips of both dealers. */
    @Test
    public void drawerShowsTodaysTripsOfBothDealers() throws Exception {
        PdoTripsV3 trips = openTrips();
        assertEquals(Arrays.asList("trip-v3-2", "trip-v3-4", "trip-v3-1"), shownTrips(trips));

        trips.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> shownTrips(trips).equals(Arrays.asList("trip-v3-6")));
    }

    /** Filter switches of the right drawer apply when it closes: completed shown, unassigned hidden. */
    @Test
    public void drawerSwitchesFilterTheList() throws Exception {
        PdoTripsV3 trips = openTrips();
        Drawer drawer = main.getPdo_Drawer();
        // Opened and closed without the slide (Robolectric draws no animation frames).
        drawer.getDrawerLayout().openDrawer(drawer.getSlider(), false);
        flip(drawer, 7);
        flip(drawer, 9);
        drawer.getDrawerLayout().closeDrawer(drawer.getSlider(), false);
        waitUntil(() -> shownTrips(trips).equals(Arrays.asList("trip-v3-4", "trip-v3-1", "trip-v3-3")));
    }

    /** "Assign to me" on an unassigned trip makes the user its driver; at a dealer where the user may not drive it is refused. */
    @Test
    public void assignToMeNeedsDrivingPermissionAtTheTripsDealer() throws Exception {
        PdoTripsV3 trips = openTrips();
        row(trips, "trip-v3-2").findViewById(R.id.assignToMeBtn).performClick();
        confirm();
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.pdo_tripAssigned)));
        JsonObject trip = serverTrip("trip-v3-2");
        assertEquals("da-302", trip.get("primaryDriverUUID").getAsString());
        assertEquals("ASSIGNED", trip.get("tripStatus").getAsString());
        assertEquals("da-302", trip.getAsJsonArray("subTrips").get(0).getAsJsonObject().get("driverUUID").getAsString());

        trips.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> shownTrips(trips).equals(Arrays.asList("trip-v3-6")));
        row(trips, "trip-v3-6").findViewById(R.id.assignToMeBtn).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.pdo_drivingPermissions)));
        assertEquals("UNASSIGNED", serverTrip("trip-v3-6").get("tripStatus").getAsString());
    }

    /** Cancelling from the list or from a trip's details needs the create/delete authority at the trip's dealer. */
    @Test
    public void cancelFromListNeedsDeleteAuthorityAtTheTripsDealer() throws Exception {
        PdoTripsV3 trips = openTrips();
        row(trips, "trip-v3-4").findViewById(R.id.pdo_deleteTrip).performClick();
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.pdo_cancelTripAccessUnavailable)));
        assertEquals("ASSIGNED", serverTrip("trip-v3-4").get("tripStatus").getAsString());

        row(trips, "trip-v3-1").findViewById(R.id.pdo_deleteTrip).performClick();
        waitUntil(() -> shownTrips(trips).equals(Arrays.asList("trip-v3-2", "trip-v3-4")));
        assertEquals("CANCELLED", serverTrip("trip-v3-1").get("tripStatus").getAsString());

        // From the details: "Cancel Trip" → Yes re-reads the unassigned trip's state, then cancels it.
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-2");
        details.findViewById(R.id.deleteTripBtn).performClick();
        confirm();
        waitUntil(details::isFinishing);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.pdo_cancelEvent)));
        assertEquals("CANCELLED", serverTrip("trip-v3-2").get("tripStatus").getAsString());
    }

    /** "Start" on a listed trip asks to confirm; after Cancel the list is usable again, without the spinner over it. */
    @Test
    public void startFromListThenCancelLeavesNoSpinner() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PdoTripsV3 trips = openTrips();
        row(trips, "trip-v3-1").findViewById(R.id.pdo_startTrip).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.GONE, trips.getView().findViewById(R.id.progressBar).getVisibility());
    }

    private static void flip(Drawer drawer, long identifier) {
        RecyclerView items = drawer.getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 600, 2000);
        View row = items.findViewHolderForAdapterPosition(drawer.getPosition(identifier)).itemView;
        ((CompoundButton) row.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch)).toggle();
    }
}
