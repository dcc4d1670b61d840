/*
 * Holds one shared two-element list of network names, linkedin and twitter.
 */
package com.calvinor.android.features.base.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SocialNetworks {
    private static final List<String> networks = CollectionsKt.listOf(new String[] { "linkedin", "twitter" });

    /**
     * Returns a raw List, the same instance on every call.
     */
    public static final List getNetworks() {
        return SocialNetworks.networks;
    }
}
