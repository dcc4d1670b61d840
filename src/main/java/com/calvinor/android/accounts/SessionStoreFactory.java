/*
 * Returns the module's session store for a context through one static method.
 */
package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.features.authentication.login.SessionStore;
import dagger.internal.Preconditions;

/** Provides the account store of {@link AccountsModule}. */
public final class SessionStoreFactory {
  public static SessionStore sessionStore(AccountsModule instance, Context context) {
    // Throws NullPointerException if the module returns null, so no null store reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionStore(context));
  }
}
