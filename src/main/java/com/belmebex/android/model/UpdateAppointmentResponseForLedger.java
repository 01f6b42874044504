/*
 * Carries the result of an appointment update: an error object, a warning list and a boxed updated
 * flag, each read and replaced through plain accessors; with no SerializedName, field-based
 * mappers use field names such as isUpdated as keys.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.List;

public class UpdateAppointmentResponseForLedger implements Serializable  {

    Error apiError;
    List<Warning> apiWarnings;
    Boolean isUpdated;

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

    public Boolean getUpdated() {
        return isUpdated;
    }

    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }
}
