/*
 * Converts an ApiTopic into a Topic, keeping its id and turning its name into localized text.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.common2.toModel as toLocalizedText
import com.calvinor.android.features.socialadvocacy.dashboard.Topic
import com.calvinor.android.http.model.ApiTopic

fun ApiTopic.toModel(): Topic =
    Topic(
        id = this.id,
        name = this.name.toLocalizedText()
    )
