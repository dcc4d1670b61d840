package com.calvinor.android.features.user.directory;

import com.calvinor.android.tracking.TrackingManager;
import com.squareup.picasso.Picasso;

/**
 * Static setters that assign injected dependencies straight to the fragment's fields.
 */
public final class UserSearchFragmentFieldInjector {
  public static void setPicasso(SearchUserFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * The dataSource parameter is stored in the trackingManager field.
   */
  public static void setDataSource(SearchUserFragment instance, TrackingManager dataSource) {
    instance.trackingManager = dataSource;
  }
}
