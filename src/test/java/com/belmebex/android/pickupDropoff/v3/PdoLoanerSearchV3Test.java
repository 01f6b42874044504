/*
 * Exercises the loaner picker opened from a trip's details: it lists loaners of that trip's
 * dealer, typing narrows the list, and the pick or "no loaner" goes back to the details screen.
 * openLoaners checks the details screen asked for PdoLoanerSearchV3 and builds it from that same
 * intent, so its extras carry over. returnResult copies the search activity's result code and
 * intent into the details screen's pending request. The first test saves through Update and reads
 * the server trip; the second checks only the shown text.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PdoLoanerSearchV3Test extends PdoV3BaseTest {

    /** The loaner row of a trip lists its dealer's free loaners; the one found by typing is saved on the trip. */
    @Test
    public void pickedLoanerIsSavedOnTheTrip() throws Exception {
        PdoTripsV3 trips = openTrips();
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-1");
        PdoLoanerSearchV3 search = openLoaners(details);
        ListView list = search.findViewById(R.id.loanerSearchResultListView);
        // The list becomes visible only after loading, so visibility marks the point where its
        // rows can be read.
        waitUntil(() -> list.getVisibility() == android.view.View.VISIBLE);
        // List equality also fixes the order of the two VINs.
        assertEquals(Arrays.asList("2T1BURHE8JC123456", "3FU8M0O67UJ799228"), vins(list));

        ((SearchView) search.findViewById(R.id.loanerSearchView)).setQuery("fusion", false);
        // "fusion" is in neither VIN, so this match comes from another field of the loaner.
        waitUntil(() -> vins(list).equals(Arrays.asList("3FU8M0O67UJ799228")));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The search screen has set its result on the item click; this passes it on, as the system
        // would on finish.
        returnResult(search, details);
        assertEquals("2017 Ford Fusion 3FU8M0O67UJ799228 L-02",
                ((TextView) details.findViewById(R.id.loanerVehicleText)).getText().toString());

        Button start = details.findViewById(R.id.startTripBtn);
        // After a change the button reads Update; when it reads Start trip again, the save is
        // taken as done.
        assertEquals(details.getString(R.string.pdo_updateEvent), start.getText().toString());
        start.performClick();
        waitUntil(() -> start.getText().toString().equals(details.getString(R.string.pdo_startTrip)));
        JsonObject trip = serverTrip("trip-v3-1");
        assertEquals("loaner-702", trip.get("loanerVehicleUuid").getAsString());
        assertEquals("2017 Ford Fusion", trip.get("loanerDescription").getAsString());
    }

    /** A trip of the other dealer lists only that dealer's loaners; "no loaner" leaves the trip without one. */
    @Test
    public void loanersOfTheTripsDealerAndNoLoaner() throws Exception {
        PdoTripsV3 trips = openTrips();
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-4");
        PdoLoanerSearchV3 search = openLoaners(details);
        ListView list = search.findViewById(R.id.loanerSearchResultListView);
        waitUntil(() -> list.getVisibility() == android.view.View.VISIBLE);
        // Only the one loaner of trip-v3-4's dealer is listed; trip-v3-1's two are absent.
        assertEquals(Arrays.asList("1N4AL3AP0JC123456"), vins(list));

        search.findViewById(R.id.pdo_noLoanerVehicle).performClick();
        returnResult(search, details);
        // With no loaner chosen, the text falls back to the select prompt.
        assertEquals(details.getString(R.string.pdo_selectDealerVeh),
                ((TextView) details.findViewById(R.id.loanerVehicleText)).getText().toString());
    }

    private static PdoLoanerSearchV3 openLoaners(PdoTripDetailsV3 details) {
        details.findViewById(R.id.editLoanerVehicle).performClick();
        // peek leaves the request queued; returnResult later takes it with
        // getNextStartedActivityForResult, which would find nothing had it been taken here.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(details).peekNextStartedActivityForResult();
        assertEquals(PdoLoanerSearchV3.class.getName(), started.intent.getComponent().getClassName());
        // setup() runs create, start and resume, so views and loading start as on a real launch.
        return Robolectric.buildActivity(PdoLoanerSearchV3.class, started.intent).setup().get();
    }

    /** What the system does when the search screen finishes: its result goes to the details screen. */
    private static void returnResult(Activity search, Activity details) {
        ShadowActivity shadow = Shadows.shadowOf(search);
        Intent request = Shadows.shadowOf(details).getNextStartedActivityForResult().intent;
        // The result code and intent are what the search activity passed to setResult.
        Shadows.shadowOf(details).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static List<String> vins(ListView list) {
        List<String> vins = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            vins.add(((LoanerVehicleModel) list.getAdapter().getItem(i)).getVin());
        }
        return vins;
    }
}
