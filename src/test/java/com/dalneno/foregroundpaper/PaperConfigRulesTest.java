/*
 * Exercises the rules without a screen: PaperTypeMapper's type-to-category mapping,
 * PaperConfigManager's slots, and PaperFloatLauncher's service intents carrying configs as
 * fastjson text. The manager persists what it stores, so a newly built manager reads the same
 * state. The slot test applies configs in a set order and compares the stored types as a single
 * bracketed string built by types().
 */
package com.dalneno.foregroundpaper;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.common.type.PaperTypeMapper;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the overlay rests on: type categories, the config slots, the JSON sent to the service. */
public class PaperConfigRulesTest extends AppTestCase {

    private static PaperConfig config(int type) {
        PaperConfig config = new PaperConfig();
        config.setType(type);
        return config;
    }

    /**
     * Renders types in list order, for example "[65540, 131073]", so an entire ordering is checked
     * with one string compare.
     */
    private static String types(List<PaperConfig> configs) {
        List<Integer> types = new ArrayList<>();
        for (PaperConfig config : configs) {
            types.add(config.getType());
        }
        return types.toString();
    }

    @Test
    public void typeCategories() {
        // Each pair is a type and its expected category; in every case the category is the largest
        // power of two not above the type, for example 131088 to 131072.
        int[][] cases = {{65537, 65536}, {65540, 65536}, {131073, 131072}, {131088, 131072},
                {262145, 262144}, {524289, 524288}, {1048577, 1048576}};
        for (int[] c : cases) {
            assertEquals(c[1], PaperTypeMapper.toCategory(c[0]));
        }
    }

    @Test
    public void slotsByCategoryEffectsListedAndReset() {
        PaperConfigManager manager = new PaperConfigManager();
        // one slot per category: the video replaces the image background
        for (int type : new int[]{1048577, 524289, 262145, 65537, 131073, 131080, 65540}) {
            manager.applyConfig(config(type), null);
        }
        // Seven types go in but six remain: 65540 takes the 65536 slot 65537 held, while 131073
        // and 131080 share a category yet both stay, and the order follows category rather than
        // application order.
        assertEquals("[65540, 131073, 131080, 262145, 524289, 1048577]", types(manager.getAllConfigs()));
        // Asking for 65537 returns the 65540 config that replaced it, yet 131074 finds nothing
        // even though other 131072-category effects are stored.
        assertEquals(65540, manager.findFirstConfig(Collections.singletonList(65537)).getType());
        assertNull(manager.findFirstConfig(Arrays.asList(131074, 2)));
        // an effect applied again is replaced and moves last; the stored state is what a new manager reads
        PaperConfig again = config(131073);
        // Text set so the replacement can be told apart from the original when read back.
        again.setText("again");
        manager.applyConfig(again, null);
        PaperConfigManager reloaded = new PaperConfigManager();
        // 131073 now sits after 131080 and holds the new text, read through a fresh manager.
        assertEquals("[65540, 131080, 131073, 262145, 524289, 1048577]", types(reloaded.getAllConfigs()));
        assertEquals("again", reloaded.findEffectConfig(131073).getText());
        // multi-effect off: the listed effect types give way to the new effect
        reloaded.applyConfig(config(131074), Arrays.asList(131073, 131074, 131080, 131088));
        // The list passed along names the types that give way: 131073 and 131080 are dropped for
        // 131074, and 131088 was never stored.
        assertEquals("[65540, 131074, 262145, 524289, 1048577]", types(reloaded.getAllConfigs()));
        // Clearing 65537 also removes the 65540 config in that category; 131074 and 1048577 go as
        // well.
        reloaded.clearConfigs(Arrays.asList(65537, 131074, 1048577));
        assertEquals("[262145, 524289]", types(new PaperConfigManager().getAllConfigs()));
        // reset empties the store and turns the overlay off
        shadowOf(Harness.app()).clearStartedServices();
        // Started services were cleared just before, so the next one read is the command reset
        // sends.
        reloaded.reset(Harness.app());
        assertTrue(new PaperConfigManager().getAllConfigs().isEmpty());
        assertEquals("Off", shadowOf(Harness.app()).getNextStartedService().getStringExtra("action"));
    }

    @Test
    public void jsonRoundTripToServiceKeepsSrcTime() {
        PaperConfig image = config(65537);
        image.setSrcPath("/sdcard/a.png", true);
        image.setAlphaPercent(0.3f);
        PaperConfig bounce = config(131088);
        bounce.setSrcRes(3);
        // srcTime is set explicitly so the round trip can show it arrives unchanged.
        bounce.setSrcTime(12345L);
        PaperConfig text = config(131080);
        text.setText("hi");
        text.setColor(0xff00ff00);
        List<PaperConfig> configs = Arrays.asList(image, bounce, text);
        shadowOf(Harness.app()).clearStartedServices();
        PaperFloatLauncher.startWithConfigsLast(Harness.app(), configs);
        Intent update = shadowOf(Harness.app()).getNextStartedService();
        // The Last variant sends Integer.MAX_VALUE as the edit index rather than a position in the
        // list.
        assertEquals(Integer.MAX_VALUE, update.getIntExtra("EDIT_INDEX", 0));
        // parsed as PaperFloatService does: every value, srcTime included, arrives unchanged
        List<PaperConfig> parsed = JSON.parseArray(update.getStringExtra("params"), PaperConfig.class);
        assertEquals(12345L, parsed.get(1).getSrcTime());
        // Comparing re-serialized text checks every field of all three configs at once.
        assertEquals(JSON.toJSONString(configs), JSON.toJSONString(parsed));
        // The image, with no srcRes, parses with a null srcResList, while the bounce's single
        // srcRes comes back as a one-element array.
        assertSame(null, parsed.get(0).getSrcResList());
        assertEquals(1, parsed.get(1).getSrcResList().length);
        // An empty list is sent as Off rather than an Update with no configs.
        PaperFloatLauncher.startWithConfigs(Harness.app(), new ArrayList<PaperConfig>());
        assertEquals("Off", shadowOf(Harness.app()).getNextStartedService().getStringExtra("action"));
    }
}
