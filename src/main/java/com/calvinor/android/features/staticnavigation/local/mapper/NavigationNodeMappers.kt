package com.calvinor.android.features.staticnavigation.local.mapper

import com.calvinor.android.features.staticnavigation.data.model.DbStaticNavigationNode
import com.calvinor.android.features.staticnavigation.mapper.nodeToDb
import com.calvinor.android.features.staticnavigation.mapper.nodeToModel
import com.calvinor.android.features.staticnavigation.model.NavigationItem

/**
 * The stored navigation tree read back as the model tree.
 */
fun DbStaticNavigationNode.toNavigationItem(): NavigationItem = nodeToModel(this)

/**
 * The model tree as stored.
 */
fun NavigationItem.toDbStaticNavigationNode(): DbStaticNavigationNode = nodeToDb(this)
