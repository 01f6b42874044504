/*
 * Bundles the parameters of a session fetch as eight lists of string keys: dealer and department
 * UUIDs, user UUIDs, authority names, feature names, preference keys and option keys. Every
 * accessor reads or replaces one field without checking it. A list that is never set stays null,
 * and the class does not require calls in any order.
 */
package com.belmebex.android.model.multiDealerModels;

import java.util.List;

public class MKSessionFetchRequest {

    /**
     * The fields are package-private, so other classes in this package can also assign them
     * directly, bypassing the setters.
     */
    List<String> dealerUUIDs;

    List<String> authorities;
    List<String> dealerAssociateFeatureNames;
    List<String> preferenceKeyNames;
    List<String> dsoOptionKeys;
    List<String> dealerFeatureNames;
    List<String> dealerDepartmentUUIDs;
    List<String> userUUIDs;

    public List<String> getDealerUUIDs() {
        return dealerUUIDs;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through this request. The same holds for every setter in this class.
     */
    public void setDealerUUIDs(List<String> dealerUUIDs) {
        this.dealerUUIDs = dealerUUIDs;
    }

    public List<String> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

    public List<String> getDealerAssociateFeatureNames() {
        return dealerAssociateFeatureNames;
    }

    public void setDealerAssociateFeatureNames(List<String> dealerAssociateFeatureNames) {
        this.dealerAssociateFeatureNames = dealerAssociateFeatureNames;
    }

    public List<String> getPreferenceKeyNames() {
        return preferenceKeyNames;
    }

    public void setPreferenceKeyNames(List<String> preferenceKeyNames) {
        this.preferenceKeyNames = preferenceKeyNames;
    }

    public List<String> getDsoOptionKeys() {
        return dsoOptionKeys;
    }

    public void setDsoOptionKeys(List<String> dsoOptionKeys) {
        this.dsoOptionKeys = dsoOptionKeys;
    }

    public List<String> getDealerFeatureNames() {
        return dealerFeatureNames;
    }

    public void setDealerFeatureNames(List<String> dealerFeatureNames) {
        this.dealerFeatureNames = dealerFeatureNames;
    }

    public List<String> getDealerDepartmentUUIDs() {
        return dealerDepartmentUUIDs;
    }

    public void setDealerDepartmentUUIDs(List<String> dealerDepartmentUUIDs) {
        this.dealerDepartmentUUIDs = dealerDepartmentUUIDs;
    }

    public List<String> getUserUUIDs() {
        return userUUIDs;
    }

    public void setUserUUIDs(List<String> userUUIDs) {
        this.userUUIDs = userUUIDs;
    }
}
