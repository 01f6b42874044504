/*
 * Stores a customer in ObjectBox: string fields for ids, name, preferred communication and image
 * URL, plus a to-one link to a BestTimeToContactDb and two backlinked to-many lists of phone and
 * email objects. Each relation field is created per instance, with this object as owner and the
 * matching relation info from CustomerDb_. CustomerDbCursor.put stores the to-one target id, sets
 * __boxStore and then applies pending list changes. The relations depend on that attached store.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

@Entity
public class CustomerDb {
    @Id
    public long id;
    @Backlink
    public ToMany<PhonePdoDb> phonePdoDbs = new ToMany<>(this, CustomerDb_.phonePdoDbs);
    @Backlink
    public ToMany<EmailPdoDb> emailPdoDbs = new ToMany<>(this, CustomerDb_.emailPdoDbs);

    /**
     * The cursor writes this link's target id into the bestTimeToContactDbId property. If the
     * target still needs saving, it is put first.
     */
    public ToOne<BestTimeToContactDb> bestTimeToContactDb = new ToOne<>(this, CustomerDb_.bestTimeToContactDb);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ToOne<BestTimeToContactDb> getBestTimeToContactDb() {
        return bestTimeToContactDb;
    }

    /**
     * put calls getTargetId on this field without a null check, so it must hold a ToOne whenever
     * the customer is stored.
     */
    public void setBestTimeToContactDb(ToOne<BestTimeToContactDb> bestTimeToContactDb) {
        this.bestTimeToContactDb = bestTimeToContactDb;
    }

    /**
     * CustomerDbCursor reads these public fields directly, not through the getters. A null value
     * leaves that property unwritten.
     */
    public String customerId;

    public String customerKey;

    public String firstName;

    public String lastName;

    public String preferredCommunication;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public ToMany<EmailPdoDb> getEmailPdoDbs() {
        return emailPdoDbs;
    }

    /**
     * A replacing list is what checkApplyToManyToDb later sees during put, so it should keep this
     * customer as its owner.
     */
    public void setEmailPdoDbs(ToMany<EmailPdoDb> emailPdoDbs) {
        this.emailPdoDbs = emailPdoDbs;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPreferredCommunication() {
        return preferredCommunication;
    }

    public void setPreferredCommunication(String preferredCommunication) {
        this.preferredCommunication = preferredCommunication;
    }

    public ToMany<PhonePdoDb> getPhonePdoDbs() {
        return phonePdoDbs;
    }

    public void setPhonePdoDbs(ToMany<PhonePdoDb> phonePdoDbs) {
        this.phonePdoDbs = phonePdoDbs;
    }

    /**
     * Written in the second collect call of put, together with preferredCommunication. It is
     * skipped when null.
     */
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Used internally by ObjectBox. */
    transient BoxStore __boxStore;
}
