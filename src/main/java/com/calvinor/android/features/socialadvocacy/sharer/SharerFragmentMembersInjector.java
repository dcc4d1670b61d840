package com.calvinor.android.features.socialadvocacy.sharer;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class SharerFragmentMembersInjector {
  /**
   * Despite its name, this sets resourceProvider. A null argument is stored as given.
   */
  public static void injectStore(SharerFragment instance, LanguageProvider resourceProvider) {
    instance.languageProvider = resourceProvider;
  }

  public static void injectPicasso(SharerFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * Despite its name, this sets trackingManager, not an image loader.
   */
  public static void injectImageLoader(SharerFragment instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
