/*
 * Drives a user-growth screen, with setView required before initView. initView binds widgets from
 * that view, wires the expand toggle and the sign-in checkbox, and starts a UserGrowthThread. The
 * thread reports through notifyTagResult, which posts a message to the Handler so that
 * handlerBackData fills in the level name, sign-in state, progress bar, mission list and level
 * strip. Sign-in goes through NetWorkLogic.requestBookIn with flag 101. callback routes that flag
 * to handlerBookIn, which either adds the earned points to the stored count or re-enables the
 * checkbox for another try.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.BookInBean;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.UserGrowthBean;
import com.evberia.wopluspassport.bean.UserGrowthLvBean;
import com.evberia.wopluspassport.thread.UserGrowthThread;
import com.evberia.wopluspassport.ui.adapter.UserGrowthMissionAdapter;

import java.util.ArrayList;

public class UserGrowthLogic implements IAndroidQuery,
		UserGrowthThread.NotifyTagResult {

	private TextView mUserNameText;

	private TextView mLvText;

	private CheckBox mSignInCb;

	private TextView mCreditsCountText;

	private ProgressBar mCreditsCountPb;

	/**
	 * Growth value last shown; set from the server data and then raised locally by each successful
	 * sign-in.
	 */
	private int mCreditsCount;

	private RelativeLayout mCreditsTitleRelate;

	private ImageView mClickImg;

	private LinearLayout mCteditsDescLinear;

	private ListView mTaskList;

	private Context mContext;

	private View mView;

	private LinearLayout mLvLogoLinear;

	public UserGrowthLogic(Context context) {
		this.mContext = context;
	}

	public void setView(View view) {
		this.mView = view;
	}

	public void initView() {
		mUserNameText = (TextView) mView
				.findViewById(R.id.user_growth_text_userName);
		mLvText = (TextView) mView.findViewById(R.id.user_growth_text_lv);
		mSignInCb = (CheckBox) mView.findViewById(R.id.user_growth_cb_attente);
		mCreditsCountText = (TextView) mView
				.findViewById(R.id.user_growth_text_count);
		mCreditsCountPb = (ProgressBar) mView
				.findViewById(R.id.user_growth_pb_count);
		mCreditsTitleRelate = (RelativeLayout) mView
				.findViewById(R.id.user_growth_text_growth);
		mClickImg = (ImageView) mView
				.findViewById(R.id.user_growth_img_click);
		mCteditsDescLinear = (LinearLayout) mView
				.findViewById(R.id.user_growth_text_growthDesc);
		mTaskList = (ListView) mView.findViewById(R.id.user_growth_list_task);
		mLvLogoLinear = (LinearLayout) mView
				.findViewById(R.id.user_growth_linear_lv);
		mUserNameText.setText(MyApplication.getInstance().getUserInfo()
				.getUsername());
		mCreditsTitleRelate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the description block, showing the arrow image as is when collapsed and
				// turned 180 degrees when expanded.
				if (mCteditsDescLinear.isShown()) {
					mCteditsDescLinear.setVisibility(View.GONE);
					mClickImg.setImageResource(R.drawable.click_bottom_g);
				} else {
					mCteditsDescLinear.setVisibility(View.VISIBLE);
					mClickImg
							.setImageBitmap(WoPlusUtils.rotateImg(mContext,
									R.drawable.click_bottom_g, 180));
				}
			}
		});
		mSignInCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking the box is the sign-in gesture; checking it does nothing here. The
				// box is disabled right after the request so a second request cannot go out while
				// the first is pending.
				if (false == isChecked) {
					if (WoPlusUtils.isNetworkAvailable(mContext)) {
						requestBookIn();
						mSignInCb.setEnabled(false);
					} else {
						WoPlusUtils.showToast(mContext, "网络未连接，请检查网络...",
								Toast.LENGTH_SHORT);
					}
				}

			}
		});

		// The box stays disabled until handlerBackData learns from the growth data whether today's
		// sign-in is still open.
		mSignInCb.setChecked(false);
		mSignInCb.setEnabled(false);
		requestUserGrowth();
	}

	private void requestBookIn() {
		NetWorkLogic.requestBookIn(101, MyApplication
				.getInstance().getUserInfo().getUserId()
				+ "", UserGrowthLogic.this);
	}

	private void requestUserGrowth() {
		new UserGrowthThread(MyApplication.getInstance().getUserInfo()
				.getUserId(), this).start();
	}

	/**
	 * Response code 0 means the network call failed, 1 means the server answered with result 0
	 * (signed in), 1 (failed) or 2 (already signed in), and anything else is a general failure.
	 * Each failing path re-enables and re-checks the box so the user can uncheck it again;
	 * re-checking fires the listener with true, which does nothing.
	 */
	private void handlerBookIn(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			mSignInCb.setEnabled(true);
			mSignInCb.setChecked(true);
			break;
		case 1:
			switch (response.getResultCode()) {
			case 0:
				// Only the first element of the returned list is read; any other result object
				// just gets the plain success toast.
				if (response.getRetObj() instanceof ArrayList<?>) {
					BookInBean bookInBean = (BookInBean) ((ArrayList<?>) response
							.getRetObj()).get(0);
					WoPlusUtils.getToastCenter(
							mContext,
							"恭喜，今日签到已获得" + bookInBean.getBasePoints()
									+ "点成长值", Toast.LENGTH_SHORT).show();
					// The count is updated locally, not fetched again. For example, a count of 120
					// plus 5 base points shows 125. The progress bar itself stops at its max.
					int curCount = mCreditsCount
							+ bookInBean.getBasePoints();
					mCreditsCount = curCount;
					mCreditsCountPb.setProgress(curCount);
					mCreditsCountText.setText("我目前的成长值是：" + curCount);
				} else {
					WoPlusUtils.getToastCenter(mContext, "签到成功",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				WoPlusUtils.showToast(mContext, "签到失败", Toast.LENGTH_SHORT);
				mSignInCb.setEnabled(true);
				mSignInCb.setChecked(true);
				break;
			case 2:
				WoPlusUtils.showToast(mContext, "已签到", Toast.LENGTH_SHORT);
				break;
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			mSignInCb.setEnabled(true);
			mSignInCb.setChecked(true);
			break;
		}
	}

	/**
	 * The Handler uses the looper of the thread that builds this object, so the codes 100 (data),
	 * 200 (server error) and 300 (no data) sent by notifyTagResult are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100: {
				PageNumRecordsBean recordsBeans = (PageNumRecordsBean) msg.obj;
				handlerBackData(recordsBeans);
			}
				break;
			case 200:
				WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
				break;
			case 300:
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Only the first record is used. The progress bar's max is the end points of the last level in
	 * growingBase, so a count past that end shows a full bar.
	 */
	private void handlerBackData(PageNumRecordsBean recordsBeans) {
		UserGrowthBean mUserGrowthBean = (UserGrowthBean) recordsBeans
				.getRecords().get(0);
		WoPlusUtils.setTextBoldAndItalic(mLvText, mUserGrowthBean
				.getUserLevelname());
		// 0 means not signed in today, so the box is checked and enabled for the user to uncheck.
		// 1 leaves it unchecked and disabled. Any other value keeps the disabled state from
		// initView.
		switch (mUserGrowthBean.getUserbookin()) {
		case 0:
			mSignInCb.setChecked(true);
			mSignInCb.setEnabled(true);
			break;
		case 1:
			mSignInCb.setChecked(false);
			mSignInCb.setEnabled(false);
			break;
		}
		mCreditsCount = mUserGrowthBean.getCreditsCount();
		mCreditsCountText.setText("我目前的成长值是："+ mUserGrowthBean.getCreditsCount());
		mCreditsCountPb.setMax(mUserGrowthBean
				.getGrowingBase()
				.get(mUserGrowthBean.getGrowingBase().size() - 1).getPointsEnd());
		mCreditsCountPb.setProgress(mUserGrowthBean.getCreditsCount());
		mTaskList.setAdapter(new UserGrowthMissionAdapter(mContext,
				mUserGrowthBean.getMisson()));
		// Builds one strip item per level, labelled with its name and start points.
		for (int i = 0; i < mUserGrowthBean.getGrowingBase().size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.user_growth_lvlogo_item, null);
			TextView textView = (TextView) view
					.findViewById(R.id.user_growth_text);
			TextView mTextViewCount = (TextView) view
					.findViewById(R.id.user_growth_text_count);
			textView.setText(mUserGrowthBean.getGrowingBase().get(i)
					.getLevelName());
			mTextViewCount.setText("("
					+ mUserGrowthBean.getGrowingBase().get(i).getPointsStrat()
					+ ")");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Width 0 with a weight lets each item take space in proportion to its points span.
			// For example, levels ending at 100, 300 and 600 get weights 100, 200 and 300, so the
			// middle item takes a third of the width.
			lp.width = 0;
			if (i == 0) {
				lp.weight = mUserGrowthBean.getGrowingBase().get(i)
						.getPointsEnd();
			} else {
				lp.weight = mUserGrowthBean.getGrowingBase().get(i)
						.getPointsEnd()
						- mUserGrowthBean.getGrowingBase().get(i - 1)
								.getPointsEnd();
			}
			view.setLayoutParams(lp);
			mLvLogoLinear.addView(view);
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// Null responses are ignored, and so is any flag other than 101.
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 101:
				handlerBookIn(response);
				break;
			}
		}
	}

	@Override
	public void notifyTagResult(PageNumRecordsBean recordsBean) {
		// Runs on the calling thread and only posts messages, so all view changes happen in the
		// Handler.
		if (recordsBean != null) {
			if (recordsBean.getResultCode() == 0) {
				Message msg = new Message();
				msg.obj = recordsBean;
				msg.what = 100;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(200);
			}
		} else {
			handler.sendEmptyMessage(300);
		}
	}
}
