/*
 * Converts RegisterUserDeviceRequest to and from JSON with Moshi, using the JSON names appIsDev
 * and registrationId. Reading gathers known fields into locals and records in a bit mask which
 * defaulted fields arrived. It then calls Kotlin's synthetic default-argument constructor, so
 * absent fields take their declared defaults. The reflected constructor is found on the first read
 * and cached for later reads.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterUserDeviceRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterUserDeviceRequest>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "appIsDev", "deviceId", "platform", "registrationId", "version")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "callId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "debug")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "version")
    @Volatile
    private var constructorRef: Constructor<RegisterUserDeviceRequest>? = null

    override fun fromJson(reader: JsonReader): RegisterUserDeviceRequest {
        var callId: kotlin.String? = null
        // debug and version start as placeholders that are passed only while their mask bits stay
        // set, in which case the constructor uses false and 3003.
        var debug: kotlin.Boolean? = false
        var deviceId: kotlin.String? = null
        var platform: kotlin.String? = null
        var token: kotlin.String? = null
        var version: kotlin.Int? = 0
        // Each cleared bit marks a defaulted constructor parameter that was read from JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options yields -1, and its name and value are skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws with both the Kotlin and JSON names; a repeated key
                    // overwrites the earlier value.
                    callId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("callId", "callId", reader)
                    // Bit positions follow constructor parameter order: callId 0, debug 1,
                    // deviceId 2, platform 3, token 4, version 5.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    debug = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("debug", "appIsDev", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // deviceId and token have no defaults, so bits 2 and 4 are never cleared and
                    // their presence is checked after the object ends.
                    deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                3 -> {
                    platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "registrationId", reader)
                }
                5 -> {
                    version = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                    // Example: deviceId, registrationId and version 5 give mask 0xffffffdf, so
                    // version is 5 while callId, debug and platform take defaults.
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Parameters are the six properties, then the int mask and the marker type that Kotlin's
        // default-argument constructor takes.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<RegisterUserDeviceRequest> = this.constructorRef ?:
        RegisterUserDeviceRequest::class.java.getDeclaredConstructor(
            String::class.java, Boolean::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.java,Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // deviceId or token missing throws here, after the whole object is consumed; the final
        // null fills the marker parameter.
        return localConstructor.newInstance(callId,
            debug,
            deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            platform,
            token ?: throw Util.missingProperty("token", "registrationId", reader),
            version, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RegisterUserDeviceRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, defaults included, in this fixed order.
        writer.beginObject()
        writer.name("callId")
        this.stringAdapter.toJson(writer, value.callId)
        writer.name("appIsDev")
        this.booleanAdapter.toJson(writer, value.debug)
        writer.name("deviceId")
        this.stringAdapter.toJson(writer, value.deviceId)
        writer.name("platform")
        this.stringAdapter.toJson(writer, value.platform)
        writer.name("registrationId")
        this.stringAdapter.toJson(writer, value.token)
        writer.name("version")
        this.intAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("RegisterUserDeviceRequest")
        append(')')
    }

}
