/*
 * Converts ApiMobileConfiguration to and from JSON with Moshi. Reading passes each known name to a
 * nested adapter. It then calls the class's default-argument constructor by reflection, with a
 * mask of the optional parameters that were supplied. Writing emits every property in a fixed
 * order. The constructor is looked up once and cached.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class ApiMobileConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMobileConfiguration>() {
    /**
     * The order of names here fixes the indices that selectName returns in fromJson, so reordering
     * these strings means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "priority",
            "mainModules", "exploreModule")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "priority")
    private val listOfApiFeatureModuleAdapter: JsonAdapter<List<ApiFeatureModule>> =
            moshi.adapter<List<ApiFeatureModule>>(Types.newParameterizedType(List::class.java,
            ApiFeatureModule::class.java), emptySet(), "mainModules")
    private val nullableApiExploreModuleAdapter: JsonAdapter<ApiExploreModule?> =
            moshi.adapter<ApiExploreModule?>(ApiExploreModule::class.java, emptySet(),
            "exploreModule")

    /**
     * Filled lazily by fromJson; it is volatile so a constructor stored by one thread is visible
     * to others, and two concurrent first reads just repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMobileConfiguration>? = null

    override fun fromJson(reader: JsonReader): ApiMobileConfiguration {
        // Each set bit tells the synthetic constructor to use the default for that parameter;
        // starting from -1 means every default applies until a field is read.
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        var priority: Int? = null
        var mainModules: List<ApiFeatureModule>? = null
        var exploreModule: ApiExploreModule? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices match options, and -1 means an unlisted name; both its name and its value
            // are skipped so the reader moves on to the next member.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                2 -> priority = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("priority", "priority", reader)
                3 -> mainModules = listOfApiFeatureModuleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mainModules", "mainModules", reader)
                4 -> {
                    // Clearing bit 4 marks the fifth parameter as supplied, so mask0 becomes -17;
                    // an explicit JSON null also clears it and passes null.
                    exploreModule = nullableApiExploreModuleAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 4).inv()
                    mask0 = mask0 and 4294967279L.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup matches the five properties, followed by the mask int and the marker
        // parameter that Kotlin adds to a constructor with default arguments.
        @Suppress("UNCHECKED_CAST")
        val constructor = this.constructorRef ?:
                ApiMobileConfiguration::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, List::class.java,
                ApiExploreModule::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required fields that are still null here never appeared in the JSON, so missingProperty
        // throws; an explicit null was already rejected by unexpectedNull.
        return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                priority ?: throw Util.missingProperty("priority", "priority", reader),
                mainModules ?: throw Util.missingProperty("mainModules", "mainModules", reader),
                exploreModule,
                mask0,
                null
        )
    }

    /**
     * Writes the five names in declaration order; the name exploreModule is written even when its
     * value is null, so null output depends on the writer's own settings.
     */
    override fun toJson(writer: JsonWriter, value: ApiMobileConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("mainModules")
        listOfApiFeatureModuleAdapter.toJson(writer, value.mainModules)
        writer.name("exploreModule")
        nullableApiExploreModuleAdapter.toJson(writer, value.exploreModule)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiMobileConfiguration").append(')')
    }
}
