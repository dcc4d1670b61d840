/*
 * Loads document categories for a media filter and instance id through the media picker
 * interactor, and publishes a category view state and a stack of error messages. onCommand drives
 * it: Init stores the id and filter and loads when the id changes, Ready reloads, and Loading
 * drops the oldest queued error. Each load result (Loading, Content or Error) goes through
 * updateCategories and then reportErrorIfLoaded. An error shows inline in the view state while no
 * categories are loaded, and is appended to the error stack once a list exists.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.Resource
import com.calvinor.android.features.attachment.domain.LoadAttachmentCategoriesUseCase
import com.calvinor.android.features.attachment.domain.MediaPickerInteractor
import com.calvinor.android.features.attachment.model.CategoryListViewState
import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.features.attachment.model.DocumentInitState
import com.calvinor.android.features.attachment.model.ErrorState
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.usecase.SimpleTask
import java.util.LinkedList

/**
 * Document category list view model.
 */
class CategoryListViewModel(
    private val mediaPickerUseCase: MediaPickerInteractor
) : ViewModel() {

    private val mutableCategories: MutableLiveData<CategoryListViewState> = MutableLiveData()
    private var categories: CategoryListViewState = CategoryListViewState()
    private val mutableErrorState: MutableLiveData<ErrorState> = MutableLiveData()

    /**
     * Mirror of the last error state, read by appendError and popError. They build on it rather
     * than on the LiveData value, which postValue only updates later.
     */
    private var currentErrorState: ErrorState = ErrorState.NoErrors

    /**
     * Current stack of error messages.
     */
    val errorStateLiveData: LiveData<ErrorState>
        get() = mutableErrorState

    /**
     * Currently loaded categories, loading status and error message to be displayed to user.
     */
    val categoriesLiveData: LiveData<CategoryListViewState>
        get() = mutableCategories

    /**
     * Instance id from the last Init command; Init compares against it to skip repeat loads, and
     * reloads need it non-blank.
     */
    private var categoryId: String? = null
    private var documentType: MediaFilter? = null

    /**
     * Append an error to the current error state.
     */
    private fun appendError(errorMessage: String) {
        // Copies any existing messages and appends the new one at the end, so [A, B] plus C gives
        // [A, B, C].
        val errors = LinkedList<ErrorMessage>()
        val previousErrors = currentErrorState as? ErrorState.Errors
        if (previousErrors != null && previousErrors.hasErrors()) {
            errors.addAll(previousErrors.errorMessages)
        }
        errors.add(ErrorMessage.fromText(errorMessage))
        // The second argument is true only when the previous state already held errors; for a
        // first error it is false.
        currentErrorState = ErrorState.Errors(errors, previousErrors?.hasErrors() ?: false)
        setErrorState(currentErrorState)
    }

    /**
     * Load the categories of [documentType].
     */
    private fun loadCategories(documentType: MediaFilter, instanceId: String) {
        // Loading keeps the current data and clears the inline message; reportErrorIfLoaded
        // ignores it because only Error results are reported.
        val loadingState: Resource<List<DocumentCategory>> = Resource.Loading()
        updateCategories(loadingState)
        reportErrorIfLoaded(loadingState)

        // Both callbacks repeat the same two steps: update the view state, then report the error
        // against the categories now held.
        mediaPickerUseCase.startLoad(
            request = LoadAttachmentCategoriesUseCase.RequestValues(
                instanceId = instanceId,
                documentType = documentType
            ),
            callback = object : SimpleTask.SimpleCallback<LoadAttachmentCategoriesUseCase.ResponseValue> {
                override fun onSuccess(response: LoadAttachmentCategoriesUseCase.ResponseValue) {
                    val successState = Resource.Content(response.categoryList)
                    updateCategories(successState)
                    reportErrorIfLoaded(successState)
                }

                override fun onError(message: String) {
                    val errorState = Resource.Error<List<DocumentCategory>>(message)
                    updateCategories(errorState)
                    reportErrorIfLoaded(errorState)
                }
            })
    }

    /**
     * Reload the categories of the current document type.
     */
    private fun reloadCategories() {
        val documentType = documentType
        // A null or blank id, or a missing filter (as before any Init), means no load is started.
        val categoryId = categoryId.nullIfBlank()
        if (documentType != null && categoryId != null) {
            loadCategories(documentType, categoryId)
        }
    }

    /**
     * Remove the first error message, or clear the errors when there is nothing to keep.
     */
    private fun popError() {
        val previousErrors = currentErrorState as? ErrorState.Errors
        currentErrorState = if (previousErrors != null && previousErrors.hasErrors()) {
            // Works on a copy so the previous state's list is left as it was; removing the first
            // entry turns [A, B, C] into [B, C].
            val errorMessages = LinkedList(previousErrors.errorMessages)
            errorMessages.removeFirst()
            ErrorState.Errors(errorMessages)
        } else {
            ErrorState.NoErrors
        }
        setErrorState(currentErrorState)
    }

    /**
     * Report [response] as an error when categories are already loaded.
     */
    private fun reportErrorIfLoaded(response: Resource<List<DocumentCategory>>) {
        // With an empty list, updateCategories already shows the message inline, so each error
        // surfaces in only one place.
        if (response is Resource.Error && categories.data.isNotEmpty()) {
            appendError(response.errorMessage)
        }
    }

    /**
     * Update the [categories] based on the last status of the load.
     */
    private fun updateCategories(response: Resource<List<DocumentCategory>>) {
        // Content replaces the data and clears the flag and message; Error and Loading copy the
        // last data, so a failed reload keeps the old list with no inline message.
        val newCategories = when (response) {
            is Resource.Content -> CategoryListViewState(
                data = response.data,
                errorMessage = null,
                isLoading = false
            )
            is Resource.Error -> categories.copy(
                isLoading = false,
                errorMessage = if (categories.data.isEmpty()) ErrorMessage.fromText(response.errorMessage) else null
            )
            is Resource.Loading -> categories.copy(
                isLoading = true,
                errorMessage = null
            )
        }
        categories = newCategories
        setCategories(categories)
    }

    private fun setErrorState(value: ErrorState) {
        currentErrorState = value
        // postValue delivers later on the main thread, unlike setCategories, which sets value at
        // once.
        mutableErrorState.postValue(value)
    }

    private fun setCategories(value: CategoryListViewState) {
        categories = value
        mutableCategories.value = value
    }

    /**
     * Update view model with a new [command].
     */
    fun onCommand(command: DocumentInitState) {
        when (command) {
            is DocumentInitState.Init -> if (categoryId != command.instanceId) {
                categoryId = command.instanceId
                documentType = command.documentType
                reloadCategories()
            }
            DocumentInitState.Loading -> popError()
            DocumentInitState.Ready -> reloadCategories()
        }
    }

    /**
     * Factory of [CategoryListViewModel].
     */
    class Factory(private val mediaPickerUseCase: MediaPickerInteractor) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns a CategoryListViewModel built with the given
         * interactor.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CategoryListViewModel(mediaPickerUseCase) as T
        }
    }
}
