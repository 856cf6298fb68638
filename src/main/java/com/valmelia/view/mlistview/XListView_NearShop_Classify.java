/*
 * Behaves exactly like XListView_NearShop; both constructors just pass through to it.
 */
package com.valmelia.view.mlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分类和搜索界面的商家列表，与附近商家列表相同
 */
public class XListView_NearShop_Classify extends XListView_NearShop {
	public XListView_NearShop_Classify(Context context) {
		super(context);
	}

	public XListView_NearShop_Classify(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
