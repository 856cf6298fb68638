/*
 * Behaves exactly like the titled grid adapter under its own type; it adds nothing.
 */
package com.valmelia.adapter;

import android.content.Context;

import com.valmelia.bean.shouyeitembean;

import java.util.List;

/**
 * 分类页面的多栏广告：每格一张图片，下面是标题
 */
public class ViewsMyGridViewClassifyAddTitleAdpter extends ViewsMyGridViewAddTitleAdpter {

	public ViewsMyGridViewClassifyAddTitleAdpter(Context context, List<shouyeitembean> list) {
		super(context, list);
	}
}
