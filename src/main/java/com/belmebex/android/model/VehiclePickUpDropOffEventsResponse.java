/*
 * Gson response wrapper: @SerializedName binds the JSON key "eventList" to the private list, so
 * the Java field name can differ from the key.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehiclePickUpDropOffEventsResponse {

    @SerializedName("eventList")
    private List<PickUpDropOffEvent> mPickUpDropOffEventList;

    public List<PickUpDropOffEvent> getEventList() {
        return mPickUpDropOffEventList;
    }

    public void setEventList(List<PickUpDropOffEvent> mPickUpDropOffEventList) {
        this.mPickUpDropOffEventList = mPickUpDropOffEventList;
    }
}
