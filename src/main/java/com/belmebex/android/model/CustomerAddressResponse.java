/*
 * Response wrapper for a customer address lookup, holding the list from "addressList" plus the
 * "error" and "warnings" values. error and warnings are typed Object, so Gson fills them with
 * whatever generic map, list or primitive the JSON holds.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerAddressResponse {
    @SerializedName("addressList")
    private List<AddressList> mAddressList;
    @SerializedName("error")
    private Object mError;
    @SerializedName("warnings")
    private Object mWarnings;

    public List<AddressList> getAddressList() {
        return mAddressList;
    }

    public void setAddressList(List<AddressList> addressList) {
        mAddressList = addressList;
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
