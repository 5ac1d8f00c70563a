/*
 * Creates PaperFloatService and, through deliver, hands it each start PaperFloatLauncher queues,
 * much as the system would. The first test builds six layers from configs, checks the overlay
 * window's position as usage events change the foreground package and the orientation turns to
 * landscape, then toggles the foreground notification and stops the service. The second test shows
 * an effect layer as its own window that follows a drag and is removed on release. config, field
 * and deliver are shared with KeepAliveTest and PaperFloatViewTest.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.AppTestCase;
import com.dalneno.foregroundpaper.Harness;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.ImageBackgroundLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.VideoBackgroundLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.diy.SparkEffectLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.foreground.FilletLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PaperFloatService driven by the intents PaperFloatLauncher sends. */
public class OverlayServiceTest extends AppTestCase {

    @Test
    public void commandsBuildPlaceAndReleaseTheOverlay() throws Exception {
        Context app = Harness.app();
        // Usage-stats access is granted for this app before the service is created, ahead of the
        // usage events shownFor adds.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        PaperFloatService service = Robolectric.buildService(PaperFloatService.class).create().get();
        // Drains any starts queued while the service was being created.
        deliver(service);

        PaperFloatLauncher.setWhiteList(app, new HashSet<>(Arrays.asList("com.tencent.mm", "com.other", "com.fourth")));
        // "com.other" is in both lists, so it checks which list wins.
        PaperFloatLauncher.setBlackList(app, new ArrayList<>(Arrays.asList("com.other")));
        PaperConfig text = config(131080, 0);
        text.setText("Hello");
        PaperConfig tint = config(262145, 0);
        tint.setColor(Color.RED);
        PaperConfig video = config(65540, 0);
        video.setSrcPath(new java.io.File("stubs/data/files/video_1.mp4").getAbsolutePath());
        // The six configs have distinct types, so the layer map must hold six entries keyed by
        // type.
        List<PaperConfig> configs = Arrays.asList(config(65537, 0), video, tint, config(524289, 0), text,
                config(1048577, 1));
        // Media paths are resolved against the working directory, under stubs/data/files.
        configs.get(0).setSrcPath(new java.io.File("stubs/data/files/wallpaper_1.png").getAbsolutePath());
        PaperFloatLauncher.startWithConfigs(app, configs);
        deliver(service);

        SparseArray<BaseLayer> layers = Harness.layers();
        assertEquals(6, layers.size());
        final ImageView image = ((ImageBackgroundLayer) layers.get(65537)).getView();
        // The drawable can be set after updateConfigs returns, so the test polls waitFor instead
        // of asserting at once.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        }));
        assertTrue(layers.get(65540) instanceof VideoBackgroundLayer);
        assertTrue(layers.get(524289) instanceof FilletLayer);
        assertTrue(layers.get(1048577) instanceof SparkEffectLayer);
        assertEquals("Hello", ((TextView) layers.get(131080).getView()).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) layers.get(262145).getView().getBackground()).getColor());
        // The image view's parent is the overlay root. It must be a window of its own, placed at x
        // 0.
        View overlay = (View) image.getParent();
        assertTrue(windows().contains(overlay));
        assertEquals(0, params(overlay).x);

        // Shown only while an allowed app is in front (white list, black list wins) and the screen is portrait.
        assertFalse(shownFor(overlay, "com.other", 4000));
        assertTrue(shownFor(overlay, "com.tencent.mm", 3000));
        assertFalse(shownFor(overlay, "com.third", 2000));
        assertTrue(shownFor(overlay, "com.tencent.mm", 1000));
        assertTrue(shownFor(overlay, "com.fourth", 500));
        // Switching to landscape and relaying out must move the overlay off y 0 and show the
        // toast.
        RuntimeEnvironment.setQualifiers("+land");
        overlay.requestLayout();
        Harness.advance(100);
        assertTrue(params(overlay).y > 0);
        assertEquals(app.getString(R.string.fp_not_support_horizontal_foreground_paper), ShadowToast.getTextOfLatestToast());

        PaperFloatLauncher.startForegroundService(app);
        deliver(service);
        // 1234 is the id the service passes to startForeground.
        assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
        PaperFloatLauncher.stopForegroundService(app);
        deliver(service);
        assertTrue(shadowOf(service).isForegroundStopped());

        PaperFloatLauncher.stopService(app);
        deliver(service);
        // layers is the same map read earlier, so stopping must empty it in place and remove the
        // window.
        assertEquals(0, layers.size());
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void effectWindowFollowsTheFinger() throws Exception {
        // The view is built directly, without the service, so only updateConfigs and release are
        // tested here.
        PaperFloatView overlay = new PaperFloatView(Harness.app());
        List<PaperConfig> configs = Collections.singletonList(config(1048577, 1));
        overlay.updateConfigs(configs, -1);
        View view = Harness.layers().get(1048577).getView();
        // The floating clock is its own window, beside the overlay.
        assertTrue(windows().contains(view));
        assertFalse(view.getParent() instanceof PaperFloatView);

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // From a down at (100, 100), a move to (130, 160) shifts the window by its delta, giving x
        // 30 and y 60.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 160, 0));
        assertEquals(30, params(view).x);
        assertEquals(60, params(view).y);
        // A move to x -5000 is a delta of -5100, more than the limit allows, so x is clamped to
        // minus half the screen width.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, -5000, 160, 0));
        assertEquals(-overlay.screenWidth / 2, params(view).x);
        overlay.release();
        assertFalse(windows().contains(view));
    }

    /**
     * srcTime is always 1, and PaperFloatViewTest bumps it to force a content reload.
     */
    static PaperConfig config(int type, int subType) {
        PaperConfig config = new PaperConfig();
        config.setType(type);
        config.setSubType(subType);
        config.setSrcTime(1);
        return config;
    }

    /**
     * Adds a move-to-foreground event `ago` ms in the past, advances 500 ms so the service can
     * poll it, and reports the overlay as shown when it sits at x 0 and y 0.
     */
    private static boolean shownFor(View overlay, String pkg, long ago) {
        UsageStatsManager usm = Harness.app().getSystemService(UsageStatsManager.class);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(System.currentTimeMillis() - ago).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        Harness.advance(500);
        return params(overlay).x == 0 && params(overlay).y == 0;
    }

    private static List<View> windows() {
        // Lists every view added to the app's window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(Harness.app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    public static Object field(Object target, String name) throws Exception {
        // The search starts at the runtime class and climbs superclasses, so a subclass field
        // hides a same-named one above it. When no class declares the field, the
        // NoSuchFieldException from the top class is rethrown.
        for (Class<?> cls = target.getClass(); ; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (cls.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Hands every start the app asked for to the running service, as the system would. */
    static void deliver(Service service) {
        Intent intent;
        // Every queued start is consumed; starts for other components are dropped, and the rest go
        // to onStartCommand with flags and startId 0.
        while ((intent = shadowOf(Harness.app()).getNextStartedService()) != null) {
            if (service.getClass().getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, 0);
            }
        }
    }
}
