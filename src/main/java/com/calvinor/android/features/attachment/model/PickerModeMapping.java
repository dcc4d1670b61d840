package com.calvinor.android.features.attachment.model;

/** Ordinal lookup table for switches over {@link PickerMode}. */
public final class PickerModeMapping {
    /**
     * Indexed by ordinal, with each constant mapped to its case number; filled once, when the
     * class loads.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PickerMode.values().length];

    static {
        $EnumSwitchMapping$0[PickerMode.Pick.ordinal()] = 1;
        $EnumSwitchMapping$0[PickerMode.Selection.ordinal()] = 2;
    }
}
