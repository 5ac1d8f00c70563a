/*
 * Matches the device manufacturer against a fixed list of maker names.
 */
package com.dalneno.foregroundpaper.util;

import android.os.Build;

/** ROM 检查 */
public class DeviceCheck {

    /** Makers whose ROMs keep their own overlay permission switch, which the standard check can't trust. */
    private static final String[] SPECIAL_ROM_MAKERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};

    public static boolean isSpecialRom() {
        // Lower-casing plus contains makes the match case-insensitive and substring-based. A null
        // manufacturer becomes empty and so never matches.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : SPECIAL_ROM_MAKERS) {
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
