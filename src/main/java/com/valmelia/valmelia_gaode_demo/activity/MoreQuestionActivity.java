/*
 * Shows a read-only list of title-and-details entries, with the list and page title chosen by the
 * "type" intent extra. A value of "1" loads the help data with one title, and any other value
 * loads the more-questions data with another. onCreate fills the questions field before attaching
 * the adapter, and the adapter reads that field for the count, the items and each row's text. The
 * close button finishes the activity.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelia.valmelia_gaode_demo.R;
import com.valmelia.valmelia_gaode_demo.utils.DataTast;
import com.valmelia.valmelia_gaode_demo.utils.InfoTast;

import java.util.ArrayList;

/**
 * 更多问题页面
 */
public class MoreQuestionActivity extends BaseActivity
{

    //更多问题详情
    private ArrayList<InfoTast> questions;

    /**
     * This default is always replaced in onCreate by the "type" intent extra.
     */
    private String mType = "1";

    private ListView mListview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morequestion);

        mType = getIntent().getStringExtra("type");
        // The match is an exact string comparison, so only "1" selects the help data; "2" or any
        // other text selects the more-questions data.
        if(mType.equals("1"))
        {
            questions = DataTast.getData_Help();
        }else{
            questions = DataTast.getData_MoreQustion();
        }

        TextView mTitle = (TextView) this.findViewById(R.id.title);

        if(mType.equals("1"))
        {
            mTitle.setText("红包攻略");
        }else{
            mTitle.setText("常见问题");
        }

        LinearLayout mClose = (LinearLayout) this.findViewById(R.id.line_close);
        mClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MoreQuestionActivity.this.finish();
            }
        });

        mListview = (ListView) this.findViewById(R.id.list_question);

        // The adapter is attached only after questions is assigned, because getCount and getView
        // read that field directly.
        mListview.setAdapter(new MyAdapter());
    }

    class MyAdapter extends BaseAdapter
    {
        @Override
        public boolean isEnabled(int position)
        {
            // Returning false disables every row, so the list only displays entries and never
            // reacts to taps.
            return false;
        }

        @Override
        public int getCount()
        {
            return questions.size();
        }

        @Override
        public Object getItem(int position)
        {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHodel holder;
            // A recycled row already carries its holder in its tag, so inflating and the
            // findViewById lookups happen only once per row view.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(MoreQuestionActivity.this).inflate(R.layout.item_question,null);
                holder = new ViewHodel();
                holder.title = (TextView) convertView.findViewById(R.id.title_item);
                holder.details = (TextView) convertView.findViewById(R.id.details_item);
                convertView.setTag(holder);
            }else{
                holder = (ViewHodel) convertView.getTag();
            }
            // Both TextViews are overwritten on every call, so a recycled row never keeps the text
            // of the entry it showed before.
            holder.title.setText(questions.get(position).getTitle());
            holder.details.setText(questions.get(position).getDetails());
            return convertView;
        }
    }

    class ViewHodel
    {
        TextView title,details;
    }

}
