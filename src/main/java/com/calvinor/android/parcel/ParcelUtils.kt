/*
 * Write and read helpers come in matching pairs: each read consumes exactly the ints its write
 * produced. A value must therefore be read back, at the same position, with the reader of the same
 * format.
 */
package com.calvinor.android.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Writes and reads values that a [Parcel] has no method for. A nullable value is written as a
 * presence flag (0 or 1) followed by the value when present, so null and false/zero stay apart.
 */
object ParcelUtils {

    @JvmStatic
    fun writeBoolean(dest: Parcel, value: Boolean?) {
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (value) 1 else 0)
        }
    }

    /**
     * Any non-zero second int reads as true.
     */
    @JvmStatic
    fun readBoolean(source: Parcel): Boolean? =
        if (source.readInt() == 0) null else source.readInt() != 0

    @JvmStatic
    fun readNullableBoolean(source: Parcel): Boolean? = readBoolean(source)

    @JvmStatic
    fun writeInteger(dest: Parcel, value: Int?) {
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(value)
        }
    }

    @JvmStatic
    fun readInteger(source: Parcel): Int? = if (source.readInt() == 0) null else source.readInt()

    /**
     * The nullable aliases use the same format as writeInteger and readInteger, so any of these
     * writers pairs with any of the int readers.
     */
    @JvmStatic
    fun writeNullableInt(dest: Parcel, value: Int?) = writeInteger(dest, value)

    @JvmStatic
    fun readNullableInt(source: Parcel): Int? = readInteger(source)

    @JvmStatic
    fun writeNullableInteger(dest: Parcel, value: Int?) = writeInteger(dest, value)

    @JvmStatic
    fun readNullableInteger(source: Parcel): Int? = readInteger(source)

    @JvmStatic
    fun <T : Parcelable> writeCollection(dest: Parcel, values: Collection<T>) {
        dest.writeTypedList(values.toList())
    }

    /**
     * requireNotNull throws IllegalArgumentException when the parcel holds a null list, which
     * writeCollection never writes.
     */
    @JvmStatic
    fun <T : Parcelable> readList(source: Parcel, creator: Parcelable.Creator<T>): List<T> =
        requireNotNull(source.createTypedArrayList(creator))
}

fun Parcel.writeNullableBoolean(value: Boolean?) = ParcelUtils.writeBoolean(this, value)

fun Parcel.readNullableBoolean(): Boolean? = ParcelUtils.readBoolean(this)
