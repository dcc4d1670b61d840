/*
 * Copies an API instance record's id and name into InstanceDetails, field for field.
 */
package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.InstanceDetails
import com.calvinor.android.http.model.ApiInstanceDetails

fun toModel(apiInstanceDetails: ApiInstanceDetails): InstanceDetails {
    return InstanceDetails(
        id = apiInstanceDetails.id,
        name = apiInstanceDetails.name
    )
}
