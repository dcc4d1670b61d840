/*
 * Builds PreferredLanguageProvider from an owner source, a language store and device locales, and
 * checks the language keys, current language and locales it derives. One case has no owner and no
 * stored language. The other has a signed-in owner with a stored preference.
 */
package com.calvinor.android.util

import android.os.LocaleList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.preferredlang.p.PreferredLanguage
import com.calvinor.android.features.preferredlang.store.LanguageStore
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferredLanguageProviderTest {

    /**
     * No signed-in owner: state is null and the LiveData holds no value.
     */
    private val noOwner = object : SocialNetworkViewModel {
        override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        override fun setState(socialNetwork: Owner) = Unit
        override fun getState(): Owner? = null
        override fun reset() = Unit
    }

    /**
     * No language is stored for any owner id.
     */
    private val noPreference = object : LanguageStore {
        override fun getLanguage(languageOwnerId: String): PreferredLanguage? = null
        override fun saveLanguage(languageOwnerId: String, language: PreferredLanguage) = Unit
        override fun observeLanguage(languageOwnerId: String): LiveData<PreferredLanguage> = MutableLiveData()
        override fun clear() = Unit
    }

    /**
     * The display and format locale are the first tag, and the locale list holds every tag in the
     * given order.
     */
    private fun deviceLocales(vararg tags: String) = object : LocaleProvider {
        override fun getDisplayLocale(): Locale = Locale.forLanguageTag(tags.first())
        override fun getFormatLocale(): Locale = getDisplayLocale()
        override fun getLocaleList(): LocaleList = LocaleList.forLanguageTags(tags.joinToString(","))
    }

    @Test
    fun deviceLocalesGiveRegionalTagsFirstThenTheFallback() {
        // Device locales in order: pt-BR, zh-TW, fr-FR, pt-PT.
        val provider = PreferredLanguageProvider(noOwner, noPreference, deviceLocales("pt-BR", "zh-TW", "fr-FR", "pt-PT"))

        // pt-BR gives pt_br, then pt. zh-TW gives zh_tw, zh_cn and zh. fr-FR gives only fr. pt-PT
        // adds nothing, because pt is already there. en comes last. Keys are lower case with an
        // underscore.
        assertEquals(listOf("pt_br", "pt", "zh_tw", "zh_cn", "zh", "fr", "en"), provider.languages)
        // The current language is the first key, pt_br.
        assertEquals("pt_br", provider.currentLanguage)
        // Locales keep the device tags as given, including pt-PT, with English appended last.
        assertEquals(
            listOf(Locale.forLanguageTag("pt-BR"), Locale.forLanguageTag("zh-TW"), Locale.forLanguageTag("fr-FR"),
                Locale.forLanguageTag("pt-PT"), Locale.ENGLISH),
            provider.locales
        )
    }

    @Test
    fun storedPreferredContentLanguageOfTheSignedInOwnerComesFirst() {
        // The account carries fr among its fields.
        val owner = Owner(
            OwnerAccount("u1", null, false, null, false, false, null, null, null, "fr", true, null, emptyList()),
            OwnerOrganization("o1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
        )
        val signedIn = object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner) = Unit
            override fun getState(): Owner? = owner
            override fun reset() = Unit
        }
        val storedGerman = object : LanguageStore {
            // de is returned for whatever owner id is asked.
            override fun getLanguage(languageOwnerId: String): PreferredLanguage? = PreferredLanguage("de")
            override fun saveLanguage(languageOwnerId: String, language: PreferredLanguage) = Unit
            override fun observeLanguage(languageOwnerId: String): LiveData<PreferredLanguage> =
                MutableLiveData(PreferredLanguage("de"))
            override fun clear() = Unit
        }

        val provider = PreferredLanguageProvider(signedIn, storedGerman, deviceLocales("fr-FR"))

        // de, from the store, comes first. fr, from both the account and the device, appears once.
        // en is last.
        assertEquals(listOf("de", "fr", "en"), provider.languages)
        assertEquals("de", provider.currentLanguage)
    }
}
