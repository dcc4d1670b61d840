/*
 * Static setters write a LanguageProvider, Picasso and TrackingManager straight into
 * SharerFragment's fields, one method per field, so they can run in any order.
 */
package com.calvinor.android.features.socialadvocacy.sharer;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class SharerFragmentMembersInjector {
  /**
   * A null argument is stored as given.
   */
  public static void injectLanguageProvider(SharerFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  /**
   * Like the other two setters, stores the value without a null check.
   */
  public static void injectPicasso(SharerFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectTrackingManager(SharerFragment instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
