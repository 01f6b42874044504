package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ride action recorded while offline: the action fields plus the action name. The queued
 * actions of a trip are sent in recorded order inside a PickupDeliveryLogOfflineActionGroup.
 */
public class PickupDeliveryOfflineAction extends PickupDeliveryAction {

    @SerializedName("action")
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
