/*
 * Supplies a fixed, fully qualified class name string for the select-sharer view model.
 */
package com.calvinor.android.features.socialadvocacy;

public final class SelectSharerViewModelKey 
{
    public static String getClassName() {
        return "com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel";
    }
}
