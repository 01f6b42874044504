/*
 * Drives the multi-dealer vehicle search from a trip's details and checks that the vehicle picked
 * there becomes the trip's vehicle. The test goes through the trip list, the details, the scanner
 * and the search screen in turn. It then hands each finished screen's result back to the screen
 * that started it with returnResult, innermost first, because the results are delivered here by
 * hand through Robolectric's shadows.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.model.VehicleConfig;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VehicleSearchV3Test extends PdoV3BaseTest {

    /**
     * Asserts that the finished activity called finish, then delivers its result code and result
     * intent to the starting activity through the shadow; the finished activity's launching intent
     * tells which request the result answers.
     */
    public static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        Shadows.shadowOf(to).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /**
     * Trip details → the customer's vehicle → "add vehicle" → the scanner's search button → a
     * vehicle found by typing its make becomes the trip's vehicle.
     */
    @Test
    public void vehicleFoundByTypedMakeBecomesTheTripsVehicle() throws Exception {
        PdoTripsV3 trips = openTrips();
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-1");
        details.findViewById(R.id.customerVehicleRow).performClick();
        // Waits for the vehicle dialog to show, then picks the first row of its list; no view is
        // passed, only position and id 0.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        VinScanNativeV3 scanner = next(details, VinScanNativeV3.class);
        // skipScan leaves the camera scan for a typed search.
        scanner.findViewById(R.id.skipScan).performClick();

        VehicleSearchV3 search = next(scanner, VehicleSearchV3.class);
        // The search is limited to the trip's dealer, which the details screen passes as an intent
        // extra.
        assertEquals("dealer-101", search.getIntent().getStringExtra("dealerUUID"));
        SearchView query = search.findViewById(R.id.searchVehicle);
        // false sets the text without submitting it, so the results must come from the typed text
        // alone.
        query.setQuery("tesla mod", false);
        ListView results = search.findViewById(R.id.searchvehiclelistView);
        // Waits for the first results, then requires exactly one match for the partial text.
        waitUntil(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        // Text no vehicle matches hides the earlier results, so none of them can be picked for it.
        query.setQuery("tesla roadster", false);
        waitUntil(() -> search.findViewById(R.id.noMatchVehicle).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        // Back to the matching text. The wait is on the progress bar rather than on the count,
        // because the adapter already held one row before, so a count of one would not show that
        // the search had finished.
        query.setQuery("tesla mod", false);
        waitUntil(() -> search.findViewById(R.id.vehicleProgressBarSearch).getVisibility() == View.GONE);
        assertEquals("Model 3", ((VehicleConfig) results.getAdapter().getItem(0)).getModel());
        // Picking the row finishes the search screen with the vehicle as its result, which
        // returnResult asserts next.
        results.performItemClick(null, 0, 0);
        // Results go back innermost first: search to scanner, then the scanner, now finishing,
        // carries the vehicle on to the details.
        returnResult(scanner, search);
        returnResult(details, scanner);

        // The details row shows the picked vehicle as year, make and model.
        assertEquals("2019 Tesla Model 3", ((TextView) details.findViewById(R.id.customerVehicleText)).getText().toString());
    }
}
