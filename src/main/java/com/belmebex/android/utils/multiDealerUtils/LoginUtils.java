package com.belmebex.android.utils.multiDealerUtils;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateMinimalDTODb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTOResponseDb;
import com.belmebex.android.dbModels.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTODb;
import com.belmebex.android.model.multiDealerModels.MKSessionFetchRequest;
import com.belmebex.android.utils.DsoName;
import com.belmebex.android.utils.HasAuthority;
import com.belmebex.android.utils.HasFeature;
import com.belmebex.android.utils.HasPreference;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;

/**
 * Reads and clears the stored MK (multi-dealer) login: the basic session with its user, and the
 * mobile session's dealer associates.
 */
public class LoginUtils {

    /**
     * The associate whose session becomes the app session: the first one the mobile session
     * returned. Null when no mobile session is stored.
     */
    public static DealerAssociateLiteMobileDb getPreferredDealerAssociate() {
        List<DealerAssociateLiteMobileDb> dealerAssociates = boxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll();
        if (dealerAssociates.isEmpty()) {
            return null;
        }
        return dealerAssociates.get(0);
    }

    /**
     * Empties the basic MK session: the response, its session with the mkID, the user and the
     * user's associates.
     */
    public static void clearSessionExtendedDboResponseDb() {
        boxStore().boxFor(SessionExtendedDTOResponseDb.class).removeAll();
        boxStore().boxFor(SessionExtendedDTODb.class).removeAll();
        boxStore().boxFor(UserExtendedWithDealerAssociateMinimalDTODb.class).removeAll();
        boxStore().boxFor(DealerAssociateMinimalDTODb.class).removeAll();
    }

    /**
     * Asks the mobile session for every authority, feature, preference and DSO the app checks.
     * Dealer, department and user lists stay null, so no dealer is left out.
     */
    public static void getMkSessionFetchrequest(MKSessionFetchRequest mkSessionFetchRequest) {
        mkSessionFetchRequest.setAuthorities(HasAuthority.getUserAuthorityList());
        mkSessionFetchRequest.setDealerAssociateFeatureNames(HasFeature.getFeatureNames());
        mkSessionFetchRequest.setDealerFeatureNames(HasFeature.getFeatureNames());
        mkSessionFetchRequest.setPreferenceKeyNames(HasPreference.getPreferenceList());
        mkSessionFetchRequest.setDsoOptionKeys(DsoName.getDSOList());
    }

    /**
     * True only when the stored MK user is flagged to change the password; a missing flag or
     * user counts as false.
     */
    public static boolean getForcePasswordreset() {
        List<UserExtendedWithDealerAssociateMinimalDTODb> users = boxStore().boxFor(UserExtendedWithDealerAssociateMinimalDTODb.class).getAll();
        return !users.isEmpty() && Boolean.TRUE.equals(users.get(0).getForcePasswordChange());
    }

    /**
     * UUIDs of the stored MK users, in store order; empty when none is stored.
     */
    public static List<String> getUserUUIDList() {
        List<String> userUUIDs = new ArrayList<>();
        for (UserExtendedWithDealerAssociateMinimalDTODb user : boxStore().boxFor(UserExtendedWithDealerAssociateMinimalDTODb.class).getAll()) {
            userUUIDs.add(user.getUuid());
        }
        return userUUIDs;
    }

    /**
     * Forgets every account added to this device, so the account switcher starts empty at the
     * next login.
     */
    public static void clearMultiDealerDb() {
        boxStore().boxFor(MultiUserDb.class).removeAll();
    }

    private static BoxStore boxStore() {
        return MyApplication.getInstance().getBoxStore();
    }
}
