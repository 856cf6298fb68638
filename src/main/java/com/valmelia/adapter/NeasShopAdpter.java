/*
 * Lists nearby shops with picture, title, distance and snippet per row. Rows are recycled through
 * a holder kept in the view tag. BitmapUtils loads shop pictures and falls back to defalt_bg when
 * a load fails. The whole list is replaced through addData or setmList, and either call redraws.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

public class NeasShopAdpter extends BaseAdapter {
	 Context context;
	private ArrayList<NearShopInfo> mList;




	private LayoutInflater mInflater ; 
	/**
	 * Public so callers can change its configuration beyond the failure image set below.
	 */
	public BitmapUtils bitmapUtils;
	public NeasShopAdpter(ArrayList<NearShopInfo> mList,Context mContext){
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		//开始时就加载一下。
		this.bitmapUtils = new BitmapUtils(mContext);
    	// Set once here, it applies to every later display call through load_img.
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.defalt_bg);
	}
	/**
	 * Replaces the list instead of appending, so it has the same effect as setmList.
	 */
	public void addData(ArrayList<NearShopInfo> newList){
		
		mList = newList;
		notifyDataSetChanged();
	}

	public ArrayList<NearShopInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<NearShopInfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mList != null && mList.size() != 0 ? mList.size() :0 ;
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel hodel ;
		if(convertView == null){
			hodel = new ViewHodel();
			convertView = this.mInflater.inflate(R.layout.near_shop_item_view, null);
			hodel.img = (ImageView) convertView.findViewById(R.id.img);
			hodel.title = (TextView) convertView.findViewById(R.id.text_title);
			hodel.distance = (TextView) convertView.findViewById(R.id.text_distance);
			hodel.Snippet = (TextView) convertView.findViewById(R.id.text_Snippet);
			convertView.setTag(hodel);
			
		}else{
			hodel = (ViewHodel) convertView.getTag();
		}
		
		// TextUtils.isEmpty is true for null and "". A distance of "350" is shown as "350米", and
		// an empty distance gives "" so a recycled row drops the previous shop's text.
		if(!TextUtils.isEmpty(mList.get(position).getDistance())){
			hodel.distance.setText(mList.get(position).getDistance()+"米");
		}else{
			hodel.distance.setText("");
		}
		
				
		// Title and snippet follow the same rule: the text when present, otherwise "" to clear the
		// recycled row.
		if(!TextUtils.isEmpty(mList.get(position).getTitle())){
			hodel.title.setText(mList.get(position).getTitle());
		}else{
			hodel.title.setText("");
		}
		if(!TextUtils.isEmpty(mList.get(position).getSnippet())){
			hodel.Snippet.setText(mList.get(position).getSnippet());
		}else{
			hodel.Snippet.setText("");
		}
	
		// Without a picture, the default drawable is set directly with no request, which also
		// replaces the image left by the previous shop.
		if(!TextUtils.isEmpty(mList.get(position).getPicture())){
			load_img(mList.get(position).getPicture(),hodel.img);
		}else{
			hodel.img.setImageResource(R.drawable.defalt_bg);
		}
	
		return convertView;
	}
	
	class ViewHodel{
		ImageView img;
		TextView title,distance,Snippet;
	}
	/**
	 * Public wrapper, so the same BitmapUtils settings apply to images loaded from outside the
	 * adapter.
	 */
	public void load_img(String img_url,ImageView imageView){
		bitmapUtils.display(imageView, img_url);
	}
}
