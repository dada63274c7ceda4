/*
 * Types digits on the dial pad of the contact call screen and checks that the contact list filters
 * to the matching numbers. The key 9 cuts the list to one contact, and delete brings the
 * two-contact match back. The call key then starts ACTION_CALL with the digits typed so far.
 */
package com.android.SYKnowingLife.Extend.Contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Contact.ui.ContactCallFragmentActivity;

import org.junit.Test;

import java.util.List;

public class ContactCallFragmentActivityTest extends ContactTestBase {

	@Test
	public void digitsFilterTheDownloadedContactsThenCallAndDelete() {
		download();
		ContactCallFragmentActivity pad = open(ContactCallFragmentActivity.class, new Intent());
		ListView contacts = pad.findViewById(R.id.main_call_fragment_lv_contact);
		pad.findViewById(R.id.number_keyboard_iv_key_1).performClick();
		pad.findViewById(R.id.number_keyboard_iv_key_3).performClick();
		pad.findViewById(R.id.number_keyboard_iv_key_9).performClick();
		assertEquals("139", ((TextView) pad.findViewById(R.id.main_call_fragment_phone_number_input)).getText().toString());
		assertEquals(View.VISIBLE, contacts.getVisibility());
		// The filter updates the adapter later, so the test polls the row count instead of
		// asserting at once.
		waitFor(() -> contacts.getAdapter().getCount() == 1);
		assertEquals(List.of("李四|13900000002"), rows(contacts));

		pad.findViewById(R.id.number_keyboard_iv_key_delete).performClick();
		waitFor(() -> contacts.getAdapter().getCount() == 2);
		assertEquals(List.of("张三|13800000001", "李四|13900000002"), rows(contacts));

		pad.findViewById(R.id.number_keyboard_iv_key_call).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// After the delete the input is "13", and the call uses exactly that.
		assertEquals("tel:13", call.getDataString());
	}
}
