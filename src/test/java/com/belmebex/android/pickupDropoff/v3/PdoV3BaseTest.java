/*
 * Shared steps for the pickup-and-delivery trip tests. signIn moves from the launched screen
 * through the web login and keeps the next activity in main, which openTrips and the callers of
 * tapDrawer and openDetails then drive. openTrips chains the sign-in, the drawer tap and a wait
 * for the progress bar to leave, then returns the trip-list fragment. row and openDetails find a
 * trip's adapter position by looking up its uuid in the order shownTrips reads. serverTrip reads a
 * trip from the server with the session id kept in the local object store, so it needs a sign-in
 * first.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belmebex.android.AppTest;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/** Multi-dealer Pickup & Delivery jobs: morgan.lee signs in (dealers 101 and 102) and opens the trip list from the drawer. */
public abstract class PdoV3BaseTest extends AppTest {

    /**
     * Stays null until signIn runs, so openTrips and any caller passing main on need a sign-in
     * first.
     */
    protected NavBarActivity main;

    /**
     * Moves from the launched screen to the web login, submits a fixed account there and keeps the
     * activity shown next as main.
     */
    protected NavBarActivity signIn() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        main = next(webLogin, NavBarActivity.class);
        return main;
    }

    /** Taps a top-level row of the left drawer. */
    protected static void tapDrawer(NavBarActivity main, String name) {
        ExpandableListView menu = main.findViewById(R.id.expandableListView);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (name.equals(((MenuModel) menu.getExpandableListAdapter().getGroup(i)).menuName)) {
                // Clicks the group's flattened position rather than i, because the children of
                // expanded groups sit between groups in the flat list; the group index is passed
                // as the id.
                menu.performItemClick(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        // Reached only when no group's menuName equals name exactly, so the test stops here
        // instead of going on with the wrong screen.
        fail("no drawer row " + name);
    }

    /** Signs in, opens "Pickup & Delivery" and waits for the day's trips to be shown. */
    protected PdoTripsV3 openTrips() throws Exception {
        signIn();
        tapDrawer(main, "Pickup & Delivery");
        // Runs the fragment transaction the drawer tap queued, so findFragmentById sees the new
        // fragment now rather than after a later loop pass.
        main.getFragmentManager().executePendingTransactions();
        Fragment f = main.getFragmentManager().findFragmentById(R.id.content_frame);
        if (!(f instanceof PdoTripsV3)) {
            fail("shown: " + f);
        }
        ListView list = f.getView().findViewById(R.id.tripsListView);
        // The trips load asynchronously; the test goes on once the progress bar is no longer
        // VISIBLE, whether hidden or gone.
        waitUntil(() -> f.getView().findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        return (PdoTripsV3) f;
    }

    /** A row of the shown list, as the list draws it. */
    protected static View row(PdoTripsV3 trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        // Builds a new view from the adapter with no view to recycle, so it shows the row's
        // current data; uuid must be among shownTrips for the position to be valid.
        return list.getAdapter().getView(shownTrips(trips).indexOf(uuid), null, list);
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the listed trip with this uuid as a tap on its row does. */
    protected static PdoTripDetailsV3 openDetails(NavBarActivity main, PdoTripsV3 trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        int position = shownTrips(trips).indexOf(uuid);
        // The row is built from the adapter and clicked with the position as both position and id,
        // the values a tap on that row reports.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return next(main, PdoTripDetailsV3.class);
    }

    /** The server's copy of a trip, read as the multi-dealer user. */
    protected static JsonObject serverTrip(String uuid) throws Exception {
        // The mkid of the first stored extended session; the box must hold one, so a sign-in has
        // to come first or get(0) throws.
        String mkid = MyApplication.getInstance().getBoxStore().boxFor(SessionExtendedDTODb.class).getAll().get(0).getMkID();
        // Sends an empty JSON object with the session cookie; setDoOutput plus getOutputStream
        // makes HttpURLConnection send the request as a POST with that body.
        HttpURLConnection post = (HttpURLConnection) new URL("https://app.autoservice.example/rest02/pickupdelivery/v3/trip/" + uuid).openConnection();
        post.setRequestProperty("Cookie", "mkid=" + mkid);
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)) {
            // Trips come wrapped in pickupDeliveryTripsList and only the first element is
            // returned, so an empty array throws here.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("pickupDeliveryTripsList").get(0).getAsJsonObject();
        }
    }

    /**
     * Event uuids of the adapter items in adapter order. A list that is not VISIBLE, or has no
     * adapter, gives an empty list, so a hidden list counts as showing no trips.
     */
    protected static List<String> shownTrips(PdoTripsV3 trips) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        List<String> uuids = new ArrayList<>();
        if (list.getVisibility() == android.view.View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                uuids.add(((PickupDeliveryTripEvent) list.getAdapter().getItem(i)).getEventUUID());
            }
        }
        return uuids;
    }
}
