/*
 * Shows the images in the device's external media store in a grid, newest first, and lets the user
 * tick up to num of them. chosen holds the file paths in the order they were ticked. After each
 * tap, the grid's check marks and the done button's "n/num" label are both redrawn from it. On
 * done, a non-empty selection is sent as pics, with the incoming add flag, to the screen named by
 * class_name, and the picker closes.
 */
package com.valmelia.reporter.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.activity.BaseActivity;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

/**
 * 从手机相册选图片（最多 num 张），完成后交回 class_name 指的界面（pics；add 为 true 时加在那一段后面）
 */
public class ImggridActivity extends BaseActivity {
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> chosen = new ArrayList<String>();
	/**
	 * Selection limit from the num extra, 1 by default. With 1, a new tap replaces the current
	 * choice instead of being refused.
	 */
	private int num;
	private TextView done;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporter_imggrid);
		final Intent intent = getIntent();
		num = intent.getIntExtra("num", 1);
		((TextView) findViewById(R.id.reporter_title_text)).setText("选择图片");
		findViewById(R.id.reporter_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		done = (TextView) findViewById(R.id.reporter_right);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection is refused with a toast, so the receiving screen never gets
				// an empty pics list from here.
				if (chosen.size() == 0) {
					Toast.makeText(ImggridActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent it = new Intent();
				it.setClassName(ImggridActivity.this, intent.getStringExtra("class_name"));
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.putStringArrayListExtra("pics", chosen);
				it.putExtra("add", intent.getBooleanExtra("add", false));
				startActivity(it);
				finish();
			}
		});
		// Draws "完成(0/num)" before any tap.
		showDone();

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		// The empty view shows both when the query returned no rows and when it returned no cursor
		// at all.
		findViewById(R.id.reporter_empty).setVisibility(paths.size() == 0 ? View.VISIBLE : View.GONE);

		final BitmapUtils bitmapUtils = new BitmapUtils(this);
		GridView grid = (GridView) findViewById(R.id.reporter_grid);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.reporter_imggrid_item, parent, false);
				}
				bitmapUtils.display((ImageView) convertView.findViewById(R.id.reporter_grid_img), "file://" + paths.get(position));
				// The check mark is set on every bind from chosen, because a recycled cell would
				// otherwise keep the previous image's visibility.
				convertView.findViewById(R.id.reporter_grid_check).setVisibility(chosen.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Tapping a chosen image always unticks it. Otherwise, with num 3 and two chosen,
				// the next tap adds a third and a further tap is refused with a toast. With num 1,
				// the tap swaps the single choice.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (num == 1) {
					chosen.clear();
					chosen.add(path);
				} else if (chosen.size() >= num) {
					Toast.makeText(ImggridActivity.this, "最多选择" + num + "张", Toast.LENGTH_SHORT).show();
				} else {
					chosen.add(path);
				}
				// Redraws every cell so the check marks match chosen, then refreshes the count on
				// the button.
				adapter.notifyDataSetChanged();
				showDone();
			}
		});
	}

	private void showDone() {
		done.setText("完成(" + chosen.size() + "/" + num + ")");
	}
}
