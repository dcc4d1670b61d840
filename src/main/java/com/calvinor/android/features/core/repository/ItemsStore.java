/*
 * Contract for a store of Instance lists: writers pass a list to setItems, readers watch lists
 * through an Observable.
 */
package com.calvinor.android.features.core.repository;

import java.util.List;

import com.calvinor.android.observable.Observable;
import com.calvinor.android.features.core.instance.Instance;

public interface ItemsStore {
    Observable<List<Instance>> observeItems();

    void setItems(List<Instance> list);
}
