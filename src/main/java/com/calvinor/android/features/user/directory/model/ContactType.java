/*
 * App-side contact types, with the same five constants as the JSON form.
 */
package com.calvinor.android.features.user.directory.model;

public enum ContactType {
    CHAT,
    EMAIL,
    MOBILE_PHONE,
    PHONE,
    WEBSITE
}
