/*
 * BaseQuickAdapter base for resource grids. Every row inflates fp_item_res_list, and convert asks
 * the subclass for a ResListItemViewModel per item, loads its image url into the thumbnail with
 * ImageLoader and sets its title.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.ImageLoader;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;

/**
 * Grid cell of an image or video resource: thumbnail and title from the subclass's view model.
 */
public abstract class ResListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public ResListAdapter() {
        super(R.layout.fp_item_res_list);
    }

    protected abstract ResListItemViewModel createViewModel(T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // A new view model is built on every bind, including rows scrolled back into view, so
        // createViewModel should stay cheap; a null model throws on the next line.
        ResListItemViewModel model = createViewModel(item);
        ImageLoader.loadImage((ImageView) helper.getView(R.id.fp_item_iv_thumb), model.getImageUrl());
        ((TextView) helper.getView(R.id.fp_item_tv_title)).setText(model.getTitle());
    }
}
