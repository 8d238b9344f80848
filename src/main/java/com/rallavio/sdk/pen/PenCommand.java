/*
 * Declares the commands for a pen: connecting and disconnecting, pausing and resuming the stroke
 * stream, and reading or setting info, battery, memory, sleep, sound and hover settings. Each
 * command returns a result code at once, and the pen's reply goes to the nested listener passed
 * with that call. The connection state can also be read or set directly through penGetPenState and
 * penSetPenState.
 */
package com.rallavio.sdk.pen;

public interface PenCommand {
	/**
	 * Listeners with onTimeout (pen info, memory, battery, connect) give a separate path for when
	 * no reply comes; the others report failure through onError or an error callback.
	 */
	public static interface OnPenInfoListener{
		void onResponse(PGPen info);
		void onTimeout();
	}
	
	public static interface OnConnectionAlarmStatusListener{
		void onConnectionAlarmStatus(boolean isEnabled);
		void onError();
	}
	
	/**
	 * Has separate callbacks for the status reply, for the sleep notification itself and for
	 * errors.
	 */
	public static interface OnSleepNotificationStatusListener{
		void OnSleepNotificationStatus(boolean isEnabled);
		void OnSleepNotification();
		void OnSleepNotifcationError();
	}
	
	public static interface OnMemoryUsedListener{
		void onResponse(int memorySize);
		void onTimeout();
	}
	
	/**
	 * The mode arrives as a short, while PGPen.mPenMode stores a byte.
	 */
	public static interface OnPenModeChangedListener{
		public abstract void onResponse(short mode);
	}
	// hover mode setting
	public static interface  OnHoverModeChangedListener{
		public abstract void OnHoverState(byte state);
	}
	

	public static interface OnBatteryInfoListener{
		void onResponse(int percentage);
		void onTimeout();
	}
	
	public static interface OnMemoryClearListener{
		void OnCleared();
	}
	
	public static interface OnStreamStateListener{
		void onStreamPaused();
		void onStreamResumed();
	}
	
	public static interface OnConnectStateListener{
		/**
		 * The state and the failure code always arrive together; onTimeout is a separate path that
		 * carries neither.
		 */
		void onConnectState(final PEN_CONNECT_STATE s, final PEN_CONNECT_FAILURE_CODE errorCode);
		void onTimeout();
	}
	
	public static interface OnSleepStatusListener{
		/**
		 * controlWhat is a byte selector and timeout a short, matching the values passed to the
		 * idle and connection sleep setters.
		 */
		void onSleepStatus(byte controlWhat, short timeout);
		void onError();
	}
	
	public static interface OnSoundStatusListener{
		void onSoundStatus(byte type,byte level);
	}
	
	
	public enum PEN_COMMAND{
		PEN_INFO,
		BATTERY_INFO,
		MEMORY_INFO,
		MEMORY_CLEAR,
		PAUSE_STREAM,
		RESUME_STREAM;
		
		/**
		 * Each constant prints its own name, so valueOf can read these strings back.
		 */
		public final String toString(){
			String resMsg = "INVALID_COMMAND";
			switch(this){
			case PEN_INFO:resMsg = "PEN_INFO";break;
			case BATTERY_INFO:resMsg = "BATTERY_INFO";break;
			case MEMORY_INFO:resMsg = "MEMORY_INFO";break;
			case MEMORY_CLEAR:resMsg = "MEMORY_CLEAR";break;
			case PAUSE_STREAM:resMsg = "PAUSE_STREAM";break;
			case RESUME_STREAM:resMsg = "RESUME_STREAM";break;
			}
			return resMsg;
		}
	}
	
	public enum PEN_COMMAND_RESULT{
		CMD_OK,
		PEN_IS_NOT_READY,
		CMD_NOT_SUPPORTED,
		INVLAID_PARAMETER;
		
		/**
		 * INVLAID_PARAMETER prints INVALID_PARAMETER, so this text does not match the constant
		 * name and cannot be passed to valueOf.
		 */
		public final String toString(){
			String resMsg = "INVALID_ERROR_CODE";
			switch(this){
			case CMD_OK: resMsg = "CMD_OK";break;
			case PEN_IS_NOT_READY:resMsg="PEN_IS_NOT_READY";break;
			case CMD_NOT_SUPPORTED:resMsg="CMD_NOT_SUPPORTED";break;
			case INVLAID_PARAMETER:resMsg="INVALID_PARAMETER";break;
			}
			return resMsg;
		}
	}

	

	public enum PEN_CONNECT_STATE
	{
		STATE_NONE,
		STATE_SCANNING,
		STATE_BONDING,
		STATE_LISTENING,
		STATE_CONNECTING,
		STATE_CONNECTED,
		STATE_CONNECT_FAILED,
		STATE_DISCONNECTING,
		STATE_DISCONNECTED,
		STATE_MAX;

		/**
		 * STATE_MAX has no case and prints INVALID STATE; the other states print their name
		 * without the STATE_ prefix, e.g. STATE_CONNECT_FAILED prints CONNECT FAILED.
		 */
		public final String toString(){
			String resMsg = "INVALID STATE";
			switch(this){
			case STATE_NONE:resMsg = "NONE"; break;
			case STATE_SCANNING:resMsg = "SCANNING"; break;
			case STATE_BONDING:resMsg = "BONDING"; break;
			case STATE_LISTENING:resMsg = "LISTENING"; break;
			case STATE_CONNECTING:resMsg = "CONNECTING"; break;
			case STATE_CONNECTED:resMsg = "CONNECTED"; break;
			case STATE_CONNECT_FAILED:resMsg = "CONNECT FAILED"; break;
			case STATE_DISCONNECTING:resMsg = "DISCONNECTING"; break;
			case STATE_DISCONNECTED:resMsg = "DISCONNECTED"; break;
			}
			return resMsg;
		}
	}


	public enum PEN_CONNECT_CMD_RESULT	
	{						
		CMD_OK,		
		CMD_FAILED_PEN_IS_NOT_READY,
		CMD_FAILED_PEN_IS_NOW_CONNECTING,
		CMD_FAILED_PEN_IS_ALREADY_CONNECTED,
		CMD_FAILED_INVALID_PARAMETERS;

		@Override
		public final String toString() {
			String resMsg = "UNKNOWN_ERROR";

			switch(this){
			case CMD_OK:resMsg="Command OK";break;
			case CMD_FAILED_PEN_IS_NOT_READY:resMsg="command failed. pen is off";break;
			case CMD_FAILED_PEN_IS_NOW_CONNECTING:resMsg="command failed. pen is now connecting";break;
			case CMD_FAILED_PEN_IS_ALREADY_CONNECTED: resMsg="command failed. pen is already connected"; break;
			case CMD_FAILED_INVALID_PARAMETERS:resMsg="command failed. invalid parameters";break;
			}
			return resMsg;
		}
	}


	public enum PEN_CONNECT_FAILURE_CODE
	{
		REASON_NONE,
		REASON_TIMEOUT,
		REASON_POWER_OFF,
		REASON_DEVICE_BUSY,
		REASON_CANCELLED,
		REASON_INVALID_EXCHANGE,
		REASON_SOCKET_ERROR,
		REASON_SERVICE_DISCOVERY_FAILED,
		REASON_REFUSED,
		REASON_UNKNOWN,
		REASON_BONDING,
		REASON_BONDING_FAILED,
		REASON_BONDED,
		REASON_DEVICE_IS_NOT_PAIRED,
		REASON_SOCKET_OPENING,
		REASON_INVALID_ADDRESS,
		REASON_INVALID_PARAMETER,

		CAUSE_MAX
		;

		/**
		 * CAUSE_MAX has no case and prints INVALID_REASON_CODE; the other codes print short
		 * phrases such as Socket Error, which are meant for display and not for parsing.
		 */
		public final String toString() {
			String resMsg = "INVALID_REASON_CODE";
			switch(this){
				case REASON_NONE:resMsg="NONE"; break;
				case REASON_TIMEOUT:resMsg="Timeout"; break;
				case REASON_POWER_OFF:resMsg="Power off"; break;
				case REASON_DEVICE_BUSY:resMsg="Devcie Busy (ACL Used)"; break;
				case REASON_CANCELLED:resMsg="Operation Cancelled"; break;
				case REASON_INVALID_EXCHANGE:resMsg="Invalid exchang"; break;
				case REASON_SOCKET_ERROR:resMsg="Socket Error"; break;
				case REASON_SERVICE_DISCOVERY_FAILED:resMsg="Service discovery failed"; break;
				case REASON_REFUSED:resMsg="Connection refused"; break;
				case REASON_UNKNOWN:resMsg="unknown"; break;
				case REASON_BONDING:resMsg="Bonding"; break;
				case REASON_BONDING_FAILED:resMsg="Bonding failed"; break;
				case REASON_BONDED:resMsg="Bonded"; break;
				case REASON_DEVICE_IS_NOT_PAIRED:resMsg="Device is  not paired"; break;
				case REASON_SOCKET_OPENING:resMsg="Socket opening"; break;
				case REASON_INVALID_ADDRESS:resMsg="Invalid BT Address"; break;
				case REASON_INVALID_PARAMETER:resMsg="Invalid Parameter"; break;
			}
			return resMsg;
		}
	}
	
	/**
	 * Returns PEN_CONNECT_CMD_RESULT instead of PEN_COMMAND_RESULT, whose codes tell apart a
	 * connection already in progress and one already made; progress and failure then go to the
	 * listener.
	 */
	public PEN_CONNECT_CMD_RESULT penConnect(PGPen pen, OnConnectStateListener listener, int timeout);
	/**
	 * Same as the overload above, with a bForceConnect flag added.
	 */
	public PEN_CONNECT_CMD_RESULT penConnect(PGPen pen, OnConnectStateListener listener, boolean bForceConnect, int timeout);

	public PEN_COMMAND_RESULT penPauseStream(OnStreamStateListener listener);
	public PEN_COMMAND_RESULT penResumeStream(OnStreamStateListener listener);
	public PEN_COMMAND_RESULT penGetPenInfo(OnPenInfoListener listener);
	public PEN_COMMAND_RESULT penSetNoConnectionAlarm(boolean enable, OnConnectionAlarmStatusListener listner);
	public PEN_COMMAND_RESULT penGetAlarmForConnectionError(OnConnectionAlarmStatusListener listener);
	public PEN_COMMAND_RESULT penGetMemoryUsed(OnMemoryUsedListener listener);
	public PEN_COMMAND_RESULT penGetBattery(OnBatteryInfoListener listener);
	public PEN_COMMAND_RESULT penClearMemory(OnMemoryClearListener listener);
	/**
	 * Takes no listener, so the returned code is the only outcome a caller sees.
	 */
	public PEN_COMMAND_RESULT penConfirmSleepNotification(boolean enable);
	public PEN_COMMAND_RESULT penSetSleepNotificationControl(boolean enable, OnSleepNotificationStatusListener listener);
	public PEN_COMMAND_RESULT penGetSleepNotificationStatus(OnSleepNotificationStatusListener listener);
	/**
	 * time is a short, so it can be at most 32767; the listener reports the applied setting back
	 * through onSleepStatus.
	 */
	public PEN_COMMAND_RESULT penSetIdleSleepControl(boolean enable, short time, OnSleepStatusListener listener);
	public PEN_COMMAND_RESULT penGetIdleSleepControl(OnSleepStatusListener  listener);
	public PEN_COMMAND_RESULT penSetConnectionSleepControl(boolean enable, short time, OnSleepStatusListener listener);
	public PEN_COMMAND_RESULT penGetConnectionSleepControl(OnSleepStatusListener listener);
	public PEN_COMMAND_RESULT penSetSoundControl(byte type, boolean enable,OnSoundStatusListener  listener);
	public PEN_COMMAND_RESULT penGetSoundStatus(OnSoundStatusListener  listener);
	/**
	 * enable is a byte rather than a boolean, and the listener reports the resulting state as a
	 * byte as well.
	 */
	public PEN_COMMAND_RESULT penSetHoverMode(byte enable, OnHoverModeChangedListener  listener);
	
	/**
	 * Uses the same PEN_CONNECT_STATE values that OnConnectStateListener reports.
	 */
	public PEN_CONNECT_STATE penGetPenState();
	public void penSetPenState(PEN_CONNECT_STATE state);
	
	/**
	 * Both methods return nothing, so any result can only be seen through the connection state or
	 * the listeners.
	 */
	public void penDisconnect();
	public void penCancelConnect();
}
