package com.calvinor.android;

import android.content.Context;

import com.calvinor.android.database.schema.AppDatabase;

public final class SettingsFactory {
  /**
   * Returns the AppDatabase from provideAppDatabase; each call goes back to the module.
   */
  public static AppDatabase provideAppDatabase(AppModule instance, Context applicationContext) {
    AppDatabase database = instance.provideAppDatabase(applicationContext);
    dagger.internal.Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
