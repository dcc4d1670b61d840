/*
 * Converts an ApiProgram from the HTTP layer into a dashboard Program, keeping its id and turning
 * its name into localized text.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.common2.toModel as toLocalizedText
import com.calvinor.android.features.socialadvocacy.dashboard.Program
import com.calvinor.android.http.model.ApiProgram

fun ApiProgram.toModel(): Program =
    Program(
        id = this.id,
        name = this.name.toLocalizedText()
    )
