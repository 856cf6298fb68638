// Server stand-in: the template pages of the main screen's home, category and discover tabs, the
// visit count of each site, and the service pages the web tab shows.
package standin;

import org.json.JSONObject;

import java.io.File;

public class Templates implements AppServer.Area {
	private static final String ANDROID = "/MIS/visualization/android";
	private static final String CATEGORY = "/MIS/visualization/app/category";
	private static final String VISITS = "/Interface/Recodrd/visitCount";

	private final AppServer server;
	private final JSONObject pages;
	private final JSONObject visits;
	private boolean maintenance;

	public Templates(AppServer server) throws Exception {
		this.server = server;
		JSONObject seed = new JSONObject(server.readData("templates.json"));
		pages = seed.getJSONObject("pages");
		visits = seed.getJSONObject("visits");
	}

	/** While the site is under maintenance the template interfaces answer a notice page instead. */
	public synchronized void setMaintenance(boolean maintenance) {
		this.maintenance = maintenance;
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		String page = null;
		if (req.path.endsWith(CATEGORY)) {
			page = "class";
		} else if (req.path.endsWith(ANDROID)) {
			// the home page sits at the site's root, other pages under their own folder (/find)
			String base = req.path.substring(0, req.path.length() - ANDROID.length());
			page = base.isEmpty() ? "home" : base.substring(1);
		}
		if (page != null) {
			if (maintenance) {
				return AppServer.Response.html("<html><body>系统维护中，请稍后再试</body></html>");
			}
			JSONObject p = pages.optJSONObject(page);
			return p == null ? null : AppServer.Response.json(p);
		}
		if (req.path.endsWith(VISITS)) {
			String base = req.path.substring(0, req.path.length() - VISITS.length());
			if (!visits.has(base)) {
				return AppServer.Response.json(new JSONObject().put("returnCode", "1").put("data", ""));
			}
			long count = visits.getLong(base) + 1;
			visits.put(base, count);
			return AppServer.Response.json(new JSONObject().put("returnCode", "0").put("data", String.valueOf(count)));
		}
		if (req.path.startsWith("/web/") && !req.path.contains("..") && new File(server.data, req.path).isFile()) {
			return AppServer.Response.html(server.readData(req.path.substring(1)));
		}
		return null;
	}
}
