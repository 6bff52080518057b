// Stand-in for AMap location and search SDKs (com.amap.api), written for this project.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Place search over the small place list of PlaceData (no network). A place matches when the
 * keyword occurs in its name, address, district or type (an empty keyword matches all), its type
 * contains one of the '|'-separated categories (if any), it lies within the search bound (if
 * set), and, with setCityLimit(true), it is in the query's city. Places in the query's city come
 * first; with a bound, nearer places come first. Pages are numbered from 1.
 */
public class PoiSearch {

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public PoiResult searchPOI() throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        final String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        final String city = normalizeCity(query.getCity());
        List<PoiItem> matches = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.all()) {
            if (!keyword.isEmpty() && !(p.name.contains(keyword) || p.address.contains(keyword)
                    || p.district.contains(keyword) || p.type.contains(keyword))) {
                continue;
            }
            if (!matchesCategory(p.type, query.getCategory())) {
                continue;
            }
            boolean inCity = inCity(p, city);
            if (query.isCityLimit() && !city.isEmpty() && !inCity) {
                continue;
            }
            PoiItem item = p.toPoiItem();
            if (bound != null && bound.getCenter() != null) {
                double d = PlaceData.distance(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), p.lat, p.lon);
                if (d > bound.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(d));
            }
            matches.add(item);
        }
        Collections.sort(matches, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                int ca = inCityName(a, city) ? 0 : 1;
                int cb = inCityName(b, city) ? 0 : 1;
                if (ca != cb) {
                    return ca - cb;
                }
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        int size = Math.max(1, query.getPageSize());
        int page = Math.max(1, query.getPageNum());
        int from = Math.min(matches.size(), (page - 1) * size);
        int to = Math.min(matches.size(), from + size);
        int pageCount = (matches.size() + size - 1) / size;
        return new PoiResult(query, bound, new ArrayList<>(matches.subList(from, to)), pageCount);
    }

    public void searchPOIAsyn() {
        PoiResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            result = searchPOI();
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final PoiResult r = result;
        final int c = code;
        final OnPoiSearchListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onPoiSearched(r, c);
                }
            });
        }
    }

    public void searchPOIIdAsyn(String poiId) {
        PoiItem found = null;
        for (PlaceData.Place p : PlaceData.all()) {
            if (p.id.equals(poiId)) {
                found = p.toPoiItem();
            }
        }
        final PoiItem item = found;
        final OnPoiSearchListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onPoiItemSearched(item, AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }
    }

    private static boolean matchesCategory(String type, String category) {
        if (category == null || category.trim().isEmpty()) {
            return true;
        }
        for (String c : category.split("\\|")) {
            if (!c.trim().isEmpty() && type.contains(c.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String normalizeCity(String city) {
        if (city == null) {
            return "";
        }
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static boolean inCity(PlaceData.Place p, String city) {
        return !city.isEmpty() && (normalizeCity(p.city).equals(city) || p.cityCode.equals(city) || p.adCode.equals(city));
    }

    private static boolean inCityName(PoiItem item, String city) {
        return !city.isEmpty() && (normalizeCity(item.getCityName()).equals(city)
                || city.equals(item.getCityCode()) || city.equals(item.getAdCode()));
    }

    /** What to search for: keyword, categories ('|'-separated), city (name or code), paging. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setCityLimit(boolean limit) {
            cityLimit = limit;
        }

        public boolean isCityLimit() {
            return cityLimit;
        }
    }

    /** A circle: centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
