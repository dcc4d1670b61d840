/*
 * Holds the DiffUtil callback and the field-by-field conversions between UserSimple and
 * UserProfile used by the directory adapters. Items count as the same when their ids match, and as
 * unchanged when they are equal by equals.
 */
package com.calvinor.android.features.user.directory.widget

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserSimple

/**
 * One private instance, exposed through the getter below, so every adapter gets the same object.
 */
private val DIFF_CALLBACK: DiffUtil.ItemCallback<UserSimple> =
    object : DiffUtil.ItemCallback<UserSimple>() {

        override fun areContentsTheSame(oldItem: UserSimple, newItem: UserSimple): Boolean =
            oldItem == newItem

        // Identity goes by id alone, so an edited user with the same id counts as a change to that
        // item, not a move.
        override fun areItemsTheSame(oldItem: UserSimple, newItem: UserSimple): Boolean =
            oldItem.id == newItem.id

        // A null payload means a changed item is rebound without payloads.
        override fun getChangePayload(oldItem: UserSimple, newItem: UserSimple): Any? = null
    }

val diffCallback: DiffUtil.ItemCallback<UserSimple>
    get() = DIFF_CALLBACK

/**
 * Field-for-field copy; the id maps to the id and back, so a round trip keeps every copied field.
 */
fun toProfile(user: UserSimple): UserProfile = copyToProfile(user)

/**
 * The inverse of toProfile, used to turn clicked profiles back into directory items.
 */
fun toItem(user: UserProfile): UserSimple = copyToItem(user)

private fun copyToProfile(user: UserSimple) = UserProfile(
    id = user.id,
    organizationId = user.organizationId,
    email = user.email,
    fullName = user.fullName,
    firstName = user.firstName,
    lastName = user.lastName,
    departmentName = user.departmentName,
    jobTitle = user.jobTitle,
    localisationName = user.localisationName,
    profilePictureUrl = user.profilePictureUrl
)

private fun copyToItem(user: UserProfile) = UserSimple(
    id = user.id,
    organizationId = user.organizationId,
    email = user.email,
    fullName = user.fullName,
    firstName = user.firstName,
    lastName = user.lastName,
    departmentName = user.departmentName,
    jobTitle = user.jobTitle,
    localisationName = user.localisationName,
    profilePictureUrl = user.profilePictureUrl
)
