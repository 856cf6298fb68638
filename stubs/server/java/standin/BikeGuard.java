// Server stand-in for the bike-guard host (bike-guard.example): each user's vehicles (by phone and
// app id), seeded from bikes.json, and arming / disarming them.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BikeGuard implements AppServer.Area {
	private static final String BASE = "/safety/appIndex/";
	private final List<JSONObject> cars = new ArrayList<JSONObject>();
	private boolean halfWritten;

	public BikeGuard(AppServer server) throws Exception {
		JSONArray seed = new JSONArray(server.readData("bikes.json"));
		for (int i = 0; i < seed.length(); i++) {
			cars.add(seed.getJSONObject(i));
		}
	}

	/** The vehicle with that tag in the app, or null. */
	public synchronized JSONObject car(String appid, String rfidNo) {
		for (JSONObject c : cars) {
			if (c.optString("appid").equals(appid) && c.optString("rfidNo").equals(rfidNo)) {
				return c;
			}
		}
		return null;
	}

	/** While set, the vehicle list starts with an empty (null) entry, as a record left half written gives. */
	public synchronized void setHalfWritten(boolean halfWritten) {
		this.halfWritten = halfWritten;
	}

	private static AppServer.Response reply(String code, String desc) throws Exception {
		return AppServer.Response.json(new JSONObject().put("resCode", code).put("resDesc", desc));
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.host.equals("bike-guard.example") || !req.path.startsWith(BASE)) {
			return null;
		}
		String appid = req.param("appid");
		if (appid.isEmpty()) {
			return reply("400", "缺少appid");
		}
		switch (req.path.substring(BASE.length())) {
		case "vehicleInformation": {
			JSONArray list = new JSONArray();
			if (halfWritten) {
				list.put(JSONObject.NULL);
			}
			for (JSONObject c : cars) {
				if (c.getString("appid").equals(appid) && c.getString("userPhone").equals(req.param("userPhone"))) {
					JSONObject info = new JSONObject(c.toString());
					info.remove("appid");
					info.remove("userPhone");
					list.put(info);
				}
			}
			return AppServer.Response.json(new JSONObject().put("resCode", "200").put("resDesc", "成功").put("carInfo", list));
		}
		case "changeStatus": {
			JSONObject c = car(appid, req.param("rfidNo"));
			String status = req.param("status");
			if (c == null) {
				return reply("404", "车辆不存在");
			}
			if (!status.equals("0") && !status.equals("1")) {
				return reply("400", "状态错误");
			}
			c.put("state", status);
			return AppServer.Response.json(new JSONObject().put("resCode", "200").put("resDesc", status.equals("1") ? "设防成功" : "撤防成功").put("status", status));
		}
		default:
			return null;
		}
	}
}
