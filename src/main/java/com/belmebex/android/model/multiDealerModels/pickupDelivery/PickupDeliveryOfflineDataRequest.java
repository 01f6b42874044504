/*
 * Sends offline inspection records together with a signature URL, on top of the Request base. Both
 * are plain fields that are returned exactly as stored.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import com.belmebex.android.model.PickupDeliveryOfflineInspection;

import java.util.List;

public class PickupDeliveryOfflineDataRequest extends Request{
    private List<PickupDeliveryOfflineInspection> inspections;
    /**
     * Kept as a String, so the URL is neither parsed nor checked here.
     */
    private String signatureUrl;

    public List<PickupDeliveryOfflineInspection> getInspections() {
        return inspections;
    }

    public void setInspections(List<PickupDeliveryOfflineInspection> inspections) {
        this.inspections = inspections;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }
}
