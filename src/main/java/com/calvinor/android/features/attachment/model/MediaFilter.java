/*
 * Three media filters; MediaFilterMapping numbers ALL, IMAGES and VIDEO 1 to 3.
 */
package com.calvinor.android.features.attachment.model;

public enum MediaFilter {
    ALL,
    IMAGES,
    VIDEO
}
