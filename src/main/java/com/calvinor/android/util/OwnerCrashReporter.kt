package com.calvinor.android.util

import android.content.Context
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

object OwnerCrashReporter {

    /**
     * The last saved owner. The owner keys are only reported when it changes.
     */
    private var lastOwner: Owner? by Delegates.observable(null as Owner?) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Called only when the owner actually changes, so repeated emissions of an equal owner
            // do not rewrite the Crashlytics keys.
            reportOwnerKeys(newValue)
        }
    }

    /**
     * Observe the changes on given user (owner of the current session).
     */
    @JvmStatic
    fun observeOwner(ownerLocalDataSource: SocialNetworkViewModel) {
        // observeForever has no lifecycle and is never removed; the singleton observer stays
        // attached for the whole process, so calling this twice registers it only once.
        ownerLocalDataSource.stateLiveData.observeForever(OwnerObserver)
    }

    /**
     * Set the git sha of the build as a Crashlytics custom key.
     */
    @JvmStatic
    fun setGitShaKey(context: Context) {
        // The build identifier is a fixed literal here; the context parameter is not used.
        val gitSha = "05e227f7445d72a139e373024848cdd0eb6346f3-dirty"
        FirebaseCrashlytics.getInstance().setCustomKey("calvinor_git_sha", gitSha)
    }

    /**
     * Record a message in the crash reporter.
     *
     * @param message [String] being logged and sent as soon as the data send is triggered.
     */
    @JvmStatic
    fun logMessage(message: String?) {
        // Null messages are dropped silently instead of being logged as empty entries.
        if (message != null) {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }

    /**
     * Record an exception in the crash reporter.
     *
     * @param e [Throwable] exception being record and sent as soon as the data send is triggered.
     */
    @JvmStatic
    fun recordException(e: Throwable?) {
        if (e != null) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Record identifiers of the last calls that were made.
     *
     * @param callIds [String] being set and sent as soon as the data send is triggered.
     */
    @JvmStatic
    fun setLastCallIds(callIds: String?) {
        if (callIds != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("last_callIds", callIds)
        }
    }

    /**
     * Reports the keys to the crashlytics service.
     */
    private fun reportOwnerKeys(owner: Owner?) {
        // Each key is set only when its value is non-null; a null owner or field leaves the
        // previously reported value in place rather than clearing it.
        owner?.account?.id?.let {
            FirebaseCrashlytics.getInstance().setUserId(it)
        }
        owner?.account?.id?.let {
            FirebaseCrashlytics.getInstance().setCustomKey("key_owner_account_id", it)
        }
        owner?.account?.email?.let {
            FirebaseCrashlytics.getInstance().setCustomKey("key_owner_account_EMAIL", it)
        }
        owner?.organization?.id?.let {
            FirebaseCrashlytics.getInstance().setCustomKey("key_owner_organization_id", it)
        }
        owner?.organization?.name?.let {
            FirebaseCrashlytics.getInstance().setCustomKey("key_owner_organization_name", it)
        }
    }

    /**
     * Persist value to remember last owner dispatched
     */
    private fun persistOwner(owner: Owner?) {
        // Assigning through the observable delegate is what triggers reportOwnerKeys when the
        // value differs.
        lastOwner = owner
    }

    /**
     * Observer setting internally last owner dispatched
     */
    private object OwnerObserver : Observer<Owner?> {

        override fun onChanged(owner: Owner?) {
            persistOwner(owner)
        }
    }
}
