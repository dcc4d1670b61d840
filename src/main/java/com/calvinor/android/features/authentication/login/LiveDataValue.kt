package com.calvinor.android.features.authentication.login

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.model.AuthState

/**
 * Keeps the latest [AuthState] emitted by the given [LiveData].
 */
class LiveDataValue(liveData: LiveData<AuthState>, initialValue: AuthState) {

    /**
     * Holds initialValue until the LiveData first emits.
     */
    var value: AuthState = initialValue
        private set

    init {
        // observeForever has no lifecycle owner, so updates keep arriving until the observer is
        // removed.
        liveData.observeForever { value = it }
    }
}
