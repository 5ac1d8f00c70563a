/*
 * Runs FPMainActivity under Robolectric. The first test starts with neither overlay permission nor
 * usage-stats access. The permission dialog stays until both are granted, each grant rechecked
 * through a pause and resume, and then the test walks the three tabs and the question icon. The
 * second test grants both up front through grantBoth and copies a stub image into the download
 * folder. It then checks that launchWithAction leaves the expected background config, whether its
 * intent reaches the running screen as a new intent or becomes the starting intent of a fresh one.
 */
package com.dalneno.foregroundpaper;

import android.Manifest;
import android.support.v4.view.ViewPager;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWeiXinVisualEffectActivity;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.PermissionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, permission dialog, question icon and launch actions. */
public class MainScreenTest extends AppTestCase {

    /**
     * Grants both things the permission dialog waits for, so a main screen built afterwards opens
     * without it.
     */
    static void grantBoth() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
    }

    @Test
    public void tabsPermissionDialogAndQuestionIcon() throws Exception {
        ActivityController<FPMainActivity> controller = Robolectric.buildActivity(FPMainActivity.class).setup();
        FPMainActivity main = controller.get();
        // Fresh test state has neither grant, so setup alone brings up the dialog.
        assertTrue(Harness.latestDialog() instanceof PermissionDialog);
        shadowOf(app()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        controller.pause().resume();
        // With only usage access granted, the dialog must still be the latest one after resume.
        assertTrue("overlay still missing", Harness.latestDialog() instanceof PermissionDialog);
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertFalse(Harness.latestDialog() instanceof PermissionDialog);

        ViewPager pager = (ViewPager) main.findViewById(R.id.fp_fragment_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        int[] tabs = {R.id.fp_tv_wallpaper, R.id.fp_tv_effect, R.id.fp_tv_setting};
        // Tabs are clicked in reverse, 2 then 1 then 0, so every click changes the page.
        for (int i : new int[]{2, 1, 0}) {
            main.findViewById(tabs[i]).performClick();
            // Lets the page change run its course before the current item is read.
            Harness.frames(main.getWindow().getDecorView(), 600);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 3; j++) {
                // Exactly one tab view is selected, the one matching the page.
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
            }
        }

        main.findViewById(R.id.iv_question).performClick();
        assertTrue(Harness.startNextActivity() instanceof FPWeiXinVisualEffectActivity);
    }

    @Test
    public void launchActionsReachTheWallpaperTab() throws Exception {
        grantBoth();
        File image = new File(StoragePaths.getImageDownloadPath(), "w.png");
        // A real stub image is placed in the download folder, so the path handed to each action
        // names an existing file.
        Files.copy(new File("stubs/data/files/wallpaper_1.png").toPath(), image.toPath());
        ActivityController<FPMainActivity> controller = Robolectric.buildActivity(FPMainActivity.class).setup();
        WallpaperTabTest.drain();

        // The main screen is up (singleTask): the action comes as a new intent.
        FPMainActivity.launchWithAction(controller.get(), 1001, image.getPath(), 7);
        // launchWithAction only starts an intent; passing that intent to newIntent is what
        // delivers it to the running screen.
        controller.newIntent(shadowOf(app()).getNextStartedActivity());
        PaperConfig config = WallpaperTabTest.background();
        assertEquals(65537, config.getType());
        assertEquals(image.getPath(), config.getSrcPath());
        assertEquals(7, config.getCvResId());
        WallpaperTabTest.serve();
        // Beyond the stored config, the harness must hold an overlay layer keyed by type 65537.
        assertNotNull(Harness.layers().get(65537));

        // The video file is never created; only the path and the resulting type 65540 are checked.
        String video = StoragePaths.getVideoDownloadPath() + "v.mp4";
        FPMainActivity.launchWithAction(controller.get(), 1004, video, 9);
        controller.newIntent(shadowOf(app()).getNextStartedActivity());
        config = WallpaperTabTest.background();
        assertEquals(65540, config.getType());
        assertEquals(video, config.getSrcPath());

        // A fresh main screen handles the action of its starting intent.
        FPMainActivity.launchWithAction(controller.get(), 1002, image.getPath(), 8);
        // Built with the started intent as its own, so the action arrives through creation; 1002
        // still gives type 65537 and carries cvResId 8.
        Robolectric.buildActivity(FPMainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        config = WallpaperTabTest.background();
        assertEquals(65537, config.getType());
        assertEquals(8, config.getCvResId());
    }
}
