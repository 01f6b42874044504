/*
 * An ObjectBox entity for a dealer associate: string identity and contact fields plus relations.
 * The four ToOne fields, mobileSessionDb, dealer, dealerDepartment and role, each store one target
 * id when the associate is put. The three @Backlink ToMany fields list the entities whose own
 * to-one relation points back at this associate, such as the DealerAssociateAuthorityLiteMobileDb
 * rows in authorities. Each relation object is built at construction with this instance and its
 * relation metadata from DealerAssociateLiteMobileDb_. DealerAssociateLiteMobileDbCursor.put reads
 * these fields, writes back id and sets __boxStore.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

@Entity
public class DealerAssociateLiteMobileDb {
    /**
     * 0 means not yet stored; the cursor's put replaces it with the id the store assigns.
     */
    @Id
    public long id;
    public String sessionID;
    public String uuid;
    public String mId;
    public String fName;
    public String lName;
    public String phone;
    public String textNumber;
    public String email;
    /**
     * No column in this entity holds a backlink list; it comes from the other side's to-one
     * relation, and the cursor applies pending changes after the associate row is written.
     */
    @Backlink
    public ToMany<DealerAssociatePreferenceLiteMobileDb> preferences = new ToMany<>(this, DealerAssociateLiteMobileDb_.preferences);
    @Backlink
    public ToMany<FeatureLiteMobileDb> features = new ToMany<>(this, DealerAssociateLiteMobileDb_.features);
    @Backlink
    public ToMany<DealerAssociateAuthorityLiteMobileDb> authorities = new ToMany<>(this, DealerAssociateLiteMobileDb_.authorities);
    /**
     * Each ToOne is created with this instance as its source, so the cursor can read the target id
     * through it and put a pending target first.
     */
    public ToOne<MobileSessionDb> mobileSessionDb = new ToOne<>(this, DealerAssociateLiteMobileDb_.mobileSessionDb);
    public ToOne<DealerLiteMobileDb> dealer = new ToOne<>(this, DealerAssociateLiteMobileDb_.dealer);
    public ToOne<DealerDepartmentLiteMobileDb> dealerDepartment = new ToOne<>(this, DealerAssociateLiteMobileDb_.dealerDepartment);
    public ToOne<RoleLiteMobileDb> role = new ToOne<>(this, DealerAssociateLiteMobileDb_.role);
    /**
     * Transient, so it is never persisted; the cursor sets it after each put, and the relation
     * fields use it to reach the store.
     */
    transient BoxStore __boxStore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ToOne<RoleLiteMobileDb> getRole() {
        return role;
    }

    /**
     * The cursor reads the target id from whichever ToOne sits in this field at put time, so a
     * replacement has to be bound to this entity and the role relation.
     */
    public void setRole(ToOne<RoleLiteMobileDb> role) {
        this.role = role;
    }

    public ToOne<DealerDepartmentLiteMobileDb> getDealerDepartment() {
        return dealerDepartment;
    }

    public void setDealerDepartment(ToOne<DealerDepartmentLiteMobileDb> dealerDepartment) {
        this.dealerDepartment = dealerDepartment;
    }

    public ToMany<DealerAssociateAuthorityLiteMobileDb> getAuthorities() {
        return authorities;
    }

    /**
     * A replacement list is applied as the backlink set for this associate on the next put, so it
     * has to be tied to this entity and the authorities relation.
     */
    public void setAuthorities(ToMany<DealerAssociateAuthorityLiteMobileDb> authorities) {
        this.authorities = authorities;
    }

    public ToMany<FeatureLiteMobileDb> getFeatures() {
        return features;
    }

    public void setFeatures(ToMany<FeatureLiteMobileDb> features) {
        this.features = features;
    }

    public ToMany<DealerAssociatePreferenceLiteMobileDb> getPreferences() {
        return preferences;
    }

    public void setPreferences(ToMany<DealerAssociatePreferenceLiteMobileDb> preferences) {
        this.preferences = preferences;
    }

    public ToOne<DealerLiteMobileDb> getDealer() {
        return dealer;
    }

    public void setDealer(ToOne<DealerLiteMobileDb> dealer) {
        this.dealer = dealer;
    }

    public ToOne<MobileSessionDb> getMobileSessionDb() {
        return mobileSessionDb;
    }

    public void setMobileSessionDb(ToOne<MobileSessionDb> mobileSessionDb) {
        this.mobileSessionDb = mobileSessionDb;
    }

    public String getTextNumber() {
        return textNumber;
    }

    /**
     * Stored in its own string column; the cursor sends it in the second batch of strings.
     */
    public void setTextNumber(String textNumber) {
        this.textNumber = textNumber;
    }
}
