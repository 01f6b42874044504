/*
 * Holds the reply to a visual-inspection update: a nullable updated flag plus an error object and
 * warning list, which, being package-private, code in this package can also set directly.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.List;

public class UpdateVisualInspectionResponse implements Serializable {
    private Boolean isUpdated;

    public Boolean getUpdated() {
        return isUpdated;
    }

    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }

    Error apiError;
    List<Warning> apiWarnings;

    public Error getApiError() {
        return apiError;
    }

    public void setApiError(Error apiError) {
        this.apiError = apiError;
    }

    public List<Warning> getApiWarnings() {
        return apiWarnings;
    }

    public void setApiWarnings(List<Warning> apiWarnings) {
        this.apiWarnings = apiWarnings;
    }
}
