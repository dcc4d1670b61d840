package com.calvinor.android.features.socialadvocacy;

public final class SocialDashboardViewModelKeyProvider implements k.a.a
{
    /**
     * Supplies the same name as SocialDashboardViewModelKey.
     */
    public static String provideName() {
        String name = SocialDashboardViewModelKey.getClassName();
        h.b.e_2.d(name);
        return name;
    }
}
