/*
 * Lists the stages the preferred-language flow moves through, ending at FINISHED.
 */
package com.calvinor.android.features.preferredlang.store2;

public enum LanguageStep {
    SETTINGS,
    PICK_CONTENT,
    FINISHED
}
