// Server stand-in: points for sharing (generalApp vsDtype=100), per user and share type, a few shares a day.
package standin;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharePoints implements AppServer.Area {
	private final AppServer server;
	private final JSONObject points;
	private final int dailyLimit;
	/** user|type|day → shares that earned points */
	private final Map<String, Integer> rewarded = new HashMap<String, Integer>();

	public SharePoints(AppServer server) throws Exception {
		this.server = server;
		JSONObject seed = new JSONObject(server.readData("share.json"));
		points = seed.getJSONObject("points");
		dailyLimit = seed.getInt("dailyLimit");
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.path.endsWith("/AdsysServlet") || !req.param("interface").equals("generalApp") || !req.param("vsDtype").equals("100")) {
			return null;
		}
		String type = req.param("vsInData0");
		String user = req.param("vsInData1");
		JSONObject reply = new JSONObject();
		if (user.isEmpty()) {
			return AppServer.Response.json(reply.put("vnResult", "1").put("vsResultmsg", "请先登录"));
		}
		String key = user + "|" + type + "|" + LocalDate.now();
		int done = rewarded.getOrDefault(key, 0);
		int gain = done < dailyLimit ? points.optInt(type, 0) : 0;
		if (gain > 0) {
			rewarded.put(key, done + 1);
		}
		// The points go to the user's one score, which the sign-in adds to as well.
		int score = server.area(Account.class).addScore(user, gain);
		return AppServer.Response.json(reply.put("vnResult", "0")
				.put("vsResultmsg", gain > 0 ? "分享成功，获得" + gain + "积分" : "今日分享积分已达上限")
				.put("vsOutData0", String.valueOf(score)).put("vsOutData1", String.valueOf(gain)));
	}
}
