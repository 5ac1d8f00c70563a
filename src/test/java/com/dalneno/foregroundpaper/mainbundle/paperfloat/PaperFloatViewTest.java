/*
 * Calls PaperFloatView.updateConfigs directly and inspects the layer map Harness exposes. It
 * checks that a position applies one layer only, that content reloads only when srcTime changes,
 * that layers are kept, rebuilt or removed by type and subtype, and that attaching a layer twice
 * at the end leaves it in place. A second test pins down PkgFilter's white and black list rules
 * and FloatWindowManager's boolean answers for adding and removing views.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.AppTestCase;
import com.dalneno.foregroundpaper.Harness;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.VideoBackgroundLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.diy.BubbleEffectLayer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the overlay rests on: layer sync and pruning, the package filter, the window manager's answers. */
public class PaperFloatViewTest extends AppTestCase {

    @Test
    public void syncKeepsMatchingLayersRebuildsReloadsAndAppliesByPosition() throws Exception {
        PaperFloatView overlay = new PaperFloatView(Harness.app());
        PaperConfig text = OverlayServiceTest.config(131080, 0);
        text.setText("A");
        PaperConfig tint = OverlayServiceTest.config(262145, 0);
        PaperConfig clock = OverlayServiceTest.config(1048577, 1);
        PaperConfig video = OverlayServiceTest.config(65540, 0);
        video.setSrcPath("/a.mp4");
        // The first call with -1 builds all four layers; their instances are kept to compare after
        // later calls.
        overlay.updateConfigs(Arrays.asList(text, tint, clock, video), -1);
        SparseArray<BaseLayer> layers = Harness.layers();
        BaseLayer textLayer = layers.get(131080);
        BaseLayer tintLayer = layers.get(262145);
        BaseLayer clockLayer = layers.get(1048577);

        // A position applies that config's layer alone.
        text.setText("B");
        tint.setColor(Color.BLUE);
        // Position 1 is tint's index in the list, so only its colour changes; the text layer keeps
        // "A" though its config now says "B".
        overlay.updateConfigs(Arrays.asList(text, tint, clock, video), 1);
        assertEquals("A", ((TextView) textLayer.getView()).getText().toString());
        assertEquals(Color.BLUE, ((ColorDrawable) tintLayer.getView().getBackground()).getColor());

        // Content reloads only when srcTime changes.
        video.setSrcPath("/b.mp4");
        // Only the path changed and srcTime is still 1, so the player keeps /a.mp4; bumping
        // srcTime to 2 loads /b.mp4.
        overlay.updateConfigs(Arrays.asList(text, tint, clock, video), -1);
        assertEquals("file:///a.mp4", source(layers.get(65540)));
        video.setSrcTime(2);
        overlay.updateConfigs(Arrays.asList(text, tint, clock, video), -1);
        assertEquals("file:///b.mp4", source(layers.get(65540)));

        // A layer survives only while a config matches its type and subtype.
        overlay.updateConfigs(Arrays.asList(tint, OverlayServiceTest.config(1048577, 2)), -1);
        assertNull(layers.get(131080));
        assertNull(textLayer.getView());
        assertTrue(layers.get(1048577) instanceof BubbleEffectLayer);
        assertNull(clockLayer.getView());
        assertSame(tintLayer, layers.get(262145));
        assertEquals(2, layers.size());
        overlay.release();

        // A layer already last, attached at the end again, stays.
        FrameLayout box = new FrameLayout(Harness.app());
        VideoBackgroundLayer last = new VideoBackgroundLayer(Harness.app(), box);
        last.attachTo(box, -1);
        // A second attach at -1 must not detach the view from the box it is already the last child
        // of.
        last.attachTo(box, -1);
        assertSame(box, last.getView().getParent());
    }

    @Test
    public void packageFilterAndWindowManagerRules() {
        PkgFilter filter = new PkgFilter();
        // An empty filter allows everything; a white list admits only its entries; the black list
        // overrides the white list; a null white list lifts that limit while the black list still
        // applies.
        assertTrue(filter.isAllowed("a"));
        filter.setWhitePkgs(Collections.singletonList("a"));
        assertTrue(filter.isAllowed("a"));
        assertFalse(filter.isAllowed("b"));
        filter.setBlackPkgs(Collections.singletonList("a"));
        assertFalse(filter.isAllowed("a"));
        filter.setWhitePkgs(null);
        assertTrue(filter.isAllowed("b"));
        assertFalse(filter.isAllowed("a"));

        FloatWindowManager windows = FloatWindowManager.getInstance(Harness.app());
        View view = new View(Harness.app());
        // Removing a view never added returns false; updating its layout must not throw; a second
        // add of the same view returns false.
        assertFalse(windows.removeView(view));
        windows.updateViewLayout(view, new WindowManager.LayoutParams());
        assertTrue(windows.addView(view, new WindowManager.LayoutParams()));
        assertFalse(windows.addView(view, new WindowManager.LayoutParams()));
        assertTrue(windows.removeView(view));
    }

    private static String source(BaseLayer layer) throws Exception {
        return (String) OverlayServiceTest.field(OverlayServiceTest.field(layer, "player"), "dataSource");
    }
}
