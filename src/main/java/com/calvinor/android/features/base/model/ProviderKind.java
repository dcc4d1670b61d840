/*
 * Three provider kinds that mirror the LoginProvider constants handled by ProviderKindConverter.
 */
package com.calvinor.android.features.base.model;

public enum ProviderKind {
    GOOGLE,
    MICROSOFT,
    EXTERNAL
}
