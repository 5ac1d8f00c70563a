/*
 * A LinearLayout whose children come from an adapter and are rebuilt on the UI message queue.
 * refresh posts a single UpdateViewsTask. That task trims surplus children, asks the adapter for
 * each position while offering the previous view for reuse, and records the result in childViews,
 * which maps position to view. The constructor posts a first refresh, and a newly set adapter
 * takes effect at the next refresh.
 */
package com.dalneno.foregroundpaper.mainbundle.views.adjustpannel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PropertyAdjustPannel extends LinearLayout {

    public interface AdjustPannelAdapter {

        int getCount();
        View getView(ViewGroup parent, int position, View convertView);
    }

    private class UpdateViewsTask implements Runnable {

        @Override
        public void run() {
            // With no adapter, all children are removed from the layout.
            if (adapter == null) {
                removeAllViews();
            } else {
                int count = adapter.getCount();
                if (childViews.size() > count) {
                    removeExtraViews(childViews.size() - count);
                }
                for (int i = 0; i < count; i++) {
                    // For a new position the array has no entry, so oldView is null; indexOfChild
                    // then gives -1, and addView with -1 appends the view at the end.
                    View oldView = childViews.get(i);
                    View newView = adapter.getView(PropertyAdjustPannel.this, i, oldView);
                    if (newView.getLayoutParams() == null) {
                        // Width 0 with weight 1 shares the layout's width equally among children
                        // that lack their own params.
                        newView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                    }
                    // A reused view that is already attached is not added a second time. A fresh view
                    // takes the place of the one it replaces.
                    if (newView.getParent() == null) {
                        int at = indexOfChild(oldView);
                        removeView(oldView);
                        addView(newView, at);
                    }
                    childViews.put(i, newView);
                }
            }
        }
    }

    private AdjustPannelAdapter adapter;
    private UpdateViewsTask updateTask = new UpdateViewsTask();

    public PropertyAdjustPannel(Context context) {
        this(context, null);
    }

    public PropertyAdjustPannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyAdjustPannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void refresh() {
        // Removing an already queued task first coalesces several calls into one rebuild.
        removeCallbacks(updateTask);
        post(updateTask);
    }

    public AdjustPannelAdapter getAdjustPannelAdapter() {
        return adapter;
    }

    public void setAdjustPannelAdapter(AdjustPannelAdapter adapter) {
        this.adapter = adapter;
    }

    private SparseArray<View> childViews = new SparseArray<>();
    /**
     * Drops views from the highest position down, relying on childViews keys running from 0 to
     * size-1; a count larger than the array removes nothing.
     */
    public void removeExtraViews(int removeCount) {
        if (childViews.size() >= removeCount) {
            for (int i = 0; i < removeCount; i++) {
                int index = childViews.size() - 1;
                View child = childViews.get(index);
                removeView(child);
                childViews.remove(index);
            }
        }
    }
}
