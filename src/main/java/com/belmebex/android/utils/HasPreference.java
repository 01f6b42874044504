/*
 * Holds three preference key strings and returns all of them, in declaration order, as a new list
 * on each getPreferenceList call, so a caller that changes one result does not affect the next.
 */
package com.belmebex.android.utils;

import java.util.ArrayList;
import java.util.List;

public class HasPreference {
    public static final String INSPECTION_COMMENT_BOX = "vehicle.inspect.commentbox.show";
    public static final String INSPECTION_LABEL = "vehicle.inspect.hotspot.labels.show";

    //Use WIFI Only for Uploads
    public static final String UPLOAD_WIFI_ONLY = "video_walkaround.uploads.wifi_only";

    public static List<String> getPreferenceList()
    {
        List<String> list=new ArrayList<>();
        list.add(INSPECTION_COMMENT_BOX);
        list.add(INSPECTION_LABEL);
        list.add(UPLOAD_WIFI_ONLY);
        return list;
    }
}
