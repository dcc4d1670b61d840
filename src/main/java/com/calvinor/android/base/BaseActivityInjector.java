package com.calvinor.android.base;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.login.PreferenceStore;

/**
 * Sets the injected fields of {@link BaseActivity}; called by the application component for each activity.
 */
public final class BaseActivityInjector {

    private BaseActivityInjector() {
    }

    public static void injectPreferenceStore(BaseActivity activity, PreferenceStore preferenceStore) {
        activity.preferenceStore = preferenceStore;
    }

    public static void injectAuthStateMachine(BaseActivity activity, AuthenticationRepository authStateMachine) {
        activity.authStateMachine = authStateMachine;
    }
}
