/*
 * Registers three fake launcher apps with Robolectric's package manager and opens
 * FPSelectAppActivity through launchIfAllowed, which refuses until the active network is Wi-Fi. It
 * then follows a selection from the screen's check marks to the stored selection, and on to the
 * PkgFilter inside a running PaperFloatService's PaperFloatView, reached by reflection. checks()
 * renders the rows' check state as a string of x and - in row order, and search() drives the
 * search dialog. Queued start commands are replayed into the service so the filter reflects the
 * final selection.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPSelectAppActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PkgFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The select-apps screen lists launchable apps, searches, selects all, inverts, and hides the overlay in the selection. */
public class SelectAppTest extends AppTestCase {

    /**
     * Installed in the order WECHAT, BROWSER, CAMERA, but the rows come out by label as Browser,
     * Camera, WeChat, as the check strings below show.
     */
    private static final String BROWSER = "org.example.browser", CAMERA = "org.example.camera", WECHAT = "com.tencent.mm";

    /**
     * Adds a resolve entry for a MAIN launcher intent, the kind the screen lists, labelled through
     * nonLocalizedLabel.
     */
    private static void install(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(Harness.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /**
     * Reads only laid-out children; with three apps that is every row.
     */
    private static String checks(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(list.getChildAt(i).findViewById(R.id.fp_item_iv_check).isSelected() ? 'x' : '-');
        }
        return out.toString();
    }

    /**
     * Opens the search dialog, types into its only EditText and confirms; an empty name brings the
     * full list back.
     */
    private static void search(Activity screen, String name) {
        screen.findViewById(R.id.fp_tv_search).performClick();
        AlertDialog dialog = (AlertDialog) Harness.latestDialog();
        Harness.find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.frames(screen.getWindow().getDecorView(), 50);
    }

    @Test
    public void selectionReachesOverlayPackageFilter() throws Exception {
        install(WECHAT, "WeChat");
        install(BROWSER, "Browser");
        install(CAMERA, "Camera");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so the null check below sees only what launchIfAllowed starts.
        shadowOf(Harness.app()).clearNextStartedActivities();
        // mobile network: the screen does not open
        FPSelectAppActivity.launchIfAllowed(host);
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
        ConnectivityManager cm = (ConnectivityManager) Harness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once the active network is connected Wi-Fi, the same call starts the screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FPSelectAppActivity.launchIfAllowed(host);
        final FPSelectAppActivity screen = Harness.startNextActivity();
        final RecyclerView list = Harness.find(screen.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The app list fills in later, so wait until all three rows are bound.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        }));
        assertTrue(Harness.texts(screen).toString(), Harness.texts(screen).containsAll(java.util.Arrays.asList("Browser", "Camera", "WeChat")));
        list.getChildAt(0).performClick();
        Harness.frames(screen.getWindow().getDecorView(), 50);
        // Clicking the first row, Browser, marks only it.
        assertEquals("x--", checks(list));
        // the overlay's package filter: shown in WeChat (the preset white list), hidden apps black-listed
        PaperFloatService service = Harness.deliverServiceStarts(PaperFloatService.class);
        // Both fields are private, hence the reflection; the filter instance is kept and read
        // again after later commands.
        PkgFilter filter = (PkgFilter) field(PaperFloatView.class, "pkgFilter").get(field(PaperFloatService.class, "paperFloatView").get(service));
        // Before the selection reaches the service, WECHAT is allowed.
        assertTrue(filter.isAllowed(WECHAT));
        search(screen, "cam");
        assertEquals(Collections.singletonList("Camera"), Harness.texts(list));
        // With the list filtered to Camera, select all marks only that row; clearing the search
        // then shows Browser and Camera marked, "xx-".
        screen.findViewById(R.id.fp_tv_select_all).performClick();
        search(screen, "");
        assertEquals("xx-", checks(list));
        screen.findViewById(R.id.fp_tv_toggle_select).performClick();
        Harness.frames(screen.getWindow().getDecorView(), 50);
        // Inverting flips all three rows, leaving WECHAT alone selected, and that is what
        // loadSelection returns.
        assertEquals("--x", checks(list));
        assertEquals(Collections.singleton(WECHAT), AppSelectController.loadSelection());
        Intent command;
        // Commands the screen sent while selecting are replayed into the service in order;
        // afterwards the selected WECHAT is no longer allowed, so a selected app is one the
        // overlay hides.
        while ((command = shadowOf(Harness.app()).getNextStartedService()) != null) {
            service.onStartCommand(command, 0, 0);
        }
        assertFalse(filter.isAllowed(WECHAT));
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
