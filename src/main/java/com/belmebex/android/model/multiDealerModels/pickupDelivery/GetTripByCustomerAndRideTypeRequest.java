/*
 * Adds a dealer UUID and a ride type, both plain strings, to the Request base. The ride type is
 * free text and is not checked against any set of values.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

public class GetTripByCustomerAndRideTypeRequest extends Request{

    private String dealerUUID;
    private String rideType;



    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public String getRideType() {
        return rideType;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }
}
