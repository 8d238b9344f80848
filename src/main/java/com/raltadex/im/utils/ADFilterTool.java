/*
 * Decides whether a URL should be treated as an ad page by matching it against a list of allowed
 * domains. isDebug checks whether the test school URL fails to match a fixed domain pattern. hasAd
 * uses that result to choose its list. Outside debug, a non-empty comma-separated list from shared
 * preferences is used. Otherwise the bundled adBlockUrl string array is used. A URL that matches
 * any entry counts as normal, and one that matches none counts as an ad.
 */
package com.raltadex.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

public class ADFilterTool {
    public static final String TAG = "ADFilterTool";

    //是否是测试状态
    public static boolean isDebug() {
        // An empty test URL always yields false. A non-empty one yields true only when find()
        // locates the domain pattern nowhere in it; the pattern is not anchored, so a match
        // anywhere in the string counts.
        if (!TextUtils.isEmpty(UrlConstants.SCHOOL_URL_TEST)) {
            // 获取匹配的内容
            Pattern p_url = Pattern.compile("(http|https)://\\w*\\.kouyu100\\.com",
                    Pattern.CASE_INSENSITIVE);
            Matcher m_url = p_url.matcher(UrlConstants.SCHOOL_URL_TEST);
            if (!m_url.find()) {
                return true;
            }
        }
        return false;
    }

    //判断是否包含要屏蔽的广告
    public static boolean hasAd(Context context,String url){
        String h5list=AccentZSharedPreferences.getH5NameList(context);
        int length;
        String[] adUrls;
        // The stored list wins only when it is non-empty and isDebug() is false; in debug the
        // bundled array is used even if a stored list exists. Entries come from a plain split on
        // commas with no trimming, so a space next to a comma becomes part of the quoted domain.
        if(!TextUtils.isEmpty(h5list)&&!isDebug()){
            adUrls=h5list.split(",");
            length=adUrls.length;
        }else{
            adUrls=context.getResources().getStringArray(R.array.adBlockUrl);
            length=adUrls.length;
        }
        //列表中的域名视为正常地址：匹配到任一域名返回false，全部不匹配返回true
        for(int i=0;i<length;i++){
            String adUrl = adUrls[i];
            // 获取匹配的内容,匹配形式
            Pattern p_url = Pattern.compile("^(http|https)://([\\w-]+\\.)*"+ Pattern.quote(adUrl)+"(:\\d+)?/[\\w.-]*",
                    Pattern.CASE_INSENSITIVE);
            Matcher m_url = p_url.matcher(url);
            if (m_url.find()) {
                //包含该域名
                return false;
            }else{
                MyLog.i(TAG,"匹配失败");
            }
        }
        return true;
    }

}
