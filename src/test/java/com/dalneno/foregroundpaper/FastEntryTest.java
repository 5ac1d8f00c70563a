/*
 * Checks each fast entry of the wallpaper tab from the user's side, using helpers imported from
 * WallpaperTabTest to open the main screen, tap an entry by index and read what was sent to the
 * overlay. Entry 0 picks from the album, entries 1 and 3 go through online lists whose items are
 * downloaded, and entry 2 opens the tutorial page. Entry 4 saves the current background and entry
 * 5 turns it off.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPOnlineImageActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPOnlineVideoActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPVideoPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigHolder;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.VideoBackgroundLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.dalneno.foregroundpaper.WallpaperTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper tab's fast entries, each as the user reaches it. */
public class FastEntryTest extends AppTestCase {

    @Test
    public void albumPickAppliesThePickedImage() throws Exception {
        FPMainActivity main = main(null);
        entry(main, 0);
        // The album entry must start a GET_CONTENT picker for images, found as a start for result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri uri = Uri.parse("content://media/external/images/7");
        byte[] bytes = Files.readAllBytes(new File("stubs/data/files/wallpaper_1.png").toPath());
        // The shadow content resolver serves the real PNG bytes at this URI, so the app reads
        // exactly those.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // Called before the result so the command read next comes from the pick.
        drain();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        PaperConfig applied = background();
        assertEquals(65537, applied.getType());
        // The applied file holds the picked bytes, so the app copied the stream to a path of its
        // own.
        assertArrayEquals(bytes, Files.readAllBytes(new File(applied.getSrcPath()).toPath()));
    }

    @Test
    public void onlineWallpaperDownloadsAndApplies() throws Exception {
        ActivityController<FPMainActivity> main = Robolectric.buildActivity(FPMainActivity.class).setup();
        entry(main.get(), 1);
        // Built from the intent the main screen asked for, as the system would start it.
        FPOnlineImageActivity online = Robolectric.buildActivity(FPOnlineImageActivity.class, nextActivity())
                .setup().get();
        RecyclerView list = list(online, 4);
        assertTrue(Harness.texts(online).containsAll(java.util.Arrays.asList("Sky", "Forest")));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = nextActivity();
        // The tapped wallpaper comes back as an intent with action 1001 and a WallpaperPath whose
        // file must equal wallpaper_2.png byte for byte.
        assertEquals(1001, open.getIntExtra("action", 0));
        String path = open.getStringExtra("WallpaperPath");
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/wallpaper_2.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));

        main.newIntent(open); // singleTask: the open main screen gets it
        PaperConfig applied = background();
        assertEquals(path, applied.getSrcPath());
        assertEquals(1002, applied.getCvResId());
    }

    @Test
    public void onlineVideoPreviewDownloadsAndAppliesVideo() throws Exception {
        ActivityController<FPMainActivity> main = Robolectric.buildActivity(FPMainActivity.class).setup();
        entry(main.get(), 3);
        FPOnlineVideoActivity online = Robolectric.buildActivity(FPOnlineVideoActivity.class, nextActivity())
                .setup().get();
        list(online, 3).findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityController<FPVideoPreviewActivity> previewScreen =
                Robolectric.buildActivity(FPVideoPreviewActivity.class, nextActivity()).setup();
        FPVideoPreviewActivity preview = previewScreen.get();
        preview.findViewById(R.id.fp_iv_download_video).performClick();
        Intent open = nextActivity();
        // The preview's download ends in an intent with action 1003 pointing at a non-empty file.
        assertEquals(1003, open.getIntExtra("action", 0));
        assertTrue(new File(open.getStringExtra("WallpaperPath")).length() > 0);

        main.newIntent(open); // singleTask: the open main screen gets it
        PaperConfig applied = background();
        assertEquals(65540, applied.getType());
        assertEquals(open.getStringExtra("WallpaperPath"), applied.getSrcPath());
        serve();
        assertTrue(Harness.layers().get(65540) instanceof VideoBackgroundLayer);

        // A new intent without a video only finishes the open preview.
        previewScreen.newIntent(new Intent());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void tutorialSaveAndClose() throws Exception {
        String image = new File("stubs/data/files/wallpaper_3.png").getAbsolutePath();
        // Starting the main screen with action 1001 and a WallpaperPath applies that image as
        // background at once, before any entry is touched.
        FPMainActivity main = main(new Intent(Harness.app(), FPMainActivity.class)
                .putExtra("action", 1001).putExtra("WallpaperPath", image));
        assertEquals(image, background().getSrcPath());

        entry(main, 2);
        Intent web = nextActivity();
        assertEquals(FPWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The tutorial entry hands over the address in the URL extra; the page built from that
        // intent must show the tutorial string among its visible texts.
        assertEquals(main.getString(R.string.fp_url_video_tutorials), web.getStringExtra("URL"));
        Activity page = Robolectric.buildActivity(FPWebViewActivity.class, web).setup().get();
        assertTrue(Harness.texts(page).contains(main.getString(R.string.fp_video_tutorials)));

        entry(main, 4);
        // Entry 4 asks for confirmation; button1 is the dialog's positive button, and advance(0)
        // runs the posted save.
        Harness.latestDialog().findViewById(android.R.id.button1).performClick();
        Harness.advance(0);
        List<PaperConfig> saved = new ConfigHolder().getItems();
        assertEquals(1, saved.size());
        // The saved config is the background applied at start.
        assertEquals(image, saved.get(0).getSrcPath());

        entry(main, 5);
        // Entry 5 sends Off and clears the stored background, leaving the saved list at one item.
        assertEquals("Off", command());
        assertNull(new PaperConfigManager().getBackgroundConfig());
        assertEquals(1, new ConfigHolder().getItems().size());
    }
}
