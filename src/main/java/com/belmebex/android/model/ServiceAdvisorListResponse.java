/*
 * Wraps a list of DealerAssociateLiteExtended entries that stays null until set. The getter
 * returns the stored list itself, so changes made through it alter this object's contents.
 */
package com.belmebex.android.model;

import java.util.List;

public class ServiceAdvisorListResponse {

    private List<DealerAssociateLiteExtended> serviceAdvisorList;

    public ServiceAdvisorListResponse() {
    }

    public List<DealerAssociateLiteExtended> getServiceAdvisorList() {
        return serviceAdvisorList;
    }

    public void setServiceAdvisorList(List<DealerAssociateLiteExtended> serviceAdvisorList) {
        this.serviceAdvisorList = serviceAdvisorList;
    }

}
