/*
 * Exercises the message thread lists shown in the main screen's content frame after web sign-in.
 * It covers the inbox and drawer filters, paging on scroll, pull to refresh, the offline retry
 * banner, customer search, the refusal to text an opted-out customer, and a multi-dealer user
 * switching dealer. Static helpers sign in, tap drawer rows, wait for a list to settle at an
 * expected row count, tap list rows and fire the refresh listener. Other tests reuse them. Every
 * count and name asserted follows the seeded server threads, which are reset before each test.
 */
package com.belmebex.android;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.model.CustomerSearchResult;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.model.ThreadViewData;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The thread lists of the drawer: paging, filters, refresh, retry, customer search, dealer switch. */
public class MessagesTest extends AppTest {

    /**
     * The launch screen hands over to the web login page. Once credentials are entered there, the
     * main drawer screen follows.
     */
    static NavBarActivity signIn(String user, String password) throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, user, password);
        return next(webLogin, NavBarActivity.class);
    }

    /** Taps a row of the left drawer, as the user does, and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    static <T> T openDrawerItem(NavBarActivity main, String name) {
        // Groups are matched by their MenuModel name, so the argument must equal the drawer label
        // exactly. The first matching group wins.
        ExpandableListView menu = main.findViewById(R.id.expandableListView);
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int i = 0; i < a.getGroupCount(); i++) {
            if (name.equals(((MenuModel) a.getGroup(i)).menuName)) {
                // The click goes through the list's own item click, with the group's flat position
                // and id, so the drawer's click listener swaps the fragment as a real tap would.
                menu.performItemClick(a.getGroupView(i, false, null, menu),
                        menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), a.getGroupId(i));
                // Fragment transactions run on the main looper. Idling it commits the swap before
                // content_frame is read.
                ShadowLooper.idleMainLooper();
                // The cast is unchecked: asking for the wrong fragment type fails with a
                // ClassCastException at the caller's assignment.
                return (T) main.getFragmentManager().findFragmentById(R.id.content_frame);
            }
        }
        // Reached only when no group carries that name.
        throw new AssertionError("no drawer item " + name);
    }

    /** Waits for the list to hold the count of rows, and gives their customer names. */
    static List<String> customers(ThreadViewFragment threads, int count) {
        ListView list = threads.getListView();
        // The count must match exactly and refreshing must have stopped. A list still loading, or
        // holding more rows than expected, keeps the wait going rather than failing an assertion
        // here.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && !((SwipeRefreshLayout) threads.getView().findViewById(R.id.swiperefreshThread)).isRefreshing());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Rows are read from the adapter rather than from views, so rows off screen count too.
            names.add(((ThreadViewData) list.getAdapter().getItem(i)).getCustomerName());
        }
        return names;
    }

    static <T extends android.app.Activity> T tapRow(android.app.Activity from, ListView list, int position, Class<T> opens) {
        // The adapter builds a fresh view for the row. The click then reaches the list's item
        // listener with that row's position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return next(from, opens);
    }

    /** What the pull gesture ends in: the layout's refresh listener (no shadow gives it). */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the support layout's private mListener by reflection. If that field is absent,
        // getDeclaredField throws NoSuchFieldException and the test errors.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void inboxPagesOnScrollAndEachFilterListsItsThreads() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        ThreadViewFragment inbox = (ThreadViewFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        List<String> page1 = customers(inbox, 7);
        assertEquals("Dana Whitfield", page1.get(0));
        assertEquals("Omar Haddad", page1.get(6));
        TextView summary = inbox.getListView().getAdapter().getView(0, null, inbox.getListView()).findViewById(R.id.customerThreadSummary);
        assertTrue(summary.getText().toString().startsWith("RO-24017"));

        ListView list = inbox.getListView();
        // A touch-down comes before the jump to row 6, the last of seven, as a user's scroll
        // would. The list then loads one more thread, bringing the count to eight.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        list.setSelection(6);
        assertEquals("Julia Brandt", customers(inbox, 8).get(7));

        // Each filter swaps a new fragment into the frame, so each list is waited on afresh. The
        // expected rows come from the seed.
        assertEquals(List.of("Dana Whitfield"), customers(openDrawerItem(main, "Unread Customer"), 1));
        assertEquals(List.of("Ravi Patel"), customers(openDrawerItem(main, "Unread Internal"), 1));
        assertEquals(List.of("Dana Whitfield", "Tom Becker", "Omar Haddad"), customers(openDrawerItem(main, "Waiting for Response"), 3));
    }

    /** A reply leaves "Waiting for Response" after a pull to refresh; retry waits for a network. */
    @Test
    public void pullToRefreshShowsTheReplyAndRetryNeedsANetwork() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        ThreadViewFragment waiting = openDrawerItem(main, "Waiting for Response");
        customers(waiting, 3);
        // Row 1 is the second waiting thread. Replying to it is what should drop it from this
        // filter.
        MessageViewActivity conversation = tapRow(main, waiting.getListView(), 1, MessageViewActivity.class);
        ConversationTest.send(conversation, "Booked you for Monday 8am.");

        SwipeRefreshLayout refresh = waiting.getView().findViewById(R.id.swiperefreshThread);
        // Calls the refresh listener as the gesture would. The reloaded list has two rows, with
        // the replied thread gone.
        pullToRefresh(refresh);
        assertEquals(List.of("Dana Whitfield", "Omar Haddad"), customers(waiting, 2));

        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // The shadow connectivity manager now reports a disconnected Wi-Fi network, so the retry
        // button sees no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        View banner = waiting.getView().findViewById(R.id.noInternetBanner);
        waiting.getView().findViewById(R.id.retryThreadViewBtn).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.noInternetBanner), ShadowToast.getTextOfLatestToast());
        // Offline, retry shows the banner and the toast and leaves the refresh spinner off instead
        // of starting a load.
        assertFalse(refresh.isRefreshing());

        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Back online, retry hides the banner and reloads the same two threads.
        waiting.getView().findViewById(R.id.retryThreadViewBtn).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(2, customers(waiting, 2).size());
    }

    /** A customer found by name opens that customer's thread; a text to one not opted in is refused. */
    @Test
    public void customerSearchOpensTheThreadAndTextToCustomerNotOptedInIsRefused() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        ThreadViewFragment inbox = (ThreadViewFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        customers(inbox, 7);
        // Text cut below 3 characters before the search answers: the thread list stays.
        ((SearchView) inbox.getView().findViewById(R.id.searchView)).setQuery("bra", false);
        ((SearchView) inbox.getView().findViewById(R.id.searchView)).setQuery("br", false);
        // Lets any search started for the earlier three-letter text finish before visibility is
        // checked, so a late answer would show up here.
        settle();
        assertEquals(View.GONE, inbox.getSearchListView().getVisibility());
        assertEquals(View.VISIBLE, inbox.getListView().getVisibility());
        ((SearchView) inbox.getView().findViewById(R.id.searchView)).setQuery("brandt", false);
        ListView results = inbox.getSearchListView();
        // The results list must be visible and hold one match before its row is read.
        waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertTrue(((CustomerSearchResult) results.getAdapter().getItem(0)).getCustomerDetail().contains("Julia Brandt"));

        // Tapping the result opens that customer's existing conversation, identified by the phone
        // and thread id from the seed.
        MessageViewActivity conversation = tapRow(main, results, 0, MessageViewActivity.class);
        assertEquals("6175550326", conversation.getIntent().getStringExtra("custPhoneNumber"));
        assertEquals(Long.valueOf(808), conversation.getThreadViewData().getThreadID());
        ConversationTest.messages(conversation, 1);

        ((EditText) conversation.findViewById(R.id.sendMessageBodyCustomer)).setText("Your car is ready.");
        conversation.findViewById(R.id.sendMessageButton).performClick();
        // Sending to a customer who has not opted in shows an alert instead of sending. The wait
        // is for that dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(conversation.getString(R.string.msg_opted_out_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The conversation still holds its single message, so nothing was added.
        assertEquals(1, ConversationTest.messages(conversation, 1).size());
    }

    @Test
    public void multiDealerUserSwitchesDealershipAndSeesItsThreads() throws Exception {
        NavBarActivity main = signIn("morgan.lee", "Drive#2024");
        ThreadViewFragment inbox = openDrawerItem(main, "Inbox");
        assertEquals(7, customers(inbox, 7).size());
        TextView dealerName = inbox.getView().findViewById(R.id.dealerNameText);
        assertEquals("Riverside Motors", dealerName.getText().toString());

        // The picker lists the user's dealers, and item 1 is the second of them.
        inbox.getView().findViewById(R.id.selectDealer).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hilltop Auto", picker.getListView().getAdapter().getItem(1));
        // Choosing through the shadow list fires the dialog's item listener. Idling the looper
        // lets the chosen dealer's fragment replace the inbox.
        Shadows.shadowOf(picker.getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();

        // The fragment is looked up again because the switch replaced the inbox fragment.
        ThreadViewFragment hilltop = (ThreadViewFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(List.of("Maria Gonzalez"), customers(hilltop, 1));
        assertEquals("Hilltop Auto", ((TextView) hilltop.getView().findViewById(R.id.dealerNameText)).getText().toString());
        // The application's current dealer id changes as well as the list.
        assertEquals(Long.valueOf(102), MyApplication.getInstance().getDealerID());
    }
}
