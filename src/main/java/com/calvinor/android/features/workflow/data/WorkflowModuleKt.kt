/*
 * Returns the first WorkflowModule among the main modules. Only when there is none does it fall
 * back to the explore module's secondary modules, and it returns null if neither holds one.
 */
package com.calvinor.android.features.workflow.data

import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration

fun MobileConfiguration.findWorkflowModule(): FeatureModule.WorkflowModule? {
    val mainModule = mainModules.filterIsInstance<FeatureModule.WorkflowModule>().firstOrNull()
    return if (mainModule != null) {
        mainModule
    } else {
        exploreModule?.secondaryModules?.filterIsInstance<FeatureModule.WorkflowModule>()?.firstOrNull()
    }
}
