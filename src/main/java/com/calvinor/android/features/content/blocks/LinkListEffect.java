/*
 * One-off effects for a link list, modeled as Action subclasses. Hide and show carry nothing,
 * while NavigateEffect wraps a NavigationRequest naming the target LinkList block.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.Action;

public abstract class LinkListEffect extends Action {
    public static final class HideEffect extends LinkListEffect {}

    public static final class ShowEffect extends LinkListEffect {}

    public static final class NavigateEffect extends LinkListEffect {

        private final NavigationRequest navigation;

        public NavigateEffect(NavigationRequest navigation) {
            this.navigation = navigation;
        }

        public NavigationRequest getNavigation() {
            return navigation;
        }
    }
}
