package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calvinor.android.text.SimpleTextWatcher;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

/**
 * A search field with a search icon and a clear button. Each text change is reported to the
 * listener, the clear button's emptying too; the keyboard's search key runs the search. Like the
 * other Themed* widgets it binds its tagged theme attributes while attached (tag
 * customization_toolbar_search).
 */
public final class ThemedSearchBar extends LinearLayout {

    /**
     * Listener of the community list: the query on each change, and the search key (onCancel).
     */
    public interface Listener {
        void onQueryChanged(String query);

        void onCancel();
    }

    /**
     * Listener of the member picker: the query on each change, and the search key (onClearClicked).
     */
    public interface SearchListener {
        void onQueryChanged(@Nullable String query);

        void onClearClicked();
    }

    private final ThemeViewBinder themeDelegate;
    private final ImageView searchIcon;
    private final EditText queryView;
    private final ImageView clearButton;

    @Nullable
    private Listener listener;
    @Nullable
    private SearchListener searchListener;
    /**
     * True while the query is set from code, so the listener hears only what the user types.
     */
    private boolean settingQuery;

    public ThemedSearchBar(Context context) {
        this(context, null);
    }

    public ThemedSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));

        searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryView = new EditText(context);
        queryView.setSingleLine(true);
        queryView.setInputType(InputType.TYPE_CLASS_TEXT);
        queryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryView.setBackground(null);
        addView(queryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (settingQuery) {
                    return;
                }
                String query = s.toString();
                if (listener != null) {
                    listener.onQueryChanged(query);
                }
                if (searchListener != null) {
                    searchListener.onQueryChanged(query);
                }
            }
        });
        // Both callers run their search on the keyboard's search key: the community list hears it as
        // onCancel, the member picker as onClearClicked.
        queryView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || listener == null && searchListener == null) {
                return false;
            }
            if (listener != null) {
                listener.onCancel();
            }
            if (searchListener != null) {
                searchListener.onClearClicked();
            }
            return true;
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query is a change the listeners hear: each shows its whole list again.
                queryView.setText("");
            }
        });
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setListener(@Nullable SearchListener listener) {
        this.searchListener = listener;
    }

    public String getQuery() {
        return queryView.getText().toString();
    }

    /**
     * Shows the query without telling the listener.
     */
    public void setQuery(@Nullable String query) {
        settingQuery = true;
        try {
            queryView.setText(query);
            queryView.setSelection(queryView.length());
        } finally {
            settingQuery = false;
        }
    }

    /**
     * Tints both icons with iconTint; the text takes textTint, the hint the same color at 60 %.
     */
    public void setTint(int iconTint, int textTint) {
        searchIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        clearButton.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        queryView.setTextColor(textTint);
        queryView.setHintTextColor((textTint & 0x00FFFFFF) | 0x99000000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
