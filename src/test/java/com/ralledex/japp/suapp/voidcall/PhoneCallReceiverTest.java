/*
 * Tests call rejection against a fake telephony service registered with Robolectric, counting how
 * many times it is asked to end a call. Each ring sets the reject mode on the shared DataManager
 * singleton and broadcasts a phone-state change. It then runs the main looper and returns the
 * count. setUp must register the fake before any broadcast, and seeds Ann's number as the stored
 * entry that list mode checks against.
 */
package com.ralledex.japp.suapp.voidcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Ending incoming calls. Runs at sdk 28, the newest Android whose ITelephony still has endCall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class PhoneCallReceiverTest {

	/** The phone's part: its telephony service, recording the calls it is asked to end. */
	static class Telephony implements ITelephony {
		/**
		 * Reset by ring before each broadcast, so it counts only that broadcast's end requests.
		 */
		int ended;
		private final Binder binder = new Binder();

		@Override
		public boolean endCall() {
			ended++;
			return true;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}
	}

	private final Telephony telephony = new Telephony();
	private String state = TelephonyManager.EXTRA_STATE_RINGING;

	@Before
	public void setUp() {
		new MainLayoutActivityTest().freshProcess();
		// Binds the fake under the telephony service name, so an ITelephony lookup for that
		// service returns this object.
		ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, telephony);
		DataManager.getInstance().add("Ann", "0912345678");
	}

	private int ring(int mode, String number) {
		DataManager.getInstance().setReject(mode);
		telephony.ended = 0;
		Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra("incoming_number", number);
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		// Broadcasts are delivered on the main looper, so idling runs the receiver before the
		// count is read.
		shadowOf(Looper.getMainLooper()).idle();
		return telephony.ended;
	}

	@Test
	public void endsTheCallsThatTheModeRejects() {
		assertEquals(1, ring(DataManager.REJECT_ALL, "0987654321"));
		// Expects the +84 form of Ann's stored 0912345678 to count as a match.
		assertEquals(1, ring(DataManager.REJECT_LIST, "+84912345678"));
		assertEquals(0, ring(DataManager.REJECT_LIST, "0987654321"));
		assertEquals(0, ring(DataManager.REJECT_OFF, "0912345678"));

		// Off-hook is expected to end nothing, even in REJECT_ALL mode.
		state = TelephonyManager.EXTRA_STATE_OFFHOOK;
		assertEquals(0, ring(DataManager.REJECT_ALL, "0987654321"));
		assertEquals(0, ring(DataManager.REJECT_LIST, "0912345678"));
	}

	@Test
	public void matchingRules() {
		DataManager data = DataManager.getInstance();
		data.add("Short", "113");
		assertTrue(data.isContain("113"));
		data.add("Bob", "0922-222 222");
		// Expects dashes and spaces in the stored number to be ignored when matching.
		assertTrue(data.isContain("+84922222222"));
		assertFalse(data.isContain(null));
		assertFalse(data.isContain(""));

		VoidItem shortOne = new VoidItem();
		// Index 1 is "Short", after Ann and before Bob, and only the id is set, so removal is
		// expected to match by id.
		shortOne.id = data.getVoidItems().get(1).id;
		data.remove(shortOne);
		assertEquals(2, data.getVoidItems().size());
		assertEquals("Ann", data.getVoidItems().get(0).name);
	}
}
