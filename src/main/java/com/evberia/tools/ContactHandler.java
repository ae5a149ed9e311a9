/*
 * Backs up the device's contacts into one vCard text and restores contacts from such text through
 * the Android contacts provider. On backup, getContactInfo reads each contact's name, phones,
 * emails and postal addresses into ContactInfo objects, and backupContacts turns each into a vCard
 * appended to the shared vcardString field, which callers read through getVcardString. On restore,
 * restoreContacts parses the text back into ContactInfo objects, and restoreConstacts groups
 * entries by name, updates existing contacts with the same display name via updateContacts and
 * inserts the rest via addContacts, counting inserts in addNum. All state lives in one eagerly
 * created instance, so vcardString keeps growing across backups until setVcardString replaces it.
 * Progress and the final outcome go to a ProgressBarCallBack.
 */
package com.evberia.tools;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.evberia.wopluspassport.bean.ContactInfo;
import com.evberia.wopluspassport.bean.ContactInfo.AdrInfo;
import com.evberia.wopluspassport.bean.ContactInfo.EmailInfo;
import com.evberia.wopluspassport.bean.ContactInfo.PhoneInfo;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.VDataBuilder;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.VNode;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.VCardException;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.VCardParser;

import java.util.ArrayList;
import java.util.List;

public class ContactHandler {

    /**
     * Eagerly created shared instance; every caller of getInstance sees the same vcardString,
     * addNum and savInfoList.
     */
    private static ContactHandler instance_ = new ContactHandler();
    /**
     * Concatenation of every vCard produced by backupContacts; it is only appended to there, so it
     * holds earlier backups too unless reset through setVcardString.
     */
    private String vcardString = "";
    /**
     * Number of contacts inserted, not updated, by the most recent restore; zeroed just before the
     * restore loop starts.
     */
    private int addNum;

    /**
     * Receives every list parsed by restoreConstacts; entries pile up across calls because nothing
     * here clears it.
     */
    private List<ContactInfo> savInfoList = new ArrayList<ContactInfo>();

    public static ContactHandler getInstance() {
        return instance_;
    }

    /**
     * 查询联系程序中所有的联系人<br>
     * 注意:后面的参数显示名字,电话号码和像片id用null代替.
     *
     * @param projection
     */
    public Cursor queryContact(Activity context, String[] projection) {
        // 联系人数据库URI
        Cursor cur = context.getContentResolver().query(Contacts.CONTENT_URI, projection, null, null, null);
        // The caller owns the returned cursor and must close it; a null projection asks for every
        // column.
        return cur;
    }

    /**
     * Builds one ContactInfo per named contact, running separate phone, email and postal queries
     * keyed by the contact's _ID, so a device with N contacts costs up to 3N extra queries.
     */
    public List<ContactInfo> getContactInfo(Activity context, ProgressBarCallBack callBack) {
        List<ContactInfo> infoList = new ArrayList<ContactInfo>();
        // 调用方法
        Cursor cur = queryContact(context, null);
        // The maximum is padded by 6 percent and truncated, e.g. 100 contacts give (int) 106.0 =
        // 106, while this method ticks at most 100 times.
        callBack.notifyProgressMax((int) (cur.getCount() * 1.06));
        // 游标从联系人数据的第一行开始,向下一行一行查询
        if (cur.moveToFirst()) {
            do {
                // 取得id进行分析
                String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                // 获取联系人名
                String displayName = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
                // Contacts with no display name are dropped without a progress tick; continue
                // inside the do-while still runs cur.moveToNext(), so reading moves on to the next
                // row.
                if (displayName == null || !WoPlusUtils.isNotEmpty(displayName)) {
                    continue;
                }
                ContactInfo info = new ContactInfo(displayName);

                // 判断联系人是否具有电话号码
                if (cur.getInt(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // Only runs when HAS_PHONE_NUMBER is positive; other contacts keep whatever
                    // phone list a fresh ContactInfo starts with.
                    Cursor phonesCursor = context.getContentResolver()
                            .query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                    if (phonesCursor.moveToFirst()) {
                        List<PhoneInfo> phoneNumberList = new ArrayList<ContactInfo.PhoneInfo>();
                        do {
                            String phoneNumber = phonesCursor
                                    .getString(phonesCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                            int type = phonesCursor.getInt(phonesCursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
                            String labal = phonesCursor.getString(phonesCursor.getColumnIndex(CommonDataKinds.Phone.LABEL));

                            PhoneInfo phoneInfo = new PhoneInfo();
                            phoneInfo.type = type;
                            phoneInfo.number = phoneNumber;
                            phoneInfo.label = labal;
                            phoneNumberList.add(phoneInfo);
                        } while (phonesCursor.moveToNext());
                        // The list is set only when at least one phone row came back.
                        info.setPhoneList(phoneNumberList);
                    }
                    if (!phonesCursor.isClosed()) {
                        phonesCursor.close();
                    }
                }

                // 获取联系人邮箱
                Cursor emailCur = context.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI, null,
                        CommonDataKinds.Email.CONTACT_ID + "=" + id, null, null);
                // Emails are queried for every contact, with no flag check first.
                if (emailCur.moveToFirst()) {
                    List<EmailInfo> emailList = new ArrayList<ContactInfo.EmailInfo>();
                    do {
                        String email = emailCur.getString(emailCur.getColumnIndex(CommonDataKinds.Email.DATA));
                        int type = emailCur.getInt(emailCur.getColumnIndex(CommonDataKinds.Email.TYPE));
                        String labal = emailCur.getString(emailCur.getColumnIndex(CommonDataKinds.Email.LABEL));
                        EmailInfo emailInfo = new EmailInfo();
                        emailInfo.type = type;
                        emailInfo.email = email;
                        emailInfo.label = labal;
                        emailList.add(emailInfo);
                    } while (emailCur.moveToNext());
                    info.setEmail(emailList);
                }
                if (!emailCur.isClosed()) {
                    emailCur.close();
                }

                // 获取联系人住址
                Cursor adressCur = context.getContentResolver().query(CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        CommonDataKinds.StructuredPostal.CONTACT_ID + "=" + id, null, null);
                if (adressCur.moveToFirst()) {
                    List<AdrInfo> adressList = new ArrayList<ContactInfo.AdrInfo>();
                    do {
                        // DATA1 of a postal row is its formatted address, so only that single
                        // string is kept, not the street, city or postcode columns.
                        String adress = adressCur.getString(adressCur.getColumnIndex(CommonDataKinds.StructuredPostal.DATA1));
                        int type = adressCur.getInt(adressCur.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE));
                        String labal = adressCur.getString(adressCur.getColumnIndex(CommonDataKinds.StructuredPostal.LABEL));

                        AdrInfo adressInfo = new AdrInfo();
                        adressInfo.type = type;
                        adressInfo.adress = adress;
                        adressInfo.label = labal;
                        adressList.add(adressInfo);
                    } while (adressCur.moveToNext());
                    info.setAdress(adressList);
                }
                if (!adressCur.isClosed()) {
                    adressCur.close();
                }

                infoList.add(info);
                // One tick per contact kept, so skipped contacts leave the bar short of its
                // maximum.
                callBack.notifyProgessUp(0);

            } while (cur.moveToNext());

        }

        // Closed only after the loop; the per-kind cursors above are closed as each contact
        // finishes.
        if (!cur.isClosed()) {
            cur.close();
        }
        return infoList;
    }

    /**
     * Sets the progress maximum to the raw contact count, without the padding getContactInfo
     * applies, and reads no contact data.
     */
    public void setContactInfoSize(Activity context, ProgressBarCallBack callBack) {
        Cursor cur = queryContact(context, null);
        int contactSize = cur.getCount();
        callBack.notifyProgressMax(contactSize);

        if (!cur.isClosed()) {
            cur.close();
        }

    }

    /**
     * 备份联系人 先取得联系人信息，组合成ContactStruct，然后构建成VCard，追加到vcardString
     *
     * @param mContext
     */
    public void backupContacts(final Activity mContext, ProgressBarCallBack callBack) {
        // Reading all contacts drives the progress ticks; the vCard composing below reports
        // nothing until it finishes.
        List<ContactInfo> _infoList = getContactInfo(mContext, callBack);
        int size = _infoList.size();
        try {
            if (size > 0) {
                VCardComposer composer = new VCardComposer();
                for (ContactInfo info : _infoList) {
                    ContactStruct contact = new ContactStruct();
                    // 名字
                    contact.name = info.getName();

                    // Logs the list size and each name at info level for every contact written.
                    Log.i("sysout", _infoList.size() + "-----" + info.getName());
                    // 电话号码
                    List<PhoneInfo> numberList = info.getPhoneList();

                    // Emails are added below as contact-method kind 1 and addresses as kind 2, the
                    // same codes restoreContacts filters on when reading them back.
                    for (PhoneInfo phoneInfo : numberList) {
                        contact.addPhone(phoneInfo.type, phoneInfo.number, phoneInfo.label, true);
                    }

                    // 邮箱
                    List<EmailInfo> emailList = info.getEmail();
                    if (emailList.size() > 0) {
                        for (EmailInfo emailInfo : emailList) {
                            contact.addContactmethod(1, emailInfo.type, emailInfo.email, emailInfo.label, true);
                        }
                    }

                    // 住址
                    List<AdrInfo> addressList = info.getAdress();
                    if (addressList.size() > 0) {
                        for (AdrInfo addressInfo : addressList) {
                            contact.addContactmethod(2, addressInfo.type, addressInfo.adress, addressInfo.label, true);
                        }
                    }

                    // 组合分析
                    String vcardStringTemp = composer.createVCard(contact, 2);
                    vcardString += vcardStringTemp;
                }

                // Success is reported as tag 0 with type 0 (backup); with zero contacts neither
                // this nor the failure reset is called.
                callBack.notifyProgressReset(0, 0);
            }

        } catch (Exception e) {
            // Any exception reports tag 1 for a backup; vCards appended before the failure stay in
            // vcardString.
            callBack.notifyProgressReset(1, 0);
        }

    }

    /**
     * Returns the accumulated text, including output of earlier backups made through this same
     * instance.
     */
    public String getVcardString() {
        return vcardString;
    }

    /**
     * Replaces the whole buffer, e.g. an empty string before a fresh backup, since backupContacts
     * only appends.
     */
    public void setVcardString(String vcardString) {
        this.vcardString = vcardString;
    }

    /**
     * 恢复联系人 先通过VCardParser，VDataBuilder生成联系人列表，再逐个恢复<br>
     * 恢复前，先判断联系人是否存在，如存在，在原基础上更新；如不存在，新增联系人
     */
    public void restoreConstacts(final Activity mContext, String vCardString, ProgressBarCallBack callBack) {
        try {
            // A parse failure throws here, before addNum is reset, so getAddNum then still reports
            // the previous restore.
            List<ContactInfo> infoList = restoreContacts(vCardString);
            savInfoList.addAll(infoList);
            // The maximum is the entry count, but ticks come once up front and then once per
            // distinct name, e.g. entries A, B, A give 1 + 2 = 3 ticks against a maximum of 3.
            callBack.notifyProgressMax(infoList.size());

            callBack.notifyProgessUp(1);
            addNum = 0;
            for (int i = 0; i < infoList.size(); i++) {
                ContactInfo contactInfo = infoList.get(i);

                // 获取同名联系人
                ArrayList<Integer> listIndex = new ArrayList<Integer>();
                // Collects the indexes of every entry sharing this entry's name, including i
                // itself, in ascending order; this scan runs for every entry, so cost grows with
                // the square of the list size.
                for (int j = 0; j < infoList.size(); j++) {
                    if (contactInfo.getName().equals(infoList.get(j).getName())) {
                        listIndex.add(j);
                    }
                }

                // A name group is handled once, at its first index: for A, B, A, i=0 handles
                // indexes 0 and 2, i=1 handles B, and i=2 is skipped because listIndex.get(0) is
                // 0.
                if (listIndex.size() < 2 || i == listIndex.get(0)) {
                    // Exact match on display name, so existing contacts are paired with restored
                    // entries by name alone.
                    Cursor cur = mContext.getContentResolver().query(Contacts.CONTENT_URI, null, Data.DISPLAY_NAME + "=?",
                            new String[]{contactInfo.getName()}, null);
                    try {
                    if (cur.getCount() > 0) {
                        // Enough existing contacts: the nth one is updated with the nth entry of
                        // the group, and extra existing contacts are left alone, e.g. 3 on the
                        // device and 2 restored update the first 2.
                        if (cur.getCount() >= listIndex.size()) {
                            cur.moveToFirst();
                            for (int n = 0; n < listIndex.size(); n++) {
                                updateContacts(mContext, infoList.get(listIndex.get(n)), cur, n);
                                cur.moveToNext();
                            }
                        } else {
                            // Fewer existing contacts than entries: e.g. 1 on the device and 3
                            // restored update that one with the first entry, then insert the other
                            // 2 and add 2 to addNum.
                            cur.moveToFirst();
                            for (int n = 0; n < cur.getCount(); n++) {
                                updateContacts(mContext, infoList.get(listIndex.get(n)), cur, n);
                                cur.moveToNext();
                            }
                            for (int n = cur.getCount(); n < listIndex.size(); n++) {
                                addContacts(mContext, infoList.get(listIndex.get(n)));
                                addNum++;
                            }
                        }
                    } else {
                        // No contact has this name, so every entry of the group is inserted.
                        for (int n = 0; n < listIndex.size(); n++) {
                            addContacts(mContext, infoList.get(listIndex.get(n)));
                            addNum++;
                        }
                    }

                    } finally {
                    // The finally block closes the cursor even when an update or insert throws;
                    // the exception then reaches the outer catch and the remaining entries are not
                    // processed.
                    if (!cur.isClosed()) {
                        cur.close();
                    }
                    }

                    callBack.notifyProgessUp(1);
                }
            }

            // Tag 0 with type 1 marks a finished restore; any exception above reports tag 1
            // instead.
            callBack.notifyProgressReset(0, 1);
        } catch (Exception e) {
            callBack.notifyProgressReset(1, 1);
        }

    }

    /**
     * 删除联系人
     */
    public void deleteAllContacts(Activity mContext) {
        // 只能删除RAW_CONTACT
        // 先调用queryContacts查询所有联系人信息
        Cursor cur = queryContact(mContext, null);
        // A fresh cursor sits before the first row, so moveToNext here also visits the first
        // contact.
        while (cur.moveToNext()) {
            // 获取通信录中的联系人的ID
            String rawId = cur.getString(cur.getColumnIndex(Contacts._ID));
            // 删除属于该联系人的RAW_CONTACT
            String where = RawContacts.CONTACT_ID + " =?";
            String[] whereparams = new String[]{rawId};
            // Removes every raw contact linked to this aggregate contact id rather than the
            // contact row itself.
            mContext.getContentResolver().delete(RawContacts.CONTENT_URI, where, whereparams);
        }

        if (!cur.isClosed()) {
            cur.close();
        }

    }

    /**
     * Parses the text as UTF-8 into VNodes and maps each one to a ContactInfo; a false return from
     * the parser becomes a VCardException, while exceptions from ContactStruct pass straight
     * through.
     */
    public List<ContactInfo> restoreContacts(String vcardString) throws Exception {
        List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
        VCardParser parse = new VCardParser();
        VDataBuilder builder = new VDataBuilder();
        boolean parsed = parse.parse(vcardString, "UTF-8", builder);

        if (!parsed) {
            throw new VCardException("Could not parse vcardString ");
        }

        List<VNode> pimContacts = builder.vNodeList;

        for (VNode contact : pimContacts) {
            ContactStruct contactStruct = ContactStruct.constructContactFromVNode(contact, 1);
            ContactInfo info = new ContactInfo(contactStruct.name);

            // 增加电话号码
            List<ContactStruct.PhoneData> phoneDataList = contactStruct.phoneList;
            // The phone list is set only when the vCard gave one; otherwise the new ContactInfo
            // keeps its starting list.
            if (phoneDataList != null) {
                List<PhoneInfo> phoneInfoList = new ArrayList<ContactInfo.PhoneInfo>();
                for (ContactStruct.PhoneData phoneData : phoneDataList) {
                    PhoneInfo phoneInfo = new PhoneInfo();
                    phoneInfo.number = phoneData.data;
                    phoneInfo.type = phoneData.type;
                    phoneInfo.label = phoneData.label;
                    phoneInfoList.add(phoneInfo);
                }
                info.setPhoneList(phoneInfoList);
            }

            // 增加邮箱
            List<ContactStruct.ContactMethod> emailList = contactStruct.contactmethodList;
            if (emailList != null) {
                List<EmailInfo> emailInfoList = new ArrayList<ContactInfo.EmailInfo>();
                if (emailList != null) {
                    for (ContactStruct.ContactMethod contactMethod : emailList) {
                        if (1 == contactMethod.kind) {
                            EmailInfo emailInfo = new EmailInfo();
                            emailInfo.email = contactMethod.data;
                            emailInfo.type = contactMethod.type;
                            emailInfo.label = contactMethod.label;
                            emailInfoList.add(emailInfo);
                        }
                    }
                }
                // Set whenever the method list exists, so a contact with only addresses gets an
                // empty email list, not none.
                info.setEmail(emailInfoList);
            }

            // 增加住址
            List<ContactStruct.ContactMethod> addressList = contactStruct.contactmethodList;
            if (addressList != null) {
                List<AdrInfo> addressInfoList = new ArrayList<ContactInfo.AdrInfo>();
                if (addressList != null) {
                    for (ContactStruct.ContactMethod contactMethod : addressList) {
                        if (2 == contactMethod.kind) {
                            AdrInfo adressInfo = new AdrInfo();
                            adressInfo.adress = contactMethod.data;
                            adressInfo.type = contactMethod.type;
                            adressInfo.label = contactMethod.label;
                            addressInfoList.add(adressInfo);
                        }
                    }
                }
                // Same rule as emails: a contact with only emails gets an empty address list.
                info.setAdress(addressInfoList);
            }

            contactInfoList.add(info);
        }
        return contactInfoList;
    }

    /**
     * Rewrites the phone, email and address rows of the matched contact's first raw contact only;
     * position is not read in this body.
     */
    private void updateContacts(final Activity mContext, ContactInfo info, Cursor cur, int position) throws RemoteException,
            Exception {
        // 获取cid
        String id = cur.getString(cur.getColumnIndex(Contacts._ID));
        Cursor rawContactsIdCur = mContext.getContentResolver().query(RawContacts.CONTENT_URI, null,
                RawContacts.CONTACT_ID + " = ?", new String[]{id}, null);

        String android_id = "";
        if (rawContactsIdCur.moveToFirst()) {
            android_id = rawContactsIdCur.getString(rawContactsIdCur.getColumnIndex(RawContacts._ID));
        }
        // Only the first raw contact id is kept; rows of other raw contacts joined into the same
        // contact are not touched.
        rawContactsIdCur.close();

        // 跟新联系人电话
        Uri uri = Uri.parse("content://com.android.contacts/data");
        ContentResolver resolver = mContext.getContentResolver();

        List<PhoneInfo> phoneList = info.getPhoneList();
        for (PhoneInfo phoneInfo : phoneList) {
            ContentValues values = new ContentValues();
            values.put(Data.DATA1, phoneInfo.number);
            values.put(CommonDataKinds.Phone.TYPE, phoneInfo.type);
            // For phones, emails and postal rows, DATA1, DATA2 and DATA3 are the value, type and
            // label columns, so one values layout fits all three kinds.
            values.put(Data.DATA3, phoneInfo.label);

            // Matches on raw contact, MIME type and type, so an update only overwrites an existing
            // row of the same type and never adds one: a restored work number is lost if the
            // contact has only a mobile row, and two numbers of one type overwrite the same rows,
            // the later winning.
            resolver.update(uri, values, RawContacts.Data.RAW_CONTACT_ID + "=? AND " + RawContacts.Data.MIMETYPE + "=? AND "
                    + CommonDataKinds.Phone.TYPE + "=?", new String[]{android_id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    String.valueOf(phoneInfo.type)});
        }

        // 跟新邮箱
        List<EmailInfo> emailList = info.getEmail();
        for (EmailInfo email : emailList) {
            ContentValues values = new ContentValues();
            values.put(Data.DATA1, email.email);
            values.put(Data.DATA2, email.type);
            values.put(Data.DATA3, email.label);

            resolver.update(uri, values, RawContacts.Data.RAW_CONTACT_ID + "=? AND " + RawContacts.Data.MIMETYPE + "=? AND "
                    + CommonDataKinds.Email.TYPE + "=?", new String[]{android_id, CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                    String.valueOf(email.type)});
        }

        // 跟新住址
        List<AdrInfo> addressList = info.getAdress();
        // The display name is not written here, so updated contacts keep their current name rows.
        for (AdrInfo address : addressList) {
            ContentValues values = new ContentValues();
            values.put(Data.DATA1, address.adress);
            values.put(Data.DATA2, address.type);
            values.put(Data.DATA3, address.label);

            resolver.update(uri, values, RawContacts.Data.RAW_CONTACT_ID + "=? AND " + RawContacts.Data.MIMETYPE + "=? AND "
                    + CommonDataKinds.StructuredPostal.TYPE + "=?", new String[]{android_id,
                    CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, String.valueOf(address.type)});

        }
    }

    /**
     * Inserts one new raw contact and all its data rows in a single applyBatch call, so the rows
     * are created together.
     */
    private void addContacts(final Activity context, ContactInfo info) throws Exception, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        int rawContactInsertIndex = ops.size();
        // The raw contact goes first, at index 0; its account type and name are set to null.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).withYieldAllowed(true).build());

        // 添加姓名
        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, info.getName())
                .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, info.getName()).build());

        // 添加电话号码
        List<PhoneInfo> phoneList = info.getPhoneList();
        for (PhoneInfo phoneInfo : phoneList) {
            // Each data row takes its raw_contact_id from the result of operation
            // rawContactInsertIndex, linking it to the raw contact inserted above before its id is
            // known.
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, phoneInfo.number).withValue(CommonDataKinds.Phone.TYPE, phoneInfo.type)
                    .withValue(CommonDataKinds.Phone.LABEL, phoneInfo.label).build());
        }

        // 添加邮箱
        List<EmailInfo> emailList = info.getEmail();

        for (EmailInfo email : emailList) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE).withValue(CommonDataKinds.Email.DATA, email.email)
                    .withValue(CommonDataKinds.Email.TYPE, email.type).withValue(CommonDataKinds.Email.LABEL, email.label).build());
        }

        // 添加住址
        List<AdrInfo> addressList = info.getAdress();
        for (AdrInfo address : addressList) {
            ops.add(ContentProviderOperation
                    .newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.DATA1, address.adress)
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, address.type)
                    .withValue(CommonDataKinds.StructuredPostal.LABEL, address.label).build());
        }

        // RemoteException or OperationApplicationException from the provider propagate to
        // restoreConstacts, which then reports a failed restore.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /**
     * Counts only inserts from the most recent restore that got past parsing; updates of existing
     * contacts are not included.
     */
    public int getAddNum() {
        return addNum;
    }

    /**
     * Each run calls notifyProgressMax, then notifyProgessUp per unit of work, then
     * notifyProgressReset with tag 0 for success or 1 after an exception.
     */
    public interface ProgressBarCallBack {
        void notifyProgressMax(int max);

        /**
         * @param type: 0、备份操作；1、恢复操作；
         */
        void notifyProgressReset(int tag, int type);

        /**
         * This class passes 0 during backup and 1 during restore.
         */
        void notifyProgessUp(int number);
    }

}
