// Server stand-in: the citizen reporter (a user's reports with their text and picture blocks, review
// states, picture uploads served back).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Reporter implements AppServer.Area {
	private static final String BASE = "/reporter/";
	private final AppServer server;
	private final List<JSONObject> reports = new ArrayList<JSONObject>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private int nextId;

	public Reporter(AppServer server) throws Exception {
		this.server = server;
		JSONArray seed = new JSONObject(server.readData("reporter.json")).getJSONArray("reports");
		for (int i = 0; i < seed.length(); i++) {
			reports.add(seed.getJSONObject(i));
			nextId = Math.max(nextId, seed.getJSONObject(i).getInt("id"));
		}
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		if (!req.path.startsWith(BASE)) {
			return null;
		}
		String path = req.path.substring(BASE.length());
		if (path.startsWith("upload/") && req.method.equals("GET")) {
			byte[] img = uploads.get(path);
			File f = new File(server.data, "img/" + path.substring("upload/".length()));
			if (img == null && f.isFile() && f.getParentFile().getCanonicalPath().equals(new File(server.data, "img").getCanonicalPath())) {
				img = Files.readAllBytes(f.toPath());
			}
			return img == null ? null : new AppServer.Response(200, "image/png", img);
		}
		if (path.equals("upload")) {
			return upload(req);
		}
		String userid = req.param("userid");
		if (!path.startsWith("record/")) {
			return null;
		}
		if (userid.isEmpty()) {
			return reply("1", "请先登录", new JSONArray());
		}
		if (path.equals("record/list")) {
			// The user's reports, newest first.
			JSONArray data = new JSONArray();
			for (int i = reports.size() - 1; i >= 0; i--) {
				JSONObject r = reports.get(i);
				if (r.getString("userid").equals(userid)) {
					data.put(new JSONObject().put("id", r.getString("id")).put("recordtitle", r.getString("recordtitle"))
							.put("img", firstPicture(r.getJSONArray("content"))).put("checkStatus", r.getString("checkStatus")));
				}
			}
			return reply("0", "", data);
		}
		JSONObject report = find(userid, req.param("id"));
		if (path.equals("record/detail")) {
			return report == null ? reply("1", "没有这条报料", new JSONObject()) : reply("0", "", report);
		}
		if (path.equals("record/save") && req.method.equals("POST")) {
			return save(req, userid, report);
		}
		return null;
	}

	private JSONObject find(String userid, String id) {
		for (JSONObject r : reports) {
			if (r.optString("id").equals(id) && r.optString("userid").equals(userid)) {
				return r;
			}
		}
		return null;
	}

	private static String firstPicture(JSONArray content) throws Exception {
		for (int i = 0; i < content.length(); i++) {
			String pic = content.getJSONObject(i).optString("pic");
			if (!pic.isEmpty()) {
				return pic;
			}
		}
		return "";
	}

	/** Stores a new report, or the user's own report with that id again; either goes to review. */
	private AppServer.Response save(AppServer.Request req, String userid, JSONObject report) throws Exception {
		String title = req.param("recordtitle").trim();
		JSONArray content = new JSONArray();
		JSONArray given = new JSONArray(req.param("content").isEmpty() ? "[]" : req.param("content"));
		for (int i = 0; i < given.length(); i++) {
			JSONObject b = given.getJSONObject(i);
			if (!b.optString("txt").isEmpty() || !b.optString("pic").isEmpty()) {
				content.put(new JSONObject().put("txt", b.optString("txt")).put("pic", b.optString("pic")));
			}
		}
		if (title.isEmpty()) {
			return reply("1", "请输入标题", "");
		}
		if (firstPicture(content).isEmpty()) {
			return reply("1", "至少上传一张图片", "");
		}
		if (!req.param("id").isEmpty() && report == null) {
			return reply("1", "没有这条报料", "");
		}
		if (report == null) {
			report = new JSONObject().put("id", String.valueOf(++nextId)).put("userid", userid).put("channelKey", req.param("channelKey"));
			reports.add(report);
		}
		report.put("address", req.param("address")).put("recordtitle", title).put("content", content).put("checkStatus", "1");
		return reply("0", "提交成功，等待审核", report.getString("id"));
	}

	/** A picture sent as multipart/form-data field "file"; answers the path it is served under. */
	private AppServer.Response upload(AppServer.Request req) throws Exception {
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		int eol = body.indexOf("\r\n");
		if (eol <= 0) {
			return reply("1", "没有图片", "");
		}
		String delimiter = "\r\n" + body.substring(0, eol);
		byte[] file = null;
		String name = "";
		for (String part : ("\r\n" + body).split(Pattern.quote(delimiter))) {
			int head = part.indexOf("\r\n\r\n");
			if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
				file = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
				Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(part.substring(0, head));
				name = m.find() ? m.group(1) : ".png";
			}
		}
		if (file == null || file.length == 0) {
			return reply("1", "没有图片", "");
		}
		String path = "upload/u" + (uploads.size() + 1) + name;
		uploads.put(path, file);
		return reply("0", "上传成功", path);
	}

	private static AppServer.Response reply(String result, String msg, Object data) throws Exception {
		return AppServer.Response.json(new JSONObject().put("vnResult", result).put("vsResultmsg", msg).put("data", data));
	}
}
