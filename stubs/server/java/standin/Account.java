// Server stand-in: the users (seeded from users.json), logging in, profile changes and the daily
// sign-in (each user's sign-in days, the streak and the points), on the general interface.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Account implements AppServer.Area {
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Set<LocalDate>> signDays = new LinkedHashMap<String, Set<LocalDate>>();

	public Account(AppServer server) throws Exception {
		JSONArray seed = new JSONArray(server.readData("users.json"));
		LocalDate today = LocalDate.now();
		for (int i = 0; i < seed.length(); i++) {
			JSONObject u = seed.getJSONObject(i);
			Set<LocalDate> days = new TreeSet<LocalDate>();
			JSONArray ago = (JSONArray) u.remove("signedDaysAgo");
			for (int d = 0; d < ago.length(); d++) {
				days.add(today.minusDays(ago.getInt(d)));
			}
			users.put(u.getString("id"), u);
			signDays.put(u.getString("id"), days);
		}
	}

	public synchronized JSONObject user(String id) {
		return users.get(id);
	}

	/** Adds points to the user's score and returns it (0 for an unknown user). */
	public synchronized int addScore(String id, int add) throws Exception {
		JSONObject u = users.get(id);
		if (u == null) {
			return 0;
		}
		u.put("score", u.getInt("score") + add);
		return u.getInt("score");
	}

	public synchronized boolean signedOn(String id, LocalDate day) {
		return signDays.get(id).contains(day);
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.path.endsWith("/AdsysServlet") || !req.param("interface").equals("general")) {
			return null;
		}
		String type = req.param("vsDtype");
		if (type.equals("20")) {
			return login(req.param("vsInData0"), req.param("vsInData1"));
		}
		if (!type.matches("1[23]|2[123]")) {
			return null;
		}
		JSONObject u = users.get(req.param("vsInData0"));
		if (u == null) {
			return reply("1", "请先登录");
		}
		switch (type) {
		case "12":
			return signState(u);
		case "13":
			return sign(u);
		case "21":
			return changePhone(u, req.param("vsInData1"));
		case "22":
			return changeName(u, req.param("vsInData1").trim());
		default:
			return changePassword(u, req.param("vsInData1"), req.param("vsInData2"));
		}
	}

	private static AppServer.Response reply(String result, String msg) throws Exception {
		return AppServer.Response.json(new JSONObject().put("vnResult", result).put("vsResultmsg", msg));
	}

	private AppServer.Response login(String phone, String password) throws Exception {
		for (JSONObject u : users.values()) {
			if (u.getString("phone").equals(phone) && !password.isEmpty() && u.getString("password").equals(password)) {
				JSONObject data = new JSONObject(u.toString());
				data.remove("password");
				return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("vsResultmsg", "登录成功").put("data", data));
			}
		}
		return reply("1", "手机号或密码错误");
	}

	/** The day of the streak that today is: counted on from yesterday's streak unless today is signed. */
	private int streakDay(String id) {
		Set<LocalDate> days = signDays.get(id);
		LocalDate d = LocalDate.now();
		boolean signed = days.contains(d);
		if (!signed) {
			d = d.minusDays(1);
		}
		int n = 0;
		while (days.contains(d)) {
			n++;
			d = d.minusDays(1);
		}
		return signed ? n : n + 1;
	}

	/** Points for a day of the streak: 5 for the first day of each week, 5 more for each day after. */
	private static int points(int day) {
		return 5 * ((day - 1) % 7 + 1);
	}

	private AppServer.Response signState(JSONObject u) throws Exception {
		String id = u.getString("id");
		int day = streakDay(id);
		return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("vsResultmsg", "")
				.put("vsOutData0", String.valueOf(points(day)))
				.put("vsOutData1", signDays.get(id).contains(LocalDate.now()) ? "1" : "0")
				.put("vsOutData2", String.valueOf(day)));
	}

	private AppServer.Response sign(JSONObject u) throws Exception {
		String id = u.getString("id");
		if (signDays.get(id).contains(LocalDate.now())) {
			return reply("1", "今日已经签到!");
		}
		int add = points(streakDay(id));
		signDays.get(id).add(LocalDate.now());
		return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("vsResultmsg", "签到成功,获得" + add + "积分")
				.put("vsOutData0", String.valueOf(addScore(id, add))));
	}

	private AppServer.Response changePhone(JSONObject u, String phone) throws Exception {
		if (!phone.matches("1\\d{10}")) {
			return reply("1", "请输入正确的手机号");
		}
		for (JSONObject other : users.values()) {
			if (other != u && other.getString("phone").equals(phone)) {
				return reply("1", "该手机号已被使用");
			}
		}
		u.put("phone", phone);
		return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("vsResultmsg", "手机号修改成功").put("vsOutData0", phone));
	}

	private AppServer.Response changeName(JSONObject u, String name) throws Exception {
		if (name.isEmpty() || name.length() > 16) {
			return reply("1", "昵称应为1到16个字");
		}
		u.put("name", name);
		return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("vsResultmsg", "资料修改成功").put("vsOutData0", name));
	}

	/** Accounts of type 0 (phone) must give the old password; type 1 (WeChat) accounts set one. */
	private AppServer.Response changePassword(JSONObject u, String old, String password) throws Exception {
		if (u.getInt("type") == 0 && !u.getString("password").equals(old)) {
			return reply("1", "原密码错误");
		}
		if (password.length() < 6) {
			return reply("1", "新密码至少6位");
		}
		u.put("password", password);
		return reply("0", "密码修改成功");
	}
}
