/*
 * Shows a paged message list under a title that switches between three message kinds through a
 * drop-down popup. flag holds the shown kind's index and curFlag its request code; changeTitle
 * sets both and asks MessageCenterLogic for data. The popup's dismiss path calls setTitle, which
 * calls changeTitle only when the kind changes. Pulling up from the list end loads the next page,
 * and a user change seen in onResume reloads page 1.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Summary :
 * 消息主页面
 */
public class MessageCenterActivity extends BaseAppActivity {
	private View titleView;
	private TextView titleTxt;// 标题文字
	private ImageView backImg;// 返回
	private ImageView imgMore;//更多

	private PullToRefreshListView listViewMessage;// 消息列表界面

	private PopupWindow popWindowTitle;// 选择标题弹出窗口
	private int flag;// 界面标识
	private int page;// 界面的页数
	private MessageCenterLogic logicMsgCenter;// 业务逻辑类
	private int userId;
	private TextView txtPop1;
	private TextView txtPop2;
	private boolean isPopCreated;
	private int curFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View  view=View.inflate(MessageCenterActivity.this,R.layout.message_center, null);
		logicMsgCenter= new MessageCenterLogic(MessageCenterActivity.this);
		logicMsgCenter.setIsShow(false);

		// The "position" extra defaults to 0 and is passed to the logic. flag then follows the
		// shown tab and selects the pull-up request code: 0 gives 70, 1 gives 68 and 2 gives 56.
		flag=getIntent().getIntExtra("position", 0);
		logicMsgCenter.setPosition(flag);
		setContentView(view);
		logicMsgCenter.initViewMessageCenter(view);
		// initView ends with changeTitle(1), which overwrites flag with 1, sets curFlag to 68 and
		// sends the first request.
		initView();
		registerListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录用户变化时重新加载第一页
		if (MyApplication.getInstance().isLogin()) {
			// userId starts at 0, so the first resume only records the current user; later, e.g.
			// stored user 5 and logged-in user 9, the page goes back to 1, the list is marked for
			// refresh and curFlag is requested again.
			if (userId != 0 && userId != MyApplication.getInstance().getUserInfo().getUserId()) {
				page = 1;
				logicMsgCenter.setPage("" + page);
				logicMsgCenter.setListRefresh();
				logicMsgCenter.request(curFlag);
			}
			userId = MyApplication.getInstance().getUserInfo().getUserId();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The popup is built once, on the first focus change; isPopCreated keeps later calls from
		// replacing it and its listeners.
		if (!isPopCreated) {
			initPopWindow();
			isPopCreated = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 初始化弹出窗口
	 */
	private void initPopWindow() {
		View view = View.inflate(MessageCenterActivity.this, R.layout.message_center_pop, null);
		txtPop1 = (TextView) view.findViewById(R.id.message_center_pop_1);
		txtPop2 = (TextView) view.findViewById(R.id.message_center_pop_2);
		txtPop1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each entry swaps its text with the title and clears the adapter; the dismiss
				// listener then passes the new title to setTitle. E.g. title 动态 and entry 私信:
				// after the tap the title reads 私信, flag 1 differs from 2, so page 1 of that kind
				// is requested.
				listViewMessage.setAdapter(null);
				
				String str = txtPop1.getText().toString();
				txtPop1.setText(titleTxt.getText());
				titleTxt.setText(str);
				popWindowTitle.dismiss();

			}

		});

		txtPop2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				listViewMessage.setAdapter(null);
				String str = txtPop2.getText().toString();
				txtPop2.setText(titleTxt.getText());
				titleTxt.setText(str);
				popWindowTitle.dismiss();

			}
		});
		popWindowTitle = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popWindowTitle.setFocusable(true);
		popWindowTitle.setTouchable(true);
		popWindowTitle.setOutsideTouchable(true);
		// On older Android versions a PopupWindow closes on outside touches only when it has a
		// background drawable.
		popWindowTitle.setBackgroundDrawable(new BitmapDrawable()); 
		popWindowTitle.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// A dismiss without an entry tap, such as an outside touch, passes the unchanged
				// title, so setTitle sends nothing.
				setTitle(titleTxt.getText().toString());
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		//获取标题布局
		titleView = findViewById(R.id.message_center_title);
		
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		// The back image stays hidden and onKeyDown consumes the back key, so neither closes this
		// screen.
		backImg.setVisibility(View.GONE);
		
		imgMore = (ImageView) titleView.findViewById(R.id.top_title_white_img_center);
		
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		titleTxt.setPadding(30, 0, 0, 0);
		
		imgMore.setVisibility(View.VISIBLE);
		imgMore.setPadding(20, 0, 0, 0);
		changeTitle(1);
		
		
		listViewMessage = (PullToRefreshListView) findViewById(R.id.message_center_list);
		// Only pulling up from the list end triggers onRefresh, which loads the next page.
		listViewMessage.setMode(Mode.PULL_FROM_END);
		listViewMessage.setLoadingDrawable(getResources().getDrawable(R.drawable.progress_spinner));
	}

	/**
	 * 事件监听
	 */
	private void registerListener() {
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageCenterActivity.this.finish();
			}
		});

	
		listViewMessage.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// The page is kept as a string in the logic and must parse as an int; e.g. "3"
				// becomes 4 before the request.
				page = Integer.parseInt(logicMsgCenter.getPage());
				page++;
				logicMsgCenter.setPage("" + page);
				logicMsgCenter.setIsShow(true);
				switch (flag) {
					case 0:
						logicMsgCenter.request(70);
					break;
					case 1:
						logicMsgCenter.request(68);
					break;
					case 2:
						logicMsgCenter.request(56);
					break;
					default :
					break;
				}
				// The handler below ends the refresh animation after two seconds, whether or not
				// the request has answered.
				handler.sendEmptyMessageDelayed(0, 2000);

			}
		});
		imgMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup drops below the title bar, shifted right to the title text's left edge
				// and up by 10 pixels.
				popWindowTitle.showAsDropDown(titleView,titleTxt.getLeft(),-10);
			}

		});
	}

	/**
	 * 改变标题
	 * 
	 * @param niFlag
	 *            表示动态、私信、系统的标志位
	 */
	public void changeTitle(int niFlag) {
		// The page is not reset here; setTitle and onResume set it before calling. Values outside
		// 0 to 2 change nothing.
		switch (niFlag) {
			case 0:
				titleTxt.setText("官方公告");
				flag = 0;
				curFlag = 70;
				logicMsgCenter.request(curFlag);
			break;
			case 1:
				titleTxt.setText("动态");
				flag = 1;
				curFlag = 68;
				logicMsgCenter.request(curFlag);
			break;
			case 2:
				titleTxt.setText("私信");
				flag = 2;
				curFlag = 56;
				logicMsgCenter.request(curFlag);
			break;
			default :
			break;
		}
	}

	/**
	 * 切换界面的时候表头的改变
	 * 
	 * @param str
	 *            表头的浮动的值
	 */
	public void setTitle(String str) {
		// This overloads Activity.setTitle(CharSequence), so calls with a String argument come
		// here; text matching none of the three titles is ignored.
		if (str.equals("官方公告")) {
			// flag is written in onCreate, setFlag and changeTitle. Each guard
			// compares against that value.
			if (flag != 0) {
				logicMsgCenter.setPage("1");
				changeTitle(0);
			}
		}
		else if (str.equals("动态")) {
			if (flag != 1) {
				logicMsgCenter.setPage("1");
				changeTitle(1);
			}
		}
		else if (str.equals("私信")) {
			if (flag != 2) {
				logicMsgCenter.setPage("1");
				changeTitle(2);
			}
		}
	}

	/**
	 * Changes flag without sending a request, so it only affects the next pull-up and the guards
	 * in setTitle.
	 */
	public void setFlag(int value) {
		flag = value;
	}

	/**
	 * 下拉刷新的handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			listViewMessage.onRefreshComplete();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Returning true consumes every back press; other keys get the default handling.
			case KeyEvent.KEYCODE_BACK:
			 return true;

		}

		return super.onKeyDown(keyCode, event);
	}

}
