/*
 * Nickname form: the trimmed nickname is both sent as vsInData1 under vsDtype 22 and saved under
 * "name".
 */
package com.valmelia.activity;

import android.os.Bundle;

/**
 * 修改资料（昵称）
 */
public class Change_Info_Activity extends ChangeFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("修改资料");
		change_value.setHint("昵称");
		change_value.setText(getSharedPreferences("user", MODE_PRIVATE).getString("name", ""));
	}

	@Override
	protected void submit() {
		String name = change_value.getText().toString().trim();
		submit("22", "name", name, name);
	}
}
