/*
 * Stores trip state for the current session, as three flags and two timestamps, and links it to
 * one PickUpDropOffEventDb, one MatchingCustomerDb, one ThreadViewDataDb and many
 * MessageViewDataDb records. When putting, PdoSharedDataDbCursor reads every field through the
 * getters, stores each ToOne as its target's id in a separate property, and writes the assigned id
 * back through setId. The relation fields are built from the static RelationInfo objects in
 * PdoSharedDataDb_, so that class is initialized before any instance here is complete.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.Date;

@Entity
public class PdoSharedDataDb {

    /**
     * Transient, so it is not stored as a property; the cursor sets it after each put, which lets
     * the relations load their targets from that store.
     */
    transient BoxStore __boxStore;

    /**
     * Not stored on this object: the list holds the MessageViewDataDb records whose
     * pdoSharedDataDb link points here, and it is kept in step through that field.
     */
    @Backlink
    public ToMany<MessageViewDataDb> messageViewDataDb = new ToMany<>(this, PdoSharedDataDb_.messageViewDataDb);

    /**
     * Stored as the target's id in the threadViewDataDbId property; the other two ToOne fields
     * work the same way with their own id properties.
     */
    public ToOne<ThreadViewDataDb> threadViewDataDb = new ToOne<>(this, PdoSharedDataDb_.threadViewDataDb);

    public ToOne<MatchingCustomerDb> matchingCustomerDb = new ToOne<>(this, PdoSharedDataDb_.matchingCustomerDb);

    public ToOne<PickUpDropOffEventDb> pickUpDropOffEventDb = new ToOne<>(this, PdoSharedDataDb_.pickUpDropOffEventDb);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 0 means the object is not yet stored; put replaces it with the id the store assigns.
     */
    @Id
    public long id;

    /**
     * flag to indicate whether the trip was started in current session.
     */
    public boolean inboundTripStarted;

    /**
     * flag to indicate whether trip has been arrived at destination in the current session
     */
    public boolean atDestination;

    /**
     * flag to indicate whether trip is complete in this session
     */
    public boolean tripEnded;

    /**
     * Timestamp of the auto completion.
     */
    public Date autoCompleteTimeStamp;

    /**
     * Timestamp of the secondary timer.
     */
    public Date secondaryTimerTimeStamp;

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

    public ToOne<PickUpDropOffEventDb> getPickUpDropOffEventDb() {
        return pickUpDropOffEventDb;
    }

    /**
     * The cursor reads the ToOne through the getter on put, so the object set here is the one
     * whose target gets saved and whose id gets written.
     */
    public void setPickUpDropOffEventDb(ToOne<PickUpDropOffEventDb> pickUpDropOffEventDb) {
        this.pickUpDropOffEventDb = pickUpDropOffEventDb;
    }

    public ToOne<MatchingCustomerDb> getMatchingCustomerDb() {
        return matchingCustomerDb;
    }

    public void setMatchingCustomerDb(ToOne<MatchingCustomerDb> matchingCustomerDb) {
        this.matchingCustomerDb = matchingCustomerDb;
    }

    public ToOne<ThreadViewDataDb> getThreadViewDataDb() {
        return threadViewDataDb;
    }

    public void setThreadViewDataDb(ToOne<ThreadViewDataDb> threadViewDataDb) {
        this.threadViewDataDb = threadViewDataDb;
    }

    public ToMany<MessageViewDataDb> getMessageViewDataDb() {
        return messageViewDataDb;
    }

    public void setMessageViewDataDb(ToMany<MessageViewDataDb> messageViewDataDb) {
        this.messageViewDataDb = messageViewDataDb;
    }

    public Date getAutoCompleteTimeStamp() {
        return autoCompleteTimeStamp;
    }

    public void setAutoCompleteTimeStamp(Date autoCompleteTimeStamp) {
        this.autoCompleteTimeStamp = autoCompleteTimeStamp;
    }

    public Date getSecondaryTimerTimeStamp() {
        return secondaryTimerTimeStamp;
    }

    public void setSecondaryTimerTimeStamp(Date secondaryTimerTimeStamp) {
        this.secondaryTimerTimeStamp = secondaryTimerTimeStamp;
    }
}
