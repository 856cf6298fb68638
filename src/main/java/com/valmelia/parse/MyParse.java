package com.valmelia.parse;

import com.valmelia.bean.MainInfo;
import com.valmelia.bean.UpdateInfo;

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

	// 分享、版本（issue 3）

	/** 通用接口的返回 */
	public static UpdateInfo Parser_version(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		UpdateInfo info = new UpdateInfo();
		info.setVnResult(obj.optString("vnResult"));
		info.setVsResultmsg(obj.optString("vsResultmsg"));
		info.setVsOutData0(obj.optString("vsOutData0"));
		info.setVsOutData1(obj.optString("vsOutData1"));
		info.setVsOutData2(obj.optString("vsOutData2"));
		return info;
	}

	// 点播（issue 4）

	// 直播（issue 5）

	// 首页模板、天气（issue 6）

	// 附近商家（issue 9）
}
