/*
 * Assigns dependencies to the package-private fields of a ContentDetailsFragment, with one static
 * setter per field. Each setter only overwrites its own field with the value it is given. Because
 * no two setters touch the same field, they can run in any order, and a null argument is stored
 * as-is.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.content.Clock;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Static setters that assign each injected dependency to its ContentDetailsFragment field.
 */
public final class ContentFieldSetters {
  public static void setDateTimeFormatProvider(ContentDetailsFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  public static void setLanguageProvider(ContentDetailsFragment instance,
      LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void setPicasso(ContentDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * The Clock argument is stored in the fragment's field named timeProvider, so the field name and
   * the type differ.
   */
  public static void setTimeProvider(ContentDetailsFragment instance, Clock timeProvider) {
    instance.timeProvider = timeProvider;
  }

  public static void setTrackingManager(ContentDetailsFragment instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void setUserNameFormatter(ContentDetailsFragment instance,
      UserNameFormatter userNameFormatter) {
    instance.userNameFormatter = userNameFormatter;
  }
}
