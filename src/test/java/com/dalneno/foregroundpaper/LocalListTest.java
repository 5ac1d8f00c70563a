/*
 * Drives the downloaded-images and downloaded-videos screens against files served by the test
 * harness's server. Each test first downloads numbered items built by item(). It then waits in
 * awaitRecords until reloading the download records gives the expected count, opens the screen and
 * works its RecyclerView. A tap must start the next activity with the screen's action code and the
 * tapped item's local path. A long press followed by the dialog's negative button keeps the
 * record, and the positive button deletes both file and record. The third test checks that a file
 * removed behind the list's back is dropped on resume, and that a later delete still hits the
 * right row.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalneno.foregroundpaper.mainbundle.activity.FPLocalImageActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPLocalVideoActivity;
import com.dalneno.foregroundpaper.mainbundle.common.resource.DownloadRecords;
import com.dalneno.foregroundpaper.mainbundle.common.resource.LocalVideoController;
import com.dalneno.foregroundpaper.mainbundle.common.resource.WallpaperDownloader;
import com.dalneno.foregroundpaper.mainbundle.model.OnlineResource;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dalneno.foregroundpaper.WallpaperTabTest.list;
import static com.dalneno.foregroundpaper.WallpaperTabTest.nextActivity;
import static org.junit.Assert.*;

/** The downloaded images and videos: a tap applies, a long press deletes after confirming. */
public class LocalListTest extends AppTestCase {

    @Test
    public void downloadedImagesOpenAndDelete() throws Exception {
        WallpaperDownloader downloader = new WallpaperDownloader(null);
        // Two images, ids 1 and 2, come from the harness server; check expects exactly two
        // records, so this bound and the 2 inside check must change together.
        for (int id = 1; id <= 2; id++) {
            downloader.download(Harness.app(), item(new Wallpaper(), id, "wallpaper_" + id + ".png"), 0, 0, 0);
        }
        // A fresh downloader serves only as the record reader; check reloads it before each read,
        // so it sees what the loop above stored.
        check(FPLocalImageActivity.class, new WallpaperDownloader(null), 1002);
    }

    @Test
    public void downloadedVideosOpenAndDelete() throws Exception {
        downloadVideos(2);
        // Videos go through the same check, with LocalVideoController reading the records and 1004
        // as the action the video screen must put in its intent.
        check(FPLocalVideoActivity.class, new LocalVideoController(), 1004);
    }

    @Test
    public void videoRemovedOutsideLeavesTheRowsAndRecordsAgreeing() throws Exception {
        // Three videos, so that removing the middle one leaves a row on each side to tell apart.
        downloadVideos(3);
        LocalVideoController records = new LocalVideoController();
        awaitRecords(records, 3);
        // Snapshot taken before any deletion; indexes 0, 1 and 2 keep naming the same videos below
        // even as the list shrinks.
        List<Video> videos = records.getItems();
        ActivityController<FPLocalVideoActivity> screen = Robolectric.buildActivity(FPLocalVideoActivity.class).setup();
        list(screen.get(), 3);
        // the middle video's file is removed by a file manager while the list is behind it
        assertTrue(new File(videos.get(1).getLocalPath()).delete());
        // Pause and resume make the screen rescan, so the row whose file vanished drops out and
        // the row count goes from 3 to 2.
        screen.pause().resume();
        RecyclerView list = list(screen.get(), 2);
        // After the rescan, adapter position 1 holds the snapshot's index 2, as the file checks
        // below confirm: its file is deleted and index 0's file stays.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Harness.latestDialog().findViewById(android.R.id.button1).performClick();
        list(screen.get(), 1);
        assertFalse(new File(videos.get(2).getLocalPath()).exists());
        assertTrue(new File(videos.get(0).getLocalPath()).exists());
        // Reloaded from storage, the first remaining record must be index 0's resId.
        records.reload();
        assertEquals(videos.get(0).getResId(), records.getItems().get(0).getResId());
    }

    /**
     * Downloads videos with ids 1 to count, each pointing at /files/video_<id>.mp4 on the harness
     * server.
     */
    private static void downloadVideos(int count) throws Exception {
        LocalVideoController downloader = new LocalVideoController();
        for (int id = 1; id <= count; id++) {
            downloader.download(Harness.app(), item(new Video(), id, "video_" + id + ".mp4"), 0);
        }
    }

    /** Waits until the records list this many downloads. */
    private static void awaitRecords(final DownloadRecords<?> records, final int count) throws Exception {
        // Each poll reloads before reading the size, so records stored by downloads still running
        // are picked up; waitFor's result is asserted, so a count that is never reached fails the
        // test.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                records.reload();
                return records.getItems().size() == count;
            }
        }));
    }

    /**
     * Sets the resId, a display name "Item <id>" that check looks for on screen, and a URL under
     * the harness server's /files/; generic so a Wallpaper or a Video comes back with its own
     * type.
     */
    static <T extends OnlineResource> T item(T item, int id, String file) throws Exception {
        item.setResId(id);
        item.setName("Item " + id);
        item.setUrl(Harness.server().getBaseUrl() + "/files/" + file);
        return item;
    }

    private void check(Class<? extends Activity> screen, DownloadRecords<?> records, int action)
            throws Exception {
        awaitRecords(records, 2);
        // Index 0 is taken as the first row; the tap, the cancel and the delete below all target
        // it.
        OnlineResource newest = records.getItems().get(0);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = list(activity, 2);
        assertTrue(Harness.texts(activity).containsAll(java.util.Arrays.asList("Item 1", "Item 2")));

        // A tap must start an activity whose intent carries the given action code and the tapped
        // item's path under "WallpaperPath".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextActivity();
        assertEquals(action, open.getIntExtra("action", 0));
        assertEquals(newest.getLocalPath(), open.getStringExtra("WallpaperPath"));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // button2 is the negative button; after pending main-looper work runs, both records must
        // remain.
        Harness.latestDialog().findViewById(android.R.id.button2).performClick();
        Harness.advance(0);
        records.reload();
        assertEquals("cancel keeps it", 2, records.getItems().size());

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // button1 confirms: the list drops to one row, the file is gone, and the surviving record
        // has a different resId.
        Harness.latestDialog().findViewById(android.R.id.button1).performClick();
        list(activity, 1);
        assertFalse(new File(newest.getLocalPath()).exists());
        records.reload();
        assertEquals(1, records.getItems().size());
        assertNotEquals(newest.getResId(), records.getItems().get(0).getResId());
    }
}
