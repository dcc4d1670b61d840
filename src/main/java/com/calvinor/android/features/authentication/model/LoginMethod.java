/*
 * Four sign-in methods; the separate lookup tables map their ordinals to switch case numbers.
 */
package com.calvinor.android.features.authentication.model;

public enum LoginMethod {
    GOOGLE,
    MICROSOFT,
    SAML,
    EMAIL
}
