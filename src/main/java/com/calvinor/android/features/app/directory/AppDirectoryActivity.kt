/*
 * Hosts the app directory screen: it adds the main directory fragment once, keeps the toolbar
 * title and progress in step with the view model's state, and turns both back presses and toolbar
 * navigation clicks into one navigate-up command. Optional params pass from createIntent through
 * the intent extra to the fragment.
 */
package com.calvinor.android.features.app.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult as AppDirectoryAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar

class AppDirectoryActivity : AppDirectoryBaseActivity() {

    companion object {
        // region Methods

        @JvmStatic
        fun createIntent(context: Context, params: AppDirectoryParams? = null): Intent {
            return Intent(context, AppDirectoryActivity::class.java).apply {
                // The key must match the one read back in onCreate; with null params the fragment
                // is created with null params.
                putExtra("arg:params", params)
            }
        }

        // endregion
    }

    // region Properties

    private val viewModel: AppDirectoryViewModel by viewModels()

    private lateinit var toolbar: CalviNorToolbar

    // Last view state applied to the toolbar
    private var state: AppDirectoryViewState? = null

    private val requestCode = 98835

    lateinit var languageProvider: LanguageProvider

    // endregion

    override fun canHandleBack(): Boolean {
        // Back sends the same navigate-up action as the toolbar's navigation click, so both paths
        // behave alike.
        viewModel.sendCommand(AppDirectoryAction.NavigateUpAction)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_directory)

        toolbar = findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener {
            viewModel.sendCommand(AppDirectoryAction.NavigateUpAction)
        }

        // The as? cast leaves params null when the extra is absent or holds another Parcelable
        // type.
        val params = intent.getParcelableExtra<Parcelable>("arg:params") as? AppDirectoryParams

        viewModel.state.observe(this, Observer<AppDirectoryState> {
            val stateData = it.viewState
            // Equal view states are skipped, so re-emissions that leave the view state unchanged
            // don't reset the title or progress.
            if (stateData != state) {
                when (stateData) {
                    is AppDirectoryViewState.DirectoryListState -> {
                        toolbar.title = getString(R.string.ui_app_directory_title)
                        // Idle and Error clear the progress request, while Displayed mirrors its
                        // isLoading flag, e.g. Displayed with isLoading true shows progress; any
                        // other list state leaves progress as it was.
                        if (stateData is AppDirectoryViewState.DirectoryListState.Idle || stateData is AppDirectoryViewState.DirectoryListState.Error) {
                            toolbar.setProgressRequested(requestCode, false)
                        } else if (stateData is AppDirectoryViewState.DirectoryListState.Displayed) {
                            toolbar.setProgressRequested(requestCode, stateData.isLoading)
                        }
                    }
                    is AppDirectoryViewState.AppDirectoryEntryListState -> {
                        // A title from details mode wins; otherwise the directory's localized name
                        // is used, and if both are missing the title becomes null.
                        toolbar.title =
                            (it.mode as? AppDirectoryMode.DetailsMode)?.title
                            ?: stateData.directory?.name?.resolve(languageProvider)
                        if (stateData.dataState is AppDirectoryViewState.DataState.Idle || stateData.dataState is AppDirectoryViewState.DataState.Error) {
                            toolbar.setProgressRequested(requestCode, false)
                        }
                        else if (stateData.dataState is AppDirectoryViewState.DataState.Displayed) {
                            toolbar.setProgressRequested(requestCode, (stateData.dataState as AppDirectoryViewState.DataState.Displayed).isLoading)
                        }
                    }
                    else -> Unit
                }
                // Stored only after the toolbar is updated, so the next emission is compared with
                // what is shown.
                state = stateData
            }
        })

        // After a configuration change the fragment manager restores the fragment under this tag,
        // so a new one is added only when none exists and params apply only on first creation.
        var fragment = supportFragmentManager.findFragmentByTag("frag:mainAppDirectory")

        if (fragment == null) {
            fragment = MainAppDirectoryFragment.newInstance(params)
            supportFragmentManager.beginTransaction().add(
                R.id.content,
                fragment,
                "frag:mainAppDirectory"
            ).commit()
        }
    }
}
