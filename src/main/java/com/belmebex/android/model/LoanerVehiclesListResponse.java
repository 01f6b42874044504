package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the classic loaner list and single-loaner calls.
 */
public class LoanerVehiclesListResponse {

    @SerializedName("loanerList")
    private List<LoanerVehicleResponse> loanerList;

    public List<LoanerVehicleResponse> getLoanerList() {
        return loanerList;
    }
}
