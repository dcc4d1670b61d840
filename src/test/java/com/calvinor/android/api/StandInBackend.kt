package com.calvinor.android.api

import androidx.core.app.JobIntentService
import backend.BackendServer
import com.calvinor.android.content.DebugPreferences
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * A test's backend stand-in ([server]): started on a free port with the debug preference that the app's clients read
 * (ConfigFactory) pointing at it, before the test's own set-up; stopped after the test.
 */
class StandInBackend : ExternalResource() {

    lateinit var server: BackendServer
        private set

    private val preferences get() = DebugPreferences.getInstance(RuntimeEnvironment.getApplication())

    override fun before() {
        server = BackendServer.start(0)
        // the chat service's stand-in (ChatClient's Store, stubs/android) lives as long as the sandbox, which keeps its
        // statics: each test starts with no channel, as a new backend's users have none
        val chat = Class.forName("io.getstream.chat.android.client.ChatClient\$Store")
        listOf("channels", "mutes").forEach { (chat.getDeclaredField(it).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear() }
        preferences.edit().putString("prefs:endPoint", server.baseUrl()).commit()
    }

    override fun after() {
        server.stop()
        // the debug preferences are one static instance: the next tests' clients must not call this stopped server
        preferences.edit().remove("prefs:endPoint").commit()
        // the sign-in enqueues the push registration: JobIntentService keeps its enqueuer, bound to this test's
        // Application, in a static map that later tests of the same sandbox would enqueue through
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
