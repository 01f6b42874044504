package com.belmebex.android.utils.multiDealerUtils;

import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateAuthorityLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateMinimalDTODb;
import com.belmebex.android.dbModels.multiDealerModels.DealerLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerSetupOptionLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.FeatureLiteMobileDb;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.HasAuthority;
import com.belmebex.android.utils.HasFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Look-ups over the dealer associates (DAs) of the stored mobile session: one per dealer and
 * department the signed-in MK user works for, each with its own session, features, authorities
 * and dealer setup options (DSOs).
 */
public class PickupDeliveryV3Utils {

    /**
     * Multi-dealer mode is on while a mobile session with at least one associate is stored.
     */
    public static boolean isMultyiDealerActive() {
        return !getAllDA().isEmpty();
    }

    /**
     * First associate working for the dealer with this UUID, or null.
     */
    public static DealerAssociateLiteMobileDb getDAFromDealerUUID(String dealerUUID) {
        for (DealerAssociateLiteMobileDb dA : getAllDA()) {
            DealerLiteMobileDb dealer = dA.dealer.getTarget();
            if (dealer != null && dealer.getUuid() != null && dealer.getUuid().equals(dealerUUID)) {
                return dA;
            }
        }
        return null;
    }

    /**
     * First associate working for the dealer with this numeric id (as text), or null.
     */
    public static DealerAssociateLiteMobileDb getDAFromDealerID(String dealerID) {
        for (DealerAssociateLiteMobileDb dA : getAllDA()) {
            DealerLiteMobileDb dealer = dA.dealer.getTarget();
            if (dealer != null && dealer.getmId() != null && dealer.getmId().equals(dealerID)) {
                return dA;
            }
        }
        return null;
    }

    /**
     * The department list sent with a trip request made as this associate: its own department.
     */
    public static List<String> getDepartmentUUIDList(DealerAssociateLiteMobileDb dA) {
        List<String> departmentUUIDs = new ArrayList<>();
        departmentUUIDs.add(dA.dealerDepartment.getTarget().getUuid());
        return departmentUUIDs;
    }

    /**
     * Associates allowed to use Pickup & Delivery, in store order.
     */
    public static List<DealerAssociateLiteMobileDb> getPickupDeliveryAcessDAList() {
        List<DealerAssociateLiteMobileDb> list = new ArrayList<>();
        for (DealerAssociateLiteMobileDb dA : getAllDA()) {
            if (hasPickupDeliveryAccess(dA)) {
                list.add(dA);
            }
        }
        return list;
    }

    /**
     * Associates allowed to record video walk-arounds: the feature is on for both the dealer and
     * the associate.
     */
    public static List<DealerAssociateLiteMobileDb> getVideoWalkAroundAccessDAList() {
        List<DealerAssociateLiteMobileDb> list = new ArrayList<>();
        for (DealerAssociateLiteMobileDb dA : getAllDA()) {
            DealerLiteMobileDb dealer = dA.dealer.getTarget();
            if (dealer != null && hasFeature(HasFeature.VIDEO_WALKAROUND, dealer.dealerFeatures)
                    && hasFeature(HasFeature.VIDEO_WALKAROUND, dA.features)) {
                list.add(dA);
            }
        }
        return list;
    }

    /**
     * One associate per dealer (the first stored), for picking a dealership.
     */
    public static List<DealerAssociateLiteMobileDb> getUniqueUserList() {
        List<DealerAssociateLiteMobileDb> list = new ArrayList<>();
        List<String> dealerUUIDs = new ArrayList<>();
        for (DealerAssociateLiteMobileDb dA : getAllDA()) {
            String dealerUUID = dA.dealer.getTarget() != null ? dA.dealer.getTarget().getUuid() : null;
            if (!dealerUUIDs.contains(dealerUUID)) {
                dealerUUIDs.add(dealerUUID);
                list.add(dA);
            }
        }
        return list;
    }

    /**
     * UUID of the user this associate belongs to, from the stored MK user's associate list; null
     * when the associate is not listed there.
     */
    public static String getUserUUID(DealerAssociateLiteMobileDb dA) {
        for (DealerAssociateMinimalDTODb dealerAssociate : MyApplication.getInstance().getBoxStore()
                .boxFor(DealerAssociateMinimalDTODb.class).getAll()) {
            if (dealerAssociate.uuid != null && dealerAssociate.uuid.equals(dA.getUuid())) {
                return dealerAssociate.userUuid;
            }
        }
        return null;
    }

    /**
     * Dealer UUID of each walk-around associate. Entry i belongs to the same associate as entry i
     * of getAllWalkAroundDeptUUIDList, so a dealer repeats when the user works in several of its
     * departments.
     */
    public static List<String> getAllWalkAroundDealerUUIDList() {
        List<String> list = new ArrayList<>();
        for (DealerAssociateLiteMobileDb dA : getVideoWalkAroundAccessDAList()) {
            list.add(dA.dealer.getTarget().getUuid());
        }
        return list;
    }

    /**
     * Department UUID of each walk-around associate, in the order of getAllWalkAroundDealerUUIDList.
     */
    public static List<String> getAllWalkAroundDeptUUIDList() {
        List<String> list = new ArrayList<>();
        for (DealerAssociateLiteMobileDb dA : getVideoWalkAroundAccessDAList()) {
            list.add(dA.dealerDepartment.getTarget().getUuid());
        }
        return list;
    }

    /**
     * Dealers the user records walk-arounds for, each once.
     */
    public static List<String> getWalkAroundDealerUUIDList() {
        List<String> list = new ArrayList<>();
        for (String dealerUUID : getAllWalkAroundDealerUUIDList()) {
            if (!list.contains(dealerUUID)) {
                list.add(dealerUUID);
            }
        }
        return list;
    }

    /**
     * True when the associate UUID is one of the signed-in user's associates.
     */
    public static boolean hasMatchingDA(String dAUUID) {
        for (DealerAssociateLiteMobileDb dA : getAllDA()) {
            if (dA.getUuid() != null && dA.getUuid().equals(dAUUID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Value of the first option with this key (ignoring case) that has a non-empty value, or null.
     */
    public static String getDSOValue(String key, List<DealerSetupOptionLiteMobileDb> dealerSetupOptions) {
        for (DealerSetupOptionLiteMobileDb dso : dealerSetupOptions) {
            if (key.equalsIgnoreCase(dso.getOptionKey()) && dso.getOptionValue() != null && !dso.getOptionValue().isEmpty()) {
                return dso.getOptionValue();
            }
        }
        return null;
    }

    /**
     * True when the first option with this key (ignoring case) holds "true" (trimmed, any case).
     */
    public static boolean hasDSO(String key, List<DealerSetupOptionLiteMobileDb> dealerSetupOptions) {
        for (DealerSetupOptionLiteMobileDb dso : dealerSetupOptions) {
            if (key.equalsIgnoreCase(dso.getOptionKey())) {
                return dso.getOptionValue() != null && "true".equalsIgnoreCase(dso.getOptionValue().trim());
            }
        }
        return false;
    }

    /**
     * Same test as hasDSO: the option is switched on for the dealer.
     */
    public static boolean checkDso(String key, List<DealerSetupOptionLiteMobileDb> dealerSetupOptions) {
        return hasDSO(key, dealerSetupOptions);
    }

    /**
     * True when the associate holds this authority (ignoring case).
     */
    public static boolean hasAuthority(String authority, List<DealerAssociateAuthorityLiteMobileDb> authorities) {
        for (DealerAssociateAuthorityLiteMobileDb dealerAssociateAuthority : authorities) {
            if (authority.equalsIgnoreCase(dealerAssociateAuthority.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pickup & Delivery needs the feature for both the dealer and the associate, and the mobile
     * app authority.
     */
    public static boolean hasPickupDeliveryAccess(DealerAssociateLiteMobileDb dA) {
        DealerLiteMobileDb dealer = dA.dealer.getTarget();
        return dealer != null
                && hasFeature(HasFeature.PICKUP_DELIVERY, dealer.dealerFeatures)
                && hasFeature(HasFeature.PICKUP_DELIVERY, dA.features)
                && hasAuthority(HasAuthority.PICKUP_DROPOFF, dA.authorities);
    }

    /**
     * The user's Pickup & Delivery associate at the trip's dealer, who acts on the trip; null
     * when the user has none there.
     */
    public static DealerAssociateLiteMobileDb getToAssignDA(PickupDeliveryTripEvent trip) {
        for (DealerAssociateLiteMobileDb dA : getPickupDeliveryAcessDAList()) {
            if (dA.dealer.getTarget().getUuid() != null && dA.dealer.getTarget().getUuid().equals(trip.getDealerUUID())) {
                return dA;
            }
        }
        return null;
    }

    /**
     * The associate's number for bridged calls: the text number, else the phone (with a toast
     * saying the text number is missing), else "". Shows a Toast, so call it on the main thread.
     */
    public static String getMultiDealerEnabledAdvisorNumber(DealerAssociateLiteMobileDb dA) {
        if (dA.getTextNumber() != null && !dA.getTextNumber().isEmpty()) {
            return dA.getTextNumber();
        } else if (dA.getPhone() != null && !dA.getPhone().isEmpty()) {
            String advisorNumberMsg = MyApplication.getInstance().getResources().getString(R.string.textNumberUnavailable) + " " + dA.getPhone();
            Toast.makeText(MyApplication.getInstance(), advisorNumberMsg, Toast.LENGTH_SHORT).show();
            return dA.getPhone();
        }
        return "";
    }

    /**
     * True when the driver UUID is one of the signed-in user's associates.
     */
    public static boolean doesDriverMatch(String driverUUID) {
        return hasMatchingDA(driverUUID);
    }

    private static boolean hasFeature(String key, List<FeatureLiteMobileDb> features) {
        for (FeatureLiteMobileDb feature : features) {
            if (key.equalsIgnoreCase(feature.getKey())) {
                return true;
            }
        }
        return false;
    }

    private static List<DealerAssociateLiteMobileDb> getAllDA() {
        return MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll();
    }
}
