/*
 * Drives the splash screen through launch() or launchWith(), after a sign-in on the web login, and
 * checks three things: which screen each start hands over to through next(), what was left in
 * shared preferences, and what was left in the ObjectBox store. Each test first signs in, so a
 * stored session exists for the starts that follow. launchWith copies its arguments onto the
 * launcher intent as key/value extras. notice() and takeAction() follow a forced notice from the
 * splash screen to the screen its button opens. serverKnows asks the server directly whether a
 * session id is still accepted.
 */
package com.belmebex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Button;

import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.model.Session;
import com.belmebex.android.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What a later start of the app does with the session stored by an earlier sign-in: refresh it on
 * the server, send the user back to the web login when the server refuses it, open on it offline,
 * or show a forced logout / update notice instead.
 */
public class StartRoutingTest extends AppTest {

    @Test
    public void laterClassicStartRefreshesSession() throws Exception {
        // The launch below is a later start that finds this stored session already saved.
        Session stored = signIn("alex.carter", "Service#2024");
        next(launch(), NavBarActivity.class);
        Session fresh = MyApplication.getInstance().getSession();
        // A different object with the same id means the classic start replaced the session object
        // but kept the session. An offlineLogin of "false" marks an online start.
        assertNotSame(stored, fresh);
        assertEquals(stored.getId(), fresh.getId());
        assertEquals("false", pref("offlineLogin"));
    }

    @Test
    public void laterMultiDealerStartRefreshesSession() throws Exception {
        Session stored = signIn("morgan.lee", "Drive#2024");
        next(launch(), NavBarActivity.class);
        // createsessionformobile opened new per-dealer sessions; the preferred one is current.
        Session fresh = MyApplication.getInstance().getSession();
        // The current id differs from the one signed in with, and it matches the id kept under
        // session_id, so that preference follows the preferred dealer's session.
        assertNotEquals(stored.getId(), fresh.getId());
        assertEquals(fresh.getId(), pref(app().getString(R.string.session_id)));
        assertEquals("Lee", fresh.getDealerUser().getDealerAssociate().getLname());
    }

    @Test
    public void refusedClassicSessionReturnsToWebLogin() throws Exception {
        signIn("alex.carter", "Service#2024");
        // After the restart the stored session is expected to be refused. The start then falls
        // back to the web login, with both the id and the session JSON cleared to empty strings.
        restartServer();
        next(launch(), WebLogin.class);
        assertEquals("", pref(app().getString(R.string.session_id)));
        assertEquals("", pref("sessionJSON"));
    }

    @Test
    public void refusedMultiDealerSessionReturnsToWebLoginAndDropsUser() throws Exception {
        signIn("morgan.lee", "Drive#2024");
        // Sign-in keeps one multi-dealer user row, and a refused start must remove it, leaving
        // zero.
        assertEquals(1, app().getBoxStore().boxFor(MultiUserDb.class).getAll().size());
        restartServer();
        next(launch(), WebLogin.class);
        assertEquals("", pref("sessionJSON"));
        assertEquals(0, app().getBoxStore().boxFor(MultiUserDb.class).getAll().size());
    }

    /** No network, or a network on which the server can't be reached: the start goes on offline. */
    @Test
    public void offlineStartOpensOnCachedSession() throws Exception {
        Session stored = signIn("alex.carter", "Service#2024");
        // The active network is kept so the second case can restore it. Setting it to null gives
        // the first case, a device with no network.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        next(launch(), NavBarActivity.class);
        // assertSame holds because offline the start reuses the very session object from sign-in,
        // unlike the online starts above, which replace it.
        assertSame(stored, MyApplication.getInstance().getSession());
        assertEquals("true", pref("offlineLogin"));

        // Second case: the network is back but the server is stopped. The finally block restarts
        // the server even if the launch or an assertion fails.
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        setServerRunning(false);
        try {
            next(launch(), NavBarActivity.class);
        } finally {
            setServerRunning(true);
        }
        assertSame(stored, MyApplication.getInstance().getSession());
        assertEquals("true", pref("offlineLogin"));
    }

    /**
     * A pushed notice opens the notice screen, which stores it, so every later start shows it
     * again until its action is taken; a version that is not newer than the app's is ignored, and
     * a logout notice comes before an update notice.
     */
    @Test
    public void forcedNoticesFromLaunchExtrasAndPreferences() throws Exception {
        signIn("alex.carter", "Service#2024");
        // Version 88 leads straight to the main screen and stores no notice, while 89 below opens
        // one.
        next(launchWith("eventType", "force_update", "belmeBexAppVersionCode", "88"), NavBarActivity.class);

        CustomNotificationActions update = notice(launchWith("eventType", "force_update", "belmeBexAppVersionCode", "89"));
        assertTrue(update.getIntent().getBooleanExtra("forceUpdate", false));
        assertEquals(89, update.getIntent().getIntExtra("latestVersion", 0));
        // The notice screen stored the version as a string. The plain launch after it shows the
        // update notice again from that preference alone, with no extras.
        assertEquals("89", pref("force_update"));
        assertEquals(89, notice(launch()).getIntent().getIntExtra("latestVersion", 0));

        // With force_update still stored as "89", the plain launch after this one shows the logout
        // notice rather than the update notice.
        CustomNotificationActions logout = notice(launchWith("eventType", "force_logout"));
        assertTrue(logout.getIntent().getBooleanExtra("forceLogout", false));
        assertEquals("true", pref("force_logout"));
        assertTrue(notice(launch()).getIntent().getBooleanExtra("forceLogout", false));
    }

    @Test
    public void forcedLogoutActionEndsSessionsAndOpensWebLogin() throws Exception {
        signIn("alex.carter", "Service#2024");
        // kid is the stored session id. serverKnows checks it against the server before the action
        // and again after it.
        String kid = pref(app().getString(R.string.session_id));
        assertTrue(serverKnows(kid));
        WebLogin webLogin = takeAction(notice(launchWith("eventType", "force_logout")), WebLogin.class);
        assertEquals("", pref(app().getString(R.string.session_id)));
        assertEquals("", pref("sessionJSON"));
        assertEquals("false", pref("force_logout"));
        // Ending the session on the server may finish after WebLogin is open, so the test polls
        // instead of asserting at once.
        waitUntil(() -> !serverKnows(kid));

        // Multi-dealer: every dealer session is ended.
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        next(webLogin, NavBarActivity.class);
        // The multi-dealer user holds one session per dealer, read from the stored associate rows;
        // two are expected here.
        List<String> kids = new ArrayList<>();
        for (DealerAssociateLiteMobileDb da : app().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll()) {
            kids.add(da.getSessionID());
        }
        assertEquals(2, kids.size());
        assertTrue(serverKnows(kids.get(0)) && serverKnows(kids.get(1)));
        takeAction(notice(launchWith("eventType", "force_logout")), WebLogin.class);
        assertEquals("", pref("sessionJSON"));
        waitUntil(() -> !serverKnows(kids.get(0)) && !serverKnows(kids.get(1)));
        // With sessionJSON cleared, a fresh start lands on the web login again.
        next(launch(), WebLogin.class);
    }

    /** A pushed refresh (see MyFirebaseMessagingService) restarts the app, which refreshes the session. */
    @Test
    public void refreshActionRelaunchesAndUpdateActionOpensStore() throws Exception {
        Session stored = signIn("alex.carter", "Service#2024");
        // The notice screen is built directly with forceRefresh, the way a pushed refresh starts
        // it, instead of coming from the splash screen.
        Intent refresh = new Intent(app(), CustomNotificationActions.class).putExtra("forceRefresh", true);
        SplashScreenActivity relaunch = takeAction(Robolectric.buildActivity(CustomNotificationActions.class, refresh).setup().get(),
                SplashScreenActivity.class);
        next(relaunch, NavBarActivity.class);
        assertNotSame(stored, MyApplication.getInstance().getSession());

        // Update action: the button starts a view intent for the app's store listing and finishes
        // the notice.
        CustomNotificationActions update = notice(launchWith("eventType", "force_update", "belmeBexAppVersionCode", "89"));
        clickAction(update);
        Intent store = Shadows.shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belmebex.android", store.getDataString());
        assertTrue(update.isFinishing());
    }

    /** Presses the notice's button; the notice makes way for the screen its action opens. */
    private static <T extends Activity> T takeAction(CustomNotificationActions notice, Class<T> opened) {
        clickAction(notice);
        T screen = next(notice, opened);
        assertTrue(notice.isFinishing());
        return screen;
    }

    private static void clickAction(CustomNotificationActions notice) {
        // The action button is the first Button among the siblings of the message view. fail
        // reports a layout that has none.
        ViewGroup box = (ViewGroup) notice.findViewById(R.id.alertMessage).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof Button) {
                box.getChildAt(i).performClick();
                return;
            }
        }
        fail("no action button");
    }

    /** Whether the server still takes the session id (the app's own session check). */
    private static boolean serverKnows(String kid) {
        try {
            // setDoOutput makes this a POST with the id as its form body. A 200 answer counts as
            // known and any other code as unknown; an I/O error is rethrown unchecked and ends the
            // test.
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

    private static Session signIn(String user, String password) throws Exception {
        // With no session stored, the launch opens the web login. After the web sign-in the app
        // moves on to the main screen, and the session current there is returned.
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, user, password);
        next(webLogin, NavBarActivity.class);
        return MyApplication.getInstance().getSession();
    }

    private static SplashScreenActivity launchWith(String... extras) {
        // Extras are taken in pairs, key then value, all strings. For example, ("eventType",
        // "force_logout") puts one extra. An odd count indexes past the end of the array.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            launch.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the splash screen through create, start and resume, so its routing has run
        // by the time get() returns.
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    /** The notice screen the start opened, in place of the start screen. */
    private static CustomNotificationActions notice(SplashScreenActivity splash) {
        CustomNotificationActions notice = next(splash, CustomNotificationActions.class);
        // The splash screen must finish once it hands over to the notice.
        assertTrue(splash.isFinishing());
        return notice;
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Reads through the app's own preference helper. Cleared values are expected back as empty
     * strings, as the assertions above show.
     */
    private static String pref(String key) {
        return Utils.getSharedPreferenceValue(key, app());
    }
}
