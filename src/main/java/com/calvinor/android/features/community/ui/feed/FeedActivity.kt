/*
 * Hosts the community feed screen: it inflates a layout with a toolbar and a content container,
 * attaches a single FeedFragment and keeps the toolbar title in step with the communities module's
 * display name from the mobile configuration. Each time the configuration LiveData emits, the name
 * is resolved through the injected language provider, with observation tied to the activity's
 * lifecycle. Other screens open it with the intent from createIntent.
 */
package com.calvinor.android.features.community.ui.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.liveDataOfType
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import javax.inject.Inject

class FeedActivity : HiltFeedActivity() {

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_community_post_feed)
        val toolbar: CalviNorToolbar = findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener { navigateBack() }

        // Looking up the tag first lets the fragment that the FragmentManager restores after
        // recreation be reused, instead of stacking a second FeedFragment in the same container.
        var fragment = supportFragmentManager.findFragmentByTag("frag:feed")
        if (null == fragment) {
            fragment = FeedFragment.newInstance()
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.content, fragment, "frag:feed")
            fragmentTransaction.commit()
        }

        val containerFragment = fragment as FeedFragment
        liveDataOfType(FeatureModule.CommunitiesModule::class.java, mobileConfigurationUseCase.mobileConfigurationLiveData)
            .observe(
                this,
                Observer {
                    // If the module or its display name is null, the title is set to null.
                    toolbar.title = it?.displayName?.resolveFromLanguageCodes(languageProvider)
                }
            )
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, FeedActivity::class.java)
        }
    }
}
