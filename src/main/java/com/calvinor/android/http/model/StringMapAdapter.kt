/*
 * Reads and writes a LocalizedString as a flat JSON object keyed by language, with each value
 * being a translation string. A JSON null maps to a null result, and a null value writes a JSON
 * null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class StringMapAdapter : JsonAdapter<LocalizedString>() {
    
    override fun fromJson(reader: JsonReader): LocalizedString? {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Any>()
            return null
        }
        
        val translationAccumulator = LocalizedString.builder()
        reader.beginObject()
        
        while (reader.hasNext()) {
            
            val name = reader.nextName()
            // A language whose value is null is skipped, so {"en":"Hi","fr":null} builds a string
            // with only "en". A nested object or array makes nextString() throw.
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull<Any>()
                continue
            }
            val translation = reader.nextString()
            translationAccumulator.addTranslation(name, translation)
        }
        
        // Consumes the closing brace so the reader is left positioned after this value.
        reader.endObject()
        return translationAccumulator.build()
    }
    
    override fun toJson(writer: JsonWriter, value: LocalizedString?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        
        writer.beginObject()
        // Writes one name and translation pair per language, in the order getLanguages() returns
        // them.
        for (language in value.getLanguages()) {
            val translation = value.getTranslation(language)
            writer.name(language)
            writer.value(translation)
        }
        writer.endObject()
    }
    
}
