/*
 * Runs a download prompt screen that starts and stops DownloadService_lision through intents
 * carrying one fixed FileIfo, and shows the progress the service broadcasts. The receiver is
 * registered in onCreate and unregistered in onDestroy, and each ACTION_UPDATE moves the bar and
 * the percent label. The static is_down_ok flag lets other code have the screen close the next
 * time it resumes, and onRestart closes it whenever it returns from being stopped.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmelia.bean.FileIfo;
import com.valmelia.service.DownloadService_lision;
import com.valmelia.zanhuang.R;

public class Down_lision_Activity extends Activity
{
	int downloadState=0;//0,未下载  1,下载中
	
	TextView msg;
	private TextView name,pro_text;										      //显示文件名称
    private ProgressBar pBar;											  //进度条
    private Button start,stop,back;//下载和停止下载按钮
    FileIfo fileIfo;
    
    RelativeLayout relativeLayout;
    
    /**
     * Checked and cleared in onResume; when set, the screen finishes as soon as it comes back to
     * the foreground.
     */
    public static boolean is_down_ok=false;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down);
		
        initView();	
        // Taps outside the window no longer dismiss it, so only the buttons or the back key close
        // the prompt.
        setFinishOnTouchOutside(false);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadService_lision.ACTION_UPDATE);
        // Registered before any download can start so no progress broadcast is missed; onDestroy
        // unregisters it.
        registerReceiver(broadcastReceiver, intentFilter);
        
        fileIfo=new FileIfo(0, "lisionshadt.apk", "http://download.example:8010/Lision.apk", 0, 0);
        
        name.setText("红色联盟膨视界下载");
        start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same button both starts and stops: state 0 sends ACTION_START and switches
				// to the pause label, state 1 sends ACTION_STOP and goes back to 0.
				if (downloadState==0) {
					Intent intent=new Intent(Down_lision_Activity.this, DownloadService_lision.class);
					intent.setAction(DownloadService_lision.ACTION_START);
					intent.putExtra("fileifo", fileIfo);
					startService(intent);
					
					msg.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
					start.setText("暂停");
					downloadState=1;
					
				}else {
					Intent intent=new Intent(Down_lision_Activity.this, DownloadService_lision.class);
					intent.setAction(DownloadService_lision.ACTION_STOP);
					intent.putExtra("fileifo", fileIfo);
					startService(intent);
					start.setText("下载");
					downloadState=0;
					
				}		
			}
		});
        
        stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
					
			}
		});

	}

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
		public void onReceive(Context context, Intent intent)
		{
			if(DownloadService_lision.ACTION_UPDATE.equals(intent.getAction())){
				// The "finished" extra sets both the bar and the label; a value of 42 gives
				// progress 42 and the text "42%".
				pBar.setProgress(intent.getIntExtra("finished", 0));
				pro_text.setText(intent.getIntExtra("finished", 0)+"%");
				Log.v("ceshi", "下载");
				 msg.setVisibility(View.GONE);
				relativeLayout.setVisibility(View.VISIBLE);
				 // Every update forces the downloading state and the pause label, so the button
				 // follows the service even on a new instance of this screen.
				 downloadState=1;
				 start.setText("暂停");
			}
		}
		
    };
    
    @SuppressLint("CutPasteId")
	private void initView() 
	{
        start = (Button) findViewById(R.id.download_bt);
        stop= (Button) findViewById(R.id.stop_bt);
        name = (TextView) findViewById(R.id.name_tv);
        pBar = (ProgressBar) findViewById(R.id.myprogressBar);
        pro_text = (TextView) findViewById(R.id.pro_text);
        
        msg=(TextView) findViewById(R.id.msg);
        relativeLayout=(RelativeLayout) findViewById(R.id.relate);
        
        msg.setText("没有检测到膨视界插件，是否需要下载?");
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.v("ceshi", "ondesto:");
        unregisterReceiver(broadcastReceiver);
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (is_down_ok) {
			finish();
			is_down_ok=false;
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Returning from the stopped state always closes the prompt rather than showing it again.
		finish();
	}
}
