/*
 * Customer search response read by Gson. It carries a matching count, the list of matching
 * customers, and untyped error and warnings values.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerSearchResponse implements Serializable {
    @SerializedName("error")
    private Object mError;
    /**
     * The count is read separately from the list, and nothing here keeps it equal to the list's
     * size.
     */
    @SerializedName("matchingCount")
    private Long mMatchingCount;
    /**
     * The getter returns the stored list itself, not a copy.
     */
    @SerializedName("matchingCustomers")
    private List<MatchingCustomer> mMatchingCustomers;
    @SerializedName("warnings")
    private Object mWarnings;

    public Object getError() {
        return mError;
    }

    public void setError(Object error) {
        mError = error;
    }

    public Long getMatchingCount() {
        return mMatchingCount;
    }

    public void setMatchingCount(Long matchingCount) {
        mMatchingCount = matchingCount;
    }

    public List<MatchingCustomer> getMatchingCustomers() {
        return mMatchingCustomers;
    }

    public void setMatchingCustomers(List<MatchingCustomer> matchingCustomers) {
        mMatchingCustomers = matchingCustomers;
    }

    public Object getWarnings() {
        return mWarnings;
    }

    public void setWarnings(Object warnings) {
        mWarnings = warnings;
    }
}
