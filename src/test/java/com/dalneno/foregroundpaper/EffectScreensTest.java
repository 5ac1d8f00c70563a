/*
 * Drives every effect screen from the main screen's effects grid, in cell order, against one
 * PaperFloatService built directly. For each screen it makes a screen-specific choice, reads back
 * the Update command the screen sent, and where a layer is checked delivers that Update to the
 * service. It then saves through the dialog and compares the stored config, and finally turns the
 * effect off and checks no layers remain. drain, applied and deliverAndGetLayerView share
 * lastUpdate and must be called in that order.
 */
package com.dalneno.foregroundpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPBounceParticleConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPClockConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPColorGlassesConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPDriftParticleConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPGifConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPLoveConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPRoundCornerConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPTextConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigHolder;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.foreground.FilletLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each effect screen opens from the effects tab, applies its config to the overlay, saves it and turns it off. */
public class EffectScreensTest extends AppTestCase {

    /**
     * One instance for all rows, so every Update and Off lands on the same service.
     */
    private ServiceController<PaperFloatService> service;
    /**
     * Set by applied and read by deliverAndGetLayerView; each applied call replaces it.
     */
    private Intent lastUpdate;

    @Test
    public void effectScreensApplySaveAndTurnOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Harness.app()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        FPMainActivity main = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        main.findViewById(R.id.fp_tv_effect).performClick();
        // Lets the tab's ViewPager settle so the effects grid is laid out and
        // findViewHolderForAdapterPosition returns holders.
        Harness.frames(main.getWindow().getDecorView(), 600);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        service = Robolectric.buildService(PaperFloatService.class).create();
        // tab cell, screen, type; confetti screens are checked on the intent only (their layers keep emitting)
        Object[][] screens = {
                {0, FPGifConfigActivity.class, 65537},
                {1, FPDriftParticleConfigActivity.class, 131074},
                {2, FPBounceParticleConfigActivity.class, 131088},
                {3, FPLoveConfigActivity.class, 131073},
                {4, FPColorGlassesConfigActivity.class, 262145},
                {5, FPRoundCornerConfigActivity.class, 524289},
                {6, FPTextConfigActivity.class, 131080},
                {7, FPClockConfigActivity.class, 1048577}};
        for (Object[] row : screens) {
            int cell = (Integer) row[0];
            int type = (Integer) row[2];
            if (cell == 7) {
                // the locked clock cell opens once the app is shared
                ShareTest.install("com.tencent.mm");
                ShareTest.share(main, R.id.iv_wx_friend);
            }
            // Cleared so startNextActivity picks up the screen this click opens, not one left from
            // the share or an earlier row.
            shadowOf(Harness.app()).clearNextStartedActivities();
            grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
            Activity screen = Harness.startNextActivity();
            assertEquals(row[1], screen.getClass());
            String name = screen.getClass().getSimpleName();
            GridView entries = (GridView) screen.findViewById(R.id.fp_fast_entry_grid_content);
            // Screens without a fast-entry grid get count 0; in a grid the last two cells are save
            // and turn off, used below as count - 2 and count - 1.
            int count = entries == null ? 0 : entries.getAdapter().getCount();
            // Clears commands queued while the screen opened, so the next drain returns only what
            // the choice below sends.
            drain();
            PaperConfig applied;
            // The first cell starts a picker for result; a 6-byte file beginning with the GIF89a
            // header is returned, and the config must point at a .gif file of exactly 6 bytes.
            if (type == 65537) {
                entries.performItemClick(entries, 0, 0);
                File gif = File.createTempFile("pick", ".gif");
                FileOutputStream out = new FileOutputStream(gif);
                out.write("GIF89a".getBytes());
                out.close();
                shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
                // Deleted right after delivery, so the length check below passes only if the
                // screen made its own copy.
                gif.delete();
                applied = applied(type);
                assertTrue(name, applied.getSrcPath().endsWith(".gif") && new File(applied.getSrcPath()).length() == 6);
            } else if (type == 262145) {
                screen.findViewById(R.id.btn_choose_color).performClick();
                AlertDialog picker = (AlertDialog) Harness.latestDialog();
                // Progress 200 must give 0xffc80000, whose red byte is 200 (0xc8), in both the
                // config and the layer's background.
                Harness.find(picker.getWindow().getDecorView(), SeekBar.class).get(0).setProgress(200);
                picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Runs the main looper so work posted by the dialog button is done before the
                // command is read.
                Harness.advance(0);
                applied = applied(type);
                assertEquals(0xffc80000, applied.getColor());
                assertEquals(0xffc80000, ((android.graphics.drawable.ColorDrawable) deliverAndGetLayerView(type).getBackground()).getColor());
            } else if (type == 131080) {
                ((EditText) screen.findViewById(R.id.fp_et_text)).setText("Hello overlay");
                screen.findViewById(R.id.fp_btn_apply).performClick();
                applied = applied(type);
                assertEquals("Hello overlay", ((TextView) deliverAndGetLayerView(type)).getText().toString());
            } else if (type == 1048577) {
                // The millisecond cell must set accuracy 2, and the layer's text then reads like
                // 12:05:09.413.
                screen.findViewById(R.id.fp_cell_accuracy_mil_second).performClick();
                applied = applied(type);
                assertEquals(2, applied.getClockAccuracy());
                assertTrue(((TextView) deliverAndGetLayerView(type)).getText().toString()
                        .matches("\\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d"));
            } else {
                entries.performItemClick(entries, 0, 0);
                applied = applied(type);
                if (type == 524289) {
                    FilletLayer.FilletView corners = (FilletLayer.FilletView) deliverAndGetLayerView(type);
                    // Expected radius is 48 dp in pixels times sizePercent; for example density 2
                    // and sizePercent 0.5 give 48 × 2 × 0.5 = 48 px.
                    assertEquals(48 * screen.getResources().getDisplayMetrics().density * applied.getSizePercent(),
                            corners.getRadius(), 0.01f);
                } else if (type == 131074) {
                    assertTrue(applied.getSubType() == 1 && applied.getSrcPath().endsWith("pic_sakula.png"));
                } else if (type == 131088) {
                    assertEquals(1, applied.getSrcRes());
                }
            }
            // save: the save dialog adds the config to the saved configs
            int saved = new ConfigHolder().getItems().size();
            if (entries != null) {
                entries.performItemClick(entries, count - 2, 0);
            } else if (type == 131080) {
                // saved straight after typing: the screen saves the text it shows
                ((EditText) screen.findViewById(R.id.fp_et_text)).setText("晚安");
                // The expected config gets the same text, since the comparison below is on the
                // whole JSON.
                applied.setText("晚安");
                screen.findViewById(R.id.fp_btn_save).performClick();
            }
            // Only grid screens and the text screen save; the others, such as the clock, go
            // straight to turning off.
            if (entries != null || type == 131080) {
                ((AlertDialog) Harness.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                Harness.advance(0);
                List<PaperConfig> items = new ConfigHolder().getItems();
                assertEquals(name, saved + 1, items.size());
                // Comparing fastjson output checks every field of the stored config against the
                // one sent in the last Update.
                assertEquals(name, JSON.toJSONString(applied), JSON.toJSONString(items.get(saved)));
            }
            // turn off: nothing else is applied, so the overlay is switched off
            if (entries != null) {
                entries.performItemClick(entries, count - 1, 0);
            } else {
                screen.findViewById(type == 1048577 ? R.id.fp_iv_clock_switch : R.id.btn_close_paper).performClick();
            }
            // Turning off must send Off, and delivering it to the same service must leave no
            // layers.
            Intent off = drain();
            assertEquals(name, "Off", off.getStringExtra("action"));
            service.withIntent(off).startCommand(0, 0);
            assertEquals(name, 0, Harness.layers().size());
        }
    }

    /** The last command sent to the overlay service since the previous call. */
    private static Intent drain() {
        // Starts of other services are consumed and dropped; null comes back when no overlay
        // command was queued.
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(Harness.app()).getNextStartedService()) != null) {
            if (PaperFloatService.class.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        return last;
    }

    /** The config of this type in the Update the screen just sent. */
    private PaperConfig applied(int type) {
        // Storing the Update lets deliverAndGetLayerView hand this same intent to the service
        // afterwards.
        lastUpdate = drain();
        assertNotNull(lastUpdate);
        assertEquals("Update", lastUpdate.getStringExtra("action"));
        // The params extra holds a JSON array of PaperConfig; the first of the asked type is
        // returned, and none of that type fails the test.
        for (PaperConfig config : JSON.parseArray(lastUpdate.getStringExtra("params"), PaperConfig.class)) {
            if (config.getType() == type) {
                return config;
            }
        }
        throw new AssertionError("no config of type " + type);
    }

    /** Delivers the last Update to the service; the view of the overlay's layer of this type. */
    private android.view.View deliverAndGetLayerView(int type) throws Exception {
        service.withIntent(lastUpdate).startCommand(0, 0);
        // Handling the Update must queue no further overlay command.
        assertNull(drain());
        return Harness.layers().get(type).getView();
    }
}
