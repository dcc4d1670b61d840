/*
 * Holds one system notification's ids, tag, display state and update time, with a mutable Builder
 * for creating values. toBuilder fills a Builder from an existing value, so a caller can change
 * some fields and build a new immutable copy.
 */
package com.calvinor.android.common2

import com.calvinor.android.util.date.Instant

data class SystemNotification(
    val id: Int,
    val notificationId: String,
    val state: NotificationState,
    val tag: String,
    val updateDate: Instant
) {

    enum class NotificationState(val label: String) {
        DISPLAYED("displayed"),
        READ("read");

        companion object {
            /**
             * Null gives null, but a non-null label matching neither "displayed" nor "read" makes
             * first throw NoSuchElementException.
             */
            fun fromLabel(label: String?): NotificationState? {
                return if (label != null) {
                    values().first { state ->
                        state.label == label
                    }
                } else null
            }
        }
    }

    /**
     * Copies all five fields, so build() on the returned Builder succeeds without any further
     * setter calls.
     */
    fun toBuilder(): Builder {
        return newBuilder().apply {
            setSystemId(id)
            setNotificationId(notificationId)
            setState(state)
            setTag(tag)
            setUpdateDate(updateDate)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }

    class Builder {

        private var systemId: Int? = null
        private var notificationId: String? = null
        private var state: NotificationState? = null
        private var tag: String? = null
        private var updateDate: Instant? = null

        /**
         * Every setter must be called first. Any field still null makes requireNotNull throw
         * IllegalArgumentException.
         */
        fun build(): SystemNotification {
            return SystemNotification(
                id = requireNotNull(systemId),
                notificationId = requireNotNull(notificationId),
                state = requireNotNull(state),
                tag = requireNotNull(tag),
                updateDate = requireNotNull(updateDate)
            )
        }

        /**
         * Each setter stores its value and returns the same Builder, so calls can be chained.
         */
        fun setSystemId(systemId: Int): Builder {
            this.systemId = systemId
            return this
        }

        fun setNotificationId(notificationId: String): Builder {
            this.notificationId = notificationId
            return this
        }

        fun setState(state: NotificationState): Builder {
            this.state = state
            return this
        }

        fun setTag(tag: String): Builder {
            this.tag = tag
            return this
        }

        fun setUpdateDate(updateDate: Instant): Builder {
            this.updateDate = updateDate
            return this
        }
    }
}
