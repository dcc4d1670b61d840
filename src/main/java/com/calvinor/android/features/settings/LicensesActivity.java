/*
 * Shows the bundled licenses page from the app's assets in a WebView under a toolbar whose
 * navigation button goes back. The call to super.onCreate reaches LicensesBaseActivity, which
 * injects before BaseActivity.onCreate and before the layout is set here.
 */
package com.calvinor.android.features.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.clarins.inside.android.R;
import com.calvinor.android.widget.CalviNorToolbar;

public final class LicensesActivity extends LicensesBaseActivity {

    private void onNavigationClick(View view) {
        navigateBack();
    }

    /**
     * Builds an explicit intent for this activity; callers start it with their own context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LicensesActivity.class);
    }

    /**
     * Set at construction, so it already exists when onCreate attaches it to the toolbar.
     */
    private final CalviNorToolbar.OnNavigationClickListener navigationListener = view -> onNavigationClick(view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        // Setup toolbar.
        CalviNorToolbar toolbar = (CalviNorToolbar) findViewById(R.id.toolbar);
        toolbar.setOnNavigationClickListener(navigationListener);
        toolbar.setTitle(R.string.ui_settings_licenses_title);

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/licenses.html");
    }
}
