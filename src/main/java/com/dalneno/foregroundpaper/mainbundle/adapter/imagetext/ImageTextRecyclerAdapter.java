/*
 * Base for recycler adapters whose cells show an image: subclasses map each item to an
 * ImageTextViewModel, and convert puts that model's image into @id/iv_image on every bind.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter.imagetext;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

/**
 * Recycler cells that show the image of the subclass's view model in @id/iv_image.
 */
public abstract class ImageTextRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public ImageTextRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected abstract ImageTextViewModel createViewModel(T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        ImageView image = (ImageView) helper.itemView.findViewById(R.id.iv_image);
        if (image != null) {
            // createViewModel is called only when the layout has the image view, and again on
            // every bind of the item.
            image.setImageResource(createViewModel(item).getImageRes());
        }
    }
}
