/*
 * Assigns injected dependencies to WidgetContentListFragment's package-private fields, with one
 * static setter per field. The fragment reads these fields in onViewCreated, setUserVisible and
 * its like callback, so they must be set before those run.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class WidgetContentListFieldSetters {
  public static void setDateTimeFormatProvider(WidgetContentListFragment instance,
      DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  public static void setLanguageProvider(WidgetContentListFragment instance,
      LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void setPicasso(WidgetContentListFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void setAnalytics(WidgetContentListFragment instance, TrackingManager analytics) {
    instance.analytics = analytics;
  }

  /**
   * Accepts Object and casts it. Any value that is not a
   * WidgetContentListViewModel.ViewModelFactory fails here with ClassCastException, not at compile
   * time.
   */
  public static void setViewModelFactory(WidgetContentListFragment instance,
      Object viewModelFactory) {
    instance.viewModelFactory = (WidgetContentListViewModel.ViewModelFactory) viewModelFactory;
  }
}
