/*
 * Edits a citizen report made of a title and an ordered list of blocks, each holding text and a
 * picture, shown by CustomAdapter in a RecyclerView. With no id it starts with one empty block;
 * with an id it loads the saved report through getDetail. Text and picture editors return results
 * through onNewIntent, which acts on the block at the static onclick_position. Each chosen picture
 * is uploaded at once and its block's pic is replaced with the data value from the reply. Submit
 * stays disabled while any upload is still running. submit posts the title and blocks as a JSON
 * array, and the screen closes only when vnResult is "0".
 */
package com.valmelia.reporter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.valmelia.activity.BaseActivity;
import com.valmelia.parse.MyParse;
import com.valmelia.reporter.adpter.CustomAdapter;
import com.valmelia.reporter.bean.txtandpicBean;
import com.valmelia.reporter.util.Contacts;
import com.valmelia.request.Myurl;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑报料：标题和一段一段的文字、图片，提交到服务器。
 * 文字、图片的编辑界面把结果交回这里（onNewIntent），落在第 onclick_position 段上
 */
public class AddActivity2 extends BaseActivity implements CustomAdapter.OnItemPressedListener {
	/** 正在编辑的那一段 */
	public static int onclick_position;
	private String userid;
	private String address;
	private String channelKey;
	/**
	 * Empty for a new report. When set, the report is loaded on start, and the id is always sent
	 * with the save.
	 */
	private String id;
	private EditText title;
	private TextView submit;
	/**
	 * Blocks in display order; the adapter shares this list, so every change is followed by a
	 * notify call.
	 */
	private ArrayList<txtandpicBean> list = new ArrayList<txtandpicBean>();
	private CustomAdapter adapter;
	/** 还在上传的图片数 */
	private int uploading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporter_add);
		userid = getIntent().getStringExtra("userid");
		address = getIntent().getStringExtra("address");
		channelKey = getIntent().getStringExtra("channelKey");
		id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.reporter_title_text)).setText("发布报料");
		findViewById(R.id.reporter_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (TextView) findViewById(R.id.reporter_right);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		title = (EditText) findViewById(R.id.reporter_title);
		adapter = new CustomAdapter(list, this, Myurl.ip);
		adapter.setOnItemPressedListener(this);
		((RecyclerView) findViewById(R.id.reporter_blocks)).setAdapter(adapter);
		// A new report starts with one empty block, so the editors have a block at position 0 to
		// work on.
		if (TextUtils.isEmpty(id)) {
			list.add(block("", ""));
			adapter.notifyDataSetChanged();
		} else {
			getDetail();
		}
	}

	private static txtandpicBean block(String txt, String pic) {
		txtandpicBean bean = new txtandpicBean();
		bean.setTxt(txt);
		bean.setPic(pic);
		return bean;
	}

	/** 编辑界面交回的结果：文字（txt, addnext）或选好的图片（pics, add） */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The position is read once from the static onclick_position, which must point at the
		// block being edited before the result arrives.
		int position = onclick_position;
		if (intent.hasExtra("txt")) {
			String txt = intent.getStringExtra("txt");
			if (intent.getBooleanExtra("addnext", false)) {
				// With addnext, the text goes into a new block right after the current one: at
				// position 2, the new block takes index 3 and the old block 3 moves to 4.
				// Otherwise the current block's text is replaced.
				list.add(position + 1, block(txt, ""));
			} else {
				list.get(position).setTxt(txt);
			}
			adapter.notifyDataSetChanged();
		} else if (intent.hasExtra("pics")) {
			ArrayList<String> pics = intent.getStringArrayListExtra("pics");
			boolean add = intent.getBooleanExtra("add", false);
			// With add, each picture gets its own new block after the position, in pick order:
			// position 1 with pictures [a, b] gives blocks at indexes 2 and 3. Without add, every
			// picture uploads into the same block, and the last reply to arrive sets its pic.
			for (int i = 0; i < pics.size(); i++) {
				txtandpicBean bean = add ? block("", "") : list.get(position);
				if (add) {
					list.add(position + 1 + i, bean);
				}
				upload(pics.get(i), bean);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 上传手机里的图片，这一段的图片换成服务器上的地址；上传完才能提交 */
	private void upload(String path, final txtandpicBean bean) {
		// The counter rises before the request, and every callback lowers it through uploaded(),
		// so submit stays disabled until all uploads have answered.
		uploading++;
		submit.setEnabled(false);
		submit.setText("上传中");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("file", new File(path));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.ip + Contacts.PATH + "/upload", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// uploaded() runs first so the count drops even when the reply cannot be parsed.
				// In that case, and on request failure, the block keeps its previous pic.
				uploaded();
				try {
					bean.setPic(new JSONObject(responseInfo.result).getString("data"));
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					MyLog.w("图片上传失败：" + e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				uploaded();
				Toast.makeText(AddActivity2.this, "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void uploaded() {
		// Pre-decrement: the button is enabled again only when the last outstanding upload has
		// answered.
		if (--uploading == 0) {
			submit.setEnabled(true);
			submit.setText("提交");
		}
	}

	/** 确认删除第 position 段 */
	@Override
	public void onItemClick(int position) {
		// The list and the adapter are updated together, so the RecyclerView removes exactly one
		// row.
		list.remove(position);
		adapter.notifyItemRemoved(position);
	}

	@Override
	public boolean OnItemLongClick(int position) {
		// Returns false and changes nothing.
		return false;
	}

	/** 打开已有的报料 */
	private void getDetail() {
		// userid and id are URL-encoded because they go into the query string.
		String url = Myurl.ip + Contacts.PATH + "/record/detail?userid=" + Uri.encode(userid) + "&id=" + Uri.encode(id);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject data = new JSONObject(responseInfo.result).getJSONObject("data");
					title.setText(data.optString("recordtitle"));
					// Loaded blocks are appended to the list. The adapter is refreshed even when
					// parsing fails, leaving whatever was added before the error.
					list.addAll(MyParse.Parser_txtandpic(data.getJSONArray("content")));
				} catch (JSONException e) {
					MyLog.w("报料解析失败：" + e);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(AddActivity2.this, R.string.no_net, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 提交报料：标题和各段的文字、图片 */
	private void submit() {
		// Blocks are sent in list order, each as an object with txt and pic keys.
		JSONArray content = new JSONArray();
		try {
			for (txtandpicBean bean : list) {
				content.put(new JSONObject().put("txt", bean.getTxt()).put("pic", bean.getPic()));
			}
		} catch (JSONException e) {
			MyLog.w(e.toString());
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("address", address);
		params.addBodyParameter("channelKey", channelKey);
		params.addBodyParameter("id", id);
		params.addBodyParameter("recordtitle", title.getText().toString().trim());
		params.addBodyParameter("content", content.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.ip + Contacts.PATH + "/record/save", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					Toast.makeText(AddActivity2.this, result.optString("vsResultmsg"), Toast.LENGTH_SHORT).show();
					// The server message is always toasted. Only vnResult "0" closes the screen;
					// any other code keeps the editor open with its content.
					if ("0".equals(result.optString("vnResult"))) {
						finish();
					}
				} catch (JSONException e) {
					MyLog.w("提交结果解析失败：" + e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the form is kept, so the user can submit again.
				Toast.makeText(AddActivity2.this, R.string.no_net, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
