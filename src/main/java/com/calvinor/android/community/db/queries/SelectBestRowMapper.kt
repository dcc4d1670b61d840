/*
 * Builds a DbMobileConfiguration from the seven column values of the row chosen by
 * selectBestByOwnerId. MobileConfigurationQueriesImpl passes this object as that query's mapper,
 * and each call constructs a new instance.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.core.data.model.DbExploreModule
import com.calvinor.android.features.core.data.model.DbFeatureModule
import com.calvinor.android.features.core.datasource.DbMobileConfiguration

internal object SelectBestRowMapper : (
    String, String, String, String, Long,
    List<DbFeatureModule>?, DbExploreModule?
) -> DbMobileConfiguration {
  public fun newMobileConfiguration(
      mobile_configuration_id: String,
      organization_id: String,
      owner_id: String,
      name: String,
      priority: Long,
      main_modules: List<DbFeatureModule>?,
      explore_module: DbExploreModule?
  ): DbMobileConfiguration = DbMobileConfiguration(mobile_configuration_id, organization_id,
      owner_id, name, priority, main_modules, explore_module)

  /**
   * Satisfies the seven-argument function type by forwarding to newMobileConfiguration. Argument
   * order must match the cursor column order used by the query.
   */
  override fun invoke(
    mobile_configuration_id: String,
    organization_id: String,
    owner_id: String,
    name: String,
    priority: Long,
    main_modules: List<DbFeatureModule>?,
    explore_module: DbExploreModule?
  ) = newMobileConfiguration(mobile_configuration_id, organization_id,
      owner_id, name, priority, main_modules, explore_module)
}
