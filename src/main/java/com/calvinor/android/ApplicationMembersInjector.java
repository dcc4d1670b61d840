/*
 * Static setters that each write one dependency straight into a field of a CalviNorApplication
 * instance and return nothing. A call overwrites only its own field, so the caller decides which
 * fields get filled and in what order.
 */
package com.calvinor.android;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;

public final class ApplicationMembersInjector {
  /**
   * The fields must not be private, since this class assigns them directly. Null is stored as given.
   */
  public static void injectCommunityUseCase(CalviNorApplication instance,
      com.calvinor.android.features.community.interactor.CommunityListManager communityUseCase) {
    instance.communityUseCase = communityUseCase;
  }

  public static void injectIntuneManager(CalviNorApplication instance,
      com.calvinor.android.auth.msal.Authenticator intuneManager) {
    instance.intuneManager = intuneManager;
  }

  public static void injectOwnerLocalDataSource(CalviNorApplication instance,
      SocialNetworkViewModel ownerLocalDataSource) {
    // A SocialNetworkViewModel is stored in the field named ownerLocalDataSource, so that field's
    // declared type must accept this class.
    instance.ownerLocalDataSource = ownerLocalDataSource;
  }

  public static void injectAuthManager(CalviNorApplication instance,
      AuthenticationRepository authManager) {
    instance.authManager = authManager;
  }

  public static void injectWorkerFactory(CalviNorApplication instance, androidx.hilt.work.HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
