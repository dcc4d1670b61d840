/*
 * Row model for a stored instance: its id and name, with a margin-trimmed multi-line toString.
 */
package com.calvinor.android.features.core.datasource

import kotlin.text.trimMargin

data class DbInstance(
        val instance_id: String,
        val instance_name: String
) {
    override fun toString(): String = """
  |DbInstance [
  |  instance_id: $instance_id
  |  instance_name: $instance_name
  |]
  """.trimMargin()
}
