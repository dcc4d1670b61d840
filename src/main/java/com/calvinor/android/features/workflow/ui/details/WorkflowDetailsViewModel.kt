/*
 * Combines a cookie fetch and the mobile configuration's workflow module into one observable
 * WorkflowResult. Two sources feed the MediatorLiveData: configuration updates store the workflow
 * module, and cookie state changes store the latest CookieState. Either source triggers
 * updateResult, which recomputes the result from both cached values. Construction registers the
 * sources and then starts the first fetch, and a FeatureState.Initial command restarts it.
 */
package com.calvinor.android.features.workflow.ui.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.calvinor.android.auth.workflow.CookieFetcher
import com.calvinor.android.auth.workflow.WorkflowResult
import com.calvinor.android.auth.state.CookieState
import com.calvinor.android.auth.state.FeatureState
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.workflow.data.findWorkflowModule
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.SimpleTask

class WorkflowDetailsViewModel(
    private val workflowUseCase: CookieFetcher,
    private val trackingManager: TrackingManager,
    private val mobileConfigurationUseCase: MobileConfigurationRepository,
) : ViewModel() {

    /**
     * Null until configuration arrives or when findWorkflowModule finds no module, and a Success
     * state yields Dismissed while it stays null.
     */
    private var workflowConfig: FeatureModule.WorkflowModule? = null

    private val mutableState: MutableLiveData<CookieState> = MutableLiveData()
    /**
     * Cached copy of the last value seen through mutableState, read by updateResult; starting at
     * Idle means a configuration that arrives first yields Dismissed.
     */
    private var state: CookieState = CookieState.Idle

    private val mutableResult: MediatorLiveData<WorkflowResult> = MediatorLiveData()
    val result: LiveData<WorkflowResult> = mutableResult

    /**
     * MediatorLiveData only observes its sources while result has an active observer, so nothing
     * is recomputed until the UI observes it.
     */
    init {
        mutableResult.addSource(mobileConfigurationUseCase.mobileConfigurationLiveData, object : Observer<MobileConfiguration> {
            override fun onChanged(configuration: MobileConfiguration) {
                workflowConfig = configuration.findWorkflowModule()
                updateResult()
            }
        })

        mutableResult.addSource(mutableState, object : Observer<CookieState> {
            override fun onChanged(newState: CookieState) {
                state = newState
                updateResult()
            }
        })

        loadWorkflow()
    }

    private fun loadWorkflow() {
        // Setting Idle first makes result fall back to Dismissed while the new fetch is in flight.
        mutableState.value = CookieState.Idle
        workflowUseCase.fetchCookie(object : SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse> {
            override fun onSuccess(data: CookieFetchUseCase.CookieResponse) {
                mutableState.value = CookieState.Success(data.cookie)
            }

            override fun onError(error: String) {
                mutableState.value = CookieState.Error(ErrorMessage.fromError(error))
            }
        })
    }

    private fun updateResult() {
        // Example: a Success cookie with no workflow module yet gives Dismissed. Once
        // configuration supplies the module, the configuration observer reruns this method and
        // yields Success(config, cookie).
        mutableResult.value = when (val currentState = state) {
            CookieState.Idle -> WorkflowResult.Dismissed
            is CookieState.Error -> WorkflowResult.Failure(currentState.errorMessage)
            is CookieState.Success -> {
                val config = workflowConfig
                if (config != null) {
                    WorkflowResult.Success(config, currentState.cookie)
                } else {
                    WorkflowResult.Dismissed
                }
            }
        }
    }

    /**
     * Initial reloads the cookie, while TrackEvent only forwards its event to tracking and leaves
     * result untouched.
     */
    fun onCommand(command: FeatureState) {
        when (command) {
            FeatureState.Initial -> loadWorkflow()
            is FeatureState.TrackEvent -> trackingManager.trackEvent(command.event)
        }
    }
}
