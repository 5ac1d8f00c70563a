/*
 * Builds an AbsListView's cells from a list of ids and sends taps back by id. bind asks the
 * callback for the ids once, turns each id into an ImageTextViewModel in the same order, and gives
 * the models to a new ImageTextGridAdapter. The click listener maps the tapped position back
 * through that same id list. The FastEntryDataSource overload only wraps the source as an
 * ItemCallback, so both forms take one path.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.entry;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.imagetext.ImageTextGridAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.fastentry.FastEntryDataSource;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a grid with one cell per callback id and reports clicks by id.
 */
public class FastEntryController {

    private final Context context;
    private final int itemLayoutRes;
    /**
     * Null until the first bind, and replaced by each later bind; getAdapter returns whichever
     * adapter is current.
     */
    private ImageTextGridAdapter adapter;

    public FastEntryController(Context context) {
        this(context, R.layout.fp_view_entry_cell);
    }

    public FastEntryController(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void bind(AbsListView view, final ItemCallback callback) {
        // Kept final so the click listener indexes the very list the models were built from;
        // models and ids line up one to one.
        final List<Integer> ids = callback.getItemIds();
        List<ImageTextViewModel> models = new ArrayList<>();
        for (Integer id : ids) {
            models.add(callback.createItemModel(id));
        }
        adapter = new ImageTextGridAdapter(context, itemLayoutRes, models);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position is the cell index, which equals the index in ids because the models
                // were added in id order.
                callback.onItemClicked(ids.get(position));
            }
        });
    }

    public void bind(AbsListView view, final FastEntryDataSource source) {
        bind(view, new ItemCallback() {
            @Override
            public List<Integer> getItemIds() {
                return source.getEntryIds();
            }

            @Override
            public ImageTextViewModel createItemModel(int itemId) {
                return source.createEntryModel(itemId);
            }

            @Override
            public void onItemClicked(int itemId) {
                source.onEntryClick(itemId);
            }
        });
    }

    public ImageTextGridAdapter getAdapter() {
        return adapter;
    }
}
