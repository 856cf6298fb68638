/*
 * Daily check-in screen. onCreate reads the stored id, builds a one-button dialog and sets up the
 * views with day 0 and unsigned. It then posts the status request (vsDtype=12), whose reply sets
 * signing, day and num_score and refreshes the labels and the adapter. Tapping today's grid cell
 * while unsigned disables the grid and posts the sign request (vsDtype=13). When that reply has
 * vnResult "0", the screen flips to signed and the returned score is saved. Every message goes
 * through the one shared builder.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.SignAdapter;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.CustomDialog2;
import com.valmelia.zanhuang.R;

import java.util.List;

import org.json.JSONException;

public class Sign_Activity extends BaseActivity {
	private List<String> list;
	SignAdapter adapter;
	Context context;
	int day = 0;
	private RelativeLayout mPublicDialog;
	private TextView title_tx;
	private ImageView back;
	TextView txt_sign_ok, txt_score, txt_sign_days;
	GridView gridview;
    String myid;
    boolean signing = false;
    int num_score = 0;
	CustomDialog2.Builder builder;
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		context=this;
		preferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
		myid = preferences.getString("id", "");
		init_dialog();
		init();
		init_request();
	}
		/**
		 * Each message later calls setMessage on this builder and then create().show(), so the OK
		 * button always just dismisses.
		 */
		public void init_dialog() {
		builder = new CustomDialog2.Builder(context);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}
    public void init_request(){
    	// The loading overlay stays up until one of the two callbacks hides it.
    	mPublicDialog.setVisibility(View.VISIBLE);
		HttpUtils http = new HttpUtils();
		Log.i("JSON", "签到地址："+Myurl.fuwuqi_ip+"/ottadsys/servlet/AdsysServlet?interface=general&vsDtype=12&vsInData0="
						+ myid);
		http.send(HttpRequest.HttpMethod.POST,Myurl.fuwuqi_ip+"/ottadsys/servlet/AdsysServlet?interface=general&vsDtype=12&vsInData0="+myid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mPublicDialog.setVisibility(View.GONE);
						builder.setMessage("请查看网络是否正常!");
						builder.create().show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mPublicDialog.setVisibility(View.GONE);
						Log.i("OTH", arg0.result);
						UpdateInfo updateInfo = null;
						try {
							updateInfo = MyParse.Parser_version(arg0.result);
							if (updateInfo != null) {
								// signing
								if (updateInfo.getVsOutData1().equals("1")) {
									signing = true;
									adapter.setsign();
								}else{
									signing = false;
								}
								// 签到天数
								if (!TextUtils.isEmpty(updateInfo.getVsOutData2())) {
									// vsOutData2 holds the day count and vsOutData0 the score for
									// the label. An empty value keeps the current number, which is
									// 0 on first load.
									day = Integer.parseInt(updateInfo.getVsOutData2());
								}
								if (!TextUtils.isEmpty(updateInfo.getVsOutData0())) {
									num_score = Integer.parseInt(updateInfo.getVsOutData0());
								}
								// The labels refresh first, then the adapter gets the new day.
								showSignState();
								adapter.init_sign(day);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							builder.setMessage("获取签到信息失败!");
							builder.create().show();
						}
					}

				});
    }
    
    /**
     * Also sends Myurl.Area_id. The grid was disabled by the tap handler, and both callbacks
     * enable it again.
     */
    public void signing_request(){
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Myurl.fuwuqi_ip + "/ottadsys/servlet/AdsysServlet?interface=general&vsDtype=13&vsInData0=" + myid+"&vsInData1="+Myurl.Area_id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						signing =  false;
						gridview.setEnabled(true);
						builder.setMessage("签到失败!");
						builder.create().show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						UpdateInfo updateInfo = null;
						try {
							// The grid is re-enabled before parsing, so a reply that fails to
							// parse still frees it.
							gridview.setEnabled(true);
							Log.v("ceshi", "arg0:"+arg0.result);
							updateInfo = MyParse.Parser_version(arg0.result);
							if (updateInfo != null) {
								if (updateInfo.getVnResult().equals("0")) {
									signing = true;
									adapter.setsign();
									showSignState();
									SharedPreferences.Editor editor = preferences.edit();
									// The saved score comes from this reply's vsOutData0.
									// txt_score keeps showing num_score from the status reply.
									editor.putString("score", ""+updateInfo.getVsOutData0());
									editor.commit();
									builder.setMessage(""+updateInfo.getVsResultmsg());
									builder.create().show();
								}else{
									signing =  false;
									builder.setMessage(""+updateInfo.getVsResultmsg());
									builder.create().show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							builder.setMessage("签到失败!");
							builder.create().show();
						}
					}

				});
    }

	private void init() {
		mPublicDialog = (RelativeLayout) findViewById(R.id.public_pro_relative);
		title_tx = (TextView) findViewById(R.id.title);
		title_tx.setText("每日签到");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 控件
		txt_sign_ok = (TextView) findViewById(R.id.txt_sign_ok);
		txt_score = (TextView) findViewById(R.id.txt_score);
		txt_sign_days = (TextView) findViewById(R.id.txt_sign_days);
		gridview = (GridView) findViewById(R.id.grid);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// day is 0 until the status request succeeds, so taps are ignored before then;
				// the streak runs on week after week, so cell (day-1)%7 is today.
				if (day != 0) {
					// Worked example: with day 9, (9-1)%7 is 1, so position 1 starts the sign
					// request and positions 2 to 6 get the wait message.
					if ((day - 1) % 7 == position) {
						if (!signing) {
							gridview.setEnabled(false);
							signing_request();
						} else {
							builder.setMessage("今日已经签到!");
							builder.create().show();
						}
					} else if ((day - 1) % 7 < position) {
						builder.setMessage("别急,一天一签到!");
						builder.create().show();
					} else {
						builder.setMessage("向前看,别回头!");
						builder.create().show();
					}
				}
			}
		});
		// The adapter starts with day 0 and unsigned; init_request updates it once the status
		// reply arrives.
		setadpter();
		showSignState();
	}

	private void setadpter() {
		// The adapter gets copies of day and signing at this point, so later changes reach it only
		// through setsign and init_sign.
		adapter = new SignAdapter(context, day, signing);
		gridview.setAdapter(adapter);
	}

	private void showSignState() {
		// day counts today, so unsigned shows day-1 days; e.g. day 5 shows 4 before signing and 5
		// after. Before the status arrives day is 0, which shows 0.
		if (!signing){
			txt_sign_ok.setText("今日还没签到");
			txt_sign_days.setText("已经签到" + Math.max(day - 1, 0) + "天");
		}else{
			txt_sign_ok.setText("今日签到成功");
			txt_sign_days.setText("已经签到" + day + "天");
		}
		// num_score is the status reply's value and is not updated by a successful sign.
		txt_score.setText("+" + num_score + " 积分");
	}
}
