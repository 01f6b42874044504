package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A loaner vehicle of the V3 loaner calls, with the dealers/departments it is registered with.
 * Handed back from the loaner search as the extra "loanerVehicle", hence Serializable.
 */
public class LoanerVehicleModel implements Serializable {

    @SerializedName("vin")
    private String vin;
    @SerializedName("year")
    private String year;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("latestMileage")
    private String latestMileage;
    @SerializedName("loanerKey")
    private String loanerKey;
    @SerializedName("dealerLoanerVehicleList")
    private List<DealerLoanerVehicle> dealerLoanerVehicleList;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getYear() {
        return year;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getLatestMileage() {
        return latestMileage;
    }

    public String getLoanerKey() {
        return loanerKey;
    }

    public List<DealerLoanerVehicle> getDealerLoanerVehicleList() {
        return dealerLoanerVehicleList;
    }
}
