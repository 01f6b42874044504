/*
 * Carries the result of a call that returns a list of SARForApptLedger entries together with an
 * API error and any warnings. The getters and setters only read and replace the three
 * package-private fields, and Serializable lets instances pass through Java serialization.
 */
package com.belmebex.android.model.multiDealerModels;

import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.model.Warning;

import java.io.Serializable;
import java.util.List;

public class GetSARResponse implements Serializable {
    List<SARForApptLedger> sarList;
    /**
     * Fully qualified because an unqualified Error would resolve to java.lang.Error, which the
     * language imports automatically.
     */
    com.belmebex.android.model.Error apiError;
    List<Warning> apiWarnings;

    public com.belmebex.android.model.Error getApiError() {
        return apiError;
    }

    public void setApiError(com.belmebex.android.model.Error apiError) {
        this.apiError = apiError;
    }

    public List<Warning> getApiWarnings() {
        return apiWarnings;
    }

    public void setApiWarnings(List<Warning> apiWarnings) {
        this.apiWarnings = apiWarnings;
    }

    public List<SARForApptLedger> getSarList() {
        return sarList;
    }

    public void setSarList(List<SARForApptLedger> sarList) {
        this.sarList = sarList;
    }
}
