/*
 * Links a driver to a dealer through the driver's numeric id and UUID, the dealer UUID, an
 * associate DMS id with its password, and a validity flag. All of these sit behind plain getters
 * and setters.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

public class DriverDealer {

    private String associateDmsId;
    /**
     * Held as a plain String like the other fields, so getPassword returns it unchanged.
     */
    private String password;
    private Long driverId;
    private String dealerUUID;
    private String driverUUID;
    /**
     * This boxed Boolean can be null, which is distinct from false. getValid and setValid drop the
     * "is" prefix from the field name.
     */
    private Boolean isValid;

    public String getAssociateDmsId() {
        return associateDmsId;
    }

    public void setAssociateDmsId(String associateDmsId) {
        this.associateDmsId = associateDmsId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public String getDriverUUID() {
        return driverUUID;
    }

    public void setDriverUUID(String driverUUID) {
        this.driverUUID = driverUUID;
    }

    public Boolean getValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }
}
