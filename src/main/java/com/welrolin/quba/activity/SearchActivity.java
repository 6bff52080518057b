package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.community.SearchHistoryFragment;
import app.community.SearchResultFragment;
import app.util.AppUtils;
import app.util.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrolin.quba.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索: a search box over the history (SearchHistoryFragment) and, once a keyword is searched,
 * the results of search/list in four sections (SearchResultFragment). Scrolling to the bottom of
 * the results asks for the next page of posts. The last keywords are kept in the preferences.
 */
public class SearchActivity extends BaseActivity {

    static final int MAX_HISTORY = 10;

    EditText searchEdit;
    SearchHistoryFragment historyFragment;
    SearchResultFragment resultFragment;
    String keyWord = "";
    int postPage = 1;
    boolean searching = false;

    /**
     * The saved keywords, newest first; empty when none are saved.
     */
    public static ArrayList<String> getSearchHistory() {
        String json = PreferenceUtils.getHistorySearch();
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<String> history = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return history == null ? new ArrayList<>() : history;
    }

    static void saveSearchHistory(String keyWord) {
        ArrayList<String> history = getSearchHistory();
        history.remove(keyWord);
        history.add(0, keyWord);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        PreferenceUtils.saveHistorySearch(new Gson().toJson(history));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = findViewById(R.id.edit_search);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(searchEdit.getText().toString().trim(), true);
                return true;
            }
            return false;
        });
        historyFragment = new SearchHistoryFragment();
        replaceFragment(historyFragment, R.id.search_container);
    }

    /**
     * A tap on a history keyword searches it again.
     */
    public void searchKeyword(String content) {
        searchEdit.setText(content);
        searchEdit.setSelection(content.length());
        search(content, true);
    }

    /**
     * isNew starts a search for keyWord from page 1; otherwise the next page of posts of the
     * current search is appended.
     */
    public void search(String word, boolean isNew) {
        if (TextUtils.isEmpty(word) || searching) {
            return;
        }
        AppUtils.hideKeyboard(searchEdit);
        if (isNew) {
            keyWord = word;
            postPage = 1;
            saveSearchHistory(word);
            if (resultFragment == null) {
                resultFragment = new SearchResultFragment();
                replaceFragment(resultFragment, R.id.search_container);
                getSupportFragmentManager().executePendingTransactions();
            }
            resultFragment.setGifLoadingVisible(true);
        }
        searching = true;
        final int page = isNew ? 1 : postPage + 1;
        ApiServices.getFeedApi().searchList(word, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    searching = false;
                    if (resultFragment == null || isFinishing()) {
                        return;
                    }
                    resultFragment.setGifLoadingVisible(false);
                    if (!event.isSuccess()) {
                        AppUtils.showToastText(this, event.getErrMsg());
                        return;
                    }
                    postPage = page;
                    if (page == 1) {
                        resultFragment.bindSearchResult(event.getResponse(), word);
                    } else {
                        resultFragment.bindPostResult(event.getResponse());
                    }
                }).createObserver());
    }

    @Override
    public void onBackPressed() {
        // From the results, back returns to the history first.
        if (resultFragment != null) {
            resultFragment = null;
            historyFragment = new SearchHistoryFragment();
            replaceFragment(historyFragment, R.id.search_container);
            return;
        }
        super.onBackPressed();
    }
}
