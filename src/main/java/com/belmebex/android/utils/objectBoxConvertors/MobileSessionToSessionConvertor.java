/*
 * Turns one stored associate entity back into the app's Session and DealerUser models, the reverse
 * of the conversion into ObjectBox entities. convertMkSessionToSession sets the session id and
 * delegates to getDealerUserFromMobileSession, which calls helpers for the dealer, the associate,
 * authorities, preferences and features. Only the top-level entity is null-checked. The dealer,
 * its address, role and department targets and the authority list are read directly, so they must
 * be present. Each call builds fresh model objects and only reads from the entity.
 */
package com.belmebex.android.utils.objectBoxConvertors;

import com.belmebex.android.dbModels.multiDealerModels.AddressLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateAuthorityLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociatePreferenceLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerDepartmentLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerSetupOptionLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.FeatureLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.RoleLiteMobileDb;
import com.belmebex.android.model.Address;
import com.belmebex.android.model.Authority;
import com.belmebex.android.model.Dealer;
import com.belmebex.android.model.DealerAssociate;
import com.belmebex.android.model.DealerDepartment;
import com.belmebex.android.model.DealerFeature;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.DealerUser;
import com.belmebex.android.model.DealerUserAuthority;
import com.belmebex.android.model.DealerUserFeature;
import com.belmebex.android.model.DealerUserPreference;
import com.belmebex.android.model.Feature;
import com.belmebex.android.model.Preference;
import com.belmebex.android.model.Role;
import com.belmebex.android.model.Session;

import java.util.ArrayList;
import java.util.List;

public class MobileSessionToSessionConvertor {

    /**
     * A null entity gives a Session with neither id nor dealer user set.
     */
    public static Session convertMkSessionToSession(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb) {

        Session session = new Session();
        if(dealerAssociateLiteMobileDb != null) {
            session.setId(dealerAssociateLiteMobileDb.getSessionID());
            session.setDealerUser(getDealerUserFromMobileSession(dealerAssociateLiteMobileDb));
        }
        return session;
    }

    /**
     * The email lands on the DealerUser here and also on the associate's emailAddress via
     * getDealerAssociateFromMobileSession.
     */
    public static DealerUser getDealerUserFromMobileSession(DealerAssociateLiteMobileDb dealerAssociate) {

        DealerUser dealerUser = new DealerUser();

        dealerUser.setEmail(dealerAssociate.getEmail());
        dealerUser.setDealer(getDealerFromMobileSession(dealerAssociate.dealer.getTarget()));
        dealerUser.setDealerAssociate(getDealerAssociateFromMobileSession(dealerAssociate));
        dealerUser.setDealerUserAuthorities(getAuthorityFromMobileSession(dealerAssociate.authorities));
        dealerUser.setDealerUserPreferences(getUserPreferenceFromMobileSession(dealerAssociate.preferences));
        dealerUser.setmDealerUserFeatures(getUserFeaturesFromMobileSession(dealerAssociate.features));
        return dealerUser;
    }

    /**
     * Wraps each stored key in a Feature and then a DealerUserFeature. A null input gives an empty
     * list, so the user's feature list is set to a non-null list.
     */
    public static List<DealerUserFeature> getUserFeaturesFromMobileSession(List<FeatureLiteMobileDb> features) {
        List<DealerUserFeature> dealerUserFeatures = new ArrayList<>();
        if(features!= null){
            for(FeatureLiteMobileDb f : features) {
                DealerUserFeature dealerUserFeature = new DealerUserFeature();
                dealerUserFeature.setmFeature(getFeatureFromMobileSession(f));
                dealerUserFeatures.add(dealerUserFeature);
            }
        }
        return dealerUserFeatures;
    }

    /**
     * Stored preferences are flat key/value pairs. Each value stays on the DealerUserPreference,
     * while the key becomes a new Preference object.
     */
    public static List<DealerUserPreference> getUserPreferenceFromMobileSession(List<DealerAssociatePreferenceLiteMobileDb> preferences) {
        List<DealerUserPreference> dealerUserPreferences = new ArrayList<>();

            if(preferences != null) {
                for(DealerAssociatePreferenceLiteMobileDb d : preferences) {
                    DealerUserPreference dealerUserPreference = new DealerUserPreference();
                    dealerUserPreference.setValue(d.getValue());
                    dealerUserPreference.setPreference(getPreferenceFromMobileSession(d.getKeyName()));
                    dealerUserPreferences.add(dealerUserPreference);
                }
            }
        return dealerUserPreferences;
    }

    /**
     * A null key still produces a Preference, just without a key name.
     */
    public static Preference getPreferenceFromMobileSession(String keyName) {
        Preference preference = new Preference();
        if(keyName != null) {
            preference.setKeyName(keyName);

        }
        return preference;
    }

    /**
     * Unlike the other list converters here, the input is iterated with no null check, so the
     * authority list must be non-null. An empty list gives an empty result.
     */
    public static List<DealerUserAuthority> getAuthorityFromMobileSession(List<DealerAssociateAuthorityLiteMobileDb> authoritiesDb) {

        List<DealerUserAuthority> dealerUserAuthorities = new ArrayList<>();
        for(DealerAssociateAuthorityLiteMobileDb d : authoritiesDb) {

            DealerUserAuthority dealerUserAuthority = new DealerUserAuthority();

            dealerUserAuthority.setAuthority(getAuthorityFromMobileSession(d));
            dealerUserAuthorities.add(dealerUserAuthority);

        }
        return dealerUserAuthorities;
    }

    /**
     * Single-entry overload. A null entry gives an Authority with no value, so the list version
     * still yields one DealerUserAuthority per element.
     */
    public static Authority getAuthorityFromMobileSession(DealerAssociateAuthorityLiteMobileDb authorityDb) {
        Authority authority = new Authority();
        if(authorityDb!= null) {
               authority.setAuthority(authorityDb.getAuthority());
        }
        return authority;
    }

    /**
     * Reads the department and role relation targets directly, so both must be set. The forward
     * converter sets them for every associate it builds.
     */
    public static DealerAssociate getDealerAssociateFromMobileSession(DealerAssociateLiteMobileDb dealerAssociate) {
        DealerAssociate dealerAssociateResult = new DealerAssociate();
        dealerAssociateResult.setDealerDepartment(getDealerDepartmentFromMobSession(dealerAssociate.dealerDepartment.getTarget()));
        dealerAssociateResult.setEmailAddress(dealerAssociate.getEmail());
        dealerAssociateResult.setFname(dealerAssociate.getfName());
        dealerAssociateResult.setId(dealerAssociate.getmId());
        dealerAssociateResult.setLname(dealerAssociate.getlName());
        dealerAssociateResult.setPhone(dealerAssociate.getPhone());
        dealerAssociateResult.setTextNumber(dealerAssociate.getTextNumber());
        dealerAssociateResult.setRole(getRoleFromMobileSession(dealerAssociate.role.getTarget()));
        dealerAssociateResult.setUuid(dealerAssociate.getUuid());
        return dealerAssociateResult;
    }

    /**
     * Only the role name is restored; the stored acronym is not copied.
     */
    public static Role getRoleFromMobileSession(RoleLiteMobileDb roleDb) {
        Role role = new Role();
        role.setRoleName(roleDb.getRoleName());
        return role;
    }

    public static DealerDepartment getDealerDepartmentFromMobSession(DealerDepartmentLiteMobileDb dealerDepartment) {
        DealerDepartment dealerDepartmentResult = new DealerDepartment();
        dealerDepartmentResult.setId(dealerDepartment.getmId());
        dealerDepartmentResult.setUuid(dealerDepartment.getUuid());
        dealerDepartmentResult.setName(dealerDepartment.getName());
        return dealerDepartmentResult;
    }

    /**
     * Reads the address target three times without a null check, so it must be set. Latitude and
     * longitude are placed on the Dealer as text via String.valueOf, since
     * getAddressFromMobileSession does not copy them into the Address.
     */
    public static Dealer getDealerFromMobileSession(DealerLiteMobileDb dealer) {
        Dealer dealerResult = new Dealer();
        dealerResult.setId(dealer.getmId());
        dealerResult.setUuid(dealer.getUuid());
        dealerResult.setName(dealer.getName());
        dealerResult.setAddress(getAddressFromMobileSession(dealer.address.getTarget()));
        dealerResult.setLatitude(String.valueOf(dealer.address.getTarget().getLatitude()));
        dealerResult.setLongitude(String.valueOf(dealer.address.getTarget().getLongitude()));
        // Each of these helpers sets its list on dealerResult only when the stored list is
        // non-null; otherwise the Dealer keeps whatever value it had from construction.
        getDsoFromMobileSession(dealerResult, dealer.dealerSetupOptions);
        getDealerFeaturesFromMobileSession(dealerResult, dealer.dealerFeatures);
        getDealerDepartmentFromMobileSession(dealerResult, dealer.dealerDepartments);
        return dealerResult;
    }

    /**
     * Builds a new list from each department's id, uuid and name and hands it to the dealer in one
     * setter call.
     */
    public static void getDealerDepartmentFromMobileSession(Dealer dealerResult, List<DealerDepartmentLiteMobileDb> dealerDepartments) {

        if(dealerDepartments != null) {
            List<DealerDepartment> list = new ArrayList<>();
            for(DealerDepartmentLiteMobileDb d :dealerDepartments) {
                DealerDepartment dealerDept = new DealerDepartment();
                dealerDept.setId(d.getmId());
                dealerDept.setUuid(d.getUuid());
                dealerDept.setName(d.getName());
                list.add(dealerDept);
            }
            dealerResult.setDealerDepartments(list);
        }
    }

    /**
     * Reuses getFeatureFromMobileSession, so each stored key becomes a Feature's mName inside a
     * DealerFeature.
     */
    public static void getDealerFeaturesFromMobileSession(Dealer dealerResult, List<FeatureLiteMobileDb> dealerFeatures) {

        if(dealerFeatures != null) {
            List<DealerFeature> list = new ArrayList<>();
            for(FeatureLiteMobileDb d :dealerFeatures) {
                DealerFeature dealerFeature = new DealerFeature();
                dealerFeature.setmFeature(getFeatureFromMobileSession(d));
                list.add(dealerFeature);
            }
            dealerResult.setmDealerFeatures(list);
        }

    }

    /**
     * The stored key maps to mName. A null entry gives a Feature with no name.
     */
    public static Feature getFeatureFromMobileSession(FeatureLiteMobileDb feature) {
        Feature featureResult = new Feature();
        if(feature != null) {
            featureResult.setmName(feature.getKey());
        }
        return featureResult;
    }

    /**
     * Copies key, value and module flag for each option, in stored order.
     */
    public static void getDsoFromMobileSession(Dealer dealerResult, List<DealerSetupOptionLiteMobileDb> dealerSetupOptions) {
        if(dealerSetupOptions != null) {
            List<DealerSetupOption> list = new ArrayList<>();
            for(DealerSetupOptionLiteMobileDb d : dealerSetupOptions) {
                DealerSetupOption dso = new DealerSetupOption();
                dso.setOptionKey(d.getOptionKey());
                dso.setOptionValue(d.getOptionValue());
                dso.setInModule(d.getInModule());
                list.add(dso);
            }
            dealerResult.setDealerSetupOptions(list);
        }

    }

    /**
     * Copies the textual address fields only, and the address must be non-null. Coordinates are
     * handled by getDealerFromMobileSession.
     */
    public static Address getAddressFromMobileSession(AddressLiteMobileDb address) {
        Address result = new Address();
        result.setLine1(address.getLine1());
        result.setLine2(address.getLine2());
        result.setCity(address.getCity());
        result.setZip(address.getZip());
        result.setZipExt(address.getZipExt());
        result.setAddressType(address.getAddressType());
        result.setPhone(address.getPhone());
        result.setStateCode(address.getStateCode());
        result.setStateDescription(address.getStateDescription());
        result.setCountryCode(address.getCountryCode());
        result.setCountry(address.getCountry());
        return result;
    }
}
