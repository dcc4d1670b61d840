/*
 * Checks, on API 35 under Robolectric, how NotificationChannelManager maps server channel names to
 * system notification channels and how a saved state mutes one. The test builds the manager and
 * calls hide through ChannelSettingsAdapter. It then reads channels back from the platform
 * NotificationManager, expecting each to carry its type's importance and group.
 */
package com.calvinor.android.features.notification

import android.app.NotificationManager
import android.content.Context
import com.calvinor.android.features.notification.channel.ChannelState
import com.calvinor.android.features.notification.channel.ChannelType
import com.calvinor.android.features.notification.data.ChannelSettingsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 15, push notifications: a push names its channel by the server's name; the system channel
 * it lands in keeps the type's importance, and one that the user turned off is muted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NotificationChannelManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = context.getSystemService(NotificationManager::class.java)

    @Test
    fun eachServerChannelGetsItsSystemChannelAndATurnedOffOneIsMuted() {
        val manager = NotificationChannelManager(context)
        ChannelSettingsAdapter(manager).hide()

        // fromServerName returns null for an unknown name, so the !! fails the test if the mapping
        // is missing.
        val comments = system.getNotificationChannel(ChannelType.fromServerName("post_comment")!!.id)
        assertEquals(NotificationManager.IMPORTANCE_LOW, comments.importance)
        assertEquals("group_channel_id_communities", comments.group)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, system.getNotificationChannel(ChannelType.fromServerName("interaction")!!.id).importance)

        // Saving the channel as disabled is expected to change both the manager's own stored state
        // and the system channel's importance to IMPORTANCE_NONE.
        manager.saveChannelState(ChannelState(ChannelType.POST_COMMENT, false))
        assertFalse(manager.getChannelState(ChannelType.POST_COMMENT).enabled)
        assertEquals(NotificationManager.IMPORTANCE_NONE, system.getNotificationChannel("channel_id_post_comments").importance)
    }
}
