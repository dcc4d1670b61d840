/*
 * Writes a SearchFilterViewState with a null filter into a Bundle, flattens the Bundle into a
 * Parcel and reads it back. It then checks that the restored value equals a fresh one, so both
 * writing and reading the parcel must accept the null filter.
 */
package com.calvinor.android.features.search.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter screen saves its view state with the instance state, before any filter is chosen too. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterViewStateTest {

    @Test
    public void aStateWithNoFilterChosenIsSavedAndRestored() {
        Bundle saved = new Bundle();
        saved.putParcelable("state:viewState", new SearchFilterViewState(null));
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so readBundle starts at the data just written.
        parcel.setDataPosition(0);
        // Passing the state class's loader lets the Bundle recreate the Parcelable it holds.
        Bundle restored = parcel.readBundle(SearchFilterViewState.class.getClassLoader());
        parcel.recycle();
        assertEquals(new SearchFilterViewState(null), restored.getParcelable("state:viewState"));
    }
}
