/*
 * A Robolectric entry point that aims Gobal_Valuse at a server taken from system properties, then
 * prints the e_passport and file name of every listed row on both tabs with the latest toast. Its
 * static helpers are shared with SignaturePageTest, which needs the same launch and row reading.
 */
package com.example.e_signature;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/*
 * The start: mvn -q test -Dtest=Launch -Daddress=HOST:PORT -De_passport=ID
 * opens signature_page as a launcher does, then prints each tab's rows and the toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static signature_page open() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.e_signature");
		signature_page page = Robolectric.buildActivity(signature_page.class, launch).setup().get();
		// Idling runs work the activity posted to the main looper during setup before the page is
		// handed back.
		shadowOf(getMainLooper()).idle();
		return page;
	}

	static List<View> rows(Activity page, int listId) {
		shadowOf(getMainLooper()).idle();
		ListView list = (ListView) page.findViewById(listId);
		List<View> rows = new ArrayList<View>();
		// Only views currently laid out are counted, not every adapter item, so rows scrolled out
		// of sight are missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	static List<String> names(Activity page, int listId) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(page, listId)) {
			// Each entry reads 'e_passport file_name', for example 'A123 one.pdf'.
			names.add(((TextView) row.findViewById(R.id.Cole_passport)).getText() + " "
					+ ((TextView) row.findViewById(R.id.Colfile_name)).getText());
		}
		return names;
	}

	@Test
	public void start() {
		// Without the matching -D option, each value keeps its current static value.
		Gobal_Valuse.address = System.getProperty("address", Gobal_Valuse.address);
		Gobal_Valuse.e_passport = System.getProperty("e_passport", Gobal_Valuse.e_passport);
		signature_page page = open();
		System.out.println("Not yet Signature: " + names(page, R.id.listViewtest) + " toast: " + ShadowToast.getTextOfLatestToast());
		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		System.out.println("Signatured: " + names(page, R.id.listView_signatured) + " toast: " + ShadowToast.getTextOfLatestToast());
	}
}
