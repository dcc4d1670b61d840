package com.calvinor.android.parcel

import android.os.Parcel
import com.calvinor.android.common2.LocalizedText

/**
 * Writes a nullable [LocalizedText]: a presence flag, its language and value, then its translations
 * (count, -1 for none, followed by language/text pairs in order).
 */
fun Parcel.writeLocalizedText(text: LocalizedText?) {
    if (text == null) {
        writeInt(0)
        return
    }
    writeInt(1)
    writeString(text.lang)
    writeString(text.value)
    val translations = text.translations
    writeInt(translations?.size ?: -1)
    translations?.forEach { (lang, value) ->
        writeString(lang)
        writeString(value)
    }
}

/** Reads back what [writeLocalizedText] wrote; the class loader is not needed for plain strings. */
@Suppress("UNUSED_PARAMETER")
fun Parcel.readLocalizedText(loader: ClassLoader?): LocalizedText? {
    if (readInt() == 0) return null
    val lang = requireNotNull(readString())
    val value = requireNotNull(readString())
    val count = readInt()
    val translations = if (count < 0) null else LinkedHashMap<String, String>().apply {
        repeat(count) { put(requireNotNull(readString()), requireNotNull(readString())) }
    }
    return LocalizedText(lang, value, translations)
}
