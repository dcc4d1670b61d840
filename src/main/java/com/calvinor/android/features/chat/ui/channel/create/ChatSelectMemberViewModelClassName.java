/*
 * Returns the fully qualified ChatSelectMemberViewModel class name as a constant, which the key
 * provider hands out as a view model key.
 */
package com.calvinor.android.features.chat.ui.channel.create;

public final class ChatSelectMemberViewModelClassName {
    public static String getClassName() {
        return "com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel";
    }
}
