/*
 * Sets up the application process. onCreate first calls super.onCreate, then reads the lateinit
 * fields to start crash reporting and app indexing, and seeds a default preference. It then
 * applies a default theme, registers the shared DynamicTheme, and makes the theme follow the
 * signed-in owner's organization. The DynamicTheme's config is replaced only when the owner's
 * theme differs from the cached currentThemeConfig. The class also gives WorkManager a
 * configuration built from workerFactory.
 */
package com.calvinor.android

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.work.Configuration
import com.clarins.inside.android.R
import com.calvinor.android.auth.msal.Authenticator
import com.calvinor.android.base.DelegatingSharedPreferences
import com.calvinor.android.callback2.DynamicTheme
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.appindexing.AppIndexingScheduler
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.Customization
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.theme.data.ThemeLifecycleCallbacks
import com.calvinor.android.theme.data.createConfig
import com.calvinor.android.util.OwnerCrashReporter

class CalviNorApplication : InjectingApplication(), ResultCallback<ThemeColors>, Configuration.Provider {

    /**
     * Read in getWorkManagerConfiguration; if it has not been assigned when that method runs,
     * Kotlin throws on access.
     */
    lateinit var workerFactory: androidx.hilt.work.HiltWorkerFactory

    lateinit var intuneManager: Authenticator

    lateinit var authManager: AuthenticationRepository

    /**
     * Its stateLiveData drives theme switching in observeAuthState, and it is also passed to crash
     * reporting.
     */
    lateinit var ownerLocalDataSource: SocialNetworkViewModel

    lateinit var communityUseCase: CommunityListManager

    /**
     * Receives theme results through onResult and is given dynamicTheme together with this
     * application in applyDynamicTheme.
     */
    private val themeManager = ThemeLifecycleCallbacks()

    val dynamicTheme = DynamicTheme()

    /**
     * Holds the last organization theme applied, and null while the default theme is in effect, so
     * observeAuthState can skip rebuilding an unchanged config.
     */
    private var currentThemeConfig: Customization.Theme? = null

    override fun onCreate() {
        // Runs before any lateinit field is read, so those fields must be set once it returns.
        super.onCreate()

        OwnerCrashReporter.setGitShaKey(this)

        initOwnerData()
        initAppIndexing()
        initDefaultPreferences()

        // Sets the default config before dynamicTheme is handed to themeManager, so it already
        // carries a config when registered.
        applyDefaultTheme()
        applyDynamicTheme(dynamicTheme, this)

        observeAuthState()
        registerIntuneCallback()
    }

    init {
        // Lets AppCompat load vector drawables from resource ids
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onResult(config: ThemeColors) {
        themeManager.onResult(config)
    }

    fun applyDynamicTheme(dynamicTheme: DynamicTheme, themed: Application) {
        themeManager.register(dynamicTheme, themed)
    }

    /**
     * Lets OwnerCrashReporter observe the owner data source.
     */
    private fun initOwnerData() {
        OwnerCrashReporter.observeOwner(ownerLocalDataSource)
    }

    /**
     * Starts app indexing with the community use case.
     */
    private fun initAppIndexing() {
        val indexingManager = AppIndexingScheduler(
            communityUseCase,
            this
        )
        indexingManager.observeCommunities()
    }

    /**
     * Records 3003 as the previous app version when none is stored yet.
     */
    private fun initDefaultPreferences() {
        val prefs: DelegatingSharedPreferences = AppPreferences(this)

        // A stored 0 is treated like a missing value because 0 is the lookup default. For example,
        // a fresh install reads 0 and writes 3003, while a later launch finds a non-zero value and
        // leaves it alone.
        if (prefs.getInt(AppPreferences.PreferenceKeys.previousAppVersion, 0) == 0) {
            prefs.edit().putInt(AppPreferences.PreferenceKeys.previousAppVersion, 3003).apply()
        }
    }

    private fun applyDefaultTheme() {
        currentThemeConfig = null
        dynamicTheme.config = createConfig(
            this,
            darkMode = resources.getBoolean(R.bool.customPrimaryAsBackground),
            lightPrimary = androidx.core.content.ContextCompat.getColor(
                this,
                R.color.customPrimaryColor
            ),
            normalPrimaryText = resources.getBoolean(R.bool.darkenContentOnPrimary)
        )
    }

    private fun observeAuthState() {
        // observeForever binds to no lifecycle owner, and this observer is never removed, so it
        // lives as long as the process.
        ownerLocalDataSource.stateLiveData.observeForever(object : Observer<Owner?> {
            override fun onChanged(user: Owner?) {
                val theme = user?.organization?.customization?.theme
                // For example, on sign-out the theme becomes null while an organization theme is
                // cached; the two differ, so the default is restored and the cache is reset to
                // null. A repeated emission with an equal theme does nothing.
                if (theme != currentThemeConfig) {
                    if (theme == null) {
                        applyDefaultTheme()
                    } else {
                        currentThemeConfig = theme
                        // Organization themes always pass false for normalPrimaryText, whereas the
                        // default theme reads that value from a resource.
                        dynamicTheme.config =
                            createConfig(
                                this@CalviNorApplication,
                                darkMode = theme.primaryAsBackground,
                                lightPrimary = theme.primaryColor,
                                normalPrimaryText = false
                            )
                    }
                }
            }
        })
    }

    /**
     * Registers an empty user status callback with the Intune manager.
     */
    private fun registerIntuneCallback() {
        intuneManager.setListener(object : Authenticator.UserStatusCallback {})
    }

    override fun getWorkManagerConfiguration(): Configuration {
        val builder = Configuration.Builder().setWorkerFactory(workerFactory)
        return builder.build()
    }
}
