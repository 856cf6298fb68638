/*
 * Shows a user's red-packet balance and sends a withdrawal of it to WeChat. onCreate reads the
 * user id and server base address from the "user" preferences, shows the progress overlay and
 * calls getTiXianNum. Its POST response fills the money field and enables the withdraw button only
 * when the balance parses to 10 or more. A click runs getinfo, which gets the WeChat openid
 * through ShareSDK and passes it with money to webTiXian. That method checks the amount, posts the
 * withdrawal and, on a success code, calls getTiXianNum again; the isTixianing flag keeps a second
 * withdrawal from starting while one is pending.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.request.Myurl;
import com.valmelia.valmelia_gaode_demo.activity.RedBagMingXiActivity;
import com.valmelia.valmelia_gaode_demo.utils.UrlTools;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunBaoTiXianActivity extends BaseActivity {
	Context context = this;
	/**
	 * Created with the activity, so its messages are handled on the UI thread; the ShareSDK
	 * callback posts 1001 through it to change the overlay text before the withdrawal request
	 * starts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				mDialogText.setText("提现中,请稍后...");
				break;
			default:
				break;
			}
		}
	};
	private RelativeLayout mPublicDialog;
	private TextView mDialogText;
	private TextView mMoneyNum;
	private Button mTiXian;
	/**
	 * Written only by the balance response in getTiXianNum and read when the withdrawal is sent,
	 * so it holds the last fetched balance as the server returned it, or "" when none was
	 * returned.
	 */
	private String money = "";
	private String userID = "";
	private String user_openid = "";
	/**
	 * Base address read from preferences and put in front of both request paths; if it is missing,
	 * both URLs start with the bare path.
	 */
	private String mRedbagIP = "";
	/**
	 * True from the moment a withdrawal request is sent until its callback runs; both request
	 * methods check it.
	 */
	boolean isTixianing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechattixian);
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		userID = preferences.getString("id", "");
		mRedbagIP= preferences.getString("redbagIP", "");
		((TextView) findViewById(R.id.tixiancishu)).setText("金额超过10元即可提现");
		mPublicDialog = (RelativeLayout) findViewById(R.id.public_pro_relative);
		mDialogText = (TextView) findViewById(R.id.public_pro_txt);
		mDialogText.setText("loading...");
		mDialogText.setTextSize(10.0F);
		mPublicDialog.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText("红包余额");
		LinearLayout mHBMX = ((LinearLayout) findViewById(R.id.line_share));
		mHBMX.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.redmingxi_text)).setText("红包明细");
		mMoneyNum = (TextView) findViewById(R.id.money_num);
		mTiXian = (Button) findViewById(R.id.tixian_money);
		// Starts disabled and is enabled only by a balance response of 10 or more, so a withdrawal
		// cannot be started before the balance has loaded.
		mTiXian.setEnabled(false);
		mTiXian.setBackgroundResource(R.drawable.mapbuttonpress_null_bg);
		LinearLayout mClose = (LinearLayout) findViewById(R.id.line_close);
		mTiXian.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The overlay stays visible through authorization and the withdrawal request; each
                // failure path in getinfo and webTiXian hides it again.
                mPublicDialog.setVisibility(View.VISIBLE);
                mDialogText.setText("微信验证中请稍后...");
                getinfo(Wechat.NAME);
            }
        });
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mHBMX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// userID is fixed at creation from preferences, so an empty id means the user must
				// log in again before opening the detail list.
				if (!TextUtils.isEmpty(userID)) {
					startActivity(new Intent(XunBaoTiXianActivity.this,RedBagMingXiActivity.class).putExtra("uid", userID));
				} else {
					Toast.makeText(XunBaoTiXianActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		getTiXianNum(userID,Myurl.Area_id);//获取可提现金额：通过异步请求，判断是否可以提现

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@SuppressLint("ShowToast")
	public void getinfo(final String name) {
		Platform wechat = ShareSDK.getPlatform(name);
		wechat.setPlatformActionListener(new PlatformActionListener() {

			@SuppressLint("ShowToast")
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				arg2.printStackTrace();
				Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
				mPublicDialog.setVisibility(View.GONE);
				mDialogText.setText("loading...");
			}

			// Any action other than ACTION_USER_INFOR is ignored, so nothing happens and the
			// overlay stays up for other completions.
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				if (arg1 == Platform.ACTION_USER_INFOR) {
					PlatformDb platDB = arg0.getDb();
					platDB.getToken();
					platDB.getUserGender();
					user_openid = platDB.getUserId();
					String user_unionid = "";
					// The unionid is only logged; a missing value is replaced by "" to keep the
					// log line readable.
					if (platDB.get("unionid") == null) {
						user_unionid = "";
					} else {
						user_unionid = platDB.get("unionid");
					}
					MyLog.i("微信openid:"+user_openid+",微信unionid："+user_unionid);// 这里可以获取到openid和unionid

					// Without an openid there is no WeChat account to pay, so the flow stops here
					// and resets the overlay.
					if(TextUtils.isEmpty(user_openid)){
						Toast.makeText(context, "获取openID为空", Toast.LENGTH_LONG).show();
						mPublicDialog.setVisibility(View.GONE);
						mDialogText.setText("loading...");
					}else{
						handler.sendEmptyMessage(1001);
						webTiXian(userID,user_openid,money);//执行提现
					}
				}
			}

			public void onCancel(Platform arg0, int arg1) {
				mPublicDialog.setVisibility(View.GONE);
				Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
			}
		});
		// Clears an existing stored authorization first, so showUser runs the WeChat authorization
		// again instead of reusing the saved account.
		if (wechat.isValid()) {
			wechat.removeAccount(true);
		}
		wechat.showUser(null);

	}
	
	/**
	 * Fetches the withdrawable balance and sets the button state from it; it does nothing while a
	 * withdrawal is pending.
	 */
	public void getTiXianNum(String uid,String areaID){
		if(isTixianing){
			mPublicDialog.setVisibility(View.GONE);
			Toast.makeText(context, "操作过于频繁，请稍后再试", Toast.LENGTH_LONG).show();
			return;
		}
		// The timestamp makes every request URL different, so two fetches of the same user's
		// balance never share a URL.
		String url = mRedbagIP+UrlTools.MONEYNUMS+uid+"&areaid="+areaID+"&time="+System.currentTimeMillis();
		MyLog.i("寻宝获取可提现金额："+url);
		// The login check reads the field userID, not the uid argument.
		if(TextUtils.isEmpty(userID)){
			mPublicDialog.setVisibility(View.GONE);
			Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		 httpUtils.configCurrentHttpCacheExpiry(2000);// 缓存时间
	        httpUtils.configTimeout(20000);// 超时
	        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

	            @Override
	            public void onFailure(HttpException arg0, String arg1) {
	            	mPublicDialog.setVisibility(View.GONE);
	                MyLog.i("获取可提现金额数据失败");
	                Toast.makeText(context, "提现失败：获取金额接口异常", Toast.LENGTH_LONG).show();
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> arg0) {// 请求接口成功的返回
	                String response = arg0.result;
	                MyLog.i("寻宝获取可提现金额数据："+response);
	                try {
	                    JSONArray array = new JSONArray(response);
	                	// An empty array makes getJSONObject(0) throw a JSONException, which ends
	                	// in the parse-error branch below.
	                	JSONObject jsonObject = array.getJSONObject(0);
	                	String customerid = null;
	                	String customername = null;
	                	if (!jsonObject.isNull("customerid")) {
	                		customerid  = jsonObject.getString("customerid");
					}
	                	if (!jsonObject.isNull("customername")) {
	                		customername  = jsonObject.getString("customername");
					}
	                	// Reset before parsing, so a response without redpacket_momey leaves money
	                	// empty; parseFloat("") then throws, the balance shows "--", and webTiXian
	                	// would reject the empty amount.
	                	money = "";
	                	if (!jsonObject.isNull("redpacket_momey")) {
	                		money  = jsonObject.getString("redpacket_momey");
	                	}
	                	try {
							float amount = Float.parseFloat(money);
							// For example "12.5" enables the button and "9.99" shows the amount
							// but keeps it disabled.
							if(amount >= 10){
								mMoneyNum.setText(money);
								mTiXian.setEnabled(true);
								mTiXian.setBackgroundResource(R.drawable.buttonpress_bg);
							}else{
								mMoneyNum.setText(money);
								mTiXian.setEnabled(false);
								mTiXian.setBackgroundResource(R.drawable.mapbuttonpress_null_bg);
							}
						} catch (Exception e) {
							mMoneyNum.setText("--");
							mPublicDialog.setVisibility(View.GONE);
							Toast.makeText(XunBaoTiXianActivity.this, "获取红包余额异常", Toast.LENGTH_SHORT).show();
						}
	                	// Hides the overlay on every path that parsed the JSON, including the
	                	// number-format case that already hid it.
	                	mPublicDialog.setVisibility(View.GONE);
	                } catch (JSONException e) {
	                	mPublicDialog.setVisibility(View.GONE);
	                	MyLog.i("获取可提现金额数据解析异常");
	                	Toast.makeText(context, "提现失败：获取金额解析异常", Toast.LENGTH_LONG).show();
	                }
	            }
	        });
	}

	//请求服务器提现
	@SuppressLint("ShowToast")
	public void webTiXian(String userId, String openId,String money) {
		// Each guard resets the overlay text to "loading..." and hides it, so the next attempt
		// starts from the same state.
		if(TextUtils.isEmpty(userId)){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			mPublicDialog.setVisibility(View.GONE);
			mDialogText.setText("loading...");
			return ;
		}
		if(TextUtils.isEmpty(openId)){
			Toast.makeText(this, "获取微信授权失败", Toast.LENGTH_SHORT).show();
			mPublicDialog.setVisibility(View.GONE);
			mDialogText.setText("loading...");
			return ;
		}
		if(TextUtils.isEmpty(money)){
			mPublicDialog.setVisibility(View.GONE);
			mDialogText.setText("loading...");
			Toast.makeText(this, "余额为零", Toast.LENGTH_SHORT).show();
			return ;
		}else{
			try {
				// Written as a negation so that a value parsing to NaN also counts as below 10 and
				// is refused.
				if (!(Float.parseFloat(money) >= 10.0)) {
					Toast.makeText(this, "余额大于10元方可提现至微信", Toast.LENGTH_LONG).show();
					mPublicDialog.setVisibility(View.GONE);
					mDialogText.setText("loading...");
					return ;
				} else {
					try {
						// Only amounts from 10 up to but not including 200 go on to the request;
						// for example 150 continues and 250 is refused with a message.
						if (Float.parseFloat(money) < 200.00) {
							
						}else{
							
							Toast.makeText(this, "当前提现金额过大，请联系客服进行提现", Toast.LENGTH_LONG).show();
							mPublicDialog.setVisibility(View.GONE);
							mDialogText.setText("loading...");
							return ;
						}
					} catch (Exception e) {
						mPublicDialog.setVisibility(View.GONE);
						mDialogText.setText("loading...");
					}
				}
			} catch (Exception e) {
				mPublicDialog.setVisibility(View.GONE);
				mDialogText.setText("loading...");
				return ;
			}
			
		}
		// Placed after all checks, so a refused amount never sets the flag; a second click while a
		// request is pending returns here.
		if(isTixianing){
			mPublicDialog.setVisibility(View.GONE);
			return;
		}else{
			isTixianing = true;
		}
		String url = mRedbagIP+"/sypro/pay/toPay?";
		MyLog.i("web提现："+url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("customerId", userId);
		params.addBodyParameter("yys", Myurl.Area_id);
		params.addBodyParameter("openId", openId);
		params.addBodyParameter("money", money);
		// All five body parameters go in a single POST to the toPay path under the base address.
		params.addBodyParameter("payType", "1");
		HttpUtils httpUtils = new HttpUtils();
		 httpUtils.configCurrentHttpCacheExpiry(10000);// 缓存时间
	        httpUtils.configTimeout(20000);// 超时
	        
	        httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
	            @Override
	            public void onFailure(HttpException arg0, String arg1) {
	            	mPublicDialog.setVisibility(View.GONE);
	            	mDialogText.setText("loading...");
	            	isTixianing = false;
	                Toast.makeText(context, "提现失败，提现接口异常，请联系客服", Toast.LENGTH_LONG).show();
	                MyLog.i("web提现数据失败");
	            }
	            @Override
	            public void onSuccess(ResponseInfo<String> arg0) {// 请求接口成功的返回
	            	// Cleared before the response is parsed, so the balance refresh below is not
	            	// stopped by the isTixianing check in getTiXianNum.
	            	isTixianing = false;
	                String response = arg0.result;
	                MyLog.i("web提现数据："+response);
	                try {
	                    JSONObject jsonObject = new JSONObject(response);
	                	 String responseCode = "";
	                     String responseMsg = "";
	                     String data = null;
	                	if (!jsonObject.isNull("responseCode")) {
	                		responseCode  = jsonObject.getString("responseCode");
	               		 	}
	                	if (!jsonObject.isNull("responseMsg")) {
	                		responseMsg  = jsonObject.getString("responseMsg");
	               		 	}
	                	if (!jsonObject.isNull("data")) {
	                		data  = jsonObject.getString("data");
	               		 	}
	                	// Only the string "1000" counts as success; a missing code stays "" and
	                	// goes to the failure branch with whatever responseMsg was returned.
	                	if(responseCode.equals("1000")){
	                		mPublicDialog.setVisibility(View.GONE);
	                		mDialogText.setText("loading...");
	                		MyLog.i("web提现请求 完成");
	                		Toast.makeText(context, "提现成功", Toast.LENGTH_LONG).show();
	                		// Reloads the balance after a successful payout, which also sets the
	                		// button state from the new amount.
	                		getTiXianNum(userID,Myurl.Area_id);
	               		 }else{
	               			mPublicDialog.setVisibility(View.GONE);
	               			Toast.makeText(context, "提现失败，原因："+responseMsg, Toast.LENGTH_LONG).show();
	                		MyLog.i("web提现返回数据不成功，返回信息为："+responseMsg);
	               		 }
	                	// Runs on both branches so the overlay text is back to its default for the
	                	// next withdrawal.
	                	mDialogText.setText("loading...");
	                } catch (JSONException e) {
	                	mPublicDialog.setVisibility(View.GONE);
	                	mDialogText.setText("loading...");
	                	isTixianing = false;
	                	Toast.makeText(context, "提现失败，数据解析异常", Toast.LENGTH_LONG).show();
	                	MyLog.i("web提现数据解析异常");
	                }
	            }
	        });
	}

}
