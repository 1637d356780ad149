// Stand-in for the device-id service's UTDevice (not served by any registry).
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id: a random id made on first use and kept in the app's preferences.
 */
public class UTDevice {

	private static final String PREFS = "utdid";

	public static synchronized String getUtdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString("utdid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("utdid", id).apply();
		}
		return id;
	}
}
