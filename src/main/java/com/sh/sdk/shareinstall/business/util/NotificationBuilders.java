/*
 * Reports whether this app may show notifications and builds NotificationCompat builders that work
 * across Android versions. isEnabled picks its check by API level. On 8.0 and later, both the
 * app-wide switch and the named channel's importance must allow posting; on 7.x only the app-wide
 * switch counts; on 4.4 to 6.x a hidden AppOps operation is queried by reflection. The builder
 * factories return a builder bound to a "notify" channel on 8.0+ when the support library offers a
 * channel-aware constructor. Otherwise they return a builder with no channel, or null for a null
 * context or manager.
 */
package com.sh.sdk.shareinstall.business.util;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationBuilders{
    /**
     * 系统通知是否开启
     * 遵循系统接口的渠道等级
     */
    public static boolean isEnabled(Context context, String id) {
        //android 8.0以上的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //遵循NotificationManagerCompat的areNotificationsEnabled
            if (isNotificationsEnabledCompat(context)) {
                // To check the channel that createChannelNotificationBuilder creates, the id
                // passed in must be "notify".
                return isChannelEnabled(context, id);
            }
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //遵循NotificationManagerCompat的areNotificationsEnabled
            return isNotificationsEnabledCompat(context);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //遵循AppOpsManager的checkOpNoThrow(appKey=OP_POST_NOTIFICATION)
            return isOpNotificationAllowed(context);
        }
        // Below 4.4 none of these checks is used and the answer is false.
        return false;
    }
    /**
     * OP_POST_NOTIFICATION
     */
    public static boolean isOpNotificationAllowed(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // OP_POST_NOTIFICATION and checkOpNoThrow(int, int, String) are looked up by
                // reflection; if either is missing, the exception is logged and false is returned.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                return ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                SdkLogger.log(e.getMessage());
            }
        }
        return false;
    }
    /**
     * areNotificationsEnabled
     */
    public static boolean isNotificationsEnabledCompat(Context context){
        // Below 7.0 this returns false without asking the system, which is why isEnabled uses the
        // AppOps check on those versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if(notificationManagerCompat != null){
                return notificationManagerCompat.areNotificationsEnabled();
            }
        }
        return false;
    }
    /**
     * NotificationChannel.getImportance()
     */
    public static boolean isChannelEnabled(Context context, String id){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //获取指定通道
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(id);
            if (notificationChannel == null) {
                return false;
            }
            // A channel whose importance is IMPORTANCE_NONE (blocked) or IMPORTANCE_UNSPECIFIED is
            // treated as off.
            return notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_UNSPECIFIED;
        }
        return false;
    }
    /**
     * createNotificationBuilder
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context, NotificationManager manager){
        NotificationCompat.Builder builder;
        if(EmptyCheckUtil.isNull(context) || EmptyCheckUtil.isNull(manager)){
            builder = null;
        }else {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //android 8.0以下直接创建NotificationCompat
                builder = new NotificationCompat.Builder(context);
            }else {
                // Without the (Context, String) constructor a builder cannot be bound to a
                // channel, so a builder with no channel is used.
                if (!NotificationBuilders.hasChannelBuilderSupport()) {
                    builder = new NotificationCompat.Builder(context);
                } else{
                    try {
                        builder = createChannelNotificationBuilder(context, manager);
                    }catch (Throwable e){
                        SdkLogger.log(e.getMessage());
                        builder = new NotificationCompat.Builder(context);
                    }
                }
            }
        }
        return builder;
    }
    /**
     * createChannelNotificationBuilder
     */
    public static NotificationCompat.Builder createChannelNotificationBuilder(Context context, NotificationManager manager){
        NotificationCompat.Builder builder;
        if(EmptyCheckUtil.isNull(context) || EmptyCheckUtil.isNull(manager)){
            builder = null;
        }else{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                //android 8.0以下直接创建NotificationCompat
                builder = new NotificationCompat.Builder(context);
            }else{
                //sdk
                if (!NotificationBuilders.hasChannelBuilderSupport()) {
                    builder = new NotificationCompat.Builder(context);
                } else{
                    try{
                        String id = "notify";
                        String name = "未分类";
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // The channel has a fixed id and IMPORTANCE_HIGH; creating it again with
                        // the same id reuses the existing channel instead of adding a second one.
                        NotificationChannel channel = new NotificationChannel(id, name, importance);
                        channel.enableLights(true);
                        channel.setLightColor(Color.RED);
                        channel.enableVibration(true);
                        // The pattern alternates off and on durations in milliseconds, starting
                        // with a 100 ms wait before the first vibration.
                        channel.setVibrationPattern(new long[]{100,200, 300,400,500,400,300,200,400});
                        channel.setShowBadge(false);//角标
                        manager.createNotificationChannel(channel);
                        // The builder is bound to the channel id, and the channel was registered
                        // just above, so its posts go to that channel on 8.0+.
                        builder = new NotificationCompat.Builder(context, id);
                    }catch (Throwable e){
                        SdkLogger.log(e.getMessage());
                        builder = new NotificationCompat.Builder(context);
                    }
                }
            }
        }
        return builder;
    }
    /**
     * hasChannelBuilderSupport
     */
    public static boolean hasChannelBuilderSupport() {
        boolean flag;
        try {
            Class<?> clazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            // getConstructor throws NoSuchMethodException rather than returning null when the
            // overload is missing, and Class.forName throws when the class is missing; both land
            // in the catch and give false.
            Constructor<?> constructor = clazz.getConstructor(Context.class, String.class);
            flag = EmptyCheckUtil.isNull(constructor);
        } catch (Exception e) {
            SdkLogger.log(e.getMessage());
            return false;
        }
        // flag is true only for a null constructor, so the result is its negation.
        return !flag;
    }
}
