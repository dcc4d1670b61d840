/*
 * Hosts the social dashboard screen: it inflates the layout, wires the toolbar's back navigation
 * and title, and places the dashboard fragment in the content container. The fragment is looked up
 * by tag first, so on recreation the restored instance is reused. createIntent builds the explicit
 * intent that launches the screen.
 */
package com.calvinor.android.features.socialadvocacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clarins.inside.android.R
import com.calvinor.android.widget.CalviNorToolbar
import kotlin.jvm.JvmStatic

class SocialDashboardActivity : InjectableActivity() {

    private lateinit var toolbar: CalviNorToolbar

    private var dashboardFragment: SocialDashboardFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social)

        toolbar = findViewById(R.id.toolbar)

        toolbar.setOnNavigationClickListener {
            navigateBack()
        }
        toolbar.title = getString(R.string.ui_social_dashboard_title)


        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager has already restored the tagged fragment, so
        // adding another would stack a duplicate on top.
        dashboardFragment = fragmentManager.findFragmentByTag("frag:socialDashboard") as SocialDashboardFragment?
        if (dashboardFragment == null) {
            val dashboardFragment = SocialDashboardFragment.newInstance()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.content, dashboardFragment, "frag:socialDashboard")
            transaction.commit()
            // The local variable shadows the field, so the new instance is copied to the field
            // here.
            this.dashboardFragment = dashboardFragment
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SocialDashboardActivity::class.java)
        }
    }
}
