/*
 * Shows a paged list of people: those followed when flagIsFans is non-zero, otherwise the fans.
 * MessageCenterLogic, given the inflated layout, issues the requests. onCreate sends the first
 * request before the views are wired. Each pull from the list's end bumps the logic's page counter
 * and requests again. A delayed handler message ends the refresh spinner one second later,
 * whatever the request's outcome.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendListActivity extends BaseAppActivity {
	private View titleView;
	private ImageView backImg;
	private MessageCenterLogic logicMsg;
	private PullToRefreshListView listViewFriend;
	private TextView titleTxt;
	private int flagIsFans;
	private int flagIsMy;
	private String friendId="";
	private int pageAtt;
	private int pageFan;

	/**
	 * Handler() binds to the creating thread's Looper, so the spinner is stopped on that thread;
	 * any message does the same thing.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			listViewFriend.onRefreshComplete();
		};
	};

	/**
	 * 去访问其他人 /访问我的粉丝或关注
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.friend_list_main, null);
		logicMsg = new MessageCenterLogic(FriendListActivity.this);
		// The logic receives the root view before setContentView, so it works on that view
		// directly.
		logicMsg.initViewPersonalHomepage(view);
		flagIsFans = getIntent().getIntExtra("flagIsFans", 0);
		flagIsMy = getIntent().getIntExtra("flagIsMy", 0);
		friendId=getIntent().getStringExtra("friendId");
		// The friend id and flag are passed on only when flagIsMy is non-zero; otherwise neither
		// is set here.
		if(flagIsMy!=0){
			logicMsg.setUserId(friendId);
			logicMsg.setFlagIsMy(flagIsMy);
		}
		// Request 57 loads the followed list and 64 the fans list, matching the two cases in
		// onRefresh below.
		if (flagIsFans != 0) {
			logicMsg.request(57);
		} else {
			logicMsg.request(64);
		}
		setContentView(view);
		initView();
		registerListener();
	}

	private void initView() {
		titleView = (View) findViewById(R.id.friend_list_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		// Defaults to the fans title and is replaced when flagIsFans is non-zero, mirroring the
		// request choice in onCreate.
		titleTxt.setText("粉丝列表");
		if (flagIsFans != 0) {
			titleTxt.setText("关注列表");
		}
		/*
		 * 设置可上来加载更多
		 */

		listViewFriend = (PullToRefreshListView) findViewById(R.id.friend_listview);
		// Only pulling at the list's end starts a refresh, which here loads the next page.
		listViewFriend.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		Drawable loadingDrawablePull = getResources().getDrawable(R.drawable.progress_spinner);

		listViewFriend.setLoadingDrawable(loadingDrawablePull);

	}

	private void registerListener() {
		listViewFriend.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull raises the page kept in the logic by one, e.g. 1 becomes 2, and
				// requests it, for the list onCreate loaded (flagIsFans 1 attention, 0 fans).
				switch (flagIsFans) {
				// Only 1 and 0 match a case; any other flagIsFans value makes a pull send no
				// request and no handler message.
				case 1: //关注的人列表
					pageAtt=logicMsg.getPageAtt();
					pageAtt++;
					logicMsg.setPageAtt(pageAtt);
					logicMsg.setIsShow(true);
					logicMsg.request(57);
					// Ends the spinner after a fixed 1000 ms, not when the page arrives.
					handler.sendEmptyMessageDelayed(0, 1000);
					break;
				case 0:   //粉丝的列表
					pageFan = logicMsg.getPageFan();
					pageFan++;
					logicMsg.setPageFan(pageFan);
					logicMsg.setIsShow(true);
					logicMsg.request(64);
					handler.sendEmptyMessageDelayed(0, 1000);
					break;
				}
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
