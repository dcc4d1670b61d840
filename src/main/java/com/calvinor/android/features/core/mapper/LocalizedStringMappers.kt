package com.calvinor.android.features.core.mapper

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable

/**
 * Parcel form back to the model's LocalizedString, translations in the same order.
 */
fun LocalizedStringParcelable.toEntity(): LocalizedString = LocalizedString(translations)

/**
 * LocalizedString to its parcel form; languages whose text is null are left out.
 */
fun LocalizedString.toModel(): LocalizedStringParcelable =
    LocalizedStringParcelable(getTranslations().mapNotNull { (language, text) -> text?.let { language to it } }.toMap())
