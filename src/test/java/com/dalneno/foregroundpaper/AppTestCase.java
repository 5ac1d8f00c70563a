/*
 * Base for the app's tests: the server starts once per class, start-up screens queued by app
 * creation are dropped before each test so startNextActivity sees only the test's own, and
 * Harness.reset clears static state after each.
 */
package com.dalneno.foregroundpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the replacement server runs, and static state is dropped after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        Harness.server();
    }

    /** The keep-alive library's start-up screen, which every app start opens, is not the test's. */
    @Before
    public void dropStartUpScreens() {
        org.robolectric.Shadows.shadowOf(Harness.app()).clearNextStartedActivities();
    }

    @After
    public void resetStatics() throws Exception {
        Harness.reset();
    }
}
