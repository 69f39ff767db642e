/*
 * Static helpers for the local wifi state and the saved device name. They check the wifi
 * connection, read the IP and MAC address from WifiManager, and keep the name in default shared
 * preferences under DeviceName, with the device model as fallback.
 */
package com.seltevel.pigeoncall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;

public final class NetUtils {

    /** 将IP转换成字符串表示 */
    private static String ipToString(int ip) {
        // getIpAddress holds the first octet in the lowest byte, so 0x0501A8C0 prints as
        // 192.168.1.5.
        return (ip & 0xFF) + "." + 
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." + 
                (ip >> 24 & 0xFF);
    }

    public static String getDeviceName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("DeviceName", Build.MODEL);
    }

    public static void saveDeviceName(Context context, String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DeviceName", name);
        // commit writes synchronously, so the name is stored when this returns.
        editor.commit();
    }

    public static String getMacAddress(Context context) {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        return info.getMacAddress();
    }

    /** Packs the hex bytes of the wifi MAC address into a number, 0 if unavailable */
    public static long getMacAsLong(Context context) {
        String mac = getMacAddress(context);
        long longMac = 0L;

        // Anything other than six colon-separated parts yields 0; a part that is not hex makes
        // Integer.decode throw NumberFormatException.
        if (mac != null && (mac.split(":").length == 6)) {
            String[] macBytes = mac.split(":");
            // The cast to long comes before the shift, so the shifts of 32 and 40 for the last two
            // bytes do not wrap as they would on an int.
            for (int i = 0; i < macBytes.length; i++) {
                // The first byte goes in the lowest bits, so "01:02:..." starts as 0x0201.
                longMac += (long) Integer.decode("0x" + macBytes[i]) << i * 8;
            }
        }

        return longMac;
    }

    public static String getIpAddress(Context context) {
        if (!isWifiConnected(context)) {
            return "0.0.0.0";
        }
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);        
        WifiInfo info = manager.getConnectionInfo();
        return ipToString(info.getIpAddress());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetwork.isConnected();
    }
}
