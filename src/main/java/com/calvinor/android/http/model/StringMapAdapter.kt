package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class StringMapAdapter : JsonAdapter<LocalizedString>() {
    
    override fun fromJson(reader: JsonReader): LocalizedString? {
        // A JSON null for the whole object gives null, not an empty LocalizedString.
        if (reader.B() == JsonReader.Token.NULL) {
            reader.y()
            return null
        }
        
        val translationAccumulator = LocalizedString.createBuilder()
        reader.e()
        
        while (reader.r()) {
            
            val name = reader.x()
            // A language whose translation is null is skipped, so it never reaches the builder.
            if (reader.B() == JsonReader.Token.NULL) {
                reader.y()
                continue
            }
            val translation = reader.z()
            translationAccumulator.addTranslation(name, translation)
        }
        
        reader.g()
        // An empty object still builds a LocalizedString with no translations.
        return translationAccumulator.build()
    }
    
    override fun toJson(writer: JsonWriter, value: LocalizedString?) {
        if (value == null) {
            writer.u()
            return
        }
        
        writer.e()
        // Entries are written in the order of value.languages.
        for (language in value.languages) {
            val translation = value.getTranslation(language)
            writer.t(language)
            writer.F(translation)
        }
        writer.q()
    }
    
}
