package com.fenlanix.android.dev;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in (stubs/backend) before the first test, outside Robolectric's sandboxes, so the
 * settings that point the app at it are there before any sandbox reads them. It also gives the JVM a default
 * handler for uncaught exceptions that prints them, as the JVM does without one: Crashlytics' handler calls
 * System.exit when it finds none, and a host-only fault on a background thread (the JVM verifier refusing a
 * Firebase measurement class that Android's accepts) would end the whole test JVM. A test whose job breaks
 * still fails on what it checks.
 */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
        });
        stubs.backend.BackendServer.shared();
    }
}
