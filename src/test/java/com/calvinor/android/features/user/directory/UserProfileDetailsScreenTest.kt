/*
 * Walks from sign-in through the People tab's search to a user's profile screen. The test types
 * bob and waits until the result list shows Bob Durand before tapping that row, since an earlier
 * tap would find no row. The profile activity is then settled so the server's answer has been
 * applied before its title and contact buttons are read.
 */
package com.calvinor.android.features.user.directory

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 13, user profile, from the start: a user found from the People tab's search opens in UserProfileDetailsActivity, with the profile the server holds. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UserProfileDetailsScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theOpenedUsersProfileIsShown() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_user_directory))
        SignInWalk.tap(home.findViewById(R.id.user_directory_search_card))
        val search = SignInWalk.next(home, SearchUserActivity::class.java)
        search.findViewById<EditText>(R.id.keywords_field).apply { setText("bob") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.textsOnceShown(search.findViewById(R.id.search_result_list), "Bob Durand")
        SignInWalk.tap(search.findViewById(R.id.search_result_list), "Bob Durand")
        val activity = SignInWalk.next(search, UserProfileDetailsActivity::class.java)
        SignedInScreens.settle()

        // The expanded toolbar title carries the profile's full name.
        assertEquals("Bob Durand", activity.findViewById<TextView>(R.id.toolbar_expanded_title).text.toString())
        // his phone, e-mail and chat buttons, each with its word
        val contacts = listOf(R.id.user_profile_contact_phone, R.id.user_profile_contact_mail, R.id.user_profile_contact_chat)
        // A button that is not shown maps through takeIf to null, and null.toString() gives the
        // text null. So the list fails unless all three buttons are shown with these words, in
        // this order.
        assertEquals(listOf("Phone", "E-mail", "Chat"), contacts.map { activity.findViewById<TextView>(it).takeIf(TextView::isShown)?.text.toString() })
    }
}
