/*
 * Robolectric tests that drive the content screens through real activities against the
 * StandInBackend server. For tests on HiltTestApp, signedIn builds one repository stack over the
 * signed-in API. It hands that stack to the screens through HiltTestApp's injectors, viewModels
 * and inject hooks, so it must run before newsTab, openDetails or buildActivity create a screen.
 * Tests on CalviNorApplication skip signedIn and walk from sign-in to a content through
 * SignInWalk. Each test then polls the views with await until an expected text appears, acts
 * through taps or pick on the options sheet, and some stop and restart the server to reach the
 * error and retry paths.
 */
package com.calvinor.android.features.content

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.DeviceHost
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.configuration.ContentLoader
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.translation.di.EndUserTranslationModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.LikeView
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Content screens as a user reaches them from the News tab, against the backend stand-in: "see all" of a stream
 * lists its contents; a content opens its details with its title, body and widgets, where its mandatory read is
 * confirmed and the options translate, share, copy or open its web address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ContentScreensTest {

    /**
     * A JUnit rule, so JUnit wraps each test in this StandInBackend; the tests stop and restart
     * its server to make loads fail and then succeed.
     */
    @get:Rule
    val backend = StandInBackend()
    /**
     * A getter, so each use reads backend.server anew rather than a value captured when the test
     * instance is built.
     */
    private val server get() = backend.server
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Tests call this before building any screen, since it sets the three HiltTestApp hooks the
     * screens are served from; languages defaults to English and the translation tests pass the
     * French provider declared at the end of the class.
     */
    private fun signedIn(languages: LanguageProvider = StandInApi.english) {
        // Registers CalviNorProvider under its authority, so context.contentResolver, passed to
        // the data source below, reaches a live provider.
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        // Only the API of the returned pair is kept; its second element is dropped.
        val (api, _) = StandInApi.signIn(context, server, "carol@example.com", "carol-pass")
        val owners = SignedInScreens.owners("carol", "Carol Durand")
        // The clock is the wall clock, and this one cache goes to the data source, both list view
        // model factories and ContentDetailsViewModel, so all of them read and write the same
        // cached responses.
        val cache = InMemoryResponseCache({ System.currentTimeMillis() })
        // Written with its full package because the ContentRepository imported from the detail
        // package has the same simple name; this one is the data source that the repository below
        // wraps.
        val source = com.calvinor.android.features.content.di.ContentRepository(
            SignedInScreens.signedIn(owners), api, context.contentResolver, context,
            cache, null, null, languages, null, RequestEventListener { }, { System.currentTimeMillis() }
        )
        // Network and disk work get separate TaskHandler instances, each over its own
        // NotificationTaskScheduler, named "network" and "disk".
        val repository = ContentRepository(
            source, NotificationController(null, null, null, null, null, SignedInScreens.unused(), null, null, null, null), owners,
            EndUserTranslationModule().provideTranslationDataSource(context, api),
            UserNameFormatter { it.firstName + " " + it.lastName },
            TaskHandler(NotificationTaskScheduler("network")), TaskHandler(NotificationTaskScheduler("disk"))
        )
        // Delegates every member to owners except the state LiveData, which is a fresh
        // MutableLiveData that never holds a value, so the configuration repository built from it
        // gets no owner state.
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        HiltTestApp.injectors = listOf(
            StreamListActivityComponent::class.java, StreamListFragmentComponent::class.java,
            StreamContentListActivityInjector::class.java, StreamContentListFragmentInjector::class.java,
            ContentDetailsActivityComponent::class.java, ContentMembersInjector::class.java
        )
        // The map value is a lambda, so each call to it builds a new ContentDetailsViewModel over
        // the shared repository, languages and cache.
        HiltTestApp.viewModels = mapOf(ContentDetailsViewModel::class.java to {
            ContentDetailsViewModel(
                CommentLoaderFactory(MarkdownRenderer(context), SignedInScreens.unused(), TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())),
                repository, languages, cache, { System.currentTimeMillis() }, SignedInScreens.unused(), ContentLoader(null, null, null)
            )
        })
        // Any BaseActivity first gets the signed-in auth state and a preference store, then the
        // when adds the fields of its own screen; a target that matches none of the branches keeps
        // only that first part.
        HiltTestApp.inject = { target ->
            if (target is com.calvinor.android.base.BaseActivity) {
                target.authStateMachine = SignedInScreens.signedIn(owners)
                target.preferenceStore = SignedInScreens.unused()
            }
            when (target) {
                is StreamListActivity -> {
                    target.languageProvider = languages
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, SignedInScreens.unused(),
                        ProviderFeatureSource { emptyList() }, TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())
                    )
                }
                is StreamListFragment -> {
                    target.languageProvider = languages
                    target.localeHelper = SignedInScreens.englishDates()
                    target.picasso = Picasso.Builder(context).build()
                    target.viewModelFactory = StreamListViewModel.Factory(repository, cache)
                }
                is ContentDetailsFragment -> {
                    // The details fragment gets English dates, the test's languages, a Picasso of
                    // its own, the wall clock and a name formatter that joins first and last name
                    // with a space.
                    ContentFieldSetters.setDateTimeFormatProvider(target, SignedInScreens.englishDates())
                    ContentFieldSetters.setTrackingManager(target, SignedInScreens.unused())
                    ContentFieldSetters.setLanguageProvider(target, languages)
                    ContentFieldSetters.setPicasso(target, Picasso.Builder(context).build())
                    ContentFieldSetters.setTimeProvider(target) { System.currentTimeMillis() }
                    ContentFieldSetters.setUserNameFormatter(target) { it.firstName + " " + it.lastName }
                }
                is StreamContentListFragment -> {
                    // The see-all list fragment gets its view model factory over the same
                    // repository and cache as the News tab, so both screens share what the backend
                    // returned.
                    StreamContentListInjector.injectLanguageProvider(target, languages)
                    StreamContentListInjector.injectDateTimeFormatProvider(target, SignedInScreens.englishDates())
                    StreamContentListInjector.injectPicasso(target, Picasso.Builder(context).build())
                    StreamContentListInjector.injectEventBus(target, SignedInScreens.unused())
                    StreamContentListInjector.injectViewModel(target, StreamContentListViewModel.Factory(repository, cache))
                }
            }
        }
    }

    /** Idles the main looper until [done] holds over the texts under [root] (or five seconds pass). */
    private fun await(root: () -> View, done: (List<String>) -> Boolean): List<String> {
        // Holds the texts of the latest round, so a wait whose condition never holds still returns
        // what was last seen, and callers put it in their assertion message.
        var texts = emptyList<String>()
        // At most 50 rounds of idling the main looper and sleeping 100 ms, which bounds the wait
        // at about five seconds.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            // root is called again on each round, so a view that is created or replaced during the
            // wait is still found.
            texts = SignedInScreens.texts(root())
            if (done(texts)) break
            Thread.sleep(100)
        }
        return texts
    }

    private fun newsTab(): Activity {
        // setup drives the activity through create, start and resume, so its fragment is attached
        // and starts loading.
        val news = Robolectric.buildActivity(StreamListActivity::class.java, StreamListActivity.newIntent(context)).setup().get()
        SignedInScreens.newsRows(news)
        return news
    }

    /**
     * Reified, so the expected activity class comes from the type argument at each call.
     */
    private inline fun <reified T : Activity> next(from: Activity): T = SignInWalk.next(from, T::class.java)

    @Test
    fun seeAllListsTheStreamsContents() {
        signedIn()
        val news = newsTab()
        val streams = news.findViewById<RecyclerView>(R.id.stream_list)
        // out of touch mode, the list gave the focus to the last stream's row and keeps it in sight: back to the first
        // stream, as a user swipes
        streams.scrollToPosition(0)
        // With the list back at its first row, this taps that row's see-all, which opens the
        // stream's own content list.
        SignInWalk.tap(streams.findViewById(R.id.stream_see_all))

        val list = next<StreamContentListActivity>(news)
        // the first stream is "Pages": its see-all screen is titled with its label and lists its one content
        val texts = await({ list.findViewById(R.id.fragment_container) }) { "Holiday policy" in it }
        // Both texts are checked: the label shows the screen belongs to the right stream, the
        // title that its contents loaded.
        assertTrue(texts.toString(), "Pages" in texts && "Holiday policy" in texts)
    }

    /** Opens the News tab's content titled [title] as a user does: a tap on its row. */
    private fun openDetails(title: String): ContentDetailsActivity {
        // Relies on signedIn having run, since the News tab and the details screen are built
        // through its hooks.
        val news = newsTab()
        SignInWalk.tap(news.findViewById(R.id.stream_list), title)
        return next<ContentDetailsActivity>(news)
    }

    /**
     * Reads the HTML that was last passed to loadDataWithBaseURL on the details' WebView, through
     * Robolectric's shadow, so it is the body as handed over rather than as drawn.
     */
    private fun body(details: Activity): String =
        shadowOf(details.findViewById<View>(R.id.content_details_list).findViewById<WebView>(R.id.content_web_view)).lastLoadDataWithBaseURL.data

    /**
     * From the start: alice opens "New office in Lyon" from her News tab, with its title, body and mandatory read, and
     * confirms the mandatory read: the content is marked read.
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aContentOpensAndConfirmingItsMandatoryReadMarksItRead() {
        // Runs on CalviNorApplication, so the whole app signs in and reaches home without
        // signedIn's hooks.
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(SignedInScreens.newsRows(home), "New office in Lyon")
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)

        // the toolbar holds the title, the list the publication date, the intro as body and the mandatory read
        val read = await({ details.findViewById(android.R.id.content) }) { "I have read it" in it }
        // The publication date and the mandatory read button are checked together with the title,
        // all under the activity's content view.
        assertTrue(read.toString(), "New office in Lyon" in read && "Published May 5" in read && "I have read it" in read)
        assertTrue(body(details), "Our Lyon team has a new home." in body(details))

        // Tapping the mandatory read confirms it; the wait below ends once the confirmation
        // message replaces the button.
        SignInWalk.tap(details.findViewById(R.id.content_details_list), "I have read it")
        val texts = await({ details.findViewById(android.R.id.content) }) { "You have confirmed that you read this content." in it }
        // The button's text must be gone, not only the message shown, so a screen that showed both
        // would fail.
        assertTrue(texts.toString(), "You have confirmed that you read this content." in texts && "I have read it" !in texts)
    }

    /** Opens the loaded details' options sheet and picks [option]. */
    private fun pick(details: Activity, option: Int) {
        // Opens the sheet, then idles the looper so the sheet fragment is added before it is
        // looked up by tag.
        SignInWalk.tap(details.findViewById(R.id.action_option_menu))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless the activity holds exactly one fragment, and the double
        // bang fails it if no child fragment has the tag.
        val options = (details as FragmentActivity).supportFragmentManager.fragments.single().childFragmentManager
            .findFragmentByTag("frag:contentOptions")!!.requireView()
        SignInWalk.tap(options.findViewById(option))
    }

    /**
     * Waiting for the mandatory read text marks the details as loaded, so the option tests only
     * act on a loaded content.
     */
    private fun loadedDetails(): Activity {
        signedIn()
        val details = openDetails("New office in Lyon")
        await({ details.findViewById(android.R.id.content) }) { "I have read it" in it }
        return details
    }

    @Test
    fun theOptionsShareTheContentsWebAddress() {
        val details = loadedDetails()
        pick(details, R.id.item_content_details_options_share)
        // The share goes through a chooser, whose started intent carries the ACTION_SEND intent as
        // EXTRA_INTENT; the double bang fails the test if it is absent.
        val share = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://demo.invalid/new-office-lyon", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theOptionsCopyTheContentsWebAddress() {
        val details = loadedDetails()
        pick(details, R.id.item_content_details_options_copy_link)
        // The copy is read back from the system clipboard's primary clip, first item.
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("https://demo.invalid/new-office-lyon", clip.getItemAt(0).text.toString())
    }

    @Test
    fun theOptionsOpenTheWebVersion() {
        val details = loadedDetails()
        pick(details, R.id.item_content_details_options_view_web_version)
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://demo.invalid/new-office-lyon", opened.dataString)
    }

    @Test
    fun theOptionsTranslateTheContentIntoTheUsersLanguage() {
        // With French as the current language, the translate option asks for a French text and the
        // checks look for French title and body.
        signedIn(french)
        val details = openDetails("New office in Lyon")
        await({ details.findViewById(android.R.id.content) }) { "I have read it" in it }

        pick(details, R.id.item_content_details_options_translate)
        val texts = await({ details.findViewById(android.R.id.content) }) { "Nouveaux bureaux à Lyon" in it }
        assertTrue(texts.toString(), "Nouveaux bureaux à Lyon" in texts)
        assertTrue(body(details), "Notre équipe de Lyon a de nouveaux locaux." in body(details))
    }

    /** A translation asked for while the content could not load yet is asked for again once it has loaded. */
    @Test
    fun aTranslationAskedBeforeTheContentLoadedCanBeAskedAgain() {
        signedIn(french)
        // Stopped before the details screen is built, so its first load fails and the
        // no-connection message with its retry shows.
        server.stop()
        val details = Robolectric.buildActivity(ContentDetailsActivity::class.java, ContentDetailsActivity.newIntent(context, "news-2")).setup().get()
        await({ details.window.decorView }) { "No connection. Check your network and try again." in it }
        // This translate is asked while nothing is loaded; the test then checks that a second
        // request after the retry still translates.
        pick(details, R.id.item_content_details_options_translate)
        server.restart()
        SignInWalk.tap(details.window.decorView, "Try again")
        await({ details.findViewById(android.R.id.content) }) { "I have read it" in it }

        pick(details, R.id.item_content_details_options_translate)
        val texts = await({ details.findViewById(android.R.id.content) }) { "Nouveaux bureaux à Lyon" in it }
        assertTrue(texts.toString(), "Nouveaux bureaux à Lyon" in texts)
    }

    /** From the start: the details of the content titled [title] in the News tab of [email]'s user, once [text] shows. */
    private fun fromTheStart(email: String, title: String, text: String): Pair<Activity, List<String>> {
        // The password is the address's local part followed by "-pass", so an address whose local
        // part is x signs in with x-pass.
        val home = SignInWalk.home(email, email.substringBefore('@') + "-pass")
        SignInWalk.tap(SignedInScreens.newsRows(home), title)
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)
        return details to await({ details.findViewById(android.R.id.content) }) { text in it }
    }

    /**
     * Looks at the application first and falls back to the activity, because a start is recorded
     * on whichever context made it; each call takes one intent off that queue.
     */
    private fun started(details: Activity): Intent = shadowOf(context).nextStartedActivity ?: shadowOf(details).nextStartedActivity

    /**
     * From the start: Our teams shows its featured image and its author, whose touch opens her profile; its note on a
     * part the app can't show opens its web version; its body's links open the content they name and a web page.
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aContentShowsItsImageAndAuthorAndItsLinksOpen() {
        val (details, texts) = fromTheStart("alice@example.com", "Our teams", "Carol Petit")
        assertTrue(texts.toString(), "Carol Petit" in texts && "Some parts of this content are not shown in the app." in texts)
        val list = details.findViewById<RecyclerView>(R.id.content_details_list)
        // the featured image first, the stand-in's picture once loaded
        await({ list }) { (list.getChildAt(0) as ImageView).drawable is BitmapDrawable }
        assertTrue((list.getChildAt(0) as ImageView).drawable is BitmapDrawable)
        SignInWalk.tap(list.findViewById(R.id.profile_image))
        // A tap on the author's image starts a profile screen with the author's user id as an
        // extra.
        assertEquals("u-carol", started(details).getStringExtra("com.clarins.inside.android.extra.USER_ID"))
        // A link in the body that names another content starts its details with that content's id;
        // the next one opens an outside page by its address.
        DeviceHost.WebPages.touchLink(list.findViewById(R.id.content_web_view), "the latest figures")
        assertEquals("news-1", started(details).getStringExtra("com.clarins.inside.android.extra.CONTENT_ID"))
        DeviceHost.WebPages.touchLink(list.findViewById(R.id.content_web_view), "open positions")
        assertEquals("https://careers.invalid/teams", started(details).dataString)
        // The note's "View web version" opens the content's web address.
        SignInWalk.tap(list, "View web version")
        assertEquals("https://demo.invalid/our-teams", started(details).dataString)
    }

    /** From the start: carol has the Lyon news translated into her language, and "see original" brings its text back. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun seeOriginalTakesATranslationBack() {
        // Waits for the mandatory read text so the content has loaded before the translate is
        // asked.
        val (details, _) = fromTheStart("carol@example.com", "New office in Lyon", "I have read it")
        pick(details, R.id.item_content_details_options_translate)
        val translated = await({ details.findViewById(android.R.id.content) }) { "Nouveaux bureaux à Lyon" in it }
        assertTrue(translated.toString(), "Nouveaux bureaux à Lyon" in translated)
        // "See original" is tapped inside the translation text view, and the wait ends when the
        // English title is back.
        SignInWalk.tapText(details.findViewById(R.id.translation_text), "See original")
        val original = await({ details.findViewById(android.R.id.content) }) { "New office in Lyon" in it }
        // Checks the French title is gone as well and the body is the English one again.
        assertTrue(original.toString(), "New office in Lyon" in original && "Nouveaux bureaux à Lyon" !in original)
        assertTrue(body(details), "Our Lyon team has a new home." in body(details))
    }

    /** From the start: carol's translation fails while the stand-in is stopped, and asked for again once it runs, shows. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aFailedTranslationAskedAgainShows() {
        val (details, _) = fromTheStart("carol@example.com", "New office in Lyon", "I have read it")
        // Stopped only after the content has loaded, so only the translation request fails.
        server.stop()
        pick(details, R.id.item_content_details_options_translate)
        await({ details.window.decorView }) { "No connection. Check your network and try again." in it }
        server.restart()
        // Asked again after the restart on the same screen, without reopening it.
        pick(details, R.id.item_content_details_options_translate)
        val texts = await({ details.findViewById(android.R.id.content) }) { "Nouveaux bureaux à Lyon" in it }
        assertTrue(texts.toString(), "Nouveaux bureaux à Lyon" in texts)
    }

    /**
     * From the start, the stand-in stopped: alice's like of Our teams fails, with its message and the heart as it was; the
     * content its link opens shows its error, and once the stand-in runs again, its retry loads the content.
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aFailedLikeAndLoadShowTheirErrors() {
        val (details, _) = fromTheStart("alice@example.com", "Our teams", "Carol Petit")
        server.stop()
        // The like is tapped through the LikeView's own image, which is what toggles it.
        val like = details.findViewById<LikeView>(R.id.social_toolbox_likes_btn)
        SignInWalk.tap(like.findViewById(R.id.like_image))
        // The wait ends on the failure message, which names the content's id.
        val failed = await({ details.window.decorView }) { "Impossible to like/unlike the content with id page-2" in it }
        assertTrue(failed.toString(), "Impossible to like/unlike the content with id page-2" in failed)
        // The heart stays unchecked and its count stays "0", the state it was in before the tap.
        assertEquals(false to "0", like.isChecked to like.findViewById<TextView>(R.id.like_text).text.toString())

        // The server is still stopped, so the linked content's screen, started from here, fails to
        // load.
        DeviceHost.WebPages.touchLink(details.findViewById<View>(R.id.content_details_list).findViewById(R.id.content_web_view), "the latest figures")
        val other = SignInWalk.next(details, ContentDetailsActivity::class.java)
        val error = await({ other.window.decorView }) { "No connection. Check your network and try again." in it }
        assertTrue(error.toString(), "No connection. Check your network and try again." in error)
        server.restart()
        // After the restart, "Try again" on the second screen loads its content and the error text
        // goes away.
        SignInWalk.tap(other.window.decorView, "Try again")
        val loaded = await({ other.window.decorView }) { "Useful sites" in it }
        assertTrue(loaded.toString(), "Useful sites" in loaded && "No connection. Check your network and try again." !in loaded)
    }

    /**
     * Reports French as the only language and locale; reset does nothing.
     */
    private val french = object : LanguageProvider {
        override fun getCurrentLanguage() = "fr"
        override fun getLanguages() = listOf("fr")
        override fun getLocales() = listOf(Locale.FRENCH)
        override fun reset() = Unit
    }
}
