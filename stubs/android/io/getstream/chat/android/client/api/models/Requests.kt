// Stand-in for the GetStream chat client's query requests (channel, channels, users, sort, pagination): not served by any registry here.
package io.getstream.chat.android.client.api.models

import io.getstream.chat.android.client.utils.FilterObject

enum class Pagination { LESS_THAN, GREATER_THAN }

/** Sort keys in order; each compares one field, ascending or descending. */
class QuerySort {
    val fields = mutableListOf<Pair<String, Boolean>>()
    fun asc(field: String) = apply { fields.add(field to true) }
    fun desc(field: String) = apply { fields.add(field to false) }

    /**
     * The stub sorts locally with compareValues, nulls first; the library only sends the sort to
     * the service.
     */
    fun <T> comparator(field: (T, String) -> Any?): Comparator<T> = Comparator { a, b ->
        for ((name, ascending) in fields) {
            @Suppress("UNCHECKED_CAST")
            val c = compareValues(field(a, name) as Comparable<Any>?, field(b, name) as Comparable<Any>?)
            if (c != 0) return@Comparator if (ascending) c else -c
        }
        0
    }
}

class QueryChannelRequest {
    /**
     * watch and state are never read by this client, while in the library watch subscribes the
     * client to the channel's events.
     */
    var watch = false
    var state = false
    var messageLimit = 0
    var pagination: Pagination? = null
    var paginationMessageId: String? = null

    fun withMessages(limit: Int) = apply { messageLimit = limit }

    fun withMessages(direction: Pagination, messageId: String?, limit: Int) = apply {
        pagination = direction
        paginationMessageId = messageId
        messageLimit = limit
    }
}

class QueryChannelsRequest @JvmOverloads constructor(
    val filter: FilterObject,
    val offset: Int,
    val limit: Int,
    val querySort: QuerySort = QuerySort(),
    val messageLimit: Int = 0,
) {
    var watch = false
    var state = false
    var memberLimit = 0
}

class QueryUsersRequest(
    val filter: FilterObject,
    val offset: Int,
    val limit: Int,
    val querySort: QuerySort = QuerySort(),
)
