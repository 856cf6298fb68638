package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.MainInfo;
import com.valmelia.fragment.ClassifyFragment;
import com.valmelia.fragment.FindFragment;
import com.valmelia.fragment.MineFragment;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.fragment.web_fragment2;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

/**
 * 主界面：底部的每个模块一个页签，模块的Remark决定页签的种类
 */
public class MainActivity extends FragmentActivity {
	/** "1"：直播没有"全部"页签，点播按分类取节目 */
	public static String video_all = "0";
	public static boolean isHasGuangGao = false;

	public interface ICallbackResult {
		void OnBackResult(Object result);
	}

	private ArrayList<MainInfo> array;
	private Fragment[] fragments;
	private LinearLayout main_tabs;
	private int current = -1;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs_activity);
		main_tabs = (LinearLayout) findViewById(R.id.main_tabs);
		array = (ArrayList<MainInfo>) getIntent().getSerializableExtra("array");
		if (array == null) {
			array = new ArrayList<MainInfo>();
		}
		fragments = new Fragment[array.size()];
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		for (int i = 0; i < array.size(); i++) {
			View tab = getLayoutInflater().inflate(R.layout.main_tab_item, main_tabs, false);
			((TextView) tab.findViewById(R.id.main_tab_name)).setText(array.get(i).getMdtpyename());
			bitmapUtils.display((ImageView) tab.findViewById(R.id.main_tab_icon), array.get(i).getMdico());
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(position);
				}
			});
			main_tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		if (array.size() > 0) {
			showTab(0);
		}
	}

	/** 切换页签 */
	public void showTab(int position) {
		if (position == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0 && fragments[current] != null) {
			ft.hide(fragments[current]);
		}
		if (fragments[position] == null) {
			fragments[position] = newTabFragment(array.get(position), position);
			if (fragments[position] != null) {
				ft.add(R.id.main_content, fragments[position]);
			}
		} else {
			ft.show(fragments[position]);
		}
		ft.commit();
		for (int i = 0; i < main_tabs.getChildCount(); i++) {
			main_tabs.getChildAt(i).setSelected(i == position);
		}
		current = position;
	}

	/** 按模块的Remark创建页签的页面 */
	private Fragment newTabFragment(MainInfo info, int position) {
		String kind = info.getRemark() == null ? "" : info.getRemark();
		if (kind.equals("news")) {
			return NewListMainFragment.newInstance(info.getuRLADR());
		}
		if (kind.equals("mine")) {
			return new MineFragment();
		}
		if (kind.equals("shouye")) {
			return ShouyeFragment.newInstance(info.getuRLADR());
		}
		if (kind.equals("class")) {
			return ClassifyFragment.newInstance(info.getuRLADR());
		}
		if (kind.equals("find")) {
			return FindFragment.newInstance(info.getuRLADR());
		}
		// 其余的模块是网页页签
		return web_fragment2.newInstance(info.getuRLADR(), position);
	}
}
