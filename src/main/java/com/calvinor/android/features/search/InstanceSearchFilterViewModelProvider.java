package com.calvinor.android.features.search;

import com.calvinor.android.features.core.repository.InstanceRepository;

import h.b.e_2;

import k.a.a;

/**
 * Builds the instance filter view model factory through the module, then passes it through e_2.d.
 */
public final class InstanceSearchFilterViewModelProvider implements a {
  public static InstanceSearchFilterViewModel.Factory provideInstanceSearchFilterViewModelFactory(
      InstanceSearchFilterModule instance, InstanceRepository repository) {
    InstanceSearchFilterViewModel.Factory factory = instance.createViewModelFactory(repository);
    e_2.d(factory);
    return factory;
  }
}
