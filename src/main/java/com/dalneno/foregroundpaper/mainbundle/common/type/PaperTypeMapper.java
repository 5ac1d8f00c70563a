/*
 * Splits an overlay type code into its category by masking off the low 16 variant bits.
 */
package com.dalneno.foregroundpaper.mainbundle.common.type;

/**
 * A type's high 16 bits are its category (65536 background, 131072 effect, 262144 colour,
 * 524288 cover, 1048576 clock); the low bits are the variant.
 */
public class PaperTypeMapper {

    public static int toCategory(int type) {
        // For example, 65540 & 0xFFFF0000 gives 65536, the background category.
        return type & 0xFFFF0000;
    }
}
