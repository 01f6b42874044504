/*
 * Robolectric tests of the past-inspections calendar and of sending a walk-around report to a
 * customer at another dealer. openPastInspections signs in through WalkaroundV3Test, taps the
 * pending-inspections button and waits for the first load, so each test starts from a loaded
 * past-inspections screen. The first test turns the own-only filter off to make the see-more link
 * appear, then steps through the calendar's days. The second taps a technician row's report
 * button, follows the message screen it starts and polls sentMessage until the server holds the
 * sent text.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.AppTest;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;

import static com.belmebex.android.vehicle.walkaround.PastInspectionsCalendarTest.setOnlyMine;
import static com.belmebex.android.vehicle.walkaround.PastInspectionsCalendarTest.uuids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PastInspectionsCalendarV3Test extends AppTest {

    /**
     * Returns the screen only after its walk-arounds list has an adapter with exactly one row,
     * which is what the default own-only filter shows, so callers can rely on the first load
     * having finished.
     */
    static PastInspectionsV3 openPastInspections() throws Exception {
        NavBarActivity main = WalkaroundV3Test.openWalkaroundTab();
        main.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspectionsV3 past = next(main, PastInspectionsV3.class);
        ListView walkarounds = past.findViewById(R.id.pastWalkaroundsListView);
        // The adapter is checked for null first because the list has none until the first load
        // arrives; waitUntil keeps polling until both conditions hold.
        waitUntil(() -> walkarounds.getAdapter() != null && walkarounds.getAdapter().getCount() == 1);
        return past;
    }

    /**
     * Everyone's walk-arounds at the user's dealers outnumber the dashboard's five rows → "see
     * more" shows them one day at a time, today first; "Only My Inspections" leaves none of
     * today's; the previous day shows that day's.
     */
    @Test
    public void seeMoreShowsEveryonesWalkaroundsDayByDayAndOwnFilterNarrowsThem() throws Exception {
        PastInspectionsV3 past = openPastInspections();
        // While only the user's own single walk-around is listed the link stays hidden; it is
        // checked again once the list reaches five rows.
        assertEquals(View.GONE, past.findViewById(R.id.pwSeeMore).getVisibility());
        setOnlyMine(past.inspectionDrawer, false);
        ListView walkarounds = past.findViewById(R.id.pastWalkaroundsListView);
        // Five is the dashboard's row limit; waiting for it makes sure the reload caused by the
        // filter change is done before the link's visibility is read.
        waitUntil(() -> walkarounds.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, past.findViewById(R.id.pwSeeMore).getVisibility());
        past.findViewById(R.id.pwSeeMore).performClick();

        PastInspectionsCalendarV3 calendar = next(past, PastInspectionsCalendarV3.class);
        ListView day = calendar.findViewById(R.id.inspectionsListView);
        TextView status = calendar.findViewById(R.id.responseStatusMsg);
        // The day list becomes visible only once that day's inspections are loaded; the assertion
        // then compares the rows' ids in list order.
        waitUntil(() -> day.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("wi-9008", "wi-9007", "wi-9006"), uuids(day));
        // Turning own-only on for today leaves no row, and the status text reports this with the
        // no-data string.
        setOnlyMine(calendar.inspectionDrawer, true);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(calendar.getString(R.string.noData), status.getText().toString());

        // Own-only is switched back off before stepping back one day, so the previous day lists
        // everyone's two walk-arounds rather than only the user's.
        setOnlyMine(calendar.inspectionDrawer, false);
        calendar.findViewById(R.id.previous_date_btn).performClick();
        waitUntil(() -> day.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("wi-9010", "wi-9009"), uuids(day));
    }

    /**
     * A report of an inspection at the user's other dealer (Hilltop, while the session is at
     * Riverside) goes to its customer's conversation at that dealer: the message screen gets
     * Hilltop's template filled with the short link, the app now works in the Hilltop associate's
     * session, and the message sent from there reaches the customer's Hilltop thread from that
     * associate.
     */
    @Test
    public void reportOfWalkaroundOpensCustomersConversationInItsDealersSession() throws Exception {
        PastInspectionsV3 past = openPastInspections();
        // The session starts with the first dealer's associate; the check after the tap shows it
        // has switched to the other dealer's associate.
        assertEquals("da-302", MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid());
        ListView technician = past.findViewById(R.id.pasttechInspectionsListView);
        waitUntil(() -> technician.getAdapter() != null && technician.getAdapter().getCount() == 1);
        // getView builds the first technician row outside the list, and its report button is
        // clicked directly on that row.
        technician.getAdapter().getView(0, null, technician).findViewById(R.id.sendInspectionReport).performClick();

        // A one-element array lets the lambda given to waitUntil store the intent, since a
        // captured local variable must stay effectively final.
        Intent[] message = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept as soon as it is
        // non-null; polling is needed because the start does not happen inside the click.
        waitUntil(() -> (message[0] = Shadows.shadowOf(past).getNextStartedActivity()) != null);
        assertEquals(MessageViewActivity.class.getName(), message[0].getComponent().getClassName());
        String report = message[0].getStringExtra("reportShortUrl");
        // The text must open with the other dealer's greeting and name the vehicle, so the
        // template came from the inspection's dealer, not the session's.
        assertTrue(report, report.startsWith("Hello from Hilltop Auto!") && report.contains("your 2009 Toyota Prius")
                && report.contains("https://app.example/r/"));
        assertEquals("wi-9002", message[0].getStringExtra("inspectionUUID"));
        assertEquals("cust-503", message[0].getStringExtra("custUUID"));
        assertEquals("dealer-102", message[0].getStringExtra("dealerUUID"));
        assertTrue(message[0].getBooleanExtra("pdoV3", false));
        assertEquals("da-303", MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid());

        // Robolectric does not run activities started by startActivity, so the message screen is
        // built from the captured intent and settled before its send button is pressed.
        MessageViewActivity conversation = Robolectric.buildActivity(MessageViewActivity.class, message[0]).setup().get();
        settle();
        conversation.findViewById(R.id.sendMessageButton).performClick();
        JsonObject[] sent = new JsonObject[1];
        // Waits until the server stores a message whose body equals the report; its associateId
        // 303 and threadId 809 show it went from the other dealer's associate into the customer's
        // thread there.
        waitUntil(() -> (sent[0] = sentMessage(report)) != null);
        assertEquals("303", sent[0].get("associateId").getAsString());
        assertEquals("809", sent[0].get("threadId").getAsString());
        ListView thread = conversation.getListView();
        // The thread list must show the report as its first item; the wait covers the reload after
        // sending.
        waitUntil(() -> thread.getAdapter().getCount() > 0
                && report.equals(((com.belmebex.android.model.MessageViewData) thread.getAdapter().getItem(0)).getMessageBody()));
    }

    /** The message the server stored with that text, if any. */
    private static JsonObject sentMessage(String body) {
        try {
            // serverState("messages") is parsed as a JSON array, and the first element whose body
            // equals the text is returned; null when none matches keeps the caller's waitUntil
            // polling.
            for (JsonElement m : JsonParser.parseString(serverState("messages")).getAsJsonArray()) {
                if (body.equals(m.getAsJsonObject().get("body").getAsString())) {
                    return m.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            // Parse or lookup failures, such as an element without a body, are rethrown unchecked
            // so lambdas calling this need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
