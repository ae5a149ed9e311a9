/*
 * Reads phone and SIM contacts, keeps only those whose number passes
 * WoPlusUtils.matchesPhoneNumber, and groups them by the initial letter of their name.
 * getPacketConstactList calls getConstact, which fills one list from the phone contacts provider
 * and then from the SIM provider. Each contact then gets a title character and goes into one of 27
 * buckets: '@' for everything else, then A to Z. Empty buckets are dropped. A Chinese initial is
 * turned into its uppercase pinyin initial with pinyin4j, using the shared format field that
 * getPacketConstactList configures before any conversion.
 */
package com.evberia.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;

import com.evberia.wopluspassport.bean.ConstactsDataBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactTools {

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static ContactTools instance;
	/**
	 * Pinyin output settings, set again at the start of every getPacketConstactList call before
	 * any conversion.
	 */
	HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private ContactTools() {

	}

	public static ContactTools getInstance() {
		if (instance == null)
			instance = new ContactTools();
		return instance;
	}

	// 联系人的Cursor
	private final static String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	// 联系人名称
	private final static int PHONES_DISPLAY_NAME_INDEX = 0;

	// 联系人的电话号码
	private final static int PHONES_NUMBER_INDEX = 1;

	// 联系人的ID索引值
	private final static int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * Returns only the non-empty buckets, in order '@' and then A to Z, so an outer index no
	 * longer maps to a fixed letter; for example, with contacts only under B and Z the result
	 * holds two lists. Every grouped contact also has its checked flag reset to false.
	 */
	public ArrayList<ArrayList<ConstactsDataBean>> getPacketConstactList(Context mContext) {

		// 拼音格式：大写、无声调
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		// Uppercase output lets the first pinyin letter minus '@' give the bucket index, e.g. 'Z'
		// gives 26 (bucket 0 is the '@' group); no tone marks keep that first character a plain letter.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the vowel ü as the letter v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		ArrayList<ConstactsDataBean> arrayListConstact = getConstact(mContext);
		ArrayList<ArrayList<ConstactsDataBean>> arrayListReturn = new ArrayList<ArrayList<ConstactsDataBean>>();
		// 按首字母分组，每个字母一个列表
		for (int i = (int) '@'; i <= (int) 'Z'; i++) {
			// One list for each code from '@' (64) through 'Z' (90) makes 27 lists, so index 0 is
			// the catch-all group and index n is the nth letter.
			ArrayList<ConstactsDataBean> arrayList = new ArrayList<ConstactsDataBean>();
			arrayListReturn.add(arrayList);
		}
		Log.e("xxxx", arrayListConstact.toString());
		// Contacts are appended in the order getConstact returned them, so within a bucket phone
		// contacts come before SIM contacts.
		for (int j = 0; j < arrayListConstact.size(); j++) {
			if (WoPlusUtils.isNotEmpty(arrayListConstact.get(j).getName())) {
				arrayListConstact.get(j).setShowPhoneOrName(arrayListConstact.get(j).getName());
				// Only the first character of the name decides the group.
				if (isChinese(arrayListConstact.get(j).getName().charAt(0))) {
					try {
						// A character with several readings yields several strings; only the first
						// letter of the first reading is used, so a reading starting with z goes
						// to bucket 'Z' - '@' = 26.
						String[] namePinyin = PinyinHelper.toHanyuPinyinStringArray(
								arrayListConstact.get(j).getName().charAt(0), format);
						arrayListConstact.get(j).setChecked(false);
						arrayListConstact.get(j).setCharTitle(namePinyin[0].charAt(0));
						arrayListReturn.get(namePinyin[0].charAt(0) - (int) '@').add(arrayListConstact.get(j));
					} catch (BadHanyuPinyinOutputFormatCombination e1) {
						// If the conversion throws, the contact is added to no bucket and is
						// missing from the result.
						e1.printStackTrace();
					}

				} else {
					// The extra <= 'Z' check keeps non-ASCII uppercase letters, such as accented
					// ones, out of the A to Z buckets; they fall through to the '@' group.
					if (Character.isUpperCase(arrayListConstact.get(j).getName().charAt(0))
							&& arrayListConstact.get(j).getName().charAt(0) <= 'Z') {
						arrayListConstact.get(j).setChecked(false);
						arrayListConstact.get(j).setCharTitle(arrayListConstact.get(j).getName().charAt(0));
						arrayListReturn.get(arrayListConstact.get(j).getName().charAt(0) - (int) '@').add(arrayListConstact.get(j));
					} else if (Character.isLowerCase(arrayListConstact.get(j).getName().charAt(0))
							&& arrayListConstact.get(j).getName().charAt(0) <= 'z') {
						arrayListConstact.get(j).setChecked(false);
						// Lowercase is folded to uppercase for the title: 'b' gives 98 + 65 - 97 =
						// 66, which is 'B', and bucket 98 - 97 + 1 = 2, the same bucket as 'B'.
						arrayListConstact.get(j).setCharTitle(arrayListConstact.get(j).getName().charAt(0) + (int) 'A' - (int) 'a');
						arrayListReturn.get(arrayListConstact.get(j).getName().charAt(0) - (int) 'a' + 1).add(arrayListConstact.get(j));
					} else {
						// Digits, symbols and other scripts go to the '@' group at index 0.
						arrayListConstact.get(j).setChecked(false);
						arrayListConstact.get(j).setCharTitle((int) '@');
						arrayListReturn.get(0).add(arrayListConstact.get(j));
					}
				}
			} else {
				// With no name, the phone number is shown instead and the contact joins the '@'
				// group.
				arrayListConstact.get(j).setCharTitle((int) '@');
				arrayListConstact.get(j).setShowPhoneOrName(arrayListConstact.get(j).getPhone());
				arrayListConstact.get(j).setChecked(false);
				arrayListReturn.get(0).add(arrayListConstact.get(j));
			}
		}

		ArrayList<ArrayList<ConstactsDataBean>> arrayListReturnTemp = new ArrayList<ArrayList<ConstactsDataBean>>();
		// Keeps the non-empty buckets in their existing order.
		for (int i = 0, iLen = arrayListReturn.size(); i < iLen; i++) {
			if (arrayListReturn.get(i).size() != 0) {
				arrayListReturnTemp.add(arrayListReturn.get(i));
			}
		}
		return arrayListReturnTemp;
	}

	/**
	 * Tests whether the character lies in U+4E00 to U+9FA5, the basic CJK Unified Ideographs
	 * range; the pattern is compiled again on each call.
	 */
	public static boolean isChinese(char c) {
		String regex = "[\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(c + "");
		// 是否是汉字
		return matcher.find();
	}

	/**
	 * Phone contacts are added before SIM contacts, and no de-duplication is done, so a number
	 * stored in both places appears twice.
	 */
	public ArrayList<ConstactsDataBean> getConstact(Context mContext) {
		ArrayList<ConstactsDataBean> mSavDataChangedArrray = new ArrayList<ConstactsDataBean>();
		getPhoneContacts(mSavDataChangedArrray, mContext);
		getSIMContacts(mSavDataChangedArrray, mContext);
		return mSavDataChangedArrray;
	}

	/** 得到手机通讯录联系人信息 **/
	private void getPhoneContacts(ArrayList<ConstactsDataBean> contacts, Context mContext) {
		ConstactsDataBean constactsDataBean;
		ContentResolver resolver = mContext.getContentResolver();

		// Each row of Phone.CONTENT_URI is one phone number, so a contact with two valid numbers
		// yields two beans that share a contact id.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

		// A null cursor leaves the list unchanged.
		if (phoneCursor == null) {
			return;
		} else {
			while (phoneCursor.moveToNext()) {
				constactsDataBean = new ConstactsDataBean();
				// 得到电话号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// Spaces are removed before validation, and the number is stored without them.
				phoneNumber = phoneNumber.replace(" ", "");
				// Only numbers for which matchesPhoneNumber returns 2 are kept.
				if (!(WoPlusUtils.matchesPhoneNumber(phoneNumber) == 2))
					continue;

				constactsDataBean.setPhone(phoneNumber);
				constactsDataBean.setName(phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX));
				constactsDataBean.setContactId(phoneCursor.getLong(PHONES_CONTACT_ID_INDEX) + "");

				contacts.add(constactsDataBean);
			}
			phoneCursor.close();
		}
	}

	/** 得到手机SIM卡联系人人信息 **/
	private void getSIMContacts(ArrayList<ConstactsDataBean> contacts, Context mContext) {
		ConstactsDataBean constactsDataBean;
		ContentResolver resolver = mContext.getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		// The SIM provider is queried with the same projection, so name, number and id are read by
		// the same indices as in getPhoneContacts.
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				constactsDataBean = new ConstactsDataBean();

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// Unlike the phone path, spaces are not stripped here, so a SIM number is checked
				// exactly as stored.
				if (!(WoPlusUtils.matchesPhoneNumber(phoneNumber) == 2))
					continue;

				constactsDataBean.setPhone(phoneNumber);
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				constactsDataBean.setName(contactName);
				constactsDataBean.setContactId(phoneCursor.getLong(PHONES_CONTACT_ID_INDEX) + "");
				contacts.add(constactsDataBean);
			}
			phoneCursor.close();
		}
	}

}
