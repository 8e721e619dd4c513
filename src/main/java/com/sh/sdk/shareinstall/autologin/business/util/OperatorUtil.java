/*
 * Reads the network operator's display name from the telephony service.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class OperatorUtil {
    /**
     * 获取运营商名字
     *
     * @param context
     * @return
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays null when the telephony service is unavailable, so callers must handle a null
        // name.
        String operatorName = null;
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        return operatorName;
    }


}
