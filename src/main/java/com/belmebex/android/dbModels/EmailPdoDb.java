package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * An e-mail address of a stored pickup/delivery customer, listed in CustomerDb.emailPdoDbs.
 */
@Entity
public class EmailPdoDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String emailAddress;
    public String label;
    public boolean okToEmail;
    public ToOne<CustomerDb> customerDb = new ToOne<>(this, EmailPdoDb_.customerDb);
}
