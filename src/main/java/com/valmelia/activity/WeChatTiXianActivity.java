/*
 * Shows the user's withdrawable red-packet balance and withdraws it to WeChat. On creation it
 * reads the user id and server base address from the "user" preferences, shows the progress
 * overlay and POSTs to getMaxMoney. The reply's data string is kept in money, and the button is
 * enabled only when that value parses to at least 1. A click forces a fresh WeChat authorization;
 * once user info arrives with a non-empty openid, webTiXian POSTs the id, area id, openid and
 * stored money to toPay, and on success the balance is queried again. The isTixianing flag is set
 * before the pay request and cleared in its callbacks; while set, it turns away a second pay
 * request and the balance query.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.request.Myurl;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信提现
 */
public class WeChatTiXianActivity extends BaseActivity {

    /**
     * Used for toasts inside the anonymous listeners, where this would refer to the listener
     * instead of the activity.
     */
    Context context = this;
    /**
     * Text and container of the shared progress overlay; each flow ends by hiding the container
     * and, on most paths, resetting the text to "loading...".
     */
    private TextView mDialogText;
    private RelativeLayout mPublicDialog;

    private TextView mMoneyNum;
    private Button mTiXian;

    /**
     * Bound to the looper of the thread that constructs the activity, so message 1001 changes the
     * overlay text there whichever thread sends it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only changes the text; the overlay was already made visible by the button click.
                case 1001: {
                    mDialogText.setText("提现中请稍候...");
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Raw data string from the last balance reply, empty until one succeeds; it is sent unchanged
     * as the amount, so the whole shown balance is withdrawn.
     */
    private String money = "";
    private String userID = "";
    /**
     * Filled from the WeChat platform data in onComplete and passed to webTiXian as openId.
     */
    private String user_openid = "";
    /**
     * Prefix for both request URLs; with an empty preference value the URLs start directly with
     * the path.
     */
    private String mRedbagIP = "";
    /**
     * True only while a toPay request is in flight; checked by both getTiXianNum and webTiXian.
     */
    boolean isTixianing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechattixian);

        // Mode 0 is private mode; the empty default for id makes getTiXianNum stop with a login
        // prompt.
        SharedPreferences preferences = getSharedPreferences("user", 0);
        userID = preferences.getString("id", "");
        mRedbagIP = preferences.getString("redbagIP", "");

        mPublicDialog = (RelativeLayout) findViewById(R.id.public_pro_relative);
        mDialogText = (TextView) findViewById(R.id.public_pro_txt);
        // The overlay stays up from creation until the balance request finishes, fails or is
        // refused.
        mDialogText.setText("loading...");
        mDialogText.setTextSize(10);
        mPublicDialog.setVisibility(View.VISIBLE);

        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("红包余额");

        mMoneyNum = (TextView) findViewById(R.id.money_num);

        mTiXian = (Button) findViewById(R.id.tixian_money);
        // Disabled until a balance of at least 1 comes back, so money cannot be withdrawn before
        // it is loaded.
        mTiXian.setEnabled(false);
        mTiXian.setBackgroundResource(R.drawable.mapbuttonpress_null_bg);

        LinearLayout mClose = (LinearLayout) findViewById(R.id.line_close);

        mTiXian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPublicDialog.setVisibility(View.VISIBLE);
                mDialogText.setText("微信验证中请稍后...");
                // 获取用户授权信息
                getinfo(Wechat.NAME);
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts the balance query; the button and money depend on its reply.
        getTiXianNum();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取微信授权用户信息并发起提现
     */
    @SuppressLint("ShowToast")
    public void getinfo(String name) {
        // Looks up the platform by the given name; all three listener outcomes end or continue the
        // flow shown on the overlay.
        Platform wechat = ShareSDK.getPlatform(name);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @SuppressLint("ShowToast")
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Authorization error: shows a toast and resets the overlay so the user can click
                // again.
                arg2.printStackTrace();
                Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
                mPublicDialog.setVisibility(View.GONE);
                mDialogText.setText("loading...");
            }

            @Override
            public void onComplete(Platform platform, int arg1,
                                   HashMap<String, Object> arg2) {
                // Only a user-info result leads to a withdrawal; any other action is just logged
                // and the overlay stays visible.
                if (arg1 == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB

                    // Return values of these two calls are discarded.
                    platDB.getToken();
                    platDB.getUserGender();
                    user_openid = platDB.getUserId();
                    //获取unionid
                    String user_unionid = "";
                    // The unionid is only logged; it is not sent to the server.
                    if (platDB.get("unionid") == null) {
                        user_unionid = "";
                    } else {
                        user_unionid = platDB.get("unionid");
                    }

                    MyLog.i("微信openid:" + user_openid + ",微信unionid：" + user_unionid);

                    // Without an openid the payout target is unknown, so the flow stops here.
                    if (TextUtils.isEmpty(user_openid)) {
                        Toast.makeText(context, "获取openID为空", Toast.LENGTH_LONG).show();
                        mPublicDialog.setVisibility(View.GONE);
                        mDialogText.setText("loading...");
                        return;
                    } else {
                        // Switches the overlay text before starting the pay request, which uses
                        // the money value from the last balance query.
                        handler.sendEmptyMessage(1001);
                        //提现
                        webTiXian(userID, user_openid, money);
                    }


                } else {
                    MyLog.i("微信没返回用户信息");
                }

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                mPublicDialog.setVisibility(View.GONE);
                mDialogText.setText("loading...");
                Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
            }
        });

        //移除已有授权，重新走授权流程
        if (wechat.isValid()) {
            // Clearing a valid stored account makes showUser go through authorization again
            // instead of reusing cached credentials.
            wechat.removeAccount(true);
        }


        // Authorizes and fetches user info; the result reaches the listener as ACTION_USER_INFOR.
        wechat.showUser(null);//授权并获取用户信息

    }


    /**
     * 获取可提现余额
     */
    public void getTiXianNum() {

        // The pay callbacks clear the flag before calling this method again, so the refresh after
        // a successful withdrawal is not turned away.
        if (isTixianing) {
            mPublicDialog.setVisibility(View.GONE);
            Toast.makeText(context, "操作过于频繁，请稍后再试", Toast.LENGTH_LONG).show();
        } else {

            // Parameters go in the POST body, not after the trailing question mark.
            final String url = mRedbagIP + "/sypro/customerMoney/getMaxMoney?";
            MyLog.i("获取可提现金额：" + url);
            // Checked after the URL is built; an empty id sends no request.
            if (TextUtils.isEmpty(userID)) {
                mPublicDialog.setVisibility(View.GONE);
                Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
                return;
            }
            RequestParams params = new RequestParams();
            params.addBodyParameter("customerId", userID);
            params.addBodyParameter("yys", Myurl.Area_id);

            HttpUtils httpUtils = new HttpUtils();
            // Short cache expiry of 2000 ms and a 20000 ms timeout for this balance request.
            httpUtils.configCurrentHttpCacheExpiry(2000);
            httpUtils.configTimeout(20000);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String arg1) {
                    mPublicDialog.setVisibility(View.GONE);
                    MyLog.i("获取可提现金额数据失败");
                    Toast.makeText(context, "提现失败：获取金额接口异常", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String s = arg0.result;
                    MyLog.i("获取可提现金额数据：" + s);
                    try {
                        // A missing responseCode becomes "", which never matches 1000.
                        JSONObject jsonObject = new JSONObject(s);

                        //成功代码 1000
                        String responseCode = "";
                        if (jsonObject.isNull("responseCode")) {
                            responseCode = "";
                        } else {
                            responseCode = jsonObject.getString("responseCode");
                        }

                        String responseMsg = "";
                        if (jsonObject.isNull("responseMsg")) {
                            responseMsg = "";
                        } else {
                            responseMsg = jsonObject.getString("responseMsg");
                        }

                        // Overwritten on every parsed reply, even when the code is not 1000; a
                        // null data field gives "".
                        money = jsonObject.isNull("data") ? "" : jsonObject.getString("data");

                        if (responseCode.equals("1000")) {
                            try {
                                // "" or non-numeric data throws and lands in the catch below;
                                // "0.5" shows the value with the button disabled, "12.30" enables
                                // it, the same 1 threshold webTiXian checks.
                                float money_num = Float.parseFloat(money);

                                if (money_num >= 1) {
                                    mMoneyNum.setText(money);
                                    mTiXian.setEnabled(true);
                                    mTiXian.setBackgroundResource(R.drawable.buttonpress_bg);
                                } else {
                                    mMoneyNum.setText(money);
                                    mTiXian.setEnabled(false);
                                    mTiXian.setBackgroundResource(R.drawable.mapbuttonpress_null_bg);
                                }

                            } catch (Exception e) {
                                mPublicDialog.setVisibility(View.GONE);
                                Toast.makeText(WeChatTiXianActivity.this, "获取红包余额异常", Toast.LENGTH_SHORT).show();
                            }

                            // Hides the overlay after either branch of the parse, so it is hidden
                            // on every 1000 reply.
                            mPublicDialog.setVisibility(View.GONE);

                        } else {
                            // Any other code hides the overlay; responseMsg is only logged, not
                            // shown.
                            mPublicDialog.setVisibility(View.GONE);
                            MyLog.i("返回数据不成功，返回信息为：" + responseMsg);
                            Toast.makeText(context, "提现失败：获取金额失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        // Malformed JSON leaves money unchanged from before this reply.
                        mPublicDialog.setVisibility(View.GONE);
                        MyLog.i("获取可提现金额数据解析异常");
                        Toast.makeText(context, "提现失败：获取金额解析异常", Toast.LENGTH_LONG).show();

                    }
                }
            });
        }
    }


    /**
     * web端提现
     */
    @SuppressLint("ShowToast")
    public void webTiXian(String userID, String openId, String money) {

        // Each guard hides the overlay, resets its text and shows why, so the user can retry.
        if (TextUtils.isEmpty(userID)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            mPublicDialog.setVisibility(View.GONE);
            mDialogText.setText("loading...");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            Toast.makeText(this, "获取微信授权失败", Toast.LENGTH_SHORT).show();
            mPublicDialog.setVisibility(View.GONE);
            mDialogText.setText("loading...");
            return;
        }
        // An empty money means no balance reply has succeeded yet.
        if (TextUtils.isEmpty(money)) {
            mPublicDialog.setVisibility(View.GONE);
            mDialogText.setText("loading...");
            Toast.makeText(this, "余额为零", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Only amounts in [1, 200) go on: "150" proceeds, "200" is refused as too large,
            // "0.99" is refused as too small.
            if (Float.parseFloat(money) >= 1 && Float.parseFloat(money) < 200) {

            } else if (Float.parseFloat(money) >= 200) {

                Toast.makeText(this, "当前提现金额过大，请联系客服进行提现", Toast.LENGTH_LONG).show();
                mPublicDialog.setVisibility(View.GONE);
                mDialogText.setText("loading...");
                return;
            } else {
                Toast.makeText(this, "余额大于1元方可提现至微信", Toast.LENGTH_LONG).show();
                mPublicDialog.setVisibility(View.GONE);
                mDialogText.setText("loading...");
                return;
            }
        } catch (Exception e) {
            // A non-numeric amount ends the flow without a toast.
            mPublicDialog.setVisibility(View.GONE);
            mDialogText.setText("loading...");
            return;
        }

        // Returns without resetting the overlay text, unlike the guards above.
        if (isTixianing) {
            mPublicDialog.setVisibility(View.GONE);
            return;
        }

        // Set before sending so a second click during the request is turned away above.
        isTixianing = true;


        String url = mRedbagIP + "/sypro/pay/toPay?";
        MyLog.i("web提现：" + url);

        RequestParams params = new RequestParams();
        params.addBodyParameter("customerId", userID);
        params.addBodyParameter("yys", Myurl.Area_id);
        params.addBodyParameter("openId", openId);
        params.addBodyParameter("money", money);
        // payType is fixed to "0" for this request.
        params.addBodyParameter("payType", "0");


        HttpUtils httpUtils = new HttpUtils();
        // This request uses a 10000 ms cache expiry and a 20000 ms timeout.
        httpUtils.configCurrentHttpCacheExpiry(10000);
        httpUtils.configTimeout(20000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String arg1) {

                mPublicDialog.setVisibility(View.GONE);
                mDialogText.setText("loading...");
                // Clearing the flag on failure lets the user retry.
                isTixianing = false;
                Toast.makeText(context, "提现失败，提现接口异常，请联系客服", Toast.LENGTH_LONG).show();
                MyLog.i("web提现数据失败");

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                // Cleared first so the getTiXianNum call after success is not refused by its own
                // isTixianing check.
                isTixianing = false;

                String s = arg0.result;
                MyLog.i("web提现数据：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    //成功代码 1000
                    String responseCode = "";
                    if (jsonObject.isNull("responseCode")) {
                        responseCode = "";
                    } else {
                        responseCode = jsonObject.getString("responseCode");
                    }

                    String responseMsg = "";
                    if (jsonObject.isNull("responseMsg")) {
                        responseMsg = "";
                    } else {
                        responseMsg = jsonObject.getString("responseMsg");
                    }

                    // The data field is read but its value is not used.
                    if (!jsonObject.isNull("data")) {
                        jsonObject.getString("data");
                    }


                    if (responseCode.equals("1000")) {
                        mPublicDialog.setVisibility(View.GONE);
                        mDialogText.setText("loading...");
                        MyLog.i("web提现请求 完成");

                        Toast.makeText(context, "提现成功", Toast.LENGTH_LONG).show();

                        // Reloads the balance, which refreshes money, the shown amount and the
                        // button state.
                        getTiXianNum();

                    } else {
                        // The server's responseMsg is shown in the toast so the user sees the
                        // reason for the refusal.
                        mPublicDialog.setVisibility(View.GONE);
                        Toast.makeText(context, "提现失败，原因：" + responseMsg, Toast.LENGTH_LONG).show();
                        MyLog.i("web提现返回数据不成功，返回信息为：" + responseMsg);
                    }
                    // Runs after both branches, so the overlay text is reset whatever code came
                    // back.
                    mDialogText.setText("loading...");
                } catch (JSONException e) {
                    // A reply that is not JSON is reported as a parse error; nothing changes on
                    // screen besides the overlay.
                    mPublicDialog.setVisibility(View.GONE);
                    mDialogText.setText("loading...");

                    isTixianing = false;
                    Toast.makeText(context, "提现失败，数据解析异常", Toast.LENGTH_LONG).show();
                    MyLog.i("web提现数据解析异常");
                }
            }
        });
    }

}
