/*
 * Reads and writes LoginRequest as a JSON object with Moshi, using one delegate adapter per field
 * type. fromJson matches keys against a fixed option list and keeps the last value seen for a
 * repeated key. It then calls the data class constructor directly, since no field has a default.
 * toJson writes all three keys in the same order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.AuthProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter : JsonAdapter<LoginRequest> {
    constructor(moshi: Moshi) : super() {
        // The order of these names sets the indices handled in fromJson.
        this.options = JsonReader.Options.of("code", "providerType", "state")
        this.stringAdapter = moshi.adapter(String::class.java, setOf<Annotation>(), "code")
        this.apiIdentityProviderTypeAdapter = moshi.adapter(AuthProvider::class.java, setOf<Annotation>(), "providerType")
        this.nullableStringAdapter = moshi.adapter(String::class.java, setOf<Annotation>(), "state")
    }

    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String>

    private val apiIdentityProviderTypeAdapter: JsonAdapter<AuthProvider>

    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * code and providerType are required. A JSON null for either throws at once, and a missing key
     * throws after the object ends. state may be null or absent.
     */
    override fun fromJson(reader: JsonReader): LoginRequest? {
        var code: String? = null
        var providerType: AuthProvider? = null
        var state: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    providerType = apiIdentityProviderTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerType",
                            "providerType", reader)
                }
                2 -> {
                    state = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example, {"code":"a","providerType":…} with no state yields LoginRequest("a",
        // provider, null).
        return LoginRequest(
                code ?: throw Util.missingProperty("code", "code", reader),
                providerType ?: throw Util.missingProperty("providerType", "providerType", reader),
                state
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        // Null input is rejected; wrap with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("providerType")
        apiIdentityProviderTypeAdapter.toJson(writer, value_.providerType)
        // Whether a null state appears in the output depends on the writer's serializeNulls
        // setting.
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 is the exact length of the resulting text.
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("LoginRequest").append(')').toString()
    }
}
