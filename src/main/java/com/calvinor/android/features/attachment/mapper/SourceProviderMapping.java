/*
 * Provides eight lookup tables, six for ContentFolder and two for DriveType, all built once in one
 * static initializer. Tables 0, 1, 2, 4, 5 and 6 hold the same ContentFolder numbering, and tables
 * 3 and 7 hold the same DriveType numbering, so any one of them gives a switch the same case
 * number for a given constant. The numbering also matches SourceMapping and ProviderMapping, so
 * case values agree across those classes. Each array is sized by its enum's values(), so a
 * constant missing from the static block reads 0.
 */
package com.calvinor.android.features.attachment.mapper;

import com.calvinor.android.http.model.ContentFolder;
import com.calvinor.android.http.model.DriveType;

/** Ordinal lookup tables for switches over {@link ContentFolder} and {@link DriveType}. */
public final class SourceProviderMapping {
    /**
     * Each table maps an enum ordinal to a switch case number from 1 upward, with 0 for any
     * constant left unmapped. The ContentFolder tables all share one order: LIBRARY 1, MINE 2,
     * RECENT 3, SHARED 4, SITES 5, STARRED 6, TEAM 7, TRASH 8. The DriveType tables map
     * GOOGLE_DRIVE to 1, LUM_DRIVE to 2 and MICROSOFT_ONE_DRIVE to 3.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ContentFolder.values().length];
    /**
     * Tables 1 to 7 are blank finals, so the static block must assign each of them exactly once
     * before class initialization ends.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;

    static {
        // Each constant is held in a local so the later tables can index by it without reading the
        // enum field again.
        ContentFolder library = ContentFolder.LIBRARY;
        $EnumSwitchMapping$0[library.ordinal()] = 1;
        ContentFolder mine = ContentFolder.MINE;
        $EnumSwitchMapping$0[mine.ordinal()] = 2;
        ContentFolder recent = ContentFolder.RECENT;
        $EnumSwitchMapping$0[recent.ordinal()] = 3;
        ContentFolder shared = ContentFolder.SHARED;
        $EnumSwitchMapping$0[shared.ordinal()] = 4;
        ContentFolder sites = ContentFolder.SITES;
        $EnumSwitchMapping$0[sites.ordinal()] = 5;
        ContentFolder starred = ContentFolder.STARRED;
        $EnumSwitchMapping$0[starred.ordinal()] = 6;
        ContentFolder team = ContentFolder.TEAM;
        $EnumSwitchMapping$0[team.ordinal()] = 7;
        ContentFolder trash = ContentFolder.TRASH;
        $EnumSwitchMapping$0[trash.ordinal()] = 8;
        // Same layout as table 0, for a separate switch over ContentFolder.
        $EnumSwitchMapping$1 = new int[ContentFolder.values().length];
        $EnumSwitchMapping$1[library.ordinal()] = 1;
        $EnumSwitchMapping$1[mine.ordinal()] = 2;
        $EnumSwitchMapping$1[recent.ordinal()] = 3;
        $EnumSwitchMapping$1[shared.ordinal()] = 4;
        $EnumSwitchMapping$1[sites.ordinal()] = 5;
        $EnumSwitchMapping$1[starred.ordinal()] = 6;
        $EnumSwitchMapping$1[team.ordinal()] = 7;
        $EnumSwitchMapping$1[trash.ordinal()] = 8;
        // Table 2 copies table 0 entry for entry. Changing a case number here alone would make its
        // switch disagree with the others.
        $EnumSwitchMapping$2 = new int[ContentFolder.values().length];
        $EnumSwitchMapping$2[library.ordinal()] = 1;
        $EnumSwitchMapping$2[mine.ordinal()] = 2;
        $EnumSwitchMapping$2[recent.ordinal()] = 3;
        $EnumSwitchMapping$2[shared.ordinal()] = 4;
        $EnumSwitchMapping$2[sites.ordinal()] = 5;
        $EnumSwitchMapping$2[starred.ordinal()] = 6;
        $EnumSwitchMapping$2[team.ordinal()] = 7;
        $EnumSwitchMapping$2[trash.ordinal()] = 8;
        // The first DriveType table; table 7 repeats it for another switch.
        $EnumSwitchMapping$3 = new int[DriveType.values().length];
        // These DriveType locals are declared after table 3 is allocated, and table 7 reuses them
        // at the end of the block.
        DriveType googleDrive = DriveType.GOOGLE_DRIVE;
        $EnumSwitchMapping$3[googleDrive.ordinal()] = 1;
        DriveType lumDrive = DriveType.LUM_DRIVE;
        $EnumSwitchMapping$3[lumDrive.ordinal()] = 2;
        DriveType microsoftOneDrive = DriveType.MICROSOFT_ONE_DRIVE;
        $EnumSwitchMapping$3[microsoftOneDrive.ordinal()] = 3;
        // Tables 4, 5 and 6 repeat the ContentFolder numbering. Each is its own array, so writing
        // into one leaves the others unchanged.
        $EnumSwitchMapping$4 = new int[ContentFolder.values().length];
        $EnumSwitchMapping$4[library.ordinal()] = 1;
        $EnumSwitchMapping$4[mine.ordinal()] = 2;
        $EnumSwitchMapping$4[recent.ordinal()] = 3;
        $EnumSwitchMapping$4[shared.ordinal()] = 4;
        $EnumSwitchMapping$4[sites.ordinal()] = 5;
        $EnumSwitchMapping$4[starred.ordinal()] = 6;
        $EnumSwitchMapping$4[team.ordinal()] = 7;
        $EnumSwitchMapping$4[trash.ordinal()] = 8;
        $EnumSwitchMapping$5 = new int[ContentFolder.values().length];
        $EnumSwitchMapping$5[library.ordinal()] = 1;
        $EnumSwitchMapping$5[mine.ordinal()] = 2;
        $EnumSwitchMapping$5[recent.ordinal()] = 3;
        $EnumSwitchMapping$5[shared.ordinal()] = 4;
        $EnumSwitchMapping$5[sites.ordinal()] = 5;
        $EnumSwitchMapping$5[starred.ordinal()] = 6;
        $EnumSwitchMapping$5[team.ordinal()] = 7;
        $EnumSwitchMapping$5[trash.ordinal()] = 8;
        $EnumSwitchMapping$6 = new int[ContentFolder.values().length];
        $EnumSwitchMapping$6[library.ordinal()] = 1;
        $EnumSwitchMapping$6[mine.ordinal()] = 2;
        $EnumSwitchMapping$6[recent.ordinal()] = 3;
        $EnumSwitchMapping$6[shared.ordinal()] = 4;
        $EnumSwitchMapping$6[sites.ordinal()] = 5;
        $EnumSwitchMapping$6[starred.ordinal()] = 6;
        $EnumSwitchMapping$6[team.ordinal()] = 7;
        $EnumSwitchMapping$6[trash.ordinal()] = 8;
        // Table 7 must keep 1, 2 and 3 in step with table 3.
        $EnumSwitchMapping$7 = new int[DriveType.values().length];
        $EnumSwitchMapping$7[googleDrive.ordinal()] = 1;
        $EnumSwitchMapping$7[lumDrive.ordinal()] = 2;
        $EnumSwitchMapping$7[microsoftOneDrive.ordinal()] = 3;
    }
}
