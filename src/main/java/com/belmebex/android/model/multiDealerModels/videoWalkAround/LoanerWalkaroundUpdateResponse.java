/*
 * Same shape as CustomerWalkaroundUpdateResponse: one Boolean outcome on the Response base.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Response;

public class LoanerWalkaroundUpdateResponse extends Response {

    /**
     * Null until set; unboxing null throws NullPointerException.
     */
    Boolean isUpdated;

    public Boolean getUpdated() {
        return isUpdated;
    }

    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }
}
