/*
 * Shows the legacy search screen by placing its fragment in the content area, once per activity.
 */
package com.calvinor.android.features.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.clarins.inside.android.R;

public class SearchActivityLegacy extends SearchActivityLegacyBase {
  /**
   * No extras are needed; the fragment is built without arguments.
   */
  public static Intent createIntent(Context ctx) {
    return new Intent(ctx, SearchActivityLegacy.class);
  }


  private SearchLegacyFragment searchFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
    // Reusing the tagged fragment restored after recreation prevents stacking a duplicate search
    // fragment.
    searchFragment = (SearchLegacyFragment) fm.findFragmentByTag("frag:searchLegacy");
    if (searchFragment == null) {
      searchFragment = SearchLegacyFragment.newInstance();
      androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
      ft.add(android.R.id.content, searchFragment, "frag:searchLegacy");
      ft.commit();
    }
  }
}
