/*
 * Shared test plumbing on Robolectric shadows and reflection: server() starts the server once and
 * publishes its address as fp.server. advance, waitFor and frames drive the main looper and the
 * app's clock, and find and texts walk view trees. startNextActivity and deliverServiceStarts play
 * the system's part for queued starts, and layers reads PaperFloatView's static layer cache. reset
 * must run after each test; it also empties services, the one controller per service class that
 * deliverServiceStarts reuses.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.stubserver.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests and the start: server, looper, screens, services, overlay. */
public final class Harness {

    /**
     * Null until the first server() call; later calls reuse it.
     */
    private static ReplacementServer server;
    private static final java.util.Map<Class<?>, ServiceController<?>> services = new java.util.HashMap<>();

    private Harness() {
    }

    /** Starts the replacement server from stubs/data once; it points fp.server at itself. */
    public static ReplacementServer server() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(new File("stubs/data"));
        }
        // Set on every call, including the one at the end of reset, so the property always names
        // this server's base URL.
        System.setProperty("fp.server", server.getBaseUrl());
        return server;
    }

    /**
     * Robolectric makes a new Application for each test but keeps static state: after each test
     * the singletons that hold its context or data are dropped, so the next test starts clean.
     */
    public static void reset() throws Exception {
        // Work still queued on the app's worker thread (an advert request, say) finishes inside this test.
        Field work = com.dalneno.foregroundpaper.util.ThreadUtil.class.getDeclaredField("workHandler");
        work.setAccessible(true);
        // A no-op posted to the worker Handler runs only after everything queued before it, so the
        // latch opens once that backlog is done; the wait is capped at 10 s.
        final java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) work.get(null)).post(new Runnable() {
            @Override
            public void run() {
                drained.countDown();
            }
        });
        drained.await(10, TimeUnit.SECONDS);
        // Each class keeps its single instance in a static field named instance, set to null here
        // so no instance tied to this test's Application carries over.
        String[] singletons = {
                "com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore",
                "com.dalneno.foregroundpaper.mainbundle.paperfloat.FloatWindowManager",
                "com.dalneno.foregroundpaper.update.SelfUpdater",
                "com.dalneno.android.keepalive.util.KeepAlivePreference",
                "com.dalneno.android.keepalive.schemes.onepixel.OnePixelAliveScheme",
                "com.dalneno.android.keepalive.schemes.job.JobSchedulerScheme",
                "com.dalneno.android.keepalive.schemes.sync.AccountSyncScheme",
                "com.dalneno.android.keepalive.schemes.foreground.ForegroundServiceScheme"};
        for (String name : singletons) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(com.dalneno.foregroundpaper.update.SelfUpdater.class, "prefs", null);
        setStatic(PaperFloatView.class, "currentConfigs", null);
        layers().clear();
        // SettingsStore keeps the first test's preferences for good: they are emptied instead.
        Field prefs = com.dalneno.foregroundpaper.settings.SettingsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(com.dalneno.foregroundpaper.settings.SettingsStore.getInstance()))
                .edit().clear().commit();
        com.dian91.ad.AdvertSDKManager.EVENTS.clear();
        services.clear();
        // FileProvider caches the roots of the first app's directories; each test's app has its own.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // KeepAlive initialises once per process: each test's MainApplication starts it afresh.
        setStatic(com.dalneno.android.keepalive.KeepAlive.class, "isInit", false);
        com.dalneno.android.keepalive.KeepAlive.getTypeList().clear();
        server();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void advance(long millis) {
        // idleFor moves the shadow clock forward and runs every main-looper task due by then;
        // advance(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs main-looper tasks while worker threads finish, until the condition holds (10 s cap). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s cap is wall-clock time because worker threads run in real time; false is
        // returned if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first lets callbacks posted by worker threads run before the check; the 20 ms
            // sleep then gives those threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the app's clock in 16 ms frames, letting scrolling views (ViewPager) move as drawing would. */
    public static void frames(View root, long millis) {
        List<android.support.v4.view.ViewPager> scrolling = find(root, android.support.v4.view.ViewPager.class);
        // Steps of 16 ms up to millis; 600 ms gives 38 frames, t = 0, 16, …, 592.
        for (long t = 0; t < millis; t += 16) {
            advance(16);
            for (View view : scrolling) {
                // computeScroll advances the pager's scroller, as drawing each frame would.
                view.computeScroll();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> find(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add((T) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(find(group.getChildAt(i), cls));
            }
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views not shown or with no on-screen area are skipped with their whole subtree, so only
        // what a user could see is listed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Any TextView subclass, a Button for one, counts; empty text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so callers see only one still on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Starts the next activity the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNextActivity() throws Exception {
        // Each call takes one start off the shadow's queue; null when the app asked for none.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Delivers every service start the app asked for to the running instance of its class, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T deliverServiceStarts(Class<T> cls) {
        // Reuses the controller from an earlier call so repeated starts reach one service
        // instance, as a started service stays alive.
        ServiceController<T> controller = (ServiceController<T>) services.get(cls);
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (!cls.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (controller == null) {
                // Built from the first matching intent; create runs once, then every intent, that
                // one included, goes through onStartCommand.
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            controller.withIntent(intent).startCommand(0, 0);
        }
        // Null when no start for this class was ever delivered.
        return controller == null ? null : controller.get();
    }

    /** The overlay's layers, keyed by type (PaperFloatView keeps them in a static cache). */
    @SuppressWarnings("unchecked")
    public static SparseArray<BaseLayer> layers() throws Exception {
        // The returned SparseArray is the live static cache, so clearing it changes the overlay's
        // state.
        Field field = PaperFloatView.class.getDeclaredField("displayCache");
        field.setAccessible(true);
        return (SparseArray<BaseLayer>) field.get(null);
    }
}
