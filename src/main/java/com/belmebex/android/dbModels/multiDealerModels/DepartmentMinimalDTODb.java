package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * The department of a dealer associate of the signed-in user (DealerAssociateMinimalDTODb.department).
 */
@Entity
public class DepartmentMinimalDTODb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String name;
    public String uuid;
    public ToOne<DealerMinimalDTODb> dealer = new ToOne<>(this, DepartmentMinimalDTODb_.dealer);
}
