/*
 * Drives the clock effect's share flow through the main screen, the way a user would. share() goes
 * from the locked clock cell through the confirmation prompt to a target icon on the share sheet.
 * The test first runs every target with no target app installed, then runs them again with the
 * three target packages installed. A missing app must start no activity, show a toast and leave
 * the lock visible. An installed app must get an ACTION_SEND intent that carries the share link;
 * after that the SharedApp flag is true, the lock is hidden and clicking the cell opens the clock
 * config screen.
 */
package com.dalneno.foregroundpaper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPClockConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.views.share.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The locked clock cell's prompt, the share sheet, its five targets, and the result back on the main screen. */
public class ShareTest extends AppTestCase {

    /**
     * The order here is shared with the test's missing and apps arrays: entry i of each belongs to
     * TARGETS[i], so reordering one means reordering all three.
     */
    private static final int[] TARGETS = {R.id.iv_wx_friend, R.id.iv_wx_circle, R.id.iv_qq, R.id.iv_qzone, R.id.iv_weibo};

    /** As a user: taps the locked clock cell, confirms the share prompt and picks a target on the sheet. */
    static void share(FPMainActivity main, int target) {
        // Only a locked cell answers this click with the prompt; once the cell is unlocked, the
        // same click starts the config screen, as the end of the test shows.
        clockCell(main).performClick();
        ((AlertDialog) Harness.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that is due now, so the share sheet opened by the positive button is
        // showing before it is fetched.
        Harness.advance(0);
        Dialog sheet = Harness.latestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(target).performClick();
        // Picking a target must close the sheet whether or not the target app is installed.
        assertFalse(sheet.isShowing());
        Harness.frames(main.getWindow().getDecorView(), 100);
    }

    /** The effects grid's cell 7, the clock; the effects tab is shown. */
    static View clockCell(FPMainActivity main) {
        // A view holder exists only for a laid-out position, so the effects tab must be open and
        // drawn first; otherwise the lookup returns null and .itemView throws.
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(7).itemView;
    }

    /**
     * Registers a bare PackageInfo with Robolectric's package manager, so that lookups for pkg
     * find it installed.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void fiveTargetsShareToTheirAppsAndUnlockTheClock() throws Exception {
        MainScreenTest.grantBoth();
        FPMainActivity main = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        // Opens the effects tab and lets it lay out, so clockCell can reach position 7.
        main.findViewById(R.id.fp_tv_effect).performClick();
        Harness.frames(main.getWindow().getDecorView(), 600);
        // Drops the activities started during setup, so only those started by shares are read
        // below.
        shadowOf(app()).clearNextStartedActivities();
        String[] missing = {"您还没有安装微信", "您还没有安装微信", "您还没有安装QQ", "您还没有安装QQ", "分享失败:未安装微博"};
        // With nothing installed, each target gives its own toast; targets that use the same
        // package use the same text.
        for (int i = 0; i < 5; i++) {
            share(main, TARGETS[i]);
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
        // Failed shares must not set the unlock flag, so the cell stays locked.
        assertNull(ConfigStore.getInstance().get("SharedApp", Boolean.class));
        assertEquals(View.VISIBLE, clockCell(main).findViewById(R.id.iv_lock).getVisibility());

        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        // Indices 0, 2 and 4 are the three distinct packages; the other two entries repeat them.
        for (String pkg : new String[]{apps[0], apps[2], apps[4]}) {
            install(pkg);
        }
        for (int i = 0; i < 5; i++) {
            // each target from the locked cell, as on a first share
            ConfigStore.getInstance().remove("SharedApp");
            share(main, TARGETS[i]);
            Intent sent = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // The intent may name the app by package or by an explicit component; either way it
            // must be the expected package.
            assertEquals(apps[i], sent.getPackage() != null ? sent.getPackage() : sent.getComponent().getPackageName());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/pages/share/index.html"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Boolean.TRUE, ConfigStore.getInstance().get("SharedApp", Boolean.class));
        assertEquals(View.INVISIBLE, clockCell(main).findViewById(R.id.iv_lock).getVisibility());
        clockCell(main).performClick();
        assertEquals(FPClockConfigActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
