/*
 * Static setters that write the activity's package-private imageLoader and screenTracker fields.
 * They must run before onCreate's body reads either field.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.tracking.TrackingManager;

public final class ImageFullscreenGalleryFieldInjector {

    public static void injectImageLoader(ImageFullscreenGalleryActivity instance,
            com.squareup.picasso.Picasso imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectScreenTracker(ImageFullscreenGalleryActivity instance,
            TrackingManager screenTracker) {
        instance.screenTracker = screenTracker;
    }
}
