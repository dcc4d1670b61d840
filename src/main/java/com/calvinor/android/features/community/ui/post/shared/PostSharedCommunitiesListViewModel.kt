/*
 * Turns an Init command into a stream of post details. The identifier from the command is stored
 * in a delegated property whose afterChange pushes it into currentPostLiveData, and
 * postDetailsLiveData switches to observePost for each new identifier. Commands other than Init
 * are ignored, and nothing is emitted before the first Init.
 */
package com.calvinor.android.features.community.ui.post.shared

import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.post.PostIdentifier
import com.calvinor.android.features.community.post.PostInitState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PostSharedCommunitiesListViewModel(
    private val postUseCase: CommunityUseCases
) : ViewModel() {

    private val currentPostLiveData = MutableLiveData<PostIdentifier>()

    /**
     * afterChange runs on every assignment, even of an equal value, and sets the LiveData value,
     * so assignments must happen on the main thread.
     */
    private class CurrentPostProperty(
        initialValue: PostIdentifier?,
        private val model: PostSharedCommunitiesListViewModel
    ) : ObservableProperty<PostIdentifier?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: PostIdentifier?, newValue: PostIdentifier?) {
            model.currentPostLiveData.value = newValue
        }
    }

    private var currentPostIdentifier: PostIdentifier? by CurrentPostProperty(null, this)

    /**
     * switchMap drops the previous observePost source when a new identifier arrives, so only the
     * latest post is observed.
     */
    val postDetailsLiveData = currentPostLiveData.switchMap {
        postUseCase.observePost(it.postId, it.communityId)
    }

    fun handleCommand(command: PostInitState) {
        if (command is PostInitState.Init) {
            setCurrentPostIdentifier(command.postIdentifier)
        }
    }

    @JvmName("updateCurrentPostIdentifier") // the delegated property above has the JVM setter of this name
    private fun setCurrentPostIdentifier(postIdentifier: PostIdentifier) {
        // Assigning through the delegate is what triggers afterChange; currentPostLiveData is
        // never set anywhere else.
        currentPostIdentifier = postIdentifier
    }
}
