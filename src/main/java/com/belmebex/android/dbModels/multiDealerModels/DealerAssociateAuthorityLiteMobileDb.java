package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * An authority of a stored dealer associate, listed in DealerAssociateLiteMobileDb.authorities.
 */
@Entity
public class DealerAssociateAuthorityLiteMobileDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String authority;
    public ToOne<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = new ToOne<>(this, DealerAssociateAuthorityLiteMobileDb_.dealerAssociateLiteMobileDb);

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
