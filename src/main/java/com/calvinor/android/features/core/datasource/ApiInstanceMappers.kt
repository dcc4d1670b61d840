/*
 * Converts API instance records into domain Instance objects, both as an extension function and as
 * a Function object that Java callers can pass around.
 */
@file:JvmName("ApiInstanceMappers")

package com.calvinor.android.features.core.datasource

import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.util.function.Function
import kotlin.jvm.JvmField

@JvmField val apiInstanceToModel = object : Function<ApiInstance, Instance> {
    override fun apply(apiInstance: ApiInstance): Instance = apiInstance.toModel()
}

fun ApiInstance.toModel(): Instance {
    // A null name becomes an empty string.
    return Instance(resolvedId, this.name ?: "")
}
