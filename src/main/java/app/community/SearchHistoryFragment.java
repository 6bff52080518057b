/*
 * Shows the search history held by SearchActivity as a wrapped row of tappable labels; tapping one
 * runs searchKeyword on the host activity. onCreateView inflates the layout and then calls
 * initViews, which fills in the labels and attaches the clear listener. refreshHistory rebuilds
 * the labels later from the current history.
 */
package app.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mvp.BaseFragment;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.SearchActivity;
import com.welrolin.quba.view.FlexBoxLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment {
  private static String TAG = "VS-SearchFragment";
  private View rootView;

  /**
   * Package-private so that ClearClickListener can hide and empty these views.
   */
  TextView clearButton;
  RelativeLayout historyContainer;
  FlexBoxLayout historyBox;

  private void initViews() {
    historyBox = (FlexBoxLayout) rootView.findViewById(R.id.box);
    historyBox.setHorizontalSpace(25);
    historyBox.setVerticalSpace(24);
    historyContainer = (RelativeLayout) rootView.findViewById(R.id.rl_history);
    // An empty history hides the section with GONE here, whereas refreshHistory uses INVISIBLE,
    // which keeps the section's space in the layout.
    if (SearchActivity.getSearchHistory() == null || SearchActivity.getSearchHistory().size() <= 0) {
      historyContainer.setVisibility(View.GONE);
    } else {
      historyContainer.setVisibility(View.VISIBLE);
      showHistory(SearchActivity.getSearchHistory());
    }
    clearButton = (TextView) rootView.findViewById(R.id.tv_del);
    clearButton.setOnClickListener(new ClearClickListener(this));
  }


  boolean isActivityGone() {
    return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
  }

  public void refreshHistory() {
    ArrayList<String> history = SearchActivity.getSearchHistory();
    if (history == null || history.size() == 0) {
      historyContainer.setVisibility(View.INVISIBLE);
    } else {
      historyContainer.setVisibility(View.VISIBLE);
      showHistory(history);
    }
  }

  void showHistory(List<String> history) {
    // Cleared first so that a refresh replaces the labels instead of appending a second copy.
    historyBox.removeAllViews();
    if (history != null && history.size() > 0) {
      for (int i = 0; i < history.size(); i++) {
        String content = history.get(i);
        TextView view = new TextView(getActivity());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setBackground(getResources().getDrawable(R.drawable.shape_search_history_item_bg));
        // Padding is given in raw pixels while text size is in dip, so the padding does not follow
        // screen density the way the text size does.
        view.setPadding(36, 24, 36, 24);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        view.setMaxEms(10);
        view.setText(content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        historyBox.addView(view, lp);
        // The cast requires the host to be a SearchActivity. Each label captures its own content
        // string for the search it triggers.
        view.setOnClickListener(v -> ((SearchActivity) getActivity()).searchKeyword(content));
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }


  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // rootView is assigned before initViews runs because initViews looks up every view through it.
    rootView = inflater.inflate(R.layout.fragment_search, container, false);
    initViews();
    return rootView;
  }
}
