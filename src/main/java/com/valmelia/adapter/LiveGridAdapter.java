/*
 * Feeds a grid of live items, each cell showing the item's name and a poster that xUtils
 * BitmapUtils loads into the ImageView. The poster address comes from Myurl.url_shiping_img and
 * the item's path. Cells are recycled through a holder kept in the view tag. The list can be
 * swapped with setmList or extended with addItem.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.request.Myurl;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

public class LiveGridAdapter extends BaseAdapter {
	
	private List<Liveiteminfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private static final String TAG = "LiveGridAdapter";
	/**
	 * Created once in the constructor and shared by every cell's image request.
	 */
	BitmapUtils bitmapUtils;
	public LiveGridAdapter(List<Liveiteminfo> mList, Context mContext){
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);	
		//开始时就加载一下。
		this.bitmapUtils = new BitmapUtils(mContext);

	}
	
	@Override
	public int getCount() {
		
		return mList != null ? mList.size() :0;
	}
	
	
	
	public List<Liveiteminfo> getmList() {
		return mList;
	}

	/**
	 * Replaces the backing list and redraws; it takes an ArrayList even though the getter returns
	 * a List.
	 */
	public void setmList(ArrayList<Liveiteminfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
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

		ViewHdler hdler ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.live_lv_item, null);
			hdler = new ViewHdler();
			hdler.imageView = (ImageView) convertView.findViewById(R.id.iv_poster);
			hdler.nameTV = (TextView) convertView.findViewById(R.id.iv_text);
			convertView.setTag(hdler);
		}else{
			hdler = (ViewHdler) convertView.getTag();
		}
		hdler.nameTV.setText( mList.get(position).name);
		// Base URL and item path pass through CheckStartWithHttpUtil.isStartHttp, and the result
		// goes to BitmapUtils, which targets this possibly recycled ImageView.
		bitmapUtils.display(hdler.imageView, CheckStartWithHttpUtil.isStartHttp(Myurl.url_shiping_img,mList.get(position).getPath()));
		return convertView;
	}
	/**
	 * Appends to the current list without notifyDataSetChanged, so the grid shows the new item
	 * only after a later notify or setmList; a null list throws here.
	 */
	public void addItem(Liveiteminfo info){
		mList.add(info);
	}
	class ViewHdler{
		ImageView imageView;
		TextView  nameTV;
		
	}

}
