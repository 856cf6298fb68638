/*
 * Asks the user to confirm a status change for one vehicle and, on confirm, posts the toggled
 * status to the server. The dialog shows the text it was given. On yes it sends "1" when the
 * vehicle's state is "0" and "0" otherwise, so state "1" sends "0". A loading dialog from
 * QCZLHandle covers the request. A successful reply or an unreadable one posts message 3005 to the
 * caller's handler so the list reloads.
 */
package com.valmelia.bycle;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.zanhuang.R;

import org.json.JSONObject;

public class BycleNoticeDialog implements View.OnClickListener {

	Dialog dialog;
	Context mContext;
	TextView txtContent, txtBtnCancel, txtBtnYes;

	String appid;
	Handler mHandler;
	CarsInfo carsInfo;

	public BycleNoticeDialog(Context context, String content, String appid,
			Handler mHandler, CarsInfo carsInfo) {
		this.mContext = context;
		this.appid = appid;
		this.mHandler = mHandler;
		this.carsInfo = carsInfo;
		// A new dialog is built for every message from the list, so no state carries over between
		// vehicles.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(R.layout.bycle_layout_dialog_bycle);
		txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		txtContent.setText(content);

		txtBtnCancel = (TextView) dialog.findViewById(R.id.txtBtnCancel);
		txtBtnYes = (TextView) dialog.findViewById(R.id.txtBtnYes);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the dialog window to the full display width; the height stays as the style and
		// layout define it.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		txtBtnYes.setOnClickListener(this);
		txtBtnCancel.setOnClickListener(this);
	}

	/**
	 * 弹出Dialog
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * 关闭Dialog
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first, so the dialog is gone before any request starts.
		switch (v.getId()) {
		case R.id.txtBtnCancel:
			dismiss();
			break;
		case R.id.txtBtnYes:
			dismiss();
			QCZLHandle.getLoadingDialogHandle().show();
			if (carsInfo.getState().equals("0")) {
				changeStatus(carsInfo.getRfidNo(), "1");
			} else {
				changeStatus(carsInfo.getRfidNo(), "0");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * appid and rfidNo identify the vehicle; status is the value to set, already toggled by
	 * onClick.
	 */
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
							String Msg) {
						// On network failure only the loading dialog is hidden and no reload is
						// requested, so the list keeps its old state.
						QCZLHandle.getLoadingDialogHandle().hide();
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
							// A reply without resCode, or with a code other than "200", hides the
							// loading dialog but sends no reload.
							if (resCode != null
									&& resCode.equals(HttpUrl.resultOk)) {

								if (response.has(HttpUrl.status)) {
									response.optString(HttpUrl.status);
								}
								// 状态修改成功，重新请求列表数据
								mHandler.sendEmptyMessage(3005);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// 结果读不出：告知用户，重新请求列表显示车辆的实际状态
							Toast.makeText(mContext, "状态修改结果读取失败", Toast.LENGTH_SHORT).show();
							mHandler.sendEmptyMessage(3005);
						}
					}

				});
	}

}
