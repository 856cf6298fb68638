/*
 * Lets the user edit one piece of text and hands it to the screen named by the class_name extra.
 * The extras length, tuwen, enable, title and context set up the editor when it opens. On "完成" the
 * text goes back as txt together with the unchanged addnext flag, and the editor closes. The back
 * button closes it without sending anything.
 */
package com.valmelia.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.activity.BaseActivity;
import com.valmelia.zanhuang.R;

/**
 * 编辑一段文字，完成后交回 class_name 指的界面（txt；addnext 为 true 时加在那一段后面）
 */
public class EditextActivity extends BaseActivity {
	private EditText edit;
	private TextView count;
	private int length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporter_editext);
		final Intent intent = getIntent();
		// Maximum character count, 1000 when the caller gives none. It caps input through the
		// length filter and is also the denominator of the counter, e.g. "12/1000".
		length = intent.getIntExtra("length", 1000);
		final boolean addnext = intent.getBooleanExtra("addnext", false);
		((TextView) findViewById(R.id.reporter_title_text)).setText(intent.getStringExtra("title"));
		edit = (EditText) findViewById(R.id.reporter_edit);
		count = (TextView) findViewById(R.id.reporter_count);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		// The editor is single-line unless tuwen is true, so a caller has to ask for multi-line
		// explicitly.
		edit.setSingleLine(!intent.getBooleanExtra("tuwen", false));
		edit.setEnabled(intent.getBooleanExtra("enable", true));
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				count.setText(s.length() + "/" + length);
			}
		});
		// 加在后面的是新的一段，从空白开始
		edit.setText(addnext ? "" : intent.getStringExtra("context"));
		// Sets the counter for the starting text, e.g. "0/1000" when addnext starts from blank.
		count.setText(edit.length() + "/" + length);
		findViewById(R.id.reporter_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView done = (TextView) findViewById(R.id.reporter_right);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClassName(EditextActivity.this, intent.getStringExtra("class_name"));
				// With CLEAR_TOP and SINGLE_TOP, an existing instance of the target screen is
				// reused and closes the activities above it. It receives this intent as a new one
				// instead of a second copy being started.
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.putExtra("txt", edit.getText().toString());
				it.putExtra("addnext", addnext);
				startActivity(it);
				finish();
			}
		});
	}
}
