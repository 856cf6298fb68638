/*
 * Fills a grid of movies with a poster and a name per cell. The static flag
 * Dianbo_Activitys.isDjDianBo picks which image base URL is used. Each ImageView's tag remembers
 * the path it last requested, so rebinding a recycled cell to the same path skips a new load.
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
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.bean.MovieInfo;
import com.valmelia.request.Myurl;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

public class MyAdpter extends BaseAdapter {
	ArrayList<MovieInfo> mList;





	private LayoutInflater mInflater ; 
	BitmapUtils bitmapUtils ;
	public MyAdpter(ArrayList<MovieInfo> mList,Context mContext){
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		//开始时就加载一下。
		this.bitmapUtils = new BitmapUtils(mContext);
	}

	public ArrayList<MovieInfo> getmList() {
		return mList;
	}

	@Override
	public int getCount() {

		// The size check adds nothing: a null or empty list gives 0, and any other list gives its
		// size.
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
			convertView = this.mInflater.inflate(R.layout.alltype_girdview_item, null);
			hodel.film = (ImageView) convertView.findViewById(R.id.all_image_film);
			hodel.name = (TextView) convertView.findViewById(R.id.tv_allintroduce_name);
			convertView.setTag(hodel);
			
		}else{
			hodel = (ViewHodel) convertView.getTag();
		}

		hodel.name.setText(mList.get(position).getName());
		// For example, if a cell is rebound to an item whose path equals its current tag "a.jpg",
		// no request is made; getPath must not return null, or equals throws.
		if(!mList.get(position).getPath().equals(hodel.film.getTag())){
			// The flag is read at bind time, so cells bound after it changes use
			// url_shiping_img_dj.
			if(Dianbo_Activitys.isDjDianBo){
				bitmapUtils.display(hodel.film, CheckStartWithHttpUtil.isStartHttp(Myurl.url_shiping_img_dj,mList.get(position).getPath()));
				// The tag is set right after the request so the next bind can compare paths.
				hodel.film.setTag(mList.get(position).getPath());
			}else{
				bitmapUtils.display(hodel.film, CheckStartWithHttpUtil.isStartHttp(Myurl.url_shiping_img,mList.get(position).getPath()));
				hodel.film.setTag(mList.get(position).getPath());
			}
			
		}

		return convertView;
	}

	class ViewHodel{
		ImageView film;
		TextView name;
	}

}
