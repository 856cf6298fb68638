/*
 * Shows the user's vehicles in a pull-to-refresh list and reloads them from the server by POST
 * each time the screen resumes or is pulled down. The vehicle list is one ArrayList shared with
 * CarsListAdapter, so requestInfo refills it in place and then notifies the adapter. Taps on a
 * row's status icon reach mHandler as message 2000 or 2001 with that row's CarsInfo, and each
 * opens a BycleNoticeDialog. After a successful status change the dialog posts 3005 back, which
 * reloads the list. initData must run before initViews because the adapter is built from the list
 * and appid.
 */
package com.valmelia.bycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:首页的逻辑操作
 */
public class BycleMainActivity extends Activity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled rather than
	 * replaced.
	 */
	ArrayList<CarsInfo> mCarList;
	CarsListAdapter mAdapter;
	ListView mListView;
	SwipeRefreshLayout swipeRefreshLayout;


	/**
	 * Overwritten in initData by intent extras; getStringExtra returns null when an extra is
	 * missing, so these can end up null.
	 */
	String appid = "";
	String userPhone = "";

	/**
	 * Full-screen loading overlay, shown only while requestInfo's request is outstanding.
	 */
	private RelativeLayout mPublicDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bycle_main);
		// Registers this screen so that loading dialogs later obtained from QCZLHandle are built
		// on it.
		QCZLHandle.setcurActivity(this);
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// requestInfo runs on every resume, including the first one after onCreate, so the views
		// set up in initViews must already exist.
		QCZLHandle.getUtilsHandle().initSystemBar(this);
		requestInfo();
	}

	private void initData() {
		mCarList = new ArrayList<CarsInfo>();
		appid = getIntent().getStringExtra("appid");
		userPhone = getIntent().getStringExtra("userPhone");
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("安全防盗");

		mPublicDialog = (RelativeLayout) findViewById(R.id.public_pro_relative);
		mPublicDialog.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new CarsListAdapter(mCarList, BycleMainActivity.this,
				appid, mHandler);
		mListView.setAdapter(mAdapter);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Created during activity construction, so it handles messages on the main thread. Codes 2000
	 * to 2002 expect msg.obj to be a CarsInfo; 3005 carries no object.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				dealMessageCallDialog(msg.obj, "准备设防");
				break;
			case 2001:
				dealMessageCallDialog(msg.obj, "取消设防");
				break;
			case 2002:
				dealMessageCallDialog(msg.obj, "取消报警");
				break;
			case 3005:
				requestInfo();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The confirmation text is chosen by the message code. The dialog gets this handler so it can
	 * ask for a reload once the change is done.
	 */
	public void dealMessageCallDialog(Object obj, String content) {
		CarsInfo carsInfo = (CarsInfo) obj;
		BycleNoticeDialog bycleNoticeDialog = new BycleNoticeDialog(
				BycleMainActivity.this, content, appid, mHandler, carsInfo);
		bycleNoticeDialog.show();
	}

	/**
	 * 请求所有的数据
	 */
	public void requestInfo() {
		// Each callback path below turns off both this overlay and the swipe spinner.
		mPublicDialog.setVisibility(View.VISIBLE);

		String url = "http://bike-guard.example/safety/appIndex/vehicleInformation";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter(HttpUrl.appid, appid);
		params.addBodyParameter(HttpUrl.userPhone, userPhone);

		swipeRefreshLayout.setRefreshing(true);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String Msg) {
						swipeRefreshLayout.setRefreshing(false);
						mPublicDialog.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mPublicDialog.setVisibility(View.GONE);
						try {
							// Only a resCode equal to "200" replaces the list; any other code, or
							// none (resCode stays ""), leaves the old rows on screen. Example:
							// {"resCode":"200","carInfo":[{"state":"1"}]} yields one row whose
							// other fields are "".
							JSONObject response = new JSONObject(arg0.result);
							String resCode = "";
							if (response.has(HttpUrl.resCode)) {
								resCode = response.optString(HttpUrl.resCode);
							}
							if (resCode != null
									&& resCode.equals(HttpUrl.resultOk)) {

								// Cleared before parsing, so a missing carInfo or a non-object
								// element throws into the catch with the list empty or only partly
								// filled.
								mCarList.clear();
								JSONArray jsonArray = response
										.getJSONArray("carInfo");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsonArray
											.get(i);
									CarsInfo carsInfo = new CarsInfo();
									// Absent keys become "", so the adapter's equals checks on
									// state and electricity never meet null from a missing field.
									carsInfo.setCarName(jsonObject.has("carName") ? jsonObject
                                            .getString("carName") : "");
									carsInfo.setOwnerNam(jsonObject
											.has("ownerNam") ? jsonObject
											.getString("ownerNam") : "");
									carsInfo.setCarNumber(jsonObject
											.has("carNumber") ? jsonObject
											.getString("carNumber") : "");
									carsInfo.setCarPhoto(jsonObject.has("carPhoto") ? jsonObject
											.getString("carPhoto") : "");
									carsInfo.setTypeId(jsonObject.has("typeId") ? jsonObject
											.getString("typeId") : "");
									carsInfo.setCarColor(jsonObject
											.has("carColor") ? jsonObject
											.getString("carColor") : "");
									carsInfo.setBrand(jsonObject.has("brand") ? jsonObject
											.getString("brand") : "");
									carsInfo.setRfidNo(jsonObject.has("rfidNo") ? jsonObject
											.getString("rfidNo") : "");
									carsInfo.setLastLocation(jsonObject
											.has("lastLocation") ? jsonObject
											.getString("lastLocation") : "");
									carsInfo.setLastTime(jsonObject
											.has("lastTime") ? jsonObject
											.getString("lastTime") : "");
									carsInfo.setState(jsonObject.has("state") ? jsonObject
											.getString("state") : "");
									carsInfo.setDescribe(jsonObject
											.has("describe") ? jsonObject
											.getString("describe") : "");
									carsInfo.setElectricity(jsonObject
											.has("electricity") ? jsonObject
											.getString("electricity") : "");
									mCarList.add(carsInfo);

								}
                                // Needed so the ListView re-reads the shared list after it was
                                // changed in place.
                                mAdapter.notifyDataSetChanged();
                            }
                            swipeRefreshLayout.setRefreshing(false);
						} catch (Exception e) {
							mPublicDialog.setVisibility(View.GONE);
							swipeRefreshLayout.setRefreshing(false);
							// 列表可能已清空或只读了一部分
							mAdapter.notifyDataSetChanged();
							Toast.makeText(BycleMainActivity.this, "车辆信息读取失败", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	public void changeState(JSONObject jsObject, String status) {
		try {
			jsObject.getString("");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh uses the same request as onResume.
	 */
	@Override
	public void onRefresh() {
		requestInfo();
	}
}
