package com.calvinor.android.features.content;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import com.squareup.picasso.Picasso;

/**
 * Assigns injected dependencies straight into the package-visible fields of
 * StreamContentListFragment; each method must run before the fragment uses that field.
 */
public final class StreamContentListInjector {

  public static void injectHandler(
    StreamContentListFragment instance,
    DateTimeFormatProvider dateProvider) {
    // The date format provider is stored in the field named networkMonitor.
    instance.networkMonitor = dateProvider;
  }

  public static void injectSession(
    StreamContentListFragment instance,
    LanguageProvider appSession) {
    instance.session = appSession;
  }

  public static void injectGlobalField(
    StreamContentListFragment instance,
    LocaleProvider sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectPicasso(
    StreamContentListFragment instance,
    Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectEventBus(
    StreamContentListFragment instance,
    TrackingManager eventBus) {
    instance.analytics = eventBus;
  }

  /**
   * The factory arrives as Object and is cast, so passing any other type fails with
   * ClassCastException at injection.
   */
  public static void injectViewModel(
    StreamContentListFragment instance, Object viewModelFactory) {
    instance.viewModelFactory = (StreamContentListViewModel.Factory) viewModelFactory;
  }
}
