// Server stand-in: the pages the in-app browser shows (articles with their share data, the shop's home.do).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebPages implements AppServer.Area {
	private final JSONArray articles;
	private final JSONArray goods;

	public WebPages(AppServer server) throws Exception {
		JSONObject seed = new JSONObject(server.readData("pages.json"));
		articles = seed.getJSONArray("articles");
		goods = seed.getJSONArray("goods");
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (req.path.equals("/wap/index.jsp")) {
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < articles.length(); i++) {
				JSONObject a = articles.getJSONObject(i);
				list.append("<li><a href=\"article.jsp?id=").append(a.getString("id")).append("\">").append(esc(a.getString("title"))).append("</a></li>");
			}
			return AppServer.Response.html(page("资讯", "<ul>" + list + "</ul>", ""));
		}
		if (req.path.equals("/wap/article.jsp")) {
			for (int i = 0; i < articles.length(); i++) {
				JSONObject a = articles.getJSONObject(i);
				if (a.getString("id").equals(req.param("id"))) {
					return AppServer.Response.html(article(a, articles.optJSONObject((i + 1) % articles.length())));
				}
			}
			return new AppServer.Response(404, "text/html; charset=utf-8", page("页面不存在", "", "").getBytes("UTF-8"));
		}
		if (req.path.endsWith("/home.do")) {
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				list.append("<li>").append(esc(g.getString("name"))).append(" ￥").append(g.getString("price")).append("</li>");
			}
			return AppServer.Response.html(page("商城", "<ul>" + list + "</ul>", ""));
		}
		return null;
	}

	private static String article(JSONObject a, JSONObject next) throws Exception {
		String img = a.getString("image");
		String body = (img.isEmpty() ? "" : "<img src=\"/" + img + "\">") + "<p>" + esc(a.getString("content")) + "</p>"
				+ "<p><a href=\"article.jsp?id=" + next.getString("id") + "\">下一篇：" + esc(next.getString("title")) + "</a></p>"
				+ "<p><a href=\"javascript:android.share('1')\">分享到朋友圈</a> <a href=\"javascript:android.share('2')\">发给微信好友</a>"
				+ " <a href=\"javascript:android.share('3')\">分享到QQ</a> <a href=\"javascript:android.share('4')\">分享到微博</a></p>"
				+ "<p><a href=\"callapp:zhibo\">看直播</a> <a href=\"tel:03114567890\">新闻热线</a></p>";
		String share = "if(window.android){android.setShareInfo(" + js(a.getString("title")) + "," + js(a.getString("content")) + ","
				+ js(img) + "," + js(a.getString("id")) + ");}";
		return page(a.getString("title"), body, share);
	}

	private static String page(String title, String body, String script) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "<script>" + script + "</script></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String js(String s) {
		return JSONObject.quote(s).replace("</", "<\\/");
	}
}
