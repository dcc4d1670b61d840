package com.calvinor.android.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataKtTest {

    @Test
    fun nonNullObserveDropsNullValues() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val data = MutableLiveData<String?>()
        val seen = mutableListOf<String>()
        data.nonNullObserve(owner) { seen += it!! }

        data.value = "a"
        data.value = null
        data.value = "b"

        assertEquals(listOf("a", "b"), seen)
    }
}
