package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * One optional field (name and value) of a stored pickup/delivery event, listed in
 * PickUpDropOffEventDb.optionalFieldsPdoDbs.
 */
@Entity
public class OptionalFieldsPdoDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String fieldName;
    public String fieldValue;
    public ToOne<PickUpDropOffEventDb> pickUpDropOffEventDb = new ToOne<>(this, OptionalFieldsPdoDb_.pickUpDropOffEventDb);
}
