package com.valmelia.request;

/**
 * 服务器地址
 */
public class Myurl {
	/** 区域编号 */
	public static String Area_id = "1";
	/** 应用服务器 */
	public static String fuwuqi_ip = "http://www.site.example:8050";
	public static String ip = fuwuqi_ip;
	/** 通用接口，后接 "interface=..." */
	public static String url = fuwuqi_ip + "/ottadsys/servlet/AdsysServlet?";

	// 分享（issue 3）

	// 点播、直播（issues 4, 5）

	// 首页模板、天气（issue 6）

	// 新闻（issue 7）

	// 附近商家（issue 9）
	/** 本区域的服务器，推荐商家按它区分区域（参数areaip） */
	public static String Area_host = "www.site.example";
	/** 附近的推荐商家，接在nearbyshopIP后，再接 "&lng=...&lat=...&areaip=..." */
	public static String URL_NEARSHOP = "/shopsys/app/recommendShops?num=10";
	/** 按关键字搜索推荐商家，再接 "&lng=...&lat=...&keywords=...&areaip=..." */
	public static String URL_SEARCH_NEARSHOP = "/shopsys/app/searchShops?num=10";

	// 寻宝红包（issue 10）
}
