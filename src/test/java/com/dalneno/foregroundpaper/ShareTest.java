package com.dalneno.foregroundpaper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.controller.unlock.UnlockController;
import com.dalneno.foregroundpaper.mainbundle.views.share.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the share sheet, its five targets, and the result back on the main screen. */
public class ShareTest extends AppTestCase {

    private static final int[] TARGETS = {R.id.iv_wx_friend, R.id.iv_wx_circle, R.id.iv_qq, R.id.iv_qzone, R.id.iv_weibo};

    private static void share(FPMainActivity main, int target) {
        main.setupToolbar();
        Dialog sheet = Harness.latestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(target).performClick();
        assertFalse(sheet.isShowing());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void fiveTargetsShareToTheirAppsAndUnlockTheEffect() throws Exception {
        MainScreenTest.grantBoth();
        FPMainActivity main = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        String[] missing = {"您还没有安装微信", "您还没有安装微信", "您还没有安装QQ", "您还没有安装QQ", "分享失败:未安装微博"};
        for (int i = 0; i < 5; i++) {
            share(main, TARGETS[i]);
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ConfigStore.getInstance().get("SharedApp", Boolean.class));
        UnlockController unlock = (UnlockController) field(field(main, "effectFragment"), "unlockController");
        assertFalse(unlock.isUnlocked(7));

        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        for (String pkg : new String[]{apps[0], apps[2], apps[4]}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        for (int i = 0; i < 5; i++) {
            share(main, TARGETS[i]);
            Intent sent = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage() != null ? sent.getPackage() : sent.getComponent().getPackageName());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/pages/share/index.html"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Boolean.TRUE, ConfigStore.getInstance().get("SharedApp", Boolean.class));
        assertTrue(unlock.isUnlocked(7));
    }
}
