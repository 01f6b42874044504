package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A dealer associate of the signed-in user, listed in
 * UserExtendedWithDealerAssociateMinimalDTODb.dealerAssociates.
 */
@Entity
public class DealerAssociateMinimalDTODb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String uuid;
    public String userUuid;
    public ToOne<DepartmentMinimalDTODb> department = new ToOne<>(this, DealerAssociateMinimalDTODb_.department);
    public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = new ToOne<>(this, DealerAssociateMinimalDTODb_.userExtendedWithDealerAssociateMinimalDTODb);
}
