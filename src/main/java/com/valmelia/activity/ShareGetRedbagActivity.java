/*
 * Shows a reward popup with the amount passed in the launching intent, or with the server message
 * in place of the amount when flag is "1". The close icon, the share text and the back key each
 * clear the layout background and return result code 1003 with an isToShare extra. Each then
 * finishes with the same closing animation. Only the share text returns "0"; the other two return
 * "1".
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

public class ShareGetRedbagActivity extends Activity {
	private String RedbagNum = "0";
	private String responseMsg = "";
	private String flag = "0";
	private LinearLayout layout_radbag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.my_scale_img_action, R.anim.my_alpha_img_action);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharegetredbag);
		RedbagNum = getIntent().getStringExtra("RedbagNum");
		responseMsg = getIntent().getStringExtra("responseMsg");
    	flag = getIntent().getStringExtra("flag");
		// A missing or empty extra becomes "0", so the amount text is never blank.
		if (TextUtils.isEmpty(RedbagNum)) {
			RedbagNum = "0";
		}
		layout_radbag = (LinearLayout) findViewById(R.id.layout_redbag);
		ImageView close = (ImageView) findViewById(R.id.share_redbag_close);
		TextView num = (TextView) findViewById(R.id.share_redbag_num);
		num.setText(RedbagNum);
		TextView toshare = (TextView) findViewById(R.id.share_redbag_toshare);
		
		TextView text111 = (TextView) findViewById(R.id.textView_111);
		TextView text222 = (TextView) findViewById(R.id.textView_222);
		TextView textyuan = (TextView) findViewById(R.id.textView_yuan);
		TextView textmessage = (TextView) findViewById(R.id.textView_message);
		
		// With flag "1" the two labels become INVISIBLE and keep their space, while the number and
		// unit become GONE and collapse, leaving the message text in their place.
		if (flag.equals("1")) {
			text111.setVisibility(View.INVISIBLE);
			text222.setVisibility(View.INVISIBLE);
			num.setVisibility(View.GONE);
			textyuan.setVisibility(View.GONE);
			textmessage.setVisibility(View.VISIBLE);
			textmessage.setText(responseMsg);
		}
		
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0x00000000 has alpha 0, so the backdrop turns fully transparent before the
				// closing animation plays.
				layout_radbag.setBackgroundColor(0x00000000);
				Intent intent = new Intent();
				intent.putExtra("isToShare", "1");
				setResult(1003, intent);
				ShareGetRedbagActivity.this.finish();
				// Called right after finish, this sets the exit transition for this close.
				overridePendingTransition(R.anim.hyperspace_in_img, R.anim.scale_small_img);
			}
		});
		
		toshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout_radbag.setBackgroundColor(0x00000000);
				Intent intent = new Intent();
				intent.putExtra("isToShare", "0");
				setResult(1003, intent);
				finish();
				overridePendingTransition(R.anim.hyperspace_in_img, R.anim.scale_small_img);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the close icon and returns "1". Other keys return false, so they are not
		// consumed here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			layout_radbag.setBackgroundColor(0x00000000);
			Intent intent = new Intent();
			intent.putExtra("isToShare", "1");
			ShareGetRedbagActivity.this.setResult(1003, intent);
			finish();
			overridePendingTransition(R.anim.hyperspace_in_img, R.anim.scale_small_img);
			return true;

		default:
			return false;
		}
	}
}
