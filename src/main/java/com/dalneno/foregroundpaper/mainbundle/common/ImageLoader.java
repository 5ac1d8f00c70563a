/*
 * Loads an image from a URL or path into an ImageView through Glide with a cross-fade transition.
 * The shorter overloads default the placeholder to 0 and isAnimation to true.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0);
    }

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        loadImage(imageView, url, placeholder, true);
    }

    public static void loadImage(ImageView imageView, String url, int placeholder, boolean isAnimation) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder);
        // isAnimation only controls the animation-pool option; the cross-fade below is applied in
        // both cases.
        if (!isAnimation) {
            options.useAnimationPool(true);
        }
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }
}
