// Stand-in for AMap location and search SDKs (com.amap.api), written for this project.
// Not an AMap class: the shared loader of the small place list that the stand-ins search.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The places that PoiSearch searches and AMapLocationClient names locations from. They are read
 * once from, in order: the file named by the system property "amap.places", the class-path
 * resource "places.json", or the file stubs/amap/places.json under the working directory.
 */
public final class PlaceData {

    /** One entry of places.json. */
    public static final class Place {
        public final String id, name, type, address, province, city, cityCode, district, adCode;
        public final double lat, lon;

        Place(JSONObject o) {
            id = o.optString("id");
            name = o.optString("name");
            type = o.optString("type");
            address = o.optString("address");
            province = o.optString("province");
            city = o.optString("city");
            cityCode = o.optString("cityCode");
            district = o.optString("district");
            adCode = o.optString("adCode");
            lat = o.optDouble("lat");
            lon = o.optDouble("lon");
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lon), name, address);
            item.setTypeDes(type);
            item.setProvinceName(province);
            item.setCityName(city);
            item.setCityCode(cityCode);
            item.setAdName(district);
            item.setAdCode(adCode);
            return item;
        }
    }

    private static List<Place> places;

    private PlaceData() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try {
                String json = read();
                if (json != null) {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new Place(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                // an unreadable file gives an empty list
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    private static String read() throws IOException {
        String path = System.getProperty("amap.places");
        if (path != null && new File(path).isFile()) {
            return readAll(new FileInputStream(path));
        }
        InputStream in = PlaceData.class.getClassLoader() == null ? null
                : PlaceData.class.getClassLoader().getResourceAsStream("places.json");
        if (in != null) {
            return readAll(in);
        }
        File local = new File(System.getProperty("user.dir", "."), "stubs/amap/places.json");
        return local.isFile() ? readAll(new FileInputStream(local)) : null;
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1d, Math.sqrt(a)));
    }

    /** The place closest to the point, or null when there are none. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }
}
