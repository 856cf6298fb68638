/*
 * Sends the phone number and password as vsInData0 and vsInData1 under vsDtype 20, then shows the
 * server's message. When vnResult is "0", the fields of the reply's "data" object are copied into
 * the "user" preferences, which other screens read to know who is logged in, and the screen
 * closes.
 */
package com.valmelia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码交服务器验证，成功后把用户信息存到 "user" 里
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** 登录后存在 "user" 里的用户信息，退出登录时清除 */
	public static final String[] USER_KEYS = { "id", "name", "password", "phone", "type", "imghead", "mine_tuijianma", "score" };
	private EditText login_phone, login_password;
	/**
	 * Disabled while a login request is pending and enabled again in both callbacks, so a double
	 * tap cannot send two requests.
	 */
	private View login_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		((TextView) findViewById(R.id.title)).setText("登录");
		findViewById(R.id.back).setOnClickListener(this);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		login_btn = findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			// The phone number is trimmed but the password is not, so leading or trailing spaces
			// count as part of the password.
			login(login_phone.getText().toString().trim(), login_password.getText().toString());
		}
	}

	private void login(String phone, final String password) {
		login_btn.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("vsInData0", phone);
		params.addBodyParameter("vsInData1", password);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.url + "interface=general&vsDtype=20", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						login_btn.setEnabled(true);
						Toast.makeText(LoginActivity.this, "请查看网络是否正常!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						login_btn.setEnabled(true);
						try {
							JSONObject obj = new JSONObject(arg0.result);
							// The server message is shown for every parsed reply, whether the
							// login succeeded or not.
							Toast.makeText(LoginActivity.this, obj.optString("vsResultmsg"), Toast.LENGTH_SHORT).show();
							if (obj.optString("vnResult").equals("0")) {
								// If "data" or any field read below is missing, a JSONException
								// skips the remaining puts and the commit, so nothing is saved and
								// the screen stays open.
								JSONObject user = obj.getJSONObject("data");
								SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
								editor.putString("id", user.getString("id"));
								editor.putString("name", user.getString("name"));
								// The password saved is the one typed here; the server reply is
								// not asked for it.
								editor.putString("password", password);
								editor.putString("phone", user.getString("phone"));
								// "type" is the only key stored as an int; readers must use getInt
								// for it and getString for the others.
								editor.putInt("type", user.getInt("type"));
								editor.putString("imghead", user.getString("imghead"));
								// The server's "tuijianma" is saved under the different key
								// "mine_tuijianma".
								editor.putString("mine_tuijianma", user.getString("tuijianma"));
								editor.putString("score", user.getString("score"));
								editor.commit();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
