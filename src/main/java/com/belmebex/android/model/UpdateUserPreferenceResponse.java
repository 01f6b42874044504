/*
 * Reads the single updated key into a primitive boolean, so a reply without that key yields false
 * rather than null.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateUserPreferenceResponse implements Serializable {

    @SerializedName("updated")
    private boolean isUpdated;

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }
}
