package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A preference of the signed-in user, listed in UserExtendedWithDealerAssociateMinimalDTODb.userPreferences.
 */
@Entity
public class PreferenceDTODb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String keyName;
    public String value;
    public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = new ToOne<>(this, PreferenceDTODb_.userExtendedWithDealerAssociateMinimalDTODb);
}
