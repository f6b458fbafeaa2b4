// Stand-in for Daum AdAm's logger: writes to android.util.Log.
package net.daum.adam.publisher.impl;

import android.util.Log;

public class AdLog {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
