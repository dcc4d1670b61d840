package com.calvinor.android.features.explore;

import com.calvinor.android.common3.SimpleLoadingState;
import com.calvinor.android.features.authentication.model.Owner;
import com.calvinor.android.features.base.model.ExploreModule;
import com.calvinor.android.features.base.model.FeatureModule;
import com.calvinor.android.features.base.model.HighlightState;
import com.calvinor.android.features.base.model.HighlightableFeatureWithState;
import com.calvinor.android.features.base.model.MobileConfiguration;
import com.calvinor.android.features.explore.di.ExploreState;
import com.calvinor.android.features.home.tabstate.TabAccessKt;
import com.calvinor.android.features.staticnavigation.model.NavigationItem.RootItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ExploreStateFactory {
    public static final ExploreScreenState create(ExploreState exploreState, Owner owner, MobileConfiguration mobileConfiguration, RootItem rootItem, List<HighlightableFeatureWithState> list) {
        return ExploreStateFactory.buildState(exploreState, owner, mobileConfiguration, rootItem, list);
    }

    private static final ExploreScreenState buildState(ExploreState exploreState, Owner owner, MobileConfiguration mobileConfiguration, RootItem rootItem, List<HighlightableFeatureWithState> list) {
        // With no owner nothing is loaded: both loading states idle, no search mode, no modules,
        // no tree, no opened nodes.
        if (owner == null) {
            return new ExploreScreenState(SimpleLoadingState.Idle.INSTANCE, false, (SearchMode) null, CollectionsKt.emptyList(), false, SimpleLoadingState.Idle.INSTANCE, (RootItem) null, MapsKt.emptyMap());
        }
        boolean z = false;
        // Static navigation needs both the owner flag and the explore module flag; a missing
        // configuration leaves it off.
        if (owner.getHasNavigation()) {
            ExploreModule exploreModule = mobileConfiguration == null ? null : mobileConfiguration.getExploreModule();
            if (exploreModule != null && exploreModule.isStaticNavigationEnabled()) {
                z = true;
            }
        }
        SimpleLoadingState refreshMobileConfigurationState = exploreState.getRefreshMobileConfigurationState();
        List<ExploreFeatureModule> iterable = null;
        ExploreModule searchModule = mobileConfiguration == null ? null : mobileConfiguration.getExploreModule();
        // Search stays off when the configuration or its explore module is missing.
        boolean booleanValue = searchModule != null && searchModule.isSearchEnabled();
        // Cloud search takes priority over native search; an owner with neither gets the old
        // native mode.
        SearchMode searchMode = owner.getHasCloudSearch() ? SearchMode.GOOGLE_CLOUD_SEARCH : owner.getHasNativeSearch() ? SearchMode.NEW_NATIVE_SEARCH : SearchMode.OLD_NATIVE_SEARCH;
        ExploreModule exploreModule2 = mobileConfiguration == null ? null : mobileConfiguration.getExploreModule();
        Iterable<FeatureModule> secondaryModules;
        // Without a configuration, explore module or secondary list, the modules fall back to an
        // empty list below.
        if (exploreModule2 != null && (secondaryModules = exploreModule2.getSecondaryModules()) != null) {
            ArrayList<FeatureModule> arrayList = new ArrayList<>();
            for (FeatureModule featureModule : secondaryModules) {
                // Modules the owner cannot access are dropped before highlight states are matched.
                if (TabAccessKt.canAccess(featureModule, owner)) {
                    arrayList.add(featureModule);
                }
            }
            // Sized from the filtered list, with 10 used when the size cannot be read.
            List<ExploreFeatureModule> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (FeatureModule featureModule2 : arrayList) {
                HighlightState highlightState;
                if (list != null) {
                    // first state entry for the same feature, if any
                    HighlightableFeatureWithState highlightableFeatureWithState = null;
                    for (HighlightableFeatureWithState candidate : list) {
                        // Features are compared by identity; only the first matching entry counts.
                        if (featureModule2.getFeature() == candidate.getFeature()) {
                            highlightableFeatureWithState = candidate;
                            break;
                        }
                    }
                    if (highlightableFeatureWithState != null) {
                        highlightState = highlightableFeatureWithState.getState();
                        // A missing list, missing match or null state all count as
                        // UnknownHighlighted, which is not highlighted.
                        if (highlightState == null) {
                            highlightState = HighlightState.UnknownHighlighted;
                        }
                    } else {
                        highlightState = HighlightState.UnknownHighlighted;
                    }
                } else {
                    highlightState = HighlightState.UnknownHighlighted;
                }
                // Only Highlighted shows as highlighted; any other state, including
                // UnknownHighlighted, shows as not highlighted.
                boolean highlighted = highlightState == HighlightState.Highlighted;
                arrayList2.add(new ExploreFeatureModule(featureModule2, highlighted));
            }
            iterable = arrayList2;
        }
        if (iterable == null) {
            iterable = CollectionsKt.emptyList();
        }
        // With static navigation off, its loading state is forced idle and the root item is
        // dropped, even if one was passed.
        SimpleLoadingState refreshStaticNavigationState = z ? exploreState.getRefreshStaticNavigationState() : SimpleLoadingState.Idle.INSTANCE;
        return new ExploreScreenState(refreshMobileConfigurationState, booleanValue, searchMode, iterable, z, refreshStaticNavigationState, z ? rootItem : null, exploreState.getOpenedNodes());
    }
}
