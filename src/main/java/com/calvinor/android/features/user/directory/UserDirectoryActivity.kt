/*
 * Shows the user directory screen: it inflates its layout and toolbar and adds the directory
 * fragment once, reusing the one found by tag after recreation. The toolbar title follows the
 * directory module's display name from the mobile configuration, resolved through the language
 * provider.
 */
package com.calvinor.android.features.user.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clarins.inside.android.R
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.liveDataOfType
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import javax.inject.Inject

class UserDirectoryActivity : UserDirectoryHiltActivity() {

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationRepository

    @Inject
    lateinit var languageProvider: LanguageProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_directory)
        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
        // Toolbar navigation goes through onSupportNavigateUp, the same path the system Up action
        // takes.
        toolbar.setOnNavigationClickListener {
            onSupportNavigateUp()
        }

        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as UserDirectoryFragment?
            ?: UserDirectoryFragment.newInstance().also {
                // The fragment goes into the container identified by R.id.content,
                // not a view from activity_user_directory.
                fragmentManager.beginTransaction().add(R.id.content, it, FRAGMENT_TAG).commit()
            }

        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed. A
        // missing module or display name sets the title to null.
        liveDataOfType(FeatureModule.UserDirectoryModule::class.java, mobileConfigurationUseCase.mobileConfigurationLiveData).observe(this) { module ->
            toolbar.title = module?.displayName?.resolveFromLanguageCodes(languageProvider)
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "frag:user_directory"

        fun createIntent(context: Context) = Intent(context, UserDirectoryActivity::class.java)
    }
}
