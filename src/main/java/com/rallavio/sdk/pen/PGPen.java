/*
 * Holds the description of one pen in public mutable fields: model type, name, Bluetooth address,
 * serial, hardware id, firmware text, vendor and product ids, and mode. The nested PEN_TYPE enum
 * maps an integer code to a model and a model back to text.
 */
package com.rallavio.sdk.pen;

public class PGPen {
	public enum PEN_TYPE {
		ADP_601, ADP_611, ADP_612, TDN_101, PGD_601, UNKNOWN_PEN;

		/**
		 * Codes 0 to 4 map to the models in declaration order; 5 and any other value, e.g. -1 or
		 * 9, give UNKNOWN_PEN, so the result is never null.
		 */
		public static PEN_TYPE ParseInt(int keyType) {
			PEN_TYPE keyValue;

			switch (keyType) {
			case 0:
				keyValue = ADP_601;
				break;
			case 1:
				keyValue = ADP_611;
				break;
			case 2:
				keyValue = ADP_612;
				break;
			case 3:
				keyValue = TDN_101;
				break;
			case 4:
				keyValue = PGD_601;
				break;
			case 5:
				keyValue = UNKNOWN_PEN;
				break;
			default:
				keyValue = UNKNOWN_PEN;
				break;
			}
			return keyValue;
		}

		/**
		 * This is a static overload and does not replace Enum.toString(); a null argument throws
		 * NullPointerException at the switch and never reaches the default branch.
		 */
		public static String toString(PEN_TYPE penType) {
			String resMsg = "UNKNOWN_PEN";
			switch (penType) {
			case ADP_601:
				resMsg = "ADP_601";
				break;
			case ADP_611:
				resMsg = "ADP_611";
				break;
			case ADP_612:
				resMsg = "ADP_612";
				break;
			case TDN_101:
				resMsg = "TDN_101";
				break;
			case PGD_601:
				resMsg = "PGD_601";
				break;
			case UNKNOWN_PEN:
				resMsg = "UNKNOWN_PEN";
				break;
			default:
				resMsg = "UNKNOWN_PEN";
				break;
			}
			return resMsg;
		}
	}
	
	public PGPen()
	{
		mPenType = PEN_TYPE.UNKNOWN_PEN;
		// Calls the enum's own toString(), which gives the name UNKNOWN_PEN; mVid and mPid keep
		// their default of 0.
		mName = PEN_TYPE.UNKNOWN_PEN.toString();
		mBtAddress = "00:00:00:00:00:00";
		mSerial = "No Information";
		mHwId = "No Information";
		mFirmwareVer = "0000";
	}
	
	/**
	 * Stores every argument as given, without checks; mVid, mPid and mPenMode stay 0.
	 */
	public PGPen(PEN_TYPE penType, String name, String macAddr, String serial, String hwId, String firmware){
		mPenType = penType;
		mName = name;
		mBtAddress = macAddr;
		mSerial = serial;
		mHwId = hwId;
		mFirmwareVer = firmware;
	}
	
	public String mName;
	public String mBtAddress;
	public String mSerial;
	public short mVid;
	public short mPid;
	public String mHwId;
	public String mFirmwareVer;
	public PEN_TYPE mPenType = PEN_TYPE.UNKNOWN_PEN;
	public byte	mPenMode = 0;
}
