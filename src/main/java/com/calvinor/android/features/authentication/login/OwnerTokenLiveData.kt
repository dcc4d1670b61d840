/*
 * Combines an owner stream and a token stream into one AuthState stream. Each source callback
 * stores the newest value through a delegate whose afterChange sets the matching loaded flag. Once
 * both flags are set, the callback rebuilds the state from both current values, and from then on
 * every update from either source emits a new state.
 */
package com.calvinor.android.features.authentication.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import kotlin.properties.ObservableProperty

internal class OwnerTokenLiveData(owner: LiveData<Owner>, token: LiveData<OrganizationToken>) :
    MediatorLiveData<AuthState>() {

    private val currentOwnerDelegate: ObservableProperty<Owner?> =
        OwnerProperty(null, null, this)
    private var currentOwner: Owner? by currentOwnerDelegate

    private val currentTokenDelegate: ObservableProperty<OrganizationToken?> =
        TokenProperty(null, null, this)

    private var currentToken: OrganizationToken? by currentTokenDelegate
    var ownerLoaded = false
    var tokenLoaded = false

    init {
        // A null owner still sets ownerLoaded, so the state may be built with a null owner or
        // token.
        addSource(owner) { ownerValue ->
            currentOwner = ownerValue
            if (isReady()) {
                value = AuthStateFactories.create(currentOwner, currentToken)
            }
        }
        addSource(token) { tokenValue ->
            currentToken = tokenValue
            if (isReady()) {
                value = AuthStateFactories.create(currentOwner, currentToken)
            }
        }
    }

    // Both sources must have delivered at least one value before a state is emitted
    fun isReady() = tokenLoaded && ownerLoaded
}
