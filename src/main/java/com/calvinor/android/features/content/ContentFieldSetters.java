package com.calvinor.android.features.content;

import com.calvinor.android.content.Clock;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Static setters that assign each injected dependency to its ContentDetailsFragment field. Some
 * parameter names do not match the field they fill, so go by the field.
 */
public final class ContentFieldSetters {
  public static void setUtils(ContentDetailsFragment instance, DateTimeFormatProvider utils) {
    instance.dateTimeFormatProvider = utils;
  }

  public static void setDispatcher(ContentDetailsFragment instance,
      LanguageProvider dispatcher) {
    instance.languageProvider = dispatcher;
  }

  public static void setPicasso(ContentDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void setNavigator(ContentDetailsFragment instance, Clock navigator) {
    instance.timeProvider = navigator;
  }

  public static void setAnalytics(ContentDetailsFragment instance, TrackingManager analytics) {
    instance.trackingManager = analytics;
  }

  public static void setTrackingEvents(ContentDetailsFragment instance,
      UserNameFormatter trackingEvents) {
    // The UserNameFormatter argument is stored in userImageUrlBuilder.
    instance.userImageUrlBuilder = trackingEvents;
  }
}
