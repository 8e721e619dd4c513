package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.sdk.shareinstall.api.SdkManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * KeyValue本地缓存
 */
public class KeyValueStore {
    /**
     * SharedPreferences缓存
     */
    private static ConcurrentHashMap<String,SharedPreferences> preferencesCache = new ConcurrentHashMap<>();
    /**
     * 获取SharedPreferences
     * @param context 上下文
     * @param name SharedPreferences名称
     * @return SharedPreferences
     */
    private static SharedPreferences getPreferences(Context context, String name){
        //判断名称是否合法
        if(EmptyCheckUtil.isEmpty(name)){
            // A null or empty file name yields null. Every caller turns that into false or the
            // default value.
            return null;
        }
        //判断上下文
        if(EmptyCheckUtil.isNull(context)){
            //从SdkManager获取上下文
            context = SdkManager.getInstance().getContext();
        }
        // Checked again because SdkManager may also have no context yet. Nothing is read or
        // written then.
        if(EmptyCheckUtil.isNull(context)){
            return null;
        }
        if(null == preferencesCache){
            preferencesCache = new ConcurrentHashMap<>();
        }
        //从缓存中获取SharedPreferences
        SharedPreferences preferences = preferencesCache.get(name);
        // Preferences are cached per file name. Later calls reuse the first instance and ignore
        // the context passed in.
        if(EmptyCheckUtil.isNull(preferences)){
            //创建新的SharedPreferences
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        if(!EmptyCheckUtil.isNull(preferences)){
            preferencesCache.put(name, preferences);
        }
        return preferences;
    }
    /**
     * 生成SharedPreferences
     * @param context context
     * @param name name
     * @param key key
     * @return SharedPreferences
     */
    private static SharedPreferences resolvePreferences(Context context, String name, String key){
        // An empty key is rejected before any file is opened, so reads return defValue and writes
        // return false.
        if(EmptyCheckUtil.isEmpty(name) || EmptyCheckUtil.isEmpty(key)){
            return null;
        }
        //SharedPreferences
        return getPreferences(context,name);
    }
    /*
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized boolean putBoolean(Context context, String key, boolean value){
        // These overloads all target the "shareinstall" file, which is where ClipboardReader's
        // "clip_params" and "clip_time" land. Every public method locks on the class, so calls
        // from different threads run one at a time.
        return putBoolean(context,"shareinstall",key,value);
    }
    /**
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized boolean getBoolean(Context context, String key, boolean defValue){
        return getBoolean(context,"shareinstall",key,defValue);
    }
    /**
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized boolean putString(Context context, String key, String value){
        return putString(context,"shareinstall",key,value);
    }
    /**
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized String getString(Context context, String key, String defValue){
        return getString(context,"shareinstall",key,defValue);
    }
    /**
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized boolean putLong(Context context, String key, long value){
        return putLong(context,"shareinstall",key,value);
    }
    /**
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized long getLong(Context context, String key, long defValue){
        return getLong(context,"shareinstall",key,defValue);
    }
    /**
     * 默认SharedPreferences
     * 初始名称--shareinstall
     */
    public static synchronized boolean hasKey(Context context, String key){
        return hasKey(context,"shareinstall",key);
    }
    /**
     * local存储
     * @param context 上下文
     * @param name name
     * @param key key
     * @param value value
     * @return true/false
     */
    public static synchronized boolean putBoolean(Context context, String name, String key, boolean value){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return false;
        }
        // commit writes synchronously and its result is returned, so false means the value was not
        // persisted.
        return preferences.edit().putBoolean(key,value).commit();
    }
    /**
     * local获取
     * @param context 上下文
     * @param name name
     * @param key key
     * @param defValue defValue
     * @return 缓存内容
     */
    public static synchronized boolean getBoolean(Context context, String name, String key, boolean defValue){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }
    /**
     * local存储
     * @param context 上下文
     * @param name name
     * @param key key
     * @param value value
     * @return true/false
     */
    public static synchronized boolean putString(Context context, String name, String key, String value){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return false;
        }
        return preferences.edit().putString(key,value).commit();
    }
    /**
     * local获取
     * @param context 上下文
     * @param name name
     * @param key key
     * @param defValue defValue
     * @return 缓存内容
     */
    public static synchronized String getString(Context context, String name, String key, String defValue){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return defValue;
        }
        // A missing key returns defValue, the same as a missing file.
        return preferences.getString(key, defValue);
    }
    /**
     * local存储
     * @param context 上下文
     * @param name name
     * @param key key
     * @param value value
     * @return true/false
     */
    public static synchronized boolean putLong(Context context, String name, String key, long value){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return false;
        }
        return preferences.edit().putLong(key,value).commit();
    }
    /**
     * local获取
     * @param context 上下文
     * @param name name
     * @param key key
     * @param defValue defValue
     * @return 缓存内容
     */
    public static synchronized long getLong(Context context,String name,String key,long defValue){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return defValue;
        }
        return preferences.getLong(key, defValue);
    }
    /**
     * local获取
     * @param context 上下文
     * @param name name
     * @param key key
     * @return true/false
     */
    public static synchronized boolean hasKey(Context context, String name, String key){
        SharedPreferences preferences = resolvePreferences(context,name,key);
        if(EmptyCheckUtil.isNull(preferences)){
            return false;
        }
        return preferences.contains(key);
    }
    /**
     * local清空
     * @param context 上下文
     * @param name name
     * @return true/false
     */
    public static synchronized boolean clear(Context context, String name){
        // Unlike the keyed methods, this has no key check and removes every entry in the named
        // file.
        SharedPreferences preferences = getPreferences(context,name);
        //判断SharedPreferences
        if(EmptyCheckUtil.isNull(preferences)){
            return false;
        }
        //将整个文件内容全部清除
        return preferences.edit().clear().commit();
    }
}
