// Stand-in for the Getui push SDK (not served by any registry), written from this app's callers.
// No push server is reached. initialize() gives the device a client id (made once, kept in
// preferences) and, like the SDK, hands it to the app as the broadcast its push receiver reads:
// action "com.igexin.sdk.action.<package name>", extras "action" = 10002 and "clientid".
// Push messages reach the app as the same broadcast with "action" = 10001 and the message bytes
// in "payload".
package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MessageManager {
	private static final MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	/**
	 * Unlike Getui, reaches no push server; the client id is a local random UUID.
	 */
	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}
}
