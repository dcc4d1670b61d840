/*
 * Builds the explore screen state from the current ExploreState, the signed-in owner, the mobile
 * configuration, the static navigation root and the feature highlight states. With no owner it
 * returns an idle, empty state. Otherwise it decides whether static navigation applies, whether
 * search is on and which search mode to use. It turns the configuration's secondary modules into
 * ExploreFeatureModule entries, keeping only those the owner can access and flagging each as
 * highlighted or not. Navigation fields are blanked out when static navigation is off.
 */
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
    public static final ExploreScreenState create(ExploreState exploreState, Owner owner, MobileConfiguration mobileConfiguration, RootItem rootItem, List<HighlightableFeatureWithState> highlightableFeatures) {
        // Public entry point; all of the logic is in buildState.
        return ExploreStateFactory.buildState(exploreState, owner, mobileConfiguration, rootItem, highlightableFeatures);
    }

    private static final ExploreScreenState buildState(ExploreState exploreState, Owner owner, MobileConfiguration mobileConfiguration, RootItem rootItem, List<HighlightableFeatureWithState> highlightableFeatures) {
        // Without an owner every field takes its neutral value: idle loading states, search off,
        // no search mode, no modules, no navigation root and no opened nodes.
        if (owner == null) {
            return new ExploreScreenState(SimpleLoadingState.Idle.INSTANCE, false, null, CollectionsKt.emptyList(), false, SimpleLoadingState.Idle.INSTANCE, null, MapsKt.emptyMap());
        }
        // Static navigation needs both the owner's navigation flag and an explore module that
        // enables it; a null configuration or module leaves it off.
        boolean staticNavigationEnabled = false;
        if (owner.getHasNavigation()) {
            ExploreModule exploreModule = mobileConfiguration == null ? null : mobileConfiguration.getExploreModule();
            if (exploreModule != null && exploreModule.isStaticNavigationEnabled()) {
                staticNavigationEnabled = true;
            }
        }
        // The configuration refresh state is passed through regardless of the other flags.
        SimpleLoadingState refreshMobileConfigurationState = exploreState.getRefreshMobileConfigurationState();
        List<ExploreFeatureModule> modules = null;
        ExploreModule searchModule = mobileConfiguration == null ? null : mobileConfiguration.getExploreModule();
        // Search is off when the configuration or its explore module is missing.
        boolean searchEnabled = searchModule != null && searchModule.isSearchEnabled();
        // Cloud search wins over native search: an owner with both flags gets GOOGLE_CLOUD_SEARCH,
        // native only gets NEW_NATIVE_SEARCH, and neither gets OLD_NATIVE_SEARCH.
        SearchMode searchMode = owner.getHasCloudSearch() ? SearchMode.GOOGLE_CLOUD_SEARCH : owner.getHasNativeSearch() ? SearchMode.NEW_NATIVE_SEARCH : SearchMode.OLD_NATIVE_SEARCH;
        ExploreModule exploreModule = mobileConfiguration == null ? null : mobileConfiguration.getExploreModule();
        Iterable<FeatureModule> secondaryModules;
        // A missing configuration, explore module or secondary module list leaves modules null,
        // which becomes an empty list further down.
        if (exploreModule != null && (secondaryModules = exploreModule.getSecondaryModules()) != null) {
            ArrayList<FeatureModule> accessibleModules = new ArrayList<>();
            for (FeatureModule featureModule : secondaryModules) {
                // Modules the owner cannot access are dropped; the rest keep their configured
                // order.
                if (TabAccessKt.canAccess(featureModule, owner)) {
                    accessibleModules.add(featureModule);
                }
            }
            // One entry is produced per accessible module, so capacity is the accessible count;
            // the 10 only applies to non-collections, and an ArrayList always reports its size.
            List<ExploreFeatureModule> exploreFeatureModules = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accessibleModules, 10));
            for (FeatureModule featureModule : accessibleModules) {
                HighlightState highlightState;
                if (highlightableFeatures != null) {
                    // first state entry for the same feature, if any
                    HighlightableFeatureWithState highlightableFeatureWithState = null;
                    for (HighlightableFeatureWithState candidate : highlightableFeatures) {
                        // Features are compared with ==, and the loop stops at the first match, so
                        // a later entry for the same feature is ignored.
                        if (featureModule.getFeature() == candidate.getFeature()) {
                            highlightableFeatureWithState = candidate;
                            break;
                        }
                    }
                    if (highlightableFeatureWithState != null) {
                        highlightState = highlightableFeatureWithState.getState();
                        // A null list, no matching entry, or a match with a null state all fall
                        // back to UnknownHighlighted.
                        if (highlightState == null) {
                            highlightState = HighlightState.UnknownHighlighted;
                        }
                    } else {
                        highlightState = HighlightState.UnknownHighlighted;
                    }
                } else {
                    highlightState = HighlightState.UnknownHighlighted;
                }
                // Only an explicit Highlighted state sets the flag; UnknownHighlighted or any
                // other state gives false.
                boolean highlighted = highlightState == HighlightState.Highlighted;
                exploreFeatureModules.add(new ExploreFeatureModule(featureModule, highlighted));
            }
            modules = exploreFeatureModules;
        }
        if (modules == null) {
            modules = CollectionsKt.emptyList();
        }
        // With static navigation off, its loading state is forced to Idle and the root item below
        // becomes null, so neither reaches the screen state.
        SimpleLoadingState refreshStaticNavigationState = staticNavigationEnabled ? exploreState.getRefreshStaticNavigationState() : SimpleLoadingState.Idle.INSTANCE;
        // Opened nodes come from ExploreState unchanged whether or not static navigation is on.
        return new ExploreScreenState(refreshMobileConfigurationState, searchEnabled, searchMode, modules, staticNavigationEnabled, refreshStaticNavigationState, staticNavigationEnabled ? rootItem : null, exploreState.getOpenedNodes());
    }
}
