/*
 * Maps entry ids to unlock rules and decides whether an entry may open. The shared flag is read
 * from ConfigStore on every check, so a later share takes effect without registering the entry
 * again.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.unlock;

import android.util.SparseArray;

import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.model.EntryUnLockModel;

/**
 * Locked entries and their unlock conditions. Entries never registered are unlocked.
 * Condition 1: the app has been shared ("SharedApp").
 */
public class UnlockController {

    /**
     * Keyed by entry id; a second addLockedEntry for the same id replaces the earlier rule.
     */
    private final SparseArray<EntryUnLockModel> lockedEntries = new SparseArray<>();
    private UnlockListener listener;

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public void addLockedEntry(int entryId, EntryUnLockModel model) {
        lockedEntries.put(entryId, model);
    }

    public boolean isUnlocked(int entryId) {
        EntryUnLockModel model = lockedEntries.get(entryId);
        // An entry with a rule opens only when its condition is 1 and the stored SharedApp value
        // is Boolean.TRUE; a missing or null value counts as locked.
        return model == null || (model.getUnlockCondition() == 1
                && Boolean.TRUE.equals(ConfigStore.getInstance().get("SharedApp", Boolean.class)));
    }

    /**
     * True when the entry may open; otherwise its lock is reported to the listener.
     */
    public boolean tryEnter(int entryId) {
        if (isUnlocked(entryId)) {
            return true;
        }
        if (listener != null) {
            // Only entries with a rule get here, so the model passed is never null.
            listener.onEntryUnlockChanged(lockedEntries.get(entryId));
        }
        return false;
    }

    public interface UnlockListener {
        void onEntryUnlockChanged(EntryUnLockModel model);
    }
}
