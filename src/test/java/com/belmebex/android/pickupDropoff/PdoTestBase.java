/*
 * Shared steps for the Pickup & Delivery tests, built on AppTest's launch, next and waitUntil.
 * signIn goes through the web login to the main activity, and openTrips clicks the drawer menu row
 * and waits until the trip fragment has loaded. flipFilters and tapDrawerItem find rows of the
 * right-hand drawer by label text. shownTrips is the common probe: it gives null while the list's
 * progress bar shows, so callers poll until it becomes a uuid list. Helpers that index rows by
 * uuid rely on its order matching the adapter's.
 */
package com.belmebex.android.pickupDropoff;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.model.PickUpDropOffEvent;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Steps every classic Pickup & Delivery job starts with: sign in as alex.carter, open the trip list. */
abstract class PdoTestBase extends AppTest {

    /**
     * Launches the app, signs in on the web login page and returns the NavBarActivity that follows
     * the login.
     */
    static NavBarActivity signIn() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, "alex.carter", "Service#2024");
        return next(webLogin, NavBarActivity.class);
    }

    /** Taps the left drawer's "Pickup & Delivery" row and waits for the day's trips. */
    static PdoTrips openTrips(NavBarActivity main) {
        ExpandableListView menu = main.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Groups are matched by menuName, so the row is found by its label rather than by a fixed
        // position.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if ("Pickup & Delivery".equals(((MenuModel) adapter.getGroup(i)).menuName)) {
                // performItemClick wants the flat list position, not the group index; the two
                // differ once a group above is expanded.
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                menu.performItemClick(adapter.getGroupView(i, false, null, menu), flat, adapter.getGroupId(i));
                // A one-element array lets the lambda hand back the fragment it found, since a
                // captured local must be effectively final.
                PdoTrips[] trips = new PdoTrips[1];
                // The && chain checks in order: a PdoTrips in the content frame, then its view,
                // then a finished load, so getView is never called on another fragment.
                waitUntil(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PdoTrips
                        && (trips[0] = (PdoTrips) main.getFragmentManager().findFragmentById(R.id.content_frame)).getView() != null
                        && shownTrips(trips[0]) != null);
                return trips[0];
            }
        }
        // fail throws, so the return after it is reached by no run and only satisfies the
        // compiler.
        fail("no Pickup & Delivery menu row");
        return null;
    }

    /** Opens the right-hand trip filter drawer, flips the named switches as the user does, and closes the drawer. */
    static void flipFilters(NavBarActivity main, String... names) {
        main.pdoDrawerLayout.openDrawer(Gravity.END, false);
        // Idling the main looper lets the opened drawer lay out its rows before they are searched.
        ShadowLooper.idleMainLooper();
        RecyclerView drawer = main.getPdo_Drawer().getRecyclerView();
        for (String name : names) {
            CompoundButton found = null;
            // Only rows currently attached to the RecyclerView are searched, and the last row with
            // a matching label wins.
            for (int i = 0; i < drawer.getChildCount(); i++) {
                View row = drawer.getChildAt(i);
                TextView label = row.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
                if (label != null && name.contentEquals(label.getText())) {
                    found = row.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch);
                }
            }
            // A filter name with no switch fails the test with that name as the message.
            assertNotNull(name, found);
            found.performClick();
        }
        // Robolectric draws no frames, so the slide would never settle: the drawer is shut at once.
        main.pdoDrawerLayout.closeDrawer(Gravity.END, false);
    }

    /** Taps an item of the right-hand trip drawer (e.g. "Create Trip"). */
    static void tapDrawerItem(NavBarActivity main, String name) {
        main.pdoDrawerLayout.openDrawer(Gravity.END, false);
        ShadowLooper.idleMainLooper();
        RecyclerView drawer = main.getPdo_Drawer().getRecyclerView();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView label = drawer.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (label != null && name.contentEquals(label.getText())) {
                // Clicks the first matching row and stops; if no row matches, the test fails
                // naming the item.
                drawer.getChildAt(i).performClick();
                return;
            }
        }
        fail("no drawer item " + name);
    }

    /** The uuids of the trips listed, or null while the list is loading. */
    static List<String> shownTrips(PdoTrips trips) {
        // A visible progress bar means a load is still running, and null tells polling callers to
        // keep waiting.
        if (trips.getView().findViewById(R.id.progressBar).getVisibility() == android.view.View.VISIBLE) {
            return null;
        }
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        List<String> uuids = new ArrayList<>();
        // A hidden list or one with no adapter gives an empty list, not null, so an empty day
        // still counts as loaded.
        if (list.getVisibility() == android.view.View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                uuids.add(((PickUpDropOffEvent) list.getAdapter().getItem(i)).getEventUUID());
            }
        }
        return uuids;
    }
}
