/*
 * Offers the same three steps as ItemCallback under other names: ids in cell order, one model per
 * id, and the tapped id.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.fastentry;

import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

import java.util.List;

/**
 * The wallpaper tab's form of entry.ItemCallback; FastEntryController.bind accepts both.
 */
public interface FastEntryDataSource {

    List<Integer> getEntryIds();

    ImageTextViewModel createEntryModel(int id);

    void onEntryClick(int itemId);
}
