// Server stand-in: nearby shops. The nearbyshopIP host gives the area's recommended shops near a point
// and for a keyword; restapi.amap.example stands in for Gaode's place search (the AMap PoiSearch
// stand-in asks it): places by category or keyword within a radius of a point, sorted, paged.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NearShops implements AppServer.Area {
	private static final int RECOMMEND_RADIUS = 5000;
	private final JSONObject recommend;
	private final JSONArray pois;

	public NearShops(AppServer server) throws Exception {
		JSONObject data = new JSONObject(server.readData("nearshops.json"));
		recommend = data.getJSONObject("recommend");
		pois = data.getJSONArray("pois");
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (req.path.equals("/shopsys/app/recommendShops") || req.path.equals("/shopsys/app/searchShops")) {
			return AppServer.Response.json(recommended(req, req.path.endsWith("searchShops") ? req.param("keywords") : null));
		}
		if (req.path.equals("/shopsys/shop/page")) {
			JSONObject shop = shopById(req.param("id"));
			return shop == null ? null : AppServer.Response.html("<html><body><h2>" + shop.getString("Title") + "</h2><p>"
					+ shop.getString("Direction") + "</p></body></html>");
		}
		if (req.host.equals("restapi.amap.example") && req.path.startsWith("/v3/place/")) {
			return AppServer.Response.json(places(req));
		}
		return null;
	}

	/** The area's shops (by areaip) within 5 km of lng/lat, nearest first, at most num; with a keyword, those that name it. */
	private JSONObject recommended(AppServer.Request req, String keyword) throws Exception {
		JSONArray shops = recommend.optJSONArray(req.param("areaip"));
		double[] at = point(req.param("lng"), req.param("lat"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; shops != null && i < shops.length(); i++) {
			JSONObject s = shops.getJSONObject(i);
			double d = at == null ? -1 : distance(at[1], at[0], s.getDouble("lat"), s.getDouble("lng"));
			if (d > RECOMMEND_RADIUS || keyword != null && !(s.getString("Title") + s.getString("Type") + s.getString("Add")
					+ s.getString("Snippet")).contains(keyword)) {
				continue;
			}
			JSONObject out = new JSONObject();
			for (String k : new String[] { "Title", "Url", "Add", "Snippet", "Tel", "Direction", "Pingfen" }) {
				out.put(k, s.getString(k));
			}
			JSONArray pictures = new JSONArray();
			for (int j = 0; j < s.getJSONArray("List_picture").length(); j++) {
				pictures.put(image(req, s.getJSONArray("List_picture").getString(j)));
			}
			out.put("List_picture", pictures);
			out.put("Picture", pictures.length() > 0 ? pictures.getString(0) : "");
			out.put("LatLonPoint", s.getDouble("lat") + "," + s.getDouble("lng"));
			out.put("Distance", d < 0 ? "" : String.valueOf(Math.round(d)));
			found.add(out);
		}
		found.sort(Comparator.comparingDouble(o -> o.optString("Distance").isEmpty() ? 0 : Double.parseDouble(o.optString("Distance"))));
		int num = req.param("num").isEmpty() ? 10 : Integer.parseInt(req.param("num"));
		return new JSONObject().put("vnResult", "0").put("data", new JSONArray(found.subList(0, Math.min(num, found.size()))));
	}

	/** Gaode's place search: around (location=lng,lat, radius, sortrule) or text; keywords, types (a|b), offset, page from 1. */
	private JSONObject places(AppServer.Request req) throws Exception {
		// The key parameter is never read here, while Gaode's place search turns away a request
		// without a valid key.
		boolean around = req.path.endsWith("/around");
		double[] at = around ? point(req.param("location").split(",")[0], req.param("location").split(",")[1]) : null;
		int radius = req.param("radius").isEmpty() ? 3000 : Integer.parseInt(req.param("radius"));
		String keywords = req.param("keywords");
		// With neither keywords nor types, a text search here gives every place, while Gaode's
		// place search needs at least one of the two.
		String[] types = req.param("types").isEmpty() ? new String[0] : req.param("types").split("\\|");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < pois.length(); i++) {
			JSONObject p = pois.getJSONObject(i);
			if (!keywords.isEmpty() && !(p.getString("name") + p.getString("type") + p.getString("address")).contains(keywords)) {
				continue;
			}
			boolean typeOk = types.length == 0;
			for (String t : types) {
				typeOk |= p.getString("type").startsWith(t) || p.getString("type").contains(";" + t);
			}
			double d = at == null ? -1 : distance(at[1], at[0], p.getDouble("lat"), p.getDouble("lng"));
			if (!typeOk || d > radius) {
				continue;
			}
			JSONObject out = new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("type", p.getString("type"))
					.put("address", p.getString("address")).put("location", p.getDouble("lng") + "," + p.getDouble("lat"))
					.put("tel", p.getString("tel")).put("business_area", p.getString("business_area"))
					.put("distance", d < 0 ? "" : String.valueOf(Math.round(d)))
					.put("direction", at == null ? "" : direction(at[1], at[0], p.getDouble("lat"), p.getDouble("lng")));
			JSONArray photos = new JSONArray();
			for (int j = 0; j < p.getJSONArray("photos").length(); j++) {
				photos.put(new JSONObject().put("title", p.getString("name")).put("url", image(req, p.getJSONArray("photos").getString(j))));
			}
			found.add(out.put("photos", photos));
		}
		if (at != null && !"weight".equals(req.param("sortrule"))) {
			found.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.optString("distance"))));
		}
		int size = req.param("offset").isEmpty() ? 20 : Integer.parseInt(req.param("offset"));
		int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
		int from = Math.min(found.size(), (page - 1) * size);
		return new JSONObject().put("status", "1").put("info", "OK").put("count", String.valueOf(found.size()))
				.put("pois", new JSONArray(found.subList(from, Math.min(found.size(), from + size))));
	}

	private JSONObject shopById(String id) throws Exception {
		for (String area : recommend.keySet()) {
			JSONArray shops = recommend.getJSONArray(area);
			for (int i = 0; i < shops.length(); i++) {
				if (shops.getJSONObject(i).getString("Url").endsWith("?id=" + id)) {
					return shops.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private static String image(AppServer.Request req, String name) {
		return "http://" + req.host + "/img/" + name;
	}

	/** {lng, lat}, or null when either is missing. */
	private static double[] point(String lng, String lat) {
		try {
			return new double[] { Double.parseDouble(lng), Double.parseDouble(lat) };
		} catch (Exception e) {
			return null;
		}
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Where the point lies seen from the centre, in eight directions. */
	private static String direction(double lat1, double lng1, double lat2, double lng2) {
		double east = (lng2 - lng1) * Math.cos(Math.toRadians(lat1)), north = lat2 - lat1;
		String[] names = { "东", "东北", "北", "西北", "西", "西南", "南", "东南" };
		int i = (int) Math.round(Math.toDegrees(Math.atan2(north, east)) / 45);
		return names[(i + 8) % 8];
	}
}
