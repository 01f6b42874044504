/*
 * Turns the data payload of each incoming push message into an action, using its eventType to
 * choose a pickup/drop-off notification, a forced update, a forced logout, a background session
 * refresh or debug-log collection, and treating a payload with no eventType as a chat message.
 * onMessageReceived fills the shared fields dataPayload, title and pendingIntent, then calls
 * createChannels on Android O and later and then fireNotification. fireNotification builds the
 * notification through getNotificationBuilder, which reads those same fields. The fields live on
 * the service instance and carry over between messages, so every branch that posts a notification
 * sets title and pendingIntent first. A message with an empty data map does nothing.
 */
package com.belmebex.android.firebaseServices;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belmebex.android.BuildConfig;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.activity.NotificationDataFetcher;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * createChannels registers the channel under this ID and getNotificationBuilder posts to it,
     * so the two must stay the same for notifications to show on Android O and later.
     */
    public static final String incomingNotificationsChannelID = "com.belmebex.android.notifications";
    public static final String incomingNotificationsChannelName = "Notifications";

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Tap action of the next notification posted. It is set by prepareNotificationFetcher or by
     * the chat branch, or cleared to null when pickup data is already stored.
     */
    private PendingIntent pendingIntent;
    private FirebaseAnalytics mFirebaseAnalytics;
    private NotificationManager notificationManager;
    /**
     * Data map of the message being handled. getNotificationBuilder reads the subtitle and
     * alertBody keys from it, so it must be assigned before fireNotification runs.
     */
    private Map<String, String> dataPayload;
    /**
     * Keys looked up in the payload. ALERT_TITLE gives the chat notification title, and SUBTITLE
     * and ALERT_BODY give the two lines of the inbox style.
     */
    private final String ALERT_TITLE = "alertTitle";
    private final String PDOTITLE = "title";
    private final String SUBTITLE = "subtitle";
    private final String ALERT_BODY = "alertBody";
    /**
     * Set by the eventType chain. Because the chain uses else-if, at most one of them is switched
     * on per message.
     */
    private boolean isPdNotification;
    private Intent intent;
    /**
     * Content title for the next notification. It comes from payload "title" for pickup events and
     * from alertTitle for chat, and falls back to "New Message" when the key is missing.
     */
    private String title;
    private boolean isForceLogout = false;
    private boolean isForceUpdate = false;
    private boolean isBackgroundSessionRefresh = false;
    private boolean fetchDebugLogs = false;

    /**
     * This field has package access, so the members injector in the same package can assign it. It
     * is filled by the inject call at the start of onMessageReceived.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Injection runs on every message, before any branch logic.
        MyApplication.get(this).getAppComponent().inject(this);

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Kept in a field so that getNotificationBuilder can read the subtitle and body later.
            dataPayload = remoteMessage.getData();
            // The service instance handles the messages that follow too, so no flag of an earlier
            // message may stay set.
            isPdNotification = isForceLogout = isForceUpdate = isBackgroundSessionRefresh = false;
            // The null check comes before equalsIgnoreCase so that a missing key does not throw.
            // Matching ignores case, so "Force_Logout" counts as a logout. An unrecognized
            // eventType sets no flag and falls into the final else, which acts only when eventType
            // is null, so such a message is ignored.
            if(dataPayload.get("eventType")!=null) {
                if (dataPayload.get("eventType").equalsIgnoreCase("PICKUP_DROPOFF")) {
                    isPdNotification = true;
                } else if (dataPayload.get("eventType").equalsIgnoreCase("force_logout")) {
                    isForceLogout = true;
                } else if (dataPayload.get("eventType").equalsIgnoreCase("force_update")) {
                    isForceUpdate = true;
                } else if (dataPayload.get("eventType").equalsIgnoreCase("background_session_refresh")) {
                    isBackgroundSessionRefresh = true;
                } else if (dataPayload.get("eventType").equalsIgnoreCase("fetch_debug_logs")) {
                    fetchDebugLogs = true;
                }
            }
            if(isPdNotification) {
                // In multi-dealer mode, dealerId must be a numeric string, or Long.valueOf throws
                // NumberFormatException.
                if(PickupDeliveryV3Utils.isMultyiDealerActive()){
                    // If eventUuid is missing, String.valueOf produces the text "null", and
                    // prepareNotificationFetcher hashes that like any other id.
                    String eventUUID = String.valueOf(dataPayload.get("eventUuid"));
                    Long custDealerId = Long.valueOf(dataPayload.get("dealerId"));
                    title = dataPayload.get("title") != null ?  dataPayload.get("title") : "New Message";
                    Object pdoSharedData = null;
                    // Every stored row is read. The loop leaves pdoSharedData holding the
                    // conversion of the last row, and it stays null when the box is empty.
                    List<PdoSharedDataV3Db> pdoSharedDataV3DbList=MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class).getAll();
                    for(PdoSharedDataV3Db pdoSharedDataV3Db1:pdoSharedDataV3DbList){
                        pdoSharedData= PdoObjectBoxConverterV3.reverseConvertpdoSharedDataV3(pdoSharedDataV3Db1);
                    }
                    // When nothing is stored, tapping the notification opens
                    // NotificationDataFetcher with the event and dealer ids so it can load the
                    // data.
                    if (null == pdoSharedData) {
                        prepareNotificationFetcher(eventUUID,custDealerId,"multiDealer");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createChannels();
                        }
                        fireNotification();
                    }
                    else {
                        // When data is already stored, the tap action is cleared so this
                        // notification does not reuse a PendingIntent left by an earlier message.
                        pendingIntent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createChannels();
                        }
                        fireNotification();
                    }
                }
                else {
                    String eventUUID = String.valueOf(dataPayload.get("eventUuid"));
                    title = dataPayload.get("title") != null ?  dataPayload.get("title") : "New Message";
                    PdoSharedData pdoSharedData = null;
                    // Same flow as the multi-dealer path, but it reads the single-dealer box and
                    // passes no dealer id.
                    List<PdoSharedDataDb> pdoSharedDataDbList=MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
                    for(PdoSharedDataDb pdoSharedDataDb1:pdoSharedDataDbList){
                        pdoSharedData= PdoObjectBoxConverter.reverseConvertpdoSharedData(pdoSharedDataDb1);
                    }
                    if (null == pdoSharedData) {
                        // The "userType" extra tells the fetcher which mode produced the event,
                        // and in this mode the dealer id is null.
                        prepareNotificationFetcher(eventUUID,null,"singleDealer");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createChannels();
                        }
                        fireNotification();
                    }
                    else {
                        pendingIntent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createChannels();
                        }
                        fireNotification();
                    }
                }
            } else if (isForceUpdate) {

                try {
                    // A missing version code defaults to 1, so any build with version code 1 or
                    // more shows no prompt. A non-numeric value throws NumberFormatException,
                    // which the catch logs. For example, with VERSION_CODE 40 a payload of "42"
                    // opens the update screen with latestVersion 42, while "40" does nothing.
                    int latestVersion = Integer.parseInt(dataPayload.get("belmeBexAppVersionCode") != null ?  dataPayload.get("belmeBexAppVersionCode") : "1");

                    int currentVersion = BuildConfig.VERSION_CODE;

                    if(currentVersion < latestVersion) {
                        Intent notificationIntent = new Intent(this, CustomNotificationActions.class);
                        notificationIntent.putExtra("forceUpdate",true);
                        notificationIntent.putExtra("latestVersion",latestVersion);
                        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                        // Service context, because there is no existing activity task.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(notificationIntent);
                    }
                } catch (Exception e) {
                    Timber.i(e);
                }

            } else if (isForceLogout) {

                Object session = null;
                try {
                    // getSession throws NoSessionFoundException when there is no session. session
                    // then stays null and the logout screen is not opened.
                    session = MyApplication.getInstance().getSession();
                } catch (NoSessionFoundException e) {
                    e.printStackTrace();
                }

                if(session != null) {
                    Intent notificationIntent = new Intent(this, CustomNotificationActions.class);
                    notificationIntent.putExtra("forceLogout",true);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(notificationIntent);
                }
            } else if(isBackgroundSessionRefresh) {
                // Unlike logout, the refresh screen opens without any session check.
                Intent notificationIntent = new Intent(this, CustomNotificationActions.class);
                notificationIntent.putExtra("forceRefresh",true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(notificationIntent);

            } else if(fetchDebugLogs){
                DebugLogsFactory.getDebugLogs();
                // The flag is cleared after collecting so that the next message does not land in
                // this branch again.
                fetchDebugLogs = false;

            } else {

                // Chat messages are those with no eventType. customerId, dealerId and departmentID
                // must all be numeric strings, or Long.valueOf throws.
                if (dataPayload.get("eventType") == null) {

                    Long customerID = Long.valueOf(dataPayload.get("customerId"));
                    Long dealerId = Long.valueOf(dataPayload.get("dealerId"));
                    Long departmentId = Long.valueOf(dataPayload.get("departmentID"));

                    // constructing metadata object for the thread view
                    String apiPrefix = "https://app.example/viewapi/";
                    // The thread metadata built from the three ids is passed to
                    // MessageViewActivity as the "threadViewData" extra.
                    ThreadViewData thread = Utils.getThreadMetaData(customerID, dealerId, departmentId, apiPrefix);

                    // firebase analytics event for notification_received
                    try {
                        // Only NullPointerException is caught here, so a null from the analytics
                        // helper does not stop the notification from being posted.
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                        Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                        bundle.putLong("customer_id", customerID);
                        mFirebaseAnalytics.logEvent("notification_received", bundle);
                    }catch (NullPointerException e){
                        Timber.e(e);
                    }
                    intent = new Intent(this, MessageViewActivity.class);
                    intent.putExtra("threadViewData",thread);
                    // The "fromNotification" extra carries the dealer id, not a boolean.
                    intent.putExtra("fromNotification",dealerId);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    // addParentStack puts the parent declared for MessageViewActivity under it, so
                    // Back from the opened thread goes to that parent.
                    stackBuilder.addParentStack(MessageViewActivity.class);
                    stackBuilder.addNextIntent(intent);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // chat notification and overwrites its extras with this message's thread.
                    pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                    title = dataPayload.get(ALERT_TITLE) != null ? dataPayload.get(ALERT_TITLE) : "New Message";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createChannels();
                    }
                    fireNotification();
                }
            }
        }
    }

    public void prepareNotificationFetcher(String eventUUID, Long custDealerId,String userTypeThrough){
        intent = new Intent(this, NotificationDataFetcher.class);
        intent.putExtra("eventUUID",eventUUID);
        intent.putExtra("dealerID",custDealerId);
        intent.putExtra("userType",userTypeThrough);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MessageViewActivity.class);
        stackBuilder.addNextIntent(intent);
        // Using the event id's hashCode as the request code gives each event its own
        // PendingIntent, and FLAG_ONE_SHOT lets it be used only once.
        pendingIntent = stackBuilder.getPendingIntent(eventUUID.hashCode(),PendingIntent.FLAG_ONE_SHOT);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels(){
        NotificationChannel incomingNotificationsChannel = new NotificationChannel(
                incomingNotificationsChannelID, incomingNotificationsChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its
        // contents.
        incomingNotificationsChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // This runs before every notification. Re-creating a channel that already exists with the
        // same ID keeps the user's settings for it.
        getNotificationManager().createNotificationChannel(incomingNotificationsChannel);
    }

    public NotificationManager getNotificationManager(){
        // The system service is looked up once and then cached for later calls.
        if(notificationManager == null){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void fireNotification(){
        NotificationCompat.Builder notification = getNotificationBuilder();
        // The id is the current time in whole seconds, wrapped at Integer.MAX_VALUE; for example,
        // 2,147,483,650 seconds gives id 3. Two notifications posted in the same second share an
        // id, so the later one replaces the earlier.
        getNotificationManager().notify((int) (((new Date().getTime() / 1000L) % Integer.MAX_VALUE)), notification.build());
    }

    public NotificationCompat.Builder getNotificationBuilder(){
        // The subtitle stays empty when the payload has no subtitle key.
        SpannableString subTitle = new SpannableString("");
        if(dataPayload.get(SUBTITLE)!=null) {
            subTitle = new SpannableString(dataPayload.get(SUBTITLE));
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // The bold span covers the whole subtitle, from index 0 to its length.
            subTitle.setSpan(boldSpan, 0, dataPayload.get(SUBTITLE).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The subtitle serves both as the collapsed text and as the first inbox line, with
        // alertBody as the second line. setAutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), incomingNotificationsChannelID)
                .setStyle(new NotificationCompat.InboxStyle().addLine(subTitle).addLine(dataPayload.get(ALERT_BODY)))
                .setSmallIcon(R.drawable.transparent_notification_icon)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        return notificationBuilder;

    }

}
