/*
 * Static setters that each write one dependency straight into a field of an
 * ApplicationUpdatedReceiver, so those fields must be reachable from this package.
 */
package com.calvinor.android.content;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager;

public final class ApplicationUpdatedReceiverMembersInjector {
  public static void injectSettings(ApplicationUpdatedReceiver instance, AppPreferences settings) {
    instance.appPreferences = settings;
  }

  public static void injectBaseHelper(ApplicationUpdatedReceiver instance, HighlightableFeaturesManager baseHelper) {
    instance.highlightableFeatureUseCase = baseHelper;
  }

  /**
   * The SocialNetworkViewModel argument is stored in the ownerLocalDataSource field.
   */
  public static void injectAuthManager(ApplicationUpdatedReceiver instance,
      SocialNetworkViewModel authManager) {
    instance.ownerLocalDataSource = authManager;
  }
}
