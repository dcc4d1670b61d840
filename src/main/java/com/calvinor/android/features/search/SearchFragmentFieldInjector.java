/*
 * Each setter writes its value onto the matching field of a SearchLegacyFragment with no checks,
 * so the fragment's fields must be package-visible. Six dependencies are covered, with one setter
 * each.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.content.Clock;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;

/**
 * Static setters that assign each dependency straight onto a SearchLegacyFragment field.
 */
public final class SearchFragmentFieldInjector {
  public static void injectDateTimeFormatProvider(SearchLegacyFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  public static void injectLanguageProvider(SearchLegacyFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectMarkdownRenderer(SearchLegacyFragment instance, MarkdownRenderer markdownRenderer) {
    instance.markdownRenderer = markdownRenderer;
  }

  public static void injectPicasso(SearchLegacyFragment instance, com.squareup.picasso.Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectClock(SearchLegacyFragment instance, Clock clock) {
    instance.clock = clock;
  }

  public static void injectViewModelFactory(SearchLegacyFragment instance, Object viewModelFactory) {
    // The factory arrives untyped and is cast here, so a value of another type throws
    // ClassCastException.
    instance.viewModelFactory = (SearchViewModelLegacy.SearchViewModelFactory) viewModelFactory;
  }
}
