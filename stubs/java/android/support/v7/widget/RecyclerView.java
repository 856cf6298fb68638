// Stand-in for support-v7's RecyclerView: a vertical, scrolling list (a ListView) of an Adapter's view holders.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends ListView, unlike the support library's RecyclerView, which is a ViewGroup that lays out
 * its rows through a LayoutManager.
 */
public class RecyclerView extends ListView {
	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final Adapter<?> adapter) {
		final Map<View, ViewHolder> holders = new HashMap<View, ViewHolder>();
		adapter.list = new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemCount();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = convertView == null ? null : holders.get(convertView);
				if (holder == null) {
					// Always asks for view type 0, whereas the real RecyclerView passes the
					// adapter's getItemViewType for the position.
					holder = adapter.onCreateViewHolder(parent, 0);
					holders.put(holder.itemView, holder);
				}
				holder.position = position;
				((Adapter) adapter).onBindViewHolder(holder, position);
				return holder.itemView;
			}
		};
		super.setAdapter(adapter.list);
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		private BaseAdapter list;

		public abstract int getItemCount();

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		/** Rows are laid out again at the next layout pass; until then holders keep their positions. */
		public final void notifyDataSetChanged() {
			if (list != null) {
				list.notifyDataSetChanged();
			}
		}

		public final void notifyItemChanged(int position) {
			notifyDataSetChanged();
		}

		public final void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}

		public final void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;
		private int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		/** The position of the row at the last layout. */
		@Deprecated
		public final int getPosition() {
			return position;
		}
	}
}
