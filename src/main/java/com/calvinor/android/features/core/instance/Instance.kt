/*
 * Holds an instance's id and name, plus static extractor functions that map an Instance to either
 * field.
 */
package com.calvinor.android.features.core.instance

import com.calvinor.android.util.function.Function

data class Instance(
    val id: String,
    val name: String
) {
    companion object {
        @JvmField
        val idExtractor = Function<Instance, String> { instance ->
            instance.id
        }

        @JvmField
        val nameExtractor = Function<Instance, String> { instance ->
            instance.name
        }
    }
}
