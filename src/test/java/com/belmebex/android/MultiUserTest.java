/*
 * Tests the stored accounts listed as children of the first drawer group for a multi-dealer user.
 * It covers adding one through the web login, switching between accounts and removing one, and the
 * guards on adding while offline or with stored walk-around data. Account rows are read from the
 * activity's headerList and childList and tapped through the expandable list, which openAccounts
 * expands first. Each add or switch restarts through the splash screen into a new main screen, and
 * checks use the session's dealer associate UUID and the ObjectBox store of MultiUserDb rows.
 */
package com.belmebex.android;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.model.WalkaroundData;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belmebex.android.NavBarTest.answer;
import static com.belmebex.android.NavBarTest.app;
import static com.belmebex.android.NavBarTest.dialogMessage;
import static com.belmebex.android.NavBarTest.kids;
import static com.belmebex.android.NavBarTest.serverKnows;
import static com.belmebex.android.NavBarTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The accounts under the multi-dealer user's name in the drawer: add one, switch to one, remove one. */
public class MultiUserTest extends AppTest {

    @Test
    public void addSwitchAndRemoveStoredUsers() throws Exception {
        NavBarTest.grantScreenPermissions();
        NavBarActivity morgan = signIn("morgan.lee", "Drive#2024");
        // With one account signed in, the list holds only the add row; the current user is not
        // listed among the accounts.
        assertEquals(List.of("+ Add"), accounts(morgan));
        tapAccount(morgan, "+ Add");
        WebLogin add = next(morgan, WebLogin.class);
        signInOnWebPage(add, "taylor.brooks", "Tech#2024");
        // Adding an account passes through the splash screen into a new main screen, which belongs
        // to the added user.
        NavBarActivity taylor = next(next(add, SplashScreenActivity.class), NavBarActivity.class);
        // The session's dealer associate UUID tells which account is signed in. The expected
        // values come from the seed.
        assertEquals("da-306", associate());
        assertEquals(List.of("Morgan Lee", "+ Add"), accounts(taylor));
        // Both accounts are kept in the store after the add.
        assertEquals(2, app().getBoxStore().boxFor(MultiUserDb.class).getAll().size());

        // The list from kids is taken before the switch, because after it the test waits for the
        // server to stop knowing its first entry.
        List<String> taylorKids = kids();
        tapAccount(taylor, "Morgan Lee");
        NavBarActivity back = next(next(taylor, SplashScreenActivity.class), NavBarActivity.class);
        assertEquals("da-302", associate());
        waitUntil(() -> !serverKnows(taylorKids.get(0)));
        assertEquals(List.of("Taylor Brooks", "+ Add"), accounts(back));

        // Removal asks for confirmation first. Only the positive answer drops the row and the
        // stored account.
        removeAccount(back, "Taylor Brooks");
        assertEquals("Are you sure you want to remove the user Taylor Brooks?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("+ Add"), accounts(back));
        assertEquals(1, app().getBoxStore().boxFor(MultiUserDb.class).getAll().size());
        // The one account left is the signed-in one, found by its stored user UUID.
        assertEquals("user-2", app().getBoxStore().boxFor(MultiUserDb.class).getAll().get(0).getUserUUID());
    }

    /** Offline nothing happens; with unsent work the user confirms its loss first. */
    @Test
    public void addingUserNeedsNetworkAndConfirmsPendingWork() throws Exception {
        NavBarTest.grantScreenPermissions();
        NavBarActivity nav = signIn("morgan.lee", "Drive#2024");
        // The active network is saved so that it can be restored after the offline check.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network counts as offline: adding shows a toast and starts no login.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        tapAccount(nav, "+ Add");
        assertEquals(app().getString(R.string.multiUser_noInternet), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // One empty WalkaroundData row in the store is enough to make adding ask for confirmation
        // first.
        app().getBoxStore().boxFor(WalkaroundData.class).put(new WalkaroundData());
        tapAccount(nav, "+ Add");
        assertEquals(app().getString(R.string.looseInspectionsLoginChange), dialogMessage());
        // The negative answer cancels, so no login screen is started.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());
        tapAccount(nav, "+ Add");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The login screen started after the positive answer carries the addMultiUser extra set to
        // true.
        assertTrue(next(nav, WebLogin.class).getIntent().getBooleanExtra("addMultiUser", false));
    }

    private static String associate() throws Exception {
        return MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid();
    }

    /** The rows under the user's name: the other stored accounts, then "+ Add". */
    private static List<String> accounts(NavBarActivity nav) {
        List<String> names = new ArrayList<>();
        // Group 0 of the drawer is the user's own name, and its children are the account rows.
        for (MenuModel child : nav.childList.get(nav.headerList.get(0))) {
            names.add(child.menuName);
        }
        return names;
    }

    /** Opens the account list under the user's name (tapping it, as the user does). */
    private static ExpandableListView openAccounts(NavBarActivity nav) {
        ExpandableListView list = nav.findViewById(R.id.expandableListView);
        // Tapping an expanded group would collapse it, so the tap happens only while group 0 is
        // closed.
        if (!list.isGroupExpanded(0)) {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            list.performItemClick(adapter.getGroupView(0, false, null, list), list.getFlatListPosition(
                    ExpandableListView.getPackedPositionForGroup(0)), adapter.getGroupId(0));
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    private static int accountIndex(NavBarActivity nav, String name) {
        // fail throws, so a missing name never hands -1 back to the caller.
        int child = accounts(nav).indexOf(name);
        if (child < 0) {
            fail("no account row " + name);
        }
        return child;
    }

    private static void tapAccount(NavBarActivity nav, String name) {
        ExpandableListView list = openAccounts(nav);
        int child = accountIndex(nav, name);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 and the child's index form the packed position. The click goes through the
        // list's child click handling.
        list.performItemClick(adapter.getChildView(0, child, false, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), adapter.getChildId(0, child));
        ShadowLooper.idleMainLooper();
    }

    private static void removeAccount(NavBarActivity nav, String name) {
        ExpandableListView list = openAccounts(nav);
        // The remove icon sits in a freshly built row view. Clicking it calls that view's own
        // listener, not the list's item click.
        View row = list.getExpandableListAdapter().getChildView(0, accountIndex(nav, name), false, null, list);
        row.findViewById(R.id.childImgViewRemove).performClick();
        ShadowLooper.idleMainLooper();
    }
}
