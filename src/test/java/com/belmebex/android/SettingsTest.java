/*
 * Robolectric tests of the Settings & Help screen, reached through NavBarTest's drawer helpers. A
 * switch is pressed as a finger would press it, and the result is read from shared preferences,
 * from the preferred associate's stored preferences, from the debug log file, or from the server's
 * recorded state. The speed test row opens SpeedTest, whose WebView URL follows the current
 * network type; that type is set on the shadowed ConnectivityManager and taken up through a
 * connectivity broadcast.
 */
package com.belmebex.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.belmebex.android.dbModels.multiDealerModels.DealerAssociatePreferenceLiteMobileDb;
import com.belmebex.android.utils.Constants;
import com.belmebex.android.utils.SpeedTest;
import com.belmebex.android.utils.WebAppInterface;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.belmebex.android.NavBarTest.app;
import static com.belmebex.android.NavBarTest.pref;
import static com.belmebex.android.NavBarTest.signIn;
import static com.belmebex.android.NavBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings & Help: Wi-Fi-only uploads, debug logs, speed test. */
public class SettingsTest extends AppTest {

    /**
     * The key name matched in the preferred associate's preference list by wifiPreference.
     */
    private static final String WIFI_ONLY = "video_walkaround.uploads.wifi_only";

    /** The setting is kept by the server (a later start takes it from there) and on the device. */
    @Test
    public void wifiOnlyUploadsStoredOnServerAndDevice() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        Switch wifi = settings(nav).findViewById(R.id.uploadWifiSwitch);
        assertFalse(wifi.isChecked());
        // The preference turns "true" only after a wait, so the test doesn't expect the device
        // value to change the moment the switch is pressed.
        press(wifi);
        waitUntil(() -> "true".equals(pref("wifi_only")));

        // A fresh launch goes straight to the main screen with the session kept, and the switch is
        // built from the stored "true".
        nav = next(launch(), NavBarActivity.class);
        assertEquals("true", pref("wifi_only"));
        View settings = settings(nav);
        Switch wifiAgain = settings.findViewById(R.id.uploadWifiSwitch);
        assertTrue(wifiAgain.isChecked());

        // The server refuses an ended session: the switch shows the stored value again.
        endSession(pref(app().getString(R.string.session_id)));
        press(wifiAgain);
        // The hidden progress bar marks the end of the refused request; only then are the switch,
        // the preference and the toast checked.
        waitUntil(() -> settings.findViewById(R.id.settings_progressBar).getVisibility() == View.GONE);
        assertTrue(wifiAgain.isChecked());
        assertEquals("true", pref("wifi_only"));
        assertEquals(app().getString(R.string.somethingWrongMsg), ShadowToast.getTextOfLatestToast());
    }

    /** Multi-dealer: the preferred associate's stored preference follows the switch. */
    @Test
    public void multiDealerWifiOnlyUpdatesAssociatePreference() throws Exception {
        // The driver lands on the pickup screen, which needs these permissions granted first.
        NavBarTest.grantScreenPermissions();
        NavBarActivity nav = signIn("morgan.lee", "Drive#2024");
        Switch wifi = settings(nav).findViewById(R.id.uploadWifiSwitch);
        // This user's setting starts switched on, so the press turns it off.
        assertTrue(wifi.isChecked());
        press(wifi);
        waitUntil(() -> "false".equals(pref("wifi_only")));
        // The associate preference stores the new value as the string "false", the same as the
        // device preference.
        assertEquals("false", wifiPreference());

        next(launch(), NavBarActivity.class);
        assertEquals("false", wifiPreference());
        assertEquals("false", pref("wifi_only"));
    }

    /** Logs are kept only while the switch is on, and a pushed request uploads them. */
    @Test
    public void debugLogsCapturedWhenOnAndUploadedOnRequest() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        View settings = settings(nav);
        Switch debug = settings.findViewById(R.id.debugLogSwitch);
        Switch wifi = settings.findViewById(R.id.uploadWifiSwitch);
        assertFalse(debug.isChecked());
        // With debug logs off, a setting change writes nothing, and log() returns "" for a missing
        // file as well as for an empty one.
        press(wifi);
        waitUntil(() -> "true".equals(pref("wifi_only")));
        assertEquals("", log());

        // The debug switch is clicked without a press and its preference is checked at once, with
        // no wait.
        debug.performClick();
        assertEquals("true", pref("debug_logs_enabled"));
        press(wifi);
        waitUntil(() -> "false".equals(pref("wifi_only")));
        // With logging on, the Wi-Fi change is recorded under the event name
        // wifi_upload_status_change.
        assertTrue(log().contains("wifi_upload_status_change"));

        PushTest.push(PushTest.service(), "eventType", "fetch_debug_logs");
        // An emptied log file marks the end of the upload that the push triggered.
        waitUntil(() -> log().isEmpty());
        String uploaded = serverState("debugLogs");
        // The log is uploaded under module VIDEO_WALKAROUND_ANDROID, with its JSON array embedded
        // as an escaped string in the content field.
        assertTrue(uploaded, uploaded.contains("\"module\":\"VIDEO_WALKAROUND_ANDROID\",\"content\":\"[{\\\"wifi_upload_status_change\\\""));

        // The upload leaves debug logging switched on.
        assertTrue(((Switch) settings(nav).findViewById(R.id.debugLogSwitch)).isChecked());
    }

    @Test
    public void speedTestPageRunsOnCurrentNetwork() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        View settings = settings(nav);
        settings.findViewById(R.id.speedTestRow).performClick();
        SpeedTest speedTest = next(nav, SpeedTest.class);
        WebView web = speedTest.findViewById(R.id.webview);
        ShadowWebView page = Shadows.shadowOf(web);
        // No network has been set yet, so the page loads with network_type=Cellular.
        connectivityChanged();
        assertEquals("https://speedtest.vendor.example/mobile.html?network_type=Cellular", page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("Android") instanceof WebAppInterface);
        // Finishing the page hides the progress bar and loads a javascript URL that clicks the
        // page's start button.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals(View.GONE, speedTest.findViewById(R.id.progressBar).getVisibility());
        assertTrue(page.getLastLoadedUrl().contains("getElementById('startStopBtn').click()"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network reloads the page with network_type=WiFi.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanged();
        assertEquals("https://speedtest.vendor.example/mobile.html?network_type=WiFi", page.getLastLoadedUrl());

        // With no active network, the row shows the no-internet toast and starts no screen.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.speedTestRow).performClick();
        assertEquals(app().getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());
    }

    private static View settings(NavBarActivity nav) {
        return tap(nav, "Settings & Help", SettingsAndHelp.class).getView();
    }

    /** A finger on the switch (the screen sends only what the user changes). */
    private static void press(Switch toggle) {
        // The pressed state makes the click count as the user's change, which is what the screen
        // sends on.
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }

    private static void connectivityChanged() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // checks the page.
        ShadowLooper.idleMainLooper();
    }

    private static String wifiPreference() {
        // Returns null if the preferred associate has no preference with that key.
        for (DealerAssociatePreferenceLiteMobileDb p : LoginUtils.getPreferredDealerAssociate().preferences) {
            if (WIFI_ONLY.equals(p.getKeyName())) {
                return p.getValue();
            }
        }
        return null;
    }

    private static String log() {
        try {
            // A missing log file is read as the empty string; any failure to read it is rethrown
            // unchecked.
            File file = new File(Constants.Debug_LOG_LOCATION, "mkDebugLogs.txt");
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The session ends on the server side (as another sign-out of it would). */
    private static void endSession(String kid) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("https://app.autoservice.example/rest/session/endSessionForMobile").openConnection();
        post.setDoOutput(true);
        // The session id is sent as a kid cookie and the body is platform=ANDROID; anything but a
        // 200 fails the test.
        post.setRequestProperty("Cookie", "kid=" + kid);
        try (OutputStream out = post.getOutputStream()) {
            out.write("platform=ANDROID".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }
}
