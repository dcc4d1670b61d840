/*
 * Static setters that write a Picasso instance and a TrackingManager directly into a
 * SearchUserFragment's fields, with no checks.
 */
package com.calvinor.android.features.user.directory;

import com.calvinor.android.tracking.TrackingManager;
import com.squareup.picasso.Picasso;

public final class UserSearchFragmentFieldInjector {
  public static void setPicasso(SearchUserFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void setTrackingManager(SearchUserFragment instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
