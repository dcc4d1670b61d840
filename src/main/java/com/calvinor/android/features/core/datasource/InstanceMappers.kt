/*
 * Maps the domain Instance to the DbInstance row and back, copying id and name one to one.
 */
package com.calvinor.android.features.core.datasource

import com.calvinor.android.features.core.instance.Instance

fun Instance.toDb(): DbInstance {
    return DbInstance(
        instance_id = this.id,
        instance_name = this.name)
}

fun DbInstance.toModel(): Instance {
    return Instance(
        id = this.instance_id,
        name = this.instance_name)
}
