/*
 * Shared form for changing one user setting: subclasses set the title and hints and implement
 * submit(), which forwards to the helper submit(vsDtype, key, value, inData...). That helper posts
 * the logged-in user's id plus the given inputs to the general interface. The server's message is
 * shown in a toast, and only when vnResult is "0" is value saved under key in the "user"
 * preferences and the screen closed.
 */
package com.valmelia.activity;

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
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import org.json.JSONException;

/**
 * 修改手机号、资料、密码的表单：交服务器检查保存，成功后更新 "user" 里的那一项
 */
public abstract class ChangeFormActivity extends BaseActivity {
	/**
	 * change_value holds the new value in every subclass; change_old is used only by the password
	 * form, which makes it visible for the old password.
	 */
	protected EditText change_old, change_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_form);
		change_old = (EditText) findViewById(R.id.change_old);
		change_value = (EditText) findViewById(R.id.change_value);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.change_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	protected void setTitleText(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
	}

	/** 点提交时调用 */
	protected abstract void submit();

	/** 以vsDtype提交，vsInData0是用户id，inData依次为vsInData1、vsInData2；成功后把key存为value并关闭 */
	protected void submit(String vsDtype, final String key, final String value, String... inData) {
		final View button = findViewById(R.id.change_submit);
		// Disabled so repeated taps cannot send duplicate requests; both callbacks enable it
		// again.
		button.setEnabled(false);
		RequestParams params = new RequestParams();
		// An empty id is sent when no user is stored in the "user" preferences.
		params.addBodyParameter("vsInData0", getSharedPreferences("user", MODE_PRIVATE).getString("id", ""));
		// Inputs are numbered from 1 after the id; for example, inData ("old", "new") becomes
		// vsInData1=old and vsInData2=new.
		for (int i = 0; i < inData.length; i++) {
			params.addBodyParameter("vsInData" + (i + 1), inData[i]);
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.url + "interface=general&vsDtype=" + vsDtype, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						button.setEnabled(true);
						Toast.makeText(ChangeFormActivity.this, "请查看网络是否正常!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						button.setEnabled(true);
						try {
							UpdateInfo info = MyParse.Parser_version(arg0.result);
							Toast.makeText(ChangeFormActivity.this, info.getVsResultmsg(), Toast.LENGTH_SHORT).show();
							// The toast appears for any parsed reply, but only result "0" saves
							// the value and closes; other codes leave the form open for another
							// try.
							if (info.getVnResult().equals("0")) {
								// What gets saved is the value the user typed, not a value echoed
								// back by the server.
								getSharedPreferences("user", MODE_PRIVATE).edit().putString(key, value).commit();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
