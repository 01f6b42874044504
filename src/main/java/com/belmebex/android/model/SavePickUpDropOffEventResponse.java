package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the classic create, update and delete trip calls: the UUID of the trip.
 */
public class SavePickUpDropOffEventResponse {

    @SerializedName("eventUUID")
    private String eventUUID;

    public String getEventUUID() {
        return eventUUID;
    }
}
