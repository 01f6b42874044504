/*
 * Follows the add-vehicle path from trip details through the VIN scanner's skip button to the
 * vehicle search and back. It checks that the vehicle picked there becomes the trip's customer
 * vehicle. Results travel back one screen at a time through returnResult, innermost screen first.
 */
package com.belmebex.android.pickupDropoff;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.activity.VehicleSearch;
import com.belmebex.android.activity.VinScanNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.belmebex.android.pickupDropoff.v3.VehicleSearchV3Test.returnResult;
import static org.junit.Assert.assertEquals;

public class VehicleSearchTest extends PdoTestBase {

    /**
     * Trip details → the customer's vehicle → "add vehicle" → the scanner's search button → a
     * vehicle found by typing year and model becomes the trip's vehicle; two letters don't search.
     */
    @Test
    public void vehicleFoundByTypedYearAndModelBecomesTheTripsVehicle() throws Exception {
        PdoTripDetails details = PdoTripDetailsTest.openTrip(openTrips(signIn()), "trip-1001");
        details.findViewById(R.id.customerVehicleRow).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        VinScanNative scanner = next(details, VinScanNative.class);
        scanner.findViewById(R.id.skipScan).performClick();

        VehicleSearch search = next(scanner, VehicleSearch.class);
        SearchView query = search.findViewById(R.id.searchVehicle);
        ListView results = search.findViewById(R.id.searchvehiclelistView);
        // A two-character query yields no results, so the count is checked at once without
        // waiting.
        query.setQuery("20", false);
        assertEquals(0, results.getAdapter().getCount());
        query.setQuery("2019 escape", false);
        // Results for the full query arrive later, so the test polls before counting them.
        waitUntil(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // The search's result goes to the scanner first, then the scanner's to details, the
        // reverse of the order they were opened.
        returnResult(scanner, search);
        returnResult(details, scanner);

        assertEquals("2019 Ford Escape", ((TextView) details.findViewById(R.id.customerVehicleText)).getText().toString());
    }
}
