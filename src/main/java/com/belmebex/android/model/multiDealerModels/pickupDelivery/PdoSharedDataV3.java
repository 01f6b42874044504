/*
 * Holds state shared across a pickup or delivery flow: the current trip event, the matched
 * customer and three progress flags. Every setter only assigns its field, so a caller can set the
 * flags in any order or combination, and nothing here requires a trip to start before it ends.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import com.belmebex.android.model.MatchingCustomer;

public class PdoSharedDataV3 {

    private PickupDeliveryTripEvent pickupDeliveryTripEvent;

    private MatchingCustomer matchingCustomer;

    /**
     * Primitive booleans start as false, so a new object reads as not started, not at destination
     * and not ended.
     */
    private boolean inboundTripStarted;
    private boolean atDestination;
    private boolean tripEnded;

    public PickupDeliveryTripEvent getPickupDeliveryTripEvent() {
        return pickupDeliveryTripEvent;
    }

    public void setPickupDeliveryTripEvent(PickupDeliveryTripEvent pickupDeliveryTripEvent) {
        this.pickupDeliveryTripEvent = pickupDeliveryTripEvent;
    }

    public MatchingCustomer getMatchingCustomer() {
        return matchingCustomer;
    }

    public void setMatchingCustomer(MatchingCustomer matchingCustomer) {
        this.matchingCustomer = matchingCustomer;
    }

    public boolean isInboundTripStarted() {
        return inboundTripStarted;
    }

    public void setInboundTripStarted(boolean inboundTripStarted) {
        this.inboundTripStarted = inboundTripStarted;
    }

    public boolean isAtDestination() {
        return atDestination;
    }

    public void setAtDestination(boolean atDestination) {
        this.atDestination = atDestination;
    }

    public boolean isTripEnded() {
        return tripEnded;
    }

    public void setTripEnded(boolean tripEnded) {
        this.tripEnded = tripEnded;
    }
}
