// Server stand-in: the module list of an area (splash images and the main screen's modules).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class Modules implements AppServer.Area {
	private final JSONObject areas;

	public Modules(AppServer server) throws Exception {
		areas = new JSONObject(server.readData("modules.json"));
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.path.endsWith("/AdsysServlet") || !req.param("interface").equals("getAppModuleInfoList")) {
			return null;
		}
		JSONObject area = areas.optJSONObject(req.param("belongsapptype"));
		JSONArray data = new JSONArray();
		if (area != null) {
			// Splash images first (V1 "1", V2 = seconds shown), then the modules of the wanted system
			// (V1 "0"), in the order the area lists them. The seconds go out as the data gives them.
			JSONArray splash = area.getJSONArray("splash");
			for (int i = 0; i < splash.length(); i++) {
				JSONObject s = splash.getJSONObject(i);
				data.put(new JSONObject().put("V1", "1").put("V2", String.valueOf(s.get("seconds"))).put("Mdico", s.getString("image")));
			}
			JSONArray modules = area.getJSONArray("modules");
			for (int i = 0; i < modules.length(); i++) {
				JSONObject m = modules.getJSONObject(i);
				if (m.optString("systype", "0").equals(req.param("systype"))) {
					data.put(new JSONObject().put("V1", "0").put("V2", String.valueOf(i)).put("Mdico", m.getString("icon"))
							.put("Mdtpyename", m.getString("name")).put("uRLADR", m.getString("address")).put("Remark", m.getString("kind")));
				}
			}
		}
		return AppServer.Response.json(new JSONObject().put("vnResult", area == null ? "1" : "0").put("data", data));
	}
}
