package com.belmebex.android.pickupDropoff.v3;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.pickupDropoff.PdoInspectionReport;

/**
 * Lists the inspection reports stored on this device for a multi-dealer (V3) trip, as
 * PdoInspectionReport does (extras "custInspectionID" / "loanerInspectionID"); extra "pdoEvent" is
 * the V3 trip, whose customer name titles the screen.
 */
public class PdoInspectionReportV3 extends PdoInspectionReport {

    @Override
    protected String getTripCustomerName() {
        PickupDeliveryTripEvent pdoEvent = (PickupDeliveryTripEvent) getIntent().getSerializableExtra("pdoEvent");
        return pdoEvent == null ? "" : getCustomerName(pdoEvent.getCustomerFirstName(), pdoEvent.getCustomerLastName());
    }
}
