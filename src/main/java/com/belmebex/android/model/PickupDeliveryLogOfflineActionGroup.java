/*
 * Holds one list of PickupDeliveryOfflineAction entries and passes the list reference through
 * unchanged, with no copying or checks.
 */
package com.belmebex.android.model;

import java.util.List;

public class PickupDeliveryLogOfflineActionGroup {

    private List<PickupDeliveryOfflineAction> logActions;

    public List<PickupDeliveryOfflineAction> getLogActions() { return logActions; }

    public void setLogActions(List<PickupDeliveryOfflineAction> logActions) { this.logActions = logActions; }
}
