/*
 * Shows a received red packet with the shop's image and name, and opens it when the user taps the
 * open button. The tap goes through the handler, which starts a spinning animation on the button
 * and, two seconds later, calls OpenBag to report the opening to the server whose address is saved
 * under "redbagIP". The packet amount comes from the launching intent, not from the server. A "0"
 * result only switches the layout from the closed packet to the opened one showing that amount,
 * while a non-zero result or a network failure stops the spin and shows a toast.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.valmelia_gaode_demo.R;
import com.valmelia.valmelia_gaode_demo.utils.UrlTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *收到红包详情界面
 */
@SuppressLint("NewApi")
public class GetRedBagActivity extends Activity {
	private Button iv_chai;
	// 红包编号
	private String bagNO = "";
	// 红包金额
	private String money = "";
	private String userID = "";
    private String mRedbagIP;

	private RelativeLayout rl_hongbao, rl_chaihongbao;
	private TextView openhongbaomoney;// 抢到红包的金额
	private TextView tv_openhongbaoperson;
	private ImageView closeRed;
	private ImageView mShopImage;
	private TextView mShopName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getredbag);

		// When no server address was stored, the default is an empty string, so the request URL
		// then starts directly with the UrlTools path.
		SharedPreferences preferences = this.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		mRedbagIP = preferences.getString("redbagIP", "");

		userID = getIntent().getStringExtra("userID");
		bagNO = getIntent().getStringExtra("bagNO");
		money = getIntent().getStringExtra("mOMEY");
		shopImg = getIntent().getStringExtra("shopImg");
		shopName = getIntent().getStringExtra("shopName");
		closeRed = (ImageView) findViewById(R.id.close_red);
		iv_chai = (Button) findViewById(R.id.iv_chai);
		rl_hongbao = (RelativeLayout) findViewById(R.id.rl_hongbao);
		rl_chaihongbao = (RelativeLayout) findViewById(R.id.rl_chaihongbao);
		openhongbaomoney = (TextView) findViewById(R.id.openhongbaomoney);
		tv_openhongbaoperson = (TextView) findViewById(R.id.tv_openhongbaoperson);
		mShopImage = (ImageView) findViewById(R.id.iv_hongbaoperson);
		mShopName = (TextView) findViewById(R.id.tv_hongbaoperson1);
		// Falls back to a bundled icon when no image URL was passed; otherwise BitmapUtils loads
		// the remote image into the view.
		if(TextUtils.isEmpty(shopImg)){
			mShopImage.setImageResource(R.drawable.icon_qczl);
		}else{
			BitmapUtils bitmapUtils = new BitmapUtils(GetRedBagActivity.this);
			bitmapUtils.display(mShopImage, shopImg);
		}
		mShopName.setText(shopName);
		tv_openhongbaoperson.setText(shopName);
		iv_chai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap posts its own message, so repeated taps each start a spin and a delayed
				// request.
				handler.sendEmptyMessage(1001);
			}
		});
		closeRed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	}

	/**
	 * The delay runs on the main thread, so the spin plays for two seconds before any result can
	 * change the layout; only message 1001 is handled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1001:
				startLogoAnimation();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						OpenBag(userID, bagNO);
					}
				}, 2000);
				break;
			}
		}
	};

	private String shopImg = "";
	private String shopName = "";

	private ObjectAnimator logoAnim;

	// 对图片进行翻转动画
	private void startLogoAnimation() {
		logoAnim = ObjectAnimator
				.ofFloat(iv_chai, "rotationY", 0.0F, 360.0F);
		// Spins one full turn every 1300 ms, repeating until onFailure or a non-zero result
		// cancels it.
		logoAnim.setRepeatCount(ValueAnimator.INFINITE);
		logoAnim.setRepeatMode(ValueAnimator.RESTART);
		logoAnim.setDuration(1300);
		logoAnim.start();
	}

	/**
	 * 返回键关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key, so no key reaches default handling; only back closes the
		// screen.
		return true;
	}

	/**
	 * 提交抢到红包的信息
	 */
	public void OpenBag(String userid, String bagNO) {
		HttpUtils httpUtils = new HttpUtils();
		String areaID = BasicmapActivity.areaID ;
		// Values are appended unencoded, and areaID is read from BasicmapActivity's static field
		// at the time of the call.
		String url = mRedbagIP+ UrlTools.GETREDED+"&vsInData1=" + userid
				+ "&vsInData2=" + bagNO + "&areaid=" + areaID;
		Log.i("JSON", "通知后台已拆开红包"+url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				logoAnim.cancel();
				Toast.makeText(GetRedBagActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String s = arg0.result;
				System.out.println("通知返回数据：" + s + "");
				JSONObject json;
				try {
					json = new JSONObject(s);
					String vnResult ;
					// isNull is true both for a missing key and for a JSON null, so either case
					// yields "" and, for vnResult, leads to the failure branch.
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
					// On success the closed packet is hidden and the opened one shows the amount
					// from the intent; the spin is not cancelled here.
					if (vnResult.equals("0")) {
						rl_hongbao.setVisibility(View.GONE);
						openhongbaomoney.setText(money);
						rl_chaihongbao.setVisibility(View.VISIBLE);
					} else {
						logoAnim.cancel();
						Toast.makeText(GetRedBagActivity.this, ""+vsResultmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					System.out.println("解析错误");
				}
			}
		});
	}
}
