/*
 * ObjectBox entity for a phone entry: a label, call and text permissions, a number, and a to-one
 * link to a CustomerDb. PhonePdoDbCursor reads the public fields directly. After each put it sets
 * __boxStore so the relation can later be resolved.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class PhonePdoDb {
    /**
     * Transient, so it is not stored. PhonePdoDbCursor fills it after a put.
     */
    transient BoxStore __boxStore;
    @Id
    public long id;
    public String label;
    public boolean okToCall;
    public boolean okToText;
    public String phoneNumber;
    /**
     * Built with this object and the relation metadata from PhonePdoDb_. Only the target's id is
     * stored, as the customerDbId property.
     */
    public ToOne<CustomerDb> customerDb = new ToOne<>(this, PhonePdoDb_.customerDb);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isOkToCall() {
        return okToCall;
    }

    public void setOkToCall(boolean okToCall) {
        this.okToCall = okToCall;
    }

    public boolean isOkToText() {
        return okToText;
    }

    public void setOkToText(boolean okToText) {
        this.okToText = okToText;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ToOne<CustomerDb> getCustomerDb() {
        return customerDb;
    }

    /**
     * put reads the target id from whatever holder is set here.
     */
    public void setCustomerDb(ToOne<CustomerDb> customerDb) {
        this.customerDb = customerDb;
    }
}
