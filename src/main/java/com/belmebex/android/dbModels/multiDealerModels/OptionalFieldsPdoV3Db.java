package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * One optional field (name and value) of a stored V3 trip, listed in
 * PickupDeliveryTripEventDb.optionalFieldsPdoV3Dbs.
 */
@Entity
public class OptionalFieldsPdoV3Db {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String fieldName;
    public String fieldValue;
    public ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = new ToOne<>(this, OptionalFieldsPdoV3Db_.pickupDeliveryTripEventDb);
}
