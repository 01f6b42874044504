package com.belmebex.android.utils.multiDealerUtils;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.SessionExtendedDTOResponse;
import com.belmebex.android.model.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTO;

import io.objectbox.BoxStore;

/**
 * The accounts stored on this device for switching users, and the local work a switch discards.
 */
public class MultiUserUtils {

    /**
     * Stores the user of the given MK session as a new account with its mkid. It is marked active
     * because it is the user signing in; startup recomputes the flags of all accounts.
     */
    public static void addMultiUser(SessionExtendedDTOResponse response, String mkid) {
        UserExtendedWithDealerAssociateMinimalDTO user = response.getSession().getUser();
        MultiUserDb multiUserDb = new MultiUserDb();
        multiUserDb.setUserFname(user.getFirstName());
        multiUserDb.setUserLname(user.getLastName());
        multiUserDb.setUserUUID(user.getUuid());
        multiUserDb.setUserMkid(mkid);
        multiUserDb.setActive(true);
        boxStore().boxFor(MultiUserDb.class).put(multiUserDb);
    }

    /**
     * Deletes every locally recorded inspection with its hotspots, vehicles and upload records.
     */
    public static void clearInspectionData() {
        boxStore().boxFor(WalkaroundData.class).removeAll();
        boxStore().boxFor(LocalFileUrlDb.class).removeAll();
        boxStore().boxFor(UuidToAwsIdDb.class).removeAll();
        boxStore().boxFor(HotspotAwsMetaDataDb.class).removeAll();
        boxStore().boxFor(VisualHotspotDb.class).removeAll();
        boxStore().boxFor(VehicleDb.class).removeAll();
        boxStore().boxFor(VisualHotspotMetaDataDb.class).removeAll();
    }

    /**
     * Warning shown before switching or adding a user when a trip in progress or inspections not
     * yet uploaded would be lost. Empty, never null, when nothing is pending.
     */
    public static String getPendingDataMessage() {
        boolean inspectionsPending = !boxStore().boxFor(WalkaroundData.class).getAll().isEmpty();
        boolean tripPending = !boxStore().boxFor(PdoSharedDataDb.class).getAll().isEmpty()
                || !boxStore().boxFor(PdoSharedDataV3Db.class).getAll().isEmpty();
        if (tripPending && inspectionsPending) {
            return MyApplication.getInstance().getString(R.string.multiUser_pendingTripAndInspections);
        } else if (tripPending) {
            return MyApplication.getInstance().getString(R.string.multiUser_pendingTrip);
        } else if (inspectionsPending) {
            return MyApplication.getInstance().getString(R.string.looseInspectionsLoginChange);
        }
        return "";
    }

    private static BoxStore boxStore() {
        return MyApplication.getInstance().getBoxStore();
    }
}
