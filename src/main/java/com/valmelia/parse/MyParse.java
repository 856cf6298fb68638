/*
 * Converts the app server's JSON replies into beans for app modules, on-demand video, live TV,
 * home templates, page views, weather, nearby shops and citizen reports. Most list replies are an
 * object whose data array has one entry per item. Item fields are mostly read with optString, so a
 * missing key becomes "". A missing data array or text that is not JSON throws JSONException.
 * Failure handling differs by method: some return an empty list for blank input, some throw, and
 * parse_pv, getWeatherData and parse_nearshop catch errors and return a fallback. Nested arrays
 * are looped with a null check, so a missing nested array becomes an empty list.
 */
package com.valmelia.parse;

import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.bean.MainInfo;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.util.MyLog;
import com.valmelia.bean.Pvbean;
import com.valmelia.bean.WeatherInfo;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;
import com.valmelia.bean.channelList;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.reporter.bean.ExamineBean;
import com.valmelia.reporter.bean.txtandpicBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务器返回数据的解析
 */
public class MyParse {

	/** App模块信息列表，空文本返回空列表 */
	public static ArrayList<MainInfo> Parser(String result) throws JSONException {
		ArrayList<MainInfo> list = new ArrayList<MainInfo>();
		// Null or whitespace-only text gives an empty list without parsing. Any other text must be
		// an object with a data array, or JSONException reaches the caller.
		if (result == null || result.trim().length() == 0) {
			return list;
		}
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			MainInfo info = new MainInfo();
			info.setV1(obj.optString("V1"));
			info.setV2(obj.optString("V2"));
			info.setMdico(obj.optString("Mdico"));
			info.setMdtpyename(obj.optString("Mdtpyename"));
			info.setuRLADR(obj.optString("uRLADR"));
			info.setRemark(obj.optString("Remark"));
			list.add(info);
		}
		return list;
	}

	// 分享、版本

	/** 通用接口的返回 */
	public static UpdateInfo Parser_version(String result) throws JSONException {
		// There is no data array here: the fields sit at the top level of the reply, and any
		// missing one becomes "". AddActivity2 reads the same vnResult and vsResultmsg keys from
		// its save reply.
		JSONObject obj = new JSONObject(result);
		UpdateInfo info = new UpdateInfo();
		info.setVnResult(obj.optString("vnResult"));
		info.setVsResultmsg(obj.optString("vsResultmsg"));
		info.setVsOutData0(obj.optString("vsOutData0"));
		info.setVsOutData1(obj.optString("vsOutData1"));
		info.setVsOutData2(obj.optString("vsOutData2"));
		return info;
	}

	// 点播

	/** 点播栏目和它们的子栏目，空文本返回空列表 */
	public static ArrayList<DianboInfo> Parser_dianbo_top(String result) throws JSONException {
		ArrayList<DianboInfo> list = new ArrayList<DianboInfo>();
		if (result == null || result.trim().length() == 0) {
			return list;
		}
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			DianboInfo info = new DianboInfo();
			info.setId(obj.optString("id"));
			info.setName(obj.optString("name"));
			// A missing channelList gives an empty list from parse_channelList, so setChannelList
			// always receives a list.
			info.setChannelList(parse_channelList(obj.optJSONArray("channelList")));
			list.add(info);
		}
		return list;
	}

	/** 一页点播节目（含分集），空文本返回空列表 */
	public static ArrayList<MovieInfo> Parser_channel2(String result) throws JSONException {
		ArrayList<MovieInfo> list = new ArrayList<MovieInfo>();
		if (result == null || result.trim().length() == 0) {
			return list;
		}
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			MovieInfo info = new MovieInfo();
			info.setId(obj.optString("id"));
			info.setName(obj.optString("name"));
			info.setPath(obj.optString("path"));
			info.setUrl(obj.optString("url"));
			info.setDirector(obj.optString("director"));
			info.setActor(obj.optString("actor"));
			info.setShowIntro(obj.optString("showIntro"));
			info.setChannelType(obj.optString("channelType"));
			info.setPlayNo(obj.optString("playNo"));
			info.setSort(obj.optString("sort"));
			// Episodes come from childItem; setChildItem always receives a list, which is empty
			// when childItem is missing.
			ArrayList<MovieItemInfo> items = new ArrayList<MovieItemInfo>();
			JSONArray child = obj.optJSONArray("childItem");
			// The null test sits in the loop condition, so a missing childItem array simply skips
			// the loop.
			for (int j = 0; child != null && j < child.length(); j++) {
				JSONObject c = child.getJSONObject(j);
				MovieItemInfo item = new MovieItemInfo();
				item.setId(c.optString("id"));
				item.setName(c.optString("name"));
				item.setPath(c.optString("path"));
				item.setUrl(c.optString("url"));
				items.add(item);
			}
			info.setChildItem(items);
			info.setChannelList(parse_channelList(obj.optJSONArray("channelList")));
			list.add(info);
		}
		return list;
	}

	/**
	 * Shared by Parser_dianbo_top and Parser_channel2. A null array gives an empty list, and each
	 * element must be an object or getJSONObject throws.
	 */
	private static ArrayList<channelList> parse_channelList(JSONArray array) throws JSONException {
		ArrayList<channelList> list = new ArrayList<channelList>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			channelList channel = new channelList();
			channel.setId(obj.optString("id"));
			channel.setName(obj.optString("name"));
			channel.setChannelType(obj.optString("channelType"));
			list.add(channel);
		}
		return list;
	}

	// 直播

	/** 直播分组和它们的频道，空文本返回空列表 */
	public static ArrayList<LiveInfo> Parser_zhibo(String result) throws JSONException {
		ArrayList<LiveInfo> list = new ArrayList<LiveInfo>();
		if (result == null || result.trim().length() == 0) {
			return list;
		}
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			LiveInfo info = new LiveInfo();
			info.setName(obj.optString("name"));
			ArrayList<Liveiteminfo> channels = new ArrayList<Liveiteminfo>();
			JSONArray items = obj.optJSONArray("channelList");
			for (int j = 0; items != null && j < items.length(); j++) {
				JSONObject c = items.getJSONObject(j);
				Liveiteminfo item = new Liveiteminfo();
				// Live channels use the key chaId, not the id key used by the other item types.
				item.setChaId(c.optString("chaId"));
				item.setName(c.optString("name"));
				item.setPath(c.optString("path"));
				item.setUrl(c.optString("url"));
				item.setDescription(c.optString("description"));
				item.setItemVo(c.optString("itemVo"));
				channels.add(item);
			}
			info.setChannelList(channels);
			list.add(info);
		}
		return list;
	}

	// 首页模板、天气

	/** 模板页面的控件列表，格式不对时抛出JSONException */
	public static ArrayList<shouyebean> parse_shouye(String result) throws JSONException {
		ArrayList<shouyebean> list = new ArrayList<shouyebean>();
		// Each control keeps its items in server order; a control without an items array gets an
		// empty item list.
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			shouyebean bean = new shouyebean();
			bean.setControlId(obj.optString("controlId"));
			ArrayList<shouyeitembean> items = new ArrayList<shouyeitembean>();
			JSONArray itemArray = obj.optJSONArray("items");
			for (int j = 0; itemArray != null && j < itemArray.length(); j++) {
				JSONObject o = itemArray.getJSONObject(j);
				shouyeitembean item = new shouyeitembean();
				item.setTITLE(o.optString("TITLE"));
				item.setIMG(o.optString("IMG"));
				item.setURL(o.optString("URL"));
				item.setTime(o.optString("time"));
				items.add(item);
			}
			bean.setShouyeitembeans(items);
			list.add(bean);
		}
		return list;
	}

	/** 模板页面的访问量开关，"0"时显示总访问量 */
	public static String parse_fangwenliang_state(String result) throws JSONException {
		// Returns "" when the key is missing, which does not match the "0" value.
		return new JSONObject(result).optString("fangwenliang");
	}

	/** 访问量，解析失败时各项为空 */
	public static Pvbean parse_pv(String result) {
		// Never throws: malformed text sets both fields to "", and missing keys also give ""
		// through optString, so both cases look the same to the caller.
		Pvbean pvbean = new Pvbean();
		try {
			JSONObject obj = new JSONObject(result);
			pvbean.setReturnCode(obj.optString("returnCode"));
			pvbean.setData(obj.optString("data"));
		} catch (JSONException e) {
			pvbean.setReturnCode("");
			pvbean.setData("");
		}
		return pvbean;
	}

	/** 当前天气，没有该地区或格式不对时返回null */
	public static WeatherInfo getWeatherData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// status must be exactly "ok"; a missing status reads as "" and also returns null.
			if (!"ok".equals(obj.optString("status"))) {
				return null;
			}
			// city, ADDURL and pic are read from the top level, and tmp, txt, code and vis from
			// the now object. A missing now throws inside the try, so null is returned.
			JSONObject now = obj.getJSONObject("now");
			WeatherInfo info = new WeatherInfo();
			info.setCity(obj.optString("city"));
			info.setADDURL(obj.optString("ADDURL"));
			info.setPic(obj.optString("pic"));
			info.setTmp(now.optString("tmp"));
			info.setTxt(now.optString("txt"));
			info.setCode(now.optString("code"));
			info.setVis(now.optString("vis"));
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	// 附近商家
	/** 推荐商家列表，解析不了时返回空列表；商家的JSON原样存为ShopInfoStr，地图标记用它 */
	public static ArrayList<NearShopInfo> parse_nearshop(String result) {
		// Any exception ends the loop, but items parsed before it stay in the returned list. For
		// example, if the third entry is not an object, the first two are returned. Text that is
		// not JSON gives an empty list.
		ArrayList<NearShopInfo> list = new ArrayList<NearShopInfo>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				NearShopInfo info = new NearShopInfo();
				info.setTitle(obj.optString("Title"));
				info.setUrl(obj.optString("Url"));
				info.setDistance(obj.optString("Distance"));
				info.setPicture(obj.optString("Picture"));
				info.setAdd(obj.optString("Add"));
				info.setTel(obj.optString("Tel"));
				info.setDirection(obj.optString("Direction"));
				info.setSnippet(obj.optString("Snippet"));
				info.setPingfen(obj.optString("Pingfen"));
				info.setLatLonPoint(obj.optString("LatLonPoint"));
				// LatLonPoint is split as latitude then longitude: "38.1,114.5" sets lat 38.1 and
				// lng 114.5. A value without exactly one comma, including "", splits into a
				// different number of parts, and the lat and lng setters are not called.
				String[] latlng = info.getLatLonPoint().split(",");
				if (latlng.length == 2) {
					info.setShopLat(latlng[0]);
					info.setShopLng(latlng[1]);
				}
				JSONArray pictures = obj.optJSONArray("List_picture");
				// When List_picture is missing, setList_picture is not called.
				if (pictures != null) {
					ArrayList<String> list_picture = new ArrayList<String>();
					for (int j = 0; j < pictures.length(); j++) {
						list_picture.add(pictures.getString(j));
					}
					info.setList_picture(list_picture);
				}
				// The entry is serialized again by toString, so its key order and spacing can
				// differ from the server text.
				info.setShopInfoStr(obj.toString());
				list.add(info);
			}
		} catch (Exception e) {
			MyLog.i("推荐商家解析错误");
		}
		return list;
	}

	// 市民报料
	/** 我的报料列表 */
	public static ArrayList<ExamineBean> Parser_examine(String result) throws JSONException {
		ArrayList<ExamineBean> list = new ArrayList<ExamineBean>();
		// There is no blank check here: empty or non-JSON text throws JSONException to the caller.
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ExamineBean bean = new ExamineBean();
			bean.setId(obj.optString("id"));
			bean.setImg(obj.optString("img"));
			bean.setRecordtitle(obj.optString("recordtitle"));
			bean.setCheckStatus(obj.optString("checkStatus"));
			list.add(bean);
		}
		return list;
	}

	/** 一条报料的内容：文字和图片一段一段 */
	public static ArrayList<txtandpicBean> Parser_txtandpic(JSONArray array) throws JSONException {
		// Takes the content array itself rather than the reply text; AddActivity2.getDetail passes
		// data.content. Missing txt or pic keys become "", so a picture-only block has txt "".
		ArrayList<txtandpicBean> list = new ArrayList<txtandpicBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			txtandpicBean bean = new txtandpicBean();
			bean.setTxt(obj.optString("txt"));
			bean.setPic(obj.optString("pic"));
			list.add(bean);
		}
		return list;
	}
}
