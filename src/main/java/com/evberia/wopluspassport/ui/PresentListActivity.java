/*
 * Gift exchange home screen. It shows the user's credits, a paged list of gifts, and two fixed
 * entries for message gift kinds, each of which opens PresentOrderActivity with the chosen Gift.
 * initdata wires the pull-to-load list and calls ruquestPresentList for types 0, 1 and 2. Type 0
 * goes out under flag 72 and fills mGiftSw, type 1 goes out under flag 81 and fills mGiftXl, and
 * callback routes each flag to its handler. The list handler shares curPageNumber and
 * isLoadingMore with the pull listener and steps the page back when a pulled page fails.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.Gift;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.ui.adapter.PresentListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PresentListActivity extends BaseAppActivity implements
		OnClickListener, IAndroidQuery {
	private TextView mtext_top;
	private ImageView mback_img;

	private TextView sms_iv;
	private TextView coulourSms_iv;

	private RelativeLayout mRelativeLayout;
	private LinearLayout mLinearSms;
	private RelativeLayout mRelateSms;
	private RelativeLayout mRelateCoulourSms;
	private boolean isLoadingMore = false;
	private ArrayList<Gift> mGiftSw;
	private PullToRefreshListView lvListView;
	/**
	 * Total page count taken from the last type 0 response.
	 */
	private int pageNumber = 0;
	/**
	 * Last page requested for type 0. Type 1 requests send it too, which is 1 unless the list has
	 * already been pulled.
	 */
	private int curPageNumber = 1;
	private ArrayList<Gift> mGiftXl;
	private PresentListAdapter adapter;
	private String mCredits;
	private TextView mTextCredits;
	private TextView mrecord_text;
	private ProgressBar myprogresssBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.present_list);
		initview();
		initdata();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once, so a changed count in the stored user info shows
		// when the user comes back to this screen.
		mCredits = MyApplication.getInstance().getUserInfo().getCreditsCount();
		mTextCredits.setText(mCredits);
	}

	private void initdata() {
		mtext_top.setText("积分及成长");
		mrecord_text.setText("兑换记录");
		mrecord_text.setTextSize(14.0f);
		mrecord_text.setVisibility(View.VISIBLE);
		mRelativeLayout.setVisibility(View.VISIBLE);
		myprogresssBar.setVisibility(View.GONE);
		mGiftSw = new ArrayList<Gift>();
		mGiftXl = new ArrayList<Gift>();
		// The adapter holds mGiftSw itself, so the handlers change that list in place and call
		// notifyDataSetChanged instead of replacing it.
		adapter = new PresentListAdapter(this, mGiftSw);

		lvListView.setMode(Mode.PULL_FROM_END);
		lvListView.setShowIndicator(false);
		lvListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.progress_spinner));
		lvListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				if (!isLoadingMore) {
					curPageNumber++;
					isLoadingMore = true;
					// Only type 0 is paged by pulling. The message gift entries are requested
					// once, in initdata.
					ruquestPresentList(0);

				}
			}
		});
		lvListView.setAdapter(adapter);
		lvListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PresentListActivity.this,
						PresentOrderActivity.class);
				// 列表带有下拉刷新头部，位置需减一
				intent.putExtra("id_gift_order",
						mGiftSw.get(position - 1));
				// Score type 0 marks a gift picked from the list, while the two message entries in
				// onClick send 1 and 2.
				intent.putExtra("score_type_gift_order", 0);
				startActivity(intent);
			}
		});
		ruquestPresentList(0);
		// These requests go out back to back, and the progress bar shown by the first call is
		// hidden by whichever response arrives first.
		ruquestPresentList(1);
		// Type 2 matches no case in ruquestPresentList, so this call sends no request.
		ruquestPresentList(2);

	}

	public void ruquestPresentList(int type) {

		// This also runs on each pull, so the list is hidden while a further page loads. The list
		// handler makes it visible again on both success and failure.
		if (!myprogresssBar.isShown()) {
			myprogresssBar.setVisibility(View.VISIBLE);
			lvListView.setVisibility(View.GONE);
		}

		switch (type) {
		case 0:
			NetWorkLogic.requestpresent(72, type
					+ "", curPageNumber + "", "10", this);

			break;
		case 1:
			NetWorkLogic.requestpresent(81,
					type + "", curPageNumber + "", "10", this);

			break;
		default:
			break;
		}
	}

	private void initview() {
		mback_img = (ImageView) findViewById(R.id.top_title_white_back);
		mtext_top = (TextView) findViewById(R.id.top_title_white_text);
		mrecord_text = (TextView) findViewById(R.id.top_title_white_right_text);
		mTextCredits = (TextView) findViewById(R.id.present_list_score);
		myprogresssBar = (ProgressBar) findViewById(R.id.present_list_pg);

		sms_iv = (TextView) findViewById(R.id.present_list_sms_iv);
		coulourSms_iv = (TextView) findViewById(R.id.present_list_couloursms_iv);

		mRelativeLayout = (RelativeLayout) findViewById(R.id.present_list_rl);

		lvListView = (PullToRefreshListView) findViewById(R.id.fav_detail_main_listview_comment);
		mLinearSms = (LinearLayout) findViewById(R.id.present_list_ll2);

		mRelateSms = (RelativeLayout) findViewById(R.id.present_list_sms_relate_iv);
		mRelateCoulourSms = (RelativeLayout) findViewById(R.id.present_list_couloursms_relate_iv);

		mrecord_text.setOnClickListener(this);
		mRelateCoulourSms.setOnClickListener(this);
		mRelateSms.setOnClickListener(this);
		mback_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.present_list_sms_relate_iv:

			// Nothing happens until mGiftXl holds at least two gifts. After that, the first gift
			// whose getGiftOwn is "1" is opened with score type 1.
			if (mGiftXl != null && mGiftXl.size() >= 2) {
				for (int i = 0; i < mGiftXl.size(); i++) {
					if (mGiftXl.get(i).getGiftOwn().equals("1")) {
						Intent smsIntent = new Intent(PresentListActivity.this,
								PresentOrderActivity.class);
						smsIntent.putExtra("id_gift_order",
								mGiftXl.get(i));
						smsIntent.putExtra("score_type_gift_order",
								1);
						startActivity(smsIntent);
						break;
					}
				}
			}

			break;
		case R.id.present_list_couloursms_relate_iv:

			// Same search as above for own code "2", sent with score type 2.
			if (mGiftXl != null && mGiftXl.size() >= 2) {
				for (int i = 0; i < mGiftXl.size(); i++) {
					if (mGiftXl.get(i).getGiftOwn().equals("2")) {
						Intent coloursmsintent = new Intent(
								PresentListActivity.this,
								PresentOrderActivity.class);
						coloursmsintent.putExtra("id_gift_order",
								mGiftXl.get(i));
						coloursmsintent.putExtra(
								"score_type_gift_order", 2);
						startActivity(coloursmsintent);
						break;
					}
				}
			}

			break;
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.top_title_white_right_text:
			Intent intent = new Intent(PresentListActivity.this,
					PresentIntegralRecordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 72:
				handleRequestPresentListSw(response);
				break;

			case 81:
				handleRequestPresentListXl(response);
				break;
			}
		}
		if (myprogresssBar.isShown()) {
			myprogresssBar.setVisibility(View.GONE);
		}
	}

	private void handleRequestPresentListXl(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 1:
			if (response.getRetObj() instanceof ArrayList) {
				// Entries are appended, not cleared, and a later match for the same code
				// overwrites the text set by an earlier one.
				mGiftXl.addAll((ArrayList<Gift>) response.getRetObj());
				for (int i = 0; i < mGiftXl.size(); i++) {
					if (mGiftXl.get(i).getGiftOwn().equals("1")) {
						sms_iv.setText(mGiftXl.get(i).getGiftCredits());
						// The row holding both entries becomes visible as soon as either code is
						// found.
						mLinearSms.setVisibility(View.VISIBLE);

					} else if (mGiftXl.get(i).getGiftOwn().equals("2")) {
						coulourSms_iv.setText(mGiftXl.get(i).getGiftCredits());
						mLinearSms.setVisibility(View.VISIBLE);

					}
				}
			}
			break;
		case 0:
			WoPlusUtils.getToast(PresentListActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			WoPlusUtils.getToast(PresentListActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void handleRequestPresentListSw(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 1:
			if (response.getRetObj() instanceof ArrayList) {
				if (isLoadingMore) {
					isLoadingMore = false;
					lvListView.onRefreshComplete();
				} else {
					mGiftSw.clear();
				}
				// totalCount is used as a page count. With 4, pulling turns off once page 4
				// arrives, leaving up to forty gifts at ten per page.
				pageNumber = response.getPageInfo().getTotalCount();
				if (curPageNumber >= pageNumber) {
					lvListView.setMode(Mode.DISABLED);
				} else {
					lvListView.setMode(Mode.PULL_FROM_END);
				}
				mGiftSw.addAll((ArrayList<Gift>) response.getRetObj());
				adapter.notifyDataSetChanged();
				// The list is shown even when empty, because ruquestPresentList hid it when the
				// request began.
				lvListView.setVisibility(View.VISIBLE);
			}
			break;
		case 0:
			WoPlusUtils.getToast(PresentListActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			WoPlusUtils.getToast(PresentListActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
		// A failed page ends its spinner, and the next pull asks for it again.
		if (isLoadingMore) {
			// This is reached only for a pull whose response failed or held no list, since the
			// success branch already cleared the flag.
			isLoadingMore = false;
			curPageNumber--;
			lvListView.onRefreshComplete();
			lvListView.setVisibility(View.VISIBLE);
		}
	}

}
