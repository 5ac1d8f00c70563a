/*
 * Immutable pair set once in the constructor; the image string may be a remote URL or a local file
 * path, as ResListItemViewModelFactory chooses.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * What one cell of a resource list shows: a thumbnail and a title.
 */
public class ResListItemViewModel {

    private String imageUrl;
    private String title;

    public ResListItemViewModel(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
