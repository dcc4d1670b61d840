/*
 * On a locale-change broadcast, resets the language provider. When the signed-in state is
 * non-null, it also calls show and then hide on the injected notification view. Any other action
 * reaches only the superclass handler.
 */
package com.calvinor.android.content

import android.content.Context
import android.content.Intent
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.notification.controller.NotificationView
import com.calvinor.android.util.LanguageProvider
import javax.inject.Inject

/**
 * Receives <code>android.intent.action.LOCALE_CHANGED</code> broadcasts.
 */
class LocaleChangedReceiver : BaseLocaleChangedReceiver("LocaleChangedReceiver") {

    @Inject
    lateinit var notificationChannelDataSource: NotificationView

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var ownerLocalDataSource: SocialNetworkViewModel

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
            languageProvider.reset()

            // When the state is null, the notification calls are skipped, but the language reset
            // has already run.
            if (ownerLocalDataSource.state != null) {
                notificationChannelDataSource.show()
                notificationChannelDataSource.hide()
            }
        }
    }
}
