/*
 * Drives the customer form reached from the walk-around customer search, for both the
 * single-dealer screens and the multi-dealer V3 screens, against seeded server data. Each test
 * signs in on the walk-around tab, skips the VIN step and presses create customer. It then fills
 * the form through fillAndSave and checks the customer screen the save opens. Last, it queries the
 * same search screen again, which is still alive under the form, so the second search relies on
 * the server having stored the customer just created.
 */
package com.belmebex.android;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.belmebex.android.activity.CustomerCreation;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.activity.VehicleCustomerSearch;
import com.belmebex.android.activity.multiDealerActivities.CustomerCreationV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleCustomerSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.model.Customer;
import com.belmebex.android.model.MatchingCustomer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.WalkaroundV3Test.chooseDealer;
import static com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.WalkaroundV3Test.openWalkaroundTab;
import static com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.WalkaroundV3Test.proceedPastNotice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Creating a customer from the walk-around customer search. Its "create customer" button is hidden
 * in this build (the app's flavour check), so the tests press it as the wiring stands.
 */
public class CustomerTest extends AppTest {

    /** Fills the form: names, one phone row and one e-mail row, then saves. */
    static void fillAndSave(android.app.Activity form, String first, String last, String phone, String email) {
        ((EditText) form.findViewById(R.id.firstName)).setText(first);
        ((EditText) form.findViewById(R.id.lastName)).setText(last);
        // Each add button is pressed before its body field is filled, because the field ids name
        // the first row that the press adds.
        form.findViewById(R.id.addPhone).performClick();
        ((EditText) form.findViewById(R.id.phonebody1)).setText(phone);
        form.findViewById(R.id.addEmail).performClick();
        ((EditText) form.findViewById(R.id.emailBody1)).setText(email);
        // Saving comes last. The caller checks the result, which is a toast and no new screen when
        // validation fails.
        form.findViewById(R.id.saveCustomer).performClick();
    }

    /** The new customer is handed to the customer screen and found by a later search at that dealer. */
    @Test
    public void classicCustomerCreatedFromSearchIsFoundAfterwards() throws Exception {
        // Signs in as the single-dealer user on the walk-around tab. Skipping the VIN and passing
        // the notice leads to the customer search.
        NavBarActivity main = openWalkaroundTab("alex.carter", "Service#2024");
        main.findViewById(R.id.skipVinBtn).performClick();
        proceedPastNotice();
        VehicleCustomerSearch search = next(main, VehicleCustomerSearch.class);
        search.findViewById(R.id.createCustomer).performClick();
        CustomerCreation form = next(search, CustomerCreation.class);

        // An empty last name is the first check to fail. The form shows a toast and starts
        // nothing, so the same form is corrected in place.
        fillAndSave(form, "Amara", "", "6175550444", "amara.okafor@mail.example");
        assertEquals(form.getString(R.string.invalidLName), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.lastName)).setText("Okafor");
        ((EditText) form.findViewById(R.id.phonebody1)).setText("617555044");
        form.findViewById(R.id.saveCustomer).performClick();
        assertEquals(form.getString(R.string.invalidPhone), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phonebody1)).setText("6175550444");
        form.findViewById(R.id.saveCustomer).performClick();

        // With every field valid, the save starts the classic customer screen with the created
        // record under the "matchingCustomer" extra.
        CustomerVehicleActivity created = next(form, CustomerVehicleActivity.class);
        Customer customer = ((MatchingCustomer) created.getIntent().getSerializableExtra("matchingCustomer")).getCustomer();
        assertEquals("Amara", customer.getFirstName());
        ((SearchView) search.findViewById(R.id.searchVehicleCustomer)).setQuery("okafor", false);
        ListView results = search.findViewById(R.id.searchCustomerlistView);
        // Results arrive asynchronously, so the test waits for the adapter to fill before tapping
        // the first row.
        waitUntil(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent picked = Shadows.shadowOf(search).getNextStartedActivity();
        // The search screen passes its pick under "MatchingCustomer", capitalised, unlike the
        // form's "matchingCustomer".
        MatchingCustomer found = (MatchingCustomer) picked.getSerializableExtra("MatchingCustomer");
        // The same id and the ten-digit phone from the second save attempt show that the row is
        // the record just created.
        assertEquals(customer.getCustomerId(), found.getCustomer().getCustomerId());
        assertEquals("6175550444", found.getCustomer().getPhone().get(0).getPhoneNumber());
    }

    /**
     * A customer created at the chosen dealer goes to its customer screen and is found by a later
     * search there; picking the found row (Skip VIN) opens the scanner, which goes on to her screen.
     */
    @Test
    public void multiDealerCustomerIsCreatedAtChosenDealer() throws Exception {
        // The multi-dealer user chooses a dealer after skipping the VIN, so the V3 search is
        // reached for that dealer.
        NavBarActivity main = openWalkaroundTab("morgan.lee", "Drive#2024");
        main.findViewById(R.id.skipVinBtn).performClick();
        chooseDealer("Hilltop Auto");
        VehicleCustomerSearchV3 search = next(main, VehicleCustomerSearchV3.class);
        search.findViewById(R.id.createCustomer).performClick();
        CustomerCreationV3 form = next(search, CustomerCreationV3.class);
        fillAndSave(form, "Lena", "Novak", "6175550555", "lena.novak@mail.example");

        CustomerVehicleActivityV3 created = next(form, CustomerVehicleActivityV3.class);
        // The dealer chosen before the search is carried through the form to the customer screen
        // as its UUID.
        assertEquals("dealer-102", created.getIntent().getStringExtra("dealerUUID"));
        ((SearchView) search.findViewById(R.id.searchVehicleCustomer)).setQuery("novak", false);
        ListView results = search.findViewById(R.id.searchCustomerlistView);
        waitUntil(() -> results.getAdapter().getCount() > 0);
        // Exactly one row: the search returns only the customer just created.
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Picking a row on the V3 search goes to the VIN scanner first, and the scanner then opens
        // the customer screen.
        VinScanHereV3 scanner = next(search, VinScanHereV3.class);
        CustomerVehicleActivityV3 picked = next(scanner, CustomerVehicleActivityV3.class);
        assertEquals("dealer-102", picked.getIntent().getStringExtra("dealerUUID"));
        // The customer reaches that screen through the scanner under the lower-case key, with the
        // last name entered in the form.
        assertEquals("Novak", ((MatchingCustomer) picked.getIntent().getSerializableExtra("matchingCustomer")).getCustomer().getLastName());
    }
}
