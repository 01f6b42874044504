/*
 * Holds feature name strings, and getFeatureNames returns a new list holding only PICKUP_DELIVERY
 * and VIDEO_WALKAROUND.
 */
package com.belmebex.android.utils;

import java.util.ArrayList;
import java.util.List;

public class HasFeature {

    public static final String PICKUP_DELIVERY = "Pick Up and Delivery";

    public static final String VIDEO_WALKAROUND = "video-walkaround";
    /**
     * Not returned by getFeatureNames, so anything that works from that list won't see it.
     */
    public static final String VIDEO_WALKAROUND_NAME = "Video Walkaround";
    public static List<String> getFeatureNames()
    {
        List<String> list = new ArrayList<>();
        list.add(PICKUP_DELIVERY);
        list.add(VIDEO_WALKAROUND);
        return list;
    }
}
