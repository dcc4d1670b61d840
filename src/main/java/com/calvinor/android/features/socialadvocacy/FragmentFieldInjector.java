package com.calvinor.android.features.socialadvocacy;

import com.calvinor.android.tracking.TrackingManager;

/**
 * Assigns the fields directly, so they must stay visible within this package.
 */
public final class FragmentFieldInjector 
{
    public static void setListener(SelectSharerProviderFragment fragment, coil.ImageLoader listener) 
    {
        fragment.imageLoader = listener;
    }

    public static void setTrackingManager(SelectSharerProviderFragment fragment, TrackingManager trackingManager) 
    {
        fragment.trackingManager = trackingManager;
    }
}
