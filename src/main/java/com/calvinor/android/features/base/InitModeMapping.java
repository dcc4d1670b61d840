package com.calvinor.android.features.base;

// Ordinal lookup table for switches over InitMode.
public final class InitModeMapping {
    /**
     * The one constant maps to case 1; anything added later reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[InitMode.values().length];

    static {
        $EnumSwitchMapping$0[InitMode.InitOrDefault.ordinal()] = 1;
    }
}
