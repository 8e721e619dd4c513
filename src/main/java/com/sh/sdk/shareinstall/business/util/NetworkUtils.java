package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息
 */
public class NetworkUtils {

    /**
     * 本机非回环地址
     */
    public static String getIpAddress(boolean useIPv4) {
        // Returns the first non-loopback address of the requested family in interface order.
        // Returns "" when none matches or when listing the interfaces throws.
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The instanceof test sets the family, so passing false returns only IPv6
                    // addresses.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.log(e.getMessage());
        }
        return "";
    }

    /**
     * wifi、mobile，无网络为 none
     */
    public static String getNetworkType(Context context) {
        // A missing connectivity service counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
