/*
 * Handles Xiaomi push callbacks. Pass-through and arrival callbacks record the message's topic or
 * alias. Command results record the registration id, alias, account, topic or accept-time window
 * when the server reports success. A notification click reads the "type" field from the message
 * content as a JSON object and routes through PushUtil.goToAcit. All recorded values live in
 * instance fields of this receiver.
 */
package com.raltadex.velranex.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.raltadex.accentz2.util.PushUtil;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * 1.PushMessageReceiver是个抽象类，该类继承了BroadcastReceiver。<br/>
 * 2.需要将自定义的XiaomiMessageReceiver注册在AndroidManifest.xml文件中:
 * 
 * <pre>
 * {@code
 *  <receiver
 *      android:name="com.raltadex.velranex.receiver.XiaomiMessageReceiver"
 *      android:exported="true">
 *      <intent-filter>
 *          <action android:name="com.xiaomi.mipush.RECEIVE_MESSAGE" />
 *      </intent-filter>
 *      <intent-filter>
 *          <action android:name="com.xiaomi.mipush.MESSAGE_ARRIVED" />
 *      </intent-filter>
 *      <intent-filter>
 *          <action android:name="com.xiaomi.mipush.ERROR" />
 *      </intent-filter>
 *  </receiver>
 * }
 * </pre>
 * 
 * 3.XiaomiMessageReceiver的onReceivePassThroughMessage方法用来接收服务器向客户端发送的透传消息。<br/>
 * 4.XiaomiMessageReceiver的onNotificationMessageClicked方法用来接收服务器向客户端发送的通知消息，<br/>
 * 这个回调方法会在用户手动点击通知后触发。<br/>
 * 5.XiaomiMessageReceiver的onNotificationMessageArrived方法用来接收服务器向客户端发送的通知消息，<br/>
 * 这个回调方法是在通知消息到达客户端时触发。另外应用在前台时不弹出通知的通知消息到达客户端也会触发这个回调函数。<br/>
 * 6.XiaomiMessageReceiver的onCommandResult方法用来接收客户端向服务器发送命令后的响应结果。<br/>
 * 7.XiaomiMessageReceiver的onReceiveRegisterResult方法用来接收客户端向服务器发送注册命令后的响应结果。<br/>
 * 8.以上这些方法运行在非UI线程中。<br/>
 * 
 * @see PushMessageReceiver
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {
	/**
	 * Set by a successful "register" result in either onCommandResult or onReceiveRegisterResult.
	 */
	private String mRegId;
	private String mTopic;
	private String mAlias;
	private String mAccount;
	/**
	 * Start and end of the accept-time window, taken from the first and second command arguments.
	 */
	private String mStartTime;
	private String mEndTime;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onReceivePassThroughMessage" + ": " + message.toString());
		
		// Topic takes precedence: a message is checked for an alias only when its topic is empty,
		// so at most one of the two is recorded.
		if(!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if(!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onNotificationMessageClicked" + ": " + message.toString());
		// Content is expected to be a JSON object. For example, {"type":2} calls goToAcit(2,
		// context). A missing key yields 0. Invalid JSON is caught and printed, and no routing
		// happens.
		String content = message.getContent();
		try {
			JSONObject jsonObject=new JSONObject(content);
			int messageType = jsonObject.optInt("type");
			PushUtil.goToAcit(messageType, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onNotificationMessageArrived" + ": " + message.toString());
		// Same topic-before-alias rule as for pass-through messages.
		if(!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if(!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onCommandResult" + ": " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Guards against a null or short argument list, so a missing argument becomes null instead
		// of throwing.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		
		// Each branch updates its field only when the result code equals ErrorCode.SUCCESS.
		// Failures are logged only for "register"; for the other commands nothing changes.
		if("register".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mRegId = cmdArg1;
				MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onCommandResult" + ": " + "注册成功==" + mRegId);
			} else {
				MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onCommandResult" + ": " + "失败原因==" + message.getReason());
				
			}
		} else if("set-alias".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mAlias = cmdArg1;
				MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onCommandResult" + ": " + "=" + mAlias);
			}
		} else if("unset-alias".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mAlias = cmdArg1;
			}
		} else if("set-account".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mAccount = cmdArg1;
			}
		}else if("unset-account".equals(command)){
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mAccount = cmdArg1;
			}
		} else if("subscribe-topic".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mTopic = cmdArg1;
			}
		} else if("unsubscibe-topic".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mTopic = cmdArg1;
			}
		} else if("accept-time".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		} else {
			message.getReason();
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		MyLog.e("WXT", "类名===" +  "XiaomiMessageReceiver" + "===方法名===" + "onReceiveRegisterResult" + ": " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		// Repeats the register handling of onCommandResult, so whichever callback arrives last
		// decides mRegId.
		if("register".equals(command)) {
			if(message.getResultCode() == ErrorCode.SUCCESS) {
				mRegId = cmdArg1;
			}
		} else {
			message.getReason();
		}
	}

}
