/*
 * Produces a per-install share identifier: an MD5 of "android" plus the device id, computed once
 * and then kept in private preferences so later calls return the stored value.
 */
package com.galravia.android.meet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {
	
	
	/**
	 * Once a non-empty value is saved under shareId, it is returned as is, even if the device id
	 * later changes. If getDeviceId returns null, the hashed input becomes "androidnull".
	 */
	public static String getShareId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"share_uuid", Context.MODE_PRIVATE);
		String shareId = sp.getString("shareId", "");
		if (TextUtils.isEmpty(shareId)) {
			StringBuilder sb = new StringBuilder("");
			sb.append("android").append(getDeviceId(context));
			sb = new StringBuilder(CryptoUtils.md5(sb.toString()));
			shareId = sb.toString();
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("shareId", shareId);
			edit.commit();
		}
		return shareId;
	}

	/**
	 * Falls back to the Wi-Fi adapter's MAC address only when the telephony id is null or empty.
	 */
	public static String getDeviceId(Context context) {
		String deviceId;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			deviceId = info.getMacAddress();
		}
		return deviceId;
	}
	
	
}
