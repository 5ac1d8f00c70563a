/*
 * Builds the seek bar model lists that effect screens pass to PanelController, one list per
 * screen. Each list names property constants from PaperConfigSeekBarModel in display order, and
 * build pairs each constant with its label.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel;

import java.util.ArrayList;
import java.util.List;

import static com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel.*;

/**
 * The seek bars of each effect screen: the properties its layer reads.
 */
public class SeekBarModelFactory {

    public static List<PaperConfigSeekBarModel> bounceSeekBars() {
        return build(SIZE, SPEED);
    }

    public static List<PaperConfigSeekBarModel> driftSeekBars() {
        return build(SIZE, SPEED, COUNT, EMISSION_RATE);
    }

    public static List<PaperConfigSeekBarModel> colorGlassesSeekBars() {
        return build(ALPHA);
    }

    public static List<PaperConfigSeekBarModel> loveSeekBars() {
        return build(SIZE, SPEED, COUNT);
    }

    public static List<PaperConfigSeekBarModel> roundCornerSeekBars() {
        return build(SIZE);
    }

    public static List<PaperConfigSeekBarModel> textSeekBars() {
        return build(SIZE, ALPHA, TOP, LEFT);
    }

    /**
     * Models with their labels, in the given order.
     */
    public static List<PaperConfigSeekBarModel> build(int... properties) {
        List<PaperConfigSeekBarModel> models = new ArrayList<>();
        // Duplicates are not removed: passing SIZE twice gives two rows for the same property.
        for (int property : properties) {
            models.add(new PaperConfigSeekBarModel(property, title(property)));
        }
        return models;
    }

    /**
     * Maps each property constant to its display label.
     */
    private static String title(int property) {
        switch (property) {
            case ALPHA:
                return "透明度";
            case TOP:
                return "上边距";
            case LEFT:
                return "左边距";
            case WIDTH:
                return "宽度";
            case HEIGHT:
                return "高度";
            case SIZE:
                return "大小";
            case SPEED:
                return "速度";
            case COUNT:
                return "数量";
            // Any constant not matched above, including EMISSION_RATE, gets this label.
            default:
                return "频率";
        }
    }
}
