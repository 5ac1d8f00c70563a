/*
 * Supplies a grid's cell ids in display order, builds one cell model per id, and receives the id
 * of a tapped cell.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.entry;

import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

import java.util.List;

/**
 * The cells of an entry grid, by id, and their clicks.
 */
public interface ItemCallback {

    List<Integer> getItemIds();

    ImageTextViewModel createItemModel(int itemId);

    void onItemClicked(int itemId);
}
