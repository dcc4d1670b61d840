package com.calvinor.android.features.chat.ui.channel.create;

public final class ChatSelectMemberViewModelKeyProvider implements k.a.a {
    /**
     * The class name itself serves as the view model key.
     */
    public static String getViewModelKey() {
        String className = ChatSelectMemberViewModelClassName.getClassName();
        h.b.e_2.d(className);
        return className;
    }
}
