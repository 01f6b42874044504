/*
 * Adds one WalkaroundFiltersV3 object to the inherited requester and department fields; the
 * filters object is kept by reference, so later edits to it show through.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

public class WalkaroundFilterRequest extends RequestWalkAround {

    private WalkaroundFiltersV3 walkaroundFilters;

    public WalkaroundFiltersV3 getWalkaroundFilters() {
        return walkaroundFilters;
    }

    public void setWalkaroundFilters(WalkaroundFiltersV3 walkaroundFilters) {
        this.walkaroundFilters = walkaroundFilters;
    }
}
