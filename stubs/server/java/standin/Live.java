// Server stand-in: live TV. The channel groups and their channels (name, poster, stream address), from
// stubs/server/data/live.json.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class Live implements AppServer.Area {
	private final JSONArray groups;

	public Live(AppServer server) throws Exception {
		groups = new JSONObject(server.readData("live.json")).getJSONArray("groups");
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.host.equals(Vod.HOST) || !req.path.equals("/live/channels.do")) {
			return null;
		}
		JSONArray data = new JSONArray();
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			JSONArray channels = new JSONArray();
			for (int j = 0; j < g.getJSONArray("channels").length(); j++) {
				JSONObject c = g.getJSONArray("channels").getJSONObject(j);
				channels.put(new JSONObject().put("chaId", c.getString("chaId")).put("name", c.getString("name"))
						.put("path", c.getString("path")).put("url", c.getString("url"))
						.put("description", c.getString("description")).put("itemVo", String.valueOf(i)));
			}
			data.put(new JSONObject().put("name", g.getString("name")).put("channelList", channels));
		}
		return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("data", data));
	}
}
