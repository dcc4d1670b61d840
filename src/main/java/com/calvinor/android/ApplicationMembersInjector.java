package com.calvinor.android;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;

public final class ApplicationMembersInjector {
  /**
   * Setter names do not match field names; for example, this writes communityUseCase. The fields
   * must not be private, since this class assigns them directly. Null is stored as given.
   */
  public static void setCommunityComponent(CalviNorApplication instance,
      com.calvinor.android.features.community.interactor.CommunityListManager communityComponent) {
    instance.communityUseCase = communityComponent;
  }

  public static void setDataComponent(CalviNorApplication instance,
      com.calvinor.android.auth.msal.Authenticator dataComponent) {
    instance.intuneManager = dataComponent;
  }

  public static void setAuthComponent(CalviNorApplication instance,
      SocialNetworkViewModel authComponent) {
    instance.ownerLocalDataSource = authComponent;
  }

  public static void setSessionComponent(CalviNorApplication instance,
      AuthenticationRepository sessionComponent) {
    instance.authManager = sessionComponent;
  }

  public static void setCacheComponent(CalviNorApplication instance, androidx.hilt.work.HiltWorkerFactory cacheComponent) {
    instance.workerFactory = cacheComponent;
  }
}
