/*
 * Supplies a grid of text cells, one inflated channel_item view per string in the list, and draws
 * one position with a selected background. getView reuses recycled views through a holder kept in
 * the view tag, and setDefSelect moves the marked position and redraws the grid.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

import java.util.List;

public class ItemchildgridAdapter extends BaseAdapter {
	private Context context;
	private List<String> mList;
	private LayoutInflater mInflater;
	/**
	 * Marked position; as an int field it starts at 0, so the first cell is marked until
	 * setDefSelect is called.
	 */
	private int defItem;
	
	public ItemchildgridAdapter(List<String> mList, Context context){
		this.mList = mList;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mList!= null ? mList.size()  :0 ;
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Any value outside 0 to count-1, such as -1, leaves no cell marked.
	 */
	public void setDefSelect(int position){
		defItem = position;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodel hodel;
		if(convertView == null){
		    convertView = mInflater.inflate(R.layout.channel_item, null);
		    hodel = new ViewHodel();
		    hodel.textView = (TextView) convertView.findViewById(R.id.tv_navigation);
		    convertView.setTag(hodel);
		}else{
			hodel = (ViewHodel) convertView.getTag();
		}
		
		// Both branches set a background because a recycled view still carries the one from its
		// previous position.
		if(defItem == position){
			  convertView.setBackgroundResource(R.color.sel);
		}else{
			convertView.setBackgroundResource(R.drawable.sel_channel_item);
		}
		hodel.textView.setText(mList.get(position));
		return convertView;
	}
	
	public class ViewHodel{
		TextView textView;
	}

}
