package com.calvinor.android.features.attachment.mapper;

import com.calvinor.android.features.attachment.model.DriveProvider;
import com.calvinor.android.http.model.DriveType;

/** Ordinal lookup tables for switches over {@link DriveType} and {@link DriveProvider}. */
public final class ProviderMapping {
    /**
     * Ordinal to case number for DriveType; any constant left unmapped reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DriveType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[DriveType.GOOGLE_DRIVE.ordinal()] = 1;
        $EnumSwitchMapping$0[DriveType.LUM_DRIVE.ordinal()] = 2;
        $EnumSwitchMapping$0[DriveType.MICROSOFT_ONE_DRIVE.ordinal()] = 3;
        // DriveProvider uses the same numbering as DriveType.
        $EnumSwitchMapping$1 = new int[DriveProvider.values().length];
        $EnumSwitchMapping$1[DriveProvider.GOOGLE_DRIVE.ordinal()] = 1;
        $EnumSwitchMapping$1[DriveProvider.LUM_DRIVE.ordinal()] = 2;
        $EnumSwitchMapping$1[DriveProvider.MICROSOFT_ONE_DRIVE.ordinal()] = 3;
    }
}
