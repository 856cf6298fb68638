// Server stand-in: the news server (channels, articles per channel with paging, title search,
// article text for read-aloud, article pages for the browser, article images).
package standin;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class News implements AppServer.Area {
	private static final String HOST = "news.site.example";

	private final AppServer server;
	private final String base;
	private final JSONArray channels;
	/** Newest first. */
	private final List<JSONObject> articles = new ArrayList<JSONObject>();

	public News(AppServer server) throws Exception {
		this.server = server;
		JSONObject seed = new JSONObject(server.readData("news.json"));
		base = seed.getString("base");
		channels = seed.getJSONArray("channels");
		long now = System.currentTimeMillis();
		JSONArray list = seed.getJSONArray("articles");
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			a.put("published", now - a.getLong("minutesAgo") * 60000L);
			articles.add(a);
		}
		articles.sort((x, y) -> Long.compare(y.optLong("published"), x.optLong("published")));
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.host.equals(HOST)) {
			return null;
		}
		switch (req.path) {
		case "/Interface/Recodrd/channelList.do":
			return AppServer.Response.json(new JSONObject().put("data", channels));
		case "/Interface/Recodrd/recodList.do":
			if (!hasChannel(req.param("key"))) {
				return AppServer.Response.json(new JSONObject().put("vnResult", "1").put("msg", "栏目不存在"));
			}
			return page(req, a -> a.getString("channel").equals(req.param("key")));
		case "/Interface/Recodrd/searchRecod.do":
			String[] words = req.param("searchContent").trim().split("\\s+");
			return page(req, a -> {
				for (String w : words) {
					if (!a.getString("title").contains(w)) {
						return false;
					}
				}
				return true;
			});
		case "/Interface/Recodrd/recodContent.do":
			JSONObject a = find(req.param("UniqueID"));
			String text = a == null || a.getString("content").isEmpty() ? null : a.getString("content");
			return AppServer.Response.json(new JSONObject().put("data", text == null ? JSONObject.NULL : text));
		case "/news/article.html":
			JSONObject art = find(req.param("uniqueID"));
			if (art == null) {
				return null;
			}
			art.put("traffic", art.getInt("traffic") + 1);
			return AppServer.Response.html("<html><head><meta charset=\"utf-8\"><title>" + art.getString("title")
					+ "</title></head><body><h2>" + art.getString("title") + "</h2><p>" + art.getString("content") + "</p><p><a href=\"callapp:searchnews\">搜索更多新闻</a></p></body></html>");
		default:
			if (req.path.startsWith("/smartcommunityott/img/")) {
				File f = new File(server.data, req.path.substring("/smartcommunityott/".length()));
				if (f.isFile() && f.getCanonicalPath().startsWith(server.data.getCanonicalPath())) {
					return new AppServer.Response(200, "image/png", Files.readAllBytes(f.toPath()));
				}
			}
			return null;
		}
	}

	private interface Filter {
		boolean accept(JSONObject article) throws Exception;
	}

	/** The wanted page (pageNum from 1, getSize per page) of the articles the filter takes, newest first. */
	private AppServer.Response page(AppServer.Request req, Filter filter) throws Exception {
		int pageNum = Math.max(1, Integer.parseInt(req.param("pageNum").isEmpty() ? "1" : req.param("pageNum")));
		int size = Math.max(1, Integer.parseInt(req.param("getSize").isEmpty() ? "10" : req.param("getSize")));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		JSONArray data = new JSONArray();
		int index = 0;
		for (JSONObject a : articles) {
			if (!filter.accept(a)) {
				continue;
			}
			if (index >= (pageNum - 1) * size && index < pageNum * size) {
				data.put(new JSONObject().put("title", a.getString("title"))
						.put("time", format.format(new Date(a.getLong("published"))))
						.put("traffic", String.valueOf(a.getInt("traffic")))
						.put("images", a.getJSONArray("images"))
						.put("createType", a.getString("createType"))
						.put("recordJumpUrl", base + "/news/article.html?uniqueID=" + a.getString("id")));
			}
			index++;
		}
		return AppServer.Response.json(new JSONObject().put("data", data));
	}

	private boolean hasChannel(String id) {
		for (int i = 0; i < channels.length(); i++) {
			if (channels.optJSONObject(i).optString("channelID").equals(id)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject find(String id) {
		for (JSONObject a : articles) {
			if (a.optString("id").equals(id)) {
				return a;
			}
		}
		return null;
	}
}
