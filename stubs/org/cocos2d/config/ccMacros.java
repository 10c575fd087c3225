// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
	public static void CCLOG(String tag, String message) {
		Log.d(tag, message);
	}
}
