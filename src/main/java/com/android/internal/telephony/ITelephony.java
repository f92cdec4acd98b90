package com.android.internal.telephony;

import android.os.IInterface;

/**
 * The platform's hidden telephony interface, declared here with the one method the app calls so
 * that it compiles; on the phone the platform's own class is loaded in its place.
 */
public interface ITelephony extends IInterface {
	boolean endCall();
}
