/*
 * Keeps static app-wide handles and creates shared helpers lazily on first request. Each screen
 * registers itself as the current activity in onCreate. Helpers that need a window, such as the
 * loading dialog, are built on that activity. getcurActivity falls back to getActivity when no
 * screen has registered.
 */
package com.valmelia.bycle;

import android.app.Activity;
import android.content.Context;

import com.valmelia.application.MyApp;
import com.valmelia.util.Utils;
import com.valmelia.zanhuang.R;

public class QCZLHandle {
	private static Activity act;
 
	private static Context gcontext;
	private static Activity curActivity;//setContentView调用以后
	private static Utils utilsHandle;
	private static LoadingDialog loadingDialogHandle;
	private static SharedPreferenceHandle sharedPreferenceHandle;
	
	public static Activity getActivity() {
		return act;		
	}
	public static Activity getcurActivity() {
		return curActivity==null?getActivity():curActivity;		
	}
	public static Context getContext() {
		// Uses the application context until SetContext supplies a different one.
		if(gcontext==null){
			gcontext=MyApp.getContext();
		}
		return gcontext;	
	}
	public static void SetContext(Context mcontext) {
		gcontext=mcontext;	
	}
	public static void setcurActivity(Activity mcurActivity) {
		curActivity=mcurActivity ;		
		loadingDialogHandle = null;// 等待框属于它的界面，换了界面要重建
	}
	
	public static Utils getUtilsHandle() {
		if (utilsHandle == null) {
			utilsHandle = new Utils();
		}
		return utilsHandle;
	}

	public static LoadingDialog getLoadingDialogHandle() {
		if (loadingDialogHandle == null) {
			// If no screen has registered yet, getcurActivity returns getActivity() instead.
			loadingDialogHandle = new LoadingDialog(getcurActivity(),R.style.LoadingDialogStyle);
		}
		return loadingDialogHandle;
	}

	public static SharedPreferenceHandle getSharedPreferenceHandle() {
		if (sharedPreferenceHandle == null) {
			sharedPreferenceHandle = new SharedPreferenceHandle();
		}
		return sharedPreferenceHandle;
	}
}
