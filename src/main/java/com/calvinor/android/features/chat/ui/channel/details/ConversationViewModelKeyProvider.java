package com.calvinor.android.features.chat.ui.channel.details;

public final class ConversationViewModelKeyProvider implements k.a.a {
    /**
     * The class name itself serves as the view model key.
     */
    public static String getViewModelKey() {
        String className = ConversationViewModelClassName.getClassName();
        h.b.e_2.d(className);
        return className;
    }
}
