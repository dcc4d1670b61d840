package com.calvinor.android.features.preferredlang

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.preferredlang.db.DbPreferredLanguageRepository
import com.calvinor.android.features.preferredlang.p.PreferredLanguage
import com.calvinor.android.features.preferredlang.store.PreferredLanguageManager
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.ownerdb.DatabaseFactory
import com.calvinor.android.usecase.TaskScheduler
import com.clarins.inside.android.R
import java.util.Locale
import java.util.concurrent.Executor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 13, preferred language: PreferredLanguageActivity opens on its settings screen, which shows the content language kept for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class PreferredLanguageScreenTest {

    @Test
    fun theSettingsShowTheKeptContentLanguage() {
        Locale.setDefault(Locale.ENGLISH)
        val context = RuntimeEnvironment.getApplication()
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val languages = DbPreferredLanguageRepository(DatabaseFactory.createOwnerDatabase(DatabaseFactory.createSqliteDriver(context)), inline)
        languages.saveLanguage("u-alice", PreferredLanguage("fr"))
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        HiltTestApp.injectors = listOf(ActivityInjector::class.java, LanguageFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(PreferredLanguageViewModel::class.java to {
            PreferredLanguageViewModel(Executor { it.run() }, auth, PreferredLanguageManager(owners, languages))
        })
        HiltTestApp.inject = { target ->
            if (target is PreferredLanguageActivity) {
                target.authStateMachine = auth
                target.preferenceStore = unused()
            }
        }
        val activity = Robolectric.buildActivity(PreferredLanguageActivity::class.java, PreferredLanguageActivity.createIntent(context)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.preferred_lang_settings_list))
        assertTrue(texts.toString(), "French" in texts)
    }
}
