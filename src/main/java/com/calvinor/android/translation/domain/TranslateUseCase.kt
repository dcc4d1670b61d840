/*
 * Runs one translation request as a task. Blank text short-circuits; otherwise the RendererFactory
 * source is called, and its result is reported through notifySuccess or notifyError.
 */
package com.calvinor.android.translation.domain

import com.calvinor.android.translation.model.ContentFormat
import com.calvinor.android.translation.model.EndUserTranslation
import com.calvinor.android.translation.model.TranslationResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class TranslateUseCase(private val endUserTranslationRemoteDataSource: RendererFactory, request : Request) : SimpleTask<TranslateUseCase.Request, TranslateUseCase.Response>(request) {

    override fun run(requestValues: Request) {
        // Blank input, such as "   ", succeeds with an empty translation without calling the
        // source.
        if(requestValues.contentText.isBlank()){
            notifySuccess(Response(EndUserTranslation("")))
            return
        }

        val result = endUserTranslationRemoteDataSource.createRenderer(requestValues.targetLang, requestValues.contentText, requestValues.contentType)
        // TranslationResult has only the Success and Error subclasses, so each run that reaches
        // the source sends exactly one notification.
        if (result is TranslationResult.Error) notifyError(result.errorMsg)
        else if (result is TranslationResult.Success)
            notifySuccess(Response(endUserTranslation = result.endUserTranslation))
    }

    /**
     * Targets the [EndUserTranslation] by giving the [targetLang]
     */
    class Request(val targetLang: String,val contentText: String, val  contentType : ContentFormat): SimpleTask.SimpleRequestValues

    /**
     * Response that holds an [EndUserTranslation] object as a result
     */
    class Response(val endUserTranslation: EndUserTranslation) : BaseTask.ResponseValues
}
