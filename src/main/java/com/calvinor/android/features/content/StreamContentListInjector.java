/*
 * Static setters that write dependencies straight into the package-visible fields of a
 * StreamContentListFragment, one setter per field. Nothing here checks for null or enforces an
 * order of calls.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import com.squareup.picasso.Picasso;

public final class StreamContentListInjector {

  public static void injectDateTimeFormatProvider(
    StreamContentListFragment instance,
    DateTimeFormatProvider dateProvider) {
    instance.dateTimeFormatProvider = dateProvider;
  }

  public static void injectLanguageProvider(
    StreamContentListFragment instance,
    LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectLocaleProvider(
    StreamContentListFragment instance,
    LocaleProvider localeProvider) {
    instance.localeProvider = localeProvider;
  }

  public static void injectPicasso(
    StreamContentListFragment instance,
    Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * The tracking manager, passed in as eventBus, is stored in the fragment's analytics field.
   */
  public static void injectEventBus(
    StreamContentListFragment instance,
    TrackingManager eventBus) {
    instance.analytics = eventBus;
  }

  /**
   * Takes Object and casts it, so any value that is not a StreamContentListViewModel.Factory
   * throws ClassCastException at this call; null passes the cast.
   */
  public static void injectViewModel(
    StreamContentListFragment instance, Object viewModelFactory) {
    instance.viewModelFactory = (StreamContentListViewModel.Factory) viewModelFactory;
  }
}
