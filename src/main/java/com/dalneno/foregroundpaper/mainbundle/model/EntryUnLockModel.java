/*
 * Immutable pair of an unlock condition code and a count, both fixed in the constructor;
 * UnlockController reads the condition.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * How a locked entry is unlocked. Condition 1 is sharing the app; count is how many times.
 */
public class EntryUnLockModel {
    private int unlockCondition;
    private int unlockCount;

    public EntryUnLockModel(int unlockCondition, int unlockCount) {
        this.unlockCondition = unlockCondition;
        this.unlockCount = unlockCount;
    }

    public int getUnlockCondition() { return unlockCondition; }
    public int getUnlockCount() { return unlockCount; }
}
