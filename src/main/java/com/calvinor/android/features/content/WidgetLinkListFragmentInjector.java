/*
 * Static setters that write dependencies into WidgetLinkListFragment's package-visible fields.
 * They must run before onViewCreated, which reads the language provider, Picasso and the
 * view-model factory.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class WidgetLinkListFragmentInjector {

  public static void injectLanguageProvider(
    WidgetLinkListFragment instance,
    LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectPicasso(
    WidgetLinkListFragment instance,
    Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectEventBus(
    WidgetLinkListFragment instance,
    TrackingManager eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * Casts the argument, so any other type throws ClassCastException here; null passes the cast.
   */
  public static void injectViewModelFactory(
    WidgetLinkListFragment instance, Object viewModelFactory) {
    instance.viewModelFactory = (WidgetLinkListViewModel.Factory) viewModelFactory;
  }
}
