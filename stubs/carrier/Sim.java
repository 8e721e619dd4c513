/*
 * Part of the carriers' SDK stand-ins (com.cmic.sso.sdk, com.unicom.xiaowo.account.shield,
 * cn.com.chinatelecom.account.sdk): what they read from the device's SIM and network.
 */
package carrier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.UUID;

public final class Sim {
    private Sim() {
    }

    /** The SIM's carrier as China Mobile's SDK numbers them: "1" Mobile, "2" Unicom, "3" Telecom, "" unknown. */
    public static String operatorType(Context context) {
        String code = telephony(context).getSimOperator();
        if (code == null || code.length() < 5) {
            return "";
        }
        if (Arrays.asList("46000", "46002", "46004", "46007", "46008").contains(code)) {
            return "1";
        }
        if (Arrays.asList("46001", "46006", "46009").contains(code)) {
            return "2";
        }
        return Arrays.asList("46003", "46005", "46011").contains(code) ? "3" : "";
    }

    /** "0" no network, "1" mobile data, "2" wifi. */
    public static String networkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
    }

    /** The line's number with its middle four digits hidden, e.g. 186****1234 ("" when unknown). */
    public static String maskedNumber(Context context) {
        String number = telephony(context).getLine1Number();
        if (number == null || number.length() < 11) {
            return "";
        }
        number = number.substring(number.length() - 11);
        return number.substring(0, 3) + "****" + number.substring(7);
    }

    public static String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
