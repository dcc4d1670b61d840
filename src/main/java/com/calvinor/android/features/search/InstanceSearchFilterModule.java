/*
 * Builds the instance filter screen's view model factory from an InstanceRepository, creating a
 * new factory on each call.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.features.core.repository.InstanceRepository;

public final class InstanceSearchFilterModule {
    InstanceSearchFilterViewModel.Factory createViewModelFactory(InstanceRepository repository) {
        return new InstanceSearchFilterViewModel.Factory(repository);
    }
}
