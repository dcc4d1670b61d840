/*
 * Asks the user to confirm or cancel opening an external link. newInstance stores the URL in the
 * argument bundle, and onCreate reads it back into a field. Each of the two layout buttons reports
 * the choice to an optional listener and then dismisses the dialog. The listener is held only in a
 * field set through setListener, not in the arguments or saved state. When no listener is set,
 * both buttons still dismiss.
 */
package com.calvinor.android.features.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clarins.inside.android.R;
import com.calvinor.android.base.BaseDialogFragment;
import com.calvinor.android.tracking.TrackingScreenData;

/**
 * A dialog Fragment to show when content redirect to external links;
 */
public final class ExternalLinkDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key that newInstance writes and onCreate reads back; both must use the same constant.
     */
    private static final String ARG_EXTERNAL_LINK = "arg:externalLink";

    private View cancelButton;
    private View validButton;
    private ExternalLinkListener listener;

    private String url;

    /**
     * The URL goes into the arguments rather than a constructor field, because the framework
     * re-creates fragments through the no-argument constructor and restores only their arguments.
     */
    public static ExternalLinkDialogFragment newInstance(String url) {
        ExternalLinkDialogFragment fragment = new ExternalLinkDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EXTERNAL_LINK, url);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Optional; while it is null, both buttons only dismiss the dialog.
     */
    public void setListener(ExternalLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackingScreenData getScreenState() {
        // Reports this dialog to tracking under a fixed screen name.
        return new TrackingScreenData("content_external_link");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment was not given arguments, as newInstance does. A
        // missing key leaves url null, and that null is passed unchanged to onValidate.
        Bundle args = requireArguments();
        url = args.getString(ARG_EXTERNAL_LINK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_external_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener compares views to these two fields by identity, so the fields must be
        // set before any click arrives.
        cancelButton = view.findViewById(R.id.external_content_cancel_bt);
        validButton = view.findViewById(R.id.external_content_valid_bt);

        cancelButton.setOnClickListener(clickListener);
        validButton.setOnClickListener(clickListener);
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated attaches it to both
     * buttons.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch calls the listener before dismiss. A click from any other view matches
            // neither branch and does nothing.
            if (view == cancelButton) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            } else if (view == validButton) {
                if (listener != null) {
                    listener.onValidate(url);
                }
                dismiss();
            }
        }
    };

    public interface ExternalLinkListener {
        void onValidate(String url);

        void onCancel();
    }

    /**
     * Ignores both callbacks, for places where a non-null listener is wanted but no action is.
     */
    public static class ExternalLinkNoOpListener implements ExternalLinkListener {

        @Override
        public void onValidate(String url) {

        }

        @Override
        public void onCancel() {

        }

    }
}
