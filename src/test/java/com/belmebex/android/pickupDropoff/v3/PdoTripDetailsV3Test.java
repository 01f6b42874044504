package com.belmebex.android.pickupDropoff.v3;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belmebex.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdoTripDetailsV3Test extends PdoV3BaseTest {

    /** A row opens the trip's details; ticking "licence verified" turns Start into Update, which saves the trip. */
    @Test
    public void detailsShowTripAndSaveAnEdit() throws Exception {
        PdoTripsV3 trips = openTrips();
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-1");
        assertEquals("Riverside Motors", ((TextView) details.findViewById(R.id.dealerNameText)).getText().toString());
        assertEquals("8 Elm St, Boston, MA 02118", ((TextView) details.findViewById(R.id.destinationText)).getText().toString());

        Button start = details.findViewById(R.id.startTripBtn);
        ((CheckBox) details.findViewById(R.id.licenseChkBox)).setChecked(true);
        assertEquals(details.getString(R.string.pdo_updateEvent), start.getText().toString());
        start.performClick();
        waitUntil(() -> start.getText().toString().equals(details.getString(R.string.pdo_startTrip)));
        assertTrue(serverTrip("trip-v3-1").get("customerDlVerified").getAsBoolean());
    }
}
