package com.calvinor.android.features.notification.device

import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.notification.data.NotificationQueries
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 15 (push notifications), a notification marked read: the store asks the backend stand-in to
 * mark it, then writes the returned group into CalviNorProvider, where the notification reads back
 * as read with its action.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationMarkReadTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun markedNotificationIsStoredAsRead() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val api = StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first
        val store = NotificationStoreImpl(null, api,
            context.contentResolver, null)

        assertTrue(store.markAsRead("n-1"))

        store.queryById(NotificationQueries.PROJECTION, "n-1")!!.use { c ->
            assertEquals(1, c.count)
            c.moveToFirst()
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("notification_is_read")))
            assertEquals("na-1", c.getString(c.getColumnIndexOrThrow("notification_action_id")))
        }
    }
}
