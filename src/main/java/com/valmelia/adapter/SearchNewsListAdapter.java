/*
 * Binds a list of news search results to rows and starts text-to-speech playback of an item on
 * request. getView picks one of two row layouts from getItemViewType and reuses a per-row holder
 * stored in the view tag. It fills in the title, read color, relative time, view count and up to
 * three images, resolving relative image paths against the news server address. Each row's speak
 * area calls getNewsStr, which asks the server for the item's broadcast text and, when the reply
 * carries non-empty data, opens TtsDemo with that text and the title.
 */
package com.valmelia.adapter;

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
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for news search results. Rows with zero or one image use the single-image layout,
 * and rows with two or more use the multi-image layout. The adapter keeps the caller's list rather
 * than a copy, so changes made through markRead and addData are visible to the caller.
 */
public class SearchNewsListAdapter extends BaseAdapter {
	/**
	 * Always an Activity, since the only constructor takes one; getNewsStr uses it to start
	 * TtsDemo and to show toasts.
	 */
	private Context context;
	private ArrayList<NewsInfo> mList;
	/**
	 * Assigned in getView each time a row is inflated, so it stays null until the first row is
	 * built.
	 */
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Server base address, read when the adapter is created; it is prefixed to relative image
	 * paths and to the broadcast-content request.
	 */
	private String mUrlIp=Myurl.news_ip;
	public SearchNewsListAdapter(Activity context,
			ArrayList<NewsInfo> mList) {
		this.context = context;
		this.mList = mList;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Only flips the item's flag and does not refresh; the gray title appears when the row is next
	 * bound, so the caller has to refresh the list to see it at once.
	 */
	public void markRead(int position){
		mList.get(position).setIsReaded(true);
	}
	/**
	 * Appends after the existing rows, so their positions stay the same, then refreshes; a null
	 * argument fails inside addAll.
	 */
	public void addData(ArrayList<NewsInfo> newList) {
		this.mList.addAll(newList);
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

	// 0 or 1 image uses the single-image layout, otherwise the multi-image layout
	@Override
	public int getItemViewType(int position) {
		// Returns only 1 or 2: for example, three images give 2 and a null list gives 1.
		return mList.get(position).getImages()==null?1:(mList.get(position).getImages().size()<=1?1:2);
	}

	@Override
	public int getViewTypeCount() {
		// The list uses the view type as an index into its recycle pools, so this count must be
		// larger than every value getItemViewType returns; 3 covers types 0 to 2.
		return 3;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches the row type is filled; the other stays null and is not
		// read.
		ViewHodel hodel1 = null;
		ViewHodel hodel2 = null;
		// Recycled views are handed back only for rows of the same type, so the tag read below
		// holds a holder built for the matching layout.
		int type = getItemViewType(position);
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			if (type == 1) {
				convertView = inflater.inflate(R.layout.item_newslist_one, parent, false);
				hodel1 = new ViewHodel();
				hodel1.image1 = (ImageView) convertView.findViewById(R.id.image_view1);
				hodel1.title = (TextView) convertView.findViewById(R.id.title_view1);
				hodel1.time = (TextView) convertView.findViewById(R.id.time_view1);
				hodel1.point = (TextView) convertView.findViewById(R.id.point_view1);
				hodel1.comment = (TextView) convertView.findViewById(R.id.comment_view1);
				hodel1.image_speek = (LinearLayout) convertView .findViewById(R.id.image_speek1);
				convertView.setTag(hodel1);
			} else {
				convertView = inflater.inflate(R.layout.item_newslist_two, parent, false);
				hodel2 = new ViewHodel();
				hodel2.image1 = (ImageView) convertView .findViewById(R.id.image1_view2);
				hodel2.image2 = (ImageView) convertView .findViewById(R.id.image2_view2);
				hodel2.image3 = (ImageView) convertView .findViewById(R.id.image3_view2);
				hodel2.title = (TextView) convertView.findViewById(R.id.title_view2);
				hodel2.time = (TextView) convertView.findViewById(R.id.time_view2);
				hodel2.point = (TextView) convertView.findViewById(R.id.point_view2);
				hodel2.comment = (TextView) convertView .findViewById(R.id.comment_view2);
				hodel2.image_speek = (LinearLayout) convertView .findViewById(R.id.image_speek2);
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
			hodel1.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY : Color.BLACK);
			hodel1.time.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
			// An empty count or "0" hides the counter, and any other value shows it followed by
			// the label; the text is set in both cases.
			if(mList.get(position).getTraffic().equals("")||mList.get(position).getTraffic().equals("0")){
				hodel1.point.setVisibility(View.GONE);
				hodel1.point.setText(mList.get(position).getTraffic() + "浏览量");
			}else{
				hodel1.point.setVisibility(View.VISIBLE);
				hodel1.point.setText(mList.get(position).getTraffic() + "浏览量");
			}	
			// A null or empty image list hides the picture, and a single image is shown in it.
			if (mList.get(position).getImages()==null||mList.get(position).getImages().size()==0) {	
				hodel1.image1.setVisibility(View.GONE);
			} else {
				hodel1.image1.setVisibility(View.VISIBLE);
				// The tag holds the image list last loaded into this view; an equal list means the
				// picture is already there, so reloading is skipped when a recycled row shows the
				// same item again.
				if (!mList.get(position).getImages().equals(hodel1.image1.getTag())) {
					String image_url;
					// A path containing "http" is used as it is; any other is joined to the server
					// address, so "pic/a.jpg" becomes mUrlIp + "/smartcommunityott/pic/a.jpg".
					if(mList.get(position).getImages().get(0).contains("http")){
						 image_url = mList.get(position).getImages().get(0);
					}else{
						 image_url = mUrlIp+"/smartcommunityott/"+mList.get(position).getImages().get(0);
					}
					bitmapUtils.display(hodel1.image1, image_url);
					hodel1.image1.setTag(mList.get(position).getImages());
				}
			}		
			// The listener is replaced on every bind, so it reads the item at this row's current
			// position and not the one the recycled view showed before.
			hodel1.image_speek.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getNewsStr(mList.get(position).getRecordJumpUrl(),
							mList.get(position).getTitle(),	mList.get(position).getCreateType());
				}
			});
		} else {
			hodel2.title.setText(mList.get(position).getTitle());
			hodel2.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY : Color.BLACK);
			hodel2.time.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
			if(mList.get(position).getTraffic().equals("")||mList.get(position).getTraffic().equals("0")){
				hodel2.point.setVisibility(View.GONE);
				hodel2.point.setText(mList.get(position).getTraffic() + "浏览量");
			}else{
				hodel2.point.setVisibility(View.VISIBLE);
				hodel2.point.setText(mList.get(position).getTraffic() + "浏览量");
			}
			// Exactly two images hide the third slot; any other size in this branch is three or
			// more, and only the first three are shown.
			if (mList.get(position).getImages().size() == 2) {
				hodel2.image1.setVisibility(View.VISIBLE);
				hodel2.image2.setVisibility(View.VISIBLE);
				hodel2.image3.setVisibility(View.GONE);
				// Each slot checks its own tag, because the tag is set separately on each image
				// view.
				if (!mList.get(position).getImages().equals(hodel2.image1.getTag())) {
					String image_url;
					if(mList.get(position).getImages().get(0).contains("http")){
						 image_url = mList.get(position).getImages().get(0);
					}else{
						 image_url = mUrlIp+"/smartcommunityott/"+mList.get(position).getImages().get(0);
					}
					bitmapUtils.display(hodel2.image1,image_url);
					hodel2.image1.setTag(mList.get(position).getImages());
				}
				if (!mList.get(position).getImages().equals(hodel2.image2.getTag())) {
					String image_url;
					if(mList.get(position).getImages().get(1).contains("http")){
						 image_url = mList.get(position).getImages().get(1);
					}else{
						 image_url = mUrlIp+"/smartcommunityott/"+mList.get(position).getImages().get(1);
					}
					bitmapUtils.display(hodel2.image2,image_url);
					hodel2.image2.setTag(mList.get(position).getImages());
				}
			} else {
				hodel2.image1.setVisibility(View.VISIBLE);
				hodel2.image2.setVisibility(View.VISIBLE);
				hodel2.image3.setVisibility(View.VISIBLE);
				if (!mList.get(position).getImages().equals(hodel2.image1.getTag())) {
					String image_url;
					if(mList.get(position).getImages().get(0).contains("http")){
						 image_url = mList.get(position).getImages().get(0);
					}else{
						 image_url = mUrlIp+"/smartcommunityott/"+mList.get(position).getImages().get(0);
					}
					bitmapUtils.display(hodel2.image1,
							image_url);
					hodel2.image1.setTag(mList.get(position).getImages());
				}
				if (!mList.get(position).getImages().equals(hodel2.image2.getTag())) {
					String image_url;
					if(mList.get(position).getImages().get(1).contains("http")){
						 image_url = mList.get(position).getImages().get(1);
					}else{
						 image_url = mUrlIp+"/smartcommunityott/"+mList.get(position).getImages().get(1);
					}
					bitmapUtils.display(hodel2.image2,
							image_url);
					hodel2.image2.setTag(mList.get(position).getImages());
				}
				if (!mList.get(position).getImages().equals(hodel2.image3.getTag())) {
					String image_url;
					if(mList.get(position).getImages().get(2).contains("http")){
						 image_url = mList.get(position).getImages().get(2);
					}else{
						 image_url = mUrlIp+"/smartcommunityott/"+mList.get(position).getImages().get(2);
					}
					bitmapUtils.display(hodel2.image3,
							image_url);
					hodel2.image3.setTag(mList.get(position).getImages());
				}
			}
			// Same speak handling as in the single-image row.
			hodel2.image_speek.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNewsStr(mList.get(position).getRecordJumpUrl(),
							mList.get(position).getTitle(),	mList.get(position).getCreateType());
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the child views of one row so that recycled rows skip findViewById; image2 and image3
	 * are set only in the multi-image layout.
	 */
	class ViewHodel {
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView title;
		TextView time;
		TextView point;
		TextView comment;
		LinearLayout image_speek;
	}
	
	/**
	 * Takes the uniqueID query parameter from recordJumpUrl and sends it, with createType, as a
	 * GET to the broadcast-content endpoint on the news server; the callback handles the reply
	 * later, so this method returns before any result.
	 */
	public void getNewsStr(String recordJumpUrl,final String newsTitle,String createType){
		Uri uri = Uri.parse(recordJumpUrl);
		String uniqueID = uri.getQueryParameter("uniqueID");
		HttpUtils mHttpUtils = new HttpUtils();
		String url = mUrlIp+"/Interface/Recodrd/recodContent.do?UniqueID="+uniqueID+"&createType="+createType;
		Log.i("JSON", "请求播报内容地址："+url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url , new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Any network failure shows the not-supported toast rather than error details.
				Toast.makeText(context, "该内容暂不支持播报!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String str = res.result;
				Log.i("JSON", "播报内容"+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					// isNull is true both when data is missing and when it is JSON null, so either
					// case becomes empty text and leads to the not-supported toast.
					String newsStr = jsonObject.isNull("data")?"":jsonObject.getString("data");
					if(newsStr.equals("")){
						Toast.makeText(context, "该内容暂不支持播报", Toast.LENGTH_SHORT).show();
					}else{
						// The extras newsStr and newsTitle carry the text and the title to
						// TtsDemo.
						Intent intent = new Intent(context, TtsDemo.class);
						intent.putExtra("newsStr", newsStr);
						intent.putExtra("newsTitle", newsTitle);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					Log.i("JSON", "播报内容解析错误");
					Toast.makeText(context, "该内容暂不支持播报!!", Toast.LENGTH_SHORT).show();
				}
			
				
			}
		});
	}

}
