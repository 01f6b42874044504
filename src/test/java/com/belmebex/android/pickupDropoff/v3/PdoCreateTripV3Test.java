/*
 * Drives trip creation end to end: the trips list is opened, the drawer's item 2 leads to the
 * customer search, the single match for "whit" is picked, and the create screen is filled with
 * date, time, origin and destination and then submitted. The new trip is then read back from the
 * next day's list. Each screen is taken from the one before it, so the steps must run in this
 * order. pickPlace answers a screen's pending activity-for-result with PlacePicker extras, and the
 * trip-details test uses it too.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.belmebex.android.R;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.DateUtils;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class PdoCreateTripV3Test extends PdoV3BaseTest {

    /**
     * "Create Trip" → customer search at the user's first dealer → create screen (advisor preset to the
     * customer's last one) → the new unassigned trip is listed on its day.
     */
    @Test
    public void createTripForSearchedCustomer() throws Exception {
        PdoTripsV3 trips = openTrips();
        Drawer drawer = main.getPdo_Drawer();
        // Opening with animate=false puts the drawer open at once, since the test does not run
        // animation frames.
        drawer.getDrawerLayout().openDrawer(drawer.getSlider(), false);
        RecyclerView items = drawer.getRecyclerView();
        // A RecyclerView only creates view holders after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition would return null.
        items.measure(0, 0);
        items.layout(0, 0, 600, 2000);
        // getPosition turns the drawer item identifier 2 into its adapter position, because the
        // two can differ.
        items.findViewHolderForAdapterPosition(drawer.getPosition(2)).itemView.performClick();
        PickupCustomerSearchV3 search = next(main, PickupCustomerSearchV3.class);

        ((SearchView) search.findViewById(R.id.customerSearchView)).setQuery("whit", false);
        ListView results = search.findViewById(R.id.customerSearchResultListView);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        // A row view built for position 0 (id 0) is passed, the same as a tap on the only result.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        PdoCreateTripV3 create = next(search, PdoCreateTripV3.class);
        Button advisor = create.findViewById(R.id.createTripAdvisorBtn);
        // The advisor is filled in after loading, so the text is awaited; it should match the
        // customer's last advisor.
        waitUntil(() -> advisor.getText().toString().equals("Alex Carter"));

        // Calendar.add rolls over month and year, so on 31 Dec this gives 1 Jan of the next year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        create.findViewById(R.id.createTripDateTimeBtn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the month argument of updateDate, so no shift is
        // needed.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-thread work runs here, so the time dialog opened after the date is
        // confirmed becomes the latest dialog before the cast.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is 24-hour; 16 is checked again as HOUR_OF_DAY at the end.
        time.updateTime(16, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        pickPlace(create, R.id.createTripOriginBtn, "12 River Rd, Boston, MA 02110", 42.3601, -71.0589);
        pickPlace(create, R.id.createTripDestinationBtn, "8 Elm St, Boston, MA 02118", 42.3440, -71.0700);
        create.findViewById(R.id.createTripBtn).performClick();
        waitUntil(() -> ShadowToast.showedToast(create.getString(R.string.pdo_tripCreated)));

        // The list stays on today; this moves it to tomorrow, where the new trip was booked.
        trips.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> shownTrips(trips).size() == 2);
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        // The check relies on the created trip sorting first among that day's rows.
        PickupDeliveryTripEvent created = (PickupDeliveryTripEvent) list.getAdapter().getItem(0);
        // Both sides are lists, so one failure shows all five fields at once.
        assertEquals(Arrays.asList("UNASSIGNED", "dealer-101", "cust-501", "da-301", "8 Elm St, Boston, MA 02118"),
                Arrays.asList(created.getTripStatus(), created.getDealerUUID(), created.getCustomerUUID(),
                        created.getServiceAdvisorUUID(), created.getDestinationAddress()));
        Calendar at = Calendar.getInstance();
        // appointmentTime is an ISO string; it is turned into local time so the hour matches the
        // 16:00 picked in the dialog.
        at.setTime(DateUtils.getLocalDateFromISODate(created.getAppointmentTime()));
        assertEquals(16, at.get(Calendar.HOUR_OF_DAY));
    }

    /** What the place picker returns for the picked place. */
    static void pickPlace(Activity screen, int button, String address, double lat, double lon) {
        screen.findViewById(button).performClick();
        // The click queued the picker as started-for-result; taking that intent lets receiveResult
        // match the screen's request code.
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // Name and address carry the same text.
        Intent data = new Intent().putExtra(PlacePicker.EXTRA_NAME, address).putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lon);
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, data);
    }
}
