/*
 * Copies a MobileSession model graph into a parallel tree of ObjectBox entity objects, and wipes
 * the stored copies of those entities. convertMobileSession is the entry point. It walks each
 * dealer associate and, through the per-type helpers, fills single relations with setTarget and
 * list relations with add. Nothing is written to the store here: the caller gets back an unsaved
 * MobileSessionDb with its related objects hanging off it. Null inputs never yield null.
 * Single-object converters return an empty entity and list converters add nothing, so every
 * associate gets a role, a department and a dealer target.
 */
package com.belmebex.android.utils.objectBoxConvertors;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.multiDealerModels.AddressLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateAuthorityLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociatePreferenceLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerDepartmentLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerSetupOptionLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.FeatureLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.MobileSessionDb;
import com.belmebex.android.dbModels.multiDealerModels.RoleLiteMobileDb;
import com.belmebex.android.model.multiDealerModels.AddressLiteMobile;
import com.belmebex.android.model.multiDealerModels.DealerAssociateAuthorityLiteMobile;
import com.belmebex.android.model.multiDealerModels.DealerAssociateLiteMobile;
import com.belmebex.android.model.multiDealerModels.DealerAssociatePreferenceLiteMobile;
import com.belmebex.android.model.multiDealerModels.DealerDepartmentLiteMobile;
import com.belmebex.android.model.multiDealerModels.DealerLiteMobile;
import com.belmebex.android.model.multiDealerModels.DealerSetupOptionLiteMobile;
import com.belmebex.android.model.multiDealerModels.FeatureLiteMobile;
import com.belmebex.android.model.multiDealerModels.MobileSession;
import com.belmebex.android.model.multiDealerModels.RoleLiteMobile;

import io.objectbox.Box;

import java.util.List;

public class MobileSessionConvertor {

    /**
     * A null session yields an empty MobileSessionDb with no associates rather than null, so the
     * caller can inspect or store the result without a null check.
     */
    public static MobileSessionDb convertMobileSession(MobileSession mobileSession) {

        MobileSessionDb mobileSessionDb = new MobileSessionDb();
        if (mobileSession != null) {
            convertDealerAssociateList(mobileSessionDb, mobileSession.getDealerAssociateList());
        }
        return mobileSessionDb;
    }


    /**
     * Appends one entity per associate to the session's dealerAssociateList without clearing it
     * first, so calling it twice on the same session doubles the list. For example, two associates
     * with three features each give two list entries holding three FeatureLiteMobileDb apiece.
     * Only the list itself is null-checked; each element is dereferenced directly.
     */
    public static void convertDealerAssociateList(MobileSessionDb mobileSessionDb, List<DealerAssociateLiteMobile> dealerAssociates) {

        if(dealerAssociates != null) {
            for(DealerAssociateLiteMobile d : dealerAssociates) {
                DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = new DealerAssociateLiteMobileDb();
                dealerAssociateLiteMobileDb.setSessionID(d.getSessionID());
                dealerAssociateLiteMobileDb.setUuid(d.getUuid());
                // The source id is kept in mId, next to the uuid copied just above.
                dealerAssociateLiteMobileDb.setmId(d.getId());
                dealerAssociateLiteMobileDb.setfName(d.getfName());
                dealerAssociateLiteMobileDb.setlName(d.getlName());
                dealerAssociateLiteMobileDb.setPhone(d.getPhone());
                dealerAssociateLiteMobileDb.setTextNumber(d.getTextNumber());
                dealerAssociateLiteMobileDb.setEmail(d.getEmail());
                dealerAssociateLiteMobileDb.setfName(d.getfName());
                // Role and department come from converters that return an empty entity for a
                // missing source value, so these targets are set even when the source associate
                // has no role or department.
                dealerAssociateLiteMobileDb.role.setTarget(convertRoleLite(d.getRole()));
                dealerAssociateLiteMobileDb.dealerDepartment.setTarget(convertDealerDepartmentLite(d.getDealerDepartment()));
                // Authorities, features and preferences are appended into this entity's own lists;
                // these helpers take the entity as a parameter instead of returning a list.
                convertDealerAssociateAuthorityLite(dealerAssociateLiteMobileDb, d.getAuthorities());
                convertFeaturesLite(dealerAssociateLiteMobileDb, d.getFeatures());
                convertPreferenceLite(dealerAssociateLiteMobileDb, d.getPreferences());
                // The dealer is converted afresh for every associate, so two associates of the
                // same dealer get two distinct DealerLiteMobileDb objects with equal field values.
                dealerAssociateLiteMobileDb.dealer.setTarget(convertDealerLite(d.getDealer()));
                mobileSessionDb.dealerAssociateList.add(dealerAssociateLiteMobileDb);
            }
        }
    }

    /**
     * Builds the dealer entity, its address target and its three lists. On null input the address
     * relation is left unset and all lists stay empty.
     */
    public static DealerLiteMobileDb convertDealerLite(DealerLiteMobile dealerLiteMobile) {
        DealerLiteMobileDb  dealerLiteMobileDb = new DealerLiteMobileDb();

        if(dealerLiteMobile != null) {
            dealerLiteMobileDb.setmId(dealerLiteMobile.getId());
            dealerLiteMobileDb.setUuid(dealerLiteMobile.getUuid());
            dealerLiteMobileDb.setName(dealerLiteMobile.getName());
            dealerLiteMobileDb.address.setTarget(convertAddressLite(dealerLiteMobile.getAddress()));
            convertDSOLite(dealerLiteMobileDb, dealerLiteMobile.getDealerSetupOptions());
            converDealerFeatureLite(dealerLiteMobileDb, dealerLiteMobile.getDealerFeatures());
            convertDealerDepartmentMobileLite(dealerLiteMobileDb, dealerLiteMobile.getDealerDepartments());
        }
        return dealerLiteMobileDb;
    }

    /**
     * These department objects belong to the dealer's list and are separate from the associate's
     * own department built by convertDealerDepartmentLite, even when ids match.
     */
    public static void convertDealerDepartmentMobileLite(DealerLiteMobileDb dealerLiteMobileDb, List<DealerDepartmentLiteMobile> dealerDepartmentLiteMobiles) {

        if(dealerDepartmentLiteMobiles != null) {
            for(DealerDepartmentLiteMobile d: dealerDepartmentLiteMobiles) {
                DealerDepartmentLiteMobileDb dealerDepartmentLiteMobileDb = new DealerDepartmentLiteMobileDb();
                dealerDepartmentLiteMobileDb.setmId(d.getId());
                dealerDepartmentLiteMobileDb.setUuid(d.getUuid());
                dealerDepartmentLiteMobileDb.setName(d.getName());
                dealerLiteMobileDb.dealerDepartments.add(dealerDepartmentLiteMobileDb);
            }
        }
    }

    /**
     * Dealer features carry only their key. They use the same FeatureLiteMobileDb type as
     * associate features in convertFeaturesLite, but go into the dealer's list.
     */
    public static void converDealerFeatureLite(DealerLiteMobileDb dealerLiteMobileDb, List<FeatureLiteMobile> dealerFeatures) {
        if(dealerFeatures != null) {

            for(FeatureLiteMobile f: dealerFeatures) {
                FeatureLiteMobileDb featureLiteMobileDb = new FeatureLiteMobileDb();
                featureLiteMobileDb.setKey(f.getKey());
                dealerLiteMobileDb.dealerFeatures.add(featureLiteMobileDb);

            }
        }
    }

    /**
     * Each option keeps its key, value and module flag as given. Duplicate keys are copied as
     * separate entries, with no merging or lookup.
     */
    public static void convertDSOLite(DealerLiteMobileDb dealerLiteMobileDb, List<DealerSetupOptionLiteMobile> dealerSetupOptions) {

        if(dealerSetupOptions != null) {

            for(DealerSetupOptionLiteMobile d: dealerSetupOptions) {
                DealerSetupOptionLiteMobileDb dealerSetupOptionLiteMobileDb = new DealerSetupOptionLiteMobileDb();
                dealerSetupOptionLiteMobileDb.setOptionKey(d.getOptionKey());
                dealerSetupOptionLiteMobileDb.setOptionValue(d.getOptionValue());
                dealerSetupOptionLiteMobileDb.setInModule(d.getInModule());
                dealerLiteMobileDb.dealerSetupOptions.add(dealerSetupOptionLiteMobileDb);
            }
        }


    }

    /**
     * Copies every address field one to one, including latitude and longitude. A null input
     * returns an entity with all fields at their defaults.
     */
    public static AddressLiteMobileDb convertAddressLite(AddressLiteMobile addressLiteMobile) {

        AddressLiteMobileDb addressLiteMobileDb = new AddressLiteMobileDb();
        if(addressLiteMobile != null) {

            addressLiteMobileDb.setLine1(addressLiteMobile.getLine1());
            addressLiteMobileDb.setLine2(addressLiteMobile.getLine2());
            addressLiteMobileDb.setCity(addressLiteMobile.getCity());
            addressLiteMobileDb.setZip(addressLiteMobile.getZip());
            addressLiteMobileDb.setZipExt(addressLiteMobile.getZipExt());
            addressLiteMobileDb.setAddressType(addressLiteMobile.getAddressType());
            addressLiteMobileDb.setPhone(addressLiteMobile.getPhone());
            addressLiteMobileDb.setStateCode(addressLiteMobile.getStateCode());
            addressLiteMobileDb.setStateDescription(addressLiteMobile.getStateDescription());
            addressLiteMobileDb.setCountryCode(addressLiteMobile.getCountryCode());
            addressLiteMobileDb.setCountry(addressLiteMobile.getCountry());
            addressLiteMobileDb.setLatitude(addressLiteMobile.getLatitude());
            addressLiteMobileDb.setLongitude(addressLiteMobile.getLongitude());
        }

        return addressLiteMobileDb;
    }

    /**
     * Preferences are key/value pairs copied in source order. A null list leaves the associate's
     * preference list unchanged.
     */
    public static void convertPreferenceLite(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb, List<DealerAssociatePreferenceLiteMobile> preferences) {
        if(preferences!= null) {

            for(DealerAssociatePreferenceLiteMobile p: preferences) {
                DealerAssociatePreferenceLiteMobileDb dealerAssociatePreferenceLiteMobileDb = new DealerAssociatePreferenceLiteMobileDb();
                dealerAssociatePreferenceLiteMobileDb.setKeyName(p.getKeyName());
                dealerAssociatePreferenceLiteMobileDb.setValue(p.getValue());
                dealerAssociateLiteMobileDb.preferences.add(dealerAssociatePreferenceLiteMobileDb);
            }
        }
    }

    public static void convertFeaturesLite(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb, List<FeatureLiteMobile> features) {
        if(features!= null) {

            for(FeatureLiteMobile f: features) {
                FeatureLiteMobileDb featureLiteMobileDb = new FeatureLiteMobileDb();
                featureLiteMobileDb.setKey(f.getKey());
                dealerAssociateLiteMobileDb.features.add(featureLiteMobileDb);
            }
        }
    }

    /**
     * Only the authority value is stored per entry.
     */
    public static void convertDealerAssociateAuthorityLite(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb, List<DealerAssociateAuthorityLiteMobile> authorities) {

        if(authorities!= null) {

            for(DealerAssociateAuthorityLiteMobile d: authorities) {
                DealerAssociateAuthorityLiteMobileDb dealerAssociateAuthorityLiteMobileDb = new DealerAssociateAuthorityLiteMobileDb();
                dealerAssociateAuthorityLiteMobileDb.setAuthority(d.getAuthority());
                dealerAssociateLiteMobileDb.authorities.add(dealerAssociateAuthorityLiteMobileDb);
            }
        }
    }

    /**
     * Stores both name and acronym, though the reverse converter reads back only the name.
     */
    public static RoleLiteMobileDb convertRoleLite(RoleLiteMobile roleLiteMobile) {

        RoleLiteMobileDb roleLiteMobileDb = new RoleLiteMobileDb();

        if(roleLiteMobile != null) {
            roleLiteMobileDb.setRoleName(roleLiteMobile.getRoleName());
            roleLiteMobileDb.setRoleAcronym(roleLiteMobile.getRoleAcronym());
        }

        return roleLiteMobileDb;
    }

    /**
     * Used for the associate's single department. It copies the same fields as
     * convertDealerDepartmentMobileLite, but returns the entity for setTarget instead of appending
     * it to a list.
     */
    public static DealerDepartmentLiteMobileDb convertDealerDepartmentLite(DealerDepartmentLiteMobile dealerDepartment) {

        DealerDepartmentLiteMobileDb dealerDepartmentLiteMobileDb = new DealerDepartmentLiteMobileDb();

        if(dealerDepartment!= null) {
            dealerDepartmentLiteMobileDb.setmId(dealerDepartment.getId());
            dealerDepartmentLiteMobileDb.setUuid(dealerDepartment.getUuid());
            dealerDepartmentLiteMobileDb.setName(dealerDepartment.getName());
        }

        return dealerDepartmentLiteMobileDb;
    }

    /**
     * Empties the ten entity boxes that the converters above populate, each obtained from the
     * application-wide BoxStore. removeAll deletes every stored object of its type whatever
     * session it hangs off, so this drops all stored sessions, not just one.
     */
    public static void clearMobileSessionDb() {
        Box<MobileSessionDb> mobileSessionDbBox = MyApplication.getInstance().getBoxStore().boxFor(MobileSessionDb.class);
        Box<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
        Box<RoleLiteMobileDb> roleLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(RoleLiteMobileDb.class);
        Box<DealerDepartmentLiteMobileDb> dealerDepartmentLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerDepartmentLiteMobileDb.class);
        Box<DealerAssociateAuthorityLiteMobileDb> dealerAssociateAuthorityLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateAuthorityLiteMobileDb.class);
        Box<FeatureLiteMobileDb> featureLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(FeatureLiteMobileDb.class);
        Box<DealerAssociatePreferenceLiteMobileDb> dealerAssociatePreferenceLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerAssociatePreferenceLiteMobileDb.class);
        Box<DealerLiteMobileDb> dealerLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerLiteMobileDb.class);
        Box<DealerSetupOptionLiteMobileDb> dealerSetupOptionLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerSetupOptionLiteMobileDb.class);
        Box<AddressLiteMobileDb> addressLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(AddressLiteMobileDb.class);

        // Every related type is cleared explicitly. ObjectBox does not cascade removals, so
        // clearing only the session box would leave associates, dealers and the rest behind in
        // their own boxes.
        mobileSessionDbBox.removeAll();
        dealerAssociateLiteMobileDbBox.removeAll();
        roleLiteMobileDbBox.removeAll();
        dealerDepartmentLiteMobileDbBox.removeAll();
        dealerAssociateAuthorityLiteMobileDbBox.removeAll();
        featureLiteMobileDbBox.removeAll();
        dealerAssociatePreferenceLiteMobileDbBox.removeAll();
        dealerLiteMobileDbBox.removeAll();
        dealerSetupOptionLiteMobileDbBox.removeAll();
        addressLiteMobileDbBox.removeAll();

    }

}
