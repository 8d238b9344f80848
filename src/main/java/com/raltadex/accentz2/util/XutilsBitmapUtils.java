/*
 * Hands out two lazily created xUtils BitmapUtils instances for avatar loading, chosen by a type
 * constant. Both share the same disk cache directory, memory and disk limits, loading image and
 * other settings. They differ only in default cache expiry.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.raltadex.kouyu.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

/**
 * Xutils缓存工具类
 */
public class XutilsBitmapUtils {
    public static int HEAD_TYPE_CHCHE_SHORT = 0x001;//头像短缓存
    public static int HEAD_TYPE_CHCHE_LONG= 0x002;//头像长缓存

    // XUtils中的Bitmap缓存
    private volatile static BitmapUtils bitmapUtilsShort;//短暂缓存
    private volatile static BitmapUtils bitmapUtilsLong;//长时间缓存
    /**
     * Resolved once, at class load, from the external storage directory.
     */
    private static String HEAD_DISC_CACHE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator + "edu-app/picture";
    private XutilsBitmapUtils() {
    }
    public static BitmapUtils getBitmapUtilsInstance(Context context,int headType){
    	// Any headType other than HEAD_TYPE_CHCHE_SHORT selects the long-lived instance.
    	if(headType==HEAD_TYPE_CHCHE_SHORT){
    		 return getHeadShortInstance(context);
    	}else{
    		return getHeadLongInstance(context);
    	}
    }
    private static BitmapUtils getHeadShortInstance(Context context) {
        // Double-checked locking on the class lock: the inner check stops two threads that both
        // saw null from each creating an instance.
        if (null == bitmapUtilsShort) {
            synchronized (XutilsBitmapUtils.class) {
                if (null == bitmapUtilsShort) {
                	initBitmapUtilsShort(context);
                }
            }
        }
        return bitmapUtilsShort;
    }
    private static BitmapUtils getHeadLongInstance(Context context) {
        if (null == bitmapUtilsLong) {
            synchronized (XutilsBitmapUtils.class) {
                if (null == bitmapUtilsLong) {
                	initBitmapUtilsLong(context);
                }
            }
        }
        return bitmapUtilsLong;
    }
    
    private static void initBitmapUtilsShort(Context context) {
        // The memory cache is 2*1024*1024 = 2,097,152 bytes and the disk cache is 10*1024*1024 =
        // 10,485,760 bytes.
        bitmapUtilsShort = new BitmapUtils(context,
                HEAD_DISC_CACHE_PATH, 1024 * 1024 * 2,
                1024 * 1024 * 10);
        // Expiry is 1000*60*5 = 300,000 ms, which is five minutes.
        bitmapUtilsShort.configDefaultCacheExpiry(1000 * 60 * 5);
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
        bitmapUtilsShort.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtilsShort.configDefaultConnectTimeout(2000);
        bitmapUtilsShort.configDefaultLoadingImage(R.drawable.my_friend_photo);
        bitmapUtilsShort.configDefaultShowOriginal(true);
        bitmapUtilsShort.configThreadPoolSize(3);
    }
    private static void initBitmapUtilsLong(Context context) {
    	bitmapUtilsLong = new BitmapUtils(context,
    			HEAD_DISC_CACHE_PATH, 1024 * 1024 * 2,
    			1024 * 1024 * 10);
    	// Expiry is 1000*60*60*2 = 7,200,000 ms, which is two hours; every other setting matches
    	// the short instance.
    	bitmapUtilsLong.configDefaultCacheExpiry(1000 * 60*60*2);
    	bitmapUtilsLong.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    	bitmapUtilsLong.configDefaultConnectTimeout(2000);
    	bitmapUtilsLong.configDefaultLoadingImage(R.drawable.my_friend_photo);
    	bitmapUtilsLong.configDefaultShowOriginal(true);//显示原图
    	bitmapUtilsLong.configThreadPoolSize(3);
    }
}
