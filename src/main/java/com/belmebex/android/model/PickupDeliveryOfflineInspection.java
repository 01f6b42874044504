/*
 * Pairs an inspection UUID with an inspection type string in one plain mutable holder. Neither
 * value is checked, so either may be null.
 */
package com.belmebex.android.model;

public class PickupDeliveryOfflineInspection {

    private String inspectionUuid;
    private String inspectionType;

    public String getInspectionUuid() {
        return inspectionUuid;
    }

    public void setInspectionUuid(String inspectionUuid) {
        this.inspectionUuid = inspectionUuid;
    }

    public String getInspectionType() { return inspectionType; }

    public void setInspectionType(String inspectionType) { this.inspectionType = inspectionType; }
}
