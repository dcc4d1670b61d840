/*
 * Builds the column adapter bundle for DbMobileConfiguration rows, pairing the mobile
 * configuration converter with the explore module converter, as a new bundle on each call.
 */
package com.calvinor.android.features.core.converters;

import com.calvinor.android.features.core.datasource.DbMobileConfiguration;

public final class ModuleProvider {
    public static final DbMobileConfiguration.MobileConfigurationAdapters provideState() {
        return new DbMobileConfiguration.MobileConfigurationAdapters(MobileConfigurationConverter.getConverter(), ExploreModuleConverter.getConverter());
    }
}
