/*
 * Covers application start-up and the splash screen with its advert, run against the stub server.
 * serverWith and back swap in an edited copy of the stub data for one test, and the tests always
 * restore the shared server in finally. next() reads the class of the next started activity. The
 * splash tests bracket the timing: with no advert, the main screen starts between 900 and 1100 ms
 * of virtual time; with an advert it starts after about five seconds, or at once when the advert
 * is closed. Clicking the advert also downloads its APK and then asks to install it.
 */
package com.dalneno.foregroundpaper;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.common.util.HashUtil;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.stubserver.ReplacementServer;
import com.dian91.ad.AdvertSDKManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The application's start and the splash screen with its advert. */
public class StartTest extends AppTestCase {

    /** A second replacement server on a copy of stubs/data with one file replaced (removed when text is null). */
    static ReplacementServer serverWith(String file, String text) throws Exception {
        // Each call gets a fresh temp directory, so the shared stubs/data tree is never changed.
        File dir = Files.createTempDirectory("fpdata").toFile();
        copy(new File("stubs/data"), dir);
        File f = new File(dir, file);
        // Deleted in every case so that a null text leaves the file absent; writing alone would
        // only replace its content.
        f.delete();
        if (text != null) {
            Files.write(f.toPath(), text.getBytes("UTF-8"));
        }
        return ReplacementServer.start(dir);
    }

    /**
     * Copies a tree recursively: directories are created and walked, and files go through
     * Files.copy. Files.copy throws if the target exists, so to must be a fresh location.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String name : from.list()) {
                copy(new File(from, name), new File(to, name));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    /** Stops a second server and points the app back at the shared one. */
    static void back(ReplacementServer other) throws Exception {
        other.stop();
        Harness.server();
    }

    static String next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Returns null both when nothing was started and when the intent names no component, so
        // callers can assertNull either case.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void applicationInitialises() {
        assertTrue(app() instanceof MainApplication);
        assertSame(app(), AppContext.getContext());
        assertTrue(new File(AppContext.getRootDir()).isDirectory());
        assertEquals("7", StatsReporter2.getChannelId(app()));
        assertTrue(KeepAlive.isInit());
        List<String> whiteList = null;
        Intent intent;
        // Consumes every service start recorded since launch and keeps the params of the last
        // SetPkgWhiteList sent to PaperFloatService; all other starts are discarded.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (PaperFloatService.class.getName().equals(intent.getComponent().getClassName())
                    && "SetPkgWhiteList".equals(intent.getStringExtra("action"))) {
                whiteList = intent.getStringArrayListExtra("params");
            }
        }
        // This also fails when no such command was sent, because whiteList stays null.
        assertEquals(Arrays.asList("com.tencent.mm"), whiteList);
    }

    @Test
    public void splashWithoutAdvertSkipsAfterOneSecond() throws Exception {
        ReplacementServer empty = serverWith("adverts.json", "[]");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A real sleep, because the advert request does not run on the main looper; virtual
            // time alone would not let its answer arrive.
            Thread.sleep(1000); // the (empty) advert answer arrives
            // Runs the callbacks the answer posted to the main looper, which starts the skip
            // timer.
            shadowOf(Looper.getMainLooper()).idle();
            // Brackets the one-second skip: nothing at 900 ms, the main screen by 1100 ms.
            Harness.advance(900);
            assertNull(next());
            Harness.advance(200);
            assertEquals(FPMainActivity.class.getName(), next());
            assertTrue(splash.isFinishing());
            // With no advert, the advert SDK stub records no events at all.
            assertTrue(AdvertSDKManager.EVENTS.isEmpty());
        } finally {
            back(empty);
        }
    }

    private static SplashActivity splashWithAdvert() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the stubbed advert SDK records a show event for 301; the assert on waitFor
        // turns a timeout into a failure.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdvertSDKManager.EVENTS.contains("show:301");
            }
        }));
        return splash;
    }

    @Test
    public void splashShowsAdvertForFiveSecondsAndCloseSkips() throws Exception {
        SplashActivity splash = splashWithAdvert();
        // The same bracketing around the five-second advert: nothing at 4900 ms, the main screen
        // by 5100 ms.
        Harness.advance(4900);
        assertNull(next());
        Harness.advance(200);
        assertEquals(FPMainActivity.class.getName(), next());
        assertTrue(splash.isFinishing());

        // A second splash in the same test; the first one's intent was already consumed by next().
        splash = splashWithAdvert();
        splash.findViewById(R.id.fp_close_ad).performClick();
        assertEquals(FPMainActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void advertClickDownloadsTheApkAndAsksToInstallIt() throws Exception {
        SplashActivity splash = splashWithAdvert();
        // Clicking the advert container leaves the splash at once; the download and install
        // request follow after it has finished.
        splash.findViewById(R.id.fp_loading_container).performClick();
        assertEquals(FPMainActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
        final Intent[] install = new Intent[1];
        // The install intent comes only after the download completes, so it is polled for rather
        // than read once.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                install[0] = shadowOf(app()).getNextStartedActivity();
                return install[0] != null;
            }
        }));
        // The file name is the hash of the full download URL plus ".apk", so the URL must be built
        // from the running server's base URL.
        File apk = new File(StoragePaths.getApkPath()
                + HashUtil.hash(Harness.server().getBaseUrl() + "/files/app.apk") + ".apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/app.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install goes through the app's FileProvider authority with read permission granted
        // on the content URI, not through a file path.
        assertEquals(FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", apk),
                install[0].getData());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Both sides are copied into lists, so the check covers the order of the events as well as
        // their content.
        assertEquals(new ArrayList<>(Arrays.asList("show:301", "click:301", "downloadStart:301", "downloadFinish:301")),
                new ArrayList<>(AdvertSDKManager.EVENTS));
    }
}
