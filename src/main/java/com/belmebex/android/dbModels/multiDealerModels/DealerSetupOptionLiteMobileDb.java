/*
 * Stores one key/value setup option for a dealer as an ObjectBox entity, tagged with a module
 * string. Its ToOne is the forward link that the dealer's dealerSetupOptions backlink reads, so an
 * option appears in a dealer's list once its target is set to that dealer and the option is put.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class DealerSetupOptionLiteMobileDb
{
    transient BoxStore __boxStore;

    @Id //unique id in object box
    public long id;

    public String optionKey;

    public String optionValue;

    public String inModule;

//    To One Relation
    public ToOne<DealerLiteMobileDb> dealerLiteMobileDb;

    /**
     * Binds the ToOne to this object and to its property at construction, so every instance,
     * including those ObjectBox creates when reading, has a usable relation before its first put.
     */
    public DealerSetupOptionLiteMobileDb(){
        dealerLiteMobileDb = new ToOne<>(this, DealerSetupOptionLiteMobileDb_.dealerLiteMobileDb);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getInModule() {
        return inModule;
    }

    public void setInModule(String inModule) {
        this.inModule = inModule;
    }

    public ToOne<DealerLiteMobileDb> getDealerLiteMobileDb() {
        return dealerLiteMobileDb;
    }

    public void setDealerLiteMobileDb(ToOne<DealerLiteMobileDb> dealerLiteMobileDb) {
        this.dealerLiteMobileDb = dealerLiteMobileDb;
    }
}
