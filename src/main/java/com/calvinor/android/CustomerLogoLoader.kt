/*
 * Shows a customer logo in a toolbar, or falls back to a text title. bindCustomerLogo stores the
 * URL and title, then has logoLoader start a Picasso request with a retrying LogoLoadCallback. On
 * success the callback shows the logo through visibilityController.start. On failure it either
 * reissues the load through logoLoader or hides the logo through stop. The URL and title live in
 * fields because both anonymous objects read them later, when a load runs or a result arrives.
 */
package com.calvinor.android

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.clarins.inside.android.R
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

class CustomerLogoLoader(
    private val toolbar: Toolbar,
    private val customerLogoView: ImageView,
    private val picasso: Picasso,
    private val titleView: TextView?
) {
    /**
     * Loads the customer logo into the toolbar, or shows the fallback title if there is no logo.
     */
    fun bindCustomerLogo(customerLogoUrl: String?, fallbackTitle: String) {
        // Stored even when a URL is present, because stop can run after a failed load and then
        // puts this title on the toolbar.
        this.fallbackTitle = fallbackTitle

        if (customerLogoUrl.isNullOrBlank()) {
            // No logo, show the fallback title instead

            visibilityController.stop()
        } else {
            this.customerLogoUrl = customerLogoUrl

            val customerLogoLoadCallback = LogoLoadCallback.createWithRetry(
                logoLoader,
                visibilityController
            )
            logoLoader.inject(customerLogoLoadCallback)
        }
    }

    private var customerLogoUrl: String? = null

    private var fallbackTitle: String? = null

    private val logoLoader = object : ComponentInjector {
        override fun inject(customerLogoCallback: LogoLoadCallback) {
            val requestCreator = picasso.load(customerLogoUrl)
            // The first attempt carries retryOnFailure and is restricted to the offline policy, so
            // it reads only cached images; the retry drops that restriction and may use the
            // network.
            if (customerLogoCallback.isRetryOnFailure) {
                requestCreator.networkPolicy(NetworkPolicy.OFFLINE)
            }

            requestCreator.resizeDimen(R.dimen.home_toolbar_logo_width, R.dimen.home_toolbar_logo_height)
            requestCreator.centerInside()
            requestCreator.into(customerLogoView, customerLogoCallback)
        }
    }

    private val visibilityController = object : StartStopCallbacks {
        override fun start() {
            customerLogoView.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            // Clears the toolbar title so it does not show alongside the logo.
            toolbar.title = null
        }

        override fun stop() {
            customerLogoView.visibility = View.GONE
            titleView?.visibility = View.GONE
            toolbar.title = fallbackTitle
        }
    }
}
