/*
 * Checks the internal-notes screen opened from a trip's details. It must first load empty, with no
 * error toast, and a note sent from it must show up both in the list and among the server's stored
 * messages, tied to the trip. bodies reads the adapter's message bodies in order, so the whole
 * list can be compared as one value.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.widget.EditText;
import android.widget.ListView;

import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.MessageViewData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PdoInternalNotesV3Test extends PdoV3BaseTest {

    /**
     * "Internal notes" of a trip shows only that trip's notes (not the customer's other messages); a
     * note written there is stored as a pickup/delivery note of the trip and listed.
     */
    @Test
    public void notesOfTheTripAreListedAndAdded() throws Exception {
        PdoTripsV3 trips = openTrips();
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-1");
        details.findViewById(R.id.fabInternalNotesBtn).performClick();
        MessageViewActivity notes = next(details, MessageViewActivity.class);
        ListView list = notes.findViewById(R.id.messageListView);
        // When the refresh indicator stops, the first load has finished; a count of zero then
        // means an empty result, not a load still running.
        waitUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) notes.findViewById(R.id.swipeRefreshMessage)).isRefreshing());
        assertEquals(0, list.getAdapter().getCount());
        // A failed load would also leave the list empty; the missing error toast tells the two
        // apart.
        assertFalse(ShadowToast.showedToast(notes.getString(R.string.somethingWrongMsg)));

        ((EditText) notes.findViewById(R.id.sendMessageBodyInternal)).setText("Gate code 4412");
        notes.findViewById(R.id.sendMessageButton).performClick();
        // Comparing the whole list shows the new note is the only one listed.
        waitUntil(() -> bodies(list).equals(Arrays.asList("Gate code 4412")));

        // If no stored message has this body, stored stays null and the asserts below throw
        // NullPointerException, not an assertion failure.
        JsonObject stored = null;
        for (JsonElement m : JsonParser.parseString(serverState("messages")).getAsJsonArray()) {
            // The last matching message wins if the body appears more than once.
            if ("Gate code 4412".equals(m.getAsJsonObject().get("body").getAsString())) {
                stored = m.getAsJsonObject();
            }
        }
        assertEquals("PDNOTES", stored.get("purpose").getAsString());
        assertEquals("trip-v3-1", stored.getAsJsonObject("filter").get("UUID").getAsString());
        assertEquals("302", stored.get("associateId").getAsString());
    }

    private static List<String> bodies(ListView list) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            bodies.add(((MessageViewData) list.getAdapter().getItem(i)).getMessageBody());
        }
        return bodies;
    }
}
