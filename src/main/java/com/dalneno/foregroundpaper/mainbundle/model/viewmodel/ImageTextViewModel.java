/*
 * Mutable holder of a single drawable resource id for one grid cell, defaulting to 0.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * A grid cell's image; 0 means no image.
 */
public class ImageTextViewModel {
    private int imageRes;

    public int getImageRes() { return imageRes; }
    public void setImageRes(int imageRes) { this.imageRes = imageRes; }
}
