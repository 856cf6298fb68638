/*
 * Shows Mebean entries in a grid, each cell holding a name and an optional picture. The picture is
 * loaded by BitmapUtils straight from getPictrue. Cells are inflated with parent and false so the
 * grid's layout params apply. Child views are looked up through BaseViewHolder.get on every bind.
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
import com.valmelia.bean.Mebean;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

public class MyGridAdapter2 extends BaseAdapter {
	
	private Context mContext;
	protected ArrayList<Mebean> mine_array;
	BitmapUtils bitmapUtils;
	
	public MyGridAdapter2(Context mContext,ArrayList<Mebean> mine_array){
		this.mContext = mContext;
		this.mine_array= mine_array;
		this.bitmapUtils = new BitmapUtils(mContext);
	}
	@Override
	public int getCount() {
		// There is no null check, so mine_array must be non-null before the grid asks for a count.
		return mine_array.size();
	}

	@Override
	public Object getItem(int position) {
		return mine_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
		tv.setText(mine_array.get(position).getName());
		// Visibility is set in both branches because a recycled cell may still be GONE from an
		// earlier entry that had no picture.
		if(!TextUtils.isEmpty(mine_array.get(position).getPictrue())){
			iv.setVisibility(View.VISIBLE);
			bitmapUtils.display(iv, mine_array.get(position).getPictrue());
		}else{
			iv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
