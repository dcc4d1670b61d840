/*
 * Returns the fully qualified ConversationViewModel class name as a constant, which the key
 * provider hands out as a view model key.
 */
package com.calvinor.android.features.chat.ui.channel.details;

public final class ConversationViewModelClassName {
    public static String getClassName() {
        return "com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel";
    }
}
