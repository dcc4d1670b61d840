/*
 * Pick and Selection modes; PickerModeMapping numbers them 1 and 2.
 */
package com.calvinor.android.features.attachment.model;

public enum PickerMode {
    Pick,
    Selection
}
