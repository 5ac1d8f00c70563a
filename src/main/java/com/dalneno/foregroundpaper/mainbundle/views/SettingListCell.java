/*
 * Builds a settings row entirely in code: a thin divider on top, then a horizontal row. The left
 * part of the row stacks a title over a smaller grey content line, and the right part is a
 * fixed-size switch view. The switch keeps its value only as the view's selected state, and a
 * click does not change it. A listener set through setSwitchButtonChangeListener must call
 * setSwitchButtonValue, or setSelected on the view it receives, to flip it.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * A settings row: title and content on the left, an optional switch on the right and a divider
 * line on top. The switch is a View whose selected state is its value.
 */
public class SettingListCell extends LinearLayout {

    private View topLine;
    private TextView titleView;
    private TextView contentView;
    private View switchView;

    public SettingListCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        topLine = new View(context);
        topLine.setBackgroundColor(0xFFE5E5E5);
        // Math.max keeps the divider at least 1 px tall. At density 1.5 the half-dp line is 0.75,
        // which truncates to 0 and is raised to 1.
        addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * density);
        row.setPadding(padding, (int) (12 * density), padding, (int) (12 * density));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 makes the text column take all the space the switch leaves, so
        // long text stays beside the switch instead of pushing it out.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        texts.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(12);
        contentView.setTextColor(0xFF999999);
        texts.addView(contentView);

        switchView = new View(context);
        switchView.setBackgroundResource(R.drawable.fp_ui_switch);
        LayoutParams switchParams = new LayoutParams((int) (44 * density), (int) (24 * density));
        // The margin reuses the row's 16dp side padding as the gap between the texts and the
        // switch.
        switchParams.leftMargin = padding;
        row.addView(switchView, switchParams);
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSwitchButtonValue(boolean on) {
        switchView.setSelected(on);
    }

    public void setSwitchButtonVisible(boolean visible) {
        switchView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Set on the switch itself, so the listener receives the switch view and can flip it.
     */
    public void setSwitchButtonChangeListener(OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }

    /**
     * Both the enabled flag and the colour change, because the title's fixed text colour would
     * otherwise look the same when disabled.
     */
    public void setTitleEnable(boolean enabled) {
        titleView.setEnabled(enabled);
        titleView.setTextColor(enabled ? 0xFF333333 : 0xFFBBBBBB);
    }
}
