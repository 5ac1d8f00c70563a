/*
 * Builds the dialog content in code: a preview strip and three sliders, each from 0 to 255, for
 * red, green and blue. Every slider change recomputes the colour from all three sliders and
 * repaints the preview. OK passes that same value to the listener, and cancel reports nothing.
 */
package com.dalneno.foregroundpaper.mainbundle.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour preview over red, green and blue sliders, starting at the given colour.
 */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public static void show(Context context, final int initialColor, final OnColorSelectedListener listener) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding((int) (24 * dp), (int) (16 * dp), (int) (24 * dp), 0);
        final View preview = new View(context);
        preview.setBackgroundColor(initialColor);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        final SeekBar[] bars = new SeekBar[3];
        // The sliders start at the initial colour's channels; its alpha is never edited and
        // carries through to the result.
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(colorOf(initialColor, bars));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(start[i]);
            layout.addView(bars[i]);
        }
        // Listeners are attached only after all three bars exist: otherwise setProgress in the
        // first loop would fire onChange, and colorOf would read a bar that is still null.
        for (SeekBar bar : bars) {
            bar.setOnSeekBarChangeListener(onChange);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed, and OK then only closes the dialog.
                        if (listener != null) {
                            listener.onColorSelected(colorOf(initialColor, bars));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static int colorOf(int initialColor, SeekBar[] bars) {
        // For example, the initial colour argb(128, 255, 0, 0) with green moved to 64 gives
        // argb(128, 255, 64, 0).
        return Color.argb(Color.alpha(initialColor), bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }
}
