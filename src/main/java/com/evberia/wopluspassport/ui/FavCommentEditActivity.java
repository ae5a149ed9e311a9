/*
 * Comment editor for a fav item. It reads the item id and two routing flags from the intent,
 * counts typed characters, and on submit sends the comment through NetWorkLogic with this activity
 * as the IAndroidQuery receiver. callback handles request flag 22, clears the in-progress flag and
 * closes the loading dialog. On success, the text goes back to the caller with result code 1 and
 * the screen finishes. A back press first tries to close the face panel.
 */
package com.evberia.wopluspassport.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.component.face.FaceRelativeLayout;
import com.evberia.wopluspassport.logic.NetWorkLogic;

/**
 * 评论列表编辑页面
 *
 */
public class FavCommentEditActivity extends BaseAppActivity implements
		IAndroidQuery, View.OnClickListener {
	private EditText mEditeSendmessage; // 编辑框

	private TextView mTextMaxEms; // 最大字数限制
	private TextView mTextSubmit; // 提交评论

	private Dialog dialog;
	private String mFavId; // 美拍id
	private int mFlag; // 属于评论页面还是详情页面跳转过来的标记
	private int mIsMeipai; // 属于美篇还是美拍标记

	// 评论提交中，防止重复提交
	private boolean isSubmitCommentIng = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_comment_edit);
		// The extra named "fav_hot_reconds_bean" holds the item id as a string here.
		mFavId = getIntent().getStringExtra("fav_hot_reconds_bean");
		// Both flags default to 0, which selects FavDetailActivity for the result and
		// requestComment for sending.
		mFlag = getIntent().getIntExtra("flag", 0);
		mIsMeipai = getIntent().getIntExtra("flag_isMeipai", 0);
		initView();
	}

	private void initView() {
		mTextMaxEms = (TextView) findViewById(R.id.et_maxems); // 最大字数限制
		mEditeSendmessage = (EditText) findViewById(R.id.et_sendmessage); // 编辑框
		mTextSubmit = (TextView) findViewById(R.id.top_new_white_right);

		TextView mTextTopLeft = (TextView) findViewById(R.id.top_new_white_left);

		mTextSubmit.setOnClickListener(this);
		mTextTopLeft.setOnClickListener(this);
		mEditeSendmessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length against 166, for example "25/166"; input is
				// not cut here.
				mTextMaxEms.setText(s.toString().length() + "/166");
			}
		});

		dialog = WoPlusUtils.getLoadingDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_new_white_left:
			finish();
			break;
		case R.id.top_new_white_right:
			// Whitespace-only text counts as empty, and the shielded-word check also uses trimmed
			// text, but the untrimmed text is what gets sent.
			if (mEditeSendmessage.getText() == null
					|| "".equals(mEditeSendmessage.getText().toString().trim())) {
				WoPlusUtils.showToast(this, getResources().getString(R.string.toast_comment_is_null),Toast.LENGTH_SHORT);
			} else {
				if (!WoPlusUtils.searchHasSheild(this, mEditeSendmessage
						.getText().toString().trim())) {
					requestCommentSubmit(mEditeSendmessage.getText()
							.toString());
					WoPlusUtils.hideSoftInput(FavCommentEditActivity.this,
							mEditeSendmessage);
					// The loading dialog stays up until callback dismisses it.
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 22:
				handlerSubmitComment(response);
				break;
			default:
				break;
			}
		}
		// The flag is reset for every response, including a null one or an unexpected flag, so a
		// new submit is possible after any reply.
		isSubmitCommentIng = false;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void handlerSubmitComment(AbstractHttpResponse response) {
		// Response code 0 means the network request failed, 1 carries a parsed result, and any
		// other code shows a generic failure toast.
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(FavCommentEditActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode code = (ResultCode) response.getRetObj();
				// ResultCode 0 is success, 1 a plain failure, 2 the daily comment limit for this
				// item, and 3 a sensitive-word rejection that names the word.
				switch (code.getResultCode()) {
				case 0:
					WoPlusUtils.showToast(FavCommentEditActivity.this,
							"评论成功", Toast.LENGTH_SHORT);
					WoPlusUtils.hideSoftInput(FavCommentEditActivity.this,
							mEditeSendmessage);
					// The class set here starts nothing; setResult only hands this Intent back to
					// the activity that started this one. mFlag 1 names FavDetailCommentActivity,
					// 2 names FavDetailMeipaiActivity, and any other value names
					// FavDetailActivity.
					Intent intent = new Intent();
					if (mFlag == 1) {
						intent.setClass(FavCommentEditActivity.this,
								FavDetailCommentActivity.class);
					} else if (mFlag == 2) {
						intent.setClass(FavCommentEditActivity.this,
								FavDetailMeipaiActivity.class);
					} else {
						intent.setClass(FavCommentEditActivity.this,
								FavDetailActivity.class);
					}
					intent.putExtra("commentMessage", mEditeSendmessage
							.getText().toString());
					setResult(1,
							intent);
					finish();
					break;
				case 1:
					WoPlusUtils.showToast(FavCommentEditActivity.this, "评论失败",
							Toast.LENGTH_SHORT);
					break;
				case 2:
					WoPlusUtils.showToast(FavCommentEditActivity.this,
							"您对当前内容已达当日最大评论数", Toast.LENGTH_SHORT);
					break;
				case 3:
					WoPlusUtils.showToast(FavCommentEditActivity.this,
							"评论失败,您输入的信息含有敏感词:"
									+ code.getSensitiveword(),
							Toast.LENGTH_SHORT);
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(FavCommentEditActivity.this, "请求失败",
					Toast.LENGTH_SHORT);
			break;

		}
	}

	/**
	 * 第一步：发送评论
	 */
	public void requestCommentSubmit(String content) {
		// While a submit is in flight, further calls return without sending; the flag is cleared
		// only in callback.
		if (!isSubmitCommentIng) {
			isSubmitCommentIng = true;
			// mIsMeipai 0 goes to requestComment and 1 to requestMeipaiComment. Both are tagged
			// with request flag 22 so callback can route the reply.
			switch (mIsMeipai) {
			case 0:
				NetWorkLogic.requestComment(22,
						MyApplication.getInstance().getNameLogin(), mFavId
								+ "", content, this);
				break;
			case 1:
				NetWorkLogic.requestMeipaiComment(
						22,
						MyApplication.getInstance().getNameLogin(), mFavId
								+ "", content, this);
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			FaceRelativeLayout rl_root = (FaceRelativeLayout) this
					.findViewById(R.id.FaceRelativeLayout);
			boolean isHided = rl_root.hideFaceView();
			// hideFaceView returning true consumes the back press; otherwise the key goes to the
			// superclass.
			return isHided ? isHided : super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
