package com.android.SYKnowingLife;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as the README says: the server stand-in with the data file named by -Dapp.data,
 * then the launcher activity under Robolectric, and prints the texts its first screen shows.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		String data = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				System.getProperty("app.data", "stubs/server/example-data.json"))), "UTF-8");
		serve(data);
		Activity activity = startApp();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
