/*
 * ImageFullscreenBaseActivity casts its component to this type to inject the gallery activity.
 */
package com.calvinor.android.features.community;

public interface ImageFullscreenGalleryInjector {

    void injectImageFullscreenGalleryActivity(ImageFullscreenGalleryActivity activity);
}
