/*
 * Keeps an ordered list of language tags and locales for the current session and rebuilds them
 * whenever the owner's account language or the stored preferred content language changes. The
 * constructor reads both values once, then observes the owner live data directly and through a
 * switchMap onto the language store. Every read and rebuild runs under the instance lock, so
 * readers see either the old lists or the new ones. reset() replaces both lists in full instead of
 * changing them in place.
 */
package com.calvinor.android.util

import androidx.lifecycle.switchMap
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.preferredlang.store.LanguageStore
import java.util.Locale
import okhttp3.internal.toImmutableList

/**
 * Implementation of a language provider that uses the [Owner] and [PreferredLanguage]
 * provided in parameter.
 */
class PreferredLanguageProvider(
    ownerLocalDataSource: SocialNetworkViewModel,
    preferredLanguageLocalDataSource: LanguageStore,
    private val localeProvider: LocaleProvider
) : LanguageProvider {

    private var ownerLanguage: String? = ownerLocalDataSource.state?.account?.lang
    private var preferredLanguage: String? = null

    /**
     * Built before the init block sets preferredLanguage, so these first lists leave it out until
     * reset() runs in init.
     */
    private var _languageTags = buildLanguageTags()
    private var _locales = buildLocales()

    override fun getLanguages(): List<String> = synchronized(this) { _languageTags }

    /**
     * Never empty, because buildLanguageTags always appends the fallback language.
     */
    override fun getCurrentLanguage(): String = synchronized(this) { _languageTags.first() }

    override fun getLocales(): List<Locale> = synchronized(this) { _locales }

    // region init
    init {
        // Rebuilds only when the account language actually changes, so repeated owner emissions
        // with the same language cost nothing.
        ownerLocalDataSource.stateLiveData.observeForever { owner ->
            val newOwnerLanguage = owner?.account?.lang
            synchronized(this) {
                if (newOwnerLanguage != ownerLanguage) {
                    ownerLanguage = newOwnerLanguage
                    reset()
                }
            }
        }
        // Reads the stored preference synchronously so the lists are correct before any live data
        // emission arrives.
        val account = ownerLocalDataSource.state?.account
        val preferredLanguageObj = account?.id?.let { accountId ->
            preferredLanguageLocalDataSource.getLanguage(accountId)
        }
        preferredLanguage = preferredLanguageObj?.contentLang
        reset()
        // Each owner emission moves the observation onto that account's stored language, so
        // switching accounts follows the new account's preference.
        ownerLocalDataSource.stateLiveData.switchMap(
            LanguageLiveDataMapper(preferredLanguageLocalDataSource)::apply
        ).observeForever { preferredLanguage ->
            val preferredLanguageId = preferredLanguage?.contentLang
            synchronized(this) {
                if (preferredLanguageId != this.preferredLanguage) {
                    this.preferredLanguage = preferredLanguageId
                    reset()
                }
            }
        }
    }

    // endregion

    override fun reset() = synchronized(this) {
        _languageTags = buildLanguageTags()
        _locales = buildLocales()
    }

    // region private member
    private fun buildLanguageTags(): List<String> {
        val languageTags = mutableListOf<String>()
        // Order sets priority: preferred, then account language, then device locales, then
        // fallback; distinct() keeps the first copy of each tag. For example, device locales
        // [zh-TW, en-US] with no preference or account language give zh_tw, zh_cn, zh, en, then
        // the fallback language unless it is already listed.
        preferredLanguage?.let { lang ->
            languageTags.add(lang)
        }
        ownerLanguage?.let { lang ->
            languageTags.add(lang)
        }
        if (FeatureFlags.isNougatOrLater()) {
            val adjustedDefault = localeProvider.localeList
            for (i in 0 until adjustedDefault.size()) {
                val locale = adjustedDefault.get(i)
                val language = locale.language
                val country = locale.country
                if (language.equals("pt", ignoreCase = true) && country.equals("BR", ignoreCase = true)) {
                    languageTags.add("pt_br")
                } else if (language.equals("zh", ignoreCase = true) && country.equals("CN", ignoreCase = true)) {
                    languageTags.add("zh_cn")
                } else if (language.equals("zh", ignoreCase = true) && country.equals("TW", ignoreCase = true)) {
                    languageTags.add("zh_tw")
                    languageTags.add("zh_cn")
                }
                // The bare language is added for every locale, after any regional tag for it.
                languageTags.add(
                    locale.language
                )
            }
        } else {
            // Before Nougat only the single display locale is available.
            languageTags.add(
                localeProvider.displayLocale.language
            )
        }
        languageTags.add(FallbackLanguage.getDefaultLocale().language)
        return languageTags.distinct()
    }

    private fun buildLocales(): List<Locale> {
        val locales = mutableListOf<Locale>()
        if (FeatureFlags.isNougatOrLater()) {
            val adjustedDefault = localeProvider.localeList
            for (i in 0 until adjustedDefault.size()) {
                val locale = adjustedDefault.get(i)
                locales.add(locale)
            }
        } else {
            locales.add(localeProvider.displayLocale)
        }
        locales.add(FallbackLanguage.getDefaultLocale())
        return locales.distinct().toImmutableList()
    }
    // endregion
}
