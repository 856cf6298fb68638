/*
 * Shows a list of ExamineBean records, each row with an image, a title and a review-status label,
 * and passes row taps and long presses to an OnItemClickLitener. The image comes from the server
 * path built from ip and Contacts.PATH, or a default banner when the record has no image.
 */
package com.valmelia.reporter.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmelia.reporter.bean.ExamineBean;
import com.valmelia.reporter.util.Contacts;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.zanhuang.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private List<ExamineBean> dataList;
    Context context;
    List<String> img_list;
    String ip = "";
    /**
     * Read at bind time only, so rows bound before a listener is set get no click handlers until
     * they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public MainAdapter(List<ExamineBean> data, Context context, String ip) {
        dataList = data;
        this.context = context;
        this.ip = ip;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // New handlers are set on every bind and capture the position of that bind, so a recycled
        // row reports its current item.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so lifting the finger also
                    // fires the normal click and onItemClick runs after onItemLongClick.
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, position);
                    return false;
                }
            });
        }
        // A missing image shows the default banner. Otherwise the path is resolved against ip +
        // Contacts.PATH + "/" by CheckStartWithHttpUtil.
        if (!TextUtils.isEmpty(dataList.get(position).getImg())) {
            // A failed load shows image_broken_wide.
            Glide.with(context)
                    .load(CheckStartWithHttpUtil.isStartHttp(ip + Contacts.PATH + "/", dataList.get(position).getImg()))
                    .error(R.drawable.image_broken_wide)
                    .centerCrop()
                    .crossFade()
                    .into(viewHolder.img_picture);
        } else {
            viewHolder.img_picture.setImageResource(R.drawable.banner_default);
        }
        viewHolder.txt_content.setText("" + dataList.get(position).getRecordtitle());
        // Status codes: "0" means editing, "1" means in review, "-1" means approved. Any other
        // value, or an empty one, shows no status (cleared first, so a recycled row does not keep
        // the previous item's status).
        viewHolder.checkStatus.setText("");
        if (!TextUtils.isEmpty(dataList.get(position).getCheckStatus())) {
            if (dataList.get(position).getCheckStatus().equals("0")) {
                viewHolder.checkStatus.setText("编辑中");
            } else if (dataList.get(position).getCheckStatus().equals("1")) {
                viewHolder.checkStatus.setText("审核中");
            } else if (dataList.get(position).getCheckStatus().equals("-1")) {
                viewHolder.checkStatus.setText("审核通过");
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.main_item_reporter, viewGroup, false);
        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_content;
        private ImageView img_picture;
        private TextView checkStatus;
        private RelativeLayout rela_tuwen;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                txt_content = (TextView) itemView.findViewById(R.id.txt_title);
                img_picture = (ImageView) itemView.findViewById(R.id.img_tuwen);
                checkStatus = (TextView) itemView.findViewById(R.id.checkStatus);
                rela_tuwen = (RelativeLayout) itemView.findViewById(R.id.rela_tuwen);

            }
        }
    }

    /**
     * Both callbacks receive the row's item view and the position captured when the row was last
     * bound.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
