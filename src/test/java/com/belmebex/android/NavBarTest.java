/*
 * Robolectric tests that drive the main screen's drawer as a user does: a row is found by its name
 * in the drawer's expandable list, clicked, and the fragment left in the content frame is checked.
 * Sign-in goes through launch, the web login page and then NavBarActivity, in that order. Sign-out
 * answers any showing confirmation dialog before it expects the web login again. The helpers are
 * static so the other test classes can import them. They read the app's box store, its shared
 * preferences and the server's own session check, which tells whether a session id is still live.
 */
package com.belmebex.android;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3;
import com.belmebex.android.appointment.Appointments;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.pickupDropoff.PdoTrips;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3;
import com.belmebex.android.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The main screen's left drawer and the tab it opens on. */
public class NavBarTest extends AppTest {

    @Test
    public void drawerOpensEveryScreen() throws Exception {
        // signIn returns only once the web login has handed over to NavBarActivity, so the drawer
        // is built by the time it is read.
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        // The first ten group names are compared in order, so a renamed or reordered row fails
        // here; rows after the tenth are not checked, and fewer than ten rows makes subList throw.
        assertEquals(List.of("Alex Carter", "Inbox", "Unread Internal", "Unread Customer", "Waiting for Response",
                "Appointment", "Pickup & Delivery", "Video WalkAround", "Settings & Help", "Sign out"),
                groups(nav).subList(0, 10));
        // Each pair is a drawer row and the filterName argument its ThreadViewFragment must carry,
        // since the four message rows open the same fragment class and differ only in that
        // argument.
        String[][] screens = {{"Unread Internal", "UNREAD_INTERNAL_NOTES"}, {"Unread Customer", "UNOPENED"},
                {"Waiting for Response", "UNRESPONDED"}, {"Inbox", "INBOX"}};
        for (String[] screen : screens) {
            // tap itself fails the test when the shown fragment is not a ThreadViewFragment, so
            // only the argument is left to assert here.
            Fragment shown = tap(nav, screen[0], ThreadViewFragment.class);
            assertEquals(screen[1], shown.getArguments().getString("filterName"));
        }
        tap(nav, "Appointment", Appointments.class);
        tap(nav, "Video WalkAround", VehicleInspection.class);
        tap(nav, "Settings & Help", SettingsAndHelp.class);
        // The pickup button stays hidden on the other screens and appears only with the pickup
        // list; Back from there returns to a thread list and hides it again.
        assertEquals(View.GONE, nav.findViewById(R.id.pdoDrawerBtn).getVisibility());
        tap(nav, "Pickup & Delivery", PdoTrips.class);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.pdoDrawerBtn).getVisibility());
        nav.onBackPressed();
        assertTrue(shown(nav) instanceof ThreadViewFragment);
        assertEquals(View.GONE, nav.findViewById(R.id.pdoDrawerBtn).getVisibility());
    }

    /** On the first start after a web login a technician lands on walk-around, a driver on pickup. */
    @Test
    public void firstLaunchOpensTabOfRole() throws Exception {
        // Granted before sign-in so that the role's landing screen opens as it would for a user
        // who has already allowed these permissions.
        grantScreenPermissions();
        NavBarActivity driver = signIn("morgan.lee", "Drive#2024");
        assertTrue(shown(driver) instanceof PdoTripsV3);
        assertEquals(View.VISIBLE, driver.findViewById(R.id.pdoDrawerBtn).getVisibility());

        // signOut returns the WebLogin it ends on, so the next user signs in on that same activity
        // without a new launch.
        WebLogin webLogin = signOut(driver);
        signInOnWebPage(webLogin, "taylor.brooks", "Tech#2024");
        NavBarActivity technician = next(webLogin, NavBarActivity.class);
        assertTrue(shown(technician) instanceof VehicleInspectionV3);

        webLogin = signOut(technician);
        signInOnWebPage(webLogin, "alex.carter", "Service#2024");
        // A user who is neither driver nor technician lands on the thread list.
        assertTrue(shown(next(webLogin, NavBarActivity.class)) instanceof ThreadViewFragment);
    }

    /**
     * Pending inspections are confirmed first; then the server sessions end and the stores are
     * emptied. The next advisor to sign in on the device is offered to discard the earlier
     * advisor's inspections.
     */
    @Test
    public void signOutEndsSessionsAndClearsStores() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        // The session id is read before sign-out because sign-out empties this preference, and the
        // id is still needed for the server check afterwards.
        String kid = pref(app().getString(R.string.session_id));
        // A single stored WalkaroundData is enough to make sign-out ask for confirmation first.
        app().getBoxStore().boxFor(WalkaroundData.class).put(new WalkaroundData());
        tap(nav, "Sign out", null);
        assertEquals(app().getString(R.string.looseInspectionsLoginChange), dialogMessage());
        // Declining the dialog cancels the sign-out: no screen is started and the server still
        // accepts the session.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());
        assertTrue(serverKnows(kid));

        WebLogin webLogin = signOut(nav);
        // After sign-out both preferences read as the empty string rather than as absent.
        assertEquals("", pref(app().getString(R.string.session_id)));
        assertEquals("", pref("sessionJSON"));
        // The server side is checked repeatedly through waitUntil instead of being asserted once.
        waitUntil(() -> !serverKnows(kid));

        // The inspection stored earlier is still there, so a different user's sign-in raises the
        // other-advisor dialog; the inspection is removed only once that dialog is accepted.
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        nav = next(webLogin, NavBarActivity.class);
        assertEquals(app().getString(R.string.looseInspectionsOtherAdv), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app().getBoxStore().boxFor(WalkaroundData.class).getAll().size());
        // This multi-dealer user holds two associates, each with its own session id, and sign-out
        // has to end both of them on the server.
        List<String> kids = kids();
        assertEquals(2, kids.size());
        signOut(nav);
        waitUntil(() -> !serverKnows(kids.get(0)) && !serverKnows(kids.get(1)));
        // Sign-out also empties all three multi-dealer boxes as well as the stored session JSON.
        assertEquals(0, app().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll().size());
        assertEquals(0, app().getBoxStore().boxFor(SessionExtendedDTODb.class).getAll().size());
        assertEquals(0, app().getBoxStore().boxFor(MultiUserDb.class).getAll().size());
        assertEquals("", pref("sessionJSON"));
    }

    /** Back online after an offline start, the session is checked with the server again. */
    @Test
    public void connectionBackAfterOfflineStartRevalidatesSession() throws Exception {
        signIn("alex.carter", "Service#2024");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored after the offline start.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the next launch starts offline and sets offlineLogin to "true".
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        next(launch(), NavBarActivity.class);
        // The offline session object is kept so that the revalidated one can be compared with it
        // by identity and by id.
        Session offline = MyApplication.getInstance().getSession();
        assertEquals("true", pref("offlineLogin"));

        // A connectivity broadcast while still offline must leave the flag unchanged.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("true", pref("offlineLogin"));

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Once online again, the flag turns "false" and the session is replaced by a new object
        // that keeps the same id.
        waitUntil(() -> "false".equals(pref("offlineLogin")));
        assertNotSame(offline, MyApplication.getInstance().getSession());
        assertEquals(offline.getId(), MyApplication.getInstance().getSession().getId());
    }

    /** Granted by the user earlier, when the pickup and walk-around screens first asked. */
    static void grantScreenPermissions() {
        Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs out through the drawer, confirming the loss of pending work if asked. */
    static WebLogin signOut(NavBarActivity nav) {
        tap(nav, "Sign out", null);
        // The latest dialog may be null or an earlier dialog that was already dismissed, so only a
        // showing dialog is answered.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        return next(nav, WebLogin.class);
    }

    /**
     * dialogMessage asserts that the latest dialog is showing before it reads the standard message
     * view of the alert.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The latest dialog is cast to the support AlertDialog to reach its buttons; idling the main
     * looper lets the work posted by the click run before the caller asserts.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The per-dealer session ids of the signed-in multi-dealer user. */
    static List<String> kids() {
        // The ids come back in the box's order; the tests use both of them, so that order does not
        // matter to them.
        List<String> kids = new ArrayList<>();
        for (DealerAssociateLiteMobileDb da : app().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll()) {
            kids.add(da.getSessionID());
        }
        return kids;
    }

    /** Whether the server still takes the session id (the app's own session check). */
    static boolean serverKnows(String kid) {
        try {
            // The id is POSTed as the form body kid=<id>; only a 200 response counts as known, any
            // other status gives false, and an IOException is rethrown unchecked.
            HttpURLConnection post = (HttpURLConnection) new URL("https://app.autoservice.example/rest/session/sessionformobile").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(("kid=" + kid).getBytes(StandardCharsets.UTF_8));
            }
            return post.getResponseCode() == 200;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static String pref(String key) {
        // Preferences are read through the app's own Utils, so the values compare as the app's
        // strings, such as "true", "false" and "".
        return Utils.getSharedPreferenceValue(key, app());
    }

    static NavBarActivity signIn(String user, String password) throws Exception {
        // launch must lead to WebLogin first; the page sign-in then has to lead on to
        // NavBarActivity.
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, user, password);
        return next(webLogin, NavBarActivity.class);
    }

    static List<String> groups(NavBarActivity nav) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list(nav).getExpandableListAdapter();
        // The loop is bounded by the adapter's group count but takes its names from
        // nav.headerList, so it relies on both having the same order and length.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            names.add(nav.headerList.get(g).menuName);
        }
        return names;
    }

    /** Taps the drawer row with that name, as the user does; returns the screen then shown. */
    static Fragment tap(NavBarActivity nav, String name, Class<? extends Fragment> expected) {
        ExpandableListView list = list(nav);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // indexOf takes the first row with that name; a name that is missing fails the test
        // instead of clicking group -1.
        int group = groups(nav).indexOf(name);
        if (group < 0) {
            fail("no drawer row " + name);
        }
        // performItemClick needs the flat position, which also counts the visible children of
        // expanded groups, so the group index is converted through its packed position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // The group view is built fresh by the adapter, with no view to reuse, and the click goes
        // through the list's own item-click handling as a real tap would.
        list.performItemClick(adapter.getGroupView(group, false, null, list), flat, adapter.getGroupId(group));
        ShadowLooper.idleMainLooper();
        Fragment shown = shown(nav);
        // Passing null for expected skips the type check, as the Sign out row does, since that row
        // may show a dialog instead of a screen.
        if (expected != null && !expected.isInstance(shown)) {
            fail(name + " shows " + shown + ", expected " + expected.getSimpleName());
        }
        return shown;
    }

    static Fragment shown(NavBarActivity nav) {
        // Pending transactions are executed first so that a fragment committed by the click is
        // already in the content frame when it is looked up.
        nav.getFragmentManager().executePendingTransactions();
        return nav.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ExpandableListView list(NavBarActivity nav) {
        return nav.findViewById(R.id.expandableListView);
    }
}
