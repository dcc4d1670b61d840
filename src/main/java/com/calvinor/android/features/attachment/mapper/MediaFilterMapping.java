/*
 * Gives switch case numbers for MediaFilter: ALL 1, IMAGES 2, VIDEO 3. The array is sized by
 * values(), so any constant not set below reads 0.
 */
package com.calvinor.android.features.attachment.mapper;

import com.calvinor.android.features.attachment.model.MediaFilter;

/** Ordinal lookup table for switches over {@link MediaFilter}. */
public final class MediaFilterMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[MediaFilter.values().length];

    static {
        $EnumSwitchMapping$0[MediaFilter.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[MediaFilter.IMAGES.ordinal()] = 2;
        $EnumSwitchMapping$0[MediaFilter.VIDEO.ordinal()] = 3;
    }
}
