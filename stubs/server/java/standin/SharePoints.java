// Server stand-in: points for sharing (generalApp vsDtype=100), per user and share type, a few shares a day.
package standin;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SharePoints implements AppServer.Area {
	private final JSONObject points;
	private final int dailyLimit;
	private final Map<String, Integer> scores = new HashMap<String, Integer>();
	/** user|type|day → shares that earned points */
	private final Map<String, Integer> rewarded = new HashMap<String, Integer>();

	public SharePoints(AppServer server) throws Exception {
		JSONObject seed = new JSONObject(server.readData("share.json"));
		points = seed.getJSONObject("points");
		dailyLimit = seed.getInt("dailyLimit");
		JSONObject s = seed.getJSONObject("scores");
		for (Iterator<String> it = s.keys(); it.hasNext();) {
			String user = it.next();
			scores.put(user, s.getInt(user));
		}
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
		int score = scores.getOrDefault(user, 0) + gain;
		scores.put(user, score);
		return AppServer.Response.json(reply.put("vnResult", "0")
				.put("vsResultmsg", gain > 0 ? "分享成功，获得" + gain + "积分" : "今日分享积分已达上限")
				.put("vsOutData0", String.valueOf(score)).put("vsOutData1", String.valueOf(gain)));
	}

	public synchronized int score(String user) {
		return scores.getOrDefault(user, 0);
	}
}
