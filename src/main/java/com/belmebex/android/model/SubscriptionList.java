package com.belmebex.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply of the subscription list call: the internal and the external subscribers of one thread.
 * Read by Jackson, which skips JSON keys it does not know.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionList {

    private List<Subscribers> internalSubscriberList;

    private List<Subscribers> externalSubscriberList;

    public List<Subscribers> getInternalSubscriberList() {
        return internalSubscriberList;
    }

    public void setInternalSubscriberList(List<Subscribers> internalSubscriberList) {
        this.internalSubscriberList = internalSubscriberList;
    }

    public List<Subscribers> getExternalSubscriberList() {
        return externalSubscriberList;
    }

    public void setExternalSubscriberList(List<Subscribers> externalSubscriberList) {
        this.externalSubscriberList = externalSubscriberList;
    }
}
