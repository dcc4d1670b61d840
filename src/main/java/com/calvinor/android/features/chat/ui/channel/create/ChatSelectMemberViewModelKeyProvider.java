/*
 * Supplies the ChatSelectMemberViewModel class name as a string key, both statically and through
 * Provider.get, and passes it through Dagger's provides null check first.
 */
package com.calvinor.android.features.chat.ui.channel.create;

public final class ChatSelectMemberViewModelKeyProvider implements javax.inject.Provider<String> {
    public static String getViewModelKey() {
        String className = ChatSelectMemberViewModelClassName.getClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
