/*
 * Static helpers that give a RecyclerView a layout manager: a vertical two-column grid, optionally
 * with equal padding on all sides, or a single vertical list.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalneno.foregroundpaper.mainbundle.R;

public class RecyclerLayoutHelper {

    /**
     * 带间距的网格布局
     */
    public static void setGridLayoutWithPadding(Context context, RecyclerView recyclerView) {
        // A null view is ignored, so callers may pass the result of a lookup that found nothing.
        if(null != recyclerView) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2,LinearLayoutManager.VERTICAL, false));
            // The dimension is truncated to whole pixels and applied to all four sides.
            int padding = (int) context.getResources().getDimension(R.dimen.fp_wallpaper_page_padding);
            recyclerView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 不带间距的网格布局
     */
    public static void setGridLayout(Context context, RecyclerView recyclerView) {
        if(null != recyclerView) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2,LinearLayoutManager.VERTICAL, false));
        }
    }

    public static void setLinearLayout(Context context, RecyclerView recyclerView) {
        if(null != recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Builds the same default vertical, non-reversed list as setLinearLayout.
     */
    public static void setVerticalLinearLayout(Context context, RecyclerView recyclerView) {
        if(null != recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
