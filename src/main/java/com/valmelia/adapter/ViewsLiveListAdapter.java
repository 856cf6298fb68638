/*
 * Binds home-page items to rows that show an image, a title and a relative time, and routes a tap
 * on a row by the text in the item's URL. Recognized markers open the live, on-demand, QR-scan,
 * reporter or on-demand news screens. Any other URL opens in WebActivity with an onapp flag added.
 * The list is held by reference and can be swapped with setmList, which refreshes the rows.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.DianBoNewsActivity;
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.WebActivity;
import com.valmelia.activity.Zhibo_Activity;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.reporter.activity.MainActivity;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.news.utils.MyTimeUtils;
import com.valmelia.zanhuang.R;

import java.util.List;

public class ViewsLiveListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<shouyeitembean> mList;
	//默认为0
 	private int defItem;
 	private static final String TAG="LiveListAdapter";
	private Context mContext;
    private BitmapUtils bitmapUtils;
	public ViewsLiveListAdapter(List<shouyeitembean> list, Context mContext) {
		this.mList = list;
		this.mContext=mContext;
		mInflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		// Items whose image fails to load show defalt_bg instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.defalt_bg);
	}
	public List<shouyeitembean> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference and refreshes; null is allowed, and getCount then reports zero.
	 */
	public void setmList(List<shouyeitembean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /*
     * 设置默认选中项
     */
   public void setDefSelect(int position){
	   this.defItem=position;
	   notifyDataSetChanged();
   }
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHdler hdler;
		if (convertView == null) {
			// Inflated without a parent, so the inflater does not apply the row layout's root
			// layout parameters.
			convertView = mInflater.inflate(R.layout.views_item_listview, null);
			hdler = new ViewHdler();
			hdler.imageView = (ImageView) convertView.findViewById(R.id.img);
			hdler.text_title = (TextView) convertView.findViewById(R.id.text_title);
			hdler.text_time = (TextView) convertView.findViewById(R.id.text_time);
			hdler.rela = (LinearLayout) convertView.findViewById(R.id.rela);
			convertView.setTag(hdler);
		} else {
			hdler = (ViewHdler) convertView.getTag();
		}
		// Set on every bind so the listener reads the item at this row's position; an empty or
		// null URL makes the tap do nothing.
		hdler.rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mList.get(position).getURL())) {
				
					String url = mList.get(position).getURL();
					// Markers are tested in order and the first match wins, so a URL containing
					// both callapp:zhibo and callcms opens the live screen.
					if (url.contains("callapp:zhibo")) {// 直播
						Intent it = new Intent(mContext, Zhibo_Activity.class);
						mContext.startActivity(it);
					} else if (url.contains("callapp:dianbo")) {// 点播
						Intent it = new Intent(mContext, Dianbo_Activitys.class);
						mContext.startActivity(it);
					} else if (url.contains("Callsm")) {// 扫描二维码
						Intent it = new Intent(mContext, CaptureActivity.class);
						mContext.startActivity(it);
					} else if (url.contains("callcms")) {
						// Needs a stored user id in the user preferences; without one, only a
						// login toast shows. The stored location is passed as address and is empty
						// if it was never saved.
						SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
						String userid = sp.getString("id","");
						String address = sp.getString("location","");

						if (TextUtils.isEmpty(userid)) {
							Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
						} else {
							Intent it = new Intent(mContext, MainActivity.class);
							it.putExtra("userid", userid);
							it.putExtra("address", address);
							mContext.startActivity(it);
						}
					} else if (url.contains("calldp:qb")||url.contains("calldp:dl")) {// 点播的新闻内容
						Intent it = new Intent();
						// Everything after the first colon is split on colons and must give
						// exactly three parts; for example, calldp:qb:a:b gives qb, a and b,
						// passed as the vodData array, and any other count ignores the tap.
						String substring = url.substring(url.indexOf(":")+1, url.length());
						String[] split = substring.split(":");
						if(split!=null&&split.length==3){
							it.putExtra("vodData", split);
							it.setClass(mContext, DianBoNewsActivity.class);
							mContext.startActivity(it);
						}
					}	
					else {
						// The onapp=yes flag is joined with & when a query already exists, so
						// page?id=1 becomes page?id=1&onapp=yes, while page becomes
						// page?onapp=yes.
						if (url.contains("?")) {
							url = url + "&onapp=yes";
						} else {
							url = url + "?onapp=yes";
						}
						Intent it = new Intent(mContext, WebActivity.class);
						it.putExtra("url", url);
						mContext.startActivity(it);
					}
				}
			}
		});
		// Appending "" turns a null title into the text null instead of failing.
		hdler.text_title.setText(mList.get(position).getTITLE() + "");
		hdler.text_time.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime())+"");
		String img_url = mList.get(position).getIMG();
		img_url = CheckStartWithHttpUtil.isStartHttp(ShouyeFragment.str_interface, img_url);
		bitmapUtils.display(hdler.imageView,img_url);
		return convertView;
	}
	class ViewHdler {
		ImageView imageView;
		TextView text_title;
		TextView text_time;
		LinearLayout rela;		
	}

}
