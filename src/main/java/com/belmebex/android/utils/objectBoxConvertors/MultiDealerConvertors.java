/*
 * Turns the basic MK session response model into its ObjectBox entity graph. convertMkBasicSession
 * builds the response and session entities and hands the session's user to convertUser, which also
 * expands the user's dealer associates into child entities. Nothing is stored here; the caller
 * puts the returned root.
 */
package com.belmebex.android.utils.objectBoxConvertors;

import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateMinimalDTODb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTOResponseDb;
import com.belmebex.android.dbModels.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTODb;
import com.belmebex.android.model.multiDealerModels.DealerAssociateMinimalDTO;
import com.belmebex.android.model.multiDealerModels.SessionExtendedDTO;
import com.belmebex.android.model.multiDealerModels.SessionExtendedDTOResponse;
import com.belmebex.android.model.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTO;

public class MultiDealerConvertors {

    /**
     * Builds the in-memory graph of the basic MK session; nothing is put here. The session id
     * becomes mkID, which startup later reads back as the user's mkid. A missing session or user
     * leaves the matching target unset.
     */
    public static SessionExtendedDTOResponseDb convertMkBasicSession(SessionExtendedDTOResponse response) {
        SessionExtendedDTOResponseDb sessionExtendedDTOResponseDb = new SessionExtendedDTOResponseDb();
        // response must not be null, and only its session is read, so nothing else in the response
        // reaches the entity.
        SessionExtendedDTO session = response.getSession();
        if (session != null) {
            SessionExtendedDTODb sessionExtendedDTODb = new SessionExtendedDTODb();
            sessionExtendedDTODb.setMkID(session.getId());
            sessionExtendedDTODb.setImpersonate(session.getImpersonate());
            if (session.getUser() != null) {
                // The user entity is attached through the session's to-one relation, so it is
                // stored along with the session when the root graph is put.
                sessionExtendedDTODb.user.setTarget(convertUser(session.getUser()));
            }
            // A response whose session is null returns an empty root with no session target.
            sessionExtendedDTOResponseDb.session.setTarget(sessionExtendedDTODb);
        }
        return sessionExtendedDTOResponseDb;
    }

    /**
     * Copies the user's fields and appends one DealerAssociateMinimalDTODb per associate; a null
     * associate list adds nothing.
     */
    private static UserExtendedWithDealerAssociateMinimalDTODb convertUser(UserExtendedWithDealerAssociateMinimalDTO user) {
        UserExtendedWithDealerAssociateMinimalDTODb userDb = new UserExtendedWithDealerAssociateMinimalDTODb();
        userDb.setUuid(user.getUuid());
        userDb.setFirstName(user.getFirstName());
        userDb.setLastName(user.getLastName());
        userDb.setUserName(user.getUserName());
        userDb.setEmail(user.getEmail());
        userDb.setPhone(user.getPhone());
        userDb.setPasswordExpires(user.getPasswordExpires());
        userDb.setForcePasswordChange(user.getForcePasswordChange());
        userDb.setNickName(user.getNickName());
        userDb.setTextNumber(user.getTextNumber());
        if (user.getDealerAssociates() != null) {
            // Each associate gives one new entity holding only uuid and userUuid; duplicates are
            // not merged, so two equal associates give two entries in dealerAssociates.
            for (DealerAssociateMinimalDTO dealerAssociate : user.getDealerAssociates()) {
                DealerAssociateMinimalDTODb dealerAssociateDb = new DealerAssociateMinimalDTODb();
                dealerAssociateDb.uuid = dealerAssociate.getUuid();
                dealerAssociateDb.userUuid = dealerAssociate.getUserUuid();
                userDb.dealerAssociates.add(dealerAssociateDb);
            }
        }
        return userDb;
    }
}
