/*
 * Carries the driver list as DriverUser entries. It does not extend Response, so this list is its
 * only field.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

public class GetDriverListResponse{

    private List<DriverUser> driverUserList;

    public List<DriverUser> getDriverUserList() {
        return driverUserList;
    }

    public void setDriverUserList(List<DriverUser> driverUserList) {
        this.driverUserList = driverUserList;
    }
}
