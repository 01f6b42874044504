/*
 * Reports one Boolean update outcome alongside whatever the Response base carries.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Response;

public class CustomerWalkaroundUpdateResponse extends Response {

    /**
     * Boxed, so it stays null until set; unboxing null to boolean throws NullPointerException.
     */
    Boolean isUpdated;

    public Boolean getUpdated() {
        return isUpdated;
    }

    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }
}
