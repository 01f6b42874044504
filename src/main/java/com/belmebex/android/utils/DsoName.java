package com.belmebex.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Key strings for DSO settings. Each constant is the exact key text, so editing a value changes
 * which setting it names.
 */
public class DsoName {
    /**
     * Vehicle Inspection shared preference flag
     * <p>
     * Set to true for using Per-Dealer Bucket(for video upload) else use App Bucket (for video upload)
     * Values:false,true
     */
    public static final String AWSS3_USE_PER_DEALER_BUCKET= "vehicle.inspect.use_per_dealer_bucket";
    public static final String AWSS3_BUCKET_NAME = "s3.bucket.name";
    public static final  String AWSS3_BUCKET_PREFIX = "s3.bucket.folder.prefix";
    public static final  String PDO_DRIVER_CUSTOMER_CALL_ENABLED = "pickupdropoff.driver_customer.call.enabled";
    public static final String PDO_MISC_VALUES = "pickupdelivery.miscellaneous.optional.fields";

    /**
     * Pickup schedule DSO values
     */
    public static final String PDO_BUFFER_TIME = "pickupdelivery.start.time.buffer";
    public static final String PDO_AUTO_COMPLETE_TIMER_ENABLED = "pickupdelivery.auto.complete.trip.timer.enable";

    public static final String WALKAROUND_TECH_MSG_DELAY = "video_walkaround.technician.message.delay";
    public static final String MOBILE_VIDEO = "mobile.video";

    /**
     * Auto send the technician walkaround message.
     */
    public static final String WALKAROUND_TECHNICIAN_AUTOSEND = "video_walkaround.technician.message.auto.send.enable";

    /**
     * Auto send the technician walkaround Email.
     */
    public static final String WALKAROUND_TECHNICIAN_EMAIL_AUTOSEND = "video_walkaround.technician.email.auto.send.enable";

    /**
     * DSO to set the custom no internet alert text for Vehicle Inspection.
     */
    public static final String NO_WIFI_ALERT = "video_walkaround.wifi_only_upload_on.no_wifi.alert.text";

    /**
     * Returns a new list of every key declared here, in declaration order. A new constant is left
     * out unless it is also added here.
     */
    public static List<String> getDSOList()
    {
        List<String> list=new ArrayList<>();
        list.add(AWSS3_USE_PER_DEALER_BUCKET);
        list.add(AWSS3_BUCKET_NAME);
        list.add(AWSS3_BUCKET_PREFIX);
        list.add(PDO_DRIVER_CUSTOMER_CALL_ENABLED);
        list.add(PDO_MISC_VALUES);
        list.add(PDO_BUFFER_TIME);
        list.add(PDO_AUTO_COMPLETE_TIMER_ENABLED);
        list.add(WALKAROUND_TECH_MSG_DELAY);
        list.add(MOBILE_VIDEO);
        list.add(WALKAROUND_TECHNICIAN_AUTOSEND);
        list.add(WALKAROUND_TECHNICIAN_EMAIL_AUTOSEND);
        list.add(NO_WIFI_ALERT);
        return list;
    }
}
