/*
 * A Picasso callback that allows at most one retry. An instance from createWithRetry reacts to an
 * error by reloading through its injector with a no-retry instance, and that instance hides the
 * logo if it also fails. Success on either attempt shows the logo.
 */
package com.calvinor.android

import com.squareup.picasso.Callback

class LogoLoadCallback(
    private val retryOnFailure: Boolean,
    private val logoLoader: ComponentInjector,
    private val logoVisibility: StartStopCallbacks
) : Callback {

    val isRetryOnFailure: Boolean
        get() = retryOnFailure

    override fun onSuccess() {
        logoVisibility.start()
    }

    /**
     * Example: an offline cache miss reaches here with retry true and starts a second,
     * unrestricted load. If that load also fails, stop runs.
     */
    override fun onError(ignored: Exception) {
        if (retryOnFailure) {
            logoLoader.inject(
                createWithoutRetry(
                    logoLoader,
                    logoVisibility
                )
            )
        } else {
            logoVisibility.stop()
        }
    }

    companion object Factory {

        fun createWithRetry(
            loadCustomerLogo: ComponentInjector,
            showCustomerLogo: StartStopCallbacks
        ): LogoLoadCallback {
            return LogoLoadCallback(
                true,
                loadCustomerLogo,
                showCustomerLogo
            )
        }

        private fun createWithoutRetry(
            loadCustomerLogo: ComponentInjector,
            showCustomerLogo: StartStopCallbacks
        ): LogoLoadCallback {
            return LogoLoadCallback(
                false,
                loadCustomerLogo,
                showCustomerLogo
            )
        }
    }
}
