/*
 * Builds a horizontal row in code, with a fixed-width label on the left and a SeekBar taking the
 * rest of the width, both centred vertically. The view keeps no value of its own, so callers read
 * and drive the value through getSeekBar. The label comes from android:text in XML or from a later
 * setTitle call.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One adjust row: a label and a SeekBar of 0..100. The label comes from android:text or setTitle.
 */
public class SeekConfigItemView extends LinearLayout {

    private TextView titleView;
    private SeekBar seekBar;

    public SeekConfigItemView(Context context) {
        this(context, null);
    }

    public SeekConfigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Default padding applies only when both left and top padding are zero, so padding set in
        // XML is kept. At density 2 this gives 24 px at the sides and 12 px at the top and bottom.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            int padding = (int) (12 * density);
            setPadding(padding, padding / 2, padding, padding / 2);
        }

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(14);
        addView(titleView, new LayoutParams((int) (72 * density), LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
