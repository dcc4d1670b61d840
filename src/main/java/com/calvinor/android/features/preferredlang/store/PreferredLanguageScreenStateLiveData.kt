/*
 * Combines owner, screen-state and preferred-language LiveData into one
 * PreferredLanguageScreenState. Each source caches its latest value in a field and then recomputes
 * the whole screen, so the three sources may emit in any order.
 */
package com.calvinor.android.features.preferredlang.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.preferredlang.db.langCodeToText
import com.calvinor.android.features.preferredlang.p.PreferredLanguage
import com.calvinor.android.features.preferredlang.p.PreferredLanguageScreenState
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageState

class PreferredLanguageScreenStateLiveData(
    ownerLiveData: LiveData<AuthState>,
    stateLiveData: LiveData<PreferredLanguageState>,
    preferredLanguageLiveData: LiveData<PreferredLanguage?>
) : MediatorLiveData<PreferredLanguageScreenState>() {

    private var owner: Owner? = null
    private var state: PreferredLanguageState? = null
    private var preferredLanguage: PreferredLanguage? = null

    init {
        addSource(ownerLiveData) {
            // Any non-authenticated state clears the owner, which makes the emitted screen value
            // null.
            this.owner = (it as? AuthState.Authenticated)?.owner
            updateScreen(this.owner, state, preferredLanguage)
        }
        addSource(stateLiveData) {
            this.state = it
            updateScreen(owner, this.state, preferredLanguage)
        }
        addSource(preferredLanguageLiveData) {
            preferredLanguage = it
            updateScreen(owner, state, preferredLanguage)
        }
    }

    // A screen state is only emitted once both the owner and the state are known
    private fun updateScreen(
        owner: Owner?,
        state: PreferredLanguageState?,
        preferredLanguage: PreferredLanguage?
    ) {
        // Only preferredLanguage may stay null: with owner and state known but no stored language,
        // a screen is still emitted.
        value = if (owner == null || state == null) {
            null
        } else {
            PreferredLanguageScreenState(
                availableLanguages = owner.organization.availableLangs.orEmpty().sortedBy {
                    it.langCodeToText()
                },
                state = state,
                preferredLanguage = preferredLanguage
            )
        }
    }
}
