/*
 * Stores resource ids and an optional image size in dp, and builds a new vertical layout of image
 * and text on every createView call, so each call returns a separate view tree.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;

/**
 * Empty list view: an image above a line of text, built when the list asks for it.
 */
public class EmptyStateView implements EmptyStateProvider {

    private int imageRes;
    private int textRes;
    private int imageWidthDp;
    private int imageHeightDp;

    public EmptyStateView(int imageRes, int textRes) {
        this(imageRes, textRes, 0, 0);
    }

    /**
     * An image width or height of 0 keeps the image's own size.
     */
    public EmptyStateView(int imageRes, int textRes, int imageWidthDp, int imageHeightDp) {
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Centre gravity places the image and text in the middle of whatever space the list gives.
        layout.setGravity(Gravity.CENTER);

        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        // Any size of 0 or below falls back to WRAP_CONTENT; a positive size is converted to
        // pixels, for example 120 dp at density 2.5 gives 300 px.
        layout.addView(image, new LinearLayout.LayoutParams(
                imageWidthDp > 0 ? (int) (imageWidthDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT,
                imageHeightDp > 0 ? (int) (imageHeightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(0xFF999999);
        text.setTextSize(14);
        // The text is grey, 14 sp, with 12 dp of top padding to keep it apart from the image.
        text.setPadding(0, (int) (12 * density), 0, 0);
        layout.addView(text);
        return layout;
    }
}
