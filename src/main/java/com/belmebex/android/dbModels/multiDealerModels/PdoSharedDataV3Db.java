/*
 * ObjectBox entity with three boolean flags, two optional timestamps, to-one links to
 * ThreadViewDataDb, MatchingCustomerDb and PickupDeliveryTripEventDb, and a backlinked list of
 * MessageViewDataDb. Plain getters and setters expose every field. The relation fields are objects
 * bound to this instance, so changes to links go through their own methods and are stored when the
 * entity is put.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import com.belmebex.android.dbModels.MatchingCustomerDb;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.ThreadViewDataDb;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.Date;

@Entity
public class PdoSharedDataV3Db {
    @Id
    public long id;
    /**
     * Not a column: filled from the MessageViewDataDb objects whose to-one points at this entity,
     * as described by PdoSharedDataV3Db_.messageViewDataDb.
     */
    @Backlink
    public ToMany<MessageViewDataDb> messageViewDataDb = new ToMany<>(this, PdoSharedDataV3Db_.messageViewDataDb);
    /**
     * Primitive flags start as false on a new object and are stored as they are, so a flag that
     * was never set reads back as false.
     */
    public boolean inboundTripStarted;
    public boolean atDestination;
    public boolean tripEnded;
    public Date autoCompleteTimeStamp;
    public Date secondaryTimerTimeStamp;
    /**
     * Each ToOne is built with this as owner during field initialization, so every instance gets
     * its own link; the store keeps only the target id for it.
     */
    public ToOne<ThreadViewDataDb> threadViewDataDb = new ToOne<>(this, PdoSharedDataV3Db_.threadViewDataDb);
    public ToOne<MatchingCustomerDb> matchingCustomerDb = new ToOne<>(this, PdoSharedDataV3Db_.matchingCustomerDb);

    public ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = new ToOne<>(this, PdoSharedDataV3Db_.pickupDeliveryTripEventDb);

    /**
     * Holds the store the entity is bound to, which the relation fields use to fetch their
     * targets; transient keeps it out of storage and serialization.
     */
    transient BoxStore __boxStore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public ToOne<PickupDeliveryTripEventDb> getPickupDeliveryTripEventDb() {
        return pickupDeliveryTripEventDb;
    }

    public void setPickupDeliveryTripEventDb(ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb) {
        this.pickupDeliveryTripEventDb = pickupDeliveryTripEventDb;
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
}
