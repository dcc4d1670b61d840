/*
 * Returns a chat module from a MobileConfiguration, or null when neither place holds one. Both the
 * main list and the secondary list are filtered by an instanceof check, and the first match in
 * list order is taken.
 */
package com.calvinor.android.chat.badge;

import com.calvinor.android.features.base.model.ExploreModule;
import com.calvinor.android.features.base.model.FeatureModule;
import com.calvinor.android.features.base.model.MobileConfiguration;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Finds the chat module among the main modules, falling back to the secondary modules of the
 * explore module.
 */
public final class BadgeLookup {

    public static final FeatureModule.ChatModule findChatModule(MobileConfiguration configuration) {
        return findChatModuleOrFallback(configuration);
    }

    /**
     * Main modules take priority even when the explore module also has a chat module. For example,
     * main modules [X, ChatA] with secondary modules [ChatB] gives ChatA.
     */
    private static final FeatureModule.ChatModule findChatModuleOrFallback(MobileConfiguration configuration) {
        Iterable iterable = configuration.getMainModules();
        ArrayList chatModules = new ArrayList<>();
        for (Object element : iterable) {
            if (element instanceof FeatureModule.ChatModule) {
                chatModules.add(element);
            }
        }
        // firstOrNull keeps list order, so the earliest of several chat modules wins, and an empty
        // list gives null.
        FeatureModule.ChatModule chatModule = (FeatureModule.ChatModule) CollectionsKt.firstOrNull(chatModules);
        if (chatModule == null) {
            ExploreModule exploreModule = configuration.getExploreModule();
            // A missing explore module or a missing secondary list falls through to a null result
            // rather than throwing.
            if (exploreModule != null) {
                Iterable secondaryModules = exploreModule.getSecondaryModules();
                if (secondaryModules != null) {
                    ArrayList secondaryChatModules = new ArrayList<>();
                    for (Object element : secondaryModules) {
                        if (element instanceof FeatureModule.ChatModule) {
                            secondaryChatModules.add(element);
                        }
                    }
                    return (FeatureModule.ChatModule) CollectionsKt.firstOrNull(secondaryChatModules);
                }
            }
            chatModule = null;
        }
        return chatModule;
    }
}
