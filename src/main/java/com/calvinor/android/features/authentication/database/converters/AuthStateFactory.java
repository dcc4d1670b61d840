/*
 * Assembles the column adapters that DbOwner needs by fetching each converter from its top-level
 * getter and passing all ten to the DbOwner.OwnerAdapters constructor. Each adapter converts
 * between a stored String column and a typed value, such as an AuthProviderType or a list of
 * SocialNetworkFeature. Nothing is cached, so every call builds a new OwnerAdapters.
 */
package com.calvinor.android.features.authentication.database.converters;

import com.calvinor.android.features.authentication.data.model.AuthProviderType;
import com.calvinor.android.features.authentication.data.model.DbCustomization;
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkAccess;
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkCapability;
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting;
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature;
import com.calvinor.android.features.authentication.account.DbOwner;

import java.util.List;

/**
 * This file creates an instance of {@link DbOwner.OwnerAdapters} with the column converters.
 */
public final class AuthStateFactory {

    /**
     * Takes no input and keeps no state, so it can be called wherever an OwnerAdapters is needed.
     */
    public final static DbOwner.OwnerAdapters createOwnerAdapters() {
        com.squareup.sqldelight.ColumnAdapter<AuthProviderType, String> accountTypeConverter = AccountTypeConverterKt.getAccountTypeConverter();

        com.squareup.sqldelight.ColumnAdapter<List<DbSocialNetworkAccess>, String> socialNetworkAccessesConverter =
            SocialNetworkAccessListConverterKt.getSocialNetworkAccessListConverter();

        com.squareup.sqldelight.ColumnAdapter<DbCustomization, String> customizationConverter = CustomizationConverterKt.getCustomizationConverter();

        // This adapter is fetched fourth but passed last, because the constructor takes its
        // arguments by position and not in fetch order.
        com.squareup.sqldelight.ColumnAdapter<List<String>, String> availableLanguagesConverter = StringListConverterKt.getStringListConverter();

        com.squareup.sqldelight.ColumnAdapter<List<SocialNetworkFeature>, String> enabledFeaturesConverter =
            AuthenticationFeatureListConverterKt.getAuthenticationFeatureListConverter();

        // Four adapters share the type ColumnAdapter<List<String>, String>, so swapping any two of
        // them in the constructor call would still compile but hand each converter to a different
        // parameter.
        com.squareup.sqldelight.ColumnAdapter<List<String>, String> mobileInstanceIdsConverter = MobileInstanceIdListConverterKt.getMobileInstanceIdListConverter();

        com.squareup.sqldelight.ColumnAdapter<List<String>, String> mobileSearchInstanceIdsConverter = MobileSearchInstanceIdListConverterKt.getMobileSearchInstanceIdListConverter();

        com.squareup.sqldelight.ColumnAdapter<List<DbSocialNetworkCapability>, String> socialNetworkCapabilitiesConverter =
            SocialNetworkCapabilityListConverterKt.getSocialNetworkCapabilityListConverter();

        com.squareup.sqldelight.ColumnAdapter<List<DbSocialNetworkSetting>, String> socialNetworkSettingConverter =
            SocialNetworkSettingListConverterKt.getSocialNetworkSettingListConverter();

        com.squareup.sqldelight.ColumnAdapter<List<String>, String> websiteUrlsConverter = WebsiteUrlListConverterKt.getWebsiteUrlListConverter();

        // The arguments go in this order: account type, accesses, customization, features, the two
        // instance id lists, capabilities, settings, website URLs, then languages.
        return new DbOwner.OwnerAdapters(accountTypeConverter, socialNetworkAccessesConverter, customizationConverter,
            enabledFeaturesConverter, mobileInstanceIdsConverter, mobileSearchInstanceIdsConverter,
            socialNetworkCapabilitiesConverter, socialNetworkSettingConverter, websiteUrlsConverter,
            availableLanguagesConverter);
    }
}
