/*
 * Binds news items to list rows and fetches text for reading an item aloud. getItemViewType puts
 * items with a null list or at most one image on the single-image layout (type 1) and all others
 * on the multi-image layout (type 2). getView inflates or recycles a row for that type, caches its
 * widgets in a ViewHodel tag, and fills in title, read color, relative time, view count and
 * images. Image paths without "http" are prefixed with the server address plus
 * "/smartcommunityott/". The speak button calls getNewsStr, which asks the server for the item's
 * content by its uniqueID and opens TtsDemo with the returned text. The item list is the caller's
 * own list, changed in place by markRead and addData.
 */
package com.valmelia.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.voicedemo.TtsDemo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.MyTimeUtils;
import com.valmelia.qczl_news.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list itself, held by reference; markRead and addData change it in place.
	 */
	private ArrayList<NewsInfo> mList;

	private BitmapUtils bitmapUtils;

	// 服务器地址
	private String mUrlIp;

	public NewsListAdapter(Activity context, ArrayList<NewsInfo> mList,
			String mUrlIp) {
		this.context = context;
		this.mList = mList;
		// 服务器地址
		this.mUrlIp = mUrlIp;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Only sets the flag. The gray title appears when that row is next bound, for example after
	 * the caller calls notifyDataSetChanged.
	 */
	public void markRead(int position) {
		mList.get(position).setIsReaded(true);
	}

	/**
	 * Appends to the shared list and notifies, so the ListView rebinds its visible rows.
	 */
	public void addData(ArrayList<NewsInfo> newList) {
		mList.addAll(newList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Example: null images gives 1, an empty list or one image gives 1, and two or three
		// images give 2.
		if (mList.get(position).getImages() == null) {
			return 1;
		}
		return mList.get(position).getImages().size() <= 1 ? 1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3 even though only 1 and 2 are used, because ListView needs each type to be
		// below this count; type 2 therefore needs at least 3.
		return 3;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodel hodel1 = null;
		ViewHodel hodel2 = null;
		int type = getItemViewType(position);
		// ListView only hands back a recycled row of the same view type, so the tag read below
		// always belongs to the matching layout.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			if (type == 1) {
				convertView = inflater.inflate(R.layout.item_newslist_one,
						parent, false);
				hodel1 = new ViewHodel();
				hodel1.image1 = (ImageView) convertView
						.findViewById(R.id.image_view1);
				hodel1.title = (TextView) convertView
						.findViewById(R.id.title_view1);
				hodel1.time = (TextView) convertView
						.findViewById(R.id.time_view1);
				hodel1.point = (TextView) convertView
						.findViewById(R.id.point_view1);
				hodel1.comment = (TextView) convertView
						.findViewById(R.id.comment_view1);
				/** 语音朗读按钮 */
				hodel1.image_speek = (LinearLayout) convertView
						.findViewById(R.id.image_speek1);
				convertView.setTag(hodel1);
			} else {
				convertView = inflater.inflate(R.layout.item_newslist_two,
						parent, false);
				hodel2 = new ViewHodel();
				hodel2.image1 = (ImageView) convertView
						.findViewById(R.id.image1_view2);
				hodel2.image2 = (ImageView) convertView
						.findViewById(R.id.image2_view2);
				hodel2.image3 = (ImageView) convertView
						.findViewById(R.id.image3_view2);
				hodel2.title = (TextView) convertView
						.findViewById(R.id.title_view2);
				hodel2.time = (TextView) convertView
						.findViewById(R.id.time_view2);
				hodel2.point = (TextView) convertView
						.findViewById(R.id.point_view2);
				hodel2.comment = (TextView) convertView
						.findViewById(R.id.comment_view2);
				/** 语音朗读按钮 */
				hodel2.image_speek = (LinearLayout) convertView
						.findViewById(R.id.image_speek2);
				convertView.setTag(hodel2);
			}
		} else {
			if (type == 1) {
				hodel1 = (ViewHodel) convertView.getTag();
			} else {
				hodel2 = (ViewHodel) convertView.getTag();
			}
		}

		if (type == 1) {
			hodel1.title.setText(mList.get(position).getTitle());
			hodel1.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY
					: Color.BLACK);
			hodel1.time.setText(MyTimeUtils.getTimeJG(mList.get(position)
					.getTime()));
			// A view count of "" or "0" hides the label; the text is set either way. getTraffic()
			// must not be null here.
			if (mList.get(position).getTraffic().equals("")
					|| mList.get(position).getTraffic().equals("0")) {
				hodel1.point.setVisibility(View.GONE);
				hodel1.point.setText(mList.get(position).getTraffic() + "浏览量");
			} else {
				hodel1.point.setVisibility(View.VISIBLE);
				hodel1.point.setText(mList.get(position).getTraffic() + "浏览量");
			}


			if (mList.get(position).getImages() == null
					|| mList.get(position).getImages().size() == 0) {
				hodel1.image1.setVisibility(View.GONE);
			} else {
				hodel1.image1.setVisibility(View.VISIBLE);
				/** 防止bitmaputils重复设置图片 */
				if (!mList.get(position).getImages().equals(hodel1.image1.getTag())) {
					String image1="";
					// Example: "img/a.jpg" becomes mUrlIp + "/smartcommunityott/img/a.jpg", while
					// a path containing "http" is used as it is.
					if(mList.get(position).getImages().get(0).contains("http")){
						image1=mList.get(position).getImages().get(0);
					}else{
						image1=mUrlIp+ "/smartcommunityott/"+ mList.get(position).getImages().get(0);
					}
					bitmapUtils.display(hodel1.image1,image1);
					hodel1.image1.setTag(mList.get(position).getImages());
				}
			}

			/** 语音朗读按钮监听 */
			hodel1.image_speek.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// position is captured when the row is bound, but the item's fields are read
					// from mList at click time.
					getNewsStr(mList.get(position).getRecordJumpUrl(),mList.get(position).getTitle(),mList.get(position).getCreateType());

				}
			});

		} else {
			hodel2.title.setText(mList.get(position).getTitle());
			hodel2.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY
					: Color.BLACK);
			hodel2.time.setText(MyTimeUtils.getTimeJG(mList.get(position)
					.getTime()));
			if (mList.get(position).getTraffic().equals("")
					|| mList.get(position).getTraffic().equals("0")) {
				hodel2.point.setVisibility(View.GONE);
				hodel2.point.setText(mList.get(position).getTraffic() + "浏览量");
			} else {
				hodel2.point.setVisibility(View.VISIBLE);
				hodel2.point.setText(mList.get(position).getTraffic() + "浏览量");
			}


			// Type 2 rows are either two images, which hides the third view, or the else branch,
			// which reads indexes 0 to 2 and so needs at least three images.
			if (mList.get(position).getImages().size() == 2) {
				hodel2.image1.setVisibility(View.VISIBLE);
				hodel2.image2.setVisibility(View.VISIBLE);
				hodel2.image3.setVisibility(View.GONE);
				/** 防止bitmaputils重复设置图片 */
				if (!mList.get(position).getImages().equals(hodel2.image1.getTag())) {
					String image1="";
					if(mList.get(position).getImages().get(0).contains("http")){
						image1=mList.get(position).getImages().get(0);
					}else{
						image1=mUrlIp+ "/smartcommunityott/"+ mList.get(position).getImages().get(0);
					}
					bitmapUtils.display(hodel2.image1,image1);
					hodel2.image1.setTag(mList.get(position).getImages());
				}
				// Each ImageView keeps its own tag, so each slot is checked separately against the
				// same list.
				if (!mList.get(position).getImages().equals(hodel2.image2.getTag())) {
					String image2="";
					if(mList.get(position).getImages().get(1).contains("http")){
						image2=mList.get(position).getImages().get(1);
					}else{
						image2=mUrlIp+ "/smartcommunityott/"+ mList.get(position).getImages().get(1);
					}
					bitmapUtils.display(hodel2.image2,image2);
					hodel2.image2.setTag(mList.get(position).getImages());
				}


			} else {
				hodel2.image1.setVisibility(View.VISIBLE);
				hodel2.image2.setVisibility(View.VISIBLE);
				hodel2.image3.setVisibility(View.VISIBLE);
				/** 防止bitmaputils重复设置图片 */
				if (!mList.get(position).getImages().equals(hodel2.image1.getTag())) {
					String image1="";
					if(mList.get(position).getImages().get(0).contains("http")){
						image1=mList.get(position).getImages().get(0);
					}else{
						image1=mUrlIp+ "/smartcommunityott/"+ mList.get(position).getImages().get(0);
					}
					bitmapUtils.display(hodel2.image1,image1);
					hodel2.image1.setTag(mList.get(position).getImages());
				}
				if (!mList.get(position).getImages().equals(hodel2.image2.getTag())) {
					String image2="";
					if(mList.get(position).getImages().get(1).contains("http")){
						image2=mList.get(position).getImages().get(1);
					}else{
						image2=mUrlIp+ "/smartcommunityott/"+ mList.get(position).getImages().get(1);
					}
					bitmapUtils.display(hodel2.image2,image2);
					hodel2.image2.setTag(mList.get(position).getImages());
				}
				if (!mList.get(position).getImages().equals(hodel2.image3.getTag())) {
					String image3="";
					if(mList.get(position).getImages().get(2).contains("http")){
						image3=mList.get(position).getImages().get(2);
					}else{
						image3=mUrlIp+ "/smartcommunityott/"+ mList.get(position).getImages().get(2);
					}
					bitmapUtils.display(hodel2.image3,image3);
					hodel2.image3.setTag(mList.get(position).getImages());
				}
			}

			/** 语音朗读按钮监听 */
			hodel2.image_speek.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getNewsStr(mList.get(position).getRecordJumpUrl(),
							mList.get(position).getTitle(), mList.get(position)
									.getCreateType());

				}
			});
		}

		return convertView;
	}

	/** 通过新闻的地址，去库中请求新闻的播报内容 */
	public void getNewsStr(String newsURL, final String newsTitle, String createType) {
		// 获取新闻播报的字符串，从新闻URL中取ID
		Uri uri = Uri.parse(newsURL);
		// getQueryParameter returns null if the URL has no "uniqueID", and that null is then
		// written into the request as "null".
		String newsId = uri.getQueryParameter("uniqueID");

		HttpUtils httpUtils = new HttpUtils();
		// Example: id "7" with createType "1" gives mUrlIp +
		// "/Interface/Recodrd/recodContent.do?UniqueID=7&createType=1".
		final String url = mUrlIp + "/Interface/Recodrd/recodContent.do?UniqueID=" + newsId + "&createType=" + createType;

		Log.i("JSON", "请求播报内容地址：" + url);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Any transport failure only shows a toast; nothing is retried.
				Toast.makeText(context, "该内容暂不支持播报!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String newsStr = "";
				String str = res.result;

				Log.i("JSON", "播报内容" + str);
				try {
					JSONObject json = new JSONObject(str);
					// A missing or JSON-null "data" field counts as empty and shows the "not
					// supported" toast instead of opening the reader.
					newsStr = json.isNull("data") ? "" : json.getString("data");
					if (newsStr.equals("")) {
						Toast.makeText(context, "该内容暂不支持播报",
								Toast.LENGTH_SHORT).show();
					} else {
						// 跳转播报页面
						context.startActivity(new Intent(context, TtsDemo.class).putExtra("newsStr", newsStr).putExtra("newsTitle", newsTitle));
					}
				} catch (JSONException e) {
					// Thrown when the response body is not a JSON object; the user sees the same
					// "not supported" toast.
					Log.i("JSON", "播报内容解析错误");
					Toast.makeText(context, "该内容暂不支持播报!!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * One holder class serves both layouts; type 1 rows leave image2 and image3 null.
	 */
	class ViewHodel {

		ImageView image1, image2, image3;
		TextView title, time, point, comment;
		LinearLayout image_speek;
	}

}
