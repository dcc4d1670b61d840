package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.database.schema.AppDatabase;

public final class SettingsFactory {
  /**
   * Returns the AppDatabase from provideAppPreferences; each call goes back to the module.
   */
  public static AppDatabase provideSettings(AppModule instance, Context applicationContext) {
    AppDatabase database = instance.provideAppPreferences(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
