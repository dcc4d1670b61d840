/*
 * Turns an organization token store into the module's organization token repository via
 * provideAuthViewModel, in one static call with no state.
 */
package com.calvinor.android.accounts;

import com.calvinor.android.features.authentication.account.OrganizationTokenStore;
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository;
import dagger.internal.Preconditions;

/** Provides the organization token repository of {@link AccountsModule}. */
public final class AuthViewModelFactory {
  public static OrganizationTokenRepository authViewModel(AccountsModule instance, OrganizationTokenStore preferences) {
    // A null return from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthViewModel(preferences));
  }
}
