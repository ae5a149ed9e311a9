/*
 * Drives a screen for sharing an item or a set of apps with up to ten phone contacts, and sends
 * the share request. initDataAndView binds a list whose header holds the message box, the
 * recipient box, a send-to-self checkbox and a remaining-count label, plus a floating copy of that
 * recipient bar shown once the header scrolls under the title bar. Contacts load on a worker
 * thread, and the handler posts them once the window also has focus. List clicks, typing and the
 * checkbox all go through the handler, the text watcher and setSharePhone to keep the recipient
 * text and the checked rows in step. The share button checks the input, calls NetWorkLogic with
 * this object as listener, and callback handles the result by request flag.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ContactTools;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AppInfo;
import com.evberia.wopluspassport.bean.ConstactsDataBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.ui.LaunchActivity;
import com.evberia.wopluspassport.ui.ShareActivity;
import com.evberia.wopluspassport.ui.adapter.ShareConstactAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享Logic
 */
public class ShareLogic implements IAndroidQuery, View.OnClickListener {

	/**
	 * Upper limit on recipient entries. The watcher, setSharePhone and startShare also compare
	 * against the literal 10.
	 */
	public static final int MAX_NUM_CHECK = 10;// 最多可选联系人数

	// 标题栏
	private TextView mTextTopLeft, mTextRight;
	private ImageView mImgTopLeft;
	// 分享标题和剩余人数
	private TextView mTextTitle, mTextConstactNum, mTextConstactNumSuspend;
	// Edittext
	private EditText mEditCommentMessage, mEditContract, mEditContractSuspend;
	private RoundCornerImageView mImageAveter;
	// listview
	private ExpandableListView mListView;
	// listview添加的 header
	private View mListViewHead;
	// 分享给自己
	private CheckBox mCb2Self, mCb2SelfSuspend;
	// 联系人分组适配器管理类
	private ShareConstactAdapter mArrayListAdapter;
	// 分组集联系人集合
	private ArrayList<ArrayList<ConstactsDataBean>> mArrayList, arrayListTemp;
	// 发送过来的数据bean
	private SubRecords favHotRecordsBean;
	/**
	 * App list passed in through the intent for app sharing (shareType 2). requestAndroidAppShare
	 * reads it.
	 */
	private ArrayList<AppInfo> savSelectAppInfoList;
	// 当前context
	private Context mContext;
	/**
	 * Logged-in user's phone, used by the send-to-self checkbox. It stays empty when no phone is
	 * known, and the checkbox is then disabled.
	 */
	private String myPhone = "";

	/**
	 * Root view of the share layout that initDataAndView searches for the title bar, the list and
	 * the floating bar.
	 */
	private View view;

	// 保存每次变换的联系人集合
	private ArrayList<ConstactsDataBean> mSavDataChangedArrray = new ArrayList<ConstactsDataBean>();
	// dialog
	private Dialog dialogMain;
	// 联系人信息
	private ConstactsDataBean constactsDataBean;
	// 是否有焦点
	private boolean hasFocus = false;
	// 是否是wo分享 分享1 还是app分享 2
	private int shareType;
	// 当此分享 分享给的人的 电话和名字
	private String shareName, sharePhone;
	// 分享的电话号码数组
	private String[] arrPhoneOrName;
	// 保存编辑框前一次的内容
	private String savArg0;
	// 当前显示的联系人集合
	private ArrayList<ConstactsDataBean> mSavDataChangedArrrayContent;
	// 判断是否是删除
	private boolean isDelect;
	/**
	 * Recipient bar inside the list header. Its position on screen decides whether the floating
	 * copy is shown.
	 */
	private LinearLayout mLinearSharePhone;
	// 悬浮层
	private LinearLayout suspendView;
	/**
	 * Set to 1 while send-to-self is checked and 0 otherwise, so it can be subtracted from the
	 * slot count.
	 */
	private int niIs2Self = 0;// 勾选2自己0为false 1为true

	/**
	 * Leaves every field unset; initDataAndView needs the two-argument constructor.
	 */
	public ShareLogic() {
	}

	/**
	 * mContext must be an Activity (ShareActivity for the finish calls), because the class casts
	 * it to read intent extras and close the screen.
	 */
	public ShareLogic(Context mContext, View view) {
		this.mContext = mContext;
		this.view = view;
		// Login name passed to each NetWorkLogic share request for WO shares.
		userName = MyApplication.getInstance().getNameLogin();
	}

	/**
	 * 初始化Header
	 */
	private void initHeadView() {
		// The header is built here and added to the list before the adapter is set.
		mListViewHead = LayoutInflater.from(mContext).inflate(R.layout.fav_detial_share_detail_main_head, null);
		mEditCommentMessage = (EditText) mListViewHead.findViewById(R.id.fav_detail_share_detail_main_edit_commendMessage);
		mTextTitle = (TextView) mListViewHead.findViewById(R.id.fav_detail_share_detail_main_edit_content);
		mCb2Self = (CheckBox) mListViewHead.findViewById(R.id.fav_detail_share_detail_is2self_on);
		mEditContract = (EditText) mListViewHead.findViewById(R.id.fav_detail_share_detail_main_edit_contract);
		mTextConstactNum = (TextView) mListViewHead.findViewById(R.id.share_select_constact_text_num);
		mLinearSharePhone = (LinearLayout) mListViewHead.findViewById(R.id.share_phone_main);
		mImageAveter = (RoundCornerImageView) mListViewHead.findViewById(R.id.fav_detail_comment_list_img_avatar);
	}

	/**
	 * 显示层
	 */
	private void showSuspend() {
		// Runs only on the hidden-to-shown change, so repeated scroll events do not reset the
		// caret. It copies the header bar's text, count, checkbox state and enabled flag into the
		// floating bar.
		if (!suspendView.isShown()) {
			suspendView.setVisibility(View.VISIBLE);
			mCb2SelfSuspend.setChecked(isShare2Self);
			mCb2SelfSuspend.setEnabled(mCb2Self.isEnabled());
			mEditContractSuspend.requestFocus();
			mEditContractSuspend.setText(mEditContract.getText().toString());
			mEditContractSuspend.setSelection(mEditContractSuspend.getText().toString().length());
			mTextConstactNumSuspend.setText(mTextConstactNum.getText().toString());
			// 设置监听
			mCb2SelfSuspend.setOnCheckedChangeListener(onCheckedChangeListener);
			// Removing the watcher first keeps it from being registered twice when the bar is
			// shown again.
			mEditContractSuspend.removeTextChangedListener(watcher);
			mEditContractSuspend.addTextChangedListener(watcher);
		}
	}

	/**
	 * 去除层
	 */
	private void removeSuspend() {
		// Reverse of showSuspend: copies the floating bar's state back into the header bar, then
		// clears focus from the header box.
		if (suspendView.isShown()) {
			suspendView.setVisibility(View.GONE);
			mCb2Self.setChecked(isShare2Self);
			mEditContract.requestFocus();
			mCb2Self.setEnabled(mCb2SelfSuspend.isEnabled());
			mEditContract.setText(mEditContractSuspend.getText().toString());
			mEditContract.setSelection(mEditContract.getText().toString().length());
			mEditContract.clearFocus();
			mTextConstactNum.setText(mTextConstactNumSuspend.getText().toString());
		}
	}

	/**
	 * 初始化数据和视图
	 */
	public void initDataAndView() {
		// 初始化标题栏
		mTextTopLeft = (TextView) view.findViewById(R.id.top_new_white_left);
		// The title bar shows the back image instead of the left text.
		mImgTopLeft = (ImageView) view.findViewById(R.id.top_new_white_img_left);
		mTextRight = (TextView) view.findViewById(R.id.top_new_white_right);
		// 初始化列表

		mListView = (ExpandableListView) view.findViewById(R.id.share_select_constact_list);
		// 悬浮层
		suspendView = (LinearLayout) view.findViewById(R.id.share_phone_main_suspend);
		// The floating bar reuses the header's view ids, so each lookup is scoped to suspendView.
		mCb2SelfSuspend = (CheckBox) suspendView.findViewById(R.id.fav_detail_share_detail_is2self_on);
		mEditContractSuspend = (EditText) suspendView.findViewById(R.id.fav_detail_share_detail_main_edit_contract);
		mTextConstactNumSuspend = (TextView) suspendView.findViewById(R.id.share_select_constact_text_num);

		// Call order matters: initHeadView must run before addHeaderView, and both before
		// setAdapter.
		initHeadView();
		mListView.addHeaderView(mListViewHead);

		// 分组listview初始化
		mArrayList = new ArrayList<ArrayList<ConstactsDataBean>>();
		// 存分组联系人信息
		ArrayList<ConstactsDataBean> arrayList = new ArrayList<ConstactsDataBean>();
		// Placeholder group with one empty-named row so the adapter has something to draw. Message
		// 200 replaces it with contacts, or renames it to a notice when there are none.
		ConstactsDataBean bean = new ConstactsDataBean();
		bean.setName("");
		arrayList.add(bean);
		// 添加list
		{
			mArrayList.add(arrayList);
		}
		// The adapter holds mArrayList itself, so later clear and addAll on that list are picked
		// up by notifyDataSetChanged.
		mArrayListAdapter = new ShareConstactAdapter(mContext, mArrayList);
		mListView.setAdapter(mArrayListAdapter);
		// 分享按钮
		mTextRight.setText("分享");
		// 标题栏设置
		mTextTopLeft.setVisibility(View.GONE);
		mImgTopLeft.setVisibility(View.VISIBLE);
		mTextTopLeft.setOnClickListener(this);
		mTextRight.setOnClickListener(this);
		mImgTopLeft.setOnClickListener(this);

		// 设置监听
		mCb2Self.setOnCheckedChangeListener(onCheckedChangeListener);
		mEditContract.addTextChangedListener(watcher);
		// On each scroll, compares the header bar's on-screen y with the title bar height plus the
		// status bar height. For example, with 144 px and 72 px the limit is 216: at y=300 message
		// 500 hides the floating bar, and at y=100 message 400 shows it.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int[] location = new int[2];
				mLinearSharePhone.getLocationOnScreen(location);
				if (location[1] > mContext.getResources().getDimension(R.dimen.top_title_style_bg_height) + WoPlusUtils.getStatusBarHeight(mContext)) {
					handler.sendEmptyMessage(500);
				} else {
					handler.sendEmptyMessage(400);
				}
			}
		});
		// loading
		dialogMain = WoPlusUtils.getLoadingDialog(mContext);
		if (MyApplication.getInstance().getUserInfo() != null && WoPlusUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getPhone())) {
			myPhone = MyApplication.getInstance().getUserInfo().getPhone();
		} else {
			mCb2Self.setEnabled(false);
		}
		// expandlistview设置监听
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			// Returning true consumes group clicks, so groups expanded by message 200 cannot be
			// collapsed.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		// expandlistview子item设置监听
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// Toggles a contact's checked state, records its group and child positions so the
			// watcher can find its row later, and updates mSavDataChangedArrray. isDelect tells
			// setSharePhone (message 300) whether to drop or append the entry in the recipient
			// text.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 获取点击时的viewhodler
				ShareConstactAdapter.Hodler viewHodler = (ShareConstactAdapter.Hodler) v.getTag();
				// 获取当前联系人元素
				constactsDataBean = mArrayList.get(groupPosition).get((Integer) viewHodler.mCbChecked.getTag());
				constactsDataBean.setChildPosition(childPosition);
				constactsDataBean.setGroupPositon(groupPosition);
				// 已选中则取消选中，否则选中
				if (mArrayList.get(groupPosition).get(childPosition).isChecked()) {
					mArrayList.get(groupPosition).get(childPosition).setChecked(false);
					// 移除该元素
					mSavDataChangedArrray.remove(constactsDataBean);
					// 标记删除
					isDelect = true;
				} else {
					// 选中添加该元素
					mArrayList.get(groupPosition).get(childPosition).setChecked(true);
					// isDelect stays true after a removal until the next add or checkbox change.
					// Because of that, when setSharePhone shortens the text, the watcher's
					// deletion branch does not sync the list again.
					mSavDataChangedArrray.add(constactsDataBean);
					isDelect = false;
				}
				handler.sendEmptyMessage(300);
				return false;
			}
		});
		// 开启线程查找联系人信息
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Contact lookup runs off the main thread, and the result reaches the UI only
				// through message 200.
				getContactsData();
			};
		};

		thread.start();
		// 判断分享类型
		shareType = ((Activity) mContext).getIntent().getIntExtra("shareFlag", -1);
		switch (shareType) {
		case 1:
			initWoShareData();
			break;
		case 2:
			initAppShareData();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化安卓应用分享的参数
	 */
	private void initAppShareData() {
		// 分享内容隐藏
		mTextTitle.setVisibility(View.GONE);
		// 设置头像隐藏
		mImageAveter.setVisibility(View.GONE);
		// 获取应用集合
		savSelectAppInfoList = ((Activity) mContext).getIntent().getParcelableArrayListExtra("androidShareAppInfo");
	}

	/**
	 * 初始化wo分享的参数
	 */
	private void initWoShareData() {
		// Throws if the extra is absent, because the title and avatar are read right away.
		favHotRecordsBean = (SubRecords) ((Activity) mContext).getIntent().getParcelableExtra("fav_hot_reconds_bean");
		mTextTitle.setText("WO+分享:[" + favHotRecordsBean.getTitle() + "]");
		// Aspect ratio handed to the avatar view before the image is loaded into it.
		mImageAveter.setRatio(8.0f);
		ImageLoader.getInstance().displayImage(favHotRecordsBean.getAvatar(), mImageAveter, MyApplication.getInstance().getImageMainAvaterOptions());
	}

	/**
	 * Handler created on the thread that builds this object. It carries UI work for the loader
	 * thread and the scroll and click listeners.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 200 installs loaded contacts, 6 refreshes the list, 300 rebuilds the
			// recipient text, 400 shows the floating bar, 500 hides it.
			switch (msg.what) {
			case 200:
				// An empty load keeps the placeholder row and shows a notice; adapter flag 2 is
				// used for that case and 0 for real contacts.
				if (!arrayListTemp.isEmpty()) {
					mArrayList.clear();
					mArrayList.addAll(arrayListTemp);
					mArrayListAdapter.setFlag(0);
					for (int i = 0; i < mArrayList.size(); i++) {
						mListView.expandGroup(i);
					}
				} else {
					mArrayList.get(0).get(0).setName("您没有联通手机联系人，赶紧去添加吧...");
					mArrayListAdapter.setFlag(2);
				}
				mArrayListAdapter.notifyDataSetChanged();
				break;
			case 6:
				// 刷新列表
				mArrayListAdapter.notifyDataSetChanged();
				break;
			case 300:
				setSharePhone();
				break;
			case 400:
				showSuspend();
				break;
			case 500:
				removeSuspend();
				break;
			}
		};
	};

	// 输入框内容改变监听
	TextWatcher watcher = new TextWatcher() {

		// Blocks an eleventh entry. When the new text has at least 10 entries, grew in length and
		// ends with a comma (char code 44), the previous text is restored with the caret just
		// before its end. Example: ten numbers followed by a typed ',' are reverted.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 已有10个时不允许再输入逗号
			if ((WoPlusUtils.getPhoneOrName(s.toString()) != null) && (WoPlusUtils.getPhoneOrName(s.toString().trim()).length >= 10) && (s.length() > savArg0.length())
					&& (s.toString().lastIndexOf(44) == (s.toString().length() - 1))) {
				if (suspendView.isShown()) {
					mEditContractSuspend.setText(savArg0);
					// Calling setText inside the watcher triggers the watcher again for the
					// restored text.
					mEditContractSuspend.setSelection(savArg0.length() - 1);
				} else {
					mEditContract.setText(savArg0);
					mEditContract.setSelection(savArg0.length() - 1);
				}
			}

		}

		// Snapshot taken before every edit. afterTextChanged compares savArg0 and arrPhoneOrName
		// with the new text to see what was removed.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// 保存改变前的内容
			savArg0 = s.toString();
			// 改变前的号码数组
			arrPhoneOrName = WoPlusUtils.getPhoneOrName(s.toString().trim());
		}

		// Whenever the old text parses, updates the remaining count (3 entries give "您还可以选择7位好友").
		// On deletions it unchecks send-to-self or unchecks the list rows whose entries vanished.
		@Override
		public void afterTextChanged(Editable arg0) {
			// 有内容时
			if (WoPlusUtils.getPhoneOrName(savArg0.toString()) != null) {
				// 显示剩余个数
				if (suspendView.isShown()) {
					mTextConstactNumSuspend.setText(String.format("您还可以选择%d位好友", MAX_NUM_CHECK - WoPlusUtils.getPhoneOrName(arg0.toString().trim()).length));
				} else {
					mTextConstactNum.setText(String.format("您还可以选择%d位好友", MAX_NUM_CHECK - WoPlusUtils.getPhoneOrName(arg0.toString().trim()).length));
				}

				// 删除时触发
				if (arg0.length() < savArg0.length()) {
					// Send-to-self always puts the user's phone first, so a first entry that is no
					// longer myPhone means it was deleted.
					if (niIs2Self == 1 && !WoPlusUtils.getPhoneOrName(arg0.toString().trim())[0].equals(myPhone)) {// 如果勾选了且删除了自己
						// 设置未勾选
						niIs2Self = 0;
						if (suspendView.isShown()) {
							mCb2SelfSuspend.setChecked(false);
						} else {
							mCb2Self.setChecked(false);
						}
					} else if (!isDelect) {
						// 非程序设置文本时才同步列表
						String[] phones = WoPlusUtils.getPhoneOrName(arg0.toString().trim());
						// 少于10个时恢复勾选框
						if (phones.length < 10) {
							if (suspendView.isShown()) {
								mCb2SelfSuspend.setEnabled(true);
							} else {
								mCb2Self.setEnabled(true);
							}
						}
						// Clearing the box unchecks every selected row. The index steps back after
						// each removal so no element is skipped.
						if (phones.length == 0) {
							for (int z = 0; z < mSavDataChangedArrray.size(); z++) {
								mArrayList.get(mSavDataChangedArrray.get(z).getGroupPositon()).get(mSavDataChangedArrray.get(z).getChildPosition()).setChecked(false);
								mSavDataChangedArrray.remove(mSavDataChangedArrray.get(z));
								z--;
								mArrayListAdapter.notifyDataSetChanged();
								arrPhoneOrName = phones;
							}
						} else if (phones.length == arrPhoneOrName.length) {
							for (int i = 0; i < arrPhoneOrName.length; i++) {
								if (!arrPhoneOrName[i].equals(phones[i])) {
									for (int j = 0; j < mSavDataChangedArrray.size(); j++) {
										if (mSavDataChangedArrray.get(j).getShowPhoneOrName().equals(arrPhoneOrName[i])) {
											mArrayList.get(mSavDataChangedArrray.get(j).getGroupPositon()).get(mSavDataChangedArrray.get(j).getChildPosition()).setChecked(false);
											mSavDataChangedArrray.remove(mSavDataChangedArrray.get(j));
											mArrayListAdapter.notifyDataSetChanged();
											arrPhoneOrName = phones;
											// 仍有10个时限制可点击项
											if (arrPhoneOrName.length == 10) {
												setClickState();
												// 未勾选自己时禁用勾选框
												if (niIs2Self == 0) {
													if (suspendView.isShown()) {
														mCb2SelfSuspend.setEnabled(false);
													} else {
														mCb2Self.setEnabled(false);
													}
												}
											}
											break;
										}
									}
								}
							}
						} else {
							// Fewer entries than before: each old entry that no longer appears
							// among the new entries has its selected contact, matched by display
							// text, unchecked.
							for (int i = 0; i < arrPhoneOrName.length; i++) {
								// A contact is unchecked only when its old entry is missing from
								// the new entries altogether.
								if (!Arrays.asList(phones).contains(arrPhoneOrName[i])) {
									for (int z = 0; z < mSavDataChangedArrray.size(); z++) {
										if (mSavDataChangedArrray.get(z).getShowPhoneOrName().equals(arrPhoneOrName[i])) {
											mArrayList.get(mSavDataChangedArrray.get(z).getGroupPositon()).get(mSavDataChangedArrray.get(z).getChildPosition()).setChecked(false);
											mSavDataChangedArrray.remove(mSavDataChangedArrray.get(z));
											mArrayListAdapter.notifyDataSetChanged();
											arrPhoneOrName = phones;
											// 仍有10个时限制可点击项
											if (arrPhoneOrName.length == 10) {
												setClickState();
												if (niIs2Self == 0) {
													if (suspendView.isShown()) {
														mCb2SelfSuspend.setEnabled(false);
													} else {
														mCb2Self.setEnabled(false);
													}
												}
											}
											break;
										}
									}
								}
							}
						}
					}

				}
			}
		}
	};

	/**
	 * 设置分享的电话号码
	 */
	public void setSharePhone() {
		// Rebuilds the recipient text after a list click. The box's current entries become
		// display-only beans; the clicked contact is dropped from or appended to them according to
		// isDelect, row clickability and the self checkbox are updated, and the joined names go
		// back into the visible box.
		String sharePhoneConent;
		// 获取悬浮视图的数据
		if (suspendView.isShown()) {
			sharePhoneConent = mEditContractSuspend.getText().toString().trim();
		} else {
			sharePhoneConent = mEditContract.getText().toString().trim();
		}
		ArrayList<ConstactsDataBean> mSavDataChangedArrrayTemp = new ArrayList<ConstactsDataBean>();
		// 获取编辑框中的电话
		arrPhoneOrName = WoPlusUtils.getPhoneOrName(sharePhoneConent);
		// 保存数据到一个新列表
		if (WoPlusUtils.isNotEmpty(sharePhoneConent) && (WoPlusUtils.getPhoneOrName(sharePhoneConent) != null && arrPhoneOrName.length <= 10)) {
			for (int i = 0; i < arrPhoneOrName.length; i++) {
				if (WoPlusUtils.isNotEmpty(arrPhoneOrName[i])) {
					ConstactsDataBean bean = new ConstactsDataBean();
					// 电话号码和姓名
					bean.setShowPhoneOrName(arrPhoneOrName[i]);
					mSavDataChangedArrrayTemp.add(bean);
				}
			}
		}
		// 是否有数据
		mSavDataChangedArrrayContent = new ArrayList<ConstactsDataBean>();
		mSavDataChangedArrrayContent.addAll(mSavDataChangedArrrayTemp);
		// 是否有当前点击对象数据
		if (mSavDataChangedArrrayTemp.size() > 0) {
			for (int i = 0; i < mSavDataChangedArrrayTemp.size(); i++) {
				// Entries are matched to the clicked contact by display text, and only the first
				// match is removed.
				if (mSavDataChangedArrrayTemp.get(i).getShowPhoneOrName().equals(constactsDataBean.getShowPhoneOrName())) {
					// 判断是否删除
					if (isDelect) {
						mSavDataChangedArrrayContent.remove(mSavDataChangedArrrayTemp.get(i));
						break;
					}
				}
			}
			// 增加点击对象
			if (!isDelect) {
				// An add appends the clicked contact even if its text is already in the box.
				mSavDataChangedArrrayContent.add(constactsDataBean);
			}
		} else {
			// 增加点击对象
			mSavDataChangedArrrayContent.add(constactsDataBean);
		}

		// 遍历所有数据并设置可不可点击
		for (int k = 0; k < mArrayList.size(); k++) {
			for (int j = 0; j < mArrayList.get(k).size(); j++) {
				// 判断是否超过10个数据
				if (mSavDataChangedArrrayContent.size() >= 10) {
					for (int z = 0; z < mSavDataChangedArrrayContent.size(); z++) {
						// 判断是否有选中数据对象的号码
						if (mSavDataChangedArrrayContent.get(z).getShowPhoneOrName().equals(mArrayList.get(k).get(j).getShowPhoneOrName())) {
							// 可以点击
							mArrayList.get(k).get(j).setCanClicked(true);
							break;
						} else {
							// 不可点击
							mArrayList.get(k).get(j).setCanClicked(false);
						}
					}
				} else {
					mArrayList.get(k).get(j).setCanClicked(true);
				}
			}
		}
		// 设置2self勾选是否可用
		if (mSavDataChangedArrrayContent.size() == 10 && niIs2Self == 0) {
			if (suspendView.isShown()) {
				mCb2SelfSuspend.setEnabled(false);
			} else {
				mCb2Self.setEnabled(false);
			}
		} else {
			if (suspendView.isShown()) {
				mCb2SelfSuspend.setEnabled(true);
			} else {
				mCb2Self.setEnabled(true);
			}
		}

		// 设置分享框显示的内容
		sharePhone = "";
		shareName = "";
		// 判断是否合法
		if (mSavDataChangedArrrayContent != null && mSavDataChangedArrrayContent.size() > 0) {
			// Names are joined with commas and no spaces; for example, entries A and B give "A,B".
			// sharePhone is joined the same way from each bean's getPhone.
			if (mSavDataChangedArrrayContent.size() == 1) {
				sharePhone = sharePhone + mSavDataChangedArrrayContent.get(0).getPhone();
				shareName = shareName + mSavDataChangedArrrayContent.get(0).getShowPhoneOrName();
			} else {
				for (int k = 0; k < mSavDataChangedArrrayContent.size(); k++) {
					// 没有逗号
					if (k == 0) {
						sharePhone = sharePhone + mSavDataChangedArrrayContent.get(k).getPhone();
						shareName = shareName + mSavDataChangedArrrayContent.get(k).getShowPhoneOrName();
						// 有逗号
					} else {
						sharePhone += "," + mSavDataChangedArrrayContent.get(k).getPhone();
						shareName += "," + mSavDataChangedArrrayContent.get(k).getShowPhoneOrName();
					}
				}
			}
		} else {
			sharePhone = sharePhone + "";
			shareName = shareName + "";
		}
		// 设置显示
		if (suspendView.isShown()) {
			// This setText fires the watcher. A shorter text after a removal meets isDelect still
			// true, so the list is not synced twice.
			mEditContractSuspend.setText(shareName);
			mEditContractSuspend.setSelection(shareName.length());
		} else {
			mEditContract.setText(shareName);
			mEditContract.setSelection(shareName.length());
		}
		// 刷新列表
		mArrayListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_new_white_left:
			break;
		case R.id.top_new_white_img_left:
			((ShareActivity) mContext).finish();
			break;
		case R.id.top_new_white_right:
			startShare();
			break;
		}
	}

	/**
	 * Validates and sends the share. The message and recipients must both be non-empty, the
	 * recipients must parse and there may be at most 10 of them. Each entry is either used as
	 * typed, when matchesPhoneNumber returns 2, or mapped to a selected contact's phone by phone
	 * or name.
	 */
	private void startShare() {
		String sharePhoneConent;
		// 判断是否为悬浮布局
		if (suspendView.isShown()) {
			sharePhoneConent = mEditContractSuspend.getText().toString().trim();
		} else {
			sharePhoneConent = mEditContract.getText().toString().trim();
		}
		// Empty message or empty recipient box shows the toast_share_is_null text.
		if (WoPlusUtils.isNotEmpty(mEditCommentMessage.getText().toString()) && (WoPlusUtils.isNotEmpty(sharePhoneConent))) {
			if ((WoPlusUtils.getPhoneOrName(sharePhoneConent) != null)) {
				// 获取需要分享给的好友信息
				arrPhoneOrName = WoPlusUtils.getPhoneOrName(sharePhoneConent);
				// 判断是否合理
				if (arrPhoneOrName.length <= 10) {
					// 无法分享的名字
					String strCanNotSendName = "";
					for (int i = 0; i < arrPhoneOrName.length; i++) {
						// 校验是否是电话号码
						if (WoPlusUtils.matchesPhoneNumber(arrPhoneOrName[i]) == 2) {
							// 设置电话
							if (arrPhoneOrName.length == 1) {
								sharePhone = arrPhoneOrName[i];
							} else {
								{
									// 第一条不加逗号
									if (i == 0) {
										sharePhone = arrPhoneOrName[i];
									} else {
										// 其他条目加逗号
										sharePhone += "," + arrPhoneOrName[i];
									}
								}
							}
						} else {
							// 如果之前有联系人信息则比对
							if (mSavDataChangedArrray.size() > 0) {
								// 用来判断是否有联系人
								boolean isNoName = false;
								// Only contacts picked from the list can be resolved by name; a
								// name typed by hand with no selected contact is collected as
								// unresolved.
								for (int j = 0; j < mSavDataChangedArrray.size(); j++) {
									// 按电话或姓名匹配已选联系人
									if (arrPhoneOrName[i].equals(mSavDataChangedArrray.get(j).getPhone()) || arrPhoneOrName[i].equals(mSavDataChangedArrray.get(j).getName())) {
										if (arrPhoneOrName.length == 1) {
											sharePhone = mSavDataChangedArrray.get(j).getPhone();
										} else {
											if (i == 0) {
												sharePhone = mSavDataChangedArrray.get(j).getPhone();
											} else {
												if (isShare2Self) {
													sharePhone = sharePhone + "," + mSavDataChangedArrray.get(j).getPhone();
												} else {
													sharePhone = sharePhone + "," + mSavDataChangedArrray.get(j).getPhone();
												}
											}
										}
										// 找到联系人
										isNoName = true;
										break;
									}
								}
								// 未找到联系人则记录名字
								if (!isNoName) {
									// Unresolved names build up with a leading comma. For example,
									// ",B" becomes "请确认 B 是否为联通号码" after substring(1).
									strCanNotSendName = strCanNotSendName + "," + arrPhoneOrName[i];
								}

							} else {
								// 没有已选联系人，记录名字
								strCanNotSendName = strCanNotSendName + "," + arrPhoneOrName[i];

							}
						}
					}
					// 如果都是可以分享的,没有不可用的名字
					if (WoPlusUtils.isBlank(strCanNotSendName)) {
						// 检查敏感词
						if (!WoPlusUtils.searchHasSheild(mContext, mEditCommentMessage.getText().toString().trim())) {
							// Sends only when every entry resolved and searchHasSheild finds
							// nothing in the message.
							requestSubmitShare(sharePhone);
						}

					} else {
						WoPlusUtils.showToast(mContext, "请确认 " + strCanNotSendName.substring(1) + " 是否为联通号码", Toast.LENGTH_SHORT);
					}
				} else {
					// 最多输入10个联系人
					WoPlusUtils.showToast(mContext, "请输入最多10个联系人", Toast.LENGTH_SHORT);
				}
			} else {
				// A recipient text that does not parse gets this hint about half-width comma
				// separators.
				WoPlusUtils.showToast(mContext, "请以半角,进行分割", Toast.LENGTH_SHORT);
			}
		} else {
			WoPlusUtils.showToast(mContext, mContext.getResources().getString(R.string.toast_share_is_null), Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Login name read once in the constructor, used by WO share requests.
	 */
	private String userName;

	/**
	 * 分享请求
	 * 
	 * @param sharePhone
	 */
	public void requestSubmitShare(String sharePhone) {
		// The loading dialog doubles as an in-flight guard: a second tap while it is showing sends
		// nothing, and callback dismisses it.
		if (!dialogMain.isShowing()) {
			// 显示加载
			dialogMain.show();
			switch (shareType) {
			case 1:
				// An empty fav ID is sent as an empty string.
				String favID = "";
				if (WoPlusUtils.isNotEmpty(favHotRecordsBean.getFavID())) {
					favID = favHotRecordsBean.getFavID();
				}
				switch (favHotRecordsBean.getFlag()) {
				// Flag 104 items go to the Meipai share call and all others to requestShare. Both
				// use request flag 6, so handleShareSubmitRequest handles either result.
				case 104:// 美拍
					NetWorkLogic.requestMeipaiShare(6,userName, this, favID, sharePhone, favHotRecordsBean.getTitle(), mEditCommentMessage.getText().toString().trim(),
							favHotRecordsBean.getContent(), favHotRecordsBean.getWebsite());
					break;
				default:
					NetWorkLogic.requestShare(6,userName, this, favID, sharePhone, favHotRecordsBean.getTitle(), mEditCommentMessage.getText().toString().trim(),
							favHotRecordsBean.getContent(), favHotRecordsBean.getWebsite());
					break;
				}

				break;
			case 2:
				// 应用分享
				requestAndroidAppShare();
			default:
				break;
			}
		}
	}

	/**
	 * 应用请求分享
	 */
	private void requestAndroidAppShare() {
		// Builds the app and friend lists for request flag 69. Every '%' in app names, package
		// names and friend names is sent as "%25", the percent-encoding of '%'.
		List<Map<String, String>> applist = new ArrayList<Map<String, String>>();
		// 遍历应用
		for (AppInfo appInfo : savSelectAppInfoList) {
			Map<String, String> appMap = new HashMap<String, String>();
			appMap.put("appName", appInfo.getAppName().replace("%", "%25"));
			appMap.put("packname", appInfo.getPackageName().replace("%", "%25"));
			applist.add(appMap);
		}
		// 好友列表
		List<Map<String, String>> friendList = new ArrayList<Map<String, String>>();
		// sharePhone is split on commas; each phone gets the display text of the selected contact
		// with that phone, or else the phone itself as the name.
		for (String phone : sharePhone.split(",")) {
			String name = phone;
			for (ConstactsDataBean contactInfo : mSavDataChangedArrray) {
				if (phone.equals(contactInfo.getPhone())) {
					name = contactInfo.getShowPhoneOrName();
					break;
				}
			}
			Map<String, String> appMap = new HashMap<String, String>();
			appMap.put("friendPhone", phone);
			appMap.put("friendName", name.replace("%", "%25"));
			friendList.add(appMap);
		}
		// 请求分享
		NetWorkLogic.requestAndroidAppShare(69, MyApplication.getInstance().getNameLogin(), mEditCommentMessage.getText().toString().trim(), friendList, applist,
				this);
	}

	/**
	 * Results arrive only while the loading dialog is showing. Dispatch goes by the request flag
	 * given when sending, and the dialog is dismissed afterwards even for a null response.
	 */
	@Override
	public void callback(AbstractHttpResponse response) {
		if (dialogMain.isShowing()) {
			if (response != null) {
				switch (response.getRequestFlag()) {
				case 6:
					// 分享的回调
					handleShareSubmitRequest(response);
					break;
				case 69:
					// 应用分享回调
					handleRequestAndroidAppShare(response);
					break;
				}
			}
			dialogMain.dismiss();
		}
	}

	/**
	 * 安卓应用开放分享回调
	 * 
	 * @param response
	 */
	private void handleRequestAndroidAppShare(AbstractHttpResponse response) {
		// Response code 0 means the request failed to reach the server, 1 means a ResultCode came
		// back, and anything else shows a generic failure.
		switch (response.getResponseCode()) {
		case 0:// 网络问题
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		// 请求服务器成功
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode code = (ResultCode) response.getRetObj();
				// App share result codes: 0 success, then opening LaunchActivity; 1 failure; 2
				// empty friend list; 3 empty app list; 4 free SMS quota used up, showing the count
				// left; 5 sensitive word, showing that word. Other codes show nothing.
				switch (Integer.valueOf(code.getResultCode())) {
				case 0:
					// 分享成功
					WoPlusUtils.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
					// 跳到主界面
					mContext.startActivity(new Intent(mContext, LaunchActivity.class));
					break;
				case 1:
					// 分享失败
					WoPlusUtils.showToast(mContext, "分享失败", Toast.LENGTH_SHORT);
					break;
				case 2:
					WoPlusUtils.showToast(mContext, "分享好友列表为空", Toast.LENGTH_SHORT);
					break;
				case 3:
					WoPlusUtils.showToast(mContext, "应用列表为空", Toast.LENGTH_SHORT);
					break;
				case 4:
					// 短信不足
					WoPlusUtils.showToast(mContext, "分享发送免费短信不足,剩余短信数量:" + code.getInfoCount(), Toast.LENGTH_SHORT);
					break;
				case 5:
					WoPlusUtils.showToast(mContext, "分享失败,您输入的信息含有敏感词:" + code.getSensitiveword(), Toast.LENGTH_SHORT);
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	/**
	 * 分享请求回调
	 * 
	 * @param response
	 */
	private void handleShareSubmitRequest(AbstractHttpResponse response) {
		// Same response-code handling as the app share, with a different result-code table for
		// item shares.
		switch (response.getResponseCode()) {

		case 0:// 网络问题
			WoPlusUtils.showToast(mContext, "网络请求失败,请检测网络", Toast.LENGTH_SHORT);
			break;
		// 请求服务器成功
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode code = (ResultCode) response.getRetObj();
				// 0 counts event 2 in the stats, returns result code 0 to the opener and closes
				// the screen; 1 is a general failure; 2 reports the sensitive word; 3 reports the
				// SMS limit.
				switch (code.getResultCode()) {
				case 0:
					// 分享成功
					WoPlusUtils.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
					// 数据统计栏目分享
					DataTipManager.getInstance().onEvent(2, mContext);
					// 需要在当前页面carry data 做刷新
					((ShareActivity) mContext).setResult(0, new Intent(mContext, FavDetailLogic.class));
					((ShareActivity) mContext).finish();
					break;
				case 1:
					// 分享失败
					WoPlusUtils.showToast(mContext, "分享失败", Toast.LENGTH_SHORT);
					break;
				case 2:
					// 分享失败,您输入的信息含有敏感词:
					WoPlusUtils.showToast(mContext, "分享失败,您输入的信息含有敏感词:" + code.getSensitiveword(), Toast.LENGTH_SHORT);
					break;
				case 3:
					// 分享失败,您的分享短信已达到最大数量
					WoPlusUtils.showToast(mContext, "分享失败,您的分享短信已达到最大数量", Toast.LENGTH_SHORT);
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	/**
	 * 联系人显示列表信息获取
	 */
	private void getContactsData() {
		// 获取联系人信息
		ArrayList<ArrayList<ConstactsDataBean>> list = ContactTools.getInstance().getPacketConstactList(mContext);
		// Locks together with onWindowFocusChanged so message 200 is posted exactly once, by
		// whichever event comes second: the load finishing after focus, or focus arriving after
		// the load.
		synchronized (this) {
			arrayListTemp = list;
			if (hasFocus) {
				handler.sendEmptyMessage(200);
			}
		}
	}

	/**
	 * 窗口是否有焦点
	 * 
	 * @param hasFocus
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only gaining focus matters. If contacts are already loaded they are shown now; otherwise
		// hasFocus tells getContactsData to post them.
		if (hasFocus) {
			synchronized (this) {
				if (arrayListTemp != null) {
					handler.sendEmptyMessage(200);
				} else {
					this.hasFocus = hasFocus;
				}
			}
		}
	}

	// 按钮状态监听
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		// Adds or removes the user's phone at the front of the recipient box. isDelect is raised
		// around the setText so the watcher does not treat the change as the user deleting
		// contacts.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 获取当前分享的电话号码
			String content;
			// 判断是否为悬浮层
			if (suspendView.isShown()) {
				content = mEditContractSuspend.getText().toString().trim();
			} else {
				content = mEditContract.getText().toString().trim();
			}

			// 判断当前状态 如果未勾选
			if (!isChecked) {
				// 取消勾选自己
				niIs2Self = 0;
				// After unchecking, 10 list-selected contacts fill every slot, so all rows become
				// unclickable.
				if ((MAX_NUM_CHECK - mSavDataChangedArrray.size() - niIs2Self) == 0) {
					// 遍历所有数据并设置不可点击
					for (int i = 0; i < mArrayList.size(); i++) {
						for (int j = 0; j < mArrayList.get(i).size(); j++) {
							mArrayList.get(i).get(j).setCanClicked(false);
						}
					}
				}
				// 如果编辑框开头是自己的电话则去掉
				if (content.length() >= 11 && myPhone.equals(content.substring(0, 11))) {
					if (content.length() == 11) {
						mEditContract.setText("");
						content = "";
					} else {
						content = content.substring(12);
					}
				}
			} else {
				// 勾选自己
				niIs2Self = 1;
				// 如果之前是10个则设置可点击状态
				if (WoPlusUtils.getPhoneOrName(content).length == 10) {
					setClickState();
				}
				// 编辑框不为空则加,
				if (WoPlusUtils.isNotEmpty(content)) {
					// The phone is placed first, which the watcher's deletion check relies on.
					content = myPhone + "," + content;
				} else {
					content = myPhone;
				}
			}
			mArrayListAdapter.notifyDataSetChanged();
			// 标记这是 删除
			isDelect = true;
			if (suspendView.isShown()) {
				mEditContractSuspend.setText(content);
				// 设置文本框的光标到最后
				mEditContractSuspend.setSelection(content.length());
			} else {
				mEditContract.setText(content);
				// 设置文本框的光标到最后
				mEditContract.setSelection(content.length());
			}

			isDelect = false;
			// 更新勾选状态
			isShare2Self = isChecked;
		}
	};
	/**
	 * Last known checkbox state, copied between the header and floating checkboxes when the
	 * floating bar is shown or hidden.
	 */
	private boolean isShare2Self = false;

	/**
	 * set 可点击状态
	 */
	private void setClickState() {
		// 设置list的可不可点击
		for (int i = 0; i < mArrayList.size(); i++) {
			// A row stays clickable only if its display text matches a contact selected from the
			// list. With no selections the inner loop never runs, so flags are left as they were.
			for (int j = 0; j < mArrayList.get(i).size(); j++) {
				for (int z = 0; z < mSavDataChangedArrray.size(); z++) {
					// 判断是否有选中数据对象的号码
					if (mSavDataChangedArrray.get(z).getShowPhoneOrName().equals(mArrayList.get(i).get(j).getShowPhoneOrName())) {
						// 可以点击
						mArrayList.get(i).get(j).setCanClicked(true);
						break;
					} else {
						// 不可以点击
						mArrayList.get(i).get(j).setCanClicked(false);
					}
				}
			}
		}
	}
}
