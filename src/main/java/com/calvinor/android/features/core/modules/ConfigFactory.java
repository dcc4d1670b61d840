/*
 * Dagger provider for the UserNameFormatter that CoreModule's provideDataSourceAdapter builds from
 * an OrganizationTokenRepository. Each get() fetches the repository from authViewModelProvider and
 * passes it to the static provideConfig, which refuses to return null.
 */
package com.calvinor.android.features.core.modules;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository;

public final class ConfigFactory implements javax.inject.Provider<UserNameFormatter> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<OrganizationTokenRepository> authViewModelProvider;

    public ConfigFactory(CoreModule coreModule, javax.inject.Provider<OrganizationTokenRepository> authViewModelProvider) {
        this.coreModule = coreModule;
        this.authViewModelProvider = authViewModelProvider;
    }

    @Override
    public UserNameFormatter get() {
        return provideConfig(coreModule, authViewModelProvider.get());
    }

    public static UserNameFormatter provideConfig(CoreModule coreModule, OrganizationTokenRepository authViewModel) {
        UserNameFormatter userNameFormatter = coreModule.provideDataSourceAdapter(authViewModel);
        // A null formatter from the module fails here with a NullPointerException instead of being
        // injected.
        dagger.internal.Preconditions.checkNotNullFromProvides(userNameFormatter);
        return userNameFormatter;
    }
}
