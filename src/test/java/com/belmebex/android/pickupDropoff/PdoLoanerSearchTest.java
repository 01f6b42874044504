/*
 * Chooses a loaner for a trip and checks that it is saved when the trip starts. The flow runs from
 * details to the loaner search, out to the VIN entry screen and back, and then picks a loaner.
 * back hands the search result to the details screen, because results are not delivered here on
 * their own. The saved loaner is read from the test server's stored trip.
 */
package com.belmebex.android.pickupDropoff;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.model.LoanerVehicleResponse;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import android.widget.CheckBox;

import static org.junit.Assert.assertEquals;

public class PdoLoanerSearchTest extends PdoTestBase {

    /**
     * Details → loaner → the dealer's free and reserved loaners; a loaner added by its typed VIN is
     * listed with them; searched by text → picked. A vehicle pickup with a loaner and one driver
     * needs "loaner required"; with it ticked the loaner is saved.
     */
    @Test
    public void pickedLoanerIsSavedOnTrip() throws Exception {
        PdoTripDetails details = PdoTripDetailsTest.openTrip(openTrips(signIn()), "trip-1001");
        PdoLoanerSearch search = openSearch(details);
        ListView list = search.findViewById(R.id.loanerSearchResultListView);
        // Once answered, the search lists the dealer's two loaners.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        search.findViewById(R.id.createLoaner).performClick();
        VinScanNative scanner = next(search, VinScanNative.class);
        EditText vin = scanner.findViewById(R.id.scan_info);
        vin.setText("1FTEW1EP5JKD12345");
        // Pressing done on the keyboard submits the typed VIN, and the scanner screen finishes
        // with its result.
        vin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(scanner::isFinishing);
        // The scanner was started for a result from the search screen. Its request intent and its
        // result are handed back together.
        ShadowActivity.IntentForResult add = Shadows.shadowOf(search).getNextStartedActivityForResult();
        Shadows.shadowOf(search).receiveResult(add.intent, Shadows.shadowOf(scanner).getResultCode(), Shadows.shadowOf(scanner).getResultIntent());
        // The new loaner is appended as the third row.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("1FTEW1EP5JKD12345", ((LoanerVehicleResponse) list.getAdapter().getItem(2)).getVin());
        ((SearchView) search.findViewById(R.id.loanerSearchView)).setQuery("corolla", false);
        // The text query narrows the three loaners to the one that matches.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Clicking the row finishes the search with RESULT_OK, and back delivers that result to
        // the details screen.
        back(details, search);

        assertEquals("2018 Toyota Corolla 2T1BURHE8JC123456 L-01", ((TextView) details.findViewById(R.id.loanerVehicleText)).getText().toString());
        details.findViewById(R.id.startTripBtn).performClick();
        // The first start is refused with a toast because the loaner-required box is not ticked.
        assertEquals(details.getString(R.string.pdo_driver2LoanerPresent), ShadowToast.getTextOfLatestToast());
        ((CheckBox) details.findViewById(R.id.loanerReqChkBox)).setChecked(true);
        details.findViewById(R.id.startTripBtn).performClick();
        // storedTrip wraps its checked exception, so it can be polled inside waitUntil until the
        // loaner field appears.
        waitUntil(() -> PdoMapViewTest.storedTrip("trip-1001").has("loanerVehicleUuid"));
        assertEquals("loaner-701", PdoMapViewTest.storedTrip("trip-1001").get("loanerVehicleUuid").getAsString());
        // Both the loaner's id and the ticked required flag are stored on the trip.
        assertEquals(true, PdoMapViewTest.storedTrip("trip-1001").get("loanerVehicleRequired").getAsBoolean());
    }

    static PdoLoanerSearch openSearch(PdoTripDetails details) {
        details.findViewById(R.id.editLoanerVehicle).performClick();
        return next(details, PdoLoanerSearch.class);
    }

    /** The search screen's result handed back to the details screen. */
    static void back(PdoTripDetails details, PdoLoanerSearch search) {
        ShadowActivity shadow = Shadows.shadowOf(details);
        ShadowActivity.IntentForResult asked;
        do {
            // Entries started for a result are taken in order and discarded until the loaner
            // search's entry, so earlier requests from the details screen are skipped.
            asked = shadow.getNextStartedActivityForResult();
        } while (!asked.intent.getComponent().getClassName().equals(PdoLoanerSearch.class.getName()));
        // The search must have finished with RESULT_OK, and its result data is delivered against
        // the matching request.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(search).getResultCode());
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
    }
}
