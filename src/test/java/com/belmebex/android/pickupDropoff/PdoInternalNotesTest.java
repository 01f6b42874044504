/*
 * Checks that an internal note posted from a trip's details stays with that trip. It is listed
 * under that trip and not under another one. openNotes reaches the notes screen from each trip's
 * details.
 */
package com.belmebex.android.pickupDropoff;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.MessageViewData;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

public class PdoInternalNotesTest extends PdoTestBase {

    /**
     * Trip details → internal notes: the note is posted about this trip and listed; notes of the
     * customer's thread that are not about the trip (and the other trip's) are not shown.
     */
    @Test
    public void noteAboutTripIsListedOnlyWithTrip() throws Exception {
        PdoTrips trips = openTrips(signIn());
        PdoTripDetails details = PdoTripDetailsTest.openTrip(trips, "trip-1002");
        MessageViewActivity notes = openNotes(details);
        ((EditText) notes.findViewById(R.id.sendMessageBodyInternal)).setText("Spare key is in the glovebox");
        notes.findViewById(R.id.sendMessageButton).performClick();
        ListView list = notes.getListView();
        // Sending posts the note, and the list refreshes to show the one note.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Spare key is in the glovebox", ((MessageViewData) list.getAdapter().getItem(0)).getMessageBody());

        details.finish();
        // The details screen is closed and onResume is called by hand, so the trip list reloads
        // before the other trip is opened.
        trips.onResume();
        waitUntil(() -> shownTrips(trips) != null);
        MessageViewActivity other = openNotes(PdoTripDetailsTest.openTrip(trips, "trip-1001"));
        // Waiting for the refresh to stop ensures the empty list is the answered one, not the list
        // as it was before its fetch.
        waitUntil(() -> !((SwipeRefreshLayout) other.findViewById(R.id.swipeRefreshMessage)).isRefreshing());
        assertEquals(0, other.getListView().getAdapter().getCount());
    }

    static MessageViewActivity openNotes(PdoTripDetails details) {
        details.findViewById(R.id.fabInternalNotesBtn).performClick();
        return next(details, MessageViewActivity.class);
    }
}
