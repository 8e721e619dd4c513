/*
 * Reports a one-time install registration to a tracking endpoint and records in private
 * preferences whether it succeeded. init stores its arguments in static fields, which postBack and
 * its asynchronous callback read later, then checks connectivity and calls postBack only while the
 * "launch" flag is "0". postBack builds the request URL through DeviceInfo, using a channel read
 * from the APK's own entries, and sends it with a shared OkHttp client. A successful response sets
 * the flag to "1" so later init calls send nothing, and reset sets it back to "0". In testing mode
 * the caller's Handler gets message code 1 for success, 2 for failure and 3 for no network.
 */
package com.ht.htrackingsdklib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Tracking {
    private static String uid ;
    private static String appName = "testingapp";
    private static String channel ;
    private static boolean isTesting = false;
    private static Handler handler = null;
    /**
     * Kept so the asynchronous response callback can still reach preferences after init has
     * returned.
     */
    private static Context context;

    private static final String CALLBACK_URL = "http://tracking.example/apk/reg.php?res=%s&uid=%s&app_name=%s&channel=%s";

    private static String url = "https://tracking.example/apk/reg.php";

    /**
     * One client is shared by every request, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static final String IP_CHECK_URL = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";

    /**
     * Clears the sent flag so the next init with a network connection reports again; commit writes
     * synchronously.
     */
    public static void reset(Context context){
        SharedPreferences sp = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("launch", "0");
        editor.commit();
    }

    /**
     * Every argument is stored before any check, so even an early return leaves the static state
     * updated.
     */
    public static void init(Context context ,Handler handler ,boolean isTesting, String uid , String channel ,String appName) throws Exception {
        Tracking.uid = uid;
        Tracking.channel = channel;
        Tracking.context = context;
        Tracking.appName = appName;
        Tracking.handler = handler;
        Tracking.isTesting = isTesting;

        // Testing mode needs a Handler because every status report goes through it, so the method
        // stops here before any request is made.
        if(Tracking.isTesting && handler == null){
            Toast.makeText(context ,"Error:测试模式Handler不能为空/null" ,Toast.LENGTH_LONG).show();
            return ;
        }

        if(Tracking.isTesting)
            Toast.makeText(context ,"Tips:正式环境请务必关闭测试模式!" ,Toast.LENGTH_LONG).show();

        // Without an active network nothing is sent and the flag stays "0", so a later init tries
        // again.
        if (!isNetworkConnected(context)) {
            if(isTesting){
                Message message = new Message();
                message.what = 3;
                Tracking.handler.sendMessage(message);
            }
            return ;
        }

        SharedPreferences sp = context.getSharedPreferences("tracking" , Context.MODE_PRIVATE);
        // A missing key counts as "0", so a fresh install reports on its first connected call.
        if(sp.getString("launch" ,"0").equals("0")){
            postBack();
        }


    }

    /**
     * The request runs on OkHttp's threads, so init returns before the outcome is known. The flag
     * is written only in the callback, so init calls made before the response arrives also see
     * "0".
     */
    private static void postBack() throws Exception {
        String requestUrl;
        // In testing mode every reported value, including the resolved channel, gets a "testing-"
        // prefix; for example, channel "abc" is sent as "testing-abc".
        if(isTesting){
            requestUrl = new DeviceInfo(context ,Tracking.url ,"testing-" + getResChannel(context), "testing-" + uid, "testing-"+ appName, "testing-" + channel).toString();
        }else{
            requestUrl = new DeviceInfo(context ,Tracking.url , getResChannel(context), uid, appName, channel).toString();
        }

        Request request = new Request.Builder()
                .url(requestUrl)
                .build();
        client.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if(isTesting){
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is never read, so closing first is enough: isSuccessful and
                        // code depend only on the status line.
                        response.close();
                        // Non-2xx statuses go down the same path as network errors and leave the
                        // flag at "0".
                        if (!response.isSuccessful()) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        SharedPreferences sp = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Only a 2xx response marks the install as reported.
                        editor.putString("launch", "1");
                        editor.commit();
                        if(isTesting){
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
        );
    }

    /**
     * Scans the installed APK for the first entry whose name starts with "META-INF/mulchannel" and
     * returns everything after its first underscore. For example, "META-INF/mulchannel_abc_v2"
     * splits into three parts and yields "abc_v2". It returns "" when no entry matches, when the
     * name has no underscore, or when the APK cannot be opened.
     */
    private static String getResChannel(Context context) {
        String channel = "";
        ZipFile zipfile = null;
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (entryName.startsWith("META-INF/mulchannel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the file handle is released even when reading the entries
            // throws.
            if (zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            return channel.substring(split[0].length() + 1);
        }
        return "";
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * whether the active network is available.
     */
    private static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
