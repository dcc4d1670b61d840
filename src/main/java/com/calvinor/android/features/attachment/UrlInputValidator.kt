package com.calvinor.android.features.attachment

import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.clarins.inside.android.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Checks a URL field when attached and as its text changes, and tells the listener whether the input is empty, a
 * valid web address or not one; as the text changes ([validateInput]) it also shows the error on the field's layout.
 */
class UrlInputValidator {

    interface ValidationListener {
        fun onInvalidUrl(input: String?)
        fun onValidUrl(validInput: String?)
        fun onEmpty()
    }

    private var listener: ValidationListener? = null
    private var watcher: TextWatcher? = null

    fun attach(layout: TextInputLayout, field: EditText, listener: ValidationListener) {
        this.listener = listener
        watcher = field.doAfterTextChanged { validateInput(layout, field) }
        report(field.text)
    }

    fun detach(layout: TextInputLayout, field: EditText) {
        field.removeTextChangedListener(watcher)
        layout.error = null
        watcher = null
        listener = null
    }

    fun isValidUrl(input: CharSequence?): Boolean =
        !input.isNullOrBlank() && Patterns.WEB_URL.matcher(input.trim()).matches()

    fun validateInput(layout: TextInputLayout, field: EditText) {
        val input = field.text
        layout.error = if (input.isNullOrBlank() || isValidUrl(input)) null else layout.context.getString(R.string.ui_addLink_invalidUrl)
        report(input)
    }

    private fun report(input: CharSequence?) {
        when {
            input.isNullOrBlank() -> listener?.onEmpty()
            isValidUrl(input) -> listener?.onValidUrl(input.toString())
            else -> listener?.onInvalidUrl(input.toString())
        }
    }
}
