package com.calvinor.android.features.user.directory.converters;

public interface DirectoryEditView extends com.squareup.sqldelight.Transacter {

    /**
     * Writes the fields of a post's author that a post carries; the other profile columns stay
     * NULL.
     */
    void saveUser (String userId, String organizationId, String email, String fullName, String firstName, String lastName, String profilePictureUrl);
}
