package com.calvinor.android.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator class for Android's {@link Parcelable.Creator} contract.
 *
 * Implementing classes only need to provide
 * {@link Parcelable.ClassLoaderCreator#createFromParcel(Parcel, ClassLoader)};
 * {@link Parcelable.Creator#createFromParcel(Parcel)} delegates to it with a {@code null} class loader.
 *
 * @param <T> the type of the parcelable class.
 */
public abstract class ParcelCreator<T> implements Parcelable.ClassLoaderCreator<T> {
    @Override
    public T createFromParcel(Parcel source) {
        // On this path subclasses receive null as the class loader and must accept it.
        return createFromParcel(source, null);
    }
}
