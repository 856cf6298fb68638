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
	/** 天气接口，后接 "?city=地区编号" */
	public static String WeatherIP = "http://weather.site.example:8040/weather/now";

	// 新闻（issue 7）

	// 附近商家（issue 9）

	// 寻宝红包（issue 10）
	/** 区域是否开放寻宝，接在redbagIP后，后接区域编号 */
	public static String isShopOpened = "/sypro/campaign/isOpened?areaid=";
}
