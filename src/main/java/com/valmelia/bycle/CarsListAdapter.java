/*
 * Binds vehicle records to list rows and turns taps on a row's status icon into handler messages
 * for the screen that owns the list. The adapter holds the caller's list by reference, so the
 * caller changes that list and then calls notifyDataSetChanged or refresh. Each row shows the
 * vehicle number, tag number, last place and time, battery level, photo, and a state picked from
 * the state string. Tapping the icon sends 2000 when state is "0" and 2001 when it is "1", with
 * the record attached.
 */
package com.valmelia.bycle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarsListAdapter extends BaseAdapter {

	/**
	 * Shared with the owner, so getCount and getView always read its current contents.
	 */
	private ArrayList<CarsInfo> mCarsList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Parsed once into color ints. NORMAL marks normal battery and the armed state; ALERT marks
	 * low battery, disarmed and alarm.
	 */
	static final int STATUS_NORMAL = Color.parseColor("#00ba00");
	static final int STATUS_ALERT = Color.parseColor("#ff001e");
	/**
	 * Loads photo URLs into image views asynchronously.
	 */
	BitmapUtils bitmapUtils;
	Handler mHandler;
	String appid;

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imgCarPic;
		ImageView imgCarChangeStatus;
		TextView txtCarStyle;
		TextView txtCarNickName;
		TextView txtCarLastPlace;
		TextView txtCarLastTime;
		TextView txtCarStatus;
		TextView txtRfitElec;
	}

	public CarsListAdapter(ArrayList<CarsInfo> mCarsList, Context mContext,
			String appid, Handler mHandler) {
		this.mCarsList = mCarsList;
		this.mInflater = LayoutInflater.from(mContext);
		this.bitmapUtils = new BitmapUtils(mContext);
		this.appid = appid;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return mCarsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay the same across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated without attaching it to the parent; a recycled row brings its
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.bycle_list_item_main_car_list, parent, false);

			viewHolder.imgCarPic = (ImageView) convertView
					.findViewById(R.id.imgCarPic);
			viewHolder.imgCarChangeStatus = (ImageView) convertView
					.findViewById(R.id.imgCarChangeStatus);
			viewHolder.txtCarStyle = (TextView) convertView
					.findViewById(R.id.txtCarStyle);
			viewHolder.txtCarNickName = (TextView) convertView
					.findViewById(R.id.txtCarNickName);
			viewHolder.txtCarLastPlace = (TextView) convertView
					.findViewById(R.id.txtCarLastPlace);
			viewHolder.txtCarLastTime = (TextView) convertView
					.findViewById(R.id.txtCarLastTime);
			viewHolder.txtCarStatus = (TextView) convertView
					.findViewById(R.id.txtCarStatus);
			viewHolder.txtRfitElec = (TextView) convertView
					.findViewById(R.id.txtRfitElec);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set on each bind, because a recycled row still shows the previous
		// vehicle's values.
		final CarsInfo carsInfo = mCarsList.get(position);
		viewHolder.txtCarStyle.setText(carsInfo.getCarNumber());
		viewHolder.txtCarNickName.setText(carsInfo.getRfidNo());
		viewHolder.txtCarLastPlace.setText("上次出现地点：" + carsInfo.getLastLocation());
		viewHolder.txtCarLastTime.setText("上次出现时间：" + carsInfo.getLastTime());

		// Any value other than "0", including "", is shown as low battery.
		if (carsInfo.getElectricity().equals("0")) {
			viewHolder.txtRfitElec.setText("正常");
			viewHolder.txtRfitElec.setTextColor(STATUS_NORMAL);
		} else {
			viewHolder.txtRfitElec.setText("低电量");
			viewHolder.txtRfitElec.setTextColor(STATUS_ALERT);
		}

		// An empty photo path falls back to a default icon; otherwise the image loads from that
		// URL and replaces whatever the recycled row showed.
		if (!TextUtils.isEmpty(carsInfo.getCarPhoto())) {
			bitmapUtils.display(viewHolder.imgCarPic, carsInfo.getCarPhoto());
		} else {
			viewHolder.imgCarPic.setImageResource(R.drawable.icon_bycle_default);
		}

		// "0" shows the unlock icon as disarmed and "1" the lock icon as armed; anything else
		// shows the alarm icon, so "" from a missing field shows the alarm state.
		if (carsInfo.getState().equals("0")) {
			viewHolder.imgCarChangeStatus
					.setImageResource(R.drawable.icon_bycle_unlock);
			viewHolder.txtCarStatus.setText("撤防");
			viewHolder.txtCarStatus.setTextColor(STATUS_ALERT);
		} else if (carsInfo.getState().equals("1")) {
			viewHolder.imgCarChangeStatus
					.setImageResource(R.drawable.icon_bycle_lock);
			viewHolder.txtCarStatus.setText("设防");
			viewHolder.txtCarStatus.setTextColor(STATUS_NORMAL);
		} else {
			viewHolder.imgCarChangeStatus
					.setImageResource(R.drawable.icon_bycle_baojing);
			viewHolder.txtCarStatus.setText("报警中");
			viewHolder.txtCarStatus.setTextColor(STATUS_ALERT);
		}

		// The listener is replaced on every bind, so the captured carsInfo belongs to this
		// position and not to an earlier use of the row.
		viewHolder.imgCarChangeStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// States other than "0" and "1" send nothing, so a row in the alarm state ignores
				// taps.
				if (carsInfo.getState().equals("0")) {
					MessageHandle.sendMessageToUpdateUI(mHandler, 2000, carsInfo); 
				} else if (carsInfo.getState().equals("1")) {
					MessageHandle.sendMessageToUpdateUI(mHandler, 2001, carsInfo); 
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 刷新列表
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	private void changeStatus(String rfidNo, final String status) {
		QCZLHandle.getLoadingDialogHandle().show();
		String url = HttpUrl.HTTP_CHANGE_CAR_STATUS;

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter(HttpUrl.appid, appid);
		params.addBodyParameter(HttpUrl.rfidNo, rfidNo);
		params.addBodyParameter(HttpUrl.status, status);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						QCZLHandle.getLoadingDialogHandle().hide();
						notifyDataSetChanged();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						QCZLHandle.getLoadingDialogHandle().hide();
						try {
							JSONObject response = new JSONObject(arg0.result);
							String resCode = "";
							if (response.has(HttpUrl.resCode)) {
								resCode = response.optString(HttpUrl.resCode);
							}
							if (resCode != null
									&& resCode.equals(HttpUrl.resultOk)) {

								if (response.has(HttpUrl.status)) {
									response.optString(HttpUrl.status);
								}
								mHandler.sendEmptyMessage(3005);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

}
