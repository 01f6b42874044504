package com.belmebex.android;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class SignInTest extends AppTest {

    @Test
    public void classicWebLoginReachesMainScreen() throws Exception {
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, "alex.carter", "Service#2024");
        NavBarActivity main = next(webLogin, NavBarActivity.class);
        assertNotNull(MyApplication.getInstance().getSession());
    }
}
