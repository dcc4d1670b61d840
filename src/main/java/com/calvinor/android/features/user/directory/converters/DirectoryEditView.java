package com.calvinor.android.features.user.directory.converters;

public interface DirectoryEditView extends com.squareup.sqldelight.Transacter {

    /**
     * Each argument is passed as a string identifier, one per editable profile field.
     */
    void saveUser (String id, String firstNameId, String lastNameId, String emailId, String jobTitleId, String departmentId, String localisationId);
}
