/*
 * Checks nonNullObserve: non-null values set on a MutableLiveData reach the callback in order, and
 * a null value is skipped.
 */
package com.calvinor.android.livedata;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveDataKtTest {

    @Test
    public void nonNullObserveDropsNullValues() {
        // The owner is moved to RESUMED in its initializer so that LiveData counts the observer as
        // active and delivers each setValue at once. Below STARTED, nothing would arrive.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            {
                registry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        MutableLiveData<String> data = new MutableLiveData<>();
        List<String> seen = new ArrayList<>();
        LiveDataKtKt.nonNullObserve(data, owner, value -> {
            seen.add(value);
            // The callback is a Kotlin function returning Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        data.setValue("a");
        data.setValue(null);
        data.setValue("b");

        assertEquals(Arrays.asList("a", "b"), seen);
    }
}
