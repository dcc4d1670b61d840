/*
 * Queues device registration or unregistration work, and does so only when an organization token
 * is stored. start enqueues a plain Register request without using the token's fields. stop passes
 * the stored token and its cellUrl into Unregister, and with no token either call does nothing.
 */
package com.calvinor.android.features.notification.data

import android.content.Context
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.notification.enqueueRegistration
import com.calvinor.android.features.notification.RegistrationRequest
import com.calvinor.android.features.notification.controller.NotificationRefresher

class TokenRegistrar(
    private val context: Context,
    private val tokenLocalDataSource: OrganizationTokenRepository
) : NotificationRefresher {

    override fun start() {
        tokenLocalDataSource.organizationToken?.let {
            enqueueRegistration(
                context,
                RegistrationRequest.Register
            )
        }
    }

    override fun stop() {
        tokenLocalDataSource.organizationToken?.let {
            enqueueRegistration(
                context,
                RegistrationRequest.Unregister(it.token, it.cellUrl)
            )
        }
    }
}
