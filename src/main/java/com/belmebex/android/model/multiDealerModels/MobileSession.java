/*
 * Wraps one list of DealerAssociateLiteMobile entries that is reachable only through its getter
 * and setter. The list stays null until set, and Serializable lets the object pass through Java
 * serialization.
 */
package com.belmebex.android.model.multiDealerModels;

import java.io.Serializable;
import java.util.List;

public class MobileSession implements Serializable {

    private List<DealerAssociateLiteMobile> dealerAssociateList;

    public List<DealerAssociateLiteMobile> getDealerAssociateList() {
        return dealerAssociateList;
    }

    public void setDealerAssociateList(List<DealerAssociateLiteMobile> dealerAssociateList) {
        this.dealerAssociateList = dealerAssociateList;
    }

}
