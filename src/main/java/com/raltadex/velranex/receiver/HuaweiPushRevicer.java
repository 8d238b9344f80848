/*
 * Handles Huawei push callbacks. It keeps the latest registration token in a static field and logs
 * pass-through payloads and connection state. On a notification open or button click it cancels
 * that notification. Then, for any event, it routes to a screen chosen by the messageType of the
 * first JSON element in the "pushMsg" extra, via PushUtil.goToAcit.
 */
package com.raltadex.velranex.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.raltadex.accentz2.util.PushUtil;
import com.huawei.hms.support.api.push.PushReceiver;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 接收并处理服务端下发的Push消息的Receiver
 */
public class HuaweiPushRevicer extends PushReceiver
{
    /**
     * 日志字符串TAG
     */
    public static final String TAG = "HuaweiPushRevicer";
    
    public static final String ACTION_UPDATEUI = "action.updateUI";
    
    /**
     * Static, so other code can read it without a receiver instance. Each onToken call overwrites
     * it.
     */
    public static String token;
    
    /**
     * Token申请成功回调接口
     * 
     * @param context 应用上下文
     * @param tokenIn 申请的token
     * @param extras android.os.Bundle 类型，SDK支持"belongId"字符串类型，代表应用ID，值为应用的"client/app_id"
     */
    @Override
    public void onToken(Context context, String tokenIn, Bundle extras)
    {
        String belongId = extras.getString("belongId");
        token = tokenIn;
        MyLog.e("huawei","belongId为:" + belongId + " Token为:"+ token);
    }
    
    /**
     * Push接收透传数据回调接口
     * 
     * @param context 应用上下文
     * @param msg Push服务端下发的数据
     * @param bundle android.os.Bundle 对象，保留扩展使用
     * 
     * @return boolean 返回true表示应用层处理了该Push消息，SDK不再进行相应的处理（如通知栏展示等）；返回false表示应用层没有处理，由SDK进行后续相应的处理
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)
    {
        try
        {
            // Payload bytes are decoded as UTF-8 only for logging; a decoding error is printed and
            // the method still returns false.
            String content = new String(msg, "UTF-8");
            MyLog.e("huawei","收到PUSH透传消息,消息内容为:" + content);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 服务端主动通知应用小助手当前容器运行的Android系统是否与当前Push连接状态回调该接口
     * 
     * @param context 应用上下文
     * @param pushState  true代表连接，false代表连接断开
     */
    @Override
    public void onPushState(Context context, boolean pushState)
    {
        MyLog.e("huawei","Push连接状态为:"+pushState);
    }
    
    /**
     * 通知栏的Push消息的点击回调通知接口,cs可以根据message的信息在这个通知被打开时进行相应的处理
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras)
    {
        Log.e("WXT", "类名===HuaweiPushRevicer===方法名===onEvent: ===" + extras.get("pushMsg"));
        Log.e("WXT", "类名===HuaweiPushRevicer===方法名===onEvent: ===" + PushReceiver.Event.NOTIFICATION_OPENED.equals(event));
        Log.e("WXT", "类名===HuaweiPushRevicer===方法名===onEvent: ===" + PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event));
        // Only these two event kinds cancel a notification; other events skip straight to routing.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            MyLog.e("huawei","收到通知栏消息点击事件,notifyId:" + notifyId);
            // getInt falls back to 0 when the key is absent, so a missing id skips the cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // Routing runs for every event type, not only opens and clicks.
        String message = extras.getString("pushMsg");
        MyLog.e("huawei","收到通知栏消息点击事件,message:" + message);
        try {
            // The text must be a JSON array whose first item is an object. For example,
            // [{"messageType":3}] calls goToAcit(3, context). A missing key gives 0 through
            // optInt. A null or non-array text throws, and the exception is caught and printed.
            JSONArray jsonArray = new JSONArray(message);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            int messageType = jsonObject.optInt("messageType");
            PushUtil.goToAcit(messageType, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
