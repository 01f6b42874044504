/*
 * Holds one user record in the ObjectBox store: profile strings, a password flag and four
 * backlinked lists of dealer associates, preferences, features and authorities. Each list is
 * filled from the other side, where the related objects keep a pointer to this user, so this
 * object needs a stored id before its lists can be linked. The matching cursor writes the fields
 * on put and sets __boxStore so the lists can reach the store later.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

@Entity
public class UserExtendedWithDealerAssociateMinimalDTODb {

    /**
     * Stays 0 until the first put, which writes the id the store assigns back into this field.
     */
    @Id
    public long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ToMany<DealerAssociateMinimalDTODb> getDealerAssociates() {
        return dealerAssociates;
    }

    /**
     * Replacing a list drops the one built for this owner; the cursor applies whatever list is in
     * this field on the next put.
     */
    public void setDealerAssociates(ToMany<DealerAssociateMinimalDTODb> dealerAssociates) {
        this.dealerAssociates = dealerAssociates;
    }

    public ToMany<PreferenceDTODb> getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(ToMany<PreferenceDTODb> userPreferences) {
        this.userPreferences = userPreferences;
    }

    public ToMany<FeatureDTODb> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(ToMany<FeatureDTODb> userFeatures) {
        this.userFeatures = userFeatures;
    }

    public ToMany<AuthorityDTODb> getUserAuthorities() {
        return userAuthorities;
    }

    public void setUserAuthorities(ToMany<AuthorityDTODb> userAuthorities) {
        this.userAuthorities = userAuthorities;
    }

    /**
     * Backlink: nothing is stored on this side. The list holds each AuthorityDTODb whose ToOne
     * points at this user, and UserExtendedWithDealerAssociateMinimalDTODb_.userAuthorities wires
     * the two sides. Passing this binds the list to its owner from construction.
     */
    @Backlink
    public ToMany<AuthorityDTODb> userAuthorities = new ToMany<AuthorityDTODb>(this, UserExtendedWithDealerAssociateMinimalDTODb_.userAuthorities);

    @Backlink
    public ToMany<FeatureDTODb> userFeatures = new ToMany<FeatureDTODb>(this, UserExtendedWithDealerAssociateMinimalDTODb_.userFeatures);

    @Backlink
    public ToMany<PreferenceDTODb> userPreferences = new ToMany<PreferenceDTODb>(this, UserExtendedWithDealerAssociateMinimalDTODb_.userPreferences);

    @Backlink
    public ToMany<DealerAssociateMinimalDTODb> dealerAssociates = new ToMany<DealerAssociateMinimalDTODb>(this, UserExtendedWithDealerAssociateMinimalDTODb_.dealerAssociates);


    /**
     * Most strings start empty rather than null, so a put always writes them. nickName and
     * textNumber default to null, and the cursor leaves a null string out of the stored record.
     */
    public String firstName = "";
    public String lastName = "";
    public String userName = "";
    public String email = "";
    public String phone = "";
    public String passwordExpires = "";
    /**
     * Boxed so that null can mean unset; the cursor writes it as 1 or 0 only when it is not null.
     */
    public Boolean forcePasswordChange;
    public String nickName;
    public String textNumber;
    /**
     * Private unlike its neighbours, so the cursor reads it through getUuid.
     */
    private String uuid = "";

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswordExpires() {
        return passwordExpires;
    }

    public void setPasswordExpires(String passwordExpires) {
        this.passwordExpires = passwordExpires;
    }

    public Boolean getForcePasswordChange() {
        return forcePasswordChange;
    }

    public void setForcePasswordChange(Boolean forcePasswordChange) {
        this.forcePasswordChange = forcePasswordChange;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public void setTextNumber(String textNumber) {
        this.textNumber = textNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Set by the cursor each time this object is put; the relation lists use it to reach the
     * store. Transient, so it is not stored with the entity's own data.
     */
    transient BoxStore __boxStore;

}
