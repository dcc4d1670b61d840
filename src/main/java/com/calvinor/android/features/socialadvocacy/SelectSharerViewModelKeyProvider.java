/*
 * Provider that returns the select-sharer class name from SelectSharerViewModelKey after checking
 * it is not null; get simply delegates to provideName.
 */
package com.calvinor.android.features.socialadvocacy;

public final class SelectSharerViewModelKeyProvider implements javax.inject.Provider<String>
{
    public static String provideName() {
        String name = SelectSharerViewModelKey.getClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(name);
        return name;
    }

    @Override
    public String get() {
        return provideName();
    }
}
