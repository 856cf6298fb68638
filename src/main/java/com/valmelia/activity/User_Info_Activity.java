/*
 * Shows the signed-in user's profile and lets them replace the avatar image. Each onResume reads
 * the phone, referral code, account type and head-image path from the "user" SharedPreferences and
 * fills the views. Clicks open the phone, info or password editing screens; the password screen
 * also receives the stored type. Tapping the avatar offers camera or album. A camera shot is
 * written to a UUID-named file and then cropped; both the crop and an album pick come back as
 * INTENT_SELECT, where the bitmap is saved under OtherFinals.DIR_IMG and shown. The picName field
 * carries the file name across these calls.
 */
package com.valmelia.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.doublefi123.diary.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.valmelia.request.Myurl;
import com.valmelia.util.BitmapUtil;
import com.valmelia.util.OtherFinals;
import com.valmelia.zanhuang.R;

import java.io.File;
import java.util.UUID;

public class User_Info_Activity extends BaseActivity implements View.OnClickListener{
	public static String geturl=null;
	public static Boolean is_loging=false;
	private ImageView back;
	RelativeLayout changephone,changepwd;
	CircularImage cover_user_photo;
	TextView title_tx,tx_mine_tuijianma;
	String phone;
	TextView user_phone;
	RelativeLayout userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity);
		init();
	}
	/**
	 * Runs after setContentView so findViewById can resolve the views; it only binds views and
	 * listeners, while the data is filled in onResume.
	 */
	private void init() {
		changephone = (RelativeLayout)findViewById(R.id.changephone);
		changepwd = (RelativeLayout)findViewById(R.id.changepwd);
		tx_mine_tuijianma=(TextView)findViewById(R.id.mine_tuijianma);
		
		changepwd.setOnClickListener(this);
		changephone.setOnClickListener(this);

		userinfo = (RelativeLayout)findViewById(R.id.change_userinfo);
		userinfo.setOnClickListener(this);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		title_tx = (TextView)findViewById(R.id.title);
		title_tx.setText("个人资料");
		
		cover_user_photo = (CircularImage)findViewById(R.id.cover_user_photo);
		user_phone = (TextView)findViewById(R.id.user_phone);
		
		cover_user_photo.setOnClickListener(this);
	
	}
	int leibie_type=0;
	@Override
	protected void onResume() {
		// Reading preferences here rather than in onCreate means values changed on the editing
		// screens appear as soon as the user returns.
		super.onResume();
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String name = sharedPreferences.getString("name", "");
		phone = sharedPreferences.getString("phone", "");
		String img = sharedPreferences.getString("imghead", "");
		String password = sharedPreferences.getString("password", "");
		String mine_tuijianma=sharedPreferences.getString("mine_tuijianma", "");
		System.out.println("推荐码："+mine_tuijianma);
		tx_mine_tuijianma.setText(mine_tuijianma);
		// Defaults to 0 when no type was stored; the value is forwarded unchanged when the
		// password screen is opened.
		leibie_type=sharedPreferences.getInt("type", 0);
		user_phone.setText(phone);
		BitmapUtils bitmapUtils= new BitmapUtils(mContext);
		// A path containing "http" is used as a full URL; anything else, including an empty
		// string, is treated as relative and prefixed, e.g. "/head/1.jpg" becomes Myurl.ip +
		// "/head/1.jpg".
		if(img.contains("http"))
		{
			bitmapUtils.display(cover_user_photo, img);
		}else
		{
			bitmapUtils.display(cover_user_photo, Myurl.ip+img);
		}
		
	}
	Context mContext = this; 
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.changephone:
			startActivity(new Intent(mContext, Change_phone_Activity.class));
			break;
		case R.id.change_userinfo:
			startActivity(new Intent(mContext, Change_Info_Activity.class));
			break;
		case R.id.changepwd:
			 it = new Intent(mContext,
					Change_pwd_Activity.class);
			it.putExtra("leibie_type", leibie_type);
			startActivity(it);
			break;
		case R.id.cover_user_photo:
			new AlertDialog.Builder(mContext).setItems(new String[] { "拍照", "从相册选择" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is the first item (camera); any other index opens the album.
							if (which == 0) {
								takePhoto();
							} else {
								selectFromAlbum();
							}
						}
					}).show();
			break;
		default:
			break;
		}
	}
	
	
//更换用户头像的实现
    private File picFile;
    private Bitmap bm;
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private String img_url;
    private String picName = "";
    

    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results skip both cropping and saving, and the avatar stays
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// Both album picks and crops finish here; with return-data set to true, the picture
			// comes back as a Bitmap in the "data" extra.
			case INTENT_SELECT:
				bm = (Bitmap) data.getParcelableExtra("data");

				// After the camera path, picName was set by takePhoto, so the cropped image
				// overwrites the captured file. On the first album pick the name is empty and a
				// new one is generated; later picks reuse it.
				if (TextUtils.isEmpty(picName)) {
					picName = UuidName();
				}
				img_url = OtherFinals.DIR_IMG + picName;
				BitmapUtil.saveBitmap2file(bm, OtherFinals.DIR_IMG, picName);
				cover_user_photo.setImageURI(Uri.parse(img_url));
				break;
			// The camera wrote its full image to DIR_IMG + picName. This crops that file to a 1:1,
			// 200x200 image and requests INTENT_SELECT, so the saving code above is shared.
			case INTENT_TAKE:
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG
						+ picName)), "image/*");
				// crop为true是设置在开启的intent中设置显示的view可以剪裁
				intent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是剪裁图片的宽高
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, INTENT_SELECT);

				break;
			}

		}
	}

	private void takePhoto() {
		try {
			// 判断文件是否存在
			File f = new File(OtherFinals.DIR_IMG);
			if (!f.exists()) {
				f.mkdirs();
			}

			// 转换路径
			picName = UuidName();
			picFile = new File(OtherFinals.DIR_IMG + picName);
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
			startActivityForResult(it, INTENT_TAKE);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "拍照异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void selectFromAlbum() {
		try {
			Intent intent = null;
			// Below API level 19 a generic content picker is used; from 19 on, ACTION_PICK targets
			// external image storage directly.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, INTENT_SELECT);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "拍照异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell the camera result apart from the album and
	 * crop results.
	 */
	private final int INTENT_TAKE = 108;
	private final int INTENT_SELECT = 109;

	private String UuidName() {

		// The name is a name-based UUID hashed from the current millisecond, so two calls within
		// the same millisecond produce the same file name; ".jpg" is appended.
		return UUID.nameUUIDFromBytes(
				String.valueOf(System.currentTimeMillis()).getBytes())
				.toString() + ".jpg";

	}

	}
