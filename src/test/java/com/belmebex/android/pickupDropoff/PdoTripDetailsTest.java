/*
 * Tests the trip details screen's assign-and-reschedule path. It also supplies helpers that other
 * tests use to open a listed trip, read its listed event and pick a text item from a list dialog.
 * The test picks a driver and a new time, saves with the button that switched to the update label,
 * then goes to the next day's list and checks the saved event's times, status, dealer associate
 * and sub-trip count.
 */
package com.belmebex.android.pickupDropoff;

import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class PdoTripDetailsTest extends PdoTestBase {

    /**
     * Row tap opens the trip; choosing driver 1 and a new date/time turns "Start" into "Update", which stores the trip as
     * assigned to that driver at that time, leaving by the time less the dealer's 30-minute buffer and the 147 s the
     * server's directions give for the trip's route.
     */
    @Test
    public void assignDriverInDetailsIsSavedAndListed() throws Exception {
        NavBarActivity main = signIn();
        PdoTrips trips = openTrips(main);
        PdoTripDetails details = openTrip(trips, "trip-1001");
        assertEquals("Dana Whitfield", ((TextView) details.findViewById(R.id.pdo_toolbar_title)).getText().toString());
        assertEquals("8 Elm St, Boston, MA 02118", ((TextView) details.findViewById(R.id.originText)).getText().toString());

        details.findViewById(R.id.editDriver1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        chooseItem((AlertDialog) ShadowDialog.getLatestDialog(), "Alex Carter");
        TextView leaveBy = details.findViewById(R.id.mustLeaveByText);
        // The leave-by text is captured so the wait below can tell when the new time has produced
        // a new value.
        String leaveByBefore = leaveBy.getText().toString();
        pickTomorrowAt(details.findViewById(R.id.editDateTime), 10, 15);
        waitUntil(() -> !leaveBy.getText().toString().equals(leaveByBefore));
        Button start = details.findViewById(R.id.startTripBtn);
        assertEquals(details.getString(R.string.pdo_updateEvent), start.getText().toString());
        start.performClick();
        // The save is treated as finished only when the button reads start again and the progress
        // bar is no longer visible.
        waitUntil(() -> start.getText().toString().equals(details.getString(R.string.pdo_startTrip))
                && details.findViewById(R.id.pdo_TripDetailsProgressBar).getVisibility() != android.view.View.VISIBLE);

        details.finish();
        // Calling onResume by hand after closing details gets the list to load again; the wait
        // then holds until that load has finished.
        trips.onResume();
        waitUntil(() -> shownTrips(trips) != null);
        // The trip was moved to tomorrow, so it is looked for on the next day's list.
        trips.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> shownTrips(trips) != null && shownTrips(trips).contains("trip-1001"));
        PickUpDropOffEvent saved = listed(trips, "trip-1001");
        Date startTime = DateUtils.getLocalDateFromISODate(saved.getStartTime());
        Date mustStartBy = DateUtils.getLocalDateFromISODate(saved.getMustStartBy());
        assertEquals("10:15", new SimpleDateFormat("HH:mm", Locale.US).format(startTime));
        // Start minus leave-by must be (30 × 60 + 147) s = 1 947 s, that is 1 947 000 ms.
        assertEquals((30 * 60 + 147) * 1000L, startTime.getTime() - mustStartBy.getTime());
        // The leave-by label shows the same instant in the default locale's hh:mma MMM dd pattern.
        assertEquals(new SimpleDateFormat("hh:mma MMM dd", Locale.getDefault()).format(mustStartBy), leaveBy.getText().toString());
        assertEquals("ASSIGNED", saved.getStatus());
        assertEquals("da-301", saved.getDealerAssociateUUID());
        assertEquals(2, saved.getmSubTrips().size());
    }

    static PdoTripDetails openTrip(PdoTrips trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        // The position comes from shownTrips, so the list must have loaded first; a uuid that is
        // not listed gives -1.
        int position = shownTrips(trips).indexOf(uuid);
        // The row view is built from the adapter and passed with its position to performItemClick,
        // which calls the list's item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(trips.getActivity(), PdoTripDetails.class);
    }

    static PickUpDropOffEvent listed(PdoTrips trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        return (PickUpDropOffEvent) list.getAdapter().getItem(shownTrips(trips).indexOf(uuid));
    }

    /**
     * Clicks the first item whose text equals the given text, then idles the main looper so the
     * click's work has run before returning; no match throws AssertionError.
     */
    static void chooseItem(AlertDialog dialog, String text) {
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.contentEquals((CharSequence) items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
