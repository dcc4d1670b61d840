/*
 * Each setter writes its argument straight onto the fragment's field, with no null check and
 * overwriting any earlier value. The fields must be package-visible for these assignments.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

/**
 * Static setters that assign the two injected fields of a SearchFilterFragment.
 */
public final class SearchFilterFragmentFieldInjector {
  public static void injectLanguageProvider(SearchFilterFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectTrackingManager(SearchFilterFragment instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
