/*
 * Maps the JSON keys "startTime" and "endTime" to m-prefixed fields through Gson's SerializedName.
 * The times are kept as raw strings and never parsed.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BestTimeToContact implements Serializable {
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("startTime")
    private String mStartTime;

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }
}
