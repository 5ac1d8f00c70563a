/*
 * Checks PagingRecyclerView with a PagingLoader whose PageDataSource logs each requested page in
 * asked. The source serves full pages 0 and 1 and empty pages after, or nothing at all while empty
 * is true. The first test sees the empty view appear, then watches pages append as the list is
 * scrolled to its end and checks that no page is asked for after an empty one. The second points
 * the app at a failing server path and expects the online image screen's no-data text. It then
 * checks that a preview download of a missing file toasts an error, never opens the main screen,
 * and leaves no file or record behind.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPOnlineImageActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPVideoPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.common.resource.LocalVideoController;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.source.PageDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The paging loader's rules, and a download that fails. */
public class PagingTest extends AppTestCase {

    /**
     * Written from loadItems and read by the test's polls, hence the synchronized list.
     */
    private final List<Integer> asked = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Flipped by the test and read by loadItems wherever it runs, hence volatile.
     */
    private volatile boolean empty = true;

    @Test
    public void pagesAppendAtTheEndUntilAnEmptyPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PagingRecyclerView<String> paging = new PagingRecyclerView<>(activity);
        final RecyclerView list = paging.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        paging.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
            }
        });
        paging.setPagingLoader(new PagingLoader<>(new PageDataSource<String>() {
            @Override
            protected List<String> loadItems(PagingLoader<String> state, int page, int size) {
                asked.add(page);
                List<String> items = new ArrayList<>();
                // Only pages 0 and 1 are filled: with the page size of 20 shown by the counts
                // below, page 1 yields item 20 to item 39 and page 2 is empty.
                for (int i = 0; !empty && page < 2 && i < size; i++) {
                    items.add("item " + (page * size + i));
                }
                return items;
            }
        }));
        paging.setEmptyView(new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_none_local_video));
        activity.setContentView(paging);
        final String emptyText = activity.getString(R.string.fp_none_local_video);

        // The first refresh runs while empty is true, so no items come back and the empty view's
        // text must appear.
        paging.refresh();
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Harness.texts(paging).contains(emptyText);
            }
        }));
        empty = false;
        // After the flip the refresh restarts at page 0, so the list holds 20 items and the empty
        // text goes away.
        paging.refresh();
        await(list, 20, 0, 0);
        assertFalse(Harness.texts(paging).contains(emptyText));
        assertEquals("item 0", Harness.texts(paging).get(0));

        list.scrollToPosition(19);
        // Reaching the last row asks for page 1; asked reads 0, 0, 1 because the earlier empty
        // refresh also asked for page 0.
        await(list, 40, 0, 0, 1);
        list.scrollToPosition(39);
        // Row 39 asks for page 2, which comes back empty, so the count stays at 40.
        await(list, 40, 0, 0, 1, 2);
        // Scroll away from the end and back, then wait, to show the empty page 2 ended loading:
        // asked must not grow.
        list.scrollBy(0, -30);
        list.scrollBy(0, 30);
        Thread.sleep(200);
        await(list, 40, 0, 0, 1, 2);
    }

    /**
     * Waits for the adapter count and at least as many requests as expected, then asserts the
     * exact list; waitFor's result is ignored, so a timeout shows up as the assertEquals failure
     * with both lists printed.
     */
    private void await(final RecyclerView list, final int count, final Integer... pages) throws Exception {
        Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && asked.size() >= pages.length;
            }
        });
        assertEquals(Arrays.asList(pages), asked);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorsGiveEmptyListAndFailedDownload() throws Exception {
        // fp.server is the base URL the app fetches from, pointed here at /gone so the online
        // list's fetch fails.
        System.setProperty("fp.server", Harness.server().getBaseUrl() + "/gone");
        try {
            final Activity online = Robolectric.buildActivity(FPOnlineImageActivity.class).setup().get();
            final String none = online.getString(R.string.fp_none_data_default);
            assertTrue(Harness.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return Harness.texts(online).contains(none);
                }
            }));
        } finally {
            Harness.server();
        }
        Video video = LocalListTest.item(new Video(), 9, "missing.mp4");
        // The preview and download URLs both name missing.mp4, so the download fails.
        video.setFPPreviewVideoUrl(video.getUrl());
        Activity preview = Robolectric.buildActivity(FPVideoPreviewActivity.class,
                new Intent(app(), FPVideoPreviewActivity.class).putExtra("VIDEO", (Parcelable) video)).setup().get();
        final String error = preview.getString(R.string.fp_download_video_error);
        preview.findViewById(R.id.fp_iv_download_video).performClick();
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // Every started intent is drained and checked, since none may target FPMainActivity after
        // a failed download.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(FPMainActivity.class.getName(), next.getComponent().getClassName());
        }
        // The failed download must leave no partial file in the video folder and no record.
        assertEquals(0, new File(StoragePaths.getVideoDownloadPath()).list().length);
        assertTrue(new LocalVideoController().getItems().isEmpty());
    }
}
