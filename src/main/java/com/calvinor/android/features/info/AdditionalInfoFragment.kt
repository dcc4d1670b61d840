/*
 * Shows the signed-in user's profile row and a list of menu entries, and forwards taps to a
 * Listener supplied by the host. onCreateView binds the views, builds the adapter and starts
 * observing the repository's auth state for the view's lifetime. Every state emission goes through
 * renderOwnerState, which fills or hides the profile row, records the organization's first website
 * URL in firstTag and rebuilds the entry list from InfoFeature. Menu taps are matched against
 * InfoFeature constants and passed on; the help entry also sends an analytics event. The theme
 * binding made in onCreateView is released in onDestroyView.
 */
package com.calvinor.android.features.info

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.info.widget.InfoItemAdapter
import com.calvinor.android.features.info.widget.InfoWidgetData
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import javax.inject.Inject

class AdditionalInfoFragment : AdditionalInfoBaseFragment() {
    /***************************************************************************************
     * Views
     **************************************************************************************/
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var profileView: View
    private lateinit var profilePicture: ImageView
    private lateinit var profileText: TextView
    private lateinit var profileLink: TextView
    private lateinit var versionView: TextView
    private lateinit var defaultProfileDrawable: Drawable

    /***************************************************************************************
     * Members
     **************************************************************************************/

    override val screenState get() = screen

    private val screen = TrackingScreenData("additional_info")

    private lateinit var dynamicThemeDecorator: ThemeViewBinder

    private lateinit var infoFeatureRecyclerView: RecyclerView

    private lateinit var infoItemAdapter: InfoItemAdapter

    /**
     * Holds the first website URL of the owner's organization, or null. It decides whether the web
     * version entry is listed, and it supplies the URL opened when that entry is tapped.
     */
    private var firstTag: String? = null

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var ownerUseCase: AuthenticationRepository

    /**
     * Set by the host activity after creation; while it is null, taps are dropped by the safe
     * calls.
     */
    var listener: Listener? = null

    /***************************************************************************************
     * Lifecycle
     **************************************************************************************/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_additional_info, container, false)

        // requireNotNull throws IllegalArgumentException if the drawable cannot be loaded, so view
        // creation fails instead of loading profile images without a fallback.
        defaultProfileDrawable = requireNotNull(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_default_image_profile
            )
        )

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                hostActivity.onBackPressed()
            }
        })

        profileView = view.findViewById(R.id.additional_info_item_profile)
        profilePicture = view.findViewById(R.id.additional_info_profile_image)
        profileText = view.findViewById(R.id.additional_info_profile_title)
        profileLink = view.findViewById(R.id.additional_info_profile_subtitle)
        // setOnClickListener also makes the row clickable; renderOwnerState later overrides that
        // from the owner's hasUserDirectoryV2 flag.
        profileView.setOnClickListener {
            listener?.onProfileClick()
        }

        infoFeatureRecyclerView = view.findViewById(R.id.info_features_recyclerview)
        infoFeatureRecyclerView.layoutManager = LinearLayoutManager(infoFeatureRecyclerView.context, LinearLayoutManager.VERTICAL, false)
        infoFeatureRecyclerView.addItemDecoration(DividerItemDecoration(infoFeatureRecyclerView.context, DividerItemDecoration.VERTICAL))
        infoItemAdapter = InfoItemAdapter()
        infoFeatureRecyclerView.adapter = infoItemAdapter

        infoItemAdapter.clickListener = (object : InfoItemAdapter.OnInfoItemClickListener {
            override fun onInfoItemClick(featureItem: InfoWidgetData) {
                // Each branch compares the tapped item against one InfoFeature constant; an item
                // matching none of them does nothing.
                if (featureItem == InfoFeature.HELP_CENTER) {
                    trackingManager.trackPublicEvent(AnalyticsEvent.HelpMenu)
                    listener?.onHelpClick()
                } else if (featureItem == InfoFeature.SETTINGS) {
                    listener?.onSettingsClick()
                } else if (featureItem == InfoFeature.WEB_VERSION) {
                    // Nothing is sent when no URL is known; buildFeatureList leaves the entry out
                    // of the list in that case.
                    firstTag?.let { listener?.onWebVersionClick(it) }
                } else if (featureItem == InfoFeature.SIGN_OUT) {
                    listener?.onSignOutClick()
                }
            }
        })

        versionView = view.findViewById(R.id.additional_info_version)
        versionView.setText(getString(R.string.ui_additional_info_version, "30", 3003))

        dynamicThemeDecorator = ThemeViewBinder(ThemeEngine.getInstance(requireContext()))
        dynamicThemeDecorator.bindTagged(profileLink)

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed and
        // registers again each time the view is recreated.
        ownerUseCase.authState.observe(viewLifecycleOwner, ownerStateObserver)
        return view
    }

    /**
     * Walks the enum in declaration order and keeps every entry except WEB_VERSION when firstTag
     * is null. For example, websiteUrls of [a, b] gives four entries with a as the link, while a
     * null or empty list gives three entries.
     */
    private fun buildFeatureList(): List<InfoWidgetData> {
        val list = arrayListOf<InfoWidgetData>()
        for (feature in InfoFeature.values()) {
            // The web version entry is only shown once a URL is known
            val add = when (feature) {
                InfoFeature.WEB_VERSION -> firstTag != null
                else -> true
            }
            if (add) {
                list.add(feature)
            }
        }
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding made on profileLink in onCreateView, since those views are dropped
        // with the view hierarchy.
        dynamicThemeDecorator.unbind()
    }

    /**
     * Called for every observed state. firstTag must be updated before the list is rebuilt at the
     * end, because buildFeatureList reads it.
     */
    fun renderOwnerState(ownerState: AuthState) {
        if (ownerState is AuthState.Authenticated) {
            profileView.visibility = View.VISIBLE
            // Owners without hasUserDirectoryV2 still see the row but cannot tap it, and the
            // subtitle link is hidden for them.
            profileView.isClickable = ownerState.owner.hasUserDirectoryV2
            profileLink.setVisibleOrGone(ownerState.owner.hasUserDirectoryV2)
            // The default drawable is shown both while the picture loads and if loading fails, and
            // ImageTransformation is applied to the fitted image.
            picasso
                .load(ownerState.owner.account.profilePictureUrl)
                .fit()
                .noFade()
                .placeholder(defaultProfileDrawable)
                .error(defaultProfileDrawable)
                .transform(ImageTransformation())
                .into(profilePicture)
            profileText.text = ownerState.owner.account.fullName

            // firstOrNull gives null both for a null URL list and for an empty one, which hides
            // the web version entry.
            firstTag = ownerState.owner.organization.websiteUrls?.firstOrNull()
        } else {
            // Non-authenticated states only hide the profile row; the entry list is still rebuilt
            // below from the current firstTag.
            profileView.visibility = View.GONE
        }
        infoItemAdapter.submitList(buildFeatureList())
    }

    /**
     * Declared as a property so a single observer instance is registered in onCreateView and
     * passes each state to renderOwnerState.
     */
    private val ownerStateObserver = Observer<AuthState> {
            ownerState ->
        renderOwnerState(ownerState)
    }

    /**
     * Implemented by the host activity, which does the navigation; the fragment only decides which
     * callback a tap maps to.
     */
    interface Listener {
        fun onSettingsClick()
        fun onSignOutClick()
        fun onProfileClick()
        fun onHelpClick()
        fun onWebVersionClick(url: String)
    }

    companion object Factory {
        @JvmStatic
        fun create(): AdditionalInfoFragment {
            return AdditionalInfoFragment()
        }
    }
}
