/*
 * Dialog that lets the user type a URL, optionally prefilled from a Link passed as an argument,
 * and reports it with the current language to a listener. A URL validator is attached to the input
 * when the view is created and detached when it is destroyed; its callbacks enable the confirm
 * button only for a valid URL. Confirming rechecks the text, notifies the listener if one is set
 * and dismisses, while an invalid entry is handed back to the validator instead.
 */
package com.calvinor.android.features.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.LanguageProvider;

public final class AddLinkDialog extends AttachmentFragmentBase {

    /**
     * Assigned by injection during attach, before the view exists, and used both to read a stored
     * link's URL and to tag the result with the current language.
     */
    LanguageProvider languageProvider;

    private View cancelButton;
    private View validButton;
    private TextInputEditText inputField;
    private TextInputLayout inputLayout;
    private LinkListener listener;

    private final UrlInputValidator validator = new UrlInputValidator();

    @NonNull
    public static AddLinkDialog newInstance(@Nullable Link link) {
        AddLinkDialog dialog = new AddLinkDialog();
        Bundle args = new Bundle();
        // A null link is stored as well; onViewCreated then leaves the field empty.
        args.putParcelable("arg:link", link);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Held only in memory, so it is not restored with the arguments; a null listener means a
     * confirmed URL is dropped.
     */
    public void setListener(@Nullable LinkListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("add_link");
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_dialog_add_link, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detach happens before the superclass tears the view down, while inputLayout and
        // inputField still point at this view's widgets.
        validator.detach(inputLayout, inputField);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = view.findViewById(R.id.add_link_cancel_bt);
        cancelButton.setOnClickListener(clickListener);
        validButton = view.findViewById(R.id.add_link_valid_bt);
        validButton.setOnClickListener(clickListener);

        inputLayout = view.findViewById(R.id.add_link_input_layout_field);
        inputField = view.findViewById(R.id.add_link_field);
        // Attached after validButton is found, since every validation callback toggles that
        // button.
        validator.attach(inputLayout, inputField, validationListener);

        Bundle args = requireArguments();
        Link link = args.getParcelable("arg:link");
        if ( link != null ) {
            // The stored link's URL is resolved through the language provider before being shown.
            inputField.setText(link.getUrl(languageProvider));
        }
    }

    private final UrlInputValidator.ValidationListener validationListener =
        new UrlInputValidator.ValidationListener() {

        @Override
        public void onInvalidUrl(@Nullable String input) {
            // Invalid and empty input both disable confirming; only onValidUrl enables it.
            validButton.setEnabled(false);
        }

        @Override
        public void onValidUrl(@Nullable String validInput) {
            validButton.setEnabled(true);
        }

        @Override
        public void onEmpty() {
            validButton.setEnabled(false);
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by identity against the views stored in onViewCreated.
            if ( v == cancelButton ) {
                dismiss();
            } else if ( v == validButton ) {
                CharSequence input = inputField.getText();
                // The text is validated again at click time instead of relying on the button's
                // enabled state.
                if ( validator.isValidUrl(input) ) {
                    // With no listener the dialog still dismisses, so the input is discarded.
                    if ( listener != null ) {
                        String language = languageProvider.getCurrentLanguage();
                        listener.onLinkAdded(language, input.toString());
                    }
                    dismiss();
                } else {
                    // Runs the validator over the field so it can reflect the failure in the
                    // layout; the dialog stays open.
                    validator.validateInput(inputLayout, inputField);
                }
            }
        }
    };

    // region listener interface ----------------------------------------------------

    public interface LinkListener {
        void onLinkAdded(@NonNull String language, @NonNull String link);
    }

    // endregion
}
