/*
 * Lists live items with a poster and a name per row and highlights one row. The selected position
 * is drawn light gray and every other row white. setDefSelect moves the highlight and setmList
 * swaps the data. Each call triggers a redraw in which getView rebinds the visible rows through a
 * holder kept in the view tag.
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
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.request.Myurl;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.zanhuang.R;

import java.util.List;

public class LiveListAdapter extends BaseAdapter {
	
	private List<Liveiteminfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Highlighted position; it starts at 0, so the first row is highlighted before any
	 * setDefSelect call.
	 */
	private int defItem;
	private static final String TAG = "LiveListAdapter";
	BitmapUtils bitmapUtils;
	public LiveListAdapter(List<Liveiteminfo> mList, Context mContext){
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		//开始时就加载一下。
		this.bitmapUtils = new BitmapUtils(mContext);
	}
	
	public List<Liveiteminfo> getmList() {
		return mList;
	}

	public void setmList(List<Liveiteminfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return mList != null ? mList.size() :0;
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	//定位
	public void setDefSelect(int position){
		// Only the field changes here; getView compares it with each position on the redraw that
		// the next line requests.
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
		
		// Every bind sets a background, since a recycled row may still show the gray from a row
		// that was highlighted earlier.
		if(defItem == position){
			  convertView.setBackgroundResource(R.color.lin_gray);
		}else{
			convertView.setBackgroundResource(R.color.white);
		}
		
		// Reads the name through getName, whereas the grid adapter reads the name field directly.
		hdler.nameTV.setText(mList.get(position).getName());
		// The poster address is built the same way as in the grid adapter, from url_shiping_img
		// and the item path through CheckStartWithHttpUtil.
		bitmapUtils.display(hdler.imageView, CheckStartWithHttpUtil.isStartHttp(Myurl.url_shiping_img,mList.get(position).getPath()));
		return convertView;
	}
	class ViewHdler{
		ImageView imageView,iv_pitch;
		TextView  nameTV,messageTv;
	}

}
