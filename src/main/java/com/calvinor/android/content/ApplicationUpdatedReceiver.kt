/*
 * Reacts when the broadcast action is ACTION_MY_PACKAGE_REPLACED. It reads the version code stored
 * at the last update, treating a missing value as 1701, and asks the feature manager to reorder
 * highlighted features between that value and 3003. When the old code is below 2803, it restarts
 * the mobile configuration service. It then stores 3003 as the previous version and, when the
 * signed-in state is non-null, enqueues push registration.
 */
package com.calvinor.android.content

import android.content.Context
import android.content.Intent
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.InitMobileConfigurationService
import com.calvinor.android.features.base.InitMode
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.notification.enqueueRegistration
import com.calvinor.android.features.notification.RegistrationRequest
import javax.inject.Inject
import timber.log.Timber

class ApplicationUpdatedReceiver : BaseApplicationUpdatedReceiver("ApplicationUpdatedReceiver") {

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var ownerLocalDataSource: SocialNetworkViewModel

    @Inject
    lateinit var highlightableFeatureUseCase: HighlightableFeaturesManager

    /**
     * This sentinel is what getInt returns when no previous version is stored, and it is below
     * every code compared here.
     */
    private val defaultVersionCode = -1

    private fun upgradeFromBefore2801(context: Context) {
        reinitializeConfiguration(context)
    }

    private fun upgradeFromBefore2803(context: Context) {
        reinitializeConfiguration(context)
    }

    /**
     * Both upgrade steps reach this call, which starts the configuration service in InitOrDefault
     * mode.
     */
    private fun reinitializeConfiguration(context: Context) {
        InitMobileConfigurationService.start(context, InitMode.InitOrDefault)
    }

    private fun showNotificationIfSignedIn(context: Context) {
        if (ownerLocalDataSource.state != null) {
            enqueueRegistration(context, RegistrationRequest.Register)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.action.isNullOrBlank()) {
            return
        }

        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            var previousVersionCode =
                appPreferences.getInt(AppPreferences.PreferenceKeys.previousAppVersion, defaultVersionCode)

            // Reorder highlightable features by comparing with previousVersionCode.
            // If we don't know the previous version, we assume it is 1701
            if (previousVersionCode == defaultVersionCode) {
                previousVersionCode = 1701
            }
            highlightableFeatureUseCase.reorderFeatures(
                previousVersionCode,
                3003
            )

            // The branches test ranges from the lowest up. A stored 2750, or the assumed 1701,
            // runs both upgrade steps. A stored 2802 runs only the 2803 step, and 2803 or higher
            // runs none.
            when {
                previousVersionCode < 2801 -> {
                    upgradeFromBefore2801(context)
                    upgradeFromBefore2803(context)
                }
                previousVersionCode < 2803 -> {
                    upgradeFromBefore2803(context)
                }
                else -> {
                    // nothing to do
                }
            }

            // Because 3003 is stored here, a later replacement that reads it skips both upgrade
            // steps.
            appPreferences.edit().putInt(AppPreferences.PreferenceKeys.previousAppVersion, 3003).apply()
            // If new update, re run push registration
            showNotificationIfSignedIn(context)
            Timber.e("Application bumped from %d to %d", previousVersionCode, 3003)
        }
    }
}
