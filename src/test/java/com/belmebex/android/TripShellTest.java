/*
 * Checks what the main screen does when Pickup & Delivery is tapped while a trip is stored as
 * started, and how the right-hand trip filter drawer behaves. A started trip is put into the
 * ObjectBox store the way the map stores it, by startTrip or inline for the V3 event type. Tapping
 * the menu entry again is then expected to start the map with rideInProgress set and the trip in
 * the eventDetails extra, which mapOpened reads back. shownTrips reads trip uuids from the list
 * once its progress bar is gone, and trips() waits for that state.
 */
package com.belmebex.android;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.offlineProcessors.PdoOfflineEventProcessor;
import com.belmebex.android.pickupDropoff.PdoMapView;
import com.belmebex.android.pickupDropoff.PdoTrips;
import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.mikepenz.materialdrawer.R.id;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belmebex.android.NavBarTest.signIn;
import static com.belmebex.android.NavBarTest.signOut;
import static com.belmebex.android.NavBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's part in Pickup & Delivery: resuming a started trip and the right-hand trip filter drawer. */
public class TripShellTest extends AppTest {

    /** A started trip is refreshed from the server and reopened on the map; once it is cancelled, it is dropped. */
    @Test
    public void pickupResumesStartedTripUntilItEnds() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        // The first tap lists the trips. startTrip stores one of them as started, and the second
        // tap, with that record present, opens the map.
        PdoTrips trips = trips(nav);
        startTrip(listed(trips, "trip-1002"));

        tap(nav, "Pickup & Delivery", null);
        PickUpDropOffEvent resumed = (PickUpDropOffEvent) mapOpened(nav, PdoMapView.class);
        assertEquals("trip-1002", resumed.getEventUUID());
        // The map receives status ASSIGNED, not the stored READY TO DRIVE, so the trip it got is
        // the server's copy rather than the device's.
        assertEquals("ASSIGNED", resumed.getStatus());

        ListView list = trips.getView().findViewById(R.id.tripsListView);
        // The row's delete button is reached through the adapter, at the trip's index in the shown
        // list.
        list.getAdapter().getView(shownTrips(trips).indexOf("trip-1002"), null, list).findViewById(R.id.pdo_deleteTrip).performClick();
        waitUntil(() -> Arrays.asList("trip-1001").equals(shownTrips(trips)));
        tap(nav, "Pickup & Delivery", null);
        // Once the cancelled trip is gone from the list, the next tap clears the stored started
        // trip and opens no map, as the null next-started activity confirms.
        waitUntil(() -> app().getBoxStore().boxFor(PdoSharedDataDb.class).getAll().isEmpty());
        assertEquals(Arrays.asList("trip-1001"), shownTrips(trips(nav)));
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());
    }

    /** Multi-dealer: the trip is refreshed at its own dealer and reopened on the V3 map. */
    @Test
    public void pickupResumesStartedTripAtItsDealer() throws Exception {
        NavBarTest.grantScreenPermissions();
        NavBarActivity nav = signIn("morgan.lee", "Drive#2024");
        PdoTripsV3 trips = (PdoTripsV3) tap(nav, "Pickup & Delivery", PdoTripsV3.class);
        // The V3 list is read once its progress bar stops showing. event stays null if trip-v3-4
        // is not listed, and a later match replaces an earlier one.
        waitUntil(() -> trips.getView().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        PickupDeliveryTripEvent event = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PickupDeliveryTripEvent listed = (PickupDeliveryTripEvent) list.getAdapter().getItem(i);
            event = "trip-v3-4".equals(listed.getEventUUID()) ? listed : event;
        }
        // This is the same storing as startTrip, with the V3 converter and event type.
        PdoOfflineEventProcessor.convertOfflineTripStatusV3(event, "READY_TO_DRIVE");
        PdoSharedDataV3 shared = new PdoSharedDataV3();
        shared.setPickupDeliveryTripEvent(event);
        app().getBoxStore().boxFor(PdoSharedDataV3Db.class).put(PdoObjectBoxConverterV3.convertpdoSharedData(shared));

        tap(nav, "Pickup & Delivery", null);
        PickupDeliveryTripEvent resumed = (PickupDeliveryTripEvent) mapOpened(nav, PdoMapViewV3.class);
        assertEquals("trip-v3-4", resumed.getEventUUID());
        // ASSIGNED again shows that the server's state replaced the stored one; getTripStatus is
        // the V3 accessor.
        assertEquals("ASSIGNED", resumed.getTripStatus());
    }

    /** Without an answer from the server the map opens with the trip as stored on the device. */
    @Test
    public void unreachableServerResumesStoredTrip() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        startTrip(listed(trips(nav), "trip-1002"));
        // The finally block restarts the server even when the assertion fails.
        setServerRunning(false);
        try {
            tap(nav, "Pickup & Delivery", null);
            // With no server answer, the status reaching the map is the stored one set by
            // startTrip.
            assertEquals("READY TO DRIVE", ((PickUpDropOffEvent) mapOpened(nav, PdoMapView.class)).getStatus());
        } finally {
            setServerRunning(true);
        }
    }

    /**
     * The filter button opens the drawer, which is locked elsewhere; the advisor row applies the
     * switches at once; they hold for the next start and return to the defaults on sign out.
     */
    @Test
    public void tripFilterDrawerKeepsSwitchesUntilSignOut() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        // The end drawer is locked closed until the trips screen is shown, and showing that screen
        // unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, nav.pdoDrawerLayout.getDrawerLockMode(Gravity.END));
        PdoTrips trips = trips(nav);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, nav.pdoDrawerLayout.getDrawerLockMode(Gravity.END));
        nav.findViewById(R.id.pdoDrawerBtn).performClick();
        slide(nav);
        assertTrue(nav.getPdo_Drawer().isDrawerOpen());
        ((CompoundButton) drawerRow(nav, "Show Completed").findViewById(id.material_drawer_switch)).performClick();
        // The switch alone leaves the two default trips. trip-1004 appears only once the advisor
        // row is clicked.
        assertEquals(Arrays.asList("trip-1002", "trip-1001"), shownTrips(trips));
        drawerRow(nav, "Alex Carter").performClick();
        assertEquals(Arrays.asList("trip-1004", "trip-1002", "trip-1001"), shownTrips(trips));
        slide(nav);
        assertFalse(nav.getPdo_Drawer().isDrawerOpen());

        // A new launch reuses the stored session and lands on the main screen, where the filtered
        // list and the switch state are read back.
        NavBarActivity again = next(launch(), NavBarActivity.class);
        assertEquals(Arrays.asList("trip-1004", "trip-1002", "trip-1001"), shownTrips(trips(again)));
        // Opening without animation, then idling the looper, lays out the drawer rows so drawerRow
        // can find them.
        again.pdoDrawerLayout.openDrawer(Gravity.END, false);
        ShadowLooper.idleMainLooper();
        assertTrue(((CompoundButton) drawerRow(again, "Show Completed").findViewById(id.material_drawer_switch)).isChecked());

        WebLogin webLogin = signOut(again);
        signInOnWebPage(webLogin, "alex.carter", "Service#2024");
        // After signing out and in again, the list is back to the two default trips.
        assertEquals(Arrays.asList("trip-1002", "trip-1001"), shownTrips(trips(next(webLogin, NavBarActivity.class))));
    }

    /** Lets the drawer's slide run its course: Robolectric draws no frames by itself, so they are drawn here. */
    private static void slide(NavBarActivity nav) {
        View decor = nav.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 40 steps of 25 ms give the slide one second of looper time, each step drawing the window
        // once.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the trip map stores when the driver starts an outbound trip (PdoMapView, new trip). */
    static void startTrip(PickUpDropOffEvent event) {
        PdoOfflineEventProcessor.convertOfflineTripStatus(event, "READY_TO_DRIVE");
        PdoSharedData shared = new PdoSharedData();
        shared.setPickUpDropOffEvent(event);
        app().getBoxStore().boxFor(PdoSharedDataDb.class).put(PdoObjectBoxConverter.convertpdoSharedData(shared));
    }

    /** The map the main screen started in ride-in-progress mode, and the trip it was given. */
    private static Object mapOpened(NavBarActivity nav, Class<?> map) {
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can't assign a local.
        // Each poll takes the next started activity.
        waitUntil(() -> (started[0] = Shadows.shadowOf(nav).getNextStartedActivity()) != null);
        assertEquals(map.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra("rideInProgress", false));
        // The trip comes back as a Serializable extra; callers cast it to the event type of the
        // map they expect.
        return started[0].getSerializableExtra("eventDetails");
    }

    private static PdoTrips trips(NavBarActivity nav) {
        PdoTrips trips = (PdoTrips) tap(nav, "Pickup & Delivery", PdoTrips.class);
        // Both the fragment's view and a finished load are awaited, since shownTrips returns null
        // while loading.
        waitUntil(() -> trips.getView() != null && shownTrips(trips) != null);
        return trips;
    }

    private static View drawerRow(NavBarActivity nav, String name) {
        android.support.v7.widget.RecyclerView drawer = nav.getPdo_Drawer().getRecyclerView();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView label = drawer.getChildAt(i).findViewById(id.material_drawer_name);
            // contentEquals compares the label's CharSequence directly. Only rows already laid out
            // are children of the RecyclerView, so only they can match.
            if (label != null && name.contentEquals(label.getText())) {
                return drawer.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** The uuids of the trips listed, or null while the list is loading. */
    private static List<String> shownTrips(PdoTrips trips) {
        // null while loading is kept apart from an empty list, which is returned when the list is
        // hidden or has no adapter.
        if (trips.getView().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
            return null;
        }
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        List<String> uuids = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                uuids.add(((PickUpDropOffEvent) list.getAdapter().getItem(i)).getEventUUID());
            }
        }
        return uuids;
    }

    private static PickUpDropOffEvent listed(PdoTrips trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        // The index comes from shownTrips, so an unlisted uuid gives -1 and getItem fails.
        return (PickUpDropOffEvent) list.getAdapter().getItem(shownTrips(trips).indexOf(uuid));
    }

    private static MyApplication app() {
        return NavBarTest.app();
    }
}
