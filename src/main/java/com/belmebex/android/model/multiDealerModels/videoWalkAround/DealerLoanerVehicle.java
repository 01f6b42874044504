/*
 * Links one loaner vehicle record, identified by its own uuid and numeric id, to a dealer, a
 * department and an associate through UUID strings; it holds no logic beyond get and set.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape, so adding or removing
 * fields can stop older serialized copies from being read back.
 */
public class DealerLoanerVehicle implements Serializable {

    private String dealerAssociateUUID;

    private String dealerDepartmentUUID;

    private String dealerUUID;

    private String uuid;

    /**
     * Boxed Long: null until set, where a primitive long would read 0.
     */
    private Long id;

    public String getDealerAssociateUUID() {
        return dealerAssociateUUID;
    }

    public void setDealerAssociateUUID(String dealerAssociateUUID) {
        this.dealerAssociateUUID = dealerAssociateUUID;
    }

    public String getDealerDepartmentUUID() {
        return dealerDepartmentUUID;
    }

    public void setDealerDepartmentUUID(String dealerDepartmentUUID) {
        this.dealerDepartmentUUID = dealerDepartmentUUID;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
