/*
 * Serializable holder for one customer VIN string, stored and returned as given with no
 * validation.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class PickupDeliveryVehicleOfflineData implements Serializable{

    private String customerVIN;

    public String getCustomerVIN() { return customerVIN; }

    public void setCustomerVIN(String customerVIN) { this.customerVIN = customerVIN; }
}
