/*
 * Static setters that each copy one dependency into a package-visible field of
 * CommunityDetailsFragment. The field written follows the parameter type rather than the method
 * name. For example, injectTracker stores a LocaleProvider in imageProvider, and injectPreferences
 * stores a TrackingManager in analyticsProvider.
 */
package com.calvinor.android.features.community.ui.details;

import com.calvinor.android.content.Clock;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import com.squareup.picasso.Picasso;

public final class DetailsFragmentFieldInjector {
  public static void injectLoader(
      CommunityDetailsFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  /**
   * Like the other setters, this assigns without any check, so these must run before the fragment
   * reads the fields.
   */
  public static void injectSession(
      CommunityDetailsFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectTracker(CommunityDetailsFragment instance, LocaleProvider imageProvider) {
    instance.imageProvider = imageProvider;
  }

  public static void injectImageLoader(CommunityDetailsFragment instance, MarkdownRenderer markdown) {
    instance.markdown = markdown;
  }

  /**
   * Stores the caller's Picasso instance rather than creating one, so the fragment loads images
   * with that instance's configuration.
   */
  public static void injectPicasso(CommunityDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectContentResolver(CommunityDetailsFragment instance, Clock timeProvider) {
    instance.timeProvider = timeProvider;
  }

  public static void injectPreferences(CommunityDetailsFragment instance, TrackingManager analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
