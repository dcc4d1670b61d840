/*
 * Keeps the instance list from InstanceRepository in LiveData and tracks which instance ids the
 * user has selected. The constructor subscribes a listener to the repository's observable, and
 * onCleared removes that same listener. The selection is a mutable list of ids that stays null
 * until it is set or first changed.
 */
package com.calvinor.android.features.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.features.core.repository.InstanceRepository;
import com.calvinor.android.observable.Observable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unused", "NullableProblems", "unchecked"})
public final class InstanceSearchFilterViewModel extends ViewModel {

  // Ignores modelClass and always builds an InstanceSearchFilterViewModel from the stored
  // repository.
  public static final class Factory implements ViewModelProvider.Factory {

    private final InstanceRepository provider;

    public Factory(InstanceRepository provider) {
      super();
      this.provider = provider;
    }

    @Override
    public InstanceSearchFilterViewModel create(Class modelClass) {
      return new InstanceSearchFilterViewModel(this.provider);
    }
  }

  private final MutableLiveData<List<Instance>> results = new MutableLiveData<>();

  // Stored once so that subscribe and unsubscribe receive the same function reference; a fresh
  // method reference in onCleared would not match.
  private final Function1<List<Instance>, Unit> listener = this::onResultsChanged;

  private final Observable<List<Instance>> repository;

  // Null until setSelectedIds or setInstanceSelected runs; getSelectedIds returns null before
  // then.
  private List<String> selectedIds;

  public InstanceSearchFilterViewModel(InstanceRepository provider) {
    repository = provider.getInstances();
    // The subscription lasts as long as this view model; onCleared() removes it.
    repository.subscribe(listener);
  }


  private Unit onResultsChanged(List<Instance> instances) {
    // setValue hands the list to LiveData, so the store calls back on the main thread.
    results.setValue(instances);
    // Returns null to satisfy the Kotlin Unit return type of Function1.
    return null;
  }

  @Override
  protected void onCleared() {
    repository.unsubscribe(listener);
    super.onCleared();
  }

  // Empties the existing list in place, and does nothing when no selection exists yet.
  public void clearSelection() {
    if (selectedIds != null) {
      selectedIds.clear();
    }
  }

  public LiveData<List<Instance>> getResults() {
    return results;
  }

  // Returns the live list itself, so a caller's changes alter the selection held here.
  public List<String> getSelectedIds() {
    return selectedIds;
  }

  // Adds an id only if it is absent and removes it otherwise. Example: with [a], selecting b gives
  // [a, b], selecting a again leaves [a, b], and deselecting c changes nothing.
  public void setInstanceSelected(Instance instance, boolean selected) {
    if (selectedIds == null) {
      selectedIds = new ArrayList<>();
    }

    if (selected) {
      if (!selectedIds.contains(instance.getId())) {
        selectedIds.add(instance.getId());
      }
    } else {
      selectedIds.remove(instance.getId());
    }
  }

  public void setSelectedIds(List<String> selectedIds) {
    // Copies into a new list, so later changes to the argument do not affect this selection; a
    // null argument makes addAll throw.
    this.selectedIds = new ArrayList<>();
    this.selectedIds.addAll(selectedIds);
  }
}
