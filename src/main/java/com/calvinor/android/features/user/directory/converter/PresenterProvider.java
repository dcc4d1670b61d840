/*
 * Builds the user profile table's column adapters from three converters, for contact fields,
 * profile fields and the organization chart, passed in constructor order.
 */
package com.calvinor.android.features.user.directory.converter;

import com.calvinor.android.features.user.directory.converters.DbUserProfile;

public final class PresenterProvider {
    public static final DbUserProfile.UserProfileColumnAdapters createDirectoryPresenter () {
        return new DbUserProfile.UserProfileColumnAdapters(ContactFieldListConverterKt.getContactFieldsConverter(), ProfileFieldListConverterKt.getProfileFieldsConverter(), OrganizationChartConverterKt.getOrganizationChartConverter());
    }
}
