/*
 * Reads and writes key-value settings in the preference store named "dubbing", which the public
 * constructor obtains through getSharedPre. Each typed getter, setter, remove and clear passes the
 * held mSharedPre to the same-named base-class method. Helpers above these store the dubbing type
 * and remove the key groups that homework, cooperation and match flows use.
 */
package com.raltadex.velranex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltadex.velranex.SharedPreferencesUtil;

public class DubbingSharedPreferencesUtil extends SharedPreferencesUtil {



    protected SharedPreferences mSharedPre = null;


    private DubbingSharedPreferencesUtil() {

    }

    /**
     * Each instance looks up its own store, because mSharedPre is an instance field rather than a
     * shared one.
     */
    public DubbingSharedPreferencesUtil(Context mContext) {
        if(mSharedPre == null){
            mSharedPre = getSharedPre(mContext, "dubbing");
        }
    }

    public void setStringValue(String key, String value) {
    	 setStringValue(mSharedPre,key, value);
    }

    public String getStringValue(String key, String defaultValue) {
        return  getStringValue(mSharedPre,key, defaultValue);

    }

    public void setBooleanValue(String key, boolean value) {
        setBooleanValue(mSharedPre,key, value);

    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getBooleanValue(mSharedPre,key, defaultValue);
    }
    public void setIntValue(String key, int value) {
    	setIntValue(mSharedPre, key, value);
      
    }

    public int getIntValue(String key, int defaultValue) {
        return  getIntValue(mSharedPre, key, defaultValue);

    }


    public void remove(String key) {
        remove(mSharedPre, key);

    }

    public void clear() {
        clear(mSharedPre);

    }

    public void setDubbingType(int dubbingType){
        setIntValue("dubbingType",dubbingType);
    }
    public int getDubbingType(){
        // Returns 1 when the key is unset, for example after any of the clear helpers below has
        // removed it.
        return getIntValue("dubbingType",1);
    }

    /**
     * Every clear helper also removes dubbingType, so getDubbingType falls back to 1 afterwards.
     */
    public void clearHomeworkData(){
        remove("dubbingType");
        remove("role_type");
        remove("roleIds");
        remove("homeworkId");
    }
    public void clearCooperationData(){
        remove("dubbingType");
        remove("invitedState");
        remove("ids");
        remove("dubbingCo_id");
        remove("coDubbing_name");
    }

    public void clearMatchData(){
        remove("dubbingType");
        remove("matchId");
        remove("role_type");
        remove("roleIds");
        remove("recordable_number");
    }
}
