// Server stand-in: video on demand. The catalogues (ordinary and party-building "dj") with their categories and
// sub-channels, and the programmes of a category or a sub-channel page by page, from stubs/server/data/vod.json.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vod implements AppServer.Area {
	static final String HOST = "tv.site.example";
	private final JSONObject catalogs;
	private final int pageSize;

	public Vod(AppServer server) throws Exception {
		JSONObject seed = new JSONObject(server.readData("vod.json"));
		catalogs = seed.getJSONObject("catalogs");
		pageSize = seed.getInt("pageSize");
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.host.equals(HOST) || !req.path.startsWith("/vod/")) {
			return null;
		}
		JSONObject catalog = catalogs.optJSONObject(req.param("catalog").isEmpty() ? "vod" : req.param("catalog"));
		if (catalog == null) {
			return null;
		}
		if (req.path.equals("/vod/channels.do")) {
			return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("data", categories(catalog)));
		}
		if (req.path.equals("/vod/programs.do")) {
			int page = Math.max(1, parseInt(req.param("page")));
			return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("page", page)
					.put("data", programs(catalog, req.param("kind"), req.param("id"), page)));
		}
		return null;
	}

	private static JSONArray categories(JSONObject catalog) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray cats = catalog.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			JSONArray channels = new JSONArray();
			JSONArray subs = c.getJSONArray("channels");
			for (int j = 0; j < subs.length(); j++) {
				channels.put(new JSONObject().put("id", subs.getJSONObject(j).getString("id"))
						.put("name", subs.getJSONObject(j).getString("name")).put("channelType", "2"));
			}
			out.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name")).put("channelList", channels));
		}
		return out;
	}

	/** The category (kind "category") or sub-channel (kind "channel") a programme's channel belongs to. */
	private static String owner(JSONObject catalog, String channel, String kind) throws Exception {
		if (!kind.equals("category")) {
			return channel;
		}
		JSONArray cats = catalog.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONArray subs = cats.getJSONObject(i).getJSONArray("channels");
			for (int j = 0; j < subs.length(); j++) {
				if (subs.getJSONObject(j).getString("id").equals(channel)) {
					return cats.getJSONObject(i).getString("id");
				}
			}
		}
		return channel;
	}

	private JSONArray programs(JSONObject catalog, String kind, String id, int page) throws Exception {
		JSONArray all = catalog.getJSONArray("programs");
		JSONArray out = new JSONArray();
		int index = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			String channel = p.getString("channel");
			if (!owner(catalog, channel, kind).equals(id) || index++ < (page - 1) * pageSize || out.length() == pageSize) {
				continue;
			}
			JSONArray episodes = new JSONArray();
			JSONArray seed = p.optJSONArray("episodes");
			for (int j = 0; seed != null && j < seed.length(); j++) {
				episodes.put(new JSONObject(seed.getJSONObject(j).toString()));
			}
			String channelType = owner(catalog, channel, "category").equals(channel) ? "1" : "2";
			out.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("path", p.getString("path"))
					.put("url", p.getString("url")).put("director", p.getString("director")).put("actor", p.getString("actor"))
					.put("showIntro", p.getString("showIntro")).put("channelType", channelType).put("playNo", String.valueOf(episodes.length()))
					.put("sort", String.valueOf(index)).put("childItem", episodes)
					.put("channelList", new JSONArray().put(new JSONObject().put("id", channel).put("channelType", channelType))));
		}
		return out;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
