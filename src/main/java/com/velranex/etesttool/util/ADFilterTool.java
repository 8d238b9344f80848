/*
 * Tests a URL against each adBlockUrl resource entry, compiling one case-insensitive regex per
 * entry and logging each match or miss.
 */
package com.velranex.etesttool.util;

import android.content.Context;

import com.raltadex.kouyu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ADFilterTool {
	public static boolean hasAd(Context context, String url){
		
		String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
		for(String adUrl : adUrls){
		      Pattern p_url; 
		      Matcher m_url; 
		       // Entries go in unescaped, so their dots match any character; the first find() hit
		       // ends the loop.
		       p_url = Pattern.compile("http://[\\w.-]*" + adUrl + "[\\w.:-]*/[\\w.-]*", Pattern.CASE_INSENSITIVE);
		       m_url = p_url.matcher(url);
		       if(m_url.find()){
		    	   System.out.println("匹配成功" + url);
		    	   break;
		       }else {
		    	   System.err.println("匹配失败" + url);
		       }
		}
	    return false;
			
	}
}
