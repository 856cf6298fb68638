// Server stand-in: the weather service, the current weather of an area id and its page.
package standin;

import org.json.JSONObject;

public class Weather implements AppServer.Area {
	private final JSONObject areas;

	public Weather(AppServer server) throws Exception {
		areas = new JSONObject(server.readData("weather.json"));
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		JSONObject a = areas.optJSONObject(req.param("city"));
		if (req.path.equals("/weather/now")) {
			if (a == null) {
				return AppServer.Response.json(new JSONObject().put("status", "unknown city"));
			}
			JSONObject now = new JSONObject().put("tmp", a.getString("tmp")).put("txt", a.getString("txt"))
					.put("code", a.getString("code")).put("vis", a.getString("vis"));
			return AppServer.Response.json(new JSONObject().put("status", "ok").put("city", a.getString("city"))
					.put("pic", a.getString("pic")).put("now", now)
					.put("ADDURL", "http://www.site.example:8050/web/weather.html?city=" + req.param("city")));
		}
		if (req.path.equals("/web/weather.html")) {
			String body = a == null ? "<p>暂无该地区的天气</p>"
					: "<h3>" + a.getString("city") + "</h3><p>" + a.getString("txt") + " " + a.getString("tmp") + "°，能见度" + a.getString("vis") + "km</p>";
			return AppServer.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>天气</title></head><body>" + body + "</body></html>");
		}
		return null;
	}
}
