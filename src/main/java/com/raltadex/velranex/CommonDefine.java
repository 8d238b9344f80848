/*
 * Central store of constants for a digital-pen notebook feature. It covers storage paths, book and
 * file names, paper dimensions, database table names, intent actions and extra keys, and integer
 * codes for actions, link states, stream errors and causes. Nearly every value is a compile-time
 * constant that callers inline. The storage paths, the parsed background color and the bitmap
 * config are instead computed when the class first initializes. Senders and receivers agree on the
 * string values, not the field names.
 */
package com.raltadex.velranex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

public class CommonDefine {

    public static final String PENCOMMSERVICE_TARGET = "com.adp601.sdk.sample.pencommservice";

    // OVERLAY
    public static final String OVERLAY_PATTERN_1 = "70.0.17.0";
    public static final String OVERLAY_PATTERN_2 = "1582.2.3.28";
    public static final String OVERLAY_PATTERN_3 = "1582.2.3.29";


    // PACKAGE
    public static final String PACKAGE_SHORT_NAME = "com.rallavio.adp601.sdkdemo";
    /**
     * The same package name is also written out literally in PACKAGE_SHORT_NAME, DATABASE_PATH and
     * the PENLINEKR_* activity targets. Changing it means editing each of these by hand.
     */
    public static final String PACKAGE_FULL_NAME = "/Android/data/com.rallavio.adp601.sdkdemo";


    // PATH
    public static final String PATH_EXTERNAL_ROOT = Environment.getExternalStorageDirectory()
            + CommonDefine.PACKAGE_FULL_NAME;
    /**
     * PATH_EXTERNAL_ROOT is built from Environment.getExternalStorageDirectory() at class
     * initialization, so this value and PATH_CAL_DATA stay fixed for the process. For example, a
     * storage root of /sdcard gives /sdcard/Android/data/com.rallavio.adp601.sdkdemo/resources.
     */
    public static final String PATH_RESOURCES_ROOT = CommonDefine.PATH_EXTERNAL_ROOT + "/" + "resources";
    /**
     * These fragments begin with a slash, so they append directly to a root path without an extra
     * separator. PATH_ASSET_RESOURCES has no slash because asset paths are relative.
     */
    public static final String PATH_RESOURCES_BACKGROUND = "/background";
    public static final String PATH_ASSET_RESOURCES = "resources";
    public static final String PATH_DEFAULT_BOOK = "/default_book";
    public static final String PATH_CONTENTS = "/contents";
    /**
     * The folder name here has the same text as FILE_CAL_DATA, but the two are separate literals.
     */
    public static final String PATH_CAL_DATA = CommonDefine.PATH_RESOURCES_ROOT + "/" + "caldata";


    // DOCUMENT TYPE
    public static final String DOCUMENT_TYPE_NOTE = "DOTnote";
    public static final String DOCUMENT_TYPE_DOTMAKER = "DOTmaker";


    // ANOTO DIGITAL PAPER CONFIG
    public static final int ANOTO_A4_WIDTH = 5757;
    /**
     * The _NAME strings are these numbers as text. For example, "" + 5757 yields "5757", folded at
     * compile time because both operands are constants.
     */
    public static final int ANOTO_A4_HEIGHT = 8071;
    public static final String ANOTO_A4_WIDTH_NAME = "" + ANOTO_A4_WIDTH;
    public static final String ANOTO_A4_HEIGHT_NAME = "" + ANOTO_A4_HEIGHT;


    /**
     * The B5 pair follows the same pattern, giving "5003" and "7004".
     */
    public static final int ANOTO_B5_WIDTH = 5003;
    public static final int ANOTO_B5_HEIGHT = 7004;
    public static final String ANOTO_B5_WIDTH_NAME = "" + ANOTO_B5_WIDTH;
    public static final String ANOTO_B5_HEIGHT_NAME = "" + ANOTO_B5_HEIGHT;


    // DOCUMENT
    public static final String DATABASE_NAME = "FDemo.db";
    public static final String TABLE_OF_PENLINKER = "penlinker_info";
    public static final String TABLE_OF_PENINFO = "pen_info";
    public static final String TABLE_OF_CALDATA = "overlay_cal_data";
    /**
     * Starts with a slash so it appends to a directory path, like FILE_DOCUMENT_INFO_XML below.
     */
    public static final String FILE_PENLINKER_INFO_XML = "/penliker.xml";


    public static final int DOCUMENT_OFFSET_X = 5;
    public static final int DOCUMENT_OFFSET_Y = 20;


    /**
     * Negative paddings stored as short. -260 and -275 sit well inside short's -32768 to 32767
     * range, and arithmetic widens them to int with the sign kept.
     */
    public static final short DOCUMENT_LEFT_PADDING = -260;
    public static final short DOCUMENT_TOP_PADDING = -275;


    // BOOK NAME
    public static final String BOOK_BASIC_NOTE_1 = "basic_note_1";
    public static final String BOOK_BASIC_NOTE_2 = "basic_note_2";
    public static final String BOOK_STANDARD_NOTE_1 = "standard_note_1";
    public static final String BOOK_STANDARD_NOTE_2 = "standard_note_2";
    public static final String BOOK_OVERLAY_FILM = "overlay_film";
    public static final String BOOK_EVERYDAY_SPEAK_1 = "everyday_speak_1";
    public static final String BOOK_UNKNOWN = "unknown_book";
    public static final String BOOK_ST_RESEARCH = "st_research_note";
    public static final String BOOK_STARTER_NOTE = "starter_note";
    public static final String BOOK_UNIMATION = "unimation";
    public static final String BOOK_STANDARD_NOTE_3 = "standard_note_3";
    public static final String BOOK_STANDARD_NOTE_4 = "standard_note_4";

    public static final String FILE_DEFAULT_PAGE_IMAGE = "empty_book";

    // SHARE
    public static final int SHARE_IMAGE_WIDTH = 1024;
    /**
     * With DOTNOTE_BITMAP_CONFIG (4 bytes per pixel), a bitmap of this size takes 1024 × 1450 × 4
     * = 5,939,200 bytes.
     */
    public static final int SHARE_IMAGE_HEIGHT = 1450;

    public static final int MIN_PAGE_FOR_BOOK = 0;
    /**
     * Page numbers are bounded by 0 and 107. If both ends are inclusive, that is 108 pages.
     */
    public static final int MAX_PAGE_FOR_BOOK = 107;

    public static final int THUMBNAIL_WIDTH = 110;
    /**
     * A 110 by 110 ARGB_8888 thumbnail takes 110 × 110 × 4 = 48,400 bytes.
     */
    public static final int THUMBNAIL_HEIGHT = 110;

    public static final float PAINT_THICK_TUNNING = 0.5f;
    public static final float PAINT_THICK_ADJUST = 0.8f;

    public static final int COLOR_STROKE_DEFAULT = Color.BLACK;
    public static final int COLOR_STROKE_OVERLAY = Color.BLUE;

    /**
     * Color.parseColor runs during class initialization. It throws IllegalArgumentException on a
     * malformed string, which would make the whole class fail to load, so keep the #RRGGBB form.
     */
    public static final int COLOR_BG_INSIDE_STROKE = Color.parseColor("#747170");
    public static final int COLOR_BG_OUTSIDE_STROKE = Color.WHITE;
    
    public static final String FILE_CAL_DATA = "caldata";
    public static final String FILE_DOCUMENT_INFO_XML = "/doc_info.xml";

    public static final String MSG_PEN_CONNECT_REQ = "com.pg.adp601.sdk.service.penevent";
    public static final String MSG_EXTRA_DATA_TARGET_ADDRESS = "com.pg.adp601.sdk.service.penevent.targetaddress";

    public static final String MSG_PENLINKER_INTENT_KEY_PAGE_ADDRESS = "MSG_PENLINKER_INTENT_KEY_PAGE_ADDRESS";
    public static final String MSG_PENLINKER_INTENT_KEY_LINK1 = "MSG_PENLINKER_INTENT_KEY_LINK1";
    public static final String MSG_PENLINKER_INTENT_KEY_LINK2 = "MSG_PENLINKER_INTENT_KEY_LINK2";
    public static final String MSG_PENLINKER_INTENT_KEY_LINK3 = "MSG_PENLINKER_INTENT_KEY_LINK3";
    public static final String MSG_PENLINKER_INTENT_KEY_LINK4 = "MSG_PENLINKER_INTENT_KEY_LINK4";
    public static final String MSG_PENLINKER_INTENT_KEY_COLOR = "MSG_PENLINKER_INTENT_KEY_COLOR";

    /**
     * The value is MSG_ACTION_EXIT_ACTIVITY, not the field name, and receivers match on the value.
     */
    public static final String MSG_ACTION_IMAGE_EXIT_ACTIVITY = "MSG_ACTION_EXIT_ACTIVITY";
    public static final String MSG_ACTION_VIDEO_EXIT_ACTIVITY = "MSG_ACTION_VIDEO_EXIT_ACTIVITY";
    public static final String MSG_ACTION_PLAY_MOVIE = "MSG_ACTION_PLAY_MOVIE";
    public static final String MSG_ACTION_SHOW_IMAGE = "MSG_ACTION_SHOW_IMAGE";
    public static final String MSG_ACTION_CLEAR_PAGE = "MSG_ACTION_CLEAR_PAGE";
    public static final String MSG_ACTION_GO_URL = "MSG_ACTION_GO_URL";
    /**
     * These keys use a dotted prefix, while the MSG_PENLINKER keys above use their own field names
     * as values.
     */
    public static final String MSG_MESSAGE_ID = "adp601_sdk_sample.MsgId";
    public static final String MSG_MESSAGE_DATA = "adp601_sdk_sample.MsgData";

    /**
     * Each value differs in places from its field name, so use these constants rather than
     * retyping the text.
     */
    public static final String KEY_LINIK_VIDEO_URI = "MSG_PENLINKER_INTENT_KEY_LINI_VIDEO_URI";
    public static final String KEY_LINIK_BOOK_NAME = "MSG_PENLINKER_INTENT_KEY_LINK_BOOK_NAME";
    public static final String KEY_LINIK_IMAGE_URI = "MSG_PENLINKER_INTENT_KEY_LINK_IMAGE_URI";

    /**
     * Fully qualified class names kept as strings are not checked at compile time. Moving or
     * renaming those activities needs these updated by hand.
     */
    public static final String PENLINEKR_MEDIA_ACTIVITY_TARGET = "com.rallavio.adp601.sdkdemo.activity.PenlinkerMediaActivity";
    public static final String PENLINEKR_VIDEO_ACTIVITY_TARGET = "com.rallavio.adp601.sdkdemo.activity.PenlinkerVideoActivity";
    public static final String PENLINEKR_WEBVIEW_ACTIVITY_TARGET = "com.rallavio.adp601.sdkdemo.activity.PenlinkerWebViewActivity";

    // 데이터베이스를 저장하는 Path 
    public static final String DATABASE_PATH = "/data/data/com.rallavio.adp601.sdkdemo/databases/";

    /**
     * Action codes step by 10, from 10 for set color up to 90 for clear page.
     */
    public static final int MSG_ACTION_1_SET_COLOR = 10;
    public static final int MSG_ACTION_2_PLAY_SOUND = 20;
    public static final int MSG_ACTION_3_VIDEO_START = 30;
    public static final int MSG_ACTION_4_VIDEO_STOP = 40;
    public static final int MSG_ACTION_5_VIDEO_PAUSE = 50;
    public static final int MSG_ACTION_6_VIDEO_RESUME = 60;
    public static final int MSG_ACTION_7_VIDEO_EXIT = 70;
    public static final int MSG_ACTION_8_VIEW_IMAGE = 80;
    public static final int MSG_ACTION_9_CLEAR_PAGE = 90;

	/**
	 * Stream error codes run from 1 to 5, so 0 matches none of them.
	 */
	public static final int STREAM_ERROR_DECODE_FAILED = 0x01;
    public static final int STREAM_ERROR_LOCKED_SEGMENT = 0x02;
    public static final int STREAM_ERROR_NON_ANOTO_PAPER = 0x03;
    public static final int STREAM_ERROR_FRAME_SKIPPED = 0x04;
    public static final int STREAM_ERROR_CAMERA_RESTARTED = 0x05;

    public static final String PREFERRED_PEN_ADDRESS = "00:00:00:00:00:00";
    
    /**
     * ARGB_8888 keeps an alpha channel and uses 4 bytes per pixel.
     */
    public static final Bitmap.Config DOTNOTE_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    
    /**
     * The action string is INTENT_ACTION_CONNECT_MONITOR, which differs from the field name.
     */
    public static final String INTENT_ACTION_LINK_MONITOR = "INTENT_ACTION_CONNECT_MONITOR";
    public static final String INTENT_EXTRA_BLUETOOTH_ADDRESS = "INTENT_EXTRA_BLUETOOTH_ADDRESS";
    public static final String INTENT_EXTRA_LINK_STATUS = "INTENT_EXTRA_LINK_STATUS";
    
    
    /**
     * Link states are numbered 1 to 6, so an int left at 0 matches none of them.
     */
    public static final int LINK_STATUS_CONNECTED = 1;
    public static final int LINK_STATUS_CONNECT_FAILED = 2;
    public static final int LINK_STATUS_DISCONNECTED = 3;
    public static final int LINK_STATUS_DOWN = 4;
    public static final int LINK_STATUS_SERVICE_STARTED = 5;
    public static final int LINK_STATUS_SERVICE_STOPPED = 6;
    
    /**
     * CAUSE_SUCCESS is 0, and each nonzero code from 1 to 5 names a failure cause.
     */
    public static final int CAUSE_SUCCESS           = 0x00;
    public static final int CAUSE_TIMEOUT           = 0x01;
    public static final int CAUSE_POWER_OFF         = 0x02;
    public static final int CAUSE_DEVICE_BUSY       = 0x03;
    public static final int CAUSE_CANCELLED         = 0x04;
    public static final int CAUSE_UNKNOWN           = 0x05;
    
    /**
     * Request code for caldata
     */
    public static final int INTENT_ACTION_FOR_RESULT_CALDATA = 0x00FF1234;
}
