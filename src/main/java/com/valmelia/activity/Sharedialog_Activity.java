/*
 * Shows a dialog-styled screen for sharing the page or video open in WebActivity to WeChat, WeChat
 * Moments, QQ, QZone or Sina Weibo through ShareSDK. The same screen can also bookmark that page
 * in a local database and set the web text size. Most shared data comes from static fields on
 * WebActivity; the intent extras listTitle, listUrl and listImages replace it when listTitle is
 * non-empty. onCreate writes a fallback logo PNG, and init wires the views and calls query() to
 * mark whether the page is already saved. Each click rebuilds targurl before acting, and a
 * successful share returns shareType and shareURL to the caller.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.mysql.DBManager;
import com.valmelia.mysql.Person;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.GetUUID;
import com.valmelia.util.MyLog;
import com.valmelia.util.OtherFinals;
import com.valmelia.zanhuang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sharedialog_Activity extends Activity implements View.OnClickListener {
	Context mcontext = this;
	/**
	 * 1 selects video mode: onCreate URL-encodes the title and share id, onClick builds targurl
	 * from a fixed video page path, and init hides the bookmark and text-size controls.
	 */
	int is_video = 0;// 是否是视频
	ImageView share_wx, share_wx_circle, share_sina, save, ziti_size,
			share_qzone;
	TextView zite_text, save_text;
	RelativeLayout set_ziti;
	Button cancel;
	SeekBar seek;
	private DBManager mgr;
	ImageView share_qq;
	/**
	 * Path of the logo PNG written by saveBitmap; go_share passes it as a local image when neither
	 * listTitle nor WebActivity.share_img is set.
	 */
	String file_img;
	/**
	 * Filled only in video mode, with WebActivity.share_title encoded as UTF-8, and placed in the
	 * title parameter of the video targurl.
	 */
	String encodedTitle = "";
	/**
	 * Link being shared; rebuilt at the start of every onClick, then read by go_share and returned
	 * as shareURL on success.
	 */
	String targurl = "";
	protected String id = "";
	/**
	 * Set only by the WeChat friends button, so onResume can dismiss the progress dialog when the
	 * user comes back from WeChat.
	 */
	public boolean wx_share = false;
	public boolean wx_cancel = false;
	public boolean wx_succese = false;
	public boolean wx_error = false;
	private String userID = "";
	/**
	 * Each share button overwrites this before calling go_share, so onComplete reports the channel
	 * actually chosen.
	 */
	private String shareChannel = "5";
	
	/**
	 * Static, so the values outlive this activity; request_score sets both when the server answers
	 * with result "0".
	 */
	public static boolean is_share = false;
	public static String get_score_txt = null;
	
	/**
	 * Server base read from the "user" preferences; getShareInfo posts to it plus
	 * "/sypro/share/save". Empty when nothing was stored.
	 */
	private String mRedbagIP = ""; 
	
	/**
	 * When listTitle is non-empty, listTitle, listUrl and listImages replace WebActivity's title,
	 * content, link and image for every platform. taskHelp is used only when listTitle is empty,
	 * and it replaces the title but not the QQ or WeChat content.
	 */
	private String taskHelp = "";
	private String listTitle = "";
	private String listImages = "";
	private String listUrl = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_activity);
		
		mRedbagIP = getSharedPreferences("user", MODE_PRIVATE).getString("redbagIP", "");
		
		mgr = new DBManager(this);
		// ShareSDK has to be initialised here, before go_share asks it for a Platform.
		ShareSDK.initSDK(this);
		// Outside touches do not close the dialog, so it ends through the cancel button or the
		// share callbacks.
		setFinishOnTouchOutside(false);
		Intent it = getIntent();
		// The logo is written on the first run only, because saveBitmap skips writing when the
		// file already exists.
		file_img = saveBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.mylogo));
		is_video = it.getIntExtra("is_video", 0);
		if (it.getStringExtra("userID") != null) {
			userID = it.getStringExtra("userID");
		}
		
		// Absent extras give null here; go_share tests them with TextUtils.isEmpty, which treats
		// null as empty.
		taskHelp = it.getStringExtra("taskHelp");
		listTitle = it.getStringExtra("listTitle");
		listImages = it.getStringExtra("listImages");
		listUrl = it.getStringExtra("listUrl");
		
		if (is_video == 1) {
			try {
				// share_id is replaced in the static field itself by its encoded form, so
				// WebActivity sees the encoded value afterwards.
				encodedTitle = URLEncoder.encode(WebActivity.share_title,
						"utf-8");
				WebActivity.share_id = URLEncoder.encode(
						WebActivity.share_id, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// init needs is_video already read, since it decides which controls to show.
		init();
		customProgressDialog = new CustomProgressDialog(mcontext);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init() {
		share_qq = (ImageView) findViewById(R.id.share_qq);
		save = (ImageView) findViewById(R.id.save);
		zite_text = (TextView) findViewById(R.id.zite_text);
		save_text = (TextView) findViewById(R.id.save_text);
		set_ziti = (RelativeLayout) findViewById(R.id.set_ziti);
		ziti_size = (ImageView) findViewById(R.id.ziti_size);
		share_qzone = (ImageView) findViewById(R.id.share_qzone);
		share_wx = (ImageView) findViewById(R.id.share_wx);
		share_wx_circle = (ImageView) findViewById(R.id.share_wx_circle);
		share_sina = (ImageView) findViewById(R.id.share_wb);
		cancel = (Button) findViewById(R.id.cancel);
		seek = (SeekBar) findViewById(R.id.seek);
		// The bookmark button starts hidden, and the non-video branch below shows it again.
		save.setVisibility(View.GONE);
		if (is_video == 1) {
			save_text.setVisibility(View.GONE);
			set_ziti.setVisibility(View.GONE);
			zite_text.setVisibility(View.GONE);
			ziti_size.setVisibility(View.GONE);
		} else {
			zite_text.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			save_text.setVisibility(View.VISIBLE);
			ziti_size.setVisibility(View.VISIBLE);
		}
		// The text size is kept under "ziti_size" on the scale 0, 50 or 100; when nothing is
		// stored the bar starts at the middle stop, 50.
		SharedPreferences preferences = getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		my_progress = preferences.getInt("ziti_size", 50);
		id = preferences.getString("id", "");
		seek.setProgress(my_progress);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				SharedPreferences preferences = getSharedPreferences("user",
						Activity.MODE_PRIVATE);
				int size;
				if (my_progress < 25) {
					seek.setProgress(0);
					size = 0;
					WebActivity.handler.sendEmptyMessage(0);
				} else if (my_progress >= 25 && my_progress < 75) {
					seek.setProgress(50);
					size = 50;
					WebActivity.handler.sendEmptyMessage(1);
				} else {
					seek.setProgress(100);
					size = 100;
					WebActivity.handler.sendEmptyMessage(2);
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("ziti_size", size);
				// 提交当前数据
				editor.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Kept in a field so onStopTrackingTouch can read the last value reported during
				// the drag.
				my_progress = progress;
			}
		});
		share_qq.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_wx.setOnClickListener(this);
		share_wx_circle.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ziti_size.setOnClickListener(this);
		set_ziti.setOnClickListener(this);
		// query must run after save_text is found above, because it sets that label.
		query();
	}

	/**
	 * 将bitmap保存到本地，返回文件路径
	 */
	public String saveBitmap(Bitmap bm) {
		File destDir = new File(OtherFinals.DIR_IMG);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File f = new File(OtherFinals.DIR_IMG, getResources().getText(R.string.pack).toString()
						+ ".png");
		// An existing file is kept as is. Write errors are only printed, and the path is returned
		// either way.
		if (!f.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(f);
				// PNG is lossless, so Android ignores the quality value 90.
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return OtherFinals.DIR_IMG + getResources().getText(R.string.pack).toString()
				+ ".png";
	}

	/**
	 * 分享
	 * 
	 */
	public void go_share(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();

		if (name.equals(SinaWeibo.NAME)) {

			if(!TextUtils.isEmpty(listTitle)){
				sp.setText(listTitle + " " + listUrl);
				MyLog.w("微博分享标题："+listTitle + " "+ listUrl);
			}else if (!TextUtils.isEmpty(taskHelp)) {
				sp.setText(taskHelp + " " + targurl);
				MyLog.w("微博分享标题："+taskHelp + " "+ targurl);
			}else {
				sp.setText(WebActivity.share_title + " " + targurl);
				MyLog.w("微博分享标题："+WebActivity.share_title + " "+ targurl);				
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(listImages);
				MyLog.w("微博分享图标："+listImages);
			}else if (TextUtils.isEmpty(WebActivity.share_img)) {
				// 微博

				sp.setImagePath(file_img);
				MyLog.w("微博分享图标："+file_img);
			} else {
				// Video images are resolved against Myurl.url_shiping_img, and page images against
				// WebActivity.share_ip plus "/".
				sp.setShareType(Platform.SHARE_WEBPAGE);
				if (is_video == 1) {
					sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(
							Myurl.url_shiping_img, WebActivity.share_img));
					MyLog.w("微博分享图标："+CheckStartWithHttpUtil.isStartHttp(
							Myurl.url_shiping_img, WebActivity.share_img));
				} else {// 分享的图片地址不为空
					String share_url = CheckStartWithHttpUtil.isStartHttp(
							WebActivity.share_ip + "/", WebActivity.share_img);
					sp.setImageUrl(share_url);
					MyLog.w("微博分享图标："+share_url);
				}

			}
		} else if (name.equals(QQ.NAME) || name.equals(QZone.NAME)) {
			// QQ text falls back to share_content rather than taskHelp, while the QQ title below
			// does use taskHelp.
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setText(listTitle + " ");
				MyLog.w("QQ分享内容："+listTitle + " ");
			} else {
				sp.setText(WebActivity.share_content + " ");
				MyLog.w("QQ分享内容："+WebActivity.share_content + " ");
			}
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setTitle(listTitle + " ");
				MyLog.w("QQ分享标题："+listTitle + " ");
			} else if (!TextUtils.isEmpty(taskHelp)) {
				sp.setTitle(taskHelp + " ");
				MyLog.w("QQ分享标题："+taskHelp + " ");
			} else {
				sp.setTitle(WebActivity.share_title + " ");
				MyLog.w("QQ分享标题："+WebActivity.share_title + " ");
			}

			if(!TextUtils.isEmpty(listTitle)){
				sp.setTitleUrl(listUrl);
				MyLog.w("QQ分享URL："+listUrl);
			}else {
				sp.setTitleUrl(targurl);
				MyLog.w("QQ分享URL："+targurl);
			}

			if (!TextUtils.isEmpty(listTitle)) {
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(listImages);
				MyLog.w("QQ分享图标："+listImages);
			} else if (TextUtils.isEmpty(WebActivity.share_img)) {
				// qq
				sp.setImagePath(file_img);
				MyLog.w("QQ分享图标："+file_img);
			} else {
				// In the QQ video case the share type is left unset, whereas the page case sets
				// SHARE_WEBPAGE.
				if (is_video == 1) {
					sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(
							Myurl.url_shiping_img, WebActivity.share_img));
					MyLog.w("QQ分享图标："+CheckStartWithHttpUtil.isStartHttp(
							Myurl.url_shiping_img, WebActivity.share_img));
				} else {
                    
					sp.setShareType(Platform.SHARE_WEBPAGE);
					String share_url = CheckStartWithHttpUtil.isStartHttp(
							WebActivity.share_ip + "/", WebActivity.share_img);
					sp.setImageUrl(share_url);
					MyLog.w("QQ分享图标："+share_url);
				}
			}
		} else {
			// The webpage type is set first for both WeChat targets, whichever image source
			// follows.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setTitle(listTitle + " ");
				MyLog.w("微信分享标题："+listTitle + " ");
			} else if (!TextUtils.isEmpty(taskHelp)) {
				sp.setTitle(taskHelp + " ");
				MyLog.w("微信分享标题："+taskHelp + " ");
			} else{
				sp.setTitle(WebActivity.share_title + " ");
				MyLog.w("微信分享标题："+WebActivity.share_title + " ");
			}

			
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setText(listTitle + " ");
				MyLog.w("微信分享内容："+listTitle + " ");
			} else {
				sp.setText(WebActivity.share_content + " ");
				MyLog.w("微信分享内容："+WebActivity.share_content + " ");
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setUrl(listUrl);
				MyLog.w("微信分享URL："+listUrl);
			}else {
				sp.setUrl(targurl);
				MyLog.w("微信分享URL："+targurl);
			}
			
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setImageUrl(listImages);
				MyLog.w("微信分享图标："+listImages);
			} else if (TextUtils.isEmpty(WebActivity.share_img)) {
				// 微信
				sp.setImagePath(file_img);
				MyLog.w("微信分享图标："+file_img);
			} else {
				if (is_video == 1) {
					sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(
							Myurl.url_shiping_img, WebActivity.share_img));
					MyLog.w("微信分享图标："+CheckStartWithHttpUtil.isStartHttp(
							Myurl.url_shiping_img, WebActivity.share_img));
				} else {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					String share_url = CheckStartWithHttpUtil.isStartHttp(
							WebActivity.share_ip + "/", WebActivity.share_img);
					sp.setImageUrl(share_url);
					MyLog.w("微信分享图标："+share_url);
				}

			}
		}
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Log.v("ceshi", "onError");
				MyLog.i("arg0:"+arg0);
				MyLog.i("arg1:"+arg1);
				MyLog.i("arg2:"+arg2);
				customProgressDialog.dismiss();
				wx_error = true;
				finish();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				customProgressDialog.dismiss();
				wx_succese = true;
				Log.v("ceshi", "onComplete");
				Intent intent = new Intent();
				// shareChannel is the channel code set in onClick just before go_share. The codes are 0
				// for moments, 1 for WeChat friends, 2 for QQ, 3 for Weibo and 4 for QZone.
				intent.putExtra("shareType", shareChannel);
				intent.putExtra("shareURL", targurl);
				// List-item shares return result code 1005 and all others 1002. Both carry targurl
				// as shareURL, even when the link shared was listUrl.
				if(!TextUtils.isEmpty(listTitle)){
					setResult(1005, intent);
					finish();
				}else{
					setResult(1002, intent);
					finish();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.v("ceshi", "onCancel");
				customProgressDialog.dismiss();
				wx_error = true;
				finish();
			}
		});
		// 执行图文分享
		platform.share(sp);

	}

	@Override
	protected void onResume() {
		// Only the WeChat friends path sets wx_share, so this dismissal applies when the user
		// returns from WeChat after that share.
		if (wx_share == true) {
			if (customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			resetWxShare();
		}
		super.onResume();
	}

	private void resetWxShare() {
		wx_share = false;
	}

	@Override
	public void onClick(View v) {
		// Gives the title a default of the app name before any branch reads it.
		if (TextUtils.isEmpty(WebActivity.share_title)) {
			WebActivity.share_title = "" + getResources().getText(R.string.app_name);
		}
		// targurl is rebuilt on every click, including cancel and text size, before the switch
		// below runs.
		if (is_video == 1) {
			targurl = Myurl.native_img_ip
					+ "/syncott/Modile/WirelessLY/PalyVideo.jsp?title="
					+ encodedTitle + "&videoUrl=" + WebActivity.share_id;
		} else {
			// "" + turns a null URL into the text "null" instead of throwing.
			if (WebActivity.currentWebView != null) {
				targurl = WebActivity.currentWebView.getUrl() + "";
			} else {
				targurl = WebActivity.url + "";
			}
			Log.i("OTH", "网页提取的地址："+targurl);
			// Only one form of the onapp marker is removed, the "?" form being checked first;
			// replace drops every copy of that form. For example, "a.jsp?x=1&onapp=yes" becomes
			// "a.jsp?x=1".
			if(targurl.contains("?onapp=yes")){
				targurl = targurl.replace("?onapp=yes", "");
			}else if (targurl.contains("&onapp=yes")) {
				targurl = targurl.replace("&onapp=yes", "");
			}
			String uuid = GetUUID.getMyUUID(mcontext);
			// The uuid from GetUUID is stripped only in its "&" form. The userID, when there is
			// one, is stripped in either its "&" or its "?" form, checking "&" first.
			if (targurl.contains("&uuid=" + uuid)) {
				targurl = targurl.replace("&uuid=" + uuid, "");
			}
			if (!TextUtils.isEmpty(userID)) {
				if (targurl.contains("&uuid=" + userID)) {
					targurl = targurl.replace("&uuid=" + userID, "");
				}else if (targurl.contains("?uuid=" + userID)) {
					targurl = targurl.replace("?uuid=" + userID, "");
				}
			}
			// Removing the "?" form can drop the only "?": the first "&" left then opens the query.
			if (!targurl.contains("?") && targurl.contains("&")) {
				targurl = targurl.replaceFirst("&", "?");
			}

			// The share marker is appended after the stripping above. For example,
			// "a.jsp?onapp=yes" becomes "a.jsp?fxbs=1".
			if(targurl.contains("?")){
				targurl += "&fxbs=1";
			}else{
				targurl += "?fxbs=1";
			}
			Log.i("OTH", "分享后的地址"+targurl);
		}
		// Dispatches on the tapped view after targurl is ready.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.save:
			// 保存
			try {
				// With no rows the page is saved directly; otherwise is_save, set by query or an
				// earlier save, decides between removing the row and saving.
				List<Person> persons = mgr.query();
				if (persons.size() == 0) {
					my_save();
				} else {
					if (is_save == true) {
						// savedPosition comes from query() during init or from the last save. It
						// indexes into this freshly read list, which keeps the rows in saving order.
						boolean dele_flag = mgr.delete(persons.get(savedPosition).rowId);
						if(dele_flag){
							Toast.makeText(mcontext, "取消收藏", Toast.LENGTH_SHORT).show();
							save_text.setText("收藏");
							is_save = false;
						}else{
							Toast.makeText(mcontext, "取消收藏失败", Toast.LENGTH_SHORT).show();
							save_text.setText("已收藏");
							is_save = true;
						}
					}else {
						my_save();
					}
				}
			} catch (Exception e) {
				Log.v("ceshi", "收藏出错");
			}
			break;
		case R.id.share_wx:
			// 微信

			if (checkInstall("com.tencent.mm")) {
				shareChannel = "1";
				customProgressDialog.show();
				wx_share = true;
				go_share(Wechat.NAME);
			} else {
				Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.share_wx_circle:
			// 微信朋友圈

			if (checkInstall("com.tencent.mm")) {
				shareChannel = "0";
				customProgressDialog.show();
				go_share(WechatMoments.NAME);
			} else {
				Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.share_qq:
			// QQ

			if (checkInstall("com.tencent.mobileqq")) {
				shareChannel = "2";
				customProgressDialog.show();
				go_share(QQ.NAME);
			} else {
				Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.share_qzone:
			// QQ空间
			if (checkInstall("com.tencent.mobileqq")) {
				shareChannel = "4";
				customProgressDialog.show();
				go_share(QZone.NAME);
			} else {
				Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.share_wb:
			// 新浪微博

			if (checkInstall("com.sina.weibo")) {
				shareChannel = "3";
				customProgressDialog.show();
				go_share(SinaWeibo.NAME);
			} else {
				Toast.makeText(this, "您还未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ziti_size:
			// Toggles the text-size panel between hidden and shown.
			if (set_ziti.getVisibility() == View.GONE) {
				set_ziti.setVisibility(View.VISIBLE);
			} else {
				set_ziti.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏
	 */
	public void my_save() {
		ArrayList<Person> persons = new ArrayList<Person>();
		String save_url = "";
		if (WebActivity.currentWebView != null) {
			save_url = WebActivity.currentWebView.getUrl();
		} else {
			save_url = WebActivity.url;
		}
		// A null URL throws here, and onClick's catch absorbs it.
		if (save_url.equals("")) {
			Toast.makeText(mcontext, "收藏失败", Toast.LENGTH_SHORT).show();
		} else {
			String img_url = "";
			if (WebActivity.share_img != null
					&& !WebActivity.share_img.equals("")
					&& WebActivity.share_img.length() != 0) {
				img_url = CheckStartWithHttpUtil.isStartHttp(
						WebActivity.share_ip + "/", WebActivity.share_img);
			}
			Person person1 = new Person(WebActivity.share_title,
					WebActivity.share_content, save_url, WebActivity.share_id,
					img_url);
			persons.add(person1);
			// The success toast and the state change happen before mgr.add runs.
			Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show();
			save_text.setText("已收藏");
			is_save = true;
			mgr.add(persons);
			savedPosition = mgr.query().size() - 1;
		}

	}

	/**
	 * True while the current page matches a stored row; it picks removal over saving in onClick.
	 */
	boolean is_save = false;
	int my_progress = 0;
	CustomProgressDialog customProgressDialog;
	/**
	 * Index into the list from mgr.query() of the row matching the current page.
	 */
	int savedPosition = 0;

	/**
	 * 查询
	 */
	public void query() {
		List<Person> persons = mgr.query();
		for (int i = 0; i < persons.size(); i++) {
			if (WebActivity.currentWebView != null) {
				if (WebActivity.currentWebView.getUrl().equals("" + persons.get(i).url)) {
					save_text.setText("已收藏");
					savedPosition = i;
					is_save = true;
					break;
				} else {
					is_save = false;
					save_text.setText("收藏");
				}
			} else {
				if (is_video == 1) {

				} else {
					if (WebActivity.url.equals("" + persons.get(i).url)) {
						save_text.setText("已收藏");
						savedPosition = i;
						is_save = true;
						break;
					} else {
						is_save = false;
						save_text.setText("收藏");
					}
				}

			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the progress dialog when the screen is no longer visible, so it is not left
		// showing.
		customProgressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; mgr must not be used after this.
		mgr.closeDB();
	}
	
	/**
	 * 分享后获取积分
	 */
	public void request_score(String id,String type) {
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				Myurl.url
						+ "interface=generalApp&vsDtype=100&vsInData0="+type+"&vsInData1="
						+ id + "&vsInData2=" + Myurl.Area_id,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					private UpdateInfo get_score;

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						SharedPreferences preferences = getSharedPreferences(
								"user", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						Log.v("ceshi", "arg0.result:" + arg0.result);
						try {
							get_score = MyParse.Parser_version(arg0.result);
							if (get_score.getVnResult().equals("0") || get_score.getVnResult() == "0") {
								editor.putString("score",get_score.getVsOutData0());
								editor.putString("get_score",get_score.getVsOutData1());
								get_score_txt = get_score.getVsOutData1();
								editor.commit();
								Log.v("ceshi","score:" + get_score.getVsOutData0() + "score_get:"+ get_score.getVsOutData1());
								is_share = true;
							}
						} catch (JSONException e) {
							MyLog.i("分享获取积分成功解析异常");
						}
					}
				});
	}
	
	/**
	 * 通知后台保存分享记录信息，userID，appID，shareType，shareURL
	 * @param userID
	 * @param appID
	 * @param shareType 0：朋友圈 1：微信好友  2：手机QQ 3：新浪微博 4：QQ空间
	 * @param shareURL
	 */
	public void getShareInfo(String userID, String appID, String shareType, String shareURL) {
		
		String url=mRedbagIP+"/sypro/share/save?";
		MyLog.i("存储分享信息地址："+url);
		MyLog.i("存储分享信息地址参数分别为："+userID+","+appID+","+shareType+","+shareURL);
		RequestParams params = new RequestParams();
		params.addBodyParameter("customerId", userID);
		params.addBodyParameter("yys", appID);
		params.addBodyParameter("shareChannel", shareType);
		params.addBodyParameter("url", shareURL);
		HttpUtils httpUtils = new HttpUtils();
		// Responses may be served from the HTTP cache for 10 seconds, that is 1000 * 10 ms.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						finish();
						MyLog.i("存储分享信息数据失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							String responseCode = jsonObject.isNull("responseCode") ? "" : jsonObject.getString("responseCode");
							String responseMsg = jsonObject.isNull("responseMsg") ? "" : jsonObject.getString("responseMsg");
							if(responseCode.equals("1000")){
								MyLog.i("分享成功后储存分享数据成功");
								Intent intent = new Intent();
								intent.putExtra("taskId", "0");
								setResult(1002, intent);
								finish();
							}else {
								MyLog.i("分享成功后储存分享数据失败："+responseMsg);
								finish();
							}
						} catch (JSONException e) {
							MyLog.i("分享成功后储存分享数据解析异常");
							finish();
						}
						
					}

				});
	}
	
	/**
	 * 检查客户端是否已安装
	 * @param packageStr  com.tencent.mm-微信   com.tencent.mobileqq  com.sina.weibo
	 */
	public boolean checkInstall(String packageStr){
		 PackageManager packageManager = getPackageManager();
	        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	        if (pinfo != null) {
	            for (int i = 0; i < pinfo.size(); i++) {
	                String pn = pinfo.get(i).packageName;
	                if(pn.equals(packageStr)){
	                	return true;
	                }
	            }
	        }
	        return false;
	}
	
	

}
