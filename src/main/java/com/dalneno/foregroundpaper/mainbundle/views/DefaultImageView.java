/*
 * Hosts a three-column GridView whose adapter reads the images field directly. Preparation starts
 * once the view is actually shown, on attach or on a visibility change. The store callback then
 * loads the list, puts it in the field and notifies the adapter. Item clicks map the grid position
 * back into that same list.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.common.DefaultImageStore;
import com.dalneno.foregroundpaper.mainbundle.common.ImageLoader;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend panel: a grid of the bundled default images. They are copied out of the assets the
 * first time the panel is shown; a tap tells the listener which image was chosen.
 */
public class DefaultImageView extends FrameLayout {

    /**
     * Starts empty, so the adapter reports zero cells until onReady replaces the list.
     */
    private List<DefaultImage> images = new ArrayList<>();
    private OnImageSelectedListener listener;
    /**
     * Set before preparation starts and never cleared, so attach and visibility events together
     * start it at most once per view.
     */
    private boolean prepared;
    private int cellHeight;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public DefaultImage getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled: the fixed-height layout params are set only when a new ImageView
            // is made, while every call loads the thumbnail for its position.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            }
            ImageLoader.loadImage(image, images.get(position).getLocalThumbPath());
            return image;
        }
    };

    public DefaultImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 cells are 320 px tall, with 12 px spacing and padding.
        cellHeight = (int) (160 * density);
        int spacing = (int) (6 * density);
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the list the adapter currently shows.
                    listener.onImageSelected(images.get(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        prepareIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        prepareIfShown();
    }

    private void prepareIfShown() {
        // isShown is true only when this view and all its ancestors are visible and the view is
        // attached to a window.
        if (prepared || !isShown()) return;
        prepared = true;
        DefaultImageStore.prepareDefaultImages(getContext(), 0L, new DefaultImageStore.DefaultImagesCallback() {
            @Override
            public void onReady() {
                DefaultImageStore store = new DefaultImageStore();
                store.load();
                // Replacing the whole list before calling notifyDataSetChanged keeps the grid's
                // count and items in step.
                images = store.getImages();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public interface OnImageSelectedListener {
        void onImageSelected(DefaultImage image);
    }
}
