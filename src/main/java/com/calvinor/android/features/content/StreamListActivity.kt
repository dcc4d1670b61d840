/*
 * Hosts a stream list fragment under a toolbar whose back action calls navigateBack and whose
 * title follows the news module's display name from the mobile configuration. onCreate inflates
 * the layout and wires the toolbar. It adds the fragment only when none is registered under its
 * tag, then observes the configuration to set the title.
 */
package com.calvinor.android.features.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.liveDataOfType
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import javax.inject.Inject

class StreamListActivity : StreamListActivityBase() {

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationRepository

    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Called on activity creation.
     *
     * @param savedInstanceState The saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must provide the toolbar and content container ids that are looked up below.
        setContentView(R.layout.activity_stream_list)

        // Setup the toolbar
        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                navigateBack()
            }
        })

        // Restore or add the Fragment to the body of the Activity
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        // After recreation the fragment manager restores the fragment under FRAGMENT_TAG, so
        // adding it only when the lookup fails avoids stacking a second copy.
        if (fragment == null) {
            fragment = StreamListFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.content, fragment, FRAGMENT_TAG)
                .commit()
        }

        // Set a LiveData observer of the MobileConfiguration instance
        liveDataOfType(
            FeatureModule.NewsModule::class.java,
            mobileConfigurationUseCase.mobileConfigurationLiveData
        )
            .observe(
                this,
                Observer<FeatureModule.NewsModule?> { newsModule ->
                    var localizedText: LocalizedText? = null
                    // When the configuration has no news module the title becomes null; otherwise
                    // it is the display name resolved with the current language.
                    if (newsModule != null) {
                        localizedText = newsModule.displayName
                    }
                    toolbar!!.title = localizedText?.resolveFromLanguageCodes(languageProvider)
                })
    }

    companion object {
        private const val FRAGMENT_TAG = "frag:stream_list"

        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, StreamListActivity::class.java)
        }
    }
}
