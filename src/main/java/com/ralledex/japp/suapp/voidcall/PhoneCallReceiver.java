package com.ralledex.japp.suapp.voidcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/**
 * On each broadcast of a ringing call, ends the call in REJECT_ALL mode, or in REJECT_LIST mode
 * when the number matches the reject list. Any failure is only logged.
 */
public class PhoneCallReceiver extends BroadcastReceiver {
	private static final String TAG = "Phone call";
	private ITelephony telephonyService;

	Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.v(TAG, "Receving....");
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE); // TelephonyManager object
		try {
			// Only a ringing incoming call is ended, never a call that the user placed or answered.
			if(!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				return;
			}
			// endCall comes from the hidden ITelephony interface, reached by reflection through
			// TelephonyManager's private getITelephony.
			Class<?> c = Class.forName(telephony.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(telephony); // Get the internal ITelephony object
			String incommingNumber = intent.getExtras().getString("incoming_number");
			System.out.println("JTASK: " + incommingNumber);
			// The mode comes from the in-memory singleton, so in a fresh process it is REJECT_OFF,
			// the int default 0.
			int	reject  = DataManager.getInstance().getReject();
			if(reject == DataManager.REJECT_ALL) {
				telephonyService.endCall(); // End the call!
			} else if(reject  == DataManager.REJECT_LIST) {
				boolean isContain = DataManager.getInstance().isContain(incommingNumber);
				if(isContain) {
					telephonyService.endCall(); // End the call!
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
