/*
 * ObjectBox entity that points to one CustomerDb through a to-one relation and collects, through a
 * backlink, the VehiclePdoDb objects that point to it. The constructor binds both holders to the
 * relation info in MatchingCustomerDb_, and MatchingCustomerDbCursor fills __boxStore after a put.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

@Entity
public class MatchingCustomerDb {

    /**
     * Transient, so it is never stored; MatchingCustomerDbCursor.attachEntity sets it once the
     * entity has been put.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * No column of its own: it is filled from VehiclePdoDb rows whose matchingCustomerDbId holds
     * this entity's id.
     */
    @Backlink
    public ToMany<VehiclePdoDb> vehiclePdoDbs;

    public ToOne<CustomerDb> customerDb;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Both holders are bound to this object here, and the setters below can replace them.
     */
    public MatchingCustomerDb(){
        vehiclePdoDbs = new ToMany<>(this, MatchingCustomerDb_.vehiclePdoDbs);
        customerDb = new ToOne<>(this,MatchingCustomerDb_.customerDb);
    }

    public ToMany<VehiclePdoDb> getVehiclePdoDbs() {
        return vehiclePdoDbs;
    }

    public void setVehiclePdoDbs(ToMany<VehiclePdoDb> vehiclePdoDbs) {
        this.vehiclePdoDbs = vehiclePdoDbs;
    }



    public ToOne<CustomerDb> getCustomerDb() {
        return customerDb;
    }

    public void setCustomerDb(ToOne<CustomerDb> customerDb) {
        this.customerDb = customerDb;
    }
}
