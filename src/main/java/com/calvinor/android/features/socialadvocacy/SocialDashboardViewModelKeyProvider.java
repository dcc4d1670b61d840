/*
 * Provider that returns the social dashboard class name from SocialDashboardViewModelKey after a
 * null check; get delegates to provideName.
 */
package com.calvinor.android.features.socialadvocacy;

public final class SocialDashboardViewModelKeyProvider implements javax.inject.Provider<String>
{
    public static String provideName() {
        String name = SocialDashboardViewModelKey.getClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(name);
        return name;
    }

    @Override
    public String get() {
        return provideName();
    }
}
