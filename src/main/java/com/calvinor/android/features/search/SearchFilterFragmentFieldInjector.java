package com.calvinor.android.features.search;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;

/**
 * Static setters that assign each dependency onto a SearchFilterFragment field; method names do
 * not match the types they set.
 */
public final class SearchFilterFragmentFieldInjector {
  public static void injectUtil(SearchFilterFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  public static void injectSettings(SearchFilterFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectPicasso(SearchFilterFragment instance, com.squareup.picasso.Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectSession(SearchFilterFragment instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectRepository(SearchFilterFragment instance, UserNameFormatter userNameFormatter) {
    instance.userNameFormatter = userNameFormatter;
  }
}
