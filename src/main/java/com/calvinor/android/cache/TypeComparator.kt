/*
 * Orders sync specs by ascending SyncType code, so USER (0) sorts before CUSTOMER (1).
 */
package com.calvinor.android.cache

import java.util.Comparator

internal object TypeComparator : Comparator<SyncSpec> {

    override fun compare(first: SyncSpec, second: SyncSpec): Int {
        return first.getType()!!.code - second.getType()!!.code
    }
}
