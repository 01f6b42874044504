/*
 * Entity holding a feature key with optional links to one dealer associate and one dealer. Each
 * ToOne field is bound to its relation info in FeatureLiteMobileDb_, and the cursor writes only
 * the target ids, after first storing any target that still needs it.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class FeatureLiteMobileDb {
    /**
     * Set by the cursor's attachEntity after each put; transient keeps it out of Java
     * serialization.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    public String key;

    /**
     * Created per instance with this object as owner. The cursor's put reads the target ids of
     * both ToOne fields, so neither setter below should be given null.
     */
    public ToOne<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = new ToOne<>(this, FeatureLiteMobileDb_.dealerAssociateLiteMobileDb);
    public ToOne<DealerLiteMobileDb> dealerLiteMobileDb = new ToOne<>(this, FeatureLiteMobileDb_.dealerLiteMobileDb);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ToOne<DealerAssociateLiteMobileDb> getDealerAssociateLiteMobileDb() {
        return dealerAssociateLiteMobileDb;
    }

    public void setDealerAssociateLiteMobileDb(ToOne<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb) {
        this.dealerAssociateLiteMobileDb = dealerAssociateLiteMobileDb;
    }

    public ToOne<DealerLiteMobileDb> getDealerLiteMobileDb() {
        return dealerLiteMobileDb;
    }

    public void setDealerLiteMobileDb(ToOne<DealerLiteMobileDb> dealerLiteMobileDb) {
        this.dealerLiteMobileDb = dealerLiteMobileDb;
    }
}
