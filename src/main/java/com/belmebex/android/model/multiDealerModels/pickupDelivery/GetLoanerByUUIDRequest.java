package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Body of the V3 single-loaner lookup.
 */
public class GetLoanerByUUIDRequest extends Request {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
