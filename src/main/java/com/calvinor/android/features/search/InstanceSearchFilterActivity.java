/*
 * Hosts the instance filter fragment full-screen, passing it the instance ids selected earlier,
 * which arrive as a string-list extra on the launching intent.
 */
package com.calvinor.android.features.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class InstanceSearchFilterActivity extends SearchFilterActivityBase {

  /**
   * The key written here is the same one onCreate reads back, so both must change together.
   */
  public static Intent createIntent(Context context, ArrayList<String> instanceIds) {
    return new Intent(context, InstanceSearchFilterActivity.class)
        .putStringArrayListExtra("com.clarins.inside.android.extra.selectedInstanceIds", instanceIds);
  }

  private InstanceSearchFilterFragment filterFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
    // After recreation the fragment manager restores the tagged fragment, and looking it up avoids
    // adding a second copy on top of it.
    filterFragment = (InstanceSearchFilterFragment) fm.findFragmentByTag("frag:instanceFilter");
    if (filterFragment == null) {
      // The fragment is built from the intent's ids only the first time; a restored fragment keeps
      // its own state.
      filterFragment =
          InstanceSearchFilterFragment.newInstance(getIntent().getStringArrayListExtra("com.clarins.inside.android.extra.selectedInstanceIds"));
      androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
      ft.add(android.R.id.content, filterFragment, "frag:instanceFilter");
      ft.commit();
    }
  }
}
