/*
 * Checks that a mobile session with two dealer associates, stored in place of an earlier one,
 * yields a Session built from the preferred associate. logIn follows the login path: parse the
 * JSON, clear the stored mobile sessions, store the converted session, then convert the preferred
 * associate into the app's Session.
 */
package com.belmebex.android.utils.objectBoxConvertors;

import static org.junit.Assert.assertEquals;

import com.belmebex.android.AppTest;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.multiDealerModels.MobileSessionDb;
import com.belmebex.android.model.DealerUser;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.multiDealerModels.MobileSession;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.google.gson.Gson;

import org.junit.Test;

public class MobileSessionConvertorTest extends AppTest {

    /**
     * Builds one associate's JSON from its session id, associate id and dealer. The department id
     * is "2" followed by id, and the uuid is "da-" followed by id, so id 11 gives department 211
     * and uuid da-11.
     */
    private static String associate(String kid, String id, String dealerId, String dealerName) {
        return "{\"sessionID\":\"" + kid + "\",\"id\":\"" + id + "\",\"uuid\":\"da-" + id + "\",\"fName\":\"Sam\",\"lName\":\"Reed\","
                + "\"email\":\"sam@example.com\",\"role\":{\"roleName\":\"Service Advisor\",\"roleAcronym\":\"SA\"},"
                + "\"dealerDepartment\":{\"id\":\"2" + id + "\",\"name\":\"Service\"},"
                + "\"authorities\":[{\"authority\":\"pickup.delivery\"}],"
                + "\"dealer\":{\"id\":\"" + dealerId + "\",\"name\":\"" + dealerName + "\",\"address\":{\"city\":\"Austin\"}}}";
    }

    /** What SplashScreenActivity and WebLogin do with a fetched mobile session. */
    private static Session logIn(String mobileSessionJson) {
        MobileSession mobileSession = new Gson().fromJson(mobileSessionJson, MobileSession.class);
        // Without this clear, the session stored by an earlier logIn, such as kid-old, would stay
        // in the box beside the new one.
        MobileSessionConvertor.clearMobileSessionDb();
        MyApplication.getInstance().getBoxStore().boxFor(MobileSessionDb.class)
                .put(MobileSessionConvertor.convertMobileSession(mobileSession));
        return MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
    }

    @Test
    public void multiDealerLoginYieldsPreferredAssociatesSession() {
        // A first login leaves an older session in the store, which the second login must replace.
        logIn("{\"dealerAssociateList\":[" + associate("kid-old", "10", "30", "Old Motors") + "]}");

        Session session = logIn("{\"dealerAssociateList\":[" + associate("kid-a", "11", "31", "North Motors") + ","
                + associate("kid-b", "12", "32", "South Motors") + "]}");

        // With two associates listed, the first, kid-a, is the preferred one, and its session id
        // becomes the Session's id.
        assertEquals("kid-a", session.getId());
        DealerUser user = session.getDealerUser();
        assertEquals("11", user.getDealerAssociate().getId());
        // 211 follows from the "2" plus id rule in associate, for id 11.
        assertEquals("211", user.getDealerAssociate().getDealerDepartment().getId());
        assertEquals("Service Advisor", user.getDealerAssociate().getRole().getRoleName());
        assertEquals("31", user.getDealer().getId());
        assertEquals("North Motors", user.getDealer().getName());
        assertEquals("pickup.delivery", user.getDealerUserAuthorities().get(0).getAuthority().getAuthority());
    }
}
