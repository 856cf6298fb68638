/*
 * Shows search history strings with a delete icon per row. Deleting removes the entry from the
 * shown list and, when that list is a filtered subset, from the full list too. It then writes the
 * full list back through the given SharedPreferences editor under shared_search_size and
 * content_0, content_1 and so on.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

import java.util.ArrayList;

public class SeachContentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mContentList;
	/** 全部记录：list只是筛选出的一部分时，删除也要从这里删，保存的也是它 */
	private ArrayList<String> mAllList;
	SharedPreferences.Editor mEditor;

	public SeachContentAdapter(Context context, ArrayList<String> list, SharedPreferences.Editor editor) {
		// Passing the same list as both arguments makes the delete handler remove each entry only
		// once.
		this(context, list, list, editor);
	}

	public SeachContentAdapter(Context context, ArrayList<String> list, ArrayList<String> all, SharedPreferences.Editor editor) {
		this.mContext = context;
		this.mContentList = list;
		this.mAllList = all;
		this.mEditor = editor;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mContentList.size();
	}
	@Override
	public Object getItem(int position) {
		return mContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.layout_list_item_search_content, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.listItemSearch_imgIcon);
			mViewHolder.imgDelete = (ImageView) convertView.findViewById(R.id.listItemSearch_imgDelete);
			mViewHolder.txtContent = (TextView) convertView.findViewById(R.id.listItemSearch_txtContent);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.txtContent.setText(mContentList.get(position));
		// A new listener is attached on every bind, so the captured position always matches the
		// row currently shown in a recycled view.
		mViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String removed = mContentList.remove(position);
				// Compares identity, not contents. The full list is touched only when it is a
				// separate object and loses the first entry equal to the removed string.
				if (mAllList != mContentList) {
					mAllList.remove(removed);
				}
				notifyDataSetChanged();

				// For example, deleting "b" from [a, b, c] stores size 2, content_0=a and
				// content_1=c. Keys at indices from the new size upward are not removed.
				mEditor.putInt("shared_search_size", mAllList.size());
				for (int j = 0; j < mAllList.size(); j++) {
					mEditor.remove("content_" + j);
					mEditor.putString("content_" + j, mAllList.get(j));
				}
				// commit writes synchronously on the thread that handles the click.
				mEditor.commit();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imgIcon;
		ImageView imgDelete;
		TextView txtContent;
	}

}
