package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the classic driver list: the dealer's drivers.
 */
public class DriverListResponse {

    @SerializedName("driversList")
    private List<DriverDealerUser> driversList;

    public List<DriverDealerUser> getDriversList() {
        return driversList;
    }
}
