package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A preference of a stored dealer associate, listed in DealerAssociateLiteMobileDb.preferences.
 */
@Entity
public class DealerAssociatePreferenceLiteMobileDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String keyName;
    public String value;
    public ToOne<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = new ToOne<>(this, DealerAssociatePreferenceLiteMobileDb_.dealerAssociateLiteMobileDb);

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
