/*
 * Supplies the ConversationViewModel class name as a string key, both statically and through
 * Provider.get, after Dagger's provides null check.
 */
package com.calvinor.android.features.chat.ui.channel.details;

public final class ConversationViewModelKeyProvider implements javax.inject.Provider<String> {
    public static String getViewModelKey() {
        String className = ConversationViewModelClassName.getClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
