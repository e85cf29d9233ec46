// Stand-in for the AMap search SDK: POI search by keyword and city over a small place list shipped beside it (pois.json); answers on the main thread. Written for this project; not the library's code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /** city: a city name ("青岛市" or "青岛"), a city or district adcode, a city id of assets/provice.json (the adcode's first four digits), or "" for the whole country. The category is not used. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages start at 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** One row of pois.json. */
    private static class Place {
        String title;
        String address;
        String province;
        String city;
        String district;
        String adcode;
        double latitude;
        double longitude;

        boolean inCity(String c) {
            return c.isEmpty() || c.equals(city) || city.equals(c + "市")
                    || c.equals(adcode) || c.equals(adcode.substring(0, 4) + "00") || c.equals(adcode.substring(0, 4));
        }

        /** The keyword may be part of the name or of the full address, e.g. "山东省青岛市市南区". */
        boolean matches(String keyword) {
            return (province + city + district + address + title).contains(keyword);
        }
    }

    private static List<Place> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    /** Refused until the user has agreed to the privacy terms (MapsInitializer). */
    public PoiSearch(Context context, Query query) throws AMapException {
        if (!MapsInitializer.privacyAgreed()) {
            throw new AMapException("privacy terms not agreed: call MapsInitializer.updatePrivacyShow/updatePrivacyAgree first");
        }
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches now and posts the requested page (possibly empty) to the listener. */
    public void searchPOIAsyn() {
        // Unlike the SDK, which asks its server off the main thread, this stub filters the local
        // list right here on the calling thread. Only the listener call is posted, and the code it
        // gets is always success.
        List<PoiItem> found = new ArrayList<>();
        for (Place p : places()) {
            if (p.inCity(query.city) && p.matches(query.keyword)) {
                found.add(new PoiItem(new LatLonPoint(p.latitude, p.longitude), p.title, p.address, p.province, p.city, p.district));
            }
        }
        int from = Math.min(found.size(), Math.max(0, (query.pageNum - 1) * query.pageSize));
        int to = Math.min(found.size(), from + query.pageSize);
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        OnPoiSearchListener l = listener;
        mainHandler.post(() -> {
            if (l != null) l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            try (Reader r = new InputStreamReader(PoiSearch.class.getResourceAsStream("pois.json"), StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(r, new TypeToken<List<Place>>() {}.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return places;
    }
}
