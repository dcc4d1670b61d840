package com.calvinor.android.content

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.clarins.inside.android.R
import com.calvinor.android.util.theme.ThemeColors
import java.net.URLConnection

/**
 * This class helps to create the intents to open a link inside or outside the application in a browser
 * and also to share some text and files with those links
 */
object LinkOpener {

    // ------------------------------------------------
    // Create intents
    // ------------------------------------------------

    @JvmStatic
    fun createViewIntentWithType(link: String, mimeType: String?): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(link), mimeType)
        }
    }

    @JvmStatic
    fun createViewIntent(context: Context, link: String): Intent {
        val newIntent = Intent()
        newIntent.action = Intent.ACTION_VIEW
        newIntent.data = link.toUri()
        return newIntent
    }

    private fun createShareTextIntent(title: String?, textToShare: String): Intent {
        val newIntent = Intent()
        newIntent.action = Intent.ACTION_SEND
        newIntent.putExtra(Intent.EXTRA_TEXT, textToShare)

        if (title != null && title.isNotEmpty()) {
            newIntent.putExtra(Intent.EXTRA_TITLE, title)
        }

        newIntent.type = "text/plain"
        return newIntent
    }

    /**
     * Generates a the intent to start a send action with one or multiple files
     *
     * @param text [String] text to share
     * @param filesToShare [List] a list of the file to share
     * @return [Intent]  a intent for the file to share
     */
    @JvmStatic
    fun createShareFilesIntent(
        text: String?,
        filesToShare: List<Uri>
    ): Intent {
        val intent = Intent()
        intent.apply {
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            if (filesToShare.size > 1) {
                action = Intent.ACTION_SEND_MULTIPLE
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(filesToShare))
            }
            else {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, filesToShare.firstOrNull())
            }

            if (text != null && text.isNotEmpty()) {
                putExtra(Intent.EXTRA_TEXT, text)
            }

            type = URLConnection.guessContentTypeFromName(filesToShare.firstOrNull()?.lastPathSegment)
        }

        return intent
    }

    // ------------------------------------------------
    // Actions
    // ------------------------------------------------

    fun openCustomTab(
        activity: Activity,
        toolbarColor: Int,
        link: String,
        @StringRes errorMessageRes: Int = R.string.ui_error_open_link
    ): Any = try {
        val intentCustomTab = CustomTabsIntent.Builder().apply {
            setToolbarColor(toolbarColor)
        }.build()
        intentCustomTab.launchUrl(activity, link.toUri())
    } catch (e: ActivityNotFoundException) {
        // Fallback to open the link outside the app
        openLinkInBrowser(activity, link, errorMessageRes)
    }

    /**
     * Open a link with Chrome Custom Tabs
     * If Chrome Custom Tabs are not supported, it will open the link in a browser outside the application
     *
     * @param activity the activity from where we want to open custom tabs
     * @param themeConfig the theme to apply on the custom tabs
     * @param link the link to open
     */
    @Deprecated("Replace with startCustomTabs(Activity, Int, String, Int")
    fun openCustomTabWithTheme(
        activity: Activity,
        themeConfig: ThemeColors,
        link: String,
        @StringRes errorMessageRes: Int = R.string.ui_error_open_link
    ): Any = try {
        val intentCustomTab = CustomTabsIntent.Builder().apply {
            setToolbarColor(themeConfig.primaryColor)
        }.build()
        intentCustomTab.launchUrl(activity, link.toUri())
    } catch (e: ActivityNotFoundException) {
        // Fallback to open the link outside the app
        openLinkInBrowser(activity, link, errorMessageRes)
    }

    /**
     * Open a url with a specific mime type
     *
     * @param activity the activity from where we open the link
     * @param link the url to open
     * @param mimeType the mime type of the link
     */
    @JvmStatic
    @JvmOverloads
    fun openLink(activity: Activity, link: String, mimeType: String?, @StringRes errorMessageRes: Int): Boolean {
        val newIntentWithType = createViewIntentWithType(link, mimeType)
        return activity.safeStartExternalActivity(newIntentWithType, activity.resources.getString(errorMessageRes))
    }

    @JvmStatic
    fun openHelpUrl(activity: Activity): Boolean {
        val link = activity.getString(R.string.ui_help_url)
        return openLinkInBrowser(activity, link)
    }

    /**
     * Open a link in a browser outside the application
     *
     * @param activity the activity from where we open the link
     * @param link the link to open
     */
    @JvmStatic
    @JvmOverloads
    fun openLinkInBrowser(activity: Activity, link: String, @StringRes errorMessageRes: Int = R.string.ui_error_open_link): Boolean {
        val intent = createViewIntent(activity, link)
        return activity.safeStartExternalActivity(intent, activity.resources.getString(errorMessageRes))
    }

    @JvmStatic
    fun openWebsite(activity: Activity, websiteUrl: String): Boolean {
        return openLinkInBrowser(activity, websiteUrl)
    }

    /**
     * Start a send intent to share some text
     *
     * @param activity [Activity] the activity from where we want to share
     * @param textToShare [String] The text we want to share
     * @param title [String] The tile of the dialog
     * @param titleRes [Int] the string resource for the title of the sharing dialog
     * @param onError [Function] function to be called if there is an error during execution
     */
    fun shareText(activity: Activity, textToShare: String, title: String?, @StringRes titleRes: Int, onError: () -> Unit): Boolean {
        val intent = createShareTextIntent(title, textToShare)
        val intentChooser = Intent.createChooser(intent, activity.resources.getString(titleRes))
        return activity.safeStartExternalActivity(intentChooser, onError)
    }

    /**
     * Start a send intent to share files
     *
     * @param activity [Activity] the activity from where we want to share
     * @param filesToShare [List] the list of file we want to share
     * @param text [String] an optional text to share
     * @param titleRes [Int] the string resource for the title of the sharing dialog
     * @param onError [Function] function to be called if there is an error during execution
     */
    fun shareFiles(
        activity: Activity,
        filesToShare: List<Uri>,
        text: String?,
        @StringRes titleRes: Int,
        onError: () -> Unit
    ): Boolean {
        val intentShare = createShareFilesIntent(text, filesToShare)
        val chooserIntent = Intent.createChooser(intentShare, activity.resources.getString(titleRes))
        return activity.safeStartExternalActivity(chooserIntent, onError)
    }
}
