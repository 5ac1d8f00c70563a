/*
 * Background layer that shows one image file in an ImageView, loaded through Glide each time
 * BaseLayer finds that the config's source time has changed.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;

public class ImageBackgroundLayer extends BaseLayer<ImageView> {

    public ImageBackgroundLayer(Context context, FrameLayout parent) {
        super(context, 65537, 0, MAX_ALPHA_BACKGROUND);
        // Inflating against the parent with attachToRoot false gives the view the parent's
        // FrameLayout layout params without attaching it, and BaseLayer.applyLayout needs those
        // params before it will size and place the view.
        view = (ImageView) LayoutInflater.from(context).inflate(R.layout.fp_view_float_background_image, parent, false);
    }

    @Override
    protected void loadContent(PaperConfig config) {
        if (view != null && config != null) {
            String srcPath = config.getSrcPath();
            // Both caches are bypassed, so every load reads the file again, even when srcPath is
            // unchanged but the file's content was replaced.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(view.getContext())
                    .load(srcPath)
                    .apply(options)
                    .into(view);
        }
    }

}
