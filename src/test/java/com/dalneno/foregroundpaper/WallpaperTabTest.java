/*
 * Tests the wallpaper tab's recommend grid, its adjust panel and the two panel classes on their
 * own. The screen tests observe the commands the main screen sends to PaperFloatService as
 * recorded service-start intents. The helpers form a chain: drain empties the recorded starts;
 * command polls drain until a PaperFloatService intent appears and stores it in lastCommand;
 * background requires that command to be "Update" and parses its params for the background layer;
 * serve replays lastCommand in a real service instance. Other screen tests reuse main, entry, list
 * and nextActivity.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.views.DefaultImageView;
import com.dalneno.foregroundpaper.mainbundle.views.SeekConfigItemView;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.BackgroundConfigPannel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static com.dalneno.foregroundpaper.Harness.app;
import static com.dalneno.foregroundpaper.Harness.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper tab's recommend panel and adjust panel; also helpers the other screen tests share. */
public class WallpaperTabTest extends AppTestCase {

    @Test
    public void recommendImageAppliesAndSeekBarsMoveIt() throws Exception {
        FPMainActivity main = main(null);
        View root = main.getWindow().getDecorView();
        // Both panels exist in the window; which one is shown depends on whether an image was
        // applied before.
        DefaultImageView recommend = find(root, DefaultImageView.class).get(0);
        PropertyAdjustPannel panel = find(root, PropertyAdjustPannel.class).get(0);
        assertTrue("first launch opens the recommend tab", recommend.isShown());
        assertFalse(panel.isShown());

        final GridView grid = find(recommend, GridView.class).get(0);
        // The recommend grid fills asynchronously from the stub server; this waits for all three
        // images.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        }));
        // Discards the commands sent during launch, so background() reads the one caused by the
        // click.
        drain();
        // Position 1 gives default_2.png, because grid positions start at zero and the image names
        // start at one.
        grid.performItemClick(grid, 1, 1);
        PaperConfig applied = background();
        // The same type value later keys the layer in Harness.layers().
        assertEquals(65537, applied.getType());
        assertTrue(applied.getSrcPath().endsWith("default_2.png"));
        assertTrue(panel.isShown());

        // Row order is alpha, top, left, width, height, matching the fields array below.
        List<SeekConfigItemView> rows = find(panel, SeekConfigItemView.class);
        assertEquals(5, rows.size());
        int[] values = {40, 10, 20, 60, 70};
        for (int i = 0; i < 5; i++) {
            SeekBar bar = rows.get(i).getSeekBar();
            // Every setProgress sends its own Update, with the progress divided by 100: 40 on the
            // first row gives an alpha of 0.40.
            bar.setProgress(values[i]);
            PaperConfig sent = background();
            float[] fields = {sent.getAlphaPercent(), sent.getTopPercent(), sent.getLeftPercent(),
                    sent.getWidthPercent(), sent.getHeightPercent()};
            assertEquals("row " + i, values[i] / 100f, fields[i], 0.001f);
            // Adjusting a row must keep the applied image as the source.
            assertEquals(applied.getSrcPath(), sent.getSrcPath());
        }
        // Replays the last Update, the height row's at 70, which still carries the earlier alpha
        // of 0.4; the layer's alpha must therefore be above zero and at most 0.4.
        serve();
        float alpha = Harness.layers().get(65537).getView().getAlpha();
        assertTrue("layer alpha " + alpha, alpha > 0 && alpha <= 0.4f);

        // A second launch now that an image has been applied.
        View again = main(null).getWindow().getDecorView();
        assertTrue("later launches open the adjust panel", find(again, PropertyAdjustPannel.class).get(0).isShown());
        assertFalse(find(again, DefaultImageView.class).get(0).isShown());
    }

    @Test
    public void seekBarWithNothingAppliedAppliesFirstDefaultImage() throws Exception {
        FPMainActivity main = main(null);
        // Opens the adjust panel directly, without picking a recommended image.
        main.findViewById(R.id.fp_tv_home_config).performClick();
        Harness.advance(0);
        PropertyAdjustPannel panel = find(main.getWindow().getDecorView(), PropertyAdjustPannel.class).get(0);
        drain();
        // The alpha row at 30 with nothing applied applies default_1.png, the first image, with an
        // alpha of 0.3.
        find(panel, SeekConfigItemView.class).get(0).getSeekBar().setProgress(30);
        PaperConfig applied = background();
        assertTrue(applied.getSrcPath().endsWith("default_1.png"));
        assertEquals(0.3f, applied.getAlphaPercent(), 0.001f);
    }

    @Test
    public void adjustPanelsFollowTheirAdapterAndConfig() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PropertyAdjustPannel panel = new PropertyAdjustPannel(host);
        host.setContentView(panel);
        // Held in an array so the anonymous adapter sees the count changed later in the test.
        final int[] count = {2};
        panel.setAdjustPannelAdapter(new PropertyAdjustPannel.AdjustPannelAdapter() {
            public int getCount() {
                return count[0];
            }

            public View getView(ViewGroup parent, int position, View convertView) {
                return new View(parent.getContext());
            }
        });
        // fresh views replace the ones before them; an empty adapter leaves no rows
        panel.refresh();
        // Runs the posted work before the children are counted.
        Harness.advance(0);
        panel.refresh();
        Harness.advance(0);
        // Two refreshes still give two children, not four, which shows the rows are replaced.
        assertEquals(2, panel.getChildCount());
        count[0] = 0;
        panel.refresh();
        Harness.advance(0);
        assertEquals(0, panel.getChildCount());

        // a config set on the background panel keeps its values and shows them
        BackgroundConfigPannel background = new BackgroundConfigPannel(host);
        PaperConfig config = new PaperConfig();
        config.setAlphaPercent(0.7f);
        config.setTopPercent(0.3f);
        config.setHeightPercent(0.6f);
        background.setConfig(config);
        // setConfig leaves the passed config's values unchanged.
        assertEquals(0.3f, config.getTopPercent(), 0.001f);
        assertEquals(0.6f, config.getHeightPercent(), 0.001f);
        assertEquals(0.3f, background.getTopPercent(), 0.001f);
    }

    static FPMainActivity main(Intent intent) {
        // A fresh activity every call; intent may be null.
        return Robolectric.buildActivity(FPMainActivity.class, intent).setup().get();
    }

    /** Clicks a cell of the wallpaper tab's fast entry grid. */
    static void entry(Activity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.fp_fast_entry_grid_content);
        // Passes the position as the item id too, which this grid's click handling is given as is.
        grid.performItemClick(grid, position, position);
    }

    /** Drops the pending service starts; returns the last one sent to PaperFloatService. */
    static Intent drain() {
        Intent intent, last = null;
        // Loops until no recorded start is left, so every start is consumed, including ones for
        // other services, which are lost.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (PaperFloatService.class.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        return last;
    }

    /** Waits for the next PaperFloatService command; returns its action. */
    static String command() throws Exception {
        final Intent[] last = new Intent[1];
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent = drain();
                // Keeps an intent found in an earlier poll, so a later empty drain does not clear
                // it.
                last[0] = intent != null ? intent : last[0];
                return last[0] != null;
            }
        }));
        // Stored for serve and background, so command must run before either of them.
        lastCommand = last[0];
        return last[0].getStringExtra("action");
    }

    /**
     * Static and shared across tests, so serve replays whatever command was read last.
     */
    private static Intent lastCommand;

    /** Runs the last command in a PaperFloatService, as the system would. */
    static void serve() {
        Robolectric.buildService(PaperFloatService.class, lastCommand).create().startCommand(0, 0);
    }

    /** The background config of the next Update command. */
    static PaperConfig background() throws Exception {
        assertEquals("Update", command());
        // params holds a JSON array of PaperConfig; null is returned if none of them is the
        // background layer.
        for (PaperConfig config : JSON.parseArray(lastCommand.getStringExtra("params"), PaperConfig.class)) {
            if (config.isBackgroundLayer()) {
                return config;
            }
        }
        return null;
    }

    /** The paged list of a screen once it holds count items, laid out. */
    static RecyclerView list(Activity activity, final int count) throws Exception {
        final RecyclerView list = find(activity.getWindow().getDecorView(), PagingRecyclerView.class).get(0)
                .getRecyclerView();
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the adapter's count and the laid-out children must reach count, so every
                // item is an actual view.
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        }));
        return list;
    }

    /** Waits for the next screen of the app (keep-alive's own screens are skipped) and returns its intent. */
    static Intent nextActivity() throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Takes started activities one by one, drops those whose class contains
                // ".keepalive." and stops at the first other one, which is kept across polls.
                while (next[0] == null && (next[0] = shadowOf(app()).getNextStartedActivity()) != null) {
                    next[0] = next[0].getComponent().getClassName().contains(".keepalive.") ? null : next[0];
                }
                return next[0] != null;
            }
        }));
        return next[0];
    }
}
