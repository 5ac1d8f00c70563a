/*
 * Creates one shared instance on the first getInstance call. The second check runs inside the
 * class lock, so two threads arriving together do not each construct one. flush has an empty body.
 */
package com.dalneno.foregroundpaper.update;

/** Update events tracker. Nothing records into it, so flush has nothing to send. */
public class UpdateTracker {

    private static UpdateTracker instance;

    public static UpdateTracker getInstance() {
        if (instance == null) {
            synchronized (UpdateTracker.class) {
                if (instance == null) {
                    instance = new UpdateTracker();
                }
            }
        }
        return instance;
    }

    public void flush() {
    }
}
