/*
 * Sets up the workflow screen: it inflates the layout, sends the toolbar's navigation click to up
 * navigation, attaches one WorkflowMainFragment under a fixed tag, and keeps the toolbar title
 * matched to the workflow module in the mobile configuration. Both injected fields are lateinit
 * and are read inside onCreate, so they must be set by the time it runs.
 */
package com.calvinor.android.features.workflow.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.liveDataOfType
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import javax.inject.Inject

class WorkflowMainActivity : WorkflowMainActivityBase() {

    companion object IntentFactory {
        /**
         * The same tag is used to find a restored fragment and to add a new one, so both uses must
         * keep this one constant.
         */
        private const val FRAGMENT_TAG_MAIN: String = "frag:workflow_main"

        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context) = Intent(context, WorkflowMainActivity::class.java)
    }

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationRepository

    @Inject
    lateinit var languageProvider: LanguageProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById lookups below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_workflow_main)

        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setOnNavigationClickListener(
            object : CalviNorToolbar.OnNavigationClickListener {
                override fun onNavigationClick(v: View) {
                    onSupportNavigateUp()
                }
            }
        )

        // Reuse the fragment restored by the fragment manager, or add a new one
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAIN)
        // The fragment is null only on a fresh start. After a configuration change, the fragment
        // manager restores the tagged fragment, and adding it again would put a second copy in
        // R.id.content.
        if (fragment == null) {
            fragment = WorkflowMainFragment.newInstance()
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.content, fragment, FRAGMENT_TAG_MAIN)
            // commit is asynchronous, so the fragment is kept in the local variable rather than
            // looked up again by tag.
            transaction.commit()
        }

        val workflowFragment: WorkflowMainFragment = fragment as WorkflowMainFragment

        // The activity is the lifecycle owner, so title updates arrive only while it is started
        // and stop when it is destroyed.
        liveDataOfType(FeatureModule.WorkflowModule::class.java, mobileConfigurationUseCase.mobileConfigurationLiveData)
            .observe(this, object : Observer<FeatureModule.WorkflowModule?> {
                override fun onChanged(workflowModule: FeatureModule.WorkflowModule?) {
                    // If there is no module or no displayName, the title is set to null.
                    toolbar.title = workflowModule?.displayName?.resolveFromLanguageCodes(languageProvider)
                }
            })
    }
}
