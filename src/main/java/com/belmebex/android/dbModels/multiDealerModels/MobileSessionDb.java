/*
 * Entity with only an id and a backlink list of dealer associates. The list is filled from
 * DealerAssociateLiteMobileDb objects whose stored session id points at this session, not from a
 * column of its own.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

@Entity
public class MobileSessionDb {
    transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * Changes to this list are applied when the session is put, through the cursor's
     * checkApplyToManyToDb call.
     */
    @Backlink
    public ToMany<DealerAssociateLiteMobileDb> dealerAssociateList = new ToMany<DealerAssociateLiteMobileDb>(this, MobileSessionDb_.dealerAssociateList);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ToMany<DealerAssociateLiteMobileDb> getDealerAssociateList() {
        return dealerAssociateList;
    }

    public void setDealerAssociateList(ToMany<DealerAssociateLiteMobileDb> dealerList) {
        this.dealerAssociateList = dealerList;
    }
}
