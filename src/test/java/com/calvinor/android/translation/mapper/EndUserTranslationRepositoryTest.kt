/*
 * Drives TranslateUseCase, through the data source that EndUserTranslationModule provides, against
 * the test backend after signing in. It checks two successful translations and one failed one.
 * Results come back through the use case callback and are turned into a pair of translated text
 * and error.
 */
package com.calvinor.android.translation.mapper

import android.content.Context
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.translation.di.EndUserTranslationModule
import com.calvinor.android.translation.domain.TranslateUseCase
import com.calvinor.android.translation.model.ContentFormat
import com.calvinor.android.usecase.SimpleTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 5, translating a post: TranslateUseCase -> EndUserTranslationRepository -> RestApiService,
 * on the app's HTTP client (endpoint, language and credential interceptors), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EndUserTranslationRepositoryTest {

    @get:Rule
    val backend = StandInBackend()
    /**
     * Set in setUp before each test, and used by translate to sign in and to build the data
     * source.
     */
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
    }

    /**
     * Signs in, builds the use case for one request, attaches a callback and executes it. The pair
     * holds the translated text on success or the error message on failure, with the other half
     * null.
     */
    private fun translate(targetLang: String, text: String, format: ContentFormat): Pair<String?, String?> {
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first

        // Stays null to null if neither callback has run when execute returns.
        var result: Pair<String?, String?> = null to null
        val task = TranslateUseCase(EndUserTranslationModule().provideTranslationDataSource(context, api),
            TranslateUseCase.Request(targetLang, text, format))
        task.callback = object : SimpleTask.SimpleCallback<TranslateUseCase.Response> {
            override fun onSuccess(response: TranslateUseCase.Response) { result = response.endUserTranslation.contentText to null }
            override fun onError(error: String) { result = null to error }
        }
        // result is read right after execute returns, so the callback must already have run by
        // then for the assertions to hold.
        task.execute()
        return result
    }

    @Test
    fun aPostIsTranslatedAndAnUnknownTextGivesTheServersMessage() {
        assertEquals("Partagez ce sur quoi vous travaillez." to null,
            translate("fr", "Share what you are working on.", ContentFormat.DEFAULT))
        // With the HTML format the markup comes back around the translated text.
        assertEquals("<p>Pourrions-nous avoir un thème sombre ?</p>" to null,
            translate("fr", "<p>Could we get a dark theme?</p>", ContentFormat.HTML))

        // A text the backend has no French translation for goes to onError.
        val (text, error) = translate("fr", "Maven or Gradle?", ContentFormat.DEFAULT)
        assertEquals(null, text)
        // The error is passed as the assertion message, so a failing run prints what the server
        // said.
        assertTrue(error, error!!.contains("No fr translation"))
    }
}
