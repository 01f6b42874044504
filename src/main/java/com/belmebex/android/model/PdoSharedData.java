/*
 * Mutable holder that brings together a PickUpDropOffEvent, its MatchingCustomer and three trip
 * flags, all false when created. The setters are independent, so setting tripEnded does not clear
 * or check inboundTripStarted or atDestination, and callers keep the order themselves.
 */
package com.belmebex.android.model;

public class PdoSharedData {
    /**
     * Holds the reference passed in; nothing is copied.
     */
    private PickUpDropOffEvent pickUpDropOffEvent;
    private MatchingCustomer matchingCustomer;
    private boolean inboundTripStarted;
    private boolean atDestination;
    private boolean tripEnded;

    /**
     * Read with has rather than is, unlike the two other flags.
     */
    public boolean hasTripEnded() {
        return tripEnded;
    }

    public void setTripEnded(boolean tripEnded) {
        this.tripEnded = tripEnded;
    }

    public PickUpDropOffEvent getPickUpDropOffEvent() {
        return pickUpDropOffEvent;
    }

    public void setPickUpDropOffEvent(PickUpDropOffEvent pickUpDropOffEvent) {
        this.pickUpDropOffEvent = pickUpDropOffEvent;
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
}
