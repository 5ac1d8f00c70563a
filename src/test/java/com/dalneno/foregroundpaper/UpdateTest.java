/*
 * Tests the self-updater on the main screen and HttpUtil's error paths against the stub server.
 * The first test waits for the update APK to download in the background. It then uses pause/resume
 * to run the check again and update() to accept the new-version dialog, twice. The first time
 * there is no matching archive signature, so the file is deleted and its URL opened instead. The
 * second time the shadow package manager reports the same signature for the app and the archive,
 * which leads to an install intent. Another test serves an update.json with a version that is not
 * newer and expects a toast, no dialog and an empty download directory.
 */
package com.dalneno.foregroundpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.dalneno.common.net.HttpUtil;
import com.dalneno.common.util.HashUtil;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.update.SelfUpdater;
import com.dalneno.lib_common.R;
import com.dalneno.stubserver.ReplacementServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The self-update's auto check on resume, the update's version rule and download button, HttpUtil's error paths. */
public class UpdateTest extends AppTestCase {

    /** Clicks "update" in the new-version dialog. */
    private static void update() {
        // Lets the dialog posted during resume appear.
        Harness.advance(100);
        assertTrue(Harness.latestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) Harness.latestDialog();
        // Checks the dialog by its text as well as its type, so that some other AlertDialog cannot
        // pass.
        assertTrue(Harness.texts(dialog.getWindow().getDecorView()).contains(app().getString(R.string.update_find_new_version)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click's handling time to run before the caller inspects the result.
        Harness.advance(100);
    }

    @Test
    public void autoCheckOnResumeDownloadsAndTheButtonInstalls() throws Exception {
        MainScreenTest.grantBoth();
        ActivityController<FPMainActivity> main = Robolectric.buildActivity(FPMainActivity.class).setup();
        final String url = Harness.server().getBaseUrl() + "/files/app.apk";
        // Named by the hash of the URL inside the download directory, with no extension, unlike
        // the advert APK.
        final File apk = new File(AppContext.getDownloadDir() + HashUtil.hash(url));
        // The setup's own resume starts the background download; this waits for the file to
        // appear.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apk.exists();
            }
        }));
        // With the file present, this resume runs the check again and this time offers the dialog.
        main.pause().resume();
        shadowOf(app()).clearNextStartedActivities();

        // A download that is not the app signed alike is dropped and the browser gets the link.
        update();
        assertFalse(apk.exists());
        // The fallback hands the download URL to an activity as its data.
        assertEquals(url, shadowOf(app()).getNextStartedActivity().getDataString());

        // Puts the stub APK back where the updater looks, because the first round deleted it.
        Files.copy(new File("stubs/data/files/app.apk").toPath(), apk.toPath());
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // The signature value is arbitrary; only that the installed app and the archive report the
        // same one matters.
        Signature[] signatures = {new Signature("0102")};
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = signatures;
        pm.setPackageArchiveInfo(apk.getPath(), archive);
        main.pause().resume();
        update();
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", apk), install.getData());
    }

    @Test
    public void noNewerVersionGivesTheNewestVersionToast() throws Exception {
        ReplacementServer same = StartTest.serverWith("update.json",
                "{\"versionCode\": 1, \"version\": \"1.0\", \"file\": \"{base}/files/app.apk\", \"content\": \"-\"}");
        try {
            MainScreenTest.grantBoth();
            FPMainActivity main = Robolectric.buildActivity(FPMainActivity.class).setup().get();
            // Called directly rather than waiting for a resume.
            SelfUpdater.getInstance().checkUpdate(main);
            assertTrue(Harness.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return app().getString(R.string.update_newest_version).equals(ShadowToast.getTextOfLatestToast());
                }
            }));
            assertFalse(Harness.latestDialog() instanceof AlertDialog);
            // No download was started, so the download directory holds no files.
            assertEquals(0, Files.list(new File(AppContext.getDownloadDir()).toPath()).count());
        } finally {
            StartTest.back(same);
        }
    }

    @Test
    public void httpUtilGivesNullAndLeavesNoFileOnErrors() throws Exception {
        // Any unknown path or failed request gives null rather than an exception.
        assertNull(HttpUtil.get("http://appserver.example/unknown"));
        assertNull(HttpUtil.getString("http://appserver.example/config?key=none&version=0"));
        File target = new File(AppContext.getDownloadDir(), "missing.apk");
        try {
            // A download of a missing file must throw IOException; fail() runs only if the call
            // returns.
            HttpUtil.download("http://appserver.example/files/missing.apk", target.getPath());
            fail();
        } catch (IOException expected) {
        }
        // The failed download leaves no partial file behind; this count needs the directory to be
        // empty beforehand.
        assertEquals(0, target.getParentFile().list().length);

        // With wallpapers.json removed only that endpoint fails, while videos still answer, so the
        // failure applies to one request only.
        ReplacementServer broken = StartTest.serverWith("wallpapers.json", null);
        try {
            assertNull(HttpUtil.getString("http://appserver.example/wallpapers?page=1&size=20"));
            assertNotNull(HttpUtil.getString("http://appserver.example/videos?page=1&size=20"));
        } finally {
            StartTest.back(broken);
        }
    }
}
