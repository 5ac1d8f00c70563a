/*
 * Binds each saved PaperConfig to a two-line row: kindOf turns the numeric type into a label
 * string resource, and describe formats that config's values with a format string chosen by type.
 * Both switch on the same type codes, so a new type needs a case in each, or it falls to the other
 * label and the generic effect values line. Percent fields are held as fractions and turned into
 * whole numbers by pct before formatting.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * Row of a saved config: the effect kind on the first line, its values on the second.
 */
public class SavedConfigAdapter extends BaseQuickAdapter<PaperConfig, BaseViewHolder> {

    public SavedConfigAdapter() {
        super(R.layout.fp_item_saved_config);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperConfig item) {
        Context context = helper.itemView.getContext();
        ((TextView) helper.getView(R.id.fp_item_tv_kind)).setText(kindOf(item.getType()));
        ((TextView) helper.getView(R.id.fp_item_tv_values)).setText(describe(context, item));
    }

    private static int kindOf(int type) {
        switch (type) {
            case 65537:
                return R.string.fp_ui_kind_image;
            case 65540:
                return R.string.fp_ui_kind_video;
            case 131073:
                return R.string.fp_ui_kind_love;
            case 131074:
                return R.string.fp_ui_kind_drift;
            case 131080:
                return R.string.fp_ui_kind_text;
            case 131088:
                return R.string.fp_ui_kind_bounce;
            case 262145:
                return R.string.fp_ui_kind_color_glasses;
            case 524289:
                return R.string.fp_ui_kind_round_corner;
            case 1048577:
                return R.string.fp_ui_kind_clock;
        }
        // Any code not listed above gets the other label, including codes that describe has no
        // case for.
        return R.string.fp_ui_kind_other;
    }

    private static String describe(Context c, PaperConfig p) {
        switch (p.getType()) {
            case 65537:
            case 65540:
                // Image and video codes share one layout line: alpha, top, left, width and height,
                // each as a whole percent.
                return c.getString(R.string.fp_ui_values_layout, pct(p.getAlphaPercent()), pct(p.getTopPercent()),
                        pct(p.getLeftPercent()), pct(p.getWidthPercent()), pct(p.getHeightPercent()));
            case 131080:
                return c.getString(R.string.fp_ui_values_text, p.getText(), pct(p.getSizePercent()),
                        pct(p.getAlphaPercent()));
            case 262145:
                return c.getString(R.string.fp_ui_values_color,
                        String.format("#%06X", p.getColor() & 0xFFFFFF), pct(p.getAlphaPercent()));
            case 524289:
                return c.getString(R.string.fp_ui_values_corner, pct(p.getSizePercent()));
            case 1048577:
                // Accuracy 2 selects the millisecond label; every other value shows seconds.
                String accuracy = c.getString(p.getClockAccuracy() == 2 ? R.string.fp_ui_millisecond : R.string.fp_ui_second);
                // Subtype 2 is shown as a countdown with its target time formatted as yyyy-MM-dd
                // HH:mm; any other subtype gets the plain clock line.
                if (p.getSubType() == 2) {
                    CharSequence target = DateFormat.format("yyyy-MM-dd HH:mm", p.getClockTargetTime());
                    return c.getString(R.string.fp_ui_values_countdown, target, accuracy);
                }
                return c.getString(R.string.fp_ui_values_clock, accuracy);
        }
        // Codes with no case above, the love, drift and bounce kinds among them, show size, speed,
        // count and emission rate.
        return c.getString(R.string.fp_ui_values_effect, pct(p.getSizePercent()), pct(p.getSpeedPercent()),
                pct(p.getCountPercent()), pct(p.getEmissionRatePercent()));
    }

    private static int pct(float percent) {
        // Fractions become whole percents with Math.round: 0.5 gives 50 and 0.333 gives 33.
        return Math.round(percent * 100);
    }
}
