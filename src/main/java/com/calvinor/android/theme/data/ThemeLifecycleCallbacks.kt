/*
 * Connects activity lifecycles to a DynamicThemeManager. After register stores the manager and
 * subscribes to the Application, every activity that implements ResultCallback is attached when
 * created and detached when destroyed. All other lifecycle events, and onResult, do nothing.
 */
package com.calvinor.android.theme.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class ThemeLifecycleCallbacks :
    ResultCallback<Application>, Application.ActivityLifecycleCallbacks {

    /**
     * Assigned only in register. A lifecycle event that arrives before register throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dynamicTheme: DynamicThemeManager

    override fun onResult(config: ThemeColors) = Unit

    /**
     * Must be called before the first activity is created, or that activity misses attach. Calling
     * it twice registers this object twice, so each event is handled twice.
     */
    fun register(dynamicTheme: DynamicThemeManager, themed: Application) {
        this.dynamicTheme = dynamicTheme
        themed.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    /**
     * Activities that do not implement ResultCallback are never attached and so never receive
     * theme colors.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ResultCallback<*>) {
            dynamicTheme.attach(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    /**
     * Uses the same type check as attach, so each attached activity is detached once on
     * destruction.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is ResultCallback<*>) {
            dynamicTheme.detach(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStopped(activity: Activity) = Unit
}
