/*
 * Row model for a stored mobile configuration. It is tied to an organization and an owner, and
 * carries a priority and nullable module fields.
 */
package com.calvinor.android.features.core.datasource

import com.calvinor.android.features.core.data.model.DbExploreModule
import com.calvinor.android.features.core.data.model.DbFeatureModule

data class DbMobileConfiguration(
    val mobile_configuration_id: String,
    val organization_id: String,
    val owner_id: String,
    val name: String,
    val priority: Long,
    val main_modules: List<DbFeatureModule>?,
    val explore_module: DbExploreModule?
) {
    /**
     * Prints each field on its own line; trimMargin strips everything up to and including each
     * leading bar.
     */
    override fun toString(): String = """
  |DbMobileConfiguration [
  |  mobile_configuration_id: $mobile_configuration_id
  |  organization_id: $organization_id
  |  owner_id: $owner_id
  |  name: $name
  |  priority: $priority
  |  main_modules: $main_modules
  |  explore_module: $explore_module
  |]
  """.trimMargin()

    /**
     * Holds the SQLDelight column adapters that store the module list and the explore module as
     * String columns and read them back.
     */
    class MobileConfigurationAdapters(
        val main_modulesAdapter: com.squareup.sqldelight.ColumnAdapter<List<DbFeatureModule>, String>,
        val explore_moduleAdapter: com.squareup.sqldelight.ColumnAdapter<DbExploreModule, String>
    )
}
