// Server stand-in: the red-envelope treasure hunt on the redbagIP host. The area's campaigns and
// their shops (place, range, type, amount bounds), envelopes drawn at random amounts within the
// bounds and the campaign's budget, one per user and shop a day, opened into the user's balance;
// the mengbao caught by scanning, a few a day, and their pages; withdrawals to Alipay and WeChat and the history.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RedBags implements AppServer.Area {
	private static final BigDecimal ALIPAY_MIN = new BigDecimal("10"), WECHAT_MIN = new BigDecimal("1"), HUNT_WECHAT_MIN = new BigDecimal("10");
	private static final BigDecimal PAY_MAX = new BigDecimal("200");
	private final JSONObject areas;
	private final JSONObject customers;
	private final int mengbaoLimit;
	private final Random random = new Random();
	private final Map<String, BigDecimal> budgets = new HashMap<String, BigDecimal>();
	private final Map<String, JSONObject> bags = new HashMap<String, JSONObject>();
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
	private final Map<String, List<String>> mengbao = new HashMap<String, List<String>>();
	private int bagCount;

	public RedBags(AppServer server) throws Exception {
		JSONObject data = new JSONObject(server.readData("redbags.json"));
		areas = data.getJSONObject("areas");
		customers = data.getJSONObject("customers");
		mengbaoLimit = data.getInt("mengbaoDailyLimit");
		JSONObject seeded = data.getJSONObject("balances");
		for (String user : seeded.keySet()) {
			balances.put(user, new BigDecimal(seeded.getString(user)));
		}
		for (String area : areas.keySet()) {
			JSONArray campaigns = areas.getJSONArray(area);
			for (int i = 0; i < campaigns.length(); i++) {
				budgets.put(campaigns.getJSONObject(i).getString("cAMPAIGNID"), new BigDecimal(campaigns.getJSONObject(i).getString("aMOUNT")));
			}
		}
	}

	@Override
	public synchronized AppServer.Response handle(AppServer.Request req) throws Exception {
		String p = req.path;
		if (p.equals("/sypro/campaign/shops")) {
			return AppServer.Response.json(shops(req));
		} else if (p.equals("/sypro/campaign/shopMessage")) {
			JSONObject[] found = find(req.param("areaid"), req.param("campaignid"), req.param("BUSINESSNO"));
			if (found == null) {
				return AppServer.Response.json(new JSONObject().put("state", "1").put("Msg", "没有这个商家的活动").put("data", new JSONArray()));
			}
			JSONObject s = found[1];
			JSONObject row = new JSONObject().put("bUSINESSNAME", s.getString("bUSINESSNAME")).put("bUSINESSNO", s.getString("bUSINESSNO"))
					.put("lAT", s.optString("lAT", null)).put("lNG", s.optString("lNG", null))
					.put("pARTTYPE", String.valueOf(found[0].getInt("pARTTYPE"))).put("rANGE", s.getString("rANGE"));
			return AppServer.Response.json(new JSONObject().put("state", "0").put("Msg", "").put("data", new JSONArray().put(row)));
		} else if (p.equals("/sypro/redpacket/getMoney")) {
			return AppServer.Response.json(draw(req));
		} else if (p.equals("/sypro/redpacket/open")) {
			return AppServer.Response.json(open(req.param("vsInData1"), req.param("vsInData2")));
		} else if (p.equals("/sypro/mengbao/isMax")) {
			return AppServer.Response.json(catchMengbao(req));
		} else if (p.equals("/sypro/mengbao/anim")) {
			JSONObject[] found = find(req.param("areaid"), req.param("campaignid"), req.param("businessno"));
			return AppServer.Response.html("<html><body style=\"background:transparent\"><img src=\"/img/mengbao_catch.png\"/><p>"
					+ (found == null ? "" : found[1].getString("bUSINESSNAME")) + "：收集到一只萌宝！</p></body></html>");
		} else if (p.equals("/sypro/mengbao/detail")) {
			return AppServer.Response.html(mengbaoDetail(req.param("uuid")));
		} else if (p.equals("/sypro/shop/qr")) {
			return AppServer.Response.html("<html><body><p>请打开寻宝地图扫码领取商家 " + req.param("no") + " 的红包</p></body></html>");
		} else if (p.equals("/sypro/customerMoney/balance")) {
			String id = req.param("customerid");
			return AppServer.Response.json(new JSONArray().put(new JSONObject().put("customerid", id).put("customername", customers.optString(id))
					.put("redpacket_momey", balance(id).toPlainString())));
		} else if (p.equals("/sypro/customerMoney/getMaxMoney")) {
			return AppServer.Response.json(new JSONObject().put("responseCode", "1000").put("responseMsg", "成功")
					.put("data", balance(req.param("customerId")).toPlainString()));
		} else if (p.equals("/sypro/withdraw/alipay")) {
			String err = withdraw(req.param("vsInData1"), req.param("vsInData2"), ALIPAY_MIN, "提现到支付宝", req.param("vsInData3"), "0");
			return AppServer.Response.json(result(err == null ? "0" : "1", err == null ? "提现申请已提交，请等待处理" : err));
		} else if (p.equals("/sypro/pay/toPay")) {
			String err = req.param("openId").isEmpty() ? "没有微信授权" : withdraw(req.param("customerId"), req.param("money"),
					"1".equals(req.param("payType")) ? HUNT_WECHAT_MIN : WECHAT_MIN, "提现到微信", "", "1");
			return AppServer.Response.json(new JSONObject().put("responseCode", err == null ? "1000" : "1001").put("responseMsg", err == null ? "提现成功" : err)
					.put("data", balance(req.param("customerId")).toPlainString()));
		} else if (p.equals("/sypro/redpacket/detail")) {
			List<JSONObject> list = records.get(req.param("customerid"));
			JSONArray out = new JSONArray();
			for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
				out.put(list.get(i));
			}
			return AppServer.Response.json(out);
		}
		return null;
	}

	/** Every shop of the area's campaigns, with its campaign's id, dates, type and what is left of its budget. */
	private JSONArray shops(AppServer.Request req) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray campaigns = areas.optJSONArray(req.param("areaid"));
		for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
			JSONObject c = campaigns.getJSONObject(i);
			JSONArray shops = c.getJSONArray("shops");
			for (int j = 0; j < shops.length(); j++) {
				JSONObject s = shops.getJSONObject(j);
				out.put(new JSONObject().put("aDDRESS", s.getString("aDDRESS")).put("aMOUNT", budgets.get(c.getString("cAMPAIGNID")).toPlainString())
						.put("bDATE", c.getString("bDATE")).put("eDATE", c.getString("eDATE")).put("bUSINESSNAME", s.getString("bUSINESSNAME"))
						.put("bUSINESSNO", s.getString("bUSINESSNO")).put("cAMPAIGNID", c.getString("cAMPAIGNID"))
						.put("iMAGEURL", image(req, s.getString("iMAGEURL"))).put("lAT", s.opt("lAT")).put("lNG", s.opt("lNG"))
						.put("mAXMOMEY", s.getString("mAXMOMEY")).put("mINMOMEY", s.getString("mINMOMEY")).put("pARTTYPE", c.getInt("pARTTYPE")));
			}
		}
		return out;
	}

	/** The shop list of the area's campaign as the stand-in keeps it (a test adds a shop that joins it, and takes it out again); a shop whose place is not known yet has no lAT and lNG, and the answers leave them out. */
	public synchronized JSONArray campaignShops(String area, String campaign) throws Exception {
		JSONArray campaigns = areas.getJSONArray(area);
		for (int i = 0; i < campaigns.length(); i++) {
			if (campaigns.getJSONObject(i).getString("cAMPAIGNID").equals(campaign)) {
				return campaigns.getJSONObject(i).getJSONArray("shops");
			}
		}
		return null;
	}

	/** {campaign, shop} when the shop takes part in that campaign of the area, else null. */
	private JSONObject[] find(String area, String campaign, String shopNo) throws Exception {
		JSONArray campaigns = areas.optJSONArray(area);
		for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
			JSONObject c = campaigns.getJSONObject(i);
			if (!c.getString("cAMPAIGNID").equals(campaign)) {
				continue;
			}
			JSONArray shops = c.getJSONArray("shops");
			for (int j = 0; j < shops.length(); j++) {
				if (shops.getJSONObject(j).getString("bUSINESSNO").equals(shopNo)) {
					return new JSONObject[] { c, shops.getJSONObject(j) };
				}
			}
		}
		return null;
	}

	/** A new envelope: a random amount within the shop's bounds, taken from the campaign's budget. */
	private JSONObject draw(AppServer.Request req) throws Exception {
		String user = req.param("customerid");
		JSONObject[] found = find(req.param("areaid"), req.param("campaignid"), req.param("businessno"));
		if (found == null || found[0].getInt("pARTTYPE") != 1) {
			return envelope("1", "没有这个商家的红包活动", null);
		}
		if (user.isEmpty()) {
			return envelope("1", "请先登录", null);
		}
		JSONObject shop = found[1];
		String today = day(new Date());
		for (JSONObject bag : bags.values()) {
			if (bag.getString("customer").equals(user) && bag.getString("shop").equals(shop.getString("bUSINESSNO")) && bag.getString("day").equals(today)) {
				return envelope("1", "今天已经领过这个商家的红包了", null);
			}
		}
		String campaign = found[0].getString("cAMPAIGNID");
		BigDecimal min = new BigDecimal(shop.getString("mINMOMEY")), max = new BigDecimal(shop.getString("mAXMOMEY"));
		BigDecimal amount = min.add(max.subtract(min).multiply(BigDecimal.valueOf(random.nextDouble()))).setScale(2, RoundingMode.DOWN);
		if (budgets.get(campaign).compareTo(min) < 0) {
			return envelope("1", "红包已经被抢完了", null);
		}
		amount = amount.min(budgets.get(campaign));
		budgets.put(campaign, budgets.get(campaign).subtract(amount));
		String no = "R" + (100000 + ++bagCount);
		bags.put(no, new JSONObject().put("customer", user).put("shop", shop.getString("bUSINESSNO")).put("shopName", shop.getString("bUSINESSNAME"))
				.put("amount", amount.toPlainString()).put("day", today).put("opened", false));
		return envelope("0", "", new JSONObject().put("bUSINESSNO", shop.getString("bUSINESSNO")).put("iSCHECK", "0").put("mOMEY", amount.toPlainString())
				.put("sEQNO", no).put("sTRAT", "1").put("bUSINESSNAME", shop.getString("bUSINESSNAME")).put("iMAGEURL", image(req, shop.getString("iMAGEURL"))));
	}

	private static JSONObject envelope(String state, String msg, JSONObject data) throws Exception {
		JSONObject o = new JSONObject().put("state", state).put("Msg", msg);
		return data == null ? o : o.put("data", data);
	}

	/** Opens the user's envelope: its amount goes into the balance and the history. */
	private JSONObject open(String user, String no) throws Exception {
		JSONObject bag = bags.get(no);
		if (bag == null || !bag.getString("customer").equals(user) || bag.getBoolean("opened")) {
			return result("1", "红包不存在或已经拆过了");
		}
		bag.put("opened", true);
		BigDecimal amount = new BigDecimal(bag.getString("amount"));
		balances.put(user, balance(user).add(amount));
		record(user, new JSONObject().put("flag", "0").put("businessname", bag.getString("shopName")).put("momey", amount.toPlainString()).put("ctype", ""));
		return result("0", "红包已存入余额");
	}

	/** Takes the amount from the balance when it is at least min, under the most one payout may be, and covered; null when done. */
	private String withdraw(String user, String money, BigDecimal min, String to, String account, String ctype) throws Exception {
		BigDecimal amount;
		try {
			amount = new BigDecimal(money.trim()).setScale(2, RoundingMode.DOWN);
		} catch (Exception e) {
			return "提现金额不对";
		}
		if (user.isEmpty()) {
			return "请先登录";
		}
		if (amount.compareTo(min) < 0) {
			return "余额满" + min.toPlainString() + "元才能提现";
		}
		if (amount.compareTo(PAY_MAX) >= 0) {
			return "当前提现金额过大，请联系客服进行提现";
		}
		if (amount.compareTo(balance(user)) > 0) {
			return "余额不足";
		}
		balances.put(user, balance(user).subtract(amount));
		record(user, new JSONObject().put("flag", "1").put("businessname", to).put("momey", amount.toPlainString()).put("ctype", ctype)
				.put("alipayno", account).put("handledate", "1".equals(ctype) ? now() : ""));
		return null;
	}

	private BigDecimal balance(String user) {
		BigDecimal b = balances.get(user);
		return b == null ? new BigDecimal("0.00") : b.setScale(2, RoundingMode.DOWN);
	}

	private void record(String user, JSONObject r) throws Exception {
		r.put("customerid", user).put("receivedate", now());
		if (!records.containsKey(user)) {
			records.put(user, new ArrayList<JSONObject>());
		}
		records.get(user).add(r);
	}

	private int catchesToday(String user) {
		int n = 0;
		String today = day(new Date());
		for (String d : mengbao.containsKey(user) ? mengbao.get(user) : new ArrayList<String>()) {
			n += d.startsWith(today) ? 1 : 0;
		}
		return n;
	}

	/** A scan of a mengbao shop: caught while the user is under the day's limit. */
	private JSONObject catchMengbao(AppServer.Request req) throws Exception {
		String user = req.param("customerid");
		JSONObject[] found = find(req.param("areaid"), req.param("campaignid"), req.param("businessno"));
		if (found == null || found[0].getInt("pARTTYPE") != 2 || user.isEmpty()) {
			return result("1", "没有这个商家的萌宝活动");
		}
		if (catchesToday(user) >= mengbaoLimit) {
			return result("1", "今天的萌宝已经收集满了，明天再来吧");
		}
		if (!mengbao.containsKey(user)) {
			mengbao.put(user, new ArrayList<String>());
		}
		mengbao.get(user).add(now() + " " + found[1].getString("bUSINESSNAME"));
		return result("0", "");
	}

	private String mengbaoDetail(String user) {
		StringBuilder sb = new StringBuilder("<html><body><h3>我的萌宝</h3>");
		List<String> list = mengbao.get(user);
		if (list == null || list.isEmpty()) {
			sb.append("<p>还没有收集到萌宝</p>");
		} else {
			for (String s : list) {
				sb.append("<p>").append(s).append("</p>");
			}
		}
		return sb.append("</body></html>").toString();
	}

	private static JSONObject result(String code, String msg) throws Exception {
		return new JSONObject().put("vnResult", code).put("vsResultmsg", msg);
	}

	private static String image(AppServer.Request req, String name) {
		return name.isEmpty() ? "" : "http://" + req.host + "/img/" + name;
	}

	private static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
