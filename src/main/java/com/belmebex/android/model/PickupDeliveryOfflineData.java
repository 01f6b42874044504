package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data gathered while offline for one trip and sent afterwards: the uploaded signature URL or the
 * inspections done on the trip's vehicles.
 */
public class PickupDeliveryOfflineData {

    @SerializedName("signatureUrl")
    private String signatureUrl;
    @SerializedName("inspections")
    private List<PickupDeliveryOfflineInspection> inspections;

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public void setInspections(List<PickupDeliveryOfflineInspection> inspections) {
        this.inspections = inspections;
    }
}
