package com.belmebex.android.pickupDropoff.v3;

import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.utils.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdoTripDetailsV3Test extends PdoV3BaseTest {

    /**
     * A row opens the trip's details; ticking "licence verified", a new date/time and a new origin turn Start into Update,
     * which saves the trip leaving by the time less the dealer's 30-minute buffer and the 398 s the server's directions
     * give from the new origin. On a Hilltop trip "Call" offers the customer (the dealer lets drivers call customers) and the staff.
     */
    @Test
    public void detailsShowTripAndSaveAnEdit() throws Exception {
        PdoTripsV3 trips = openTrips();
        PdoTripDetailsV3 details = openDetails(main, trips, "trip-v3-1");
        assertEquals("Riverside Motors", ((TextView) details.findViewById(R.id.dealerNameText)).getText().toString());
        assertEquals("8 Elm St, Boston, MA 02118", ((TextView) details.findViewById(R.id.destinationText)).getText().toString());

        Button start = details.findViewById(R.id.startTripBtn);
        ((CheckBox) details.findViewById(R.id.licenseChkBox)).setChecked(true);
        TextView leaveBy = details.findViewById(R.id.mustLeaveByText);
        String seeded = leaveBy.getText().toString();
        pickTomorrowAt(details.findViewById(R.id.editDateTime), 10, 15);
        waitUntil(() -> !leaveBy.getText().toString().equals(seeded));
        // From the old origin the route takes 150 s, from the new one 398 s: the shown minute moves.
        String fromOldOrigin = leaveBy.getText().toString();
        PdoCreateTripV3Test.pickPlace(details, R.id.editOrigin, "21 Brattle St, Cambridge, MA 02138", 42.3744, -71.1203);
        waitUntil(() -> !leaveBy.getText().toString().equals(fromOldOrigin));
        assertEquals(details.getString(R.string.pdo_updateEvent), start.getText().toString());
        start.performClick();
        waitUntil(() -> start.getText().toString().equals(details.getString(R.string.pdo_startTrip)));
        JsonObject saved = serverTrip("trip-v3-1");
        assertTrue(saved.get("customerDlVerified").getAsBoolean());
        assertEquals("21 Brattle St, Cambridge, MA 02138", saved.get("originAddress").getAsString());
        Date appointment = DateUtils.getLocalDateFromISODate(saved.get("appointmentTime").getAsString());
        Date mustStartBy = DateUtils.getLocalDateFromISODate(saved.get("mustStartBy").getAsString());
        assertEquals("10:15", new SimpleDateFormat("HH:mm", Locale.US).format(appointment));
        assertEquals((30 * 60 + 398) * 1000L, appointment.getTime() - mustStartBy.getTime());
        assertEquals(new SimpleDateFormat("hh:mma MMM dd", Locale.getDefault()).format(mustStartBy), leaveBy.getText().toString());

        details.finish();
        PdoTripDetailsV3 hilltop = openDetails(main, trips, "trip-v3-4");
        hilltop.findViewById(R.id.callCustomerBtn).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            shown.add(options.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("Customer", "Dealership", hilltop.getString(R.string.pdo_managerLabel)), shown);
    }
}
