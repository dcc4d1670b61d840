// Stand-in for the GetStream chat client's query filter: not served by any registry here.
package io.getstream.chat.android.client.utils

/**
 * One condition: [key] is a field name (value: the wanted value, or an operator FilterObject) or an operator
 * ($and, $in, $nin, $ne, $autocomplete: each word of the value begins a word of the field). [matches] reads a
 * field's value through [field].
 */
class FilterObject(val key: String, val value: Any?) {

    fun matches(field: (String) -> Any?): Boolean = when (key) {
        "\$and" -> (value as List<*>).all { (it as FilterObject).matches(field) }
        else -> test(field(key), value)
    }

    private fun test(actual: Any?, wanted: Any?): Boolean {
        if (wanted !is FilterObject) return if (actual is Collection<*>) wanted in actual else actual == wanted
        val operand = wanted.value
        return when (wanted.key) {
            "\$ne" -> actual != operand
            "\$in" -> (operand as List<*>).any { if (actual is Collection<*>) it in actual else it == actual }
            "\$nin" -> (operand as List<*>).none { if (actual is Collection<*>) it in actual else it == actual }
            "\$autocomplete" -> actual is String && operand is String && operand.split(' ').filter { it.isNotEmpty() }
                .all { word -> actual.split(' ').any { it.startsWith(word, ignoreCase = true) } }
            else -> false
        }
    }
}
