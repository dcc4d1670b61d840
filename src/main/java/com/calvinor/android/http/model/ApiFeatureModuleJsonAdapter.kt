/*
 * Converts ApiFeatureModule to and from JSON, treating all seven keys as optional and nullable.
 * Reading records in a bitmask which keys appeared, then calls the Kotlin default-arguments
 * constructor through reflection. Absent keys take their declared defaults, while present keys use
 * the parsed value even when it is null. The constructor is looked up once and cached in a
 * volatile field for later calls. Writing emits all seven keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
internal class ApiFeatureModuleJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFeatureModule>() {
    override fun toString(): String = "GeneratedJsonAdapter(ApiFeatureModule)"

    private val options: JsonReader.Options = JsonReader.Options.of("APP_DIRECTORY", "CHAT", "COMMUNITIES", "NEWS",
            "SOCIAL_ADVOCACY", "USER_DIRECTORY", "WORKFLOW")

    /**
     * This adapter is shared by the five ApiSimpleFeatureModule properties. No null check follows
     * these reads, so whatever it returns, including null, is stored.
     */
    private val nullableApiSimpleFeatureModuleAdapter: JsonAdapter<ApiBaseFeatureModule.ApiSimpleFeatureModule?> =
            moshi.adapter(ApiBaseFeatureModule.ApiSimpleFeatureModule::class.java, emptySet(), "appDirectories")

    private val nullableApiChatFeatureModuleAdapter: JsonAdapter<ApiBaseFeatureModule.ApiChatFeatureModule?> =
            moshi.adapter(ApiBaseFeatureModule.ApiChatFeatureModule::class.java, emptySet(), "chat")

    private val nullableApiWorkflowFeatureModuleAdapter: JsonAdapter<ApiBaseFeatureModule.ApiWorkflowFeatureModule?> =
            moshi.adapter(ApiBaseFeatureModule.ApiWorkflowFeatureModule::class.java, emptySet(), "workflow")

    /**
     * This field holds the reflected constructor after the first read. Concurrent first reads may
     * each look it up and store an equivalent constructor, and volatile makes the stored reference
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ApiFeatureModule>? = null

    override fun fromJson(reader: JsonReader): ApiFeatureModule {
        // All 32 bits start set, and each key read clears the bit at its parameter index. A bit
        // still set tells the constructor to use that parameter's default.
        var mask0 = -1
        var appDirectories: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null
        var chat: ApiBaseFeatureModule.ApiChatFeatureModule? = null
        var communities: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null
        var news: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null
        var socialAdvocacy: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null
        var userDirectory: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null
        var workflow: ApiBaseFeatureModule.ApiWorkflowFeatureModule? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appDirectories = nullableApiSimpleFeatureModuleAdapter.fromJson(reader)
                    // Here bit 0 is cleared, and later branches clear bits 1 to 6 in parameter
                    // order. For example, JSON holding only CHAT leaves mask0 as 0xfffffffd, so
                    // only chat is taken from JSON.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    chat = nullableApiChatFeatureModuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    communities = nullableApiSimpleFeatureModuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    news = nullableApiSimpleFeatureModuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    socialAdvocacy = nullableApiSimpleFeatureModuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    userDirectory = nullableApiSimpleFeatureModuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    workflow = nullableApiWorkflowFeatureModuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // Parameter types must match exactly: the seven properties, then the Int mask, then the
        // marker class. A mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<ApiFeatureModule> = this.constructorRef ?:
                ApiFeatureModule::class.java.getDeclaredConstructor(ApiBaseFeatureModule.ApiSimpleFeatureModule::class.java,
                ApiBaseFeatureModule.ApiChatFeatureModule::class.java, ApiBaseFeatureModule.ApiSimpleFeatureModule::class.java,
                ApiBaseFeatureModule.ApiSimpleFeatureModule::class.java, ApiBaseFeatureModule.ApiSimpleFeatureModule::class.java,
                ApiBaseFeatureModule.ApiSimpleFeatureModule::class.java, ApiBaseFeatureModule.ApiWorkflowFeatureModule::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The final null fills the marker parameter, which only distinguishes this constructor's
        // signature.
        return localConstructor.newInstance(
                appDirectories,
                chat,
                communities,
                news,
                socialAdvocacy,
                userDirectory,
                workflow,
                mask0,
                null
        )
    }

    /**
     * Unlike reading, nothing here is optional: every key is written whatever its value, and null
     * properties go to the same adapters.
     */
    override fun toJson(writer: JsonWriter, value: ApiFeatureModule?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("APP_DIRECTORY")
        nullableApiSimpleFeatureModuleAdapter.toJson(writer, value.appDirectories)
        writer.name("CHAT")
        nullableApiChatFeatureModuleAdapter.toJson(writer, value.chat)
        writer.name("COMMUNITIES")
        nullableApiSimpleFeatureModuleAdapter.toJson(writer, value.communities)
        writer.name("NEWS")
        nullableApiSimpleFeatureModuleAdapter.toJson(writer, value.news)
        writer.name("SOCIAL_ADVOCACY")
        nullableApiSimpleFeatureModuleAdapter.toJson(writer, value.socialAdvocacy)
        writer.name("USER_DIRECTORY")
        nullableApiSimpleFeatureModuleAdapter.toJson(writer, value.userDirectory)
        writer.name("WORKFLOW")
        nullableApiWorkflowFeatureModuleAdapter.toJson(writer, value.workflow)
        writer.endObject()
    }
}
