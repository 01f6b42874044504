package com.belmebex.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belmebex.android.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Base of the tests that run the app under Robolectric: MyApplication is created from the manifest
 * for each test, as the system would, and the app's hosts answer from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one, then builds and shows that one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the calls a screen makes when it opens finish and their replies arrive, as a user who
     * looks at the screen before acting does: for 300 ms the app has had no call in hand and the
     * server no request (a call just handed to a worker shows within that time).
     */
    protected static void settle() {
        long[] quietSince = {System.currentTimeMillis()};
        waitUntil(() -> {
            try {
                if (callsInHand() || (Long) ClassLoader.getSystemClassLoader().loadClass(LocalServerListener.class.getName())
                        .getMethod("quietMillis").invoke(null) == 0) {
                    quietSince[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - quietSince[0] >= 300;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Whether a call is still in hand: a thread-pool worker (OkHttp's dispatcher, AsyncTask's
     * executor, the local server's handlers) runs a task instead of waiting for one in getTask;
     * OkHttp's connection-pool cleaner runs for as long as connections are kept.
     */
    private static boolean callsInHand() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean worker = false;
            boolean idle = false;
            for (StackTraceElement frame : thread.getValue()) {
                boolean pool = frame.getClassName().equals(java.util.concurrent.ThreadPoolExecutor.class.getName());
                worker |= pool && frame.getMethodName().equals("runWorker");
                idle |= pool && frame.getMethodName().equals("getTask");
            }
            if (worker && !idle && thread.getKey() != Thread.currentThread()
                    && !thread.getKey().getName().equals("OkHttp ConnectionPool")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A test ends once the calls its screens made have been answered and their replies handled,
     * so that no late reply reaches the next test's app.
     */
    @After
    public void finishCallsOfThisTest() {
        settle();
    }

    /**
     * The system shows the activity's window (Robolectric keeps it hidden): its views learn it as from the
     * window manager, so a running Chronometer ticks, then the screen's calls settle.
     */
    protected static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        settle();
    }

    /** Taps the button, then answers the date picker it opens with tomorrow and the time picker with the time. */
    protected static void pickTomorrowAt(View button, int hour, int minute) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        button.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Launches the app as the launcher does. */
    protected static SplashScreenActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    /**
     * What the user does on the web login page: posts the form to the server as the browser would,
     * the browser keeps the cookie it sets, and the page finishes loading.
     */
    protected static void signInOnWebPage(WebLogin webLogin, String user, String password) throws Exception {
        String page = Utils.getLoginUrl();
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), "/weblogin").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(user, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        post.getResponseCode();
        String cookie = post.getHeaderField("Set-Cookie");
        if (cookie != null) {
            CookieManager.getInstance().setCookie(page, cookie);
        }
        WebView webView = webLogin.findViewById(R.id.webview);
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
    }

    /** Stops the server or starts it again (see LocalServerListener.setServerRunning). */
    protected static void setServerRunning(boolean running) throws Exception {
        ClassLoader.getSystemClassLoader().loadClass(LocalServerListener.class.getName())
                .getMethod("setServerRunning", boolean.class).invoke(null, running);
    }

    /** What the server stored under that name, as JSON (see LocalServerListener.serverState). */
    protected static String serverState(String name) throws Exception {
        return (String) ClassLoader.getSystemClassLoader().loadClass(LocalServerListener.class.getName())
                .getMethod("serverState", String.class).invoke(null, name);
    }

    /** A restarted server has forgotten every session it handed out. */
    protected static void restartServer() throws Exception {
        setServerRunning(false);
        setServerRunning(true);
    }

    /**
     * Each test is a new app process, but Robolectric keeps static fields between tests: the S3
     * SDK's handle on its transfer database would still point at an earlier test's files, and its
     * transfer listeners of earlier tests would hear this test's transfers.
     */
    @Before
    public void dropS3TransferDatabaseOfEarlierTest() throws Exception {
        java.lang.reflect.Field db = Class.forName("com.amazonaws.mobileconnectors.s3.transferutility.TransferDBUtil")
                .getDeclaredField("transferDBBase");
        db.setAccessible(true);
        db.set(null, null);
        java.lang.reflect.Field listeners = Class.forName("com.amazonaws.mobileconnectors.s3.transferutility.TransferStatusUpdater")
                .getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((java.util.Map<?, ?>) listeners.get(null)).clear();
    }

    /**
     * What the S3 SDK's transfer service records once S3 has taken a transfer's file (S3 is an
     * outside service): the transfer's state becomes COMPLETED and its listeners hear it before
     * any other transfer completes.
     */
    protected static void s3TransferCompleted(int id) throws Exception {
        String sdk = "com.amazonaws.mobileconnectors.s3.transferutility.";
        Class<?> dbUtil = Class.forName(sdk + "TransferDBUtil");
        java.lang.reflect.Constructor<?> updater = Class.forName(sdk + "TransferStatusUpdater").getDeclaredConstructor(dbUtil);
        updater.setAccessible(true);
        java.lang.reflect.Method updateState = updater.getDeclaringClass().getDeclaredMethod("updateState", int.class,
                com.amazonaws.mobileconnectors.s3.transferutility.TransferState.class);
        updateState.setAccessible(true);
        java.lang.reflect.Constructor<?> db = dbUtil.getConstructor(android.content.Context.class);
        db.setAccessible(true);
        updateState.invoke(updater.newInstance(db.newInstance(RuntimeEnvironment.getApplication())), id,
                com.amazonaws.mobileconnectors.s3.transferutility.TransferState.COMPLETED);
        ShadowLooper.idleMainLooper();
    }

    /** S3 takes every file of that stored walk-around once the server gave it its id; the app prunes the record. */
    protected static void walkaroundUploadFinishes(long walkAroundDataId) throws Exception {
        io.objectbox.Box<com.belmebex.android.model.WalkaroundData> box = com.belmebex.android.MyApplication.getInstance()
                .getBoxStore().boxFor(com.belmebex.android.model.WalkaroundData.class);
        waitUntil(() -> box.get(walkAroundDataId).getActualInspectionID() != null);
        for (com.belmebex.android.dbModels.UuidToAwsIdDb upload : box.get(walkAroundDataId).uuidToAwsID) {
            s3TransferCompleted(upload.getObserverID());
        }
        waitUntil(() -> box.get(walkAroundDataId) == null);
    }

    /**
     * Robolectric calls Application.onTerminate after each test (a device never does); MyApplication
     * unregisters its network receiver there, which it registers only once a session is set.
     */
    @After
    public void registerNetworkReceiverForTerminate() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver instanceof com.belmebex.android.broadcastReceivers.NetworkUtil;
        }
        if (!registered) {
            MyApplication.getInstance().registerNetworkBroadcast();
        }
    }
}
