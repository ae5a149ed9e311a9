/*
 * Builds two contacts with VCardComposer, restores the joined text through ContactHandler, and
 * checks that names, phones, emails, addresses and their types and labels come back in order. It
 * then feeds in a card without END and a nested card, and expects VCardException and
 * VCardNestedException respectively.
 */
package com.evberia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.evberia.wopluspassport.bean.ContactInfo;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.VCardException;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard.VCardNestedException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactHandlerTest {

	/** 备份写出的 vCard 经恢复读回：姓名、号码、邮箱、住址及其类型不变 */
	@Test
	public void backupCardsRestoreWithValuesAndTypes() throws Exception {
		ContactStruct zhang = new ContactStruct();
		zhang.name = "张三";
		zhang.addPhone(Phone.TYPE_MOBILE, "138 0000 0001", null, true);
		// The number holds a semicolon and the custom type carries a label, so both must survive
		// writing and parsing unchanged.
		zhang.addPhone(Phone.TYPE_CUSTOM, "010-6000;1", "总机", true);
		zhang.addContactmethod(1, Email.TYPE_WORK, "zhang@example.com", null, true);
		// The address holds a comma, another character the card text must carry through.
		zhang.addContactmethod(2, StructuredPostal.TYPE_HOME, "北京市海淀区,1号", null, true);
		ContactStruct li = new ContactStruct();
		li.name = "Li Si";
		li.addPhone(Phone.TYPE_FAX_HOME, "020-1234", null, true);
		VCardComposer composer = new VCardComposer();
		// Both cards are joined into one string, and restore must split it back into two contacts
		// in the same order.
		String text = composer.createVCard(zhang, 2) + composer.createVCard(li, 2);

		List<ContactInfo> infos = ContactHandler.getInstance().restoreContacts(text);

		assertEquals(2, infos.size());
		ContactInfo info = infos.get(0);
		assertEquals("张三", info.getName());
		assertEquals(2, info.getPhoneList().size());
		assertEquals(Phone.TYPE_MOBILE, info.getPhoneList().get(0).type);
		assertEquals("138 0000 0001", info.getPhoneList().get(0).number);
		// A typed phone comes back with a null label; only the custom one keeps its label.
		assertNull(info.getPhoneList().get(0).label);
		assertEquals(Phone.TYPE_CUSTOM, info.getPhoneList().get(1).type);
		assertEquals("010-6000;1", info.getPhoneList().get(1).number);
		assertEquals("总机", info.getPhoneList().get(1).label);
		assertEquals(1, info.getEmail().size());
		assertEquals(Email.TYPE_WORK, info.getEmail().get(0).type);
		assertEquals("zhang@example.com", info.getEmail().get(0).email);
		assertEquals(1, info.getAdress().size());
		assertEquals(StructuredPostal.TYPE_HOME, info.getAdress().get(0).type);
		assertEquals("北京市海淀区,1号", info.getAdress().get(0).adress);
		assertEquals("Li Si", infos.get(1).getName());
		assertEquals(Phone.TYPE_FAX_HOME, infos.get(1).getPhoneList().get(0).type);
		// A contact with no emails yields an empty list, not null.
		assertEquals(0, infos.get(1).getEmail().size());
	}

	/** 云端数据不完整或嵌套时恢复失败 */
	@Test
	public void brokenCardsFailToRestore() throws Exception {
		String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:A\r\n";
		try {
			ContactHandler.getInstance().restoreContacts(card);
			fail("card without END");
		} catch (VCardException expected) {
		}
		try {
			// The second BEGIN arrives before the first card's END, which raises the nested
			// exception even though an END follows.
			ContactHandler.getInstance().restoreContacts(card + card + "END:VCARD\r\n");
			fail("nested card");
		} catch (VCardNestedException expected) {
		}
	}
}
