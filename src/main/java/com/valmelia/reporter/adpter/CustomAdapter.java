/*
 * Shows an editable list of text-and-picture blocks, one row per txtandpicBean, with each row
 * showing its text and its picture or a text placeholder. The up and down arrows swap a row with
 * its neighbour directly in dataList. Delete asks for confirmation and then passes the position to
 * OnItemPressedListener, which makes the actual list change. Taps on the text, the picture or the
 * row's add menu open EditextActivity, PictrueActivity or ImggridActivity. Each of these launches
 * sends the row index as the "position" extra and also writes it to AddActivity2.onclick_position.
 */
package com.valmelia.reporter.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valmelia.reporter.activity.AddActivity2;
import com.valmelia.reporter.activity.EditextActivity;
import com.valmelia.reporter.activity.ImggridActivity;
import com.valmelia.reporter.activity.PictrueActivity;
import com.valmelia.reporter.bean.txtandpicBean;
import com.valmelia.reporter.util.Contacts;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list reference, so reordering with the arrows changes
     * that same list object.
     */
    private List<txtandpicBean> dataList;
    Context context;
    /**
     * Set true when a row's add menu opens and false when any menu closes or any row is bound, so
     * it holds the latest menu action across all rows, not a per-row state.
     */
    private boolean show_txt_pic_vid;
    /**
     * Rebuilt on every delete tap from the non-empty picture paths of all rows, and used only to
     * count how many pictures are left.
     */
    List<String> img_list;
    Map<String, Object> map_list = new HashMap<>();
    private CustomAdapter.OnItemPressedListener onItemPressedListener;
    /**
     * Keeps the delete dialog most recently built so that its two buttons can dismiss it.
     */
    private AlertDialog myDialog;
    /**
     * Server prefix that is joined with Contacts.PATH and "/" before picture paths without the
     * "/News/image/" marker are resolved.
     */
    String ip = "";

    public CustomAdapter(List<txtandpicBean> data, Context context, String ip) {
        dataList = data;
        this.context = context;
        this.ip = ip;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Both arrows are first made visible so a recycled holder does not keep a GONE arrow, and
        // then the end rows hide one arrow each. With 3 rows, row 0 shows only down, row 2 shows
        // only up and row 1 shows both; with 0 or 1 row neither shows. Because of this, the up
        // handler never reads index -1 and the down handler never inserts past the end.
        if (dataList.size() <= 1) {
            viewHolder.img_down.setVisibility(View.GONE);
            viewHolder.img_up.setVisibility(View.GONE);
        } else {
            viewHolder.img_down.setVisibility(View.VISIBLE);
            viewHolder.img_up.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewHolder.img_up.setVisibility(View.GONE);
            } else if (position == dataList.size() - 1) {
                viewHolder.img_down.setVisibility(View.GONE);
            }
        }

        // A row with no picture shows the img_txt placeholder, and a failed load shows
        // pictures_no.
        if (TextUtils.isEmpty(dataList.get(position).getPic())) {
            viewHolder.img_picture.setImageResource(R.drawable.img_txt);
        } else {
            // Paths containing "/News/image/" are loaded as they stand. Every other path is passed
            // to CheckStartWithHttpUtil with the ip + Contacts.PATH + "/" prefix.
            if (dataList.get(position).getPic().contains("/News/image/")) {
                Glide.with(context)
                        .load(dataList.get(position).getPic())
                        .error(R.drawable.pictures_no)
                        .centerCrop()
                        .crossFade()
                        .into(viewHolder.img_picture);
            } else {
                Glide.with(context)
                        .load(CheckStartWithHttpUtil.isStartHttp(ip + Contacts.PATH + "/", dataList.get(position).getPic()))
                        .error(R.drawable.pictures_no)
                        .centerCrop()
                        .crossFade()
                        .into(viewHolder.img_picture);
            }
        }

        // Each bind closes the add menu and shows the add button, so a recycled holder never
        // carries an open menu into another row.
        show_txt_pic_vid = false;
        viewHolder.bottom_menu.setVisibility(View.GONE);
        viewHolder.btn_add.setVisibility(View.VISIBLE);
        viewHolder.txt_content.setText("" + dataList.get(position).getTxt());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.add_item_reporter, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Listeners are attached once per holder in the constructor and call getPosition() when
     * clicked, so a click acts on the row the holder shows at that moment and not on the row it
     * was first created for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_content;
        private ImageView img_picture;
        private ImageView img_delete;
        private ImageView img_up, img_down;
        private ImageView btn_add;
        LinearLayout btn_add_content;
        LinearLayout btn_add_picture;
        LinearLayout btn_add_video;
        LinearLayout bottom_menu;
        RelativeLayout rel_bottom_outside;
        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                txt_content = (TextView) itemView.findViewById(R.id.txt_content);
                img_picture = (ImageView) itemView.findViewById(R.id.picture);
                img_delete = (ImageView) itemView.findViewById(R.id.delete);
                img_up = (ImageView) itemView.findViewById(R.id.img_up);
                img_down = (ImageView) itemView.findViewById(R.id.img_down);

                btn_add = (ImageView) itemView.findViewById(R.id.btn_add);
                btn_add_content = (LinearLayout) itemView.findViewById(R.id.btn_add_text);
                btn_add_picture = (LinearLayout) itemView.findViewById(R.id.btn_add_picture);
                btn_add_video = (LinearLayout) itemView.findViewById(R.id.btn_add_video);
                bottom_menu = (LinearLayout) itemView.findViewById(R.id.bottom_menu);
                rel_bottom_outside = (RelativeLayout) itemView.findViewById(R.id.rel_bottom_outside);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row without a picture can always be deleted after confirmation, but
                        // the last remaining picture cannot. For rows [text, pic1, pic2], deleting
                        // pic1 counts 2 pictures and opens the dialog. With only [text, pic1],
                        // deleting pic1 counts 1 picture and shows a toast asking to keep at least
                        // one picture instead.
                        img_list = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (!TextUtils.isEmpty(dataList.get(i).getPic())) {
                                img_list.add(dataList.get(i).getPic());
                            }
                        }
                        if (TextUtils.isEmpty(dataList.get(getPosition()).getPic())) {
                            delete_dialog(getPosition());
                        } else {
                            if (img_list.size() == 1) {
                                Toast.makeText(context, "至少保留一张图片", Toast.LENGTH_SHORT).show();
                            } else {
                                delete_dialog(getPosition());
                            }
                        }
                    }
                });
                img_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);
                        // The row above is copied, removed and re-inserted at this holder's
                        // position, which swaps the two. For [A, B, C] with B at position 1, A is
                        // removed to give [B, C] and then inserted at index 1 to give [B, A, C].
                        txtandpicBean above = new txtandpicBean();
                        above.setTxt(dataList.get(getPosition() - 1).getTxt());
                        above.setPic(dataList.get(getPosition() - 1).getPic());

                        dataList.remove(getPosition() - 1);
                        notifyItemRemoved(getPosition() - 1);
                        dataList.add(getPosition(), above);
                        notifyItemInserted(getPosition());
                        // Both rows are rebound so that their arrow visibility is worked out again
                        // for their new positions, for example when one of them becomes the first
                        // row.
                        notifyItemChanged(getPosition() - 1);
                        notifyItemChanged(getPosition());
                    }
                });
                img_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);
                        // The current row is copied, removed and re-inserted one index lower. For
                        // [A, B, C] with B at position 1, removal gives [A, C] and inserting at
                        // index 2 gives [A, C, B].
                        txtandpicBean moved = new txtandpicBean();
                        moved.setTxt(dataList.get(getPosition()).getTxt());
                        moved.setPic(dataList.get(getPosition()).getPic());

                        dataList.remove(getPosition());
                        notifyItemRemoved(getPosition());
                        dataList.add(getPosition() + 1, moved);
                        notifyItemInserted(getPosition() + 1);
                        notifyItemChanged(getPosition() + 1);
                        notifyItemChanged(getPosition());
                    }
                });
                txt_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);
                        // Opens the text editor on this row's text with a limit of 1000. It
                        // differs from the add-text button only in sending addnext false instead
                        // of true.
                        Intent it = new Intent(context, EditextActivity.class);
                        it.putExtra("context", dataList.get(getPosition()).getTxt());
                        it.putExtra("length", 1000);
                        it.putExtra("tuwen", true);
                        it.putExtra("enable", true);
                        it.putExtra("title", "编辑文字");
                        it.putExtra("addnext", false);
                        it.putExtra("position", getPosition());
                        it.putExtra("class_name", AddActivity2.class.getName());
                        context.startActivity(it);
                        // Set after startActivity; the same index also goes out as the "position"
                        // extra.
                        AddActivity2.onclick_position = getPosition();

                    }
                });
                img_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with no picture opens the album picker with addnext false and num
                        // 1. A row that has a picture opens PictrueActivity with its current path
                        // instead.
                        if (TextUtils.isEmpty(dataList.get(getPosition()).getPic())) {
                            selectFromAlbum(getPosition(), false, 1);
                            AddActivity2.onclick_position = getPosition();
                        } else {
                            Intent it = new Intent(context, PictrueActivity.class);
                            it.putExtra("context", dataList.get(getPosition()).getPic());
                            it.putExtra("title", "编辑图片");
                            it.putExtra("position", getPosition());
                            it.putExtra("class_name", AddActivity2.class.getName());
                            context.startActivity(it);
                            AddActivity2.onclick_position = getPosition();
                        }
                    }
                });
                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the add menu only in this holder's row; other rows keep their menu
                        // state until they are tapped or bound again.
                        show_txt_pic_vid = true;
                        bottom_menu.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.GONE);

                    }
                });
                btn_add_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the menu and shows the add button again; it starts no
                        // screen.
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);

                    }
                });
                btn_add_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);
                        // Sends the same extras as a text tap but with addnext true.
                        Intent it = new Intent(context, EditextActivity.class);
                        it.putExtra("context", dataList.get(getPosition()).getTxt());
                        it.putExtra("length", 1000);
                        it.putExtra("tuwen", true);
                        it.putExtra("enable", true);
                        it.putExtra("title", "编辑文字");
                        it.putExtra("addnext", true);
                        it.putExtra("position", getPosition());
                        it.putExtra("class_name", AddActivity2.class.getName());
                        context.startActivity(it);
                        AddActivity2.onclick_position = getPosition();

                    }
                });
                btn_add_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);
                        // Opens the album picker with addnext true and num 100, compared with num
                        // 1 when an empty picture is tapped.
                        selectFromAlbum(getPosition(), true, 100);
                        AddActivity2.onclick_position = getPosition();

                    }
                });
                // A tap on the area outside the menu closes the menu.
                rel_bottom_outside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_txt_pic_vid = false;
                        bottom_menu.setVisibility(View.GONE);
                        btn_add.setVisibility(View.VISIBLE);

                    }
                });
            }
        }
    }

    public void setOnItemPressedListener(CustomAdapter.OnItemPressedListener onItemPressedListener) {
        this.onItemPressedListener = onItemPressedListener;
    }

    /**
     * onItemClick receives the position the user confirmed for deletion; the adapter itself
     * removes nothing and sends no notification, so the listener must update the list.
     */
    public interface OnItemPressedListener {
        void onItemClick(int position);

        boolean OnItemLongClick(int position);
    }

    /**
     * Launches ImggridActivity with type true, the row position, the add flag sent as "add",
     * AddActivity2's class name and num.
     */
    private void selectFromAlbum(int position, boolean addnext, int num) {

        Intent it = new Intent(context, ImggridActivity.class);
        it.putExtra("type", true);
        it.putExtra("position", position);
        it.putExtra("add", addnext);
        it.putExtra("class_name", AddActivity2.class.getName());
        it.putExtra("num", num);
        context.startActivity(it);
    }

    /*
    * 删除确认对话框
    * */
    public void delete_dialog(final int position) {

        // show() runs before setContentView because AlertDialog installs its own layout when it is
        // first shown, which would replace content set earlier.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(
                R.layout.popu_delete_reporter);
        // The cancel button only closes the dialog.
        myDialog.getWindow().findViewById(R.id.txt_save_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Confirm hands the position to the listener if one is set and then closes the dialog;
        // without a listener, confirming only closes the dialog.
        myDialog.getWindow().findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemPressedListener != null) {
                    onItemPressedListener.onItemClick(position);
                }
                myDialog.dismiss();
            }
        });

    }
}
