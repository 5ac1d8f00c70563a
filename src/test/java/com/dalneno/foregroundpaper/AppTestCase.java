package com.dalneno.foregroundpaper;

import org.junit.After;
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

    @After
    public void resetStatics() throws Exception {
        Harness.reset();
    }
}
