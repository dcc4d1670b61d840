/*
 * Single-constant mode enum; InitModeMapping maps InitOrDefault to case 1.
 */
package com.calvinor.android.features.base;

public enum InitMode {
    InitOrDefault,
}
