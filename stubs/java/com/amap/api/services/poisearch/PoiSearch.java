// Stand-in for AMap's POI search, which asks Gaode's servers: asks the place search of the server
// stand-in over HTTP (restapi.amap.example, Gaode's web-service form: around a point or by keyword,
// paged) on a background thread and reports the page on the main looper. Pages count from 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {
	static final String SERVICE = "http://restapi.amap.example/v3/place/";
	public static final int SUCCESS = 1000;
	public static final int ERROR_NETWORK = 1804;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		/**
		 * Any failure is reported as ERROR_NETWORK with a null result, including a non-200 reply,
		 * a server status other than "1" or a body that cannot be parsed. The AMap SDK reports
		 * these through distinct AMapException codes.
		 */
		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String category, String city) {
			this.query = query == null ? "" : query;
			this.category = category == null ? "" : category;
			this.city = city == null ? "" : city;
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

		public String getQueryString() {
			return query;
		}

		public String getCategory() {
			return category;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return q.query.equals(query) && q.category.equals(category) && q.city.equals(city) && q.pageSize == pageSize
					&& q.pageNum == pageNum;
		}

		@Override
		public int hashCode() {
			return (query + "|" + category + "|" + city).hashCode() * 31 + pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int range;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this(center, radiusInMeters, true);
		}

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.range = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}

		public LatLonPoint getCenter() {
			return center;
		}

		public int getRange() {
			return range;
		}

		public boolean isDistanceSort() {
			return distanceSort;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				int code;
				try {
					result = search();
					code = SUCCESS;
				} catch (Exception e) {
					code = ERROR_NETWORK;
				}
				final PoiResult r = result;
				final int c = code;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (l != null) {
							l.onPoiSearched(r, c);
						}
					}
				});
			}
		}).start();
	}

	private PoiResult search() throws Exception {
		StringBuilder url = new StringBuilder(SERVICE).append(bound == null ? "text" : "around").append("?keywords=")
				.append(URLEncoder.encode(query.query, "UTF-8")).append("&types=").append(URLEncoder.encode(query.category, "UTF-8"))
				.append("&city=").append(URLEncoder.encode(query.city, "UTF-8")).append("&offset=").append(query.pageSize)
				.append("&page=").append(query.pageNum + 1);
		if (bound != null) {
			LatLonPoint c = bound.center;
			url.append("&location=").append(c.getLongitude()).append(',').append(c.getLatitude()).append("&radius=").append(bound.range)
					.append("&sortrule=").append(bound.distanceSort ? "distance" : "weight");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			in.close();
			JSONObject json = new JSONObject(buf.toString("UTF-8"));
			if (!"1".equals(json.optString("status"))) {
				throw new IllegalStateException(json.optString("info"));
			}
			ArrayList<PoiItem> items = new ArrayList<PoiItem>();
			JSONArray pois = json.getJSONArray("pois");
			for (int i = 0; i < pois.length(); i++) {
				JSONObject p = pois.getJSONObject(i);
				String[] lngLat = p.getString("location").split(",");
				PoiItem item = new PoiItem(p.optString("id"), new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
						p.optString("name"), p.optString("address"));
				item.setTypeDes(p.optString("type"));
				item.setTel(p.optString("tel"));
				item.setBusinessArea(p.optString("business_area"));
				item.setDirection(p.optString("direction"));
				item.setDistance(p.optString("distance").isEmpty() ? -1 : Integer.parseInt(p.optString("distance")));
				ArrayList<Photo> photos = new ArrayList<Photo>();
				JSONArray ph = p.optJSONArray("photos");
				for (int j = 0; ph != null && j < ph.length(); j++) {
					photos.add(new Photo(ph.getJSONObject(j).optString("title"), ph.getJSONObject(j).optString("url")));
				}
				item.setPhotos(photos);
				items.add(item);
			}
			int count = json.optInt("count");
			return new PoiResult(query, items, (count + query.pageSize - 1) / Math.max(1, query.pageSize));
		} finally {
			conn.disconnect();
		}
	}
}
