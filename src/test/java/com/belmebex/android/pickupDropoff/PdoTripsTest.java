/*
 * Checks the day's trip list as filter switches change, and as row buttons assign a trip to the
 * user and cancel one, with the rows read through shownTrips. rowButton is the helper other tests
 * use to reach a button inside a trip's row by uuid.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.NavBarActivity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.belmebex.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class PdoTripsTest extends PdoTestBase {

    /** Default filters: my own open trips and unassigned ones, newest first; not another driver's, completed or cancelled. */
    @Test
    public void dayListShowsMyAndUnassignedTrips() throws Exception {
        NavBarActivity main = signIn();
        PdoTrips trips = openTrips(main);
        assertEquals(Arrays.asList("trip-1002", "trip-1001"), shownTrips(trips));

        flipFilters(main, "Show Completed", "Show Cancelled");
        // Showing completed and cancelled trips adds trip-1004; turning Only My Trips off then
        // adds trip-1005 and trip-1003.
        assertEquals(Arrays.asList("trip-1004", "trip-1002", "trip-1001"), shownTrips(trips));
        flipFilters(main, "Only My Trips");
        assertEquals(Arrays.asList("trip-1005", "trip-1004", "trip-1003", "trip-1002", "trip-1001"), shownTrips(trips));
    }

    /** Row buttons: "assign to me" on an unassigned trip, "cancel" on my assigned one; both are stored and re-listed. */
    @Test
    public void assignToMeAndCancelFromRows() throws Exception {
        NavBarActivity main = signIn();
        PdoTrips trips = openTrips(main);
        rowButton(trips, "trip-1001", R.id.assignToMeBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shownTrips(trips) != null && "ASSIGNED".equals(PdoTripDetailsTest.listed(trips, "trip-1001").getStatus()));
        assertEquals("da-301", PdoTripDetailsTest.listed(trips, "trip-1001").getDealerAssociateUUID());

        rowButton(trips, "trip-1002", R.id.pdo_deleteTrip).performClick();
        // Cancelling hides trip-1002 while cancelled trips are filtered out; showing them brings
        // it back with status CANCELLED.
        waitUntil(() -> Arrays.asList("trip-1001").equals(shownTrips(trips)));
        flipFilters(main, "Show Cancelled");
        assertEquals(Arrays.asList("trip-1002", "trip-1001"), shownTrips(trips));
        assertEquals("CANCELLED", PdoTripDetailsTest.listed(trips, "trip-1002").getStatus());
    }

    /**
     * Builds the row view for the uuid's position fresh from the adapter and returns its child
     * with the given id; clicking it runs that row button's handler.
     */
    static View rowButton(PdoTrips trips, String uuid, int button) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        return list.getAdapter().getView(shownTrips(trips).indexOf(uuid), null, list).findViewById(button);
    }
}
