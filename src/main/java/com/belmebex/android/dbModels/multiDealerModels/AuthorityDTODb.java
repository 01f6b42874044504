package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * An authority of the signed-in user, listed in UserExtendedWithDealerAssociateMinimalDTODb.userAuthorities.
 */
@Entity
public class AuthorityDTODb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String authority;
    public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = new ToOne<>(this, AuthorityDTODb_.userExtendedWithDealerAssociateMinimalDTODb);
}
