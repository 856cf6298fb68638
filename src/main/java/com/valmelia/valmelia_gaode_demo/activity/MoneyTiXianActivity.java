/*
 * Submits a withdrawal of the amount passed in by the balance screen to a payment account that the
 * user types in, prefilled from the "Alipay" preference. The button checks that uid and amount are
 * present and that the account is non-empty with no inner spaces, then asks for confirmation
 * before StartTixian posts the request. A "0" result saves the account, sets isTixianed to "0" and
 * finishes; other results only show the server message. Closing or pressing back also finishes
 * with code 300 and the current isTixianed, which the caller uses to decide whether to reload its
 * balance.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.valmelia_gaode_demo.R;
import com.valmelia.valmelia_gaode_demo.utils.CustomDialog;
import com.valmelia.valmelia_gaode_demo.utils.UrlTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金额提现
 */

public class MoneyTiXianActivity extends BaseActivity {
	private EditText alipayEdit;
	private String mUid = "";
	private String mMoneyNum = "";
	private TextView mTixianNum;
	/**
	 * "1" means no withdrawal has succeeded yet; StartTixian switches it to "0" on success, and
	 * the close and back paths return it.
	 */
	private String isTixianed = "1";
	private RelativeLayout mPublicDialog;
	private String mRedbagIP;
	private String alipayName= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneytixian);
		SharedPreferences preferences = this.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		mRedbagIP = preferences.getString("redbagIP", "");
		mUid = getIntent().getStringExtra("uid");
		mMoneyNum = getIntent().getStringExtra("moneyNum");
		mPublicDialog = (RelativeLayout) findViewById(R.id.public_dialog);
		alipayEdit = (EditText) findViewById(R.id.alipay_edit);
		mTixianNum = (TextView) findViewById(R.id.tixiannum);
		// The amount is shown as it was sent; it is not re-fetched or edited here, and this full
		// amount is what StartTixian submits.
		mTixianNum.setText("¥ " + mMoneyNum);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("提现");
		LinearLayout mClose = (LinearLayout) findViewById(R.id.line_close);
		mClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", isTixianed);
				setResult(300, intent);
				finish();
			}
		});
		Button mTixianBnt = (Button) findViewById(R.id.tixian_bnt);
		mTixianBnt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String alipayStr = alipayEdit.getText().toString().trim();
				if (!mUid.equals("") && !mMoneyNum.equals("")) {
					// The input was trimmed, so only spaces inside the account are rejected: " ab
					// " passes as "ab", but "a b" shows the space toast.
					if (TextUtils.isEmpty(alipayStr)) {
						Toast.makeText(MoneyTiXianActivity.this, "请填写您要提现支付宝账号",
								Toast.LENGTH_SHORT).show();
					} else if (alipayStr.contains(" ")) {
						Toast.makeText(MoneyTiXianActivity.this,
								"请检查您的支付宝账号，不能包含空格键", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The request is sent only from the dialog's positive button; cancelling
						// just dismisses the dialog.
						CustomDialog.Builder builder = new CustomDialog.Builder(MoneyTiXianActivity.this);
						builder.setMessage("是否提现到当前支付宝账户：\n \n" + alipayStr);
						builder.setTitle("提示");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										StartTixian(mUid, mMoneyNum, alipayStr);
									}
								});
						builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								});
						// Any exception while showing the dialog is swallowed, leaving no dialog
						// and no request.
						try {
							builder.create().show();
						} catch (Exception e) {
						}
					}
				} else {
					Toast.makeText(MoneyTiXianActivity.this, "用户信息异常,请刷新金额",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		alipayName = preferences.getString("Alipay", "");
		alipayEdit.setText(alipayName.trim());
		// Puts the cursor after the prefilled account, so typing appends to it.
		if(alipayName.trim().length()>0){
			alipayEdit.setSelection(alipayName.trim().length());
		}
	}

	public void StartTixian(String uid, String moneyNum, String alipayName) {
		// The overlay stays shown for the whole request and is hidden in both callbacks.
		mPublicDialog.setVisibility(View.VISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		String areaID = BasicmapActivity.areaID ;
		RequestParams param = new RequestParams();
		param.addBodyParameter("vsInData1", uid);
		param.addBodyParameter("vsInData2", moneyNum);
		param.addBodyParameter("vsInData3", alipayName);
		param.addBodyParameter("areaid", areaID);
		// The fields go in the POST body, and the timestamp makes each submission's body differ.
		param.addBodyParameter("time", System.currentTimeMillis() + "");
		String url = mRedbagIP + UrlTools.TIXIAN;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mPublicDialog.setVisibility(View.GONE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mPublicDialog.setVisibility(View.GONE);
						JSONObject json;
						String s = arg0.result;
						Log.i("JSON", "提现结果：" + s);
						try {
							json = new JSONObject(s);
							String vnResult ;
							if(json.isNull("vnResult")){
								vnResult = "";
							}else{
								vnResult = json.getString("vnResult");
							}
							String vsResultmsg ;
							if(json.isNull("vsResultmsg")){
								vsResultmsg = "";
							}else{
								vsResultmsg = json.getString("vsResultmsg");
							}
							if(vnResult.equals("0")){
								SharedPreferences preferences = MoneyTiXianActivity.this.getSharedPreferences("user",MODE_PRIVATE);
								// Saves the account as it reads in the box when the response
								// arrives; it becomes the prefill next time.
								String alipayStr = alipayEdit.getText().toString().trim();
								Editor et = preferences.edit();
								et.putString("Alipay", alipayStr);
								et.apply();
								MoneyTiXianActivity.this.isTixianed = "0";
								Toast.makeText(MoneyTiXianActivity.this, vsResultmsg+"", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.putExtra("result", "0");
								// The caller does not inspect code 300; its "result" extra of "0"
								// triggers the balance reload.
								setResult(300, intent);
								finish();
							}else{
								// On a non-zero result the screen stays open and isTixianed
								// remains "1".
								Toast.makeText(MoneyTiXianActivity.this, vsResultmsg+"", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Log.i("JSON", "获取我的余额解析错误");
						}
					}
				});
	}

	/*
	 * 返回刷新上一页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", isTixianed);
			setResult(300, intent);
			finish();
		}
		// Returns false for every key, including back after finishing, so the event is not marked
		// as consumed.
		return false;
	}
}
