package com.calvinor.android.features.authentication.login;

import com.calvinor.android.features.base.model.MobileConfiguration;

import java.util.List;

/**
 * This file is the source of the features.
 */
public interface ProviderFeatureSource {

    /**
     * The list of features.
     *
     * @return list of features.
     */
    List<MobileConfiguration> getFeatures();
}
