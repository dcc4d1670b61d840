package com.calvinor.android.features.socialadvocacy;

public final class SelectSharerViewModelKeyProvider implements k.a.a
{
    /**
     * Supplies the same name as SelectSharerViewModelKey.
     */
    public static String provideName() {
        String name = SelectSharerViewModelKey.getClassName();
        h.b.e_2.d(name);
        return name;
    }
}
