package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A driver's payment report for one trip: amount in dollars, distance in miles, time in minutes.
 * Any of them may be missing.
 */
public class PickupDeliveryReportResponse {

    @SerializedName("totalAmount")
    private Double totalAmount;
    @SerializedName("distanceTravelled")
    private Double distanceTravelled;
    @SerializedName("totalTime")
    private Long totalTime;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getDistanceTravelled() {
        return distanceTravelled;
    }

    public Long getTotalTime() {
        return totalTime;
    }
}
