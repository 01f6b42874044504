/*
 * Robolectric tests of each route into the main screen: the web login page for a single-dealer
 * user and for a multi-dealer user, a refused session cookie followed by a fresh web sign-in, and
 * the native LoginActivity reached from the forced password change. Each route counts as done once
 * next() yields NavBarActivity. The session held by MyApplication and the stored dealer associates
 * are then checked.
 */
package com.belmebex.android;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belmebex.android.activity.ForcePasswordChange;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.Session;
import com.belmebex.android.utils.Utils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SignInTest extends AppTest {

    @Test
    public void classicWebLoginReachesMainScreen() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, "alex.carter", "Service#2024");
        NavBarActivity main = next(webLogin, NavBarActivity.class);
        // After a classic web login, the application holds a session.
        assertNotNull(MyApplication.getInstance().getSession());
    }

    /** mkid cookie → MK session → one session per dealer associate; the app runs as the preferred (first) one. */
    @Test
    public void multiDealerWebLoginReachesMainScreenAsPreferredAssociate() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        next(webLogin, NavBarActivity.class);

        List<DealerAssociateLiteMobileDb> associates =
                MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll();
        // This user has two associates; the session is built for "da-302" at dealer "101" and
        // carries the first stored associate's session id.
        assertEquals(2, associates.size());
        Session session = MyApplication.getInstance().getSession();
        assertEquals("da-302", session.getDealerUser().getDealerAssociate().getUuid());
        assertEquals("101", session.getDealerUser().getDealer().getId());
        assertEquals(associates.get(0).getSessionID(), session.getId());
    }

    /** A session the server refuses brings the login page back, and signing in there again works. */
    @Test
    public void signInAgainAfterRefusedSession() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        WebView webView = webLogin.findViewById(R.id.webview);
        // An mkid cookie with the value "expired" is set on the login URL, and page completion is
        // then signaled directly, so the activity reads that cookie as if a login had just
        // finished.
        CookieManager.getInstance().setCookie(Utils.getLoginUrl(), "mkid=expired; Path=/");
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, Utils.getLoginUrl());
        waitUntil(() -> webLogin.getString(R.string.somethingWrongMsg).equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal, the same activity still accepts a normal sign-in.
        signInOnWebPage(webLogin, "morgan.lee", "Drive#2024");
        next(webLogin, NavBarActivity.class);
    }

    /** LoginActivity is reached only by signing out of the forced password change (here by back). */
    @Test
    public void classicPasswordLoginRefusesWrongPasswordAndOpensMainScreen() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        // This account must change its password, so the web login leads to ForcePasswordChange
        // rather than to the main screen.
        signInOnWebPage(webLogin, "casey.nguyen", "Welcome1");
        ForcePasswordChange change = next(webLogin, ForcePasswordChange.class);
        change.onBackPressed();
        LoginActivity login = next(change, LoginActivity.class);

        TextView error = login.findViewById(R.id.errorMessageView);
        // A wrong password shows the error view with the unexpected-error text; its appearance is
        // waited for rather than asserted at once.
        signIn(login, "alex.carter", "wrong");
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.login_error_unexpected), error.getText().toString());

        signIn(login, "alex.carter", "Service#2024");
        next(login, NavBarActivity.class);
        // The password login gives the session of associate "da-301".
        assertEquals("da-301", MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid());
    }

    /**
     * Fills both fields and clicks the button without waiting; callers wait for the error view or
     * for the next activity.
     */
    static void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.usernameView)).setText(user);
        ((EditText) login.findViewById(R.id.pwdView)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }
}
