/*
 * Shows a bottom sheet that lets the user pick one contact field from a list given at creation.
 * newInstance converts ContactField models into parcelable ContactFieldData and stores them in the
 * fragment arguments. onViewCreated reads them back, derives the tracking type from them and fills
 * the adapter. A tap on a row is converted back to a ContactField model and passed to listener.
 * Because listener is a plain property, it lives only on this instance and is not kept in the
 * arguments.
 */
package com.calvinor.android.features.user.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.features.user.directory.model.ContactField
import com.calvinor.android.features.user.directory.model.ContactType
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.OwnerCrashReporter
import com.calvinor.android.widget.SpacingDecoration

/**
 * Shows a bottom sheet which allows user to choose among multiple contact fields.
 *
 * A list of [contactFields] must be passed at creation time, and only those can be chosen here.
 */
class ContactFieldChooserBottomSheet : BaseOptionsFragment() {

    /**
     * Set in onViewCreated; reading screenState before then throws because this is still
     * uninitialised.
     */
    private lateinit var type: String

    /**
     * Computed on each read, so it uses type as set in onViewCreated; for example, a list of EMAIL
     * fields gives contact_field_chooser_EMAIL.
     */
    override val screenState: TrackingScreenData?
        get() = TrackingScreenData("contact_field_chooser_$type")

    private lateinit var adapter: ContactFieldAdapter

    fun interface OnContactFieldSelectedListener {
        fun onContactFieldSelected(contactField: ContactField)
    }

    var listener: OnContactFieldSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bottom_sheet_contact_fields_chooser, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the argument is absent, so the fragment has to be built through newInstance.
        val contactFields = requireNotNull(requireArguments().getParcelableArrayList<ContactFieldData>(EXTRA_CONTACT_FIELDS))

        // Keeps one field per contact type, mobile phones counting as phones, and collects their types.
        val distinctContactFieldDataTypes =
            contactFields
                .distinctBy {
                    // distinctBy keeps the first entry for each key, and map then reports that
                    // entry's real type, so [MOBILE_PHONE, PHONE] yields [MOBILE_PHONE].
                    if (it.type == ContactType.MOBILE_PHONE) {
                        ContactType.PHONE
                    } else {
                        it.type
                    }
                }
                .map { it.type }

        // Mixed types are only logged; the sheet still lists every field, and the tracking type
        // comes from the first distinct one.
        if (distinctContactFieldDataTypes.size > 1) {
            OwnerCrashReporter.logMessage(
                "ContactFieldsChooserBottomSheetFragment created with a list of not homogeneous ContactFieldType"
            )
        }
        // first() throws on an empty argument list.
        type = distinctContactFieldDataTypes.first().name

        val context = view.context
        val recyclerView = view.findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view)
        val spaceMargin = context.resources.getDimensionPixelSize(R.dimen.list_item_margin_space)
        recyclerView.addItemDecoration(SpacingDecoration(spaceMargin))
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = ContactFieldAdapter()
        // toList makes the adapter hold its own list, and the assignment triggers a full redraw.
        adapter.items = contactFields.toList()
        adapter.listener = object : ContactFieldAdapter.ContactFieldItemClickListener {
            override fun onItemClick(view: View, contactFieldData: ContactFieldData) {
                listener?.onContactFieldSelected(UserDirectoryConvertersKt.toModel(contactFieldData))
            }
        }
        recyclerView.adapter = adapter
    }

    companion object {
        private const val EXTRA_CONTACT_FIELDS = "arg:contactFields"

        fun newInstance(contactFields: List<ContactField>): ContactFieldChooserBottomSheet {
            return ContactFieldChooserBottomSheet().apply {
                arguments = Bundle().also {
                    val contactFieldsData = contactFields.map { contactField -> UserDirectoryConvertersKt.toEntity(contactField) }
                    it.putParcelableArrayList(
                        EXTRA_CONTACT_FIELDS,
                        ArrayList(contactFieldsData)
                    )
                }
            }
        }
    }
}
