/*
 * Toggles the open flag of a top-level navigation section when it is tapped, replacing openedNodes
 * with a single entry, so every other entry is dropped.
 */
package com.calvinor.android.features.explore.reducer

import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.staticnavigation.model.NavigationItem

object ToggleReducers {
    val reducer: (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState = ToggleReducer

    private object ToggleReducer : (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState {
        override fun invoke(
            state: ExploreState,
            action: ExploreEntryPoint
        ): ExploreState {
            var newState = state
            if (action is ExploreAction.OnStaticNavigationEntryTapped) {
                val node = action.staticNavigationNode
                // A missing key counts as closed. With openedNodes {A: true}, tapping A gives {A:
                // false}, and tapping B then gives {B: true}. Taps below level 1 and taps on
                // non-section nodes return the state unchanged.
                if (node is NavigationItem.SectionItem && action.level == 1) {
                    // Only the tapped top-level section is kept, with its opened flag toggled
                    newState = newState.copy(
                        openedNodes = mapOf(
                            node.id to (state.openedNodes[node.id] != true)
                        )
                    )
                }
            }
            return newState
        }
    }
}
