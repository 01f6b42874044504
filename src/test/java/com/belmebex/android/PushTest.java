/*
 * Robolectric tests of push handling: each test builds a data message from key/value pairs and
 * hands it to a MyFirebaseMessagingService set up by Robolectric. It then checks the notification
 * that was posted, or fires that notification's content intent and looks for the activities
 * started. started() reads the application's queue of started intents and removes each intent it
 * reads, including those it skips. A trip notification opens NotificationDataFetcher, which the
 * test then builds itself to see which trip screen follows. Token refresh goes through a shadow of
 * FirebaseInstanceId that returns a token held in a static field, and the registration is read
 * back from the server's state.
 */
package com.belmebex.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.activity.NotificationDataFetcher;
import com.belmebex.android.firebaseServices.MyFirebaseInstanceIDService;
import com.belmebex.android.firebaseServices.MyFirebaseMessagingService;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.pickupDropoff.PdoTripDetails;
import com.belmebex.android.pickupDropoff.v3.PdoTripDetailsV3;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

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
        // A conversation message carries the customer, dealer and department ids along with the
        // title, subtitle and body strings.
        push(service(), "customerId", "501", "dealerId", "101", "departmentID", "201",
                "alertTitle", "Dana Whitfield", "subtitle", "Text message", "alertBody", "Is my car ready?");
        Notification notification = latestNotification();
        // The notification takes its title from alertTitle and its text from subtitle, not from
        // alertBody.
        assertEquals("Dana Whitfield", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapped also requires NavBarActivity among the started intents, since the thread opens
        // above the main screen.
        Intent opened = tapped(notification, MessageViewActivity.class);
        ThreadViewData thread = (ThreadViewData) opened.getSerializableExtra("threadViewData");
        // The thread id 801 is not one of the pushed values, while the name, customer and
        // department ids are taken from the message.
        assertEquals(Long.valueOf(801), thread.getThreadID());
        assertEquals("Dana Whitfield", thread.getCustomerName());
        assertEquals(Long.valueOf(501), thread.getCustomerID());
        assertEquals(Long.valueOf(201), thread.getDealerDepartmentID());
        // The dealer id travels as a long extra named fromNotification: the pushed "101" becomes
        // 101L.
        assertEquals(101L, opened.getLongExtra("fromNotification", 0));
    }

    /** A trip push leads through the trip fetcher to the trip; notices that follow on the same service open their screen. */
    @Test
    public void tripPushAndNoticesThatFollow() throws Exception {
        signIn("morgan.lee", "Drive#2024");
        MyFirebaseMessagingService service = service();
        // For a multi-dealer driver, the dealerId "102" reaches the fetcher as a long together
        // with userType "multiDealer".
        push(service, "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-v3-4", "dealerId", "102",
                "title", "Pickup assigned", "subtitle", "Maria Gonzalez, 11:00");
        Notification notification = latestNotification();
        assertEquals("Pickup assigned", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent fetcher = tapped(notification, NotificationDataFetcher.class);
        assertEquals("trip-v3-4", fetcher.getStringExtra("eventUUID"));
        assertEquals(102L, fetcher.getLongExtra("dealerID", 0));
        assertEquals("multiDealer", fetcher.getStringExtra("userType"));
        // setup runs the fetcher through create, start and resume, where it loads the trip and
        // starts its details screen.
        NotificationDataFetcher fetching = Robolectric.buildActivity(NotificationDataFetcher.class, fetcher).setup().get();
        PdoTripDetailsV3 details = next(fetching, PdoTripDetailsV3.class);
        assertEquals("dealer-102", details.getIntent().getStringExtra("dealerUUID"));
        assertEquals("Hilltop Auto", ((TextView) details.findViewById(R.id.dealerNameText)).getText().toString());

        // These event types post nothing; each one starts CustomNotificationActions with its own
        // extra: forceLogout, latestVersion or forceRefresh.
        push(service, "eventType", "force_logout");
        assertTrue(started(CustomNotificationActions.class).getBooleanExtra("forceLogout", false));
        // A pushed version code equal to the installed one starts nothing; one that is higher by
        // one, for example VERSION_CODE + 1, starts the update screen with that number as
        // latestVersion.
        push(service, "eventType", "force_update", "belmeBexAppVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        push(service, "eventType", "force_update", "belmeBexAppVersionCode", String.valueOf(BuildConfig.VERSION_CODE + 1));
        Intent update = started(CustomNotificationActions.class);
        assertEquals(BuildConfig.VERSION_CODE + 1, update.getIntExtra("latestVersion", 0));
        push(service, "eventType", "background_session_refresh");
        assertTrue(started(CustomNotificationActions.class).getBooleanExtra("forceRefresh", false));
    }

    /**
     * Tapping a trip push loads the trip and opens its details; a trip the server doesn't know ends
     * in a message. While a trip is being driven a trip push only informs.
     */
    @Test
    public void tripPushOpensTripDetails() throws Exception {
        signIn("alex.carter", "Service#2024");
        MyFirebaseMessagingService service = service();
        push(service, "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-1002", "title", "Drop-off assigned");
        Intent fetcher = tapped(latestNotification(), NotificationDataFetcher.class);
        // A single-dealer user gets userType "singleDealer" and the older PdoTripDetails screen
        // rather than the V3 one.
        assertEquals("singleDealer", fetcher.getStringExtra("userType"));
        NotificationDataFetcher fetching = Robolectric.buildActivity(NotificationDataFetcher.class, fetcher).setup().get();
        PdoTripDetails details = next(fetching, PdoTripDetails.class);
        // The fetcher finishes itself once it has started the details screen.
        assertTrue(fetching.isFinishing());
        assertEquals("Ravi Patel", ((TextView) details.findViewById(R.id.pdo_toolbar_title)).getText().toString());

        // Clearing the posted notifications makes sure latestNotification returns the one from the
        // next push.
        notifications().cancelAll();
        push(service, "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-gone", "title", "Drop-off assigned");
        NotificationDataFetcher failed = Robolectric.buildActivity(NotificationDataFetcher.class,
                tapped(latestNotification(), NotificationDataFetcher.class)).setup().get();
        // For a trip the server doesn't know, the fetcher finishes with the generic error toast
        // and starts nothing.
        waitUntil(failed::isFinishing);
        assertEquals(app().getString(R.string.somethingWrongMsg), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(failed).getNextStartedActivity());

        // Once a trip is started, a trip push still posts its title but has no content intent, so
        // tapping it opens nothing.
        TripShellTest.startTrip((PickUpDropOffEvent) details.getIntent().getSerializableExtra("eventDetails"));
        notifications().cancelAll();
        push(service(), "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-1001", "title", "Pickup assigned");
        assertEquals("Pickup assigned", latestNotification().extras.getString(Notification.EXTRA_TITLE));
        assertNull(latestNotification().contentIntent);
    }

    /** Each trip notification opens its own trip, also while an earlier one is still unread. */
    @Test
    public void eachTripPushOpensItsOwnTrip() throws Exception {
        signIn("alex.carter", "Service#2024");
        MyFirebaseMessagingService service = service();
        push(service, "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-1002", "title", "Drop-off assigned");
        // The second push is posted while the first notification is still there, and the newer
        // notification must still carry its own trip uuid.
        push(service, "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-1001", "title", "Pickup assigned");
        assertEquals("trip-1001", tapped(latestNotification(), NotificationDataFetcher.class).getStringExtra("eventUUID"));
    }

    /** A trip notification tapped with no session leads to the login. */
    @Test
    public void tripPushTappedWithoutSessionOpensLogin() throws Exception {
        // No sign-in happens here, so tapping the notification finds no session.
        push(service(), "eventType", "PICKUP_DROPOFF", "eventUuid", "trip-1002", "title", "Drop-off assigned");
        NotificationDataFetcher fetching = Robolectric.buildActivity(NotificationDataFetcher.class,
                tapped(latestNotification(), NotificationDataFetcher.class)).setup().get();
        assertTrue(fetching.isFinishing());
        // started throws an AssertionError if no WebLogin intent was started.
        started(WebLogin.class);
    }

    /** FirebaseInstanceId hands the service the token it got from Firebase (here set by the test). */
    @Test
    @Config(shadows = ShadowFirebaseInstanceId.class)
    public void refreshedTokenRegisteredForEverySession() throws Exception {
        NavBarActivity nav = signIn("alex.carter", "Service#2024");
        String kid = pref(app().getString(R.string.session_id));
        // The new token is set on the shadow before the service asks for it.
        refreshToken("token-A");
        // The refreshed token is also stored in the app's preferences under the token key.
        assertEquals("token-A", pref(app().getString(R.string.token)));
        waitUntil(() -> registered(kid, "token-A"));

        WebLogin webLogin = signOut(nav);
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        next(webLogin, NavBarActivity.class);
        List<String> kids = kids();
        refreshToken("token-B");
        // For the multi-dealer user, the token has to be registered under each of the two session
        // ids.
        waitUntil(() -> registered(kids.get(0), "token-B") && registered(kids.get(1), "token-B"));
    }

    private static void refreshToken(String token) {
        // The static field is shared by every instance of the shadow, so each refresh sees the
        // token set last.
        ShadowFirebaseInstanceId.token = token;
        // A freshly set-up instance id service is told about the refresh, and it reads the token
        // through FirebaseInstanceId.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
    }

    private static boolean registered(String kid, String token) {
        try {
            // The server state is searched as text for the exact pair "kid":"token", so this
            // depends on that JSON being written without spaces.
            return serverState("pushTokens").contains("\"" + kid + "\":\"" + token + "\"");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static MyFirebaseMessagingService service() {
        // Each call sets up a new service instance, so a test that wants one instance across
        // several messages keeps the result.
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** Delivers a data message to the service as Firebase does. */
    static void push(MyFirebaseMessagingService service, String... data) {
        Bundle bundle = new Bundle();
        // The arguments are read in key/value pairs; an odd count throws on the missing value.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // The bundle becomes the message's data, as Firebase delivers a data message.
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification latestNotification() {
        // The last notification in the shadow's list is taken as the latest one; at least one must
        // have been posted.
        List<Notification> all = Shadows.shadowOf(notifications()).getAllNotifications();
        assertTrue(all.size() > 0);
        return all.get(all.size() - 1);
    }

    /** Taps the notification: the screen it opens, above the main screen (where Back leads). */
    private static Intent tapped(Notification notification, Class<?> screen) throws Exception {
        // Sending the content intent starts what it wraps; both the expected screen and
        // NavBarActivity must then be found among the started intents.
        notification.contentIntent.send();
        Intent opened = started(screen);
        started(NavBarActivity.class);
        return opened;
    }

    private static Intent started(Class<?> screen) {
        Intent intent;
        // The queue is drained until a match is found; intents without a component are skipped,
        // and the search throws once the queue is empty.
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
        /**
         * Stays null until a test sets it, so getToken returns null before any refresh.
         */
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
            // allocateInstance is reached through reflection on the singleton read from the
            // theUnsafe field, and it creates the object without running any constructor.
            Object instance = unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), FirebaseInstanceId.class);
            Method shadow = FirebaseInstanceId.class.getDeclaredMethod("$$robo$init");
            shadow.setAccessible(true);
            // Running $$robo$init attaches this shadow to the instance, so the getToken below
            // answers for it.
            shadow.invoke(instance);
            return (FirebaseInstanceId) instance;
        }

        @Implementation
        protected String getToken() {
            return token;
        }
    }
}
