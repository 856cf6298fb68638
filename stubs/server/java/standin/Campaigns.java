// Server stand-in: the red-envelope server's treasure-hunt campaigns, which area has one open.
package standin;

import org.json.JSONObject;

public class Campaigns implements AppServer.Area {
	private final JSONObject areas;

	public Campaigns(AppServer server) throws Exception {
		areas = new JSONObject(server.readData("campaigns.json"));
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.path.equals("/sypro/campaign/isOpened")) {
			return null;
		}
		JSONObject a = areas.optJSONObject(req.param("areaid"));
		boolean open = a != null && a.optBoolean("open");
		return AppServer.Response.json(new JSONObject().put("vnResult", open ? "0" : "1")
				.put("vsResultmsg", a == null ? "本区域暂无寻宝活动" : a.getString("message")));
	}
}
