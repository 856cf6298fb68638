/*
 * Reads the column at the argument index from Dianbo_Activitys.columns and lists its sub-columns
 * in a single-row grid. When video_all is "0", an extra first entry uses the column's own id. Each
 * entry gets a NewsFragment in dianbo_content, created on first selection and afterwards hidden or
 * shown but never removed, so each keeps its state between switches. The first entry opens once
 * the page is both set up and visible.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.MainActivity;
import com.valmelia.adapter.ItemchildgridAdapter;
import com.valmelia.bean.DianboInfo;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有子栏目的点播栏目：上面是子栏目条，下面是所选子栏目的节目（NewsFragment）；
 * video_all为"0"时第一个子栏目是整个栏目（全部）
 */
public class Dianbo_fragment extends BaseFragment {
	private static final String ARG_POSITION = "position";
	private int tab_position;
	private GridView channel_grid;
	private ItemchildgridAdapter adapter;
	/**
	 * names and ids are parallel: index i in the grid, in pages and in ids refers to the same
	 * entry.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> ids = new ArrayList<String>();
	private Fragment[] pages;
	/**
	 * -1 means nothing is shown yet, so lazyLoad opens the first entry only once.
	 */
	private int current = -1;
	private boolean isPrepared;
	View view;

	public static Dianbo_fragment newInstance(int position) {
		Dianbo_fragment f = new Dianbo_fragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Needs the arguments set by newInstance; without them getArguments returns null.
		tab_position = getArguments().getInt(ARG_POSITION);
		view = inflater.inflate(R.layout.dianbo_fragment, null);
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		channel_grid = (GridView) view.findViewById(R.id.dianbo_channel_grid);
	}

	@Override
	public void initData() {
		DianboInfo info = Dianbo_Activitys.columns.get(tab_position);
		names.clear();
		ids.clear();
		// With the extra entry, every sub-column shifts by one; the first sub-column becomes
		// position 1.
		if (MainActivity.video_all.equals("0")) {
			names.add("全部");
			ids.add(info.getId());
		}
		for (int i = 0; i < info.getChannelList().size(); i++) {
			names.add(info.getChannelList().get(i).getName());
			ids.add(info.getChannelList().get(i).getId());
		}
		pages = new Fragment[names.size()];
		adapter = new ItemchildgridAdapter(names, getActivity());
		// One grid column per entry keeps all names on a single row.
		channel_grid.setNumColumns(names.size());
		channel_grid.setAdapter(adapter);
		channel_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				show(position);
			}
		});
		isPrepared = true;
		// Covers a page that was already visible before setup ended, since the visibility
		// callback's lazyLoad then found isPrepared false.
		lazyLoad();
	}

	/** 页面第一次显示时打开第一个子栏目 */
	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && current < 0) {
			show(0);
		}
	}

	private void show(int position) {
		// Tapping the entry already shown does nothing.
		if (position == current) {
			return;
		}
		adapter.setDefSelect(position);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(pages[current]);
		}
		if (pages[position] == null) {
			// NewsFragment receives the entry position, the column index and that entry's id.
			pages[position] = NewsFragment.newInstance(position, tab_position, ids.get(position));
			ft.add(R.id.dianbo_content, pages[position]);
		} else {
			ft.show(pages[position]);
		}
		// commit only schedules the transaction; current is updated at once, so a quick second tap
		// on the same entry is still ignored.
		ft.commit();
		current = position;
	}
}
