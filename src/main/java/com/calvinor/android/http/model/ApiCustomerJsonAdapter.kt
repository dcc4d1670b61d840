/*
 * Converts ApiCustomer to and from JSON with Moshi, mapping fifteen JSON keys such as
 * "defaultInstance", "enabledFeatures" and "mobileInstanceKeys" onto constructor parameters and
 * property names that differ from them. Reading matches each key against a fixed options table,
 * hands the value to a child adapter for its type, and records which keys were seen in a bit mask.
 * A Kotlin default-arguments constructor is found by reflection and cached across calls; it takes
 * that mask, so fields that were not seen keep their declared defaults. Writing emits every key in
 * the same fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Child adapters are resolved from the given Moshi once, here, so each fromJson or toJson call
 * only reuses them; one adapter can serve several fields of the same type.
 */
class ApiCustomerJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCustomer>() {
    /**
     * Order matters: selectName returns the index of a key in this list, and each index in
     * fromJson is tied to one constructor parameter, with most indexes clearing the mask bit of
     * the same number.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "defaultInstance", "enabledFeatures", "hasTermsAndConditions", "mobileCustomization", "mobileInstanceKeys", "mobileSearchInstanceKeys", "name", "properties", "slug", "socialNetworkCapabilities", "socialNetworkSettings", "websiteUrls")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")
    private val nullableListOfNullableFeatureAdapter: JsonAdapter<List<ApiCustomer.Feature?>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiCustomer.Feature::class.java), emptySet(), "features")
    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be read as null rather than as a
     * primitive value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasTermsAndConditions")
    private val nullableApiMobileCustomizationAdapter: JsonAdapter<ApiMobileCustomization?> = moshi.adapter(ApiMobileCustomization::class.java, emptySet(), "mobileCustomization")
    /**
     * Shared by mobileInstanceKeys, mobileSearchInstanceKeys and websiteUrls, which all hold lists
     * of strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "mobileInstanceIds")
    /**
     * Non-null String adapter for the required name; a JSON null read through it is caught in
     * fromJson and turned into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableApiCustomerPropertiesAdapter: JsonAdapter<ApiCustomerProperties?> = moshi.adapter(ApiCustomerProperties::class.java, emptySet(), "properties")
    private val nullableListOfApiSocialNetworkCapabilityAdapter: JsonAdapter<List<ApiSocialNetworkCapability>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialNetworkCapability::class.java), emptySet(), "socialNetworkCapabilities")
    private val nullableListOfApiSocialNetworkSettingAdapter: JsonAdapter<List<ApiSocialNetworkSetting>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialNetworkSetting::class.java), emptySet(), "socialNetworkSettings")
    /**
     * Filled with the default-arguments constructor on the first fromJson call; volatile so other
     * threads see the cached value, and a race only repeats the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiCustomer>? = null

    /**
     * Capacity 33 fits the result exactly: 21 characters of prefix, 11 of ApiCustomer and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ApiCustomer").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): ApiCustomer {
        // Every field starts as null and is assigned only when its key appears, so an absent key
        // and a JSON null look the same here; the mask is what tells them apart.
        var rawId: String? = null
        var uid: String? = null
        var uuid: String? = null
        var defaultInstanceId: String? = null
        var features: List<ApiCustomer.Feature?>? = null
        var hasTermsAndConditions: Boolean? = null
        var mobileCustomization: ApiMobileCustomization? = null
        var mobileInstanceIds: List<String>? = null
        var mobileSearchInstanceIds: List<String>? = null
        var name: String? = null
        var properties: ApiCustomerProperties? = null
        var slug: String? = null
        var socialNetworkCapabilities: List<ApiSocialNetworkCapability>? = null
        var socialNetworkSettings: List<ApiSocialNetworkSetting>? = null
        var websiteUrls: List<String>? = null
        // All 32 bits set means every parameter uses its default, and reading a key clears its
        // bit. Example: a body with only "id" and "slug" clears bits 0 and 11, leaving 0xfffff7fe,
        // so only those two values override defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null still clears its bit, so null is
                    // passed instead of the declared default.
                    rawId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    defaultInstanceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    features = nullableListOfNullableFeatureAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    hasTermsAndConditions = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    mobileCustomization = nullableApiMobileCustomizationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    mobileInstanceIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    mobileSearchInstanceIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // Name has no mask bit because it is required; an explicit JSON null fails
                    // here at once.
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                10 -> {
                    properties = nullableApiCustomerPropertiesAdapter.fromJson(reader)
                }
                11 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    socialNetworkCapabilities = nullableListOfApiSocialNetworkCapabilityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    socialNetworkSettings = nullableListOfApiSocialNetworkSettingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    websiteUrls = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
            }
        }
        reader.endObject()

        // The synthetic constructor takes the fifteen parameters, then the int mask and a
        // DefaultConstructorMarker; these types must match the declared ones exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructorRef = this.constructorRef
                ?: ApiCustomer::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Boolean::class.javaObjectType,
                        ApiMobileCustomization::class.java,
                        List::class.java,
                        List::class.java,
                        String::class.java,
                        ApiCustomerProperties::class.java,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { this.constructorRef = it }
        // Arguments follow constructor order, not JSON order, and the trailing null fills the
        // marker slot; missingProperty is raised here when no name key was read at all.
        return localConstructorRef.newInstance(
                rawId,
                uid,
                uuid,
                defaultInstanceId,
                features,
                hasTermsAndConditions,
                mobileCustomization,
                mobileInstanceIds,
                mobileSearchInstanceIds,
                name ?: throw Util.missingProperty("name", "name", reader),
                properties,
                slug,
                socialNetworkCapabilities,
                socialNetworkSettings,
                websiteUrls,
                mask0,
                null
        )
    }

    /**
     * Keys and child adapters match fromJson, but the values come from the object's properties
     * (_id, _uid, _uuid and so on); whether null fields appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiCustomer?) {
        // Only non-null values are handled; callers that need to write nulls must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("defaultInstance")
        nullableStringAdapter.toJson(writer, value.defaultInstanceId)
        writer.name("enabledFeatures")
        nullableListOfNullableFeatureAdapter.toJson(writer, value.features)
        writer.name("hasTermsAndConditions")
        nullableBooleanAdapter.toJson(writer, value.hasTermsAndConditions)
        writer.name("mobileCustomization")
        nullableApiMobileCustomizationAdapter.toJson(writer, value.mobileCustomization)
        writer.name("mobileInstanceKeys")
        nullableListOfStringAdapter.toJson(writer, value.mobileInstanceIds)
        writer.name("mobileSearchInstanceKeys")
        nullableListOfStringAdapter.toJson(writer, value.mobileSearchInstanceIds)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("properties")
        nullableApiCustomerPropertiesAdapter.toJson(writer, value.properties)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("socialNetworkCapabilities")
        nullableListOfApiSocialNetworkCapabilityAdapter.toJson(writer, value.socialNetworkCapabilities)
        writer.name("socialNetworkSettings")
        nullableListOfApiSocialNetworkSettingAdapter.toJson(writer, value.socialNetworkSettings)
        writer.name("websiteUrls")
        nullableListOfStringAdapter.toJson(writer, value.websiteUrls)
        writer.endObject()
    }
}
