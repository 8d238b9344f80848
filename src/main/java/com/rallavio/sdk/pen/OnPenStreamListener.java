package com.rallavio.sdk.pen;

/**
 * Implementers must provide both onNewSession overloads, with and without the color book flag.
 */
public interface OnPenStreamListener {
	public static final int STREAM_OK			= 0;
	public static final int STREAM_NEWSESSION		= 1;
	public static final int STREAM_PENDOWN			= 2;
	public static final int STREAM_COORDINATE		= 3;
	public static final int STREAM_PENUP			= 4;
	public static final int STREAM_NOCOORDINATE		= 5;
	/**
	 * Values are not contiguous; compare against these constants rather than treating them as a
	 * range or index.
	 */
	public static final int STREAM_DISCONNECTED		= 20;
	public static final int STREAM_ERROR			= 33;
	public static final int STREAM_NOTIMPLEMENT		= 34;
	
	/**
	 * Error detail codes are shorts, separate from the int STREAM_ codes; 0x0000 here does not
	 * mean STREAM_OK.
	 */
	public static final short STREAM_ERROR_DECODE_FAILED		= 0x0000;	// locked_segment와 avg_sq는 표시되지 않음
	public static final short STREAM_ERROR_LOCKED_SEGMENT 		= 0x0001;	// decode fail에 추가로 locked_segment만 표시함
	public static final short STREAM_ERROR_NON_ANOTO_PAPER 		= 0x0002;	// non_anoto paper에서 종이를 감지하지 못함
	public static final short STREAM_ERROR_FRAME_SKIPPED 		= 0x0003;	// frame skip이 발생한 경우
	public static final short STREAM_ERROR_CAMERA_RESTARTED 	= 0x0004;	// camera가 재시작한 경우
	
	//report session started and metadata about the session
	int onNewSession(long ts, short section, short owner, String book,String page);
	//report that pen stroke started on the page
	int onPendown(byte force);
	//report the coordinates of the pen stroke while pen is on page
	int onCoord(long penTipMode, long timeStamp,short x,short y,byte fx,byte fy,boolean coordinateError);
	//report that pen stroke stopped
	int onPenup(byte force);
	//report that no coordinate is received for stroke
	int onNoCoord(short no_coord_count, byte force);
	//report that the pen got disconnected
	int onDisconnected();
	//report session started, with a color book flag
	public int onNewSession(long ts, short section, short owner, String book,	String page, int isColorbook);
}
