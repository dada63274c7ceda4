package com.android.SYKnowingLife.Extend.Contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Extend.Contact.DownLoadTask.T9Service;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The contact tests: server data of contact/contact.json, a logged-in user, helpers to read rows. */
public abstract class ContactTestBase extends AppTestBase {

	@Before
	public void serveContacts() {
		serveResource("contact/contact.json");
		login("1001");
	}

	/** Runs the download the app starts after login. */
	protected void download() {
		Robolectric.buildService(T9Service.class).create().startCommand(0, 1);
		settle();
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Visible texts of a view tree joined by "|". */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					parts.add(t);
				}
			}
		}
		return String.join("|", parts);
	}

	/** The list's rows as the list's own adapter draws them (without swipe menus). */
	protected static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		if (a instanceof WrapperListAdapter) {
			a = ((WrapperListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, lv)));
		}
		return out;
	}

	/** Taps row i of the list as a user would. */
	protected static View tapRow(ListView lv, int i) {
		View row = lv.getAdapter().getView(i, null, lv);
		lv.performItemClick(row, i, i);
		return row;
	}

	/** The first child row of the container whose texts contain the label. */
	protected static View row(ViewGroup container, String label) {
		for (int i = 0; i < container.getChildCount(); i++) {
			if (texts(container.getChildAt(i)).contains(label)) {
				return container.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + label + " in " + texts(container));
	}

	protected static int imageRes(ImageView iv) {
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}
}
