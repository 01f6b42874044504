package com.belmebex.android.model;

import java.io.Serializable;

/**
 * One item shown by HotspotViewer: the inspection video (type "Video") or a hotspot photo, with
 * its URL. A list of these travels as the Serializable extra "hotSpotData".
 */
public class HotSpotViewerUnit implements Serializable {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
