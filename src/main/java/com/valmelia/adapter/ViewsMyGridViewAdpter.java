/*
 * Grid adapter over a list of shouyeitembean that loads each item's IMG with xUtils BitmapUtils.
 * The fields are protected so subclasses can change the cell layout in getView and keep the list,
 * inflater and image loader.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.zanhuang.R;

import java.util.List;

/**
 * 模板页面的多栏广告：每格一张图片
 */
public class ViewsMyGridViewAdpter extends BaseAdapter {
	protected List<shouyeitembean> mList;
	protected LayoutInflater mInflater;
	protected BitmapUtils bitmapUtils;

	public ViewsMyGridViewAdpter(Context context, List<shouyeitembean> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// A failed load shows empty_photo instead of leaving the cell blank.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the grid then never asks for getItem or getView.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.views_item_gridview, parent, false);
		}
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.grid_img), mList.get(position).getIMG());
		return convertView;
	}
}
