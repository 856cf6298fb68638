/*
 * Lists the current user's reports and opens AddActivity2 for one of them or for a new report.
 * userid, address and channelKey arrive with the starting intent and are passed on unchanged to
 * each editor it opens. The list is fetched from the server again every time the screen resumes,
 * so changes made in the editor show up on return. Tapping an item opens that record by its id,
 * and "新建" opens the editor with an empty id.
 */
package com.valmelia.reporter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.BaseActivity;
import com.valmelia.parse.MyParse;
import com.valmelia.reporter.adpter.MainAdapter;
import com.valmelia.reporter.bean.ExamineBean;
import com.valmelia.reporter.util.Contacts;
import com.valmelia.request.Myurl;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 市民报料：我的报料列表，点一条打开它，右上角新建
 */
public class MainActivity extends BaseActivity implements MainAdapter.OnItemClickLitener {
	private String userid;
	private String address;
	private String channelKey;
	private ArrayList<ExamineBean> list = new ArrayList<ExamineBean>();
	private MainAdapter adapter;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporter_main);
		userid = getIntent().getStringExtra("userid");
		address = getIntent().getStringExtra("address");
		channelKey = getIntent().getStringExtra("channelKey");
		((TextView) findViewById(R.id.reporter_title_text)).setText("我的报料");
		findViewById(R.id.reporter_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView add = (TextView) findViewById(R.id.reporter_right);
		add.setText("新建");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open("");
			}
		});
		empty = (TextView) findViewById(R.id.reporter_empty);
		// The adapter shares this list object, so rows change only by clearing and refilling list
		// in place. Assigning a new list to the field would leave the adapter on the old one.
		adapter = new MainAdapter(list, this, Myurl.ip);
		adapter.setOnItemClickLitener(this);
		((RecyclerView) findViewById(R.id.reporter_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one right after onCreate.
		getList();
	}

	/** 取我的报料 */
	private void getList() {
		String url = Myurl.ip + Contacts.PATH + "/record/list?userid=" + Uri.encode(userid);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Parsing happens before clearing, so a JSON error leaves the previous rows in
					// place rather than an empty list.
					ArrayList<ExamineBean> data = MyParse.Parser_examine(responseInfo.result);
					list.clear();
					list.addAll(data);
				} catch (JSONException e) {
					MyLog.w("报料列表解析失败：" + e);
				}
				adapter.notifyDataSetChanged();
				// The empty hint follows list after the attempt, so it also shows when the first
				// load fails to parse.
				empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only shows a toast; the rows and the empty hint stay as they
				// were.
				Toast.makeText(MainActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 打开编辑界面，id为空是新建 */
	private void open(String id) {
		Intent it = new Intent(this, AddActivity2.class);
		it.putExtra("userid", userid);
		it.putExtra("address", address);
		it.putExtra("channelKey", channelKey);
		it.putExtra("id", id);
		startActivity(it);
	}

	@Override
	public void onItemClick(View view, int position) {
		open(list.get(position).getId());
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}
}
