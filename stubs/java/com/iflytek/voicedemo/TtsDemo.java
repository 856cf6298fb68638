// Stand-in for iFlytek's TTS demo screen: reads the news text aloud through Android's TextToSpeech.
package com.iflytek.voicedemo;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelia.qczl_news.R;

import java.util.Locale;

public class TtsDemo extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener {
	private static final String UTTERANCE = "news";

	private TextToSpeech mTts;
	private TextView mPercent;
	private String mNewsStr;
	private boolean mReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ttsdemo);
		mNewsStr = getIntent().getStringExtra("newsStr");
		((TextView) findViewById(R.id.newstitle)).setText(getIntent().getStringExtra("newsTitle"));
		mPercent = (TextView) findViewById(R.id.play_percent);
		mPercent.setText("正在准备播报...");
		findViewById(R.id.tts_play).setOnClickListener(this);
		findViewById(R.id.tts_cancel).setOnClickListener(this);
		mTts = new TextToSpeech(this, this);
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			Toast.makeText(this, "语音合成初始化失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mReady = true;
		mTts.setLanguage(Locale.CHINA);
		mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				showState("正在播报");
			}

			@Override
			public void onDone(String utteranceId) {
				showState("播报完成");
			}

			@Override
			public void onError(String utteranceId) {
				showState("播报出错");
			}
		});
		speak();
	}

	private void speak() {
		if (mReady) {
			mTts.speak(mNewsStr, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE);
			showState("正在播报");
		}
	}

	private void showState(final String state) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPercent.setText(state);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tts_play) {
			speak();
		} else if (v.getId() == R.id.tts_cancel) {
			mTts.stop();
			showState("已停止");
		}
	}

	@Override
	protected void onDestroy() {
		mTts.shutdown();
		super.onDestroy();
	}
}
