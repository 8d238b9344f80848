/*
 * Wraps the native calls of the get_courseware library in Java methods that catch any thrown
 * exception and return a fallback instead: -1 for the int calls, or an empty TranslateResult for
 * translation.
 */
package com.zentalia.jni;

import android.util.Log;

import com.zentalia.jni.model.TranslateResult;

public class GetCourseware {
	
	private native int getCourseware(String wcname,int book,int lesson,int sentence,String wavname,String modcname);
	private native int openDictionary(String dtname); 
	private native void closeDictionary(); 
	private native TranslateResult translateWord(String word);
	static {
		// Runs once when the class initializes, so the native methods are bound before any wrapper
		// can call them.
		System.loadLibrary("get_courseware");
	}
	
	public int openDictionaryJ(String dtname){
		int re = -1;
		try{
			re = openDictionary(dtname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return  re;
	}
	
	public void closeDictionaryJ(){
		try{
			closeDictionary();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public TranslateResult translateWordJ(String wcname){	
		TranslateResult result = new TranslateResult();
		try{
			// If the native call throws, the empty result created above is returned; a null from
			// native is passed through unchanged.
			result=translateWord(wcname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return  result;
	}
	public int getCoursewareJ(String wcname,int book,int lesson,int sentence,String wavname,String modcname){
		int re = -1;
		try{
			re = getCourseware(wcname,book,lesson,sentence,wavname,modcname);
		}catch(Exception e){
			// Only the message is logged here, unlike the stack traces printed by the other
			// wrappers.
			Log.i(GetCourseware.class.getName(), e.getMessage());
		}
		return  re;
	}
}
