/*
 * Wraps native courseware-reading functions. Each public method forwards its arguments unchanged
 * to a private native method and returns that method's int result. If the call throws an
 * Exception, the method logs the message and stack trace and returns -1. The info methods hand the
 * native side a Packinfo, Sentenceinfo or LockInfo object that the caller creates. The ...Lock
 * variants repeat the same calls for locked courseware. The static block loads the library when
 * the class is initialized, so the native symbols are bound before any wrapper runs.
 */
package com.raltadex.jni;

import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;

import net.sourceforge.simcpux.MyLog;

public class QRLC
{


    /**
     * 获取课件信息
     */
    public int getCoursewareInfoGetV002(String path,Packinfo info)
    {
        // -1 is returned only when the native call throws. Any value the native code returns,
        // including -1, passes straight through, so the value alone does not show which case
        // happened.
        int result=-1;
        try {
            result = coursewareInfoGetV002(path, info);
        }catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
        e.printStackTrace();
        }
        return result;
    }
    /**
     * Declared native, so it binds by JNI naming to a symbol in the QRLC library. Renaming the
     * method or changing its parameter types breaks that binding.
     */
    private native int coursewareInfoGetV002(String path,Packinfo info);

    /**
     * 获取课件某个句子的信息
     */
    public int getCoursewareSentenceInfoGetV002(String path, int index,Sentenceinfo seninfo)
    {
        int result=-1;
        try {
            result =coursewareSentenceInfoGetV002(path,index,seninfo);
        }catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    private native int coursewareSentenceInfoGetV002(String path, int index, Sentenceinfo seninfo);

    /**
     * 获取课件某个句子所有资源
     */
    public int getCoursewareSentenceGetV002(String path, int index, int type, String explainPath, String teacherPath, String modcPath)
    {
        int result=-1;
        try {
            result=coursewareSentenceGetV002(path,index,type,explainPath,teacherPath,modcPath);
        }catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    private native int coursewareSentenceGetV002(String path, int index, int type, String explainPath, String teacherPath, String modcPath);


    /**
     * 加锁课件获取课件信息
     */
    public int getCoursewareInfoGetV002Lock(String path, Packinfo info)
    {
        int result=-1;
        try {
            result=coursewareInfoGetV002Lock(path,info);
        }catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    private native int coursewareInfoGetV002Lock(String path, Packinfo info);

    /**
     * 加锁课件获取某个句子信息
     */
    public int getCoursewareSentenceInfoGetV002Lock(String path, int index, Sentenceinfo seninfo)
    {
        int result=-1;
        try {
            result=coursewareSentenceInfoGetV002Lock(path, index,seninfo);
        }catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    private native int coursewareSentenceInfoGetV002Lock(String path, int index, Sentenceinfo seninfo);

    /**
     * Same wrap-and-return pattern as the other methods. The three strings go to the native call
     * by position, so their order must match its signature.
     */
    public int getCoursewareSentenceGetV002Lock(String path, int index, int type, String teacher_wavname, String wavname, String modcname)
    {
        int result =-1;
        try{
            result=coursewareSentenceGetV002Lock(path,index,type,teacher_wavname,wavname,modcname);
        }catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    private native int coursewareSentenceGetV002Lock(String path, int index, int type, String teacher_wavname, String wavname, String modcname);


    public int getCoursewareLockInfoGetV002Lock(String path, LockInfo li){
        int result=-1;
        try {
            result=CoursewareLockInfoGetV002Lock(path,li);
        } catch (Exception e) {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    };
    /**
     * This native name starts with an upper-case letter, unlike the others. The exported symbol
     * must match it exactly.
     */
    private native int CoursewareLockInfoGetV002Lock(String path, LockInfo li);

    static
    {
        try
        {
            // On Android the name QRLC maps to libQRLC.so. This runs once, at class
            // initialization.
            System.loadLibrary("QRLC");
        }
        catch (Exception e)
        {
            MyLog.e(QRLC.class.getName(), e.getMessage());
            e.printStackTrace();
        }
    }
}
