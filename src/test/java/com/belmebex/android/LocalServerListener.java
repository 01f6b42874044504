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

    private static LocalServer server;

    /**
     * Stops the server (the app's hosts then refuse connections), or starts it again with its state
     * back at the seed, having forgotten every session it handed out, as a restart does. Tests run
     * inside Robolectric's sandbox, which has its own copy of this class, so they call this through
     * the class loader that started the server (AppTest.setServerRunning).
     */
    public static void setServerRunning(boolean running) throws Exception {
        if (running) {
            server.reset();
            start();
        } else {
            server.stop();
        }
    }

    /** Milliseconds since the server last had a request in hand (see LocalServer.quietMillis). */
    public static long quietMillis() {
        return server.quietMillis();
    }

    /** The server's state list of that name as JSON (see LocalServer.stateJson). */
    public static String serverState(String name) {
        return server.stateJson(name);
    }

    private static void start() throws Exception {
        server.start(hostsAddress(), 443, Paths.get(System.getProperty("localserver.keystore")), "changeit".toCharArray());
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Retrofit delivers callbacks on the main looper only on Android's VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        server = new LocalServer(Paths.get(System.getProperty("localserver.seed")));
        start();
        // Robolectric later installs Conscrypt as the first security provider; the JDK's TLS classes
        // that the server uses must finish their set-up with the JDK's own providers before that.
        javax.net.ssl.SSLContext.getDefault().createSSLEngine().getSSLParameters();
    }

    /** The loopback address the host file points the app's hosts at. */
    private static String hostsAddress() throws java.io.IOException {
        for (String line : java.nio.file.Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                return line.trim().split("\\s+")[0];
            }
        }
        return "127.0.0.1";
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
