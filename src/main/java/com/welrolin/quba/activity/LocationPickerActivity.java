package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welrolin.quba.R;
import com.welrolin.quba.adapter.LocationPickerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the place of a post (the post editor's address row): the typed words are searched as
 * POIs (AMap PoiSearch, 20 a page, more at the bottom of the list); the tapped place goes back as
 * "post_location" (LocationItemClickListener). The first row leaves the place out.
 */
public class LocationPickerActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    static final int PAGE_SIZE = 20;

    LocationPickerAdapter adapter;
    EditText searchInput;
    View clearButton;
    View footerView;
    int pageNum = 1;
    boolean hasMore = true;
    boolean searching = false;
    PoiSearch.Query query;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        searchInput = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_del);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        ListView listView = findViewById(R.id.poi_list);
        footerView = LayoutInflater.from(this).inflate(R.layout.view_location_footer, listView, false);
        listView.addFooterView(footerView, null, false);
        adapter = new LocationPickerAdapter(this, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocationItemClickListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        searchInput.addTextChangedListener(new LocationSearchWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton.setVisibility(View.GONE);
        startPoiSearch();
    }

    /**
     * Asks for page pageNum of the current words; the first page replaces the list.
     */
    void startPoiSearch() {
        // A first page goes out even while an older search runs; that one's answer is then dropped.
        if ((searching && pageNum > 1) || !hasMore) {
            return;
        }
        searching = true;
        query = new PoiSearch.Query(searchInput.getText().toString().trim(), "", "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(pageNum);
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (result != null && result.getQuery() != query) {
            return;
        }
        searching = false;
        List<LocationPickerAdapter.PoiItem2> items = new ArrayList<>();
        if (result != null && result.getPois() != null) {
            for (PoiItem poi : result.getPois()) {
                double lat = poi.getLatLonPoint() == null ? 0 : poi.getLatLonPoint().getLatitude();
                double lng = poi.getLatLonPoint() == null ? 0 : poi.getLatLonPoint().getLongitude();
                items.add(new LocationPickerAdapter.PoiItem2(poi.getTitle(), poi.getSnippet(), poi.getSnippet(), lat, lng));
            }
        }
        if (pageNum == 1) {
            adapter.resetToDefault();
        }
        adapter.addPois(items);
        hasMore = items.size() >= PAGE_SIZE;
        footerView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        if (hasMore) {
            pageNum++;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
