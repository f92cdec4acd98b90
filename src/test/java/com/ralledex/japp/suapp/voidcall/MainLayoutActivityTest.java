/*
 * Launches MainLayoutActivity under Robolectric with native graphics and checks its layout, adding
 * and deleting entries by hand, the toasts for empty fields, how the reject mode carries over and
 * how the back key closes the screen. It also checks the md5 format and writes a screenshot.
 * freshProcess runs before each test because the DataManager singleton, Helper.context and
 * InterstitialAd.noFill are static and survive from test to test. The static helpers open,
 * refreshed, rowText and addByHand are shared with ContactPickerTest.
 */
package com.ralledex.japp.suapp.voidcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.ralledex.japp.suapp.voidcall.utils.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/** The main screen, started as the launcher starts it. Also the README's start: it writes target/main_layout.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLayoutActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Clears the app's process-wide state, which Robolectric keeps from test to test. */
	@Before
	public void freshProcess() {
		// The singleton is reset by reflection on its private field instance, so the next
		// getInstance builds a new DataManager with no entries.
		ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
		Helper.context = null;
		// This is reset because the back-key test sets noFill to true, and left that way it would
		// make ad loads fail in later tests.
		InterstitialAd.noFill = false;
		// The phone's part: its ANDROID_ID, which createAdRequest reads.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/**
	 * setup takes the activity through creation to a resumed, visible state, as a launch would.
	 */
	static MainLayoutActivity open() {
		return Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
	}

	/**
	 * Idling first runs queued main-looper work such as adapter updates. The fixed 480 by 800
	 * measure and layout then makes the ListView create its row views, without which getChildAt
	 * returns null.
	 */
	static ListView refreshed(Window window, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) window.findViewById(id);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/**
	 * For example, a row for Ann gives "Ann 0911111111".
	 */
	static String rowText(ListView list, int row) {
		View item = list.getChildAt(row);
		return ((TextView) item.findViewById(R.id.nameView)).getText() + " " + ((TextView) item.findViewById(R.id.phoneView)).getText();
	}

	static void addByHand(Activity activity, String name, String phone) {
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.phone)).setText(phone);
		activity.findViewById(R.id.add).performClick();
	}

	@Test
	public void start() throws Exception {
		// The activity class is resolved from the package's launcher intent rather than named, so
		// the manifest's launcher entry is tested as well.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		assertTrue(activity instanceof MainLayoutActivity);
		for(int id : new int[] {R.id.listView1, R.id.name, R.id.phone, R.id.add, R.id.radioGroup1, R.id.rejectOff,
				R.id.rejectList, R.id.rejectAll, R.id.contact, R.id.adView1, R.id.adView2}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// With a fresh DataManager, the default mode shows as rejectOff.
		assertTrue(((RadioButton) activity.findViewById(R.id.rejectOff)).isChecked());

		// The decor view is drawn into a bitmap of its laid-out size; drawing real pixels depends
		// on the NATIVE graphics mode. The target directory must exist, or FileOutputStream
		// throws.
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/main_layout.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// A phone without an ANDROID_ID opens the screen too.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// With ANDROID_ID null, a second screen still opens and shows its banner area.
		assertTrue(open().findViewById(R.id.adView1).isShown());
	}

	@Test
	public void addByHandShowsEntryAndEmptiesFields() {
		MainLayoutActivity activity = open();
		addByHand(activity, "Ann", "0912345678");

		ListView list = refreshed(activity.getWindow(), R.id.listView1);
		assertEquals(1, list.getChildCount());
		assertEquals("Ann 0912345678", rowText(list, 0));
		assertEquals("", ((EditText) activity.findViewById(R.id.name)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.phone)).getText().toString());
		// The number was typed as 0912345678 but is matched as +84912345678, so a leading 0 and
		// +84 count as the same number.
		assertTrue(DataManager.getInstance().isContain("+84912345678"));
	}

	@Test
	public void emptyNameOrPhoneShowsToastAndAddsNothing() {
		MainLayoutActivity activity = open();
		addByHand(activity, "", "0912345678");
		assertEquals(activity.getString(R.string.nameInput), ShadowToast.getTextOfLatestToast());

		addByHand(activity, "Ann", "");
		assertEquals(activity.getString(R.string.phoneInput), ShadowToast.getTextOfLatestToast());
		// Neither empty name nor empty phone added an entry.
		assertEquals(0, DataManager.getInstance().getVoidItems().size());
	}

	@Test
	public void deleteIconRemovesThatEntry() {
		MainLayoutActivity activity = open();
		addByHand(activity, "Ann", "0911111111");
		addByHand(activity, "Bob", "0922222222");

		// The delete icon on row 0 removes Ann, so only Bob is left.
		refreshed(activity.getWindow(), R.id.listView1).getChildAt(0).findViewById(R.id.delete).performClick();

		ListView list = refreshed(activity.getWindow(), R.id.listView1);
		assertEquals(1, list.getChildCount());
		assertEquals("Bob 0922222222", rowText(list, 0));
		assertFalse(DataManager.getInstance().isContain("0911111111"));
	}

	@Test
	public void modeChosenShowsOnNextScreen() {
		// The chosen mode is stored in DataManager, and a new screen opened in the same process
		// reads it back and checks the matching radio button.
		open().findViewById(R.id.rejectList).performClick();
		assertEquals(DataManager.REJECT_LIST, DataManager.getInstance().getReject());

		MainLayoutActivity again = open();
		assertTrue(((RadioButton) again.findViewById(R.id.rejectList)).isChecked());
		again.findViewById(R.id.rejectAll).performClick();
		assertEquals(DataManager.REJECT_ALL, DataManager.getInstance().getReject());
		again.findViewById(R.id.rejectOff).performClick();
		assertEquals(DataManager.REJECT_OFF, DataManager.getInstance().getReject());
	}

	@Test
	public void backClosesScreenOnlineThroughAdOrItsFailureAndOfflineAtOnce() {
		MainLayoutActivity online = open();
		// This passes only because opening the screen set Helper.context, which freshProcess had
		// cleared and which isOnline dereferences.
		assertTrue(Helper.isOnline());
		online.onBackPressed();
		assertTrue(online.isFinishing());

		InterstitialAd.noFill = true;
		MainLayoutActivity noAd = open();
		noAd.onBackPressed();
		assertTrue(noAd.isFinishing());

		MainLayoutActivity offline = open();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, isOnline returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(Helper.isOnline());
		offline.onBackPressed();
		assertTrue(offline.isFinishing());
	}

	@Test
	public void md5IsLowercaseHexWithLeadingZeros() {
		// The digest of "abc" has a byte 0x01 in second place, which must print as "01", so
		// dropping the zero padding would produce a string 31 characters long.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MainLayoutActivity.md5("abc"));
	}
}
