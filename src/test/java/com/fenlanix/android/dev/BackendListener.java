package com.fenlanix.android.dev;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in (stubs/backend) before the first test, outside Robolectric's sandboxes, so the
 * settings that point the app at it are there before any sandbox reads them.
 */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        stubs.backend.BackendServer.shared();
    }
}
