package com.belmebex.android;

import com.belmebex.localserver.LocalServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Paths;

/**
 * Starts the local replacement server (stubs/server) once for the test run, outside Robolectric's
 * sandbox, and puts its state back to the seed before each test.
 */
public class LocalServerListener extends RunListener {

    private LocalServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Retrofit delivers callbacks on the main looper only on Android's VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        server = new LocalServer(Paths.get(System.getProperty("localserver.seed")));
        server.start(443, Paths.get(System.getProperty("localserver.keystore")), "changeit".toCharArray());
        // Robolectric later installs Conscrypt as the first security provider; the JDK's TLS classes
        // that the server uses must finish their set-up with the JDK's own providers before that.
        javax.net.ssl.SSLContext.getDefault().createSSLEngine().getSSLParameters();
    }

    @Override
    public void testStarted(Description description) throws Exception {
        server.reset();
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        server.stop();
    }
}
