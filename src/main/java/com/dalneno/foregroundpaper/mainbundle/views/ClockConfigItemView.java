/*
 * A centred, clickable LinearLayout that adds one TextView label. The default background and
 * padding are used only when the XML attributes left them empty.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * A selectable option of the clock screen. The label comes from android:text; the selected state
 * shows through the background, unless the layout gives its own.
 */
public class ClockConfigItemView extends LinearLayout {

    public ClockConfigItemView(Context context) {
        this(context, null);
    }

    public ClockConfigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.fp_ui_selectable_bg);
        }
        // Padding is replaced on all four sides only when left and top are both 0; at density 3
        // that is 30 px on each side.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
        }

        TextView label = new TextView(context);
        label.setTextColor(0xFF333333);
        label.setTextSize(15);
        if (attrs != null) {
            // The label text is read from android:text in the attribute set, and the array is
            // recycled after use; without attrs the label stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            label.setText(a.getText(0));
            a.recycle();
        }
        addView(label);
    }
}
