/*
 * Sealed set of filter screen actions: open a facet's buckets, pick a bucket or none, restore
 * saved state, or reset.
 */
package com.calvinor.android.features.search.model

sealed class SearchFilterAction {
    data class ChooseBucketForFacet(val selectedFacet: SearchFacet) : SearchFilterAction()

    data class BucketSelected(val selectedBucket: SearchBucket?) : SearchFilterAction()

    data class Restore(val viewState: SearchFilterViewState) : SearchFilterAction()

    object Reset : SearchFilterAction()
}
