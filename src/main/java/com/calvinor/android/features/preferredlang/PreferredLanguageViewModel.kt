/*
 * Connects the preferred-language store to the activity. It builds a PreferredLanguageStore on
 * viewModelScope and the background executor. It also exposes a LiveData that combines the auth
 * state, the store's state and the preferred language. The activity reads state and sends actions
 * through dispatch, which passes them to the store unchanged.
 */
package com.calvinor.android.features.preferredlang

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.preferredlang.p.PreferredLanguageScreenState
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageStore
import com.calvinor.android.features.preferredlang.store.PreferredLanguageManager
import com.calvinor.android.features.preferredlang.store.PreferredLanguageScreenStateLiveData
import java.util.concurrent.Executor

class PreferredLanguageViewModel @ViewModelInject constructor(
        @BackgroundThread executor: Executor,
        ownerUseCase: AuthenticationRepository,
        preferredLanguageUseCase: PreferredLanguageManager
) : ViewModel() {

    /**
     * Because the store gets viewModelScope, any work it launches in that scope ends when this
     * view model is cleared.
     */
    private val store = PreferredLanguageStore(viewModelScope, ownerUseCase, preferredLanguageUseCase, executor)

    val state: LiveData<PreferredLanguageScreenState> = PreferredLanguageScreenStateLiveData(ownerUseCase.authState, store.state, preferredLanguageUseCase.getPreferredLanguage())

    fun dispatch(command: PreferredLanguageAction) {
        store.dispatch(command)
    }
}
