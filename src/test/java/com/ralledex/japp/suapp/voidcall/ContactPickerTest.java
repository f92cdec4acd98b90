/*
 * Drives the main screen's contact picker against a contacts provider that answers every query
 * with three fixed phone rows and is registered under ContactsContract.AUTHORITY. setUp first
 * clears the process-wide state through MainLayoutActivityTest.freshProcess and then registers
 * that provider, so the picker reads these rows. The test checks that the picker lists the rows
 * sorted by name and that both a row click and a checkbox click tick a row. It also checks that
 * the negative button copies the ticked rows into the reject list, that a reopened picker starts
 * unticked, and that the neutral button adds nothing.
 */
package com.ralledex.japp.suapp.voidcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Picking numbers from the phone's contacts into the reject list. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

	/** The phone's part: its contacts provider, with three phone rows not in name order. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every argument is ignored, sortOrder included, so the name order that the test
			// expects in the picker cannot come from this provider.
			MatrixCursor rows = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			// Carl is put first on purpose, so the list is only in name order if something sorts
			// it.
			rows.addRow(new Object[] {"Carl", "0933333333"});
			rows.addRow(new Object[] {"Ann", "0911111111"});
			rows.addRow(new Object[] {"Bob", "0922222222"});
			return rows;
		}

		/**
		 * The test only reaches query; the other operations return null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// freshProcess is an instance method, so it is called on a throwaway instance to reuse the
		// same reset.
		new MainLayoutActivityTest().freshProcess();
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
	}

	/**
	 * This relies on the click having shown its AlertDialog by the time it returns, because it
	 * takes the latest dialog that Robolectric recorded.
	 */
	private static AlertDialog openPicker(MainLayoutActivity activity) {
		activity.findViewById(R.id.contact).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkedContactsJoinTheRejectList() {
		MainLayoutActivity activity = MainLayoutActivityTest.open();
		AlertDialog dialog = openPicker(activity);
		assertEquals(activity.getString(R.string.contact), shadowOf(dialog).getTitle());

		// ListView creates its row views only during layout, so the list is idled and laid out
		// before any getChildAt.
		ListView contacts = MainLayoutActivityTest.refreshed(dialog.getWindow(), R.id.contactList);
		assertEquals("Ann 0911111111", MainLayoutActivityTest.rowText(contacts, 0));
		assertEquals("Bob 0922222222", MainLayoutActivityTest.rowText(contacts, 1));
		assertEquals("Carl 0933333333", MainLayoutActivityTest.rowText(contacts, 2));

		// Ann is ticked through an item click, and Carl is ticked through his own checkbox.
		contacts.performItemClick(contacts.getChildAt(0), 0, 0);
		contacts.getChildAt(2).findViewById(R.id.checkBox1).performClick();
		// After a fresh layout, row 0's checkbox shows as ticked, which shows that an item click
		// is reflected in the checkbox too.
		contacts = MainLayoutActivityTest.refreshed(dialog.getWindow(), R.id.contactList);
		assertTrue(((CheckBox) contacts.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		// The negative button confirms, so the reject list gains exactly the two ticked rows, Ann
		// then Carl.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		ListView list = MainLayoutActivityTest.refreshed(activity.getWindow(), R.id.listView1);
		assertEquals(2, list.getChildCount());
		assertEquals("Ann 0911111111", MainLayoutActivityTest.rowText(list, 0));
		assertEquals("Carl 0933333333", MainLayoutActivityTest.rowText(list, 1));

		// Reopening the picker shows all three rows unticked, so earlier choices are not carried
		// into a new dialog.
		dialog = openPicker(activity);
		contacts = MainLayoutActivityTest.refreshed(dialog.getWindow(), R.id.contactList);
		for(int i = 0; i < 3; i++) {
			assertFalse(((CheckBox) contacts.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
		}
		// Bob is ticked and the neutral button is pressed, and the list stays at 2 entries, so
		// this button leaves the reject list unchanged.
		contacts.performItemClick(contacts.getChildAt(1), 1, 1);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(2, DataManager.getInstance().getVoidItems().size());
	}
}
