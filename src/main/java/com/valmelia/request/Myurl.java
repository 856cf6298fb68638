/*
 * Holds the server addresses and request prefixes as static strings, several of them built by
 * joining a base field with a path when the class loads. Because that joining happens once, later
 * assignments to a base such as fuwuqi_ip, zhibo_dianbo_ip, news_ip or Area_id do not change ip,
 * url, the video prefixes, search_news or version. Fields described as "后接" or "接在...后" are
 * prefixes that callers complete.
 */
package com.valmelia.request;

/**
 * 服务器地址
 */
public class Myurl {
	/** 区域编号 */
	public static String Area_id = "1";
	/** 应用服务器 */
	public static String fuwuqi_ip = "http://www.site.example:8050";
	/**
	 * Base used by the report screens; it holds fuwuqi_ip's value as of class loading.
	 */
	public static String ip = fuwuqi_ip;
	/** 通用接口，后接 "interface=..." */
	public static String url = fuwuqi_ip + "/ottadsys/servlet/AdsysServlet?";

	// 分享
	/** 视频服务器，分享的播放页在它下面 */
	public static String native_img_ip = "http://video.site.example:8080";
	/** 视频图片，后接图片路径 */
	public static String url_shiping_img = native_img_ip + "/img/";

	// 点播、直播
	/** 直播、点播服务器 */
	public static String zhibo_dianbo_ip = "http://tv.site.example:8080";
	/** 点播栏目；党建点播栏目 */
	public static String video_tab = zhibo_dianbo_ip + "/vod/channels.do";
	public static String video_tab_dj = zhibo_dianbo_ip + "/vod/channels.do?catalog=dj";
	/** 栏目的节目、子栏目的节目（党建：_dj），后接编号和 "&page=" */
	public static String movie = zhibo_dianbo_ip + "/vod/programs.do?kind=category&id=";
	public static String movie2 = zhibo_dianbo_ip + "/vod/programs.do?kind=channel&id=";
	/**
	 * The _dj variants add catalog=dj ahead of kind and otherwise match movie and movie2.
	 */
	public static String movie_dj = zhibo_dianbo_ip + "/vod/programs.do?catalog=dj&kind=category&id=";
	public static String movie_dj2 = zhibo_dianbo_ip + "/vod/programs.do?catalog=dj&kind=channel&id=";
	/** 直播分组和频道 */
	public static String zhibo = zhibo_dianbo_ip + "/live/channels.do";
	/** 党建点播的海报图片，后接图片路径（其他海报在 url_shiping_img 下） */
	public static String url_shiping_img_dj = "http://dj.tv.site.example:8080/img/";

	// 首页模板、天气
	/** 天气接口，后接 "?city=地区编号" */
	public static String WeatherIP = "http://weather.site.example:8040/weather/now";

	// 新闻
	/** 新闻服务器 */
	public static String news_ip = "http://news.site.example:8090";
	/** 新闻搜索，后接 "searchContent=..." */
	public static String search_news = news_ip + "/Interface/Recodrd/searchRecod.do?";

	// 附近商家
	/** 本区域的服务器，推荐商家按它区分区域（参数areaip） */
	public static String Area_host = "www.site.example";
	/** 附近的推荐商家，接在nearbyshopIP后，再接 "&lng=...&lat=...&areaip=..." */
	public static String URL_NEARSHOP = "/shopsys/app/recommendShops?num=10";
	/** 按关键字搜索推荐商家，再接 "&lng=...&lat=...&keywords=...&areaip=..." */
	public static String URL_SEARCH_NEARSHOP = "/shopsys/app/searchShops?num=10";

	// 寻宝红包
	/** 区域是否开放寻宝，接在redbagIP后，后接区域编号 */
	public static String isShopOpened = "/sypro/campaign/isOpened?areaid=";

	// 版本更新
	/** 本区域应用的最新版本：vsOutData0 版本号，vsOutData1 安装包地址，vsOutData2 版本名，vsResultmsg 更新说明 */
	public static String version = url + "interface=getAppVersion&belongsapptype=" + Area_id;
}
