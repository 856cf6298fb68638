/*
 * Loads the user's red-packet history from a server and lists each income or withdrawal entry.
 * onCreate reads the server host from the "user" SharedPreferences and the user id from the
 * intent, shows a loading overlay, then calls getMingxi. getMingxi sends an asynchronous GET
 * request and parses the JSON array reply into the RedInfos field. The adapter is attached only
 * when parsing yields a list, and it then reads RedInfos for every row. Each row's look depends on
 * the entry's flag: "0" is shown as income, "1" as a withdrawal with a status taken from ctype,
 * and any other value leaves the row blank.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.valmelia_gaode_demo.R;
import com.valmelia.valmelia_gaode_demo.bean.RedMingxiInfo;
import com.valmelia.valmelia_gaode_demo.utils.UrlTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包明细页面
 */
public class RedBagMingXiActivity extends BaseActivity
{

    private ListView mListview;

    private String mUid = "";

    //添加等待
    private RelativeLayout mPublicDialog;

    private ArrayList<RedMingxiInfo> RedInfos;

    //获得域名地址
    private String mRedbagIP;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbagmingxi);

        //获得域名地址
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        // If no host was ever stored, the empty default makes the request URL start directly with
        // the path constant.
        mRedbagIP = prefs.getString("redbagIP", "");

        // The id is placed into the request URL unchanged by getMingxi.
        mUid = getIntent().getStringExtra("uid");

        mPublicDialog = (RelativeLayout) this.findViewById(R.id.public_dialog);

        TextView mTitle = (TextView) this.findViewById(R.id.title);
        mTitle.setText("红包明细");

        LinearLayout mClose = (LinearLayout) this.findViewById(R.id.line_close);
        mClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RedBagMingXiActivity.this.finish();
            }
        });

        mListview = (ListView) this.findViewById(R.id.list_mingxi);
        // The overlay is shown before the request, and both the failure and the success callbacks
        // hide it again.
        mPublicDialog.setVisibility(View.VISIBLE);
        getMingxi(mUid);
    }

    //获得红包明细内容
    public void getMingxi(String uid)
    {
        String areaId = BasicmapActivity.areaID;

        // The uid is appended right after UrlTools.TIXIANDETAIL, followed by the area id and the
        // current time in milliseconds. For example, uid "42" and area "7" give host +
        // TIXIANDETAIL + "42&areaid=7&time=" + millis. The time value makes each request URL
        // different.
        String mUrl = mRedbagIP + UrlTools.TIXIANDETAIL + uid+"&areaid="+areaId +"&time="+System.currentTimeMillis();
        Log.i("JSON", "获取红包明细地址："+mUrl);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException e, String s)
            {
                //关闭等待
                mPublicDialog.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                String json = responseInfo.result;
                Log.i("JSON", "获取红包明细数据：" + json);
                //关闭等待
                mPublicDialog.setVisibility(View.GONE);

                // Each reply builds a new list instead of adding to the previous one.
                RedInfos = new ArrayList<RedMingxiInfo>();

                try
                {
                    // If the body is not a JSON array, for example an object or an HTML page, the
                    // constructor throws JSONException and the catch block below handles it.
                    JSONArray jsonArray = new JSONArray(json);
                    if(jsonArray == null || jsonArray.length() < 1)
                    {
                        // When the array is empty, RedInfos becomes null before returning, so the
                        // finally block skips attaching the adapter.
                        RedInfos = null;
                        return;
                    }

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        RedMingxiInfo info = new RedMingxiInfo();
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Every field starts as an empty string, so a missing key or a JSON null
                        // is stored as "" and never as null. The adapter relies on this when it
                        // calls equals on the flag and ctype values.
                        String alipayno = "";//我的支付宝号码
                        String businessname = "";//商铺名字
                        String ctype = "";//红包状态
                        String customerid = "";//用户ID
                        String flag = "";//标示
                        String handledate = "";//消费时间
                        String momey = "";//消费金额
                        String receivedate = "";//获取时间

                        // isNull is true both for an absent key and for an explicit JSON null.
                        // getString returns a number as its text, so momey 5.5 becomes "5.5".
                        if(!object.isNull("alipayno"))
                        {
                            alipayno = object.getString("alipayno");
                        }
                        if(!object.isNull("businessname"))
                        {
                            businessname = object.getString("businessname");
                        }
                        if(!object.isNull("ctype"))
                        {
                            ctype = object.getString("ctype");
                        }
                        if(!object.isNull("customerid"))
                        {
                            customerid = object.getString("customerid");
                        }
                        if(!object.isNull("flag"))
                        {
                            flag = object.getString("flag");
                        }
                        if(!object.isNull("handledate"))
                        {
                            handledate = object.getString("handledate");
                        }
                        if(!object.isNull("momey"))
                        {
                            momey = object.getString("momey");
                        }
                        if(!object.isNull("receivedate"))
                        {
                            receivedate = object.getString("receivedate");
                        }

                        info.setAlipayno(alipayno);
                        info.setBusinessname(businessname);
                        info.setCtype(ctype);
                        info.setCustomerid(customerid);
                        info.setFlag(flag);
                        info.setHandledate(handledate);
                        info.setMomey(momey);
                        info.setReceivedate(receivedate);

                        RedInfos.add(info);
                    }

                }catch(JSONException e1)
                {
                    // A single bad element drops the whole list, including the entries that were
                    // already parsed.
                    Log.i("JSON", "红包收入提现明细解析错误");
                    RedInfos = null;
                    Toast.makeText(RedBagMingXiActivity.this, "获取红包明细失败", Toast.LENGTH_SHORT).show();
                }finally
                {
                    // This runs after the empty-array return and after a parse error too. After
                    // either, RedInfos is null, the adapter is not set, and the list keeps
                    // whatever it showed before.
                    if(RedInfos != null)
                    {
                        mListview.setAdapter(new MyAdapter());
                    }else{
                        Log.i("JSON", "红包明细为空");
                    }
                }

            }
        });
    }

    class MyAdapter extends BaseAdapter
    {
        @Override
        public boolean isEnabled(int position)
        {
            // Rows are disabled, so the history can be viewed but not tapped.
            return false;
        }

        @Override
        public int getCount()
        {
            // The adapter is attached only after RedInfos has been filled with a non-null list,
            // and getCount reads that field directly.
            return RedInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return RedInfos.get(position);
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
            if(convertView == null)
            {
                convertView = LayoutInflater.from(RedBagMingXiActivity.this).inflate(R.layout.item_mingxi, null);
                holder = new ViewHodel();
                holder.name = (TextView) convertView.findViewById(R.id.name_item);
                holder.num = (TextView) convertView.findViewById(R.id.num_item);
                holder.time = (TextView) convertView.findViewById(R.id.time_item);
                holder.state = (TextView) convertView.findViewById(R.id.state_item);

                convertView.setTag(holder);

            }else{
                holder = (ViewHodel) convertView.getTag();
            }

            // Income row: it shows "来自<businessname>的红包", or the generic label when the business
            // name is empty. For example, business "A" with momey "5" shows that label with "+5"
            // in red, next to the receive date.
            if(RedInfos.get(position).getFlag().equals("0")) //获取的红包
            {
                if(TextUtils.isEmpty(RedInfos.get(position).getBusinessname()))
                {
                    holder.name.setText("红包获取");
                }else{
                    holder.name.setText("来自"+RedInfos.get(position).getBusinessname()+"的红包");
                }
                holder.num.setText("+" + RedInfos.get(position).getMomey());
                // The colour is set in every branch that shows an amount, because a recycled view
                // keeps the colour of its previous row.
                holder.num.setTextColor(Color.RED);
                holder.time.setText(RedInfos.get(position).getReceivedate());
                // The status is cleared here because a recycled view may still hold a withdrawal
                // status.
                holder.state.setText("");
            }else if(RedInfos.get(position).getFlag().equals("1"))//提现
            {
                // Withdrawal row: the business name is shown as it is, and the amount gets a "-"
                // prefix in black.
                holder.name.setText(RedInfos.get(position).getBusinessname());
                holder.num.setText("-" + RedInfos.get(position).getMomey());
                holder.num.setTextColor(Color.BLACK);
                holder.time.setText(RedInfos.get(position).getReceivedate());
                // A ctype of "0" shows that the withdrawal is processing, "1" shows it succeeded,
                // and any other value leaves the status empty.
                if(RedInfos.get(position).getCtype().equals("0"))
                {
                    holder.state.setText("提现处理中");
                }else if(RedInfos.get(position).getCtype().equals("1"))
                {
                    holder.state.setText("提现成功");
                }else{
                    holder.state.setText("");
                }
            }else{
                // For any other flag, all four fields are cleared so that a recycled view shows no
                // data from an earlier row.
                holder.name.setText("");
                holder.num.setText("");
                holder.time.setText("");
                holder.state.setText("");
            }
            return convertView;
        }
    }

    class ViewHodel
    {
        TextView name, num, time, state;
    }
}
