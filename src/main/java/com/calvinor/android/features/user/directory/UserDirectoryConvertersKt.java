/*
 * Converts contact fields between ContactFieldData and the ContactField model by passing the same
 * ten values, in the same order, to a new object. Each public method only delegates to its private
 * copy.
 */
package com.calvinor.android.features.user.directory;

import com.calvinor.android.features.user.directory.model.ContactField;

public final class UserDirectoryConvertersKt {
  public static final ContactField toModel(ContactFieldData data) {
    return copyToModel(data);
  }

  public static final ContactFieldData toEntity(ContactField field) {
    return copyToEntity(field);
  }

  private static final ContactField copyToModel(ContactFieldData data) {
    // Arguments are matched by position, so this order must follow the constructor parameters;
    // swapping two values of the same type would still compile.
    return new ContactField(data.getId(), data.getOrganizationId(), data.getUserId(), data.getType(), data.getContactId(), data.getUrl(), data.getTitle(), data.getIconUrl(), data.getPreferredContact(), data.getEditable());
  }

  private static final ContactFieldData copyToEntity(ContactField field) {
    return new ContactFieldData(field.getId(), field.getOrganizationId(), field.getUserId(), field.getType(), field.getContactId(), field.getUrl(), field.getTitle(), field.getIconUrl(), field.getPreferredContact(), field.getEditable());
  }
}
