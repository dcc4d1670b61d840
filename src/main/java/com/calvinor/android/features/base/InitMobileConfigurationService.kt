package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import javax.inject.Inject

/**
 * Service responsible for initialization of the mobile configuration of the current owner.
 */
class InitMobileConfigurationService : InjectableBase() {

    // =================================================================================================================
    // Starter
    // =================================================================================================================

    /**
     * Companion object used to start the [InitMobileConfigurationService].
     */
    companion object Starter {

        /**
         * Starts the service to perform an initialisation of the mobile configuration.
         *
         * @param[context] The initialisation context.
         * @param[request] The initialisation request.
         */
        fun start(context: Context, request: InitMode) {
            // The intent carries no component; enqueueWork targets the service class passed to it,
            // so only extras matter here.
            val intent = Intent()

            // Only InitOrDefault adds an extra; any other mode enqueues an intent with no extras.
            when(request) {
                InitMode.InitOrDefault -> {
                    intent.putExtra("com.clarins.inside.android.extra.IS_INIT_OR_DEFAULT", true)
                }
            }

            // 4000 is the job id of this service
            JobIntentService.enqueueWork(context, InitMobileConfigurationService::class.java, 4000, intent)
        }

    }

    // =================================================================================================================
    // Injected properties
    // =================================================================================================================

    /**
     * The current owner local data source.
     */
    @Inject lateinit var ownerLocalDataSource: SocialNetworkViewModel

    /**
     * The use case to initialize the current mobile configuration.
     */
    @Inject lateinit var mobileConfigurationUseCase: MobileConfigurationRepository

    // =================================================================================================================
    // Implementation
    // =================================================================================================================

    /**
     * Called on intent reception.
     */
    override fun onHandleWork(intent: Intent) {
        // With no current owner the work ends without loading anything, so an enqueue before login
        // is silently dropped.
        ownerLocalDataSource.state?.let { owner ->
            mobileConfigurationUseCase.loadMobileConfigurations(owner.organization.id, owner.account.id)
        }
    }

}
