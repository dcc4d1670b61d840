/*
 * Merges two inputs into one WorkflowResult stream: the workflow module from the mobile
 * configuration and the state of a cookie fetch. Each source observer saves its latest value in a
 * field and then rebuilds the result from both fields, so it does not matter which input arrives
 * first. The fetch starts when the ViewModel is built and runs again when handleCommand receives
 * FeatureState.Initial.
 */
package com.calvinor.android.features.workflow.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.calvinor.android.auth.state.CookieState
import com.calvinor.android.auth.state.FeatureState
import com.calvinor.android.auth.workflow.CookieFetcher
import com.calvinor.android.auth.workflow.WorkflowResult
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.workflow.data.findWorkflowModule
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.SimpleTask

class WorkflowTabViewModel(
    private val workflowUseCase: CookieFetcher,
    private val trackingManager: TrackingManager,
    private val mobileConfigurationUseCase: MobileConfigurationRepository
) : ViewModel() {
    /**
     * This is null until the configuration emits, and stays null if findWorkflowModule returns
     * null.
     */
    private var workflowConfig: FeatureModule.WorkflowModule? = null
    private val stateSource: MutableLiveData<CookieState> = MutableLiveData()
    /**
     * Holds the latest fetch state, so updateResult can read it when the configuration changes. It
     * starts as Idle.
     */
    private var state: CookieState = CookieState.Idle

    /**
     * The mediator observes its sources only while resultLiveData has an active observer, so the
     * fields update only then.
     */
    private val result: MediatorLiveData<WorkflowResult> = MediatorLiveData()
    val resultLiveData: LiveData<WorkflowResult> = result

    init {
        result.addSource(mobileConfigurationUseCase.mobileConfigurationLiveData, object : Observer<MobileConfiguration> {
            override fun onChanged(t: MobileConfiguration) {
                workflowConfig = t!!.findWorkflowModule()
                updateResult()
            }
        })
        result.addSource(stateSource, object : Observer<CookieState> {
            override fun onChanged(t: CookieState) {
                state = t!!
                updateResult()
            }
        })
        // This runs after both sources are registered, so the Idle reset and the fetch outcome
        // reach the mediator.
        loadWorkflows()
    }

    private fun loadWorkflows() {
        // Resetting to Idle makes the result Dismissed while a reload is in progress.
        stateSource.setValue(CookieState.Idle)
        workflowUseCase.fetchCookie(object : SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse> {
            override fun onError(error: String) {
                // setValue is used here, and LiveData allows it only on the main thread.
                stateSource.setValue(CookieState.Error(ErrorMessage.fromError(error)))
            }

            override fun onSuccess(response: CookieFetchUseCase.CookieResponse) {
                stateSource.setValue(CookieState.Success(response.cookie))
            }
        })
    }

    /**
     * The result is derived from both fields. For example, Success arriving while workflowConfig
     * is null gives Dismissed, and when the configuration later emits a module, the result becomes
     * Success(module, cookie). Error gives Failure whatever the configuration is.
     */
    private fun updateResult() {
        result.setValue(
            when (val state = state) {
                CookieState.Idle -> WorkflowResult.Dismissed
                is CookieState.Success -> workflowConfig?.let { WorkflowResult.Success(it, state.cookie) } ?: WorkflowResult.Dismissed
                is CookieState.Error -> WorkflowResult.Failure(state.errorMessage)
            }
        )
    }

    /**
     * Initial restarts the fetch, which begins with the Idle reset. TrackEvent passes its event to
     * tracking and does not change any state.
     */
    fun handleCommand(command: FeatureState) {
        when (command) {
            FeatureState.Initial -> loadWorkflows()
            is FeatureState.TrackEvent -> trackingManager.track(command.event)
        }
    }
}
