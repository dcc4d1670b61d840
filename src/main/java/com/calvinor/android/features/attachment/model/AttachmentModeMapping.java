package com.calvinor.android.features.attachment.model;

/** Ordinal lookup table for switches over {@link AttachmentMode}. */
public final class AttachmentModeMapping {
    /**
     * Indexed by ordinal; a value of 0 means the constant is not mapped. Filled once, when the
     * class loads.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AttachmentMode.values().length];

    static {
        $EnumSwitchMapping$0[AttachmentMode.Pick.ordinal()] = 1;
        $EnumSwitchMapping$0[AttachmentMode.Selection.ordinal()] = 2;
    }
}
