package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

/**
 * A driver of the V3 driver list. One person can drive for several dealers and has a separate
 * driver UUID at each of them, held in driverDealerList.
 */
public class DriverUser {

    private String firstName;
    private String lastName;
    private List<DriverDealer> driverDealerList;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<DriverDealer> getDriverDealerList() {
        return driverDealerList;
    }

    public void setDriverDealerList(List<DriverDealer> driverDealerList) {
        this.driverDealerList = driverDealerList;
    }

    /**
     * Returns this driver's UUID at the given dealer, or null when the driver does not drive for
     * it.
     */
    public String getDriverUUID(String dealerUUID) {
        if (driverDealerList != null) {
            for (DriverDealer driverDealer : driverDealerList) {
                if (driverDealer.getDealerUUID() != null && driverDealer.getDealerUUID().equals(dealerUUID)) {
                    return driverDealer.getDriverUUID();
                }
            }
        }
        return null;
    }
}
