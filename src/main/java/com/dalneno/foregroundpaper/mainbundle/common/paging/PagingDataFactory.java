/*
 * Builds PageDataSource instances whose loadItems gets a page number and a page size. Online
 * sources fetch and parse one JSON list per page; local sources return their whole record list.
 * HttpUtil.getString returns the text directly, so the online loads block whichever thread
 * PagingLoader calls them on.
 */
package com.dalneno.foregroundpaper.mainbundle.common.paging;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalneno.common.net.HttpUtil;
import com.dalneno.foregroundpaper.mainbundle.common.resource.DownloadRecords;
import com.dalneno.foregroundpaper.mainbundle.common.resource.LocalVideoController;
import com.dalneno.foregroundpaper.mainbundle.common.resource.WallpaperDownloader;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigHolder;
import com.dalneno.foregroundpaper.mainbundle.model.OnlineResource;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.source.PageDataSource;

import java.util.List;

/**
 * Paging sources: online lists page from 1 on the server; local lists are one page (page 0).
 */
public class PagingDataFactory {

    public static PageDataSource<Wallpaper> onlineWallpapers(Context context) {
        return online("wallpapers", Wallpaper.class);
    }

    public static PageDataSource<Video> onlineVideos(Context context) {
        return online("videos", Video.class);
    }

    public static PageDataSource<Video> localVideos(Context context, LocalVideoController controller) {
        return local(controller);
    }

    public static PageDataSource<Wallpaper> localWallpapers(Context context, WallpaperDownloader downloader) {
        return local(downloader);
    }

    public static PageDataSource<PaperConfig> savedConfigs(final ConfigHolder holder) {
        return new PageDataSource<PaperConfig>() {
            @Override
            protected List<PaperConfig> loadItems(PagingLoader<PaperConfig> state, int pageNum, int pageSize) {
                // Page 0 carries every saved config; any later page gets null.
                return pageNum == 0 ? holder.getItems() : null;
            }
        };
    }

    private static <T> PageDataSource<T> online(final String list, final Class<T> clazz) {
        return new PageDataSource<T>() {
            @Override
            protected List<T> loadItems(PagingLoader<T> state, int pageNum, int pageSize) {
                // The list name, page number and page size go into the query unchanged.
                String text = HttpUtil.getString("http://appserver.example/" + list + "?page=" + pageNum + "&size=" + pageSize);
                try {
                    // A failed request (null text) or text that is not a JSON array of the type
                    // gives null instead of throwing on the loading thread.
                    return text == null ? null : JSON.parseArray(text, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    private static <T extends OnlineResource> PageDataSource<T> local(final DownloadRecords<T> records) {
        return new PageDataSource<T>() {
            @Override
            protected List<T> loadItems(PagingLoader<T> state, int pageNum, int pageSize) {
                // Page 0 returns a copy of the downloaded records, newest first; records whose
                // file was gone at the last reload are already dropped.
                return pageNum == 0 ? records.getItems() : null;
            }
        };
    }
}
