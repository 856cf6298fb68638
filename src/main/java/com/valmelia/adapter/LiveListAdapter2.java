/*
 * Lists the children of one MovieInfo entry. top_id picks the entry, and the count, getItem and
 * every row read that entry's getChildItem() list. Rows use the same live_lv_item layout and the
 * same gray and white highlight that setDefSelect controls.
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
import com.valmelia.bean.MovieInfo;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import java.util.List;

public class LiveListAdapter2 extends BaseAdapter {
	
	private List<MovieInfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int defItem;
	/**
	 * Index of the parent entry. It is set only in the constructor, and setmList keeps it, so any
	 * replacement list also needs an entry at this index.
	 */
	int top_id;
	private static final String TAG = "LiveListAdapter";
	BitmapUtils bitmapUtils;
	public LiveListAdapter2(List<MovieInfo> mList, int top_id, Context mContext){
		this.mList = mList;
		this.top_id = top_id;
		this.mInflater = LayoutInflater.from(mContext);
		//开始时就加载一下。
		this.bitmapUtils = new BitmapUtils(mContext);
	}
	
	public List<MovieInfo> getmList() {
		return mList;
	}

	public void setmList(List<MovieInfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// A non-null list must hold an entry at top_id, otherwise get throws instead of returning
		// 0; for example, top_id 2 with a two-entry list throws IndexOutOfBoundsException.
		return mList != null ? mList.get(top_id).getChildItem().size() :0;
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(top_id).getChildItem().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setDefSelect(int position){
		defItem = position;
		this.notifyDataSetChanged();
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
		
		if(defItem == position){
			  convertView.setBackgroundResource(R.color.lin_gray);
		}else{
			convertView.setBackgroundResource(R.color.white);
		}
		
		hdler.nameTV.setText(mList.get(top_id).getChildItem().get(position).getName());
		// The poster URL here is plain concatenation of url_shiping_img and the child path,
		// without the CheckStartWithHttpUtil step.
		bitmapUtils.display(hdler.imageView, Myurl.url_shiping_img+mList.get(top_id).getChildItem().get(position).getPath());
		return convertView;
	}
	class ViewHdler{
		ImageView imageView,iv_pitch;
		TextView  nameTV,messageTv;
		
	}

}
