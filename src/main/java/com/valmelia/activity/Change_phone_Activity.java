/*
 * Phone form: the trimmed number is both sent as vsInData1 under vsDtype 21 and saved under
 * "phone" on success.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.text.InputType;

/**
 * 修改绑定的手机号
 */
public class Change_phone_Activity extends ChangeFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("修改手机号");
		change_value.setHint("新手机号");
		change_value.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void submit() {
		String phone = change_value.getText().toString().trim();
		submit("21", "phone", phone, phone);
	}
}
