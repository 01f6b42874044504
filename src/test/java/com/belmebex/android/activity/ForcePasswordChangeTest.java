/*
 * Signs in on the web login with users who must change their password, which opens the change
 * screen, then checks each validation message and where a saved change leads. submit fills the
 * three fields and presses the button. Local rule failures are expected to show their message or
 * the guideline instructions with the progress bar hidden, while the server's refusal arrives
 * later and is awaited. A saved change signs the user out: a classic user goes to the password
 * login, and a multi-dealer user goes to the web login with the stored associates removed.
 */
package com.belmebex.android.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belmebex.android.AppTest;
import com.belmebex.android.LoginActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForcePasswordChangeTest extends AppTest {

    @Test
    public void eachRuleShowsItsMessage() throws Exception {
        ForcePasswordChange screen = openFor("casey.nguyen", "Welcome1");

        // These three checks each put one message in showPwdError: an empty current password, a
        // new password equal to the old one, and a confirmation that differs.
        assertError(screen, R.string.pwdreqIncorrectCurrentPwd, "", "Better#2024", "Better#2024");
        assertError(screen, R.string.pwdreqOldPwdNotSameNewPwd, "Welcome1", "Welcome1", "Welcome1");
        assertError(screen, R.string.pwdreqPwdAndConfirmPwdNotMatch, "Welcome1", "Better#2024", "Better#2025");
        // too short, no upper case, no lower case, no digit, no special character, a character not allowed
        for (String weak : new String[]{"Bet#202", "better#2024", "BETTER#2024", "Better#xyz", "Better2024", "Better#2024é"}) {
            submit(screen, "Welcome1", weak, weak);
            // Each weak password breaks one guideline. The instructions show, labelled with the
            // guideline message, instead of the error view.
            assertTrue(weak, visible(screen, R.id.pwdInstructions) && !visible(screen, R.id.showPwdError));
            assertEquals(screen.getString(R.string.pwdreqFailedpwdGuidelineLabel), text(screen, R.id.guideLineLabel));
            // A hidden progress bar means no request went out for the weak password.
            assertTrue(weak + " was sent", !visible(screen, R.id.progBar));
        }

        // a wrong current password is refused by the server
        submit(screen, "Welcome2", "Better#2024", "Better#2024");
        // This error comes from the server, so it is awaited; afterwards the progress bar is
        // hidden again.
        waitUntil(() -> visible(screen, R.id.showPwdError));
        assertEquals(screen.getString(R.string.pwdreqIncorrectCurrentPwd), text(screen, R.id.showPwdError));
        assertTrue(!visible(screen, R.id.progBar));
    }

    @Test
    public void classicChangeIsSavedAndSignsOutToPasswordLogin() throws Exception {
        ForcePasswordChange screen = openFor("casey.nguyen", "Welcome1");
        submit(screen, "Welcome1", "Better#2024", "Better#2024");
        LoginActivity login = next(screen, LoginActivity.class);
        assertEquals(screen.getString(R.string.pwdreqPwdResetSuccess), ShadowToast.getTextOfLatestToast());
        // An empty session id preference shows the change signed the user out.
        assertEquals("", Utils.getSharedPreferenceValue(screen.getString(R.string.session_id), screen));

        TextView error = login.findViewById(R.id.errorMessageView);
        // The old password is now refused and the error view turns visible; the new password opens
        // the main screen.
        passwordLogin(login, "casey.nguyen", "Welcome1");
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        passwordLogin(login, "casey.nguyen", "Better#2024");
        next(login, NavBarActivity.class);
        assertEquals("da-304", MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid());
    }

    @Test
    public void multiDealerChangeIsSavedAndSignsOutToWebLogin() throws Exception {
        ForcePasswordChange screen = openFor("jamie.rivera", "Start#2024");
        submit(screen, "Start#2024", "Better#2024", "Better#2024");
        WebLogin webLogin = next(screen, WebLogin.class);
        // Zero stored associates remain after the multi-dealer change.
        assertEquals(0, MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll().size());

        signInOnWebPage(webLogin, "jamie.rivera", "Start#2024");
        // A sign-in with the old password leaves no cookie for the login URL.
        assertNull(CookieManager.getInstance().getCookie(Utils.getLoginUrl()));
        signInOnWebPage(webLogin, "jamie.rivera", "Better#2024");
        next(webLogin, NavBarActivity.class);
        assertEquals("da-305", MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid());
    }

    /** Launches the app and signs in on the web page with a user who must change the password. */
    private static ForcePasswordChange openFor(String user, String password) throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, user, password);
        return next(webLogin, ForcePasswordChange.class);
    }

    private static void submit(ForcePasswordChange screen, String current, String newPassword, String confirm) {
        ((EditText) screen.findViewById(R.id.currentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.newPassword)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.confirmPassword)).setText(confirm);
        screen.findViewById(R.id.submitPwdChange).performClick();
    }

    private static void assertError(ForcePasswordChange screen, int message, String current, String newPassword, String confirm) {
        submit(screen, current, newPassword, confirm);
        assertTrue(visible(screen, R.id.showPwdError) && !visible(screen, R.id.pwdInstructions) && !visible(screen, R.id.progBar));
        assertEquals(screen.getString(message), text(screen, R.id.showPwdError));
    }

    private static void passwordLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.usernameView)).setText(user);
        ((EditText) login.findViewById(R.id.pwdView)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    private static boolean visible(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
