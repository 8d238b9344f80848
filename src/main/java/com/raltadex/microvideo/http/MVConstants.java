/*
 * Holds the shared request code, the action names that serve as request tags, and the service and
 * help page addresses for the micro-video screens. MVHandpickActivity passes these action names to
 * requestHttp and matches them against the tag in its network callbacks.
 */
package com.raltadex.microvideo.http;

public class MVConstants {

    public static final int REQUESTCODE_MVINFO = 100;

	public static final String MV_ACTION_GEI_HOME_LIST = "getHotMicroVideo";

	public static final String MV_ACTION_UPLOAD = "finishVideoHomeworkV2";

	public static final String MV_ACTION_DELETE = "deleteVideo";

	public static final String MV_ACTION_ZAN = "praiseMircoVideo";

	public static final String MV_ACTION_GET_MY_LIST = "getMyMicroVideo";

	public static final String MV_ACTION_GET_HANDPICK_LIST = "getChoosenMicroVideo";

	public static final String MV_ACTION_GET_PHASE_LIST = "getChoosenMicroVideoPhase";

	public static final String MV_ACTION_GET_THEMELIST = "getThemeVideoList";

	public static final String MV_ACTION_GET_WORKLIST = "getMicroVideoHomework";

	/**
	 * Both service addresses end in this path segment, so changing it moves the main and share
	 * endpoints together.
	 */
	public static final String MV_URL_LABEL = "/choicenessVideo";
	public static final String MV_URL = "choicenessvideo.example" + MV_URL_LABEL;
	public static final String MV_URL_SHARE = "192.168.1.153" + MV_URL_LABEL;

	public static final String MV_URL_HELP_HANDPICK = "http://www.edu.example/microvideo/strategy.html";
	public static final String MV_URL_HELP_WORK     = "http://www.edu.example/microvideo/hint.html";

}
