/*
 * Two modes, Pick and Selection; AttachmentModeMapping numbers them 1 and 2.
 */
package com.calvinor.android.features.attachment.model;

public enum AttachmentMode {
    Pick,
    Selection
}
