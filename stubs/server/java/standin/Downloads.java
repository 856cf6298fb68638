// Server stand-in: files to download (the plug-ins' installers, the app's update) with their length, from a
// byte offset when asked (Range), so a stopped download resumes; and the newest version of the app.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Downloads implements AppServer.Area {
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final JSONObject version;

	public Downloads(AppServer server) throws Exception {
		JSONObject seed = new JSONObject(server.readData("downloads.json"));
		JSONArray list = seed.getJSONArray("files");
		for (int i = 0; i < list.length(); i++) {
			JSONObject f = list.getJSONObject(i);
			// plain bytes of the given size
			byte[] b = new byte[f.getInt("size")];
			for (int k = 0; k < b.length; k++) {
				b[k] = (byte) (k * 31 + i);
			}
			files.put(f.getString("url"), b);
		}
		version = seed.getJSONObject("version");
	}

	@Override
	public AppServer.Response handle(AppServer.Request req) throws Exception {
		if (req.path.endsWith("/AdsysServlet") && req.param("interface").equals("getAppVersion")) {
			return AppServer.Response.json(new JSONObject().put("vnResult", "0").put("vsResultmsg", version.getString("msg"))
					.put("vsOutData0", String.valueOf(version.getInt("code"))).put("vsOutData1", version.getString("apk"))
					.put("vsOutData2", version.getString("name")));
		}
		byte[] file = null;
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			if (f.getKey().matches("https?://" + Pattern.quote(req.host) + "(:\\d+)?" + Pattern.quote(req.path))) {
				file = f.getValue();
			}
		}
		if (file == null) {
			return null;
		}
		String range = req.headers.get("Range");
		Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
		if (!m.matches()) {
			return new AppServer.Response(200, "application/vnd.android.package-archive", file);
		}
		int from = Integer.parseInt(m.group(1));
		if (from >= file.length) {
			return new AppServer.Response(416, "text/plain", new byte[0]);
		}
		return new AppServer.Response(206, "application/vnd.android.package-archive", Arrays.copyOfRange(file, from, file.length));
	}
}
