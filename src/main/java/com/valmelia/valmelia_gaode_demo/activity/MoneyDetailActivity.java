/*
 * Shows the user's red-packet balance and links to the packet history, two help pages and the
 * withdrawal screen. On create it shows a loading overlay and calls GetUserMoney, whose callback
 * hides the overlay and, when the first array element parses, fills in the balance and enables the
 * withdraw button. Withdrawal is offered only for a balance of at least 10 and is started for a
 * result; when that screen returns "0", the balance is fetched again. redpacket_momey is the state
 * shared between the fetch callback and the withdraw click.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.valmelia_gaode_demo.R;
import com.valmelia.valmelia_gaode_demo.utils.UrlTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 */
public class MoneyDetailActivity extends BaseActivity {
	private TextView mMoneyNum;
	private String userID = "";
	private String redpacket_momey = "";
	private RelativeLayout mPublicDialog;
	private Button mTiXian;
    private String mRedbagIP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneydetail);
		SharedPreferences preferences = this.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		mRedbagIP = preferences.getString("redbagIP", "");
		userID = getIntent().getStringExtra("uid");
		mPublicDialog = (RelativeLayout) findViewById(R.id.public_dialog);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("我的余额");
		TextView mingxiText = (TextView) findViewById(R.id.redmingxi_text);
		mingxiText.setText("红包明细");
		TextView mHelp = (TextView) findViewById(R.id.hongbaohelp);
		TextView mMoreQ = (TextView) findViewById(R.id.morequestion);
		mMoneyNum = (TextView) findViewById(R.id.money_num);
		mTiXian = (Button) findViewById(R.id.tixian_money);
		// The button stays disabled, with the inactive background, until a balance response has
		// parsed, so a click cannot read a balance that has not loaded.
		mTiXian.setEnabled(false);
		mTiXian.setBackgroundResource(R.drawable.mapbuttonpress_null_bg);
		LinearLayout mClose = (LinearLayout) findViewById(R.id.line_close);
		LinearLayout mHBMX = (LinearLayout) findViewById(R.id.line_share);
		mHBMX.setVisibility(View.VISIBLE);
		mTiXian.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!userID.equals("")) {
					try {
						// Empty or non-numeric text throws NumberFormatException, which the catch
						// only logs; for example, "12.5" passes and opens withdrawal, while "9.99"
						// shows the under-10 toast.
						float num = Float.parseFloat(redpacket_momey);
						if(num>=10){
							if(!redpacket_momey.equals("")){
								Intent intent = new Intent(MoneyDetailActivity.this, MoneyTiXianActivity.class);
								intent.putExtra("uid", userID);
								intent.putExtra("moneyNum", redpacket_momey);
								// The request code 1001 is not checked in onActivityResult; only
								// the returned "result" extra matters.
								startActivityForResult(intent, 1001);
							}
						}else{
							Toast.makeText(MoneyDetailActivity.this, "您的余额不足10元无法提现", Toast.LENGTH_SHORT).show();
						}						
					} catch (Exception e) {
						Log.i("OTH", "获取金额异常请稍后再试");
					}
				}
			}
		});
		mClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mHBMX.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!TextUtils.isEmpty(userID)) {
					Intent intent = new Intent(MoneyDetailActivity.this,
							RedBagMingXiActivity.class);
					intent.putExtra("uid", userID);
					startActivity(intent);
				} else {
					Toast.makeText(MoneyDetailActivity.this, "请重新登录", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		mHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoneyDetailActivity.this,
						MoreQuestionActivity.class);
				// Both links open the same help screen, told apart by the type extra, "1" or "2".
				intent.putExtra("type","1");
				startActivity(intent);
			}
		});
		mMoreQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoneyDetailActivity.this,
						MoreQuestionActivity.class);
				intent.putExtra("type","2");
				startActivity(intent);
			}
		});

		mPublicDialog.setVisibility(View.VISIBLE);
		GetUserMoney(userID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The withdraw screen returns "0" after a successful withdrawal and "1" otherwise, so the
		// balance is reloaded only after money was taken out.
		String result = data.getStringExtra("result");
		if (result.equals("0")) {
			GetUserMoney(userID);
		}
	}

	/**
	 * 获取我的余额
	 */
	public void GetUserMoney(String uid) {
		String areaID = BasicmapActivity.areaID ;
		HttpUtils httpUtils = new HttpUtils();
		// The timestamp makes the request URL differ between loads.
		String url = mRedbagIP+ UrlTools.MONEYNUMS + uid + "&areaid=" + areaID
				+ "&time=" + System.currentTimeMillis();
		Log.i("JSON", "获取用户红包余额地址：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only the overlay is hidden; the button stays disabled and the
						// balance text is unchanged.
						mPublicDialog.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mPublicDialog.setVisibility(View.GONE);
						String s = arg0.result;
						Log.i("JSON", "我的余额：" + s);
						JSONArray json;
						try {
							json = new JSONArray(s);
							// Only the first array element is read; an empty array throws
							// JSONException, which leaves the button disabled.
							JSONObject json2 = json.getJSONObject(0);
							String CustomerId = "";
							if (!json2.isNull("customerid")) {
								CustomerId = json2.getString("customerid");
							}
							String CustomerNme = "";
							if (!json2.isNull("customername")) {
								CustomerNme = json2.getString("customername");
							}
							// The field is cleared first, so a missing or null field leaves an
							// empty balance, which the withdraw click then rejects when parsing
							// fails.
							redpacket_momey = "";
							if (!json2.isNull("redpacket_momey")) {
								redpacket_momey = json2.getString("redpacket_momey");
							}
							mMoneyNum.setText(redpacket_momey+"");
							mTiXian.setEnabled(true);
							mTiXian.setBackgroundResource(R.drawable.buttonpress_bg);
						} catch (JSONException e) {
							Log.i("JSON", "获取我的余额解析错误");
						}
					}
				});
	}
}
