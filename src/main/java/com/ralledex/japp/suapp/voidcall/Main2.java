/*
 * Empty activity with no behaviour of its own.
 */
package com.ralledex.japp.suapp.voidcall;

import android.app.Activity;

public class Main2 extends Activity {
}
