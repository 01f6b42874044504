/*
 * Gson wrapper for a single customer lookup, with untyped "error" and "warnings" values.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerWithVehiclesResponse implements Serializable {
    /**
     * The "customerWithVehicles" key is read into a MatchingCustomer, not into the
     * CustomerWithVehicles class.
     */
    @SerializedName("customerWithVehicles")
    private MatchingCustomer mCustomerWithVehicles;
    @SerializedName("error")
    private Object mError;
    @SerializedName("warnings")
    private Object mWarnings;

    public MatchingCustomer getCustomerWithVehicles() {
        return mCustomerWithVehicles;
    }

    public void setCustomerWithVehicles(MatchingCustomer customerWithVehicles) {
        mCustomerWithVehicles = customerWithVehicles;
    }

    public Object getError() {
        return mError;
    }

    public void setError(Object error) {
        mError = error;
    }

    public Object getWarnings() {
        return mWarnings;
    }

    public void setWarnings(Object warnings) {
        mWarnings = warnings;
    }
}
