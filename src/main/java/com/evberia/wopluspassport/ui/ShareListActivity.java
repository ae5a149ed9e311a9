/*
 * Lists either the user's own shares or their friends' shares in a pull-to-refresh list backed by
 * MySharelLogic. A drop-down under the title offers the other category: tapping it swaps its label
 * with the title, and the dismiss listener passes the new title to setTitle. setTitle resets that
 * category's page to 1 and reloads through changeTitle only when the category really changed.
 * Pulling from the end of the list asks the logic for the next page of the current category.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.MySharelLogic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShareListActivity extends BaseAppActivity {
	private View titleView;
	private TextView txtPop1, txtPop2,titleTxt;
	private ImageView backImg, imgMore;
	private PopupWindow popWindowTitle;
	/**
	 * The drop-down is built on the first window focus change, after onCreate has set flag, so its
	 * label can show the category that is not current.
	 */
	private boolean isPopCreated;// 下拉弹出框是否被创建

	private MySharelLogic logicShare;
	private PullToRefreshListView listViewShare;
	
	/**
	 * Local copies of the page counters that the logic keeps; the logic's values are the ones used
	 * for loading.
	 */
	protected int pageM;
	protected int pageF;
	/**
	 * Only setFlag changes this value. changeTitle sets it through setFlag; setTitle reads it but never sets it.
	 */
	private int flag;// 根据不同的标志分别获取不同的数据，0 请求我的分享，1 请求好友的分享，2 我的应用分享

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listViewShare.onRefreshComplete();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.share_list_activity, null);
		logicShare = new MySharelLogic(this);
		// The logic gets the root view before setContentView, presumably to find its list and
		// views from it.
		logicShare.setView(view);
		setContentView(view);
		initView();
		registerListener();
		// 个人主页的“好友分享”带 flag 1 打开好友分享
		setFlag(getIntent().getIntExtra("flag", 0));
		changeTitle(flag);
	}

	private void initView() {
		titleView = findViewById(R.id.share_list_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		imgMore = (ImageView) titleView.findViewById(R.id.top_title_white_img_center);
		imgMore.setVisibility(View.VISIBLE);

		listViewShare = (PullToRefreshListView) findViewById(R.id.share_list_listview);
		listViewShare.setLoadingDrawable(getResources().getDrawable(R.drawable.progress_spinner));
		// Refresh is only possible by pulling from the end, which is used for loading more pages.
		listViewShare.setMode(Mode.PULL_FROM_END);
		titleTxt.setText("我的分享");
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (!isPopCreated) {// 创建下拉弹出框
			initPopWindow();
			isPopCreated = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void initPopWindow() {
		View popView = View.inflate(this, R.layout.message_center_pop, null);
		txtPop1 = (TextView) popView.findViewById(R.id.message_center_pop_1);
		// With flag 0 the entry reads "好友分享", with flag 1 it reads "我的分享", so it always offers the
		// other category.
		txtPop1.setText(flag == 1 ? "我的分享" : "好友分享");
		txtPop2 = (TextView) popView.findViewById(R.id.message_center_pop_2);
		txtPop2.setText("应用分享");
		// The app-share entry is hidden, so only the first entry can be picked.
		txtPop2.setVisibility(View.GONE);// 应用分享隐藏
		txtPop1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is cleared at once so the old category's rows do not stay visible while
				// the new one loads.
				listViewShare.setAdapter(null);
				
				// Swaps texts: with title "我的分享" and entry "好友分享", the title becomes "好友分享" and
				// the entry "我的分享". The dismiss listener then loads the new category.
				String title = txtPop1.getText().toString();
				txtPop1.setText(titleTxt.getText());
				titleTxt.setText(title);
				popWindowTitle.dismiss();
			}
		});
		txtPop2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listViewShare.setAdapter(null);
				
				String title = txtPop2.getText().toString();
				txtPop2.setText(titleTxt.getText());
				titleTxt.setText(title);
				popWindowTitle.dismiss();
			}
		});
		popWindowTitle = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popWindowTitle.setFocusable(true);
		popWindowTitle.setTouchable(true);
		popWindowTitle.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can close the
		// window.
		popWindowTitle.setBackgroundDrawable(new BitmapDrawable());
		popWindowTitle.setOnDismissListener(new OnDismissListener() {

			// Runs on every dismiss, including an outside tap with no choice; setTitle then sees
			// the same category and loads nothing.
			@Override
			public void onDismiss() {
				(ShareListActivity.this).setTitle(titleTxt.getText().toString());
			}
		});

	}

	private void registerListener() {
		listViewShare.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				switch (flag) {
				case 0:// 我的分享
					// Reads the counter from the logic, adds one and stores it back, e.g. page 1
					// becomes 2, before loading my shares again.
					pageM = logicShare.getPageM();
					pageM += 1;
					logicShare.setPageM(pageM);
					logicShare.reSume();
					break;
				case 1:// 好友分享
					pageF = logicShare.getPageF();
					pageF += 1;
					logicShare.setPageF(pageF);
					logicShare.requestFriend();
					break;
				case 2:// 应用分享
					break;
				}
				// The spinner is stopped after a fixed 1 second, whether or not the page has
				// loaded; case 2 loads nothing and only stops the spinner.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		});
		backImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the menu under the title bar, lined up with the left edge of the title
				// text and raised by 10 px.
				popWindowTitle.showAsDropDown(titleView, titleTxt.getLeft(), -10);
			}
		});
	}

	/**
	 * 根据不同的标志切换分享title
	 * 
	 * @param niFlag
	 */

	public void changeTitle(int niFlag) {
		// Sets the flag first so that refresh and setTitle see the new category before the load
		// starts; case 2 only changes the title.
		setFlag(niFlag);
		switch (niFlag) {
		case 0:// 我的分享
			titleTxt.setText("我的分享");
			logicShare.reSume();
			break;
		case 1:// 好友分享
			titleTxt.setText("好友分享");
			logicShare.requestFriend();
			break;
		case 2:// 应用分享
			titleTxt.setText("应用分享");
			break;

		}
	}

	/**
	 * Maps a title text to its category; the page is reset to 1 only on a real change, so a new
	 * category always starts from its first page. Unknown texts do nothing.
	 */
	public void setTitle(String title) {
		if (title.equals("我的分享")) {// 我的分享
			if (flag != 0) {
				logicShare.setPageM(1);
				changeTitle(0);
			}
		} else if (title.equals("好友分享")) {// 好友分享
			if (flag != 1) {
				logicShare.setPageF(1);
				changeTitle(1);
			}
		} else if (title.equals("应用分享")) {// 应用分享
			if (flag != 2) {
				changeTitle(2);
			}
		}
	}

	public void setFlag(int type) {
		flag = type;
	}

}
