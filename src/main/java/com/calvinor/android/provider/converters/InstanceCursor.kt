package com.calvinor.android.provider.converters

import android.database.Cursor
import com.calvinor.android.features.core.data.model.ApiInstance

/**
 * Reads the instance columns of a joined row (instance_id, instance_customer_id, instance_name,
 * instance_title).
 */
fun Cursor.cursorToApiInstance(): ApiInstance = ApiInstance.CURSOR_MAPPER.map(this)
