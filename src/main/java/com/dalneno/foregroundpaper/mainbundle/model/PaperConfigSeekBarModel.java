/*
 * Ties a seek bar title to one of nine PaperConfig float properties through an int code, so one
 * class can read and write any of them. getValue and setValue switch on the same code.
 * PanelConfigFactory passes a set of these codes to SeekBarModelFactory.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * One seek bar of an adjust panel: a label and the PaperConfig percent property (0..1) it edits.
 */
public class PaperConfigSeekBarModel {

    /**
     * Property codes 1 to 9; each must appear as a case in both getValue and setValue, or the bar
     * reads 0 and ignores writes.
     */
    public static final int ALPHA = 1;
    public static final int TOP = 2;
    public static final int LEFT = 3;
    public static final int WIDTH = 4;
    public static final int HEIGHT = 5;
    public static final int SIZE = 6;
    public static final int SPEED = 7;
    public static final int COUNT = 8;
    public static final int EMISSION_RATE = 9;

    /**
     * Fixed at construction; an unknown code is accepted here and only shows up as the fallbacks
     * below.
     */
    private final int property;
    private final String title;

    public PaperConfigSeekBarModel(int property, String title) {
        this.property = property;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public float getValue(PaperConfig config) {
        switch (property) {
            case ALPHA:
                return config.getAlphaPercent();
            case TOP:
                return config.getTopPercent();
            case LEFT:
                return config.getLeftPercent();
            case WIDTH:
                return config.getWidthPercent();
            case HEIGHT:
                return config.getHeightPercent();
            case SIZE:
                return config.getSizePercent();
            case SPEED:
                return config.getSpeedPercent();
            case COUNT:
                return config.getCountPercent();
            case EMISSION_RATE:
                return config.getEmissionRatePercent();
        }
        // An unknown code reads as 0.
        return 0;
    }

    public void setValue(PaperConfig config, float value) {
        // There is no range check: the value is stored as passed, so keeping it within 0..1 is up
        // to the caller. An unknown code leaves the config unchanged.
        switch (property) {
            case ALPHA:
                config.setAlphaPercent(value);
                break;
            case TOP:
                config.setTopPercent(value);
                break;
            case LEFT:
                config.setLeftPercent(value);
                break;
            case WIDTH:
                config.setWidthPercent(value);
                break;
            case HEIGHT:
                config.setHeightPercent(value);
                break;
            case SIZE:
                config.setSizePercent(value);
                break;
            case SPEED:
                config.setSpeedPercent(value);
                break;
            case COUNT:
                config.setCountPercent(value);
                break;
            case EMISSION_RATE:
                config.setEmissionRatePercent(value);
                break;
        }
    }
}
