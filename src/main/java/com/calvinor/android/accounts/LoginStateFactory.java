/*
 * Gives the injector the module's organization token store for a context, with no state kept here.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.features.authentication.account.OrganizationTokenStore;
import dagger.internal.Preconditions;

/** Provides the organization token store of {@link AccountsModule}. */
public final class LoginStateFactory {
  public static OrganizationTokenStore loginState(AccountsModule instance, Context context) {
    // Throws NullPointerException on a null store.
    return Preconditions.checkNotNullFromProvides(instance.provideOrganizationTokenStore(context));
  }
}
