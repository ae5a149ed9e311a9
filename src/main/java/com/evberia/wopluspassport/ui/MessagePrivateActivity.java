/*
 * Shows one private conversation with the friend named in the intent and lets the user send
 * messages and open a report popup. MessageCenterLogic holds the friend id, the page counter
 * pagePri and the message text; the activity sets these and then calls request with 69 to load a
 * page or 67 to send. Back goes first to the face layout's hideFaceView and reaches normal
 * handling only when that returns false.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.component.face.MsgPrivateFaceRelativeLayout;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessagePrivateActivity extends BaseAppActivity {
	private ImageView backImg;// 后退
	private ImageView reportImg;// 举报
	private TextView titleTxt;// 标题

	private Button btnCommit;// 提交
	private View view;
	private PopupWindow popupWindow;

	private MsgPrivateFaceRelativeLayout mFaceLayout;
	private EditText edtInput;// 输入
	private PullToRefreshListView listViewConversation;// 会话的视图
	private MessageCenterLogic logicMsgCenter;// 逻辑控制类
	private String friendId;
	private TranslateAnimation mTransAnimTop;
	private int pagePri = 1;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// This local view shadows the view field, which showReportPopWindow assigns later.
		View  view=View.inflate(MessagePrivateActivity.this,R.layout.message_private, null);
		setContentView(view);
		// A custom title is requested before setContentView, and its layout can only be set with
		// setFeatureInt after it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_type_white);
		logicMsgCenter = new MessageCenterLogic(MessagePrivateActivity.this);
		logicMsgCenter.setIsShow(false);
		friendId = getIntent().getStringExtra("friendId");
		logicMsgCenter.initViewPrivate(view);
		initView();
		registerListener();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backImg = (ImageView) findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) findViewById(R.id.top_title_white_text_center);
		reportImg = (ImageView) findViewById(R.id.top_title_white_right);
		titleTxt.setText(getIntent().getStringExtra("friendName"));
		titleTxt.setFocusableInTouchMode(true);
        titleTxt.setFocusable(true);
		reportImg.setVisibility(View.VISIBLE);
		reportImg.setImageResource(R.drawable.fav_comment_more);

		edtInput = (EditText) findViewById(R.id.message_private_edt);
		btnCommit = (Button) findViewById(R.id.message_private_commit);
		mFaceLayout = (MsgPrivateFaceRelativeLayout) findViewById(R.id.FaceRelativeLayout1);

		this.listViewConversation = (PullToRefreshListView) findViewById(R.id.message_private_input_list);
		listViewConversation.setLoadingDrawable(getResources().getDrawable(R.drawable.progress_spinner));
		// Pulling down from the list start asks for the next page.
		listViewConversation.setMode(Mode.PULL_FROM_START);

		// The friend id is set before the first page request.
		logicMsgCenter.setFriendId(friendId);
		logicMsgCenter.request(69);
	}

	/**
	 * 返回键的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The && chain short-circuits, so hideFaceView runs only on a first, non-repeated back
		// press; when it returns true the press is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && mFaceLayout.hideFaceView())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 事件监听
	 */
	@SuppressWarnings("deprecation")
	private void registerListener() {
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MessagePrivateActivity.this.finish();
			}
		});
		
		reportImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showReportPopWindow();
			}
		});

		listViewConversation.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// pagePri is read back from the logic, so a stored 1, for example, becomes 2
				// before request 69.
				pagePri = logicMsgCenter.getPagePri();
				pagePri++;
				logicMsgCenter.setIsShow(true);
				logicMsgCenter.setPagePri(pagePri);
				logicMsgCenter.request(69);
			}
		});
		btnCommit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				

				// Text flagged by searchHasSheild is neither sent nor cleared. The text is copied
				// to the logic before the field is cleared, so clearing does not change what is
				// sent.
				if(!WoPlusUtils.searchHasSheild(MessagePrivateActivity.this,edtInput.getText().toString())){
					logicMsgCenter.setIsShow(true);
					logicMsgCenter.setMsg(edtInput.getText().toString());
					logicMsgCenter.setFriendId(friendId);
					logicMsgCenter.request(67);
					edtInput.setText("");
				}
				
			}
		});
		
	}

	/**
	 * 举报弹出窗口
	 */
	@SuppressWarnings("deprecation")
	private void showReportPopWindow() {

		// Each call inflates a new layout and a new PopupWindow and stores them in the fields. The
		// cast needs the layout's root to be a RelativeLayout.
		view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fav_comment_other, null); 
		popupWindow = new PopupWindow(MessagePrivateActivity.this);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_wubiankuang_1));
		TextView mTextMan = (TextView) view.findViewById(R.id.change_sex_man);
		popupWindow.setContentView(view);

		mTextMan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logicMsgCenter.intent2Report();
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.change_sex_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// The popup fills the screen, so a tap on the layout outside its option views also
		// dismisses it.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setAnimationStyle(R.style.popuStyle);

		// The newly inflated view is not laid out yet, so getTop() is 0 and the content slides up
		// from 300 pixels below over 300 ms.
		mTransAnimTop = new TranslateAnimation(0, 0, view.getTop() + 300, view.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		// btnCommit only supplies the window to attach to; Gravity.BOTTOM places the full-screen
		// popup.
		popupWindow.showAtLocation(btnCommit, Gravity.BOTTOM, 0, 0);
		view.startAnimation(mTransAnimTop);
		popupWindow.update();
	}
}
