/*
 * Routes a link string to a screen. setData tests the string against a fixed chain of markers in
 * order, so the first marker it contains wins, and most branches start an activity by class name.
 * Several branches read the logged-in user from the "user" preferences and show a login toast
 * instead of starting when its id is empty. Plain web addresses fall through to the last branch,
 * which can add app parameters and the device id from GetUUID before opening a web screen. The
 * treasure-hunt marker goes through isAreaOpened, an asynchronous request whose response decides
 * whether the map screen opens.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.MoreClassifyNearShop_Activity;
import com.valmelia.activity.MoreNearShop_Activity;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按地址前缀分发跳转：模板页面、列表、网页里的每个链接都从这里进入对应的界面
 */
public class JumpInterfaceUtil {

	/**
	 * dialog is only passed on to isAreaOpened and may be null. Matching uses contains, so a
	 * marker anywhere in the string counts; a string that matches nothing and doesn't start with
	 * http or www is only logged.
	 */
	public static void setData(Context context, String url, RelativeLayout dialog) {
		Log.i("OTH", "url地址：" + url);
		// Null or empty input is logged and nothing opens.
		if (TextUtils.isEmpty(url)) {
			MyLog.i("跳转地址为空");
		}
		/*直播*/
		else if (url.contains("callapp:zhibo")) {
			start(context, "com.valmelia.activity.Zhibo_Activity");
		}/*点播*/
		else if (url.contains("callapp:dianbo")) {
			start(context, "com.valmelia.activity.Dianbo_Activitys");
		}/*党建点播*/
		else if (url.contains("callapp:dangjian")) {
			// Opens the same screen as the dianbo branch, but with isDJ set to true.
			Intent it = new Intent();
			it.setClassName(context, "com.valmelia.activity.Dianbo_Activitys");
			it.putExtra("isDJ", true);
			context.startActivity(it);
		}/*新闻搜索*/
		else if (url.contains("callapp:searchnews")) {
			start(context, "com.valmelia.activity.SearchNewsActivity");
		}/*扫一扫事件*/
		else if (url.contains("Callsm")) {
			start(context, "com.valmelia.activity.CaptureActivity");
		}/*callcms*/
		else if (url.contains("callcms")) {
			SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String userid = preferences.getString("id", "");
			String address = preferences.getString("location", "");
			String channelKey = "";
			// Example: "callcms:news" gives p = 7 and channelKey "news"; a bare "callcms:" is 8
			// characters long and leaves the key empty. p is the first colon in the whole string.
			if (url.contains("callcms:") && url.length() > 8) {
				int p = url.indexOf(":");
				try {
					channelKey = url.substring(p + 1, url.length());
				} catch (Exception e) {
				}
			}
			// The login check comes after parsing; without a user id only a toast appears.
			if (TextUtils.isEmpty(userid)) {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				Intent it = new Intent();
				it.setClassName(context, "com.valmelia.reporter.activity.MainActivity");
				it.putExtra("userid", userid);
				it.putExtra("address", address);
				it.putExtra("channelKey", channelKey);
				context.startActivity(it);
			}
		}/*通用点播事件*/
		else if (url.contains("calldp:qb") || url.contains("calldp:dl")) {
			Intent it = new Intent();
			// Example: "calldp:qb:a:b" gives "qb:a:b", which splits into three parts and opens the
			// screen; any other count of parts opens nothing, and split drops trailing empty
			// parts.
			int p = url.indexOf(":");
			String vodStr = url.substring(p + 1, url.length());
			String[] vodData = vodStr.split(":");
			if (vodData.length == 3) {
				it.putExtra("vodData", vodData);
				it.setClassName(context, "com.valmelia.activity.DianBoNewsActivity");
				context.startActivity(it);
			}
		}/*寻宝事件*/
		else if (url.contains("callQMXB")) {
			// The area is always taken from Myurl.Area_id, not from the link.
			isAreaOpened(context, Myurl.Area_id, dialog);
		}/*微信提现*/
		else if (url.contains("callapp:WeChatTX")) {
			start(context, "com.valmelia.activity.WeChatTiXianActivity");
		}/*智能空间*/
		else if (url.contains("callapp:ZNKJ")) {
			// Needs a logged-in user; see startApp.
			startApp(context);
		}/*游戏*/
		else if (url.contains("callapp:Game")) {
			Toast.makeText(context, "暂未开通此功能，敬请期待...", Toast.LENGTH_SHORT).show();
		}/*模板页面：callapp:page|请求地址|标题|标题栏颜色（可省）*/
		else if (url.contains("callapp:page|")) {
			Intent it = new Intent();
			it.setClassName(context, "com.valmelia.activity.BasePagerActivity");
			// The whole link is split, so element 0 is "callapp:page". Example:
			// "callapp:page|addr|Title" gives three elements.
			it.putExtra("pageData", url.split("\\|"));
			context.startActivity(it);
		}/*膨视界插件下载*/
		else if (url.contains("callapp:Lision")) {
			start(context, "com.valmelia.activity.Down_lision_Activity");
		}/*附近商家*/
		else if (url.contains("callapp:NearShop")) {
			MoreNearShop_Activity.open(context);
		}/*分类商家*/
		else if (url.contains("callapp:ShopClassify")) {
			MoreClassifyNearShop_Activity.open(context, url);
		}/*我的余额*/
		else if (url.contains("callapp:MyMoney")) {
			// The uid extra is read when the intent is built; startLoggedIn then checks the same
			// id again.
			startLoggedIn(context, new Intent().setClassName(context, "com.valmelia.valmelia_gaode_demo.activity.MoneyDetailActivity")
					.putExtra("uid", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "")));
		}/*个人资料*/
		else if (url.contains("callapp:userinfo")) {
			startLoggedIn(context, new Intent().setClassName(context, "com.valmelia.activity.User_Info_Activity"));
		}/*每日签到*/
		else if (url.contains("callapp:sign")) {
			startLoggedIn(context, new Intent().setClassName(context, "com.valmelia.activity.Sign_Activity"));
		}/*安全防盗：本应用的编号和登录的手机号*/
		else if (url.contains("callapp:bycle")) {
			// Passes this app's area id and the saved phone; the phone is "" when none is stored.
			startLoggedIn(context, new Intent().setClassName(context, "com.valmelia.bycle.BycleMainActivity").putExtra("appid", Myurl.Area_id)
					.putExtra("userPhone", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("phone", "")));
		}/*拨号*/
		else if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				Log.i("OTH", "返回的拨号格式不对，当前的格式为" + url + ".正确格式为tel:15022222222");
			}
		} else {
			/*本应用的网页地址追加onapp与uuid参数*/
			if (url.contains("chinashadt") || url.contains("xinzouping") || url.contains("app.qatv")) {
				// Skipping links that already carry onapp=yes keeps the parameters from being
				// added twice.
				if (!url.contains("onapp=yes")) {
					// Example: "x?a=1" becomes "x?a=1&onapp=yes&uuid=…", and "x" becomes
					// "x?onapp=yes&uuid=…".
					if (url.contains("?")) {
						url = url + "&onapp=yes&uuid=" + GetUUID.getMyUUID(context);
					} else {
						url = url + "?onapp=yes&uuid=" + GetUUID.getMyUUID(context);
					}
				}
			}
			MyLog.i("跳转地址：" + url);
			// Checked before the http test, so shop pages go to WebShopActivity even though they
			// also start with http.
			if (url.contains("home.do")) {
				Intent it = new Intent();
				it.setClassName(context, "com.valmelia.activity.WebShopActivity");
				it.putExtra("url", url);
				context.startActivity(it);
			} else if (url.startsWith("http") || url.startsWith("www")) {
				Intent it = new Intent();
				it.setClassName(context, "com.valmelia.activity.WebActivity");
				it.putExtra("url", url);
				context.startActivity(it);
			}
		}
	}

	/**
	 * Starts a screen of this app by class name, with no extras.
	 */
	private static void start(Context context, String className) {
		Intent it = new Intent();
		it.setClassName(context, className);
		context.startActivity(it);
	}

	/** 要登录才能用的界面：没有登录时提示先登录 */
	private static void startLoggedIn(Context context, Intent it) {
		if (TextUtils.isEmpty(context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""))) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			context.startActivity(it);
		}
	}

	// 用保存的登录信息打开另一个应用的启动界面，打不开时进入下载界面
	private static void startApp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String name = preferences.getString("name", "立即登录");
		String password = preferences.getString("password", "");
		String my_id = preferences.getString("id", "");
		if (TextUtils.isEmpty(my_id)) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromApp", true);
				bundle.putString("uid", my_id);
				bundle.putString("userName", name);
				bundle.putString("passWord", password);
				// Explicit component in another package; if it isn't installed, startActivity
				// throws and the catch opens the download screen instead.
				intent.setClassName("com.valmelia.p2p", "com.jwkj.activity.LogoActivity");
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (Exception e) {
				start(context, "com.valmelia.activity.Down_yyp2p_Activity");
			}
		}
	}

	/**
	 * 获取区域是否开放寻宝
	 */
	public static void isAreaOpened(final Context context, final String areaId, final RelativeLayout dialog) {
		final SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String redbagIP = preferences.getString("redbagIP", "");
		// With no saved server address, the method returns without a request, a toast or the
		// dialog.
		if (TextUtils.isEmpty(redbagIP)) {
			return;
		}
		// The request URL is redbagIP, then the isShopOpened path, then the area id, joined with
		// no separator.
		String url = redbagIP + Myurl.isShopOpened + areaId;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog shows while the request is pending and is hidden again in both
				// outcomes.
				if (dialog != null) {
					dialog.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (dialog != null) {
					dialog.setVisibility(View.GONE);
				}
				Toast.makeText(context, "寻宝功能暂未开放!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (dialog != null) {
					dialog.setVisibility(View.GONE);
				}
				String s = result.result;
				Log.i("JSON", "寻宝活动是否开放获取成功:" + s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// isNull treats a missing key and a JSON null alike, giving "".
					String vnResult = jsonObject.isNull("vnResult") ? "" : jsonObject.getString("vnResult");
					String vsResultmsg = jsonObject.isNull("vsResultmsg") ? "" : jsonObject.getString("vsResultmsg");
					if (vnResult.equals("0")) {
						/*0表示请求成功，跳转到相应的区域*/
						if (!TextUtils.isEmpty(Myurl.Area_id)) {
							String my_id = preferences.getString("id", "");
							if (!TextUtils.isEmpty(my_id)) {
								// An empty Map_key resource makes the feature unavailable.
								String mapKey = context.getResources().getString(R.string.Map_key);
								if (!TextUtils.isEmpty(mapKey)) {
									Intent it = new Intent();
									it.setClassName(context, "com.valmelia.valmelia_gaode_demo.activity.BasicmapActivity");
									it.putExtra("userID", my_id);
									it.putExtra("areaID", Myurl.Area_id);
									it.putExtra("mapKey", mapKey);
									context.startActivity(it);
								} else {
									Toast.makeText(context, "暂未开放此功能，敬请期待...", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "暂无活动，敬请期待!", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Any other code shows the server message as it is, which may be empty.
						Toast.makeText(context, vsResultmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					// On a parse error the dialog is already hidden and only a log line is
					// written.
					Log.i("JSON", "获取区域是否开放寻宝解析错误");
				}
			}
		});
	}
}
