/*
 * Creates a pickup/drop-off trip through the UI and checks that it is listed on the day it was
 * booked for. The test picks a customer from search and fills the form through the date and time
 * dialogs and two place picks. It then follows the create screen back to the trip list. pickPlace
 * answers each place picker request itself with an address and coordinates.
 */
package com.belmebex.android.pickupDropoff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.activity.PickupCustomerSearch;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PdoCreateTripTest extends PdoTestBase {

    /** Drawer "Create Trip" → customer search → pick → form → created trip listed on its day. */
    @Test
    public void createTripForSearchedCustomerListsItOnItsDay() throws Exception {
        NavBarActivity main = signIn();
        openTrips(main);
        tapDrawerItem(main, "Create Trip");
        PickupCustomerSearch search = next(main, PickupCustomerSearch.class);
        ((SearchView) search.findViewById(R.id.customerSearchView)).setQuery("pat", false);
        ListView results = search.findViewById(R.id.customerSearchResultListView);
        // The query is typed without submitting. Results arrive asynchronously, so the test waits
        // for the single match.
        waitUntil(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        PdoCreateTrip create = next(search, PdoCreateTrip.class);

        assertEquals("Ravi Patel", ((TextView) create.findViewById(R.id.createTripCustomerText)).getText().toString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        create.findViewById(R.id.createTripDateTimeBtn).performClick();
        // Tapping the date-and-time button opens a date dialog. Calendar months count from zero,
        // as updateDate expects, so the values go in unchanged.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the date opens a time dialog, which becomes the latest dialog, and 10:15 is
        // set on it.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        pickPlace(create, R.id.createTripOriginBtn, "55 Beacon St, Boston, MA 02108", 42.3570, -71.0630);
        pickPlace(create, R.id.createTripDestinationBtn, "12 River Rd, Boston, MA 02110", 42.3601, -71.0589);
        // Create returns to the main activity, with the trip list showing its first day.
        create.findViewById(R.id.createTripBtn).performClick();

        NavBarActivity back = next(create, NavBarActivity.class);
        PdoTrips trips = (PdoTrips) back.getFragmentManager().findFragmentById(R.id.content_frame);
        // The list first loads today. One next-day click moves it to tomorrow, where the new trip
        // is the only one.
        waitUntil(() -> shownTrips(trips) != null);
        trips.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> shownTrips(trips) != null && shownTrips(trips).size() == 1);
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        PickUpDropOffEvent trip = (PickUpDropOffEvent) list.getAdapter().getItem(0);
        // The stored trip is UNASSIGNED, carries the picked origin and has a must-start-by time
        // set.
        assertEquals("UNASSIGNED", trip.getStatus());
        assertEquals("Ravi", trip.getCustomerFirstName());
        assertEquals("55 Beacon St, Boston, MA 02108", trip.getoriginAddress());
        assertNotNull(trip.getMustStartBy());
    }

    /** What the place picker returns for the button's request. */
    static void pickPlace(Activity activity, int button, String address, double lat, double lng) {
        activity.findViewById(button).performClick();
        // The click must have started the place picker, and its intent is reused as the request
        // being answered.
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, asked.getAction());
        Intent place = new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lng);
        // RESULT_OK with the address and coordinates is delivered as the picker's answer. The
        // button then shows the address.
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, place);
        assertEquals(address, ((Button) activity.findViewById(button)).getText().toString());
    }
}
