/*
 * Stores a dealer as an ObjectBox entity with string identifiers, a name and four relations. The
 * address is a ToOne, so this entity stores the address id itself. The department, feature and
 * setup-option lists are backlinks: they hold no data of their own, and ObjectBox fills them from
 * the ToOne in each target entity that points at this dealer, such as a setup option's
 * dealerLiteMobileDb.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

@Entity
public class DealerLiteMobileDb
{
    /**
     * ObjectBox sets this store on entities it puts or reads, and the relation fields use it to
     * load their targets; transient keeps it out of the stored data.
     */
    transient BoxStore __boxStore;

    /**
     * Zero marks a dealer not yet put, and ObjectBox assigns the id on the first put; the
     * backlinks find their entries by this id.
     */
    @Id //unique id in object box
    public long id;

    public String mId;

    public String uuid;

    public String name;

    /**
     * Each backlink is bound to this object and to its property in DealerLiteMobileDb_, so the
     * list is loaded from the targets only when it is first read.
     */
    @Backlink
    public ToMany<DealerDepartmentLiteMobileDb> dealerDepartments = new ToMany<>(this,
            DealerLiteMobileDb_.dealerDepartments);

    @Backlink
    public ToMany<FeatureLiteMobileDb> dealerFeatures = new ToMany<>(this, DealerLiteMobileDb_.dealerFeatures);

    @Backlink
    public ToMany<DealerSetupOptionLiteMobileDb> dealerSetupOptions = new ToMany<>(this,
            DealerLiteMobileDb_.dealerSetupOptions);

    /**
     * get() loads the address by the stored id when first read; a zero id gives null.
     */
    public ToOne<AddressLiteMobileDb> address = new ToOne<>(this, DealerLiteMobileDb_.address);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public ToOne<AddressLiteMobileDb> getAddress() {
        return address;
    }

    public void setAddress(ToOne<AddressLiteMobileDb> address) {
        this.address = address;
    }

    public ToMany<DealerSetupOptionLiteMobileDb> getDealerSetupOptions() {
        return dealerSetupOptions;
    }

    public void setDealerSetupOptions(ToMany<DealerSetupOptionLiteMobileDb> dealerSetupOptions) {
        this.dealerSetupOptions = dealerSetupOptions;
    }

    public ToMany<FeatureLiteMobileDb> getDealerFeatures() {
        return dealerFeatures;
    }

    public void setDealerFeatures(ToMany<FeatureLiteMobileDb> dealerFeatures) {
        this.dealerFeatures = dealerFeatures;
    }

    public ToMany<DealerDepartmentLiteMobileDb> getDealerDepartments() {
        return dealerDepartments;
    }

    public void setDealerDepartments(ToMany<DealerDepartmentLiteMobileDb> dealerDepartments) {
        this.dealerDepartments = dealerDepartments;
    }
}
