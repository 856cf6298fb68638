/*
 * Shows one picture of a report full size and offers to replace it. The context extra is either a
 * full http(s) URL or a path under the report server. On "更换", the gallery picker opens for a
 * single image and receives class_name, so its result goes to that screen and not back here.
 */
package com.valmelia.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmelia.activity.BaseActivity;
import com.valmelia.reporter.util.Contacts;
import com.valmelia.request.Myurl;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.zanhuang.R;

/**
 * 看一段的图片，"更换"从相册另选一张，结果由相册交回 class_name 指的界面
 */
public class PictrueActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporter_pictrue);
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.reporter_title_text)).setText(intent.getStringExtra("title"));
		// A relative path is joined to the report base, e.g. "img/a.jpg" becomes Myurl.ip +
		// "/reporter/img/a.jpg". A failed load shows pictures_no.
		Glide.with(this)
				.load(CheckStartWithHttpUtil.isStartHttp(Myurl.ip + Contacts.PATH + "/", intent.getStringExtra("context")))
				.error(R.drawable.pictures_no)
				.into((ImageView) findViewById(R.id.reporter_picture));
		findViewById(R.id.reporter_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView change = (TextView) findViewById(R.id.reporter_right);
		change.setText("更换");
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(PictrueActivity.this, ImggridActivity.class);
				it.putExtra("type", true);
				it.putExtra("position", intent.getIntExtra("position", 0));
				it.putExtra("add", false);
				it.putExtra("class_name", intent.getStringExtra("class_name"));
				it.putExtra("num", 1);
				startActivity(it);
				// Finishes right away, since the picker's result is delivered to class_name and
				// never to this screen.
				finish();
			}
		});
	}
}
