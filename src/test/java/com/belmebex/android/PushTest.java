package com.belmebex.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.activity.NotificationDataFetcher;
import com.belmebex.android.firebaseServices.MyFirebaseInstanceIDService;
import com.belmebex.android.firebaseServices.MyFirebaseMessagingService;
import com.belmebex.android.model.ThreadViewData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static com.belmebex.android.NavBarTest.app;
import static com.belmebex.android.NavBarTest.kids;
import static com.belmebex.android.NavBarTest.pref;
import static com.belmebex.android.NavBarTest.signIn;
import static com.belmebex.android.NavBarTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push messages as Firebase hands them to the app's messaging service (Firebase's servers are
 * outside; the system keeps one service instance for the messages that follow each other), and
 * the push token registration.
 */
public class PushTest extends AppTest {

    @Test
    public void conversationPushOpensThread() throws Exception {
        signIn("alex.carter", "Service#2024");
        push(service(), "customerId", "501", "dealerId", "101", "departmentID", "201",
                "alertTitle", "Dana Whitfield", "subtitle", "Text message", "alertBody", "Is my car ready?");
        Notification notification = latestNotification();
        assertEquals("Dana Whitfield", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent opened = tapped(notification, MessageViewActivity.class);
        ThreadViewData thread = (ThreadViewData) opened.getSerializableExtra("threadViewData");
        assertEquals(Long.valueOf(501), thread.getCustomerID());
        assertEquals(Long.valueOf(201), thread.getDealerDepartmentID());
        assertEquals(101L, opened.getLongExtra("fromNotification", 0));
    }

    /** A trip push leads to the trip fetcher; notices that follow on the same service open their screen. */
    @Test
    public void tripPushAndNoticesThatFollow() throws Exception {
        signIn("morgan.lee", "Drive#2024");
        MyFirebaseMessagingService service = service();
        push(service, "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-9", "dealerId", "102",
                "title", "Pickup assigned", "subtitle", "Maria Gonzalez, 10:30");
        Notification notification = latestNotification();
        assertEquals("Pickup assigned", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent fetcher = tapped(notification, NotificationDataFetcher.class);
        assertEquals("trip-9", fetcher.getStringExtra("eventUUID"));
        assertEquals(102L, fetcher.getLongExtra("dealerID", 0));
        assertEquals("multiDealer", fetcher.getStringExtra("userType"));

        push(service, "eventType", "force_logout");
        assertTrue(started(CustomNotificationActions.class).getBooleanExtra("forceLogout", false));
        push(service, "eventType", "force_update", "belmeBexAppVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        push(service, "eventType", "force_update", "belmeBexAppVersionCode", String.valueOf(BuildConfig.VERSION_CODE + 1));
        Intent update = started(CustomNotificationActions.class);
        assertEquals(BuildConfig.VERSION_CODE + 1, update.getIntExtra("latestVersion", 0));
        push(service, "eventType", "background_session_refresh");
        assertTrue(started(CustomNotificationActions.class).getBooleanExtra("forceRefresh", false));
    }

    /** FirebaseInstanceId hands the service the token it got from Firebase (here set by the test). */
    @Test
    @Config(shadows = ShadowFirebaseInstanceId.class)
    public void refreshedTokenRegisteredForEverySession() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        String kid = pref(app().getString(R.string.session_id));
        refreshToken("token-A");
        assertEquals("token-A", pref(app().getString(R.string.token)));
        waitUntil(() -> registered(kid, "token-A"));

        WebLogin webLogin = signOut(nav);
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        next(webLogin, NavBarActivity.class);
        List<String> kids = kids();
        refreshToken("token-B");
        waitUntil(() -> registered(kids.get(0), "token-B") && registered(kids.get(1), "token-B"));
    }

    private static void refreshToken(String token) {
        ShadowFirebaseInstanceId.token = token;
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
    }

    private static boolean registered(String kid, String token) {
        try {
            return serverState("pushTokens").contains("\"" + kid + "\":\"" + token + "\"");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static MyFirebaseMessagingService service() {
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** Delivers a data message to the service as Firebase does. */
    static void push(MyFirebaseMessagingService service, String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private static Notification latestNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(manager).getAllNotifications();
        assertTrue(all.size() > 0);
        return all.get(all.size() - 1);
    }

    /** Taps the notification: the screen it opens, above the main screen (where Back leads). */
    private static Intent tapped(Notification notification, Class<?> screen) throws Exception {
        notification.contentIntent.send();
        Intent opened = started(screen);
        started(NavBarActivity.class);
        return opened;
    }

    private static Intent started(Class<?> screen) {
        Intent intent;
        while ((intent = Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Firebase's token service can't be reached here; it answers with the token the test sets. */
    @Implements(FirebaseInstanceId.class)
    public static class ShadowFirebaseInstanceId {
        static String token;

        /**
         * An instance whose constructor (which needs a FirebaseApp set up with Firebase's components)
         * never ran, given its shadow as Robolectric's instrumented constructor would: only getToken is used.
         */
        @Implementation
        protected static FirebaseInstanceId getInstance() throws Exception {
            Class<?> unsafe = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object instance = unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), FirebaseInstanceId.class);
            Method shadow = FirebaseInstanceId.class.getDeclaredMethod("$$robo$init");
            shadow.setAccessible(true);
            shadow.invoke(instance);
            return (FirebaseInstanceId) instance;
        }

        @Implementation
        protected String getToken() {
            return token;
        }
    }
}
