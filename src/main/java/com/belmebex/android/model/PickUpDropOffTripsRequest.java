package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the classic day trip list: the time window, the associates (empty for all) and the trip
 * statuses to list.
 */
public class PickUpDropOffTripsRequest {

    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("uuids")
    private List<String> uuids;
    @SerializedName("events")
    private List<String> events;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }
}
