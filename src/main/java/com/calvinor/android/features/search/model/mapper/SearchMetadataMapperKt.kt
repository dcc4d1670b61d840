/*
 * Copies an API metadata's create and update times into a Metadata model.
 */
package com.calvinor.android.features.search.model.mapper

import com.calvinor.android.features.search.model.Metadata
import com.calvinor.android.http.model.ApiMetadata

fun ApiMetadata.toMetadata() = Metadata(createTime, updateTime)
