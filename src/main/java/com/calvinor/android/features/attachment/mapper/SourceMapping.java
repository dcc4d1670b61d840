/*
 * Holds two lookup tables that give the same case number to same-named constants of ContentFolder
 * and AttachmentSource, from LIBRARY 1 to TRASH 8 in ContentFolder's order. Each table is indexed
 * by ordinal, not by name, so AttachmentSource's own declaration order does not change the
 * numbers. Both arrays are sized by values(), so a constant missing from the static block reads 0.
 */
package com.calvinor.android.features.attachment.mapper;

import com.calvinor.android.features.attachment.model.AttachmentSource;
import com.calvinor.android.http.model.ContentFolder;

/** Ordinal lookup tables for switches over {@link ContentFolder} and {@link AttachmentSource}. */
public final class SourceMapping {
    /**
     * Filled only in the static block; final fixes the array reference, not its elements.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ContentFolder.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ContentFolder.LIBRARY.ordinal()] = 1;
        $EnumSwitchMapping$0[ContentFolder.MINE.ordinal()] = 2;
        $EnumSwitchMapping$0[ContentFolder.RECENT.ordinal()] = 3;
        $EnumSwitchMapping$0[ContentFolder.SHARED.ordinal()] = 4;
        $EnumSwitchMapping$0[ContentFolder.SITES.ordinal()] = 5;
        $EnumSwitchMapping$0[ContentFolder.STARRED.ordinal()] = 6;
        $EnumSwitchMapping$0[ContentFolder.TEAM.ordinal()] = 7;
        $EnumSwitchMapping$0[ContentFolder.TRASH.ordinal()] = 8;
        // AttachmentSource declares SITES before SHARED, yet the case numbers follow the
        // ContentFolder table, so SHARED is 4 and SITES is 5.
        $EnumSwitchMapping$1 = new int[AttachmentSource.values().length];
        $EnumSwitchMapping$1[AttachmentSource.LIBRARY.ordinal()] = 1;
        $EnumSwitchMapping$1[AttachmentSource.MINE.ordinal()] = 2;
        $EnumSwitchMapping$1[AttachmentSource.RECENT.ordinal()] = 3;
        $EnumSwitchMapping$1[AttachmentSource.SHARED.ordinal()] = 4;
        $EnumSwitchMapping$1[AttachmentSource.SITES.ordinal()] = 5;
        $EnumSwitchMapping$1[AttachmentSource.STARRED.ordinal()] = 6;
        $EnumSwitchMapping$1[AttachmentSource.TEAM.ordinal()] = 7;
        $EnumSwitchMapping$1[AttachmentSource.TRASH.ordinal()] = 8;
    }
}
