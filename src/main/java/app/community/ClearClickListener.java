/*
 * Clears the stored search history, then hides and empties the fragment's history views, which
 * initViews must already have set before any click.
 */
package app.community;

import android.view.View;

import app.util.PreferenceUtils;

class ClearClickListener implements View.OnClickListener {
  final SearchHistoryFragment fragment;

  ClearClickListener(SearchHistoryFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void onClick(View v) {
    PreferenceUtils.clearHistorySearch();
    fragment.historyContainer.setVisibility(View.GONE);
    fragment.historyBox.removeAllViews();
  }
}
