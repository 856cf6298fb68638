/*
 * Implements a news search screen: a text box with a history of past queries, paged search results
 * in a pull-to-refresh list, and a tap-to-open link for each result. Submitting by the keyboard
 * search key, the search button or a history row runs searchContent to save the query, then
 * GetNewsInfo to send a GET request. onSuccess parses the reply and then either replaces or
 * extends NewsInfos and the adapter, advancing mPagerNum. isLoading allows one request at a time,
 * and lastItem and count (set while scrolling and on success) trigger automatic loading at the
 * list end.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.SeachContentAdapter;
import com.valmelia.adapter.SearchNewsListAdapter;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.MyLogUtils;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.news.utils.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.view.mlistview.XListView;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;

/**
 * The activity registers itself for view clicks, list scroll events and the list's refresh and
 * load-more callbacks, so those entry points all run in the methods below.
 */
public class SearchNewsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener {
    
	private EditText mEditContent;
	private ImageView mImgDelete;
	private ImageView mImgSearch;
	private Button mBtnCancel;
	private ListView mListView_search;
	/**
	 * History entries that contain the current text; rebuilt on every text change and indexed by
	 * suggestion taps while the box has text.
	 */
	private ArrayList<String> mContentList = new ArrayList<String>();
	private RelativeLayout mPublicDialog;
	private LinearLayout mNoNewsText;
	private HttpUtils httpUtils;
	/**
	 * Full query history, loaded from and written back to the "shared_search_content" preferences
	 * as a size plus indexed "content_" keys.
	 */
	private ArrayList<String> mSearchContentList;
	private SearchNewsListAdapter mNewAdapter;
	private SeachContentAdapter mContentAdapter;
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
    
    //下拉刷新
    private XListView mListView;
	private int lastItem;
	private int count;
	private int firstItem;
	/**
	 * Accumulated results for the current query; row clicks index into it with position minus one,
	 * so it must stay in step with what the list shows.
	 */
	private ArrayList<NewsInfo> NewsInfos = null;
	/**
	 * Items parsed from the most recent reply only; null when the parser found no items.
	 */
	private ArrayList<NewsInfo> addNewsInfos = null;
	/**
	 * Raw text of the last page-1 reply, compared with new page-1 replies to skip rebuilding the
	 * list when nothing changed.
	 */
	private String Info_data;
	//SharePreferences
	private SharedPreferences preferences;
	private Handler mHandler = new Handler();
	/**
	 * Set before a request is sent and cleared on every callback path, so overlapping triggers
	 * (scroll, load-more, refresh) do not send duplicate requests.
	 */
	private boolean isLoading = false; // 是否在请求数据
	/**
	 * Page number the next load-more request asks for; each successful page moves it forward by
	 * one.
	 */
	private int mPagerNum = 1;
	
	private static final String ARG_CHANNELID = "channelid";
    /**
     * Passed to GetNewsInfo on every call.
     */
    private String mChannelID = "1";
    private static final String ARG_POSITION = "position";
    /**
     * Suffix of the preference key under which the page-1 reply is cached.
     */
    private int mPosition = 1;
    
    private boolean isInit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		// initData must run first because initViews attaches mContentAdapter, which initData
		// creates; listeners are added last, once the views exist.
		initData();
		initViews();
		initLinstener();
	}

	private void initData(){
		mSharedPreferences = this.getSharedPreferences("shared_search_content", Context.MODE_PRIVATE);      
        mEditor = mSharedPreferences.edit(); //获取编辑器
        mSearchContentList = new ArrayList<String>();
        // Entries are read back by index 0..size-1, so keys beyond the stored size are ignored
        // even if they remain in the file.
        int contentSize = mSharedPreferences.getInt("shared_search_size", 0);
        if (contentSize != 0) {
			for (int i = 0; i < contentSize; i++) {
				mSearchContentList.add(mSharedPreferences.getString("content_" + i, null));
			}
		}
        
        // Until the user types, the suggestion list shows the full history.
        mContentAdapter = new SeachContentAdapter(SearchNewsActivity.this, mSearchContentList, mEditor);
        
        httpUtils = new HttpUtils();
        
        NewsInfos = new  ArrayList<NewsInfo>();
        
	}
	
	private void initViews(){
		mEditContent = (EditText)findViewById(R.id.mEditContent);
		mImgDelete = (ImageView)findViewById(R.id.mImgDelete);
		mImgSearch = (ImageView)findViewById(R.id.mImgSearch);
		mBtnCancel = (Button)findViewById(R.id.mBtnCancel);
		mListView_search = (ListView)findViewById(R.id.mListView_search);
		mListView = (XListView)findViewById(R.id.mListView_news);
		
		mListView_search.setAdapter(mContentAdapter);
		mListView_search.setVisibility(View.VISIBLE);
		
		mPublicDialog = (RelativeLayout)findViewById(R.id.public_dialog);
		mPublicDialog.setVisibility(View.GONE);
		
		mNoNewsText = (LinearLayout)findViewById(R.id.nonewstext);
		mNoNewsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty-state panel retries page 1, but only when a network is
				// available.
				if (MyNetUtils.isConnected(SearchNewsActivity.this)) {
					mPublicDialog.setVisibility(View.VISIBLE);
					mPagerNum = 1;
					GetNewsInfo(mChannelID, "1");
				}else{
					Toast.makeText(SearchNewsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		mEditContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs the same sequence as the search button: save the query, reset paging to
				// page 1, show the loading panel, request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mListView_search.setVisibility(View.GONE);
					searchContent();
					mPagerNum = 1;
					mPublicDialog.setVisibility(View.VISIBLE);
					GetNewsInfo(mChannelID, mPagerNum + "");
				}
				// Returning false lets the default editor action still run after the search
				// starts.
				return false;
			}
		});
		
		mEditContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// String.contains("") is true, so an empty or blank box matches every history
				// entry.
				String content = mEditContent.getText().toString().trim();
				mContentList.clear();
				for (int i = 0; i < mSearchContentList.size(); i++) {
					if (mSearchContentList.get(i).contains(content)) {
						mContentList.add(mSearchContentList.get(i));
					}
				}
				// A new adapter is built on each keystroke, getting both the filtered list and the
				// full history along with the editor.
				mContentAdapter = new SeachContentAdapter(SearchNewsActivity.this, mContentList, mSearchContentList, mEditor);
				mListView_search.setAdapter(mContentAdapter);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button label is the state the click handler reads: an empty box shows the
				// cancel label, any text shows the search label.
				if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
					mBtnCancel.setText("取消");
				}else{
					mBtnCancel.setText("搜索");
				}
			}
		});
		
	}
	
	private void initLinstener(){
		mImgDelete.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mEditContent.setOnClickListener(this);
		
		mListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListView_search.setVisibility(View.GONE);
				mPublicDialog.setVisibility(View.VISIBLE);
				// When the box is empty the suggestion list shows the full history, so the tapped
				// position indexes mSearchContentList; otherwise it indexes the filtered
				// mContentList.
				if (mEditContent.getText().toString() == null || mEditContent.getText().toString().length() == 0) {
					mEditContent.setText(mSearchContentList.get(position));
				}else{
					mEditContent.setText(mContentList.get(position));
				}
				// setText above also fires the text watcher, which refilters suggestions and
				// switches the button to the search label; the cursor is then moved to the end.
				mEditContent.setSelection(mEditContent.getText().toString().length());
				mPagerNum = 1;
				mPublicDialog.setVisibility(View.VISIBLE);
				GetNewsInfo(mChannelID, mPagerNum + "");
			}
		});
		
		mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnScrollListener(this);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one to index NewsInfos, so row 0 never opens
                // anything; for example position 3 opens NewsInfos.get(2).
                if (position >= 1) {
                    Intent intent = new Intent();
                    intent.setClassName(SearchNewsActivity.this, "com.valmelia.activity.WebActivity");
                    String url = NewsInfos.get(position - 1).getRecordJumpUrl();
                    // The flag is added as a new query parameter: a URL with no query gets
                    // "?onapp=yes", one with "?id=5" gets "&onapp=yes".
                    if (url.contains("?")) {
                        url = url + "&onapp=yes";
                    } else {
                        url = url + "?onapp=yes";
                    }
                    intent.putExtra("url",url);
                    startActivity(intent);
                    // The same shifted index marks the row as read, and the refresh redraws it.
                    mNewAdapter.markRead(position - 1);
                    mNewAdapter.notifyDataSetChanged();
                }
            }
        });
		
	}

	@Override
	public void onClick(View v) {
		String content = mEditContent.getText().toString().trim();
		if (v.getId() == R.id.mImgDelete) {
			mEditContent.setText("");
		}else if (v.getId() == R.id.mImgSearch) {
			// 框里有字时，搜索图标同"搜索"按钮
			if (content.length() > 0) {
				// With text in the box the button already carries the search label, so this click
				// goes down the search branch.
				mBtnCancel.performClick();
			}
		}else if (v.getId() == R.id.mEditContent) {
			mEditContent.requestFocus();
			// Only an empty box resets to the full-history adapter; otherwise the filtered adapter
			// from the last text change is shown again.
			if (content == null || content.length() == 0) {
				mContentAdapter = new SeachContentAdapter(SearchNewsActivity.this, mSearchContentList, mEditor);
			}
			mListView_search.setAdapter(mContentAdapter);
			mListView_search.setVisibility(View.VISIBLE);
			mContentAdapter.notifyDataSetChanged();
		}else if (v.getId() == R.id.mBtnCancel) {
			// Branching is done on the visible label text set by afterTextChanged, not on the box
			// contents directly.
			if (mBtnCancel.getText().toString().trim().equals("取消")) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden before finishing so it does not stay open over the
				// previous screen.
				inputMethodManager.hideSoftInputFromWindow(mEditContent.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}else if (mBtnCancel.getText().toString().trim().equals("搜索")) {
				mListView_search.setVisibility(View.GONE);
				searchContent();
				mPagerNum = 1;
				mPublicDialog.setVisibility(View.VISIBLE);
				GetNewsInfo(mChannelID, mPagerNum + "");
			}else{
				finish();
			}
		}
	}
	
	private void searchContent(){
		String mContent = mEditContent.getText().toString().trim();
		// Blank queries are not stored.
		if (null == mContent || mContent.equals("")) {
		}else{
		    mListView_search.setVisibility(View.GONE);
		    mSearchContentList.add(mContent);
	        // Adding then passing through a HashSet removes a repeated query, but the list order
	        // afterwards follows the set's iteration order, not the order of searching.
	        HashSet hashSet = new HashSet(mSearchContentList);
	        mSearchContentList.clear();
	        mSearchContentList.addAll(hashSet);
	        
	        // The size is written first; each index is rewritten from the deduplicated list, and
	        // commit writes everything to storage synchronously.
	        mEditor.putInt("shared_search_size", mSearchContentList.size());
	        for (int j = 0; j < mSearchContentList.size(); j++) {
	            mEditor.remove("content_"+j);
	            mEditor.putString("content_"+j, mSearchContentList.get(j));
	        }
	        mEditor.commit();
		}
	}
	
	/**
	 * Stops both the refresh and the load-more indicators and updates the refresh time label.
	 */
	private void onLoad(){
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
   }
	
	 @Override
	    public void onRefresh() {
	        Log.i("BUL", "刷新最新");
	        // The 2 second delay runs on the UI thread; page 1 is requested only when connected,
	        // but the indicators are always stopped.
	        mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                if (MyNetUtils.isConnected(SearchNewsActivity.this)) {
	                    GetNewsInfo(mChannelID, "1");
	                }
	                onLoad();
	            }
	        }, 2000);
	    }

	    @Override
	    public void onLoadMore() {
	        Log.i("BUL" , "加载更多");
	        // Requests the page in mPagerNum; the indicators are stopped after 2 seconds whether
	        // or not the reply has arrived.
	        if (MyNetUtils.isConnected(SearchNewsActivity.this)) {
	            GetNewsInfo(mChannelID,mPagerNum+"");
	        }else{
	        	Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
	        }
	        mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                onLoad();
	            }
	        }, 2000);
	    }
	    
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        // Loads the next page when scrolling stops with the computed last visible row equal to
	        // the item count set in onSuccess.
	        if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
	        	Log.i("OTH", lastItem + "到最后项的时候加载");
	            //设置你接口的当前的页数，然后调用
	            if (MyNetUtils.isConnected(SearchNewsActivity.this)) {
	                GetNewsInfo(mChannelID,mPagerNum+"");
	            }else{
	            	Toast.makeText(SearchNewsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
	            }
	            // Closes any refresh or load-more indicator 2 seconds after the auto-load starts,
	            // like onLoadMore.
	            mHandler.postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                        onLoad();
	                    }
	                }, 2000);
	        }
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        // The visible window end is shifted back by 2, the header and footer rows, before being
	        // compared with count in onScrollStateChanged. For example, firstVisibleItem 6 and
	        // visibleItemCount 6 give 10, which triggers a load when count is 10.
	        lastItem = firstVisibleItem + visibleItemCount - 2;
	        Log.i("OTH", lastItem + "最后项数量");
	        Log.i("OTH", count + "总数数量");
	        // Stored for sharing with other code; nothing in this class reads it.
	        firstItem = firstVisibleItem;
	    }
	    
	    
	public void GetNewsInfo(String channelID, final String pagerNum){
		
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Keyboard hiding, the focus move and hiding the suggestions happen before the isLoading
		// check, so they take effect even when a request is already in flight.
		inputMethodManager.hideSoftInputFromWindow(mEditContent.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		mBtnCancel.requestFocus();
		mListView_search.setVisibility(View.GONE);
		//正在加载网络数据则返回
		if (this.isLoading) {
            return;
        }
        this.isLoading = true;
         
		final String pageNum = pagerNum;//页码
        // A page holds 10 items; success uses the same 10 to decide whether pull-to-load stays
        // enabled.
        final String getSize = "10";//每页获取新闻数量
        final String content = mEditContent.getText().toString().trim();
		// Uri.encode percent-encodes the query, so spaces, ampersands and non-ASCII text stay one
		// parameter value.
		final String url = Myurl.search_news + "searchContent=" + Uri.encode(content) + "&pageNum="+pageNum+"&getSize="+getSize;
		
		MyLogUtils.i("JSON","获取对应栏目的新闻信息："+url);
		
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException t, String strMsg) {
				MyLogUtils.i("JSON", "获取栏目对应的新闻信息失败：原因--》"
                        + t + " , " + strMsg);
                mPublicDialog.setVisibility(View.GONE);
            	// A failure keeps the current results if a page-1 reply is cached; only with none
            	// cached is the empty-state panel shown.
            	if(TextUtils.isEmpty(Info_data)){
                    mListView.setAdapter(null);
                    mListView.setPullLoadEnable(false);
                    mNoNewsText.setVisibility(View.VISIBLE);
            	}

                isLoading = false;
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> t) {
				mPublicDialog.setVisibility(View.GONE);
                //网络获取新闻信息成功
				String responseContent = t.result;
                MyLogUtils.i("JSON", "获取栏目对应的新闻信息成功："+ responseContent);
                //有新数据才更新列表
                if (mPagerNum != 1 && pageNum.equals("1") && responseContent.equals(Info_data)) {
                    isLoading = false;
                }else if (mPagerNum == 1 && pageNum.equals("1") && responseContent.equals(Info_data)) {
                    mPagerNum++;
                    isLoading = false;
                }else{
                    addNewsInfos = null;
                    try {
                        // The catch block returns, but Java still runs the finally block next,
                        // with addNewsInfos left null from the line above.
                        addNewsInfos = MyParse.NewsInfoParser(responseContent);
                    } catch (JSONException e) {
                        MyLogUtils.i("JSON", "解析错误2");
                        isLoading = false;
                        return;
                    }finally {
                        //把json字符串保存到sharepreferences
                        if(pageNum.equals("1") & addNewsInfos != null & NewsInfos!=null){
                            SharedPreferences preferences = getSharedPreferences("search_news_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("info_data" + mPosition, responseContent);
                            edit.commit();
                            Info_data = responseContent;
                        }
                        // 新的搜索没有结果时，不留上一次的结果
                        if (addNewsInfos == null & pageNum.equals("1")) {
                            NewsInfos.clear();
                            Info_data = "";
                        }
                        // A later page with no items means the end was reached; the list is left
                        // as it is.
                        if (addNewsInfos == null & NewsInfos.size()>0) {
                            Log.i("OTH", "已无更多信息");
                            mNoNewsText.setVisibility(View.GONE);
                        }else if(addNewsInfos ==null & NewsInfos.size()==0){
                            mListView.setAdapter(null);
                            mListView.setPullLoadEnable(false);
                            mNoNewsText.setVisibility(View.VISIBLE);
                        }else{
                            if(pageNum.equals("1")){
                                NewsInfos.clear();
                            }
                            NewsInfos.addAll(addNewsInfos);
                            count = NewsInfos.size();
                            // Pull-to-load stays on only while at least one full page (10 items)
                            // has been collected; 7 results after page 1 turn it off.
                            mListView.setPullLoadEnable(count >= 10);
                            if(pageNum.equals("1")){
                                mNoNewsText.setVisibility(View.GONE);
                                // On page 1 a new adapter wrapped in a scale-in animation adapter
                                // replaces the old one; later pages append to the existing adapter
                                // instead.
                                mNewAdapter = new SearchNewsListAdapter(SearchNewsActivity.this,addNewsInfos);
                                ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(mNewAdapter, 0.0f);
                                scaleInAnimationAdapter.setListView(mListView);
                                mListView.setAdapter(scaleInAnimationAdapter);
                                // Reset then incremented below, so after page 1 the next request
                                // is page 2; after page 2 it is page 3, and so on.
                                mPagerNum = 1;
                            }else{
                                if(mNewAdapter != null){
                                    mNewAdapter.addData(addNewsInfos);
                                }
                            }
                            
                            mPagerNum++;
                        }
                        isLoading = false;
                    }
                }
				
			}
		});
	}	
	
	/**
     * 初始化新闻数据
     */
    public void initInfoData(String info_data) {
        
        try {
            // Parses a stored reply string and appends its items to NewsInfos without clearing
            // them first.
            addNewsInfos = MyParse.NewsInfoParser(info_data);
        } catch (JSONException e) {
            MyLogUtils.i("JSON", "解析错误2");
            return;
        }finally{
            // Same three outcomes as in onSuccess, but the no-more-items case also shows a toast.
            if (addNewsInfos == null & NewsInfos.size()>0) {
                Toast.makeText(this, "无更多信息", Toast.LENGTH_SHORT).show();
                mNoNewsText.setVisibility(View.GONE);
            }else if(addNewsInfos==null & NewsInfos.size()==0){
                mListView.setAdapter(null);
                mListView.setPullLoadEnable(false);
                mNoNewsText.setVisibility(View.VISIBLE);
            }else{
                mNoNewsText.setVisibility(View.GONE);
                NewsInfos.addAll(addNewsInfos);
                count = NewsInfos.size();
                // This path only turns pull-to-load off for fewer than 10 items, and sets a plain
                // adapter with no animation wrapper.
                if(count<10){
                    mListView.setPullLoadEnable(false);
                }
                mNewAdapter = new SearchNewsListAdapter(SearchNewsActivity.this,addNewsInfos);
                mListView.setAdapter(mNewAdapter);
            }
        }
        
    }
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Every key press hides the keyboard before the default handling, including the back key.
		inputMethodManager.hideSoftInputFromWindow(mEditContent.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onKeyDown(keyCode, event);
		}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isSuccess;
		//让收起键盘的手势起作用 
		if (this.getCurrentFocus() != null) { 
			//隐藏键盘的方法 
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			isSuccess = mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0); 
		}else {
			isSuccess = super.onTouchEvent(event); 
		}
		  return isSuccess; 
		}
	
	/**
	 * Mirrors the activity's own scroll handling and shares lastItem, count, firstItem and
	 * mPagerNum with it.
	 */
	public class OnScroll implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Same end-of-list check and delayed onLoad as the activity's onScrollStateChanged,
			// using the lastItem value computed by this class.
			if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
				//设置你接口的当前的页数，然后调用
				if (MyNetUtils.isConnected(SearchNewsActivity.this)) {
					GetNewsInfo(mChannelID, mPagerNum + "");
				}else{
					Toast.makeText(SearchNewsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLoad();
					}
				}, 2000);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// This listener class shifts by 3 instead of the activity's 2, so the two trigger at
			// different positions.
			lastItem = firstVisibleItem + visibleItemCount - 3;
			// Written to the shared field that the activity's onScroll also sets.
			firstItem = firstVisibleItem;
		}

	}
	
}
