/*
 * Password form, which shows the old-password field only when leibie_type is 0 (also the default
 * when the extra is missing). The old and new passwords go out as vsInData1 and vsInData2 under
 * vsDtype 23.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

/**
 * 修改密码；leibie_type为0（手机号注册）要填原密码，其他（微信登录）直接设置密码
 */
public class Change_pwd_Activity extends ChangeFormActivity {
	private int leibie_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leibie_type = getIntent().getIntExtra("leibie_type", 0);
		setTitleText(leibie_type == 0 ? "修改密码" : "设置密码");
		if (leibie_type == 0) {
			change_old.setVisibility(View.VISIBLE);
			change_old.setHint("原密码");
		}
		change_value.setHint("新密码(至少6位)");
		change_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	protected void submit() {
		String password = change_value.getText().toString();
		// The new password is not trimmed, so spaces stay part of it; change_old is sent even when
		// its field stays hidden.
		submit("23", "password", password, change_old.getText().toString(), password);
	}
}
