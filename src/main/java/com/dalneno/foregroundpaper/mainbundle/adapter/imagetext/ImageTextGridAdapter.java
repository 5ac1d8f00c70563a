/*
 * Fills a grid from a list of ImageTextViewModel, inflating cells from a layout the caller chooses
 * and reusing convertView when one is given. The only binding done here is the image; anything
 * else about a cell is left to the OnItemViewCreatedListener, which runs after the image is set.
 * The list is kept as passed and read directly by getCount and getView.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter.imagetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

import java.util.List;

/**
 * Cells of an entry grid: each cell shows its model's image in @id/iv_image.
 */
public class ImageTextGridAdapter extends BaseAdapter {

    private Context context;
    private int itemLayoutRes;
    private List<ImageTextViewModel> items;
    private OnItemViewCreatedListener onItemViewCreatedListener;

    public ImageTextGridAdapter(Context context, int itemLayoutRes, List<ImageTextViewModel> items) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.items = items;
    }

    public void setOnItemViewCreatedListener(OnItemViewCreatedListener listener) {
        this.onItemViewCreatedListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageTextViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The listener is told on every call, for reused cells too, so it can adjust each bound cell.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but without attaching gives the cell the parent's layout
        // params; the grid adds the view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        // Layouts without @id/iv_image are allowed; their cells simply get no image.
        if (image != null) {
            image.setImageResource(items.get(position).getImageRes());
        }
        if (onItemViewCreatedListener != null) {
            onItemViewCreatedListener.onItemViewCreated(view, position);
        }
        return view;
    }

    public interface OnItemViewCreatedListener {
        void onItemViewCreated(View itemView, int position);
    }
}
