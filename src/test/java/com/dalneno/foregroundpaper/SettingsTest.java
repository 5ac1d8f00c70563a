/*
 * Covers the settings tab of FPMainActivity and the screens it opens. openSettings grants both
 * permissions so no dialog intervenes, switches to the settings tab, and keeps its ListView in
 * rows. It also clears queued activities and services, so each test reads only what its own clicks
 * start. Rows are reached through row(), which binds them from the adapter at the position
 * constants, and lastUpdateTypes decodes the final overlay service command to show which configs
 * reached the overlay. Helpers from other tests are borrowed: OverlayServiceTest.field reads
 * private fields and ShareTest.install fakes an installed package.
 */
package com.dalneno.foregroundpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPSavedConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.setting.FPStableActivity;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperApplier;
import com.dalneno.foregroundpaper.mainbundle.controller.SettingsMainController;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigHolder;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.OverlayServiceTest;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab, its saved configs and stable settings screens. */
public class SettingsTest extends AppTestCase {

    /**
     * Adapter positions of the settings rows; row() binds by these, so they must follow the
     * adapter's order.
     */
    private static final int QUESTIONS = 0, MULTI_EFFECT = 1, SAVED = 2, STABLE = 3, QQ = 4, UPDATE = 5;

    /**
     * Set by openSettings, which every test calls first.
     */
    private ListView rows;

    private void openSettings() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Harness.app()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        FPMainActivity main = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        main.findViewById(R.id.fp_tv_setting).performClick();
        // Lets the pager settle on the settings page before its list is looked up.
        Harness.frames(main.getWindow().getDecorView(), 600);
        rows = (ListView) main.findViewById(R.id.lv_listview);
        // Drops what setup queued so each test's reads see only its own starts.
        shadowOf(Harness.app()).clearNextStartedActivities();
        shadowOf(Harness.app()).clearStartedServices();
    }

    /** The row as the list's adapter binds it (rows below the screen's end are not laid out). */
    private static View row(ListView list, int position) {
        // A null convertView makes each call bind a new view, so a test keeps the returned view
        // when it must click it and read it back.
        return list.getAdapter().getView(position, null, list);
    }

    private static PaperConfig config(int type, int subType) {
        PaperConfig config = new PaperConfig();
        config.setType(type);
        config.setSubType(subType);
        return config;
    }

    /** Types of the configs in the overlay's last Update; null when the last command was Off. */
    private static List<Integer> lastUpdateTypes() {
        // Keeps only the last queued command; at least one must be queued, since last is read
        // right after the loop.
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(Harness.app()).getNextStartedService()) != null) {
            last = intent;
        }
        if (!"Update".equals(last.getStringExtra("action"))) {
            return null;
        }
        List<Integer> types = new ArrayList<>();
        // An Update carries its configs as fastjson text in params, parsed back here to read the
        // types.
        for (PaperConfig config : JSON.parseArray(last.getStringExtra("params"), PaperConfig.class)) {
            types.add(config.getType());
        }
        return types;
    }

    @Test
    public void savedConfigsListApplyAndDelete() throws Exception {
        PaperConfig text = config(131080, 0);
        text.setText("saved text");
        // Both configs are saved through ConfigHolder before the screen opens, so its list must
        // show both, in the order added.
        new ConfigHolder().add(config(524289, 0));
        new ConfigHolder().add(text);
        openSettings();
        row(rows, SAVED).performClick();
        final FPSavedConfigActivity screen = Harness.startNextActivity();
        final RecyclerView list = Harness.find(screen.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        }));
        assertTrue(Harness.texts(screen).toString(), Harness.texts(screen).toString().contains("saved text"));
        // tap: the config is applied to the overlay
        list.getChildAt(1).performClick();
        // Row 1 is the text config, added second; tapping it sends an Update led by 131080 and
        // stores its text in the manager.
        assertEquals(Integer.valueOf(131080), lastUpdateTypes().get(0));
        assertEquals("saved text", new PaperConfigManager().findEffectConfig(131080).getText());
        // long press: the actions dialog deletes it
        list.getChildAt(1).performLongClick();
        AlertDialog actions = (AlertDialog) Harness.latestDialog();
        // Item 1 of the actions dialog deletes; afterwards both the store and the adapter hold
        // only the 524289 config.
        actions.getListView().performItemClick(null, 1, 1);
        // Lets pending main-looper work run before the store is read.
        Harness.advance(0);
        assertEquals(1, new ConfigHolder().getItems().size());
        assertEquals(524289, new ConfigHolder().getItems().get(0).getType());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void questionsPageAndMultiEffectSwitch() throws Exception {
        openSettings();
        row(rows, QUESTIONS).performClick();
        FPWebViewActivity web = Harness.startNextActivity();
        WebView webView = Harness.find(web.getWindow().getDecorView(), WebView.class).get(0);
        // The questions row opens the web screen on the fp_url_common_problem address.
        assertEquals(web.getString(R.string.fp_url_common_problem), shadowOf(webView).getLastLoadedUrl());
        // multi-effect on (default): a second effect joins the first
        PaperApplier.apply(Harness.app(), config(131073, 0));
        PaperApplier.apply(Harness.app(), config(131080, 0));
        assertEquals("[131073, 131080]", lastUpdateTypes().toString());
        // switched off: stored, the overlay is reset, and a second effect replaces the first
        View cell = row(rows, MULTI_EFFECT);
        // The toggle is found by position, as the last child of the cell's second child, so a
        // change to that layout breaks this lookup.
        ViewGroup line = (ViewGroup) ((ViewGroup) cell).getChildAt(1);
        View toggle = line.getChildAt(line.getChildCount() - 1);
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertFalse(AppPreferences.isSuperpositionEffect());
        // Off is the last command sent, so lastUpdateTypes gives null, and the stored configs are
        // emptied.
        assertNull(lastUpdateTypes());
        assertTrue(new PaperConfigManager().getAllConfigs().isEmpty());
        PaperApplier.apply(Harness.app(), config(131073, 0));
        PaperApplier.apply(Harness.app(), config(131080, 0));
        // With the switch off, only the newest effect survives.
        assertEquals("[131080]", lastUpdateTypes().toString());
        row(rows, SAVED).performClick();
        // The saved-configs row still opens its screen after the switch.
        assertEquals(FPSavedConfigActivity.class.getName(),
                shadowOf(Harness.app()).getNextStartedActivity().getComponent().getClassName());
        // the main switch, whose rows are not listed, still sends the WeChat and QQ white list
        Object settings = OverlayServiceTest.field(OverlayServiceTest.field(rows.getContext(), "settingFragment"),
                "settingController");
        ((SettingsMainController) settings).handleMainSwitch(
                (SettingViewModel) OverlayServiceTest.field(settings, "viewModel"), true);
        // The main switch is reached through the fragment's and controller's private fields;
        // turning it on sends the two packages as params.
        assertEquals("[com.tencent.mm, com.tencent.mobileqq]",
                shadowOf(Harness.app()).getNextStartedService().getStringArrayListExtra("params").toString());
    }

    @Test
    public void stableSettings() throws Exception {
        openSettings();
        row(rows, STABLE).performClick();
        FPStableActivity stable = Harness.startNextActivity();
        ListView list = (ListView) stable.findViewById(R.id.lv_listview);
        // rows: auto-start, foreground service (switch), clean-up white list
        ViewGroup line = (ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1);
        View toggle = line.getChildAt(line.getChildCount() - 1);
        toggle.performClick();
        assertTrue(AppPreferences.isEnableForegroundService());
        // Delivering the queued start lets the service post its foreground notification.
        PaperFloatService service = Harness.deliverServiceStarts(PaperFloatService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());
        toggle.performClick();
        assertFalse(AppPreferences.isEnableForegroundService());
        // Switching off sends the StopForegroundService action to the service.
        Intent stop = shadowOf(Harness.app()).getNextStartedService();
        assertEquals("StopForegroundService", stop.getStringExtra("action"));
        // auto-start: no vendor screen here, so the help dialog offers a web search
        row(list, 0).performClick();
        AlertDialog help = (AlertDialog) Harness.latestDialog();
        // The positive button starts a chooser; the search intent is the one wrapped in its
        // EXTRA_INTENT.
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.advance(0);
        Intent chooser = shadowOf(Harness.app()).getNextStartedActivity();
        Intent search = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(search.getDataString().startsWith("https://www.baidu.com/s?wd="));
        // clean-up white list: the text names the app
        row(list, 2).performClick();
        Dialog whitelist = Harness.latestDialog();
        // Pending work runs before the dialog's text is read.
        Harness.advance(0);
        String text = ((TextView) whitelist.findViewById(R.id.tv_content)).getText().toString();
        // The text must contain the app's name resource and no leftover AppName placeholder.
        assertTrue(text, text.contains(stable.getString(R.string.fp_app_name)) && !text.contains("AppName"));
    }

    @Test
    public void joinQqGroupOpensQqOrReportsMissingConfig() throws Exception {
        openSettings();
        // QQ missing: a toast, nothing fetched
        row(rows, QQ).performClick();
        assertEquals("请先安装手机QQ", ShadowToast.getTextOfLatestToast());
        // With the package installed, the tap ends in a started activity whose data carries the
        // expected key; the wait covers the fetch.
        ShareTest.install("com.tencent.mobileqq");
        row(rows, QQ).performClick();
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Harness.app()).peekNextStartedActivity() != null;
            }
        }));
        assertTrue(shadowOf(Harness.app()).getNextStartedActivity().getDataString().endsWith("k%3DfpGroupKey0001"));
        // no cached config and the server has none: the error toast
        ConfigStore.getInstance().remove("QQGroupConfig");
        // With the cached QQGroupConfig removed, the next tap fetches from fp.server, now pointed
        // at a path with no config.
        String base = Harness.server().getBaseUrl();
        System.setProperty("fp.server", base + "/none");
        try {
            row(rows, QQ).performClick();
            assertTrue(Harness.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Harness.app().getString(R.string.fp_get_qq_group_info_error)
                            .equals(ShadowToast.getTextOfLatestToast());
                }
            }));
        } finally {
            // Restored even if the wait fails.
            System.setProperty("fp.server", base);
        }
        // The failed fetch starts nothing.
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    @Test
    public void checkForUpdatesShowsNewVersion() throws Exception {
        openSettings();
        // The update row asks the server; the wait ends once an AlertDialog appears, and its texts
        // must include the new-version title and the note "New effects".
        row(rows, UPDATE).performClick();
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Harness.latestDialog() instanceof AlertDialog;
            }
        }));
        Activity host = (Activity) rows.getContext();
        List<String> texts = Harness.texts(Harness.latestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(host.getString(R.string.update_find_new_version))
                && texts.toString().contains("New effects"));
    }
}
