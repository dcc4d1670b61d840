/*
 * Declares an empty final class with no fields or methods.
 */
package com.calvinor.android.features.community.images;

public final class VisibilityConstants {}
