package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.Action;

/**
 * One-shot effects for the view, sent as actions.
 */
public abstract class ContentEffect2 extends Action {
    public static final class HideEffect extends ContentEffect2 {}

    public static final class ShowEffect extends ContentEffect2 {}

    public static final class NavigateEffect extends ContentEffect2 {

        private final NavigationRequest navigation;

        public NavigateEffect(NavigationRequest navigation) {
            this.navigation = navigation;
        }

        public NavigationRequest getNavigation() {
            return navigation;
        }
    }
}
