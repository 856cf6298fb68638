/*
 * Extends the image-only grid adapter so each cell uses a layout with a title under the image. The
 * image is loaded by URL through the inherited BitmapUtils, and the text comes from the item's
 * TITLE.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelia.bean.shouyeitembean;
import com.valmelia.zanhuang.R;

import java.util.List;

/**
 * 模板页面的多栏广告：每格一张图片，下面是标题
 */
public class ViewsMyGridViewAddTitleAdpter extends ViewsMyGridViewAdpter {

	public ViewsMyGridViewAddTitleAdpter(Context context, List<shouyeitembean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; both findViewById calls still run on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.views_item_gridview_title, parent, false);
		}
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.grid_img), mList.get(position).getIMG());
		((TextView) convertView.findViewById(R.id.grid_title)).setText(mList.get(position).getTITLE());
		return convertView;
	}
}
