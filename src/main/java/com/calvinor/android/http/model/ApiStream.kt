package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
/**
 * Data transfer object.
 *
 * The Moshi annotations contained within this class are parsed by the Moshi and annotation-processor libraries to automatically generate a JSON adapter.
 *
 */
data class ApiStream(
	@Json(name = API_CONFIGURATION)
	/**
	 * Stream configuration
	 */
	val configuration: ApiStreamConfiguration,

	@Json(name = API_CONTENTS)
	val contents: List<ApiContent>? = null
) {

	companion object {
		// API names
		private const val API_CONFIGURATION = "configuration"
		private const val API_CONTENTS = "contents"

		/**
		 * List of fields required to fill an [ApiStream].
		 */
		@JvmField
		val FIELDS: FieldSelection

		@JvmField
		val GET_CONFIGURATION_FUNCTION = object : Function<ApiStream, ApiStreamConfiguration> {
			override fun apply(stream: ApiStream): ApiStreamConfiguration {
				return stream.configuration
			}
		}

		/**
		 * FIELDS asks for configuration and contents, each with its nested fields, so a response
		 * has what both properties need.
		 */
		init {
			val fieldsBuilder = FieldSelection.builder()
			fieldsBuilder.addQualifiedElement(API_CONFIGURATION, ApiStreamConfiguration.FIELDS)
			fieldsBuilder.addQualifiedElement(API_CONTENTS, ApiContent.LIST_CONTENT_FIELDS)
			FIELDS = fieldsBuilder.build()
		}

		@JvmField
		val GET_CONTENTS_FUNCTION =
			object : Function<ApiStream, List<ApiContent>> {
				override fun apply(stream: ApiStream): List<ApiContent> {
					// A missing contents list becomes an empty list, so callers never get null.
					return stream.contents ?: emptyList()
				}
			}
	}
}
