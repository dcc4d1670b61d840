/*
 * Models the content detail screen's visibility and navigation as immutable states, where each
 * reduce returns a new state for a LinkListEffect. HiddenState moves to ShownState only on
 * HideEffect. ShownState, IdleState and NavigatingState all go to NavigatingState on
 * NavigateEffect, carrying its destination, and to IdleState on ShowEffect. Any other effect is
 * passed to the State base class.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.State;
import com.calvinor.android.features.content.blocks.LinkListEffect.HideEffect;
import com.calvinor.android.features.content.blocks.LinkListEffect.NavigateEffect;
import com.calvinor.android.features.content.blocks.LinkListEffect.ShowEffect;

public abstract class ContentDetailsState extends State<LinkListEffect> {

    /**
     * The private constructor limits subclasses to the nested states below.
     */
    private ContentDetailsState() {
    }

    public static final class HiddenState extends ContentDetailsState {

        @Override
        public State<LinkListEffect> reduce(LinkListEffect action) {
            // HideEffect is the only effect this state handles itself.
            if (action instanceof HideEffect) {
                return new ShownState();

            } else {
                return super.reduce(action);
            }
        }
    }

    public static final class ShownState extends ContentDetailsState {

        @Override
        public State<LinkListEffect> reduce(LinkListEffect action) {
            if (action instanceof NavigateEffect) {
                final NavigationRequest destination = ((NavigateEffect) action).getNavigation();
                return new NavigatingState(destination);

            } else if (action instanceof ShowEffect) {
                return new IdleState();

            } else {
                return super.reduce(action);
            }
        }
    }

    public static final class IdleState extends ContentDetailsState {

        @Override
        public State<LinkListEffect> reduce(LinkListEffect action) {

            if (action instanceof NavigateEffect) {
                final NavigationRequest destination = ((NavigateEffect) action).getNavigation();
                return new NavigatingState(destination);

            } else if (action instanceof ShowEffect) {
                return new IdleState();

            } else {
                return super.reduce(action);
            }
        }
    }

    public static final class NavigatingState extends ContentDetailsState {

        private final NavigationRequest navigation;

        /**
         * Private, so only the reduce methods in this file create it, and always with the
         * destination of a NavigateEffect.
         */
        private NavigatingState(NavigationRequest cursor) {
            this.navigation = cursor;
        }

        @Override
        public State<LinkListEffect> reduce(LinkListEffect action) {

            // A new NavigateEffect replaces the pending destination with a fresh state rather than
            // updating this one.
            if (action instanceof NavigateEffect) {
                final NavigationRequest destination = ((NavigateEffect) action).getNavigation();
                return new NavigatingState(destination);

            } else if (action instanceof ShowEffect) {
                return new IdleState();

            } else {
                return super.reduce(action);
            }
        }

        public NavigationRequest getNavigation() {
            return navigation;
        }
    }

}
