/*
 * Static setters that write an image loader and a tracking manager directly into fields of a
 * SelectSharerProviderFragment, storing each argument as given.
 */
package com.calvinor.android.features.socialadvocacy;

import com.calvinor.android.tracking.TrackingManager;

public final class FragmentFieldInjector 
{
    public static void setImageLoader(SelectSharerProviderFragment fragment, coil.ImageLoader imageLoader) 
    {
        fragment.imageLoader = imageLoader;
    }

    public static void setTrackingManager(SelectSharerProviderFragment fragment, TrackingManager trackingManager) 
    {
        fragment.trackingManager = trackingManager;
    }
}
