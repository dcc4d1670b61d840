/*
 * Hosts the chat channel list screen. onCreate inflates the layout and routes the toolbar's
 * navigation click to up-navigation. It then attaches one ChatChannelListFragment under a fixed
 * tag. Last, it keeps the toolbar title in step with the chat module's display name from the
 * mobile configuration.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.liveDataOfType
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import javax.inject.Inject

class ChatChannelListActivity : ChatChannelListHiltActivity() {

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationRepository
    @Inject
    lateinit var languageProvider: LanguageProvider

    companion object {
        /**
         * The intent targets only this activity and carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, ChatChannelListActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_channel_list)

        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View?) {
                onSupportNavigateUp()
            }
        })

        val fragmentManager = supportFragmentManager
        val fragmentTag = "frag:channel_list"
        // Reusing the fragment found by tag avoids adding a second copy when the activity is
        // recreated and the fragment manager restores the earlier one.
        val frag = (fragmentManager.findFragmentByTag(fragmentTag) ?: run {
            val frag = ChatChannelListFragment.createInstance()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.content, frag, fragmentTag)
            transaction.commit()
            frag
        }) as ChatChannelListFragment

        // Each emission resets the title, and a null module or display name sets a null title.
        liveDataOfType(FeatureModule.ChatModule::class.java, mobileConfigurationUseCase.mobileConfigurationLiveData).observe(this) {
            toolbar.title = it?.displayName?.resolveFromLanguageCodes(languageProvider)
        }
    }
}
