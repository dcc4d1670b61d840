/*
 * App-side field value types, matching the six JSON field types by name.
 */
package com.calvinor.android.features.user.directory.model;

public enum FieldType {
    DATE,
    FLOAT,
    INT,
    LINK,
    LONG_TEXT,
    TEXT
}
