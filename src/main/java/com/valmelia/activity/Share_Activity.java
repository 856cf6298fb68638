/*
 * Shares straight to one platform without a chooser. onCreate reads the title, content, image and
 * URL kept in WebActivity statics and strips the onapp and this device's uuid parameters from the
 * URL. It then appends fxbs=1 and calls share for the platform picked by WebActivity.type. share
 * fills ShareSDK parameters per platform and registers a listener: error and cancel finish the
 * activity. A completed share with a stored id posts request_score with type "3", whose reply
 * saves score values to the "user" preferences and sets Sharedialog_Activity.is_share before
 * finishing.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.mysql.DBManager;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.GetUUID;
import com.valmelia.util.OtherFinals;
import com.valmelia.zanhuang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

public class Share_Activity extends Activity {
	Button cancel;
	RelativeLayout set_ziti;
	TextView zite_text,save_text;
	ImageView ziti_size;
	SeekBar seek;
	Context mcontext=this;
	ImageView save,share_sina,share_qq,share_qzone,share_wx_circle,share_wx;
	int is_video=0;
	String str="";
	String targurl="";
	private DBManager mgr;
	private String id="";
	String file_img;
	private boolean wx_share=false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_dialog);
		// The bundled logo is written to logo.png, and its path is kept as the fallback image for
		// when share_img is empty.
		file_img=saveBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.mylogo));
		ShareSDK.initSDK(this);
		SharedPreferences preferences = getSharedPreferences("user",
				MODE_PRIVATE);
		setFinishOnTouchOutside(false);
		id=preferences.getString("id", "");
		mgr = new DBManager(this);
		// An empty title falls back to the app name.
		if(TextUtils.isEmpty(WebActivity.share_title)){
			WebActivity.share_title=getResources().getText(R.string.app_name)+"";
		}
		targurl+=WebActivity.url;
		// Worked example: "h/p?onapp=yes&a=1" becomes "h/p&a=1", the "&" step below turns it into
		// "h/p?a=1", and the final step gives "h/p?a=1&fxbs=1".
		if(targurl.contains("?onapp=yes")){
			targurl=targurl.replace("?onapp=yes", "");
		}else if(targurl.contains("&onapp=yes")){
			targurl=targurl.replace("&onapp=yes", "");
		}
		String uuid= GetUUID.getMyUUID(mcontext);
		Log.v("ceshi", "a:"+targurl+"\n"+uuid);
		// Only the "&uuid=" form is removed, so a uuid that directly follows "?" stays in the URL.
		if(targurl.contains("&uuid="+uuid)){
			targurl = targurl.replace("&uuid="+uuid, "");
		}
		// Removing the "?" form can drop the only "?": the first "&" left then opens the query.
		if(!targurl.contains("?")&&targurl.contains("&")){
			targurl=targurl.replaceFirst("&", "?");
		}
		if(targurl.contains("?")){
			targurl+="&fxbs=1";
		}else{
			targurl+="?fxbs=1";
		}
		// A type other than "1" to "4" shares nothing and leaves this screen open.
		if(WebActivity.type.equals("1")){
			share(WechatMoments.NAME);
		}else if(WebActivity.type.equals("2")){//微信好友
			wx_share=true;
			share(Wechat.NAME);
		}else if(WebActivity.type.equals("3")){
			share(QQ.NAME);
		}else if(WebActivity.type.equals("4")){
			share(SinaWeibo.NAME);
		}
	}
	/**
	 * Writes the file only when logo.png does not exist yet, so later calls reuse the first file.
	 * I/O errors are printed, and the path is returned either way.
	 */
	public String saveBitmap(Bitmap bm) {
		File f = new File(OtherFinals.DIR_IMG, "logo.png");
		if (!f.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return OtherFinals.DIR_IMG + "logo.png";
	}
	
	
	@Override
	protected void onResume() {
		// wx_share is set only for WeChat friends. The first onResume after it is set clears it
		// and closes the screen, without waiting for a share callback.
		if(wx_share){
			wx_share=false;
			finish();
		}
		super.onResume();
	}
	public void share(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Weibo has no separate link field here, so the title and URL go together in the text.
		if(name.equals(SinaWeibo.NAME)){
			sp.setText(WebActivity.share_title+" "+targurl);
			if(!TextUtils.isEmpty(WebActivity.share_img)){
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(WebActivity.share_ip+"/"+WebActivity.share_img);
			}
		}else if(name.equals(QQ.NAME)||name.equals(QZone.NAME)){
			sp.setText(WebActivity.share_content+" ");
			sp.setTitle(WebActivity.share_title+" ");
			sp.setTitleUrl(targurl);
			if(TextUtils.isEmpty(WebActivity.share_img)){
				sp.setImagePath(file_img);
			}else {
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(WebActivity.share_ip+"/"+WebActivity.share_img);
			}
		}else{
			// The remaining platforms, WeChat among them, share as a web page with url set to the
			// cleaned link.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(WebActivity.share_title+" ");
			sp.setText(WebActivity.share_content+" ");
			sp.setUrl(targurl);
			if(TextUtils.isEmpty(WebActivity.share_img)){
				sp.setImagePath(file_img);
			}else {
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(WebActivity.share_ip+"/"+WebActivity.share_img);
			}
		}
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				finish();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// With no stored id there is no one to report the share for, so the screen just
				// closes.
				if (TextUtils.isEmpty(id)) {
					finish();
				} else {
					request_score(id, "3");
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				finish();
			}
		});
		platform.share(sp);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Sends a POST with all parameters in the query string: type goes in vsInData0 and the user id
	 * in vsInData1.
	 */
	public void request_score(String id, String type) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Myurl.url + "interface=generalApp&vsDtype=100&vsInData0=" + type
						+ "&vsInData1=" + id, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					private UpdateInfo get_score;

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						SharedPreferences preferences = getSharedPreferences(
								"user", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						Log.v("ceshi", "arg0.result:" + arg0.result);
						try {
							get_score = MyParse.Parser_version(arg0.result);
							// A vnResult of "0" marks success. Only then are the new score values
							// saved and is_share raised.
							if (get_score.getVnResult().equals("0")
									|| get_score.getVnResult() == "0") {
								editor.putString("score",
										get_score.getVsOutData0());
								editor.putString("get_score",
										get_score.getVsOutData1());
								editor.commit();
								Sharedialog_Activity.is_share = true;
							} 
							// finish runs whatever vnResult is, so the screen closes after any
							// parsed reply.
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure closes the screen without saving anything.
						finish();
					}
				});
	}
}
