package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.response.ApiErrorResponse
import com.calvinor.android.http.model.response.ApiErrorResponseAdapter
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The Moshi instance that reads and writes the API models: the generated adapters are found by
 * Moshi itself, the hand-written ones are registered here for the types they handle. A Kotlin
 * model without a generated adapter is read by reflection (KotlinJsonAdapterFactory, which still
 * prefers a generated adapter where one exists).
 */
object CalviNorConverter {

    @JvmField
    val CALVINOR_MOSHI: Moshi = registerWorkflowAdapter(Moshi.Builder())
        .add(Instant::class.java, TimestampAdapter().nullSafe())
        .add(LocalizedString::class.java, StringMapAdapter())
        .add(ApiTranslations::class.java, ApiTranslationsJsonAdapter())
        .add(MetadataResult::class.java, WidgetMetadataAdapter())
        .add(MetadataFieldsResult::class.java, MetadataFieldListAdapter())
        .add(WidgetLinksResult::class.java, WidgetLinksResultJsonAdapter())
        .add(ApiErrorResponse::class.java, ApiErrorResponseAdapter())
        .add(ApiTranslations::class.java, ApiTranslationsJsonAdapter())
        .addLast(KotlinJsonAdapterFactory())
        .build()
}
