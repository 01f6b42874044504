package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A department of a stored dealer, listed in DealerLiteMobileDb.dealerDepartments.
 */
@Entity
public class DealerDepartmentLiteMobileDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String mId;
    public String uuid;
    public String name;
    public ToOne<DealerLiteMobileDb> dealerLiteMobileDb = new ToOne<>(this, DealerDepartmentLiteMobileDb_.dealerLiteMobileDb);

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
