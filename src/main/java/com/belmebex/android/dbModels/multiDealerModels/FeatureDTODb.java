package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A feature of the signed-in user, listed in UserExtendedWithDealerAssociateMinimalDTODb.userFeatures.
 */
@Entity
public class FeatureDTODb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String key;
    public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = new ToOne<>(this, FeatureDTODb_.userExtendedWithDealerAssociateMinimalDTODb);
}
