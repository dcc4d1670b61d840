/*
 * Component interface whose injectFragment fills ExploreFragment's members; ExploreFragmentBase
 * casts its generated component to it.
 */
package com.calvinor.android.features.explore;

public interface ExploreComponent {
    void injectFragment(ExploreFragment exploreFragment);
}
