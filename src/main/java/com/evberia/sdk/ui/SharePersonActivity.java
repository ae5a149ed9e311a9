/*
 * Lets the user pick up to ten recipients from the device's phone-book and SIM contacts, and
 * returns the picks as an activity result. One of the ten slots is taken when the "share to self"
 * box is on. onCreate builds the views and starts a background thread that loads the contacts and
 * groups them into alphabetical sections by the first letter of the name, using pinyin for Chinese
 * characters. That thread also restores a selection passed in the starting intent, then posts
 * message 100 to the handler to show the list. The checkbox and child-click listeners update
 * checkNum, the selected list and each item's clickable flag, then post message 200 to refresh the
 * adapter and the counter.
 */
package com.evberia.sdk.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ConstactsDataBean;
import com.evberia.wopluspassport.ui.adapter.ShareSelectConstactAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Implements View.OnClickListener for the two title-bar text views wired in initView.
 */
public class SharePersonActivity extends Activity implements View.OnClickListener {

	/**
	 * Column order here fixes the index constants below: name 0, number 1, photo id 2, contact id
	 * 3.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	private static final int PHONES_NUMBER_INDEX = 1;

	private static final int PHONES_CONTACT_ID_INDEX = 3;

	private ExpandableListView mListView;

	private TextView mTextConstactNum, mTextNull;

	private ShareSelectConstactAdapter mArrayListAdapter;

	private ArrayList<ArrayList<ConstactsDataBean>> mArrayList;

	/**
	 * Contacts currently selected, in selection order; handed back to the caller in back2WoShare
	 * and compared by getShowPhoneOrName when deciding which items stay clickable.
	 */
	private ArrayList<ConstactsDataBean> mSavDataChangedArrray = new ArrayList<ConstactsDataBean>();// 已经选择的数组

	/**
	 * Total recipient slots, including the one consumed while sharing to self is on.
	 */
	public static final int MAX_NUM_CHECK = 10;

	/**
	 * Slots still free, shown in mTextConstactNum; for example, sharing to self with three
	 * restored contacts leaves 10 - 1 - 3 = 6.
	 */
	private int checkNum = MAX_NUM_CHECK;

	private ProgressBar mBar;

	private RelativeLayout mLinearMain;

	private CheckBox mon_off_iv;

	/**
	 * Read from the starting intent's "fav_hot_reconds_bean" extra and written back under the same
	 * key, so the switch state survives a round trip.
	 */
	private Boolean isShare2Self;// 是否分享给自己

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_person);
		initView();
		// Contact queries run off the main thread; the results reach the views only through
		// handler message 100.
		new Thread() {
			@Override
			public void run() {
				initData();
			}
		}.start();
	}

	/**
	 * Hides the main layout and shows the progress bar until loading finishes, then registers
	 * every listener.
	 */
	private void initView() {
		TextView mImgTopLeft = (TextView) findViewById(R.id.top_title_white_back);
		TextView mImgTopRight = (TextView) findViewById(R.id.top_title_white_right_text);
		mTextConstactNum = (TextView) findViewById(R.id.share_select_constact_text_num);
		mListView = (ExpandableListView) findViewById(R.id.share_select_constact_list);
		mBar = (ProgressBar) findViewById(R.id.app_progress);
		mLinearMain = (RelativeLayout) findViewById(R.id.share_select_constact_linear);
		mTextNull = (TextView) findViewById(R.id.share_select_constact_text_null);

		mon_off_iv = (CheckBox) findViewById(R.id.fav_detail_share_detail_is2self_on);
		mImgTopLeft.setText("分享联系人");
		mImgTopRight.setVisibility(View.VISIBLE);
		mBar.setVisibility(View.VISIBLE);
		mLinearMain.setVisibility(View.GONE);
		isShare2Self = getIntent().getBooleanExtra("fav_hot_reconds_bean", false);
		if (isShare2Self) {// 如果已经分享给自己了，就置位true
			mon_off_iv.setChecked(true);
		}
		// Turning self-share on consumes a slot and turning it off frees one; when that moves
		// between one free slot and none, the clickability of all items is recomputed.
		mon_off_iv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isShare2Self = isChecked;
				if (isShare2Self) {
					// With one slot left, self takes it, so only entries whose display text
					// matches a selected contact stay clickable.
					if (checkNum == 1) {
						for (int i = 0; i < mArrayList.size(); i++) {
							for (int j = 0; j < mArrayList.get(i).size(); j++) {
								for (int z = 0; z < mSavDataChangedArrray.size(); z++) {
									if (mSavDataChangedArrray.get(z).getShowPhoneOrName()
											.equals(mArrayList.get(i).get(j).getShowPhoneOrName())) {
										mArrayList.get(i).get(j).setCanClicked(true);
										break;
									} else {
										mArrayList.get(i).get(j).setCanClicked(false);
									}
								}
							}
						}
					}
					checkNum--;
				} else {
					if (!isShare2Self) {
						// Leaving the full state unlocks every entry before the slot is returned.
						if (checkNum == 0) {
							for (int i = 0; i < mArrayList.size(); i++) {
								for (int j = 0; j < mArrayList.get(i).size(); j++) {
									mArrayList.get(i).get(j).setCanClicked(true);
								}
							}
						}
						checkNum++;
					}
				}
				handler.sendEmptyMessage(200);
			}
		});
		mImgTopLeft.setOnClickListener(this);
		mImgTopRight.setOnClickListener(this);
		mArrayList = new ArrayList<ArrayList<ConstactsDataBean>>();
		// The adapter holds this same list object; initData fills it later with addAll, so no new
		// adapter is needed.
		mArrayListAdapter = new ShareSelectConstactAdapter(SharePersonActivity.this, mArrayList);
		mListView.setAdapter(mArrayListAdapter);
		// Returning true consumes group clicks, so sections stay expanded as set by message 100.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				ShareSelectConstactAdapter.Hodler viewHodler = (ShareSelectConstactAdapter.Hodler) v
						.getTag();
				// Toggles the tapped entry; the entry added or removed is looked up by the
				// position stored as the tag of the holder's checkbox.
				if (mArrayList.get(groupPosition).get(childPosition).isChecked()) {
					// 取消选中了
					mArrayList.get(groupPosition).get(childPosition).setChecked(false);

					mSavDataChangedArrray.remove(mArrayList.get(groupPosition).get(
							((Integer) viewHodler.mCbChecked.getTag()).intValue()));

				} else {
					// 选中了
					mArrayList.get(groupPosition).get(childPosition).setChecked(true);
					mSavDataChangedArrray.add(mArrayList.get(groupPosition).get(
							((Integer) viewHodler.mCbChecked.getTag()).intValue()));
				}

				// 判断可以点击

				int maxSelect = MAX_NUM_CHECK;
				// One slot is reserved while self-share is on, so the limit is 9 contacts instead
				// of 10.
				if (isShare2Self) {
					maxSelect--;
				}
				for (int i = 0; i < mArrayList.size(); i++) {
					for (int j = 0; j < mArrayList.get(i).size(); j++) {

						// Once the selection is full, an entry is clickable only if some selected
						// contact has the same display text; the inner loop sets false on each
						// mismatch and stops at true on the first match. Below the limit every
						// entry is clickable.
						if (mSavDataChangedArrray.size() >= maxSelect) {
							for (int z = 0; z < mSavDataChangedArrray.size(); z++) {
								if (mSavDataChangedArrray.get(z).getShowPhoneOrName()
										.equals(mArrayList.get(i).get(j).getShowPhoneOrName())) {
									mArrayList.get(i).get(j).setCanClicked(true);
									break;
								} else {
									mArrayList.get(i).get(j).setCanClicked(false);
								}
							}
						} else {
							mArrayList.get(i).get(j).setCanClicked(true);
						}
					}
				}

				// 判断是否显示选中的设置为我之间分享
				checkNum = maxSelect - mSavDataChangedArrray.size();
				// At zero free slots the self-share box is disabled, so it cannot take a slot that
				// is not there; for example, 9 selected with self on gives 9 - 9 = 0.
				if (checkNum == 0) {
					mon_off_iv.setEnabled(false);

				} else {
					mon_off_iv.setEnabled(true);
				}
				handler.sendEmptyMessage(200);
				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});
	}

	// 首先读取联系人，并做处理
	private void initData() {
		// Runs on the background thread started in onCreate; the reserved self slot and the
		// restored selection are applied only when at least one contact was found.
		mArrayList.addAll(getPacketConstactList());
		if (!mArrayList.isEmpty()) {
			// 默认选中自己
			if (isShare2Self) {
				checkNum = MAX_NUM_CHECK - 1;
			}
			initWoShareData();
		}
		// Sent in every case, so the progress bar is replaced either by the list or by the
		// empty-text view.
		handler.sendEmptyMessage(100);
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread; 100 is the
	 * first display after loading, and 200 is a refresh after a selection change.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (!mArrayList.isEmpty()) {
					mArrayListAdapter.notifyDataSetChanged();
					// Every section is expanded; group clicks are consumed, so sections cannot be
					// collapsed.
					for (int i = 0; i < mArrayList.size(); i++) {
						mListView.expandGroup(i);
					}
					mTextConstactNum.setText("" + checkNum);
					mBar.setVisibility(View.GONE);
					mLinearMain.setVisibility(View.VISIBLE);
					mTextNull.setVisibility(View.GONE);
				} else {
					mBar.setVisibility(View.GONE);
					mLinearMain.setVisibility(View.GONE);
					mTextNull.setVisibility(View.VISIBLE);
				}
				break;
			case 200:
				mArrayListAdapter.notifyDataSetChanged();
				mTextConstactNum.setText("" + checkNum);
				break;
			}
		}
	};

	/**
	 * Rebuilds the previous selection from the "has_select_constact_list" extra and does nothing
	 * when that extra is null or empty. Each saved entry is matched by display text against the
	 * name or the phone of the loaded contacts. Only the first match is checked and added, and
	 * checkNum drops by one per saved entry whether it matched or not. Saved entries with no match
	 * are kept as they are, so they are still returned. Clickability is then set with the same
	 * full-selection rule as the child-click listener.
	 */
	@SuppressWarnings("unchecked")
	private void initWoShareData() {
		ArrayList<ConstactsDataBean> mHasSavDataChangedArrray = getIntent()
				.getParcelableArrayListExtra("has_select_constact_list");
		if (mHasSavDataChangedArrray == null || mHasSavDataChangedArrray.size() <= 0) {
			return;
		}

		for (int i = 0; i < mHasSavDataChangedArrray.size(); i++) {
			boolean isNotHasData = true;
			for (int j = 0; j < mArrayList.size(); j++) {
				for (int z = 0; z < mArrayList.get(j).size(); z++) {
					// 判断是否需要设到分享当中去
					if (isNotHasData && (mHasSavDataChangedArrray.get(i).getShowPhoneOrName()
							.equals(mArrayList.get(j).get(z).getName())
							|| mHasSavDataChangedArrray.get(i).getShowPhoneOrName()
									.equals(mArrayList.get(j).get(z).getPhone()))) {
						mArrayList.get(j).get(z).setChecked(true);
						checkNum--;
						mSavDataChangedArrray.add(mArrayList.get(j).get(z));
						isNotHasData = false;
					}
				}
			}
			// 说明文件原来保存的联系人在这次读取不到了，但是分享信息中还需要添加
			if (isNotHasData) {
				checkNum--;
				mSavDataChangedArrray.add(mHasSavDataChangedArrray.get(i));
			}
		}
		// 判断是否满足选中条件
		for (int i = 0; i < mArrayList.size(); i++) {
			// The limit is 9 when sharing to self and 10 otherwise; the same display-text
			// comparison as in the child-click listener decides which entries stay clickable.
			for (int j = 0; j < mArrayList.get(i).size(); j++) {
				// 判断是否可以点击
				if (mSavDataChangedArrray.size() >= (isShare2Self ? MAX_NUM_CHECK - 1 : MAX_NUM_CHECK)) {
					for (int z = 0; z < mSavDataChangedArrray.size(); z++) {
						if (mSavDataChangedArrray.get(z).getShowPhoneOrName()
								.equals(mArrayList.get(i).get(j).getShowPhoneOrName())) {
							mArrayList.get(i).get(j).setCanClicked(true);
							break;
						} else {
							mArrayList.get(i).get(j).setCanClicked(false);
						}
					}
				} else {
					mArrayList.get(i).get(j).setCanClicked(true);
				}
			}
		}
	}

	// 返回到微分享
	private void back2WoShare() {
		// Returns the self-share state and the selected list with result code 1, then closes.
		Intent data = new Intent(this, ShareAndCollectActivity.class);
		data.putExtra("fav_hot_reconds_bean", isShare2Self);// 保存是否分享给自己状态
		data.putParcelableArrayListExtra("select_constact_list", mSavDataChangedArrray);
		setResult(1, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_right_text:// 返回到微分享界面，
			back2WoShare();
			break;
		case R.id.top_title_white_back:
			// Back closes without setting a result here.
			finish();
			break;
		}
	}

	/**
	 * Shared pinyin format, configured at the start of getPacketConstactList as uppercase, without
	 * tone marks and with ü written as v, so the first character is an uppercase letter usable as
	 * a section index.
	 */
	HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	// 读取联系人，并按字母排序，打包，返回给adapter
	@SuppressWarnings("unchecked")
	private ArrayList<ArrayList<ConstactsDataBean>> getPacketConstactList() {
		// 设置声调输出格式 不带声调
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// Phone contacts come first in the combined list, followed by SIM contacts.
		ArrayList<ConstactsDataBean> arrayListConstact = getConstact();// 获取全部联系人数据

		ArrayList<ArrayList<ConstactsDataBean>> arrayListReturn = new ArrayList<ArrayList<ConstactsDataBean>>();

		// Creates 26 empty sections, index 0 to 25; a letter maps to its offset from 'A'.
		for (int i = 64; i < 90; i++) {
			ArrayList<ConstactsDataBean> arrayList = new ArrayList<ConstactsDataBean>();
			arrayListReturn.add(arrayList);
		}
		Log.e("xxxx", arrayListConstact.toString());
		// Named entries go into the section of their first letter: a Chinese character through its
		// pinyin, an ASCII letter directly, and anything else into the first section under '@'.
		// For example, a name whose pinyin starts with "ZH" goes to 'Z' - 65 = 25. Entries without
		// a name show their phone number and go into the first section under '@'.
		for (int j = 0; j < arrayListConstact.size(); j++) {
			// 判断是否有姓名，没有则按照电话名称显示，首字母为@号
			if (WoPlusUtils.isNotEmpty(arrayListConstact.get(j).getName())) {
				// 设置显示内容
				arrayListConstact.get(j).setShowPhoneOrName(arrayListConstact.get(j).getName());
				// 如果是中文
				if (isChinese(arrayListConstact.get(j).getName().charAt(0))) {
					try {
						// Only the first pinyin reading of the character is used; if
						// BadHanyuPinyinOutputFormatCombination is thrown, the entry is left out
						// of every section.
						String[] namePinyin = PinyinHelper.toHanyuPinyinStringArray(
								arrayListConstact.get(j).getName().charAt(0), format);
						arrayListConstact.get(j).setChecked(false);
						arrayListConstact.get(j).setCharTitle(namePinyin[0].charAt(0));
						arrayListReturn.get(namePinyin[0].charAt(0) - 65).add(
								arrayListConstact.get(j));
					} catch (BadHanyuPinyinOutputFormatCombination e1) {
						e1.printStackTrace();
					}
				} else if (Character.isUpperCase(arrayListConstact.get(j).getName().charAt(0))
						&& arrayListConstact.get(j).getName().charAt(0) <= 'Z') {// 如果是英文大写
					arrayListConstact.get(j).setChecked(false);
					arrayListConstact.get(j).setCharTitle(
							arrayListConstact.get(j).getName().charAt(0));
					arrayListReturn.get(arrayListConstact.get(j).getName().charAt(0) - 65).add(
							arrayListConstact.get(j));
				} else if (Character.isLowerCase(arrayListConstact.get(j).getName().charAt(0))
						&& arrayListConstact.get(j).getName().charAt(0) <= 'z') {// 如果是英文小写
					arrayListConstact.get(j).setChecked(false);
					// 将英文小写取ASCALL 码的大写，此时是英文的字母表的大写。
					arrayListConstact.get(j).setCharTitle(
							(char) (arrayListConstact.get(j).getName().charAt(0) + 65 - 97));
					// Lowercase letters map by their offset from 'a', so 'b' lands in section 1
					// with the title 'B', the same as an uppercase 'B'.
					arrayListReturn.get(arrayListConstact.get(j).getName().charAt(0) - 97).add(
							arrayListConstact.get(j));
				} else {
					arrayListConstact.get(j).setChecked(false);
					arrayListConstact.get(j).setCharTitle('@');
					arrayListReturn.get(0).add(arrayListConstact.get(j));
				}
			} else {
				arrayListConstact.get(j).setCharTitle('@');
				arrayListConstact.get(j).setShowPhoneOrName(arrayListConstact.get(j).getPhone());
				arrayListConstact.get(j).setChecked(false);
				arrayListReturn.get(0).add(arrayListConstact.get(j));
			}
		}

		ArrayList<ArrayList<ConstactsDataBean>> arrayListReturnTemp = new ArrayList<ArrayList<ConstactsDataBean>>();

		for (int i = 0, iLen = arrayListReturn.size(); i < iLen; i++) {

			// Empty sections are dropped, so the adapter's group positions no longer equal letter
			// offsets.
			if (arrayListReturn.get(i).size() != 0) {
				arrayListReturnTemp.add(arrayListReturn.get(i));
			}
		}
		return arrayListReturnTemp;
	}

	// 验证是否是中文 若是中文返回true
	public static boolean isChinese(char ch) {
		// Matches one character in the CJK block U+4E00 to U+9FA5; only the name's first character
		// is ever passed in.
		String regex = "[\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(ch + "");
		return matcher.find();
	}

	/**
	 * This local list shadows the field of the same name, and a new list is returned on each call.
	 */
	public ArrayList<ConstactsDataBean> getConstact() {
		ArrayList<ConstactsDataBean> mSavDataChangedArrray = new ArrayList<ConstactsDataBean>();

		getPhoneContacts(mSavDataChangedArrray);

		getSIMContacts(mSavDataChangedArrray);

		return mSavDataChangedArrray;
	}

	/**
	 * 得到手机通讯录联系人信息
	 */
	private void getPhoneContacts(ArrayList<ConstactsDataBean> contacts) {
		ContentResolver resolver = getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

		// A null cursor adds nothing.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				ConstactsDataBean constactsDataBean = new ConstactsDataBean();

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// Spaces are removed before the check and before storing; entries with an empty
				// number, or with a number for which WoPlusUtils.matchesPhoneNumber does not
				// return 2, are skipped.
				phoneNumber = phoneNumber.replace(" ", "");
				if (WoPlusUtils.matchesPhoneNumber(phoneNumber) != 2) {
					continue;
				}
				// 得到联系人名称
				constactsDataBean.setPhone(phoneNumber);

				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				constactsDataBean.setName(contactName);

				// The contact id is stored as a decimal string.
				constactsDataBean.setContactId("" + phoneCursor.getLong(PHONES_CONTACT_ID_INDEX));

				contacts.add(constactsDataBean);
			}

			phoneCursor.close();
		}
	}

	/**
	 * 得到手机SIM卡联系人人信息
	 **/
	private void getSIMContacts(ArrayList<ConstactsDataBean> contacts) {
		ContentResolver resolver = getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				ConstactsDataBean constactsDataBean = new ConstactsDataBean();

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// Unlike the phone query, spaces in SIM numbers are kept through the check and in
				// storage.
				if (WoPlusUtils.matchesPhoneNumber(phoneNumber) != 2) {
					continue;
				}
				// 得到联系人名称
				constactsDataBean.setPhone(phoneNumber);

				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				constactsDataBean.setName(contactName);

				constactsDataBean.setContactId("" + phoneCursor.getLong(PHONES_CONTACT_ID_INDEX));
				contacts.add(constactsDataBean);

			}

			phoneCursor.close();
		}
	}

}
