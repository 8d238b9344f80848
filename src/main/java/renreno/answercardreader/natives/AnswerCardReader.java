/*
 * Wraps a native card-reading library that is loaded when the class is first used. Callers queue
 * VersionInformation entries, then call getLocationBitmap or readImage/readImageFile. Each of
 * these pushes every queued entry to the native side, runs the native step, then empties both the
 * Java queue and the native list, so entries must be added again before each call. Native results
 * come back as a long handle, which is queried for sizes, version and a read flag, then deleted.
 * Sizes stored by getLocationBitmap later set the buffer sizes in readImage, and canRead reports
 * the last read flag.
 */
package renreno.answercardreader.natives;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnswerCardReader
{
	static
	{
		// Runs once at class initialization; if the library is missing, loading throws
		// UnsatisfiedLinkError before any instance exists.
		System.loadLibrary("AnswerCardReader");
	}
	
	/**
	 * The native side's null handle value, fetched in the constructor and compared against the
	 * handle from getAcrInformationAndroid.
	 */
	private long NULL = 0;
	
	private boolean canRead = false;
	/**
	 * Set only by getLocationBitmap when it gets a non-null handle. While these stay 0, readImage
	 * falls back to fixed-size buffers.
	 */
	private int numberLength = 0;
	private int answerLength = 0;
	
	/**
	 * Entries wait here until the next native call; that call empties the list once the native
	 * step returns.
	 */
	protected List<VersionInformation> vInfos = new ArrayList<VersionInformation>();
	
	public AnswerCardReader() throws Exception
	{
		try
		{
			NULL = getNULL();
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * add version information
	 * @param versionInfo
	 */
	public boolean addVersionInformation(VersionInformation versionInfo)
	{
		// Only queues the entry in Java; the native overload receives it at the start of the next
		// read. Returns false for null.
		if (versionInfo == null)
		{
			return(false);
		}
		
		return(vInfos.add(versionInfo));
	}
	
	/**
	 * clear version informations
	 */
	public void clearVersionInformations()
	{
		// Empties the Java queue and also the native side's list.
		if (vInfos != null)
		{
			vInfos.clear();
		}
		
		clearVersionInformation();
	}
	
	/**
	 * get location bitmap
	 * @param srcBpp
	 * @param srcWidth
	 * @param srcHeight
	 * @param srcBits
	 * @param dstBpp
	 * @param dstWidth
	 * @param dstHeight
	 * @return
	 * @throws Exception
	 */
	public Bitmap getLocationBitmap(int srcBpp, int srcWidth, int srcHeight, 
			byte[] srcBits, 
			int dstBpp, int dstWidth, int dstHeight) throws Exception
	{
		// Returns null for a null source or a destination size below 1. The native call fills
		// colors with dstWidth*dstHeight ARGB pixels, which become the returned bitmap. When the
		// handle is not NULL, the answer size, number length and read flag are stored for later
		// readImage calls, and the handle is released.
		Bitmap ret=null;
		
		if (srcBits == null)
		{
			return(ret);
		}
		
		if (dstWidth < 1 || dstHeight < 1)
		{
			return(ret);
		}
		
		try
		{
			int[] colors=new int[dstWidth*dstHeight];
			
			//	add version information
			if (vInfos != null)
			{
				for (int i=0; i<vInfos.size(); i++)
				{
					addVersionInformation(vInfos.get(i).version, vInfos.get(i).numberDigit,
							vInfos.get(i).answerRows,
							vInfos.get(i).answerColumn,
							vInfos.get(i).answerItem);
				}
			}
			
			long inf=getAcrInformationAndroid(srcBpp, srcWidth, srcHeight, srcBits,
											dstBpp, dstWidth, dstHeight,
											colors);
			
			//	clear version informations
			clearVersionInformations();
			
			ret=Bitmap.createBitmap(colors, dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
			if (ret == null)
			{
				ret=null;
			}
			else if (inf != NULL)
			{
				answerLength = getAnswerByteSize(inf);
				numberLength = getNumberLength(inf);
				canRead = (canRead(inf)==0)?false:true;
				
				deleteAcrInformation(inf);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return(ret);
	}
	
	/**
	 * readImage
	 * @param bpp
	 * @param width
	 * @param height
	 * @param bits
	 * @return
	 * @throws Exception
	 */
	public Answer readImage(int bpp, int width, int height, byte[] bits) throws Exception
	{
		// Reads an 8-bit image. Output buffers are sized from a previous getLocationBitmap, or
		// else 4096 bytes and 4096 shorts. The native call fills nb and ab, and the real counts
		// come from the handle, so Answer copies only that many entries. The handle is deleted
		// before the result is checked, and a zero result from the native read gives null.
		Answer answer = null;
		
		if (bits == null)
		{
			return(answer);
		}
		
		try
		{
			byte[] ab=null;
			if (answerLength > 0)
			{
				ab=new byte[answerLength];
			}
			else
			{
				ab=new byte[1024*4];
			}
			
			short[] nb=null;
			if (numberLength > 0)
			{
				nb=new short[numberLength];
			}
			else
			{
				nb=new short[1024*4];
			}
			
			int as=0, ns=0;
			int version=0;
			int bv=0;
			
			long inf=createAcrInformation();
			
			//	add version information
			if (vInfos != null)
			{
				for (int i=0; i<vInfos.size(); i++)
				{
					addVersionInformation(vInfos.get(i).version, vInfos.get(i).numberDigit,
							vInfos.get(i).answerRows,
							vInfos.get(i).answerColumn,
							vInfos.get(i).answerItem);
				}
			}
			
			bv=readImageAndroid8Bpp(bpp, width, height, bits, nb, ab, inf);
			
			//	clear version informations
			clearVersionInformations();
			
			as = getAnswerByteSize(inf);
			ns = getNumberLength(inf);
			version = getVersion(inf);
			canRead = (canRead(inf)==0)?false:true;
			
			deleteAcrInformation(inf);
			
			if (bv==0)
			{
				answer=null;
			}
			else
			{
				answer=new Answer();
				// If the handle reported a count below 1, setNumber or setAnswer rejects it, and
				// the Answer returned is non-null but has no number or no answers.
				answer.setNumber(nb, ns);
				answer.setAnswer(ab, as);
				answer.setVersion(version);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return(answer);
	}
	
	/**
	 * readImage
	 * @param bpp
	 * @param width
	 * @param height
	 * @param bits
	 * @return
	 * @throws Exception
	 */
	public Answer readImage(int bpp, int width, int height, int[] bits) throws Exception
	{
		// The 32-bit int[] variant of readImage. Its fallback buffers are smaller: 1024 bytes and
		// 512 shorts.
		Answer answer = null;
		
		if (bits == null)
		{
			return(answer);
		}
		
		try
		{
			byte[] ab=null;
			if (answerLength > 0)
			{
				ab=new byte[answerLength];
			}
			else
			{
				ab=new byte[1024];
			}
			
			short[] nb=null;
			if (numberLength > 0)
			{
				nb=new short[numberLength];
			}
			else
			{
				nb=new short[1024/2];
			}
			
			int as=0, ns=0;
			int version=0;
			int bv=0;
			
			long inf=createAcrInformation();
			
			//	add version information
			if (vInfos != null)
			{
				for (int i=0; i<vInfos.size(); i++)
				{
					addVersionInformation(vInfos.get(i).version, vInfos.get(i).numberDigit,
							vInfos.get(i).answerRows,
							vInfos.get(i).answerColumn,
							vInfos.get(i).answerItem);
				}
			}
			
			bv=readImageAndroid32Bpp(bpp, width, height, bits, nb, ab, inf);
			
			//	clear version informations
			clearVersionInformations();
			
			as = getAnswerByteSize(inf);
			ns = getNumberLength(inf);
			version = getVersion(inf);
			canRead = (canRead(inf)==0)?false:true;
			
			deleteAcrInformation(inf);
			
			if (bv==0)
			{
				answer=null;
			}
			else
			{
				answer=new Answer();
				answer.setNumber(nb, ns);
				answer.setAnswer(ab, as);
				answer.setVersion(version);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return(answer);
	}
	
	/**
	 * read image file
	 * @param imageFile
	 * @param maxSize
	 * @return
	 * @throws Exception
	 */
	public Answer readImageFile(String imageFile, int maxSize) throws Exception
	{
		// Decodes the file scaled by maxSize, takes its ARGB pixels top row first without
		// flipping, frees the bitmap, then reads the pixels as 32 bpp. Returns null for a null
		// path or a file that cannot be decoded.
		Answer answer = null;
		
		if (imageFile == null)
		{
			return(answer);
		}
		
		try
		{
			Bitmap bmp=getSureBitmap(imageFile, maxSize);
			if (bmp == null)
			{
				answer=null;
				return(answer);
			}
			
			int[] colors=getBitmapColors(bmp, false);
			int width=bmp.getWidth();
			int height=bmp.getHeight();
			bmp.recycle();
			
			if (colors != null)
			{
				answer = readImage(32, width, height, colors);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return(answer);
	}
	
	/**
	 * can read
	 * @return
	 */
	public boolean canRead()
	{
		return(canRead);
	}
	
	protected int[] getBitmapColors(Bitmap bmp, boolean flip) throws Exception
	{
		// Without flip, this returns the getPixels array of length w*h, top row first. With flip,
		// rows are written bottom row first into rows padded to a multiple of 4; for w = 10 the
		// stride is 12, and the two padding entries of each row stay 0.
		try
		{
			int w=bmp.getWidth();
			int h=bmp.getHeight();
			
			int[] color=new int[w*h];
			
			bmp.getPixels(color, 0, w, 0, 0, w, h);
			
			int[] result=null;
			
			if (flip)
			{
				// flip vertically, rows padded to a multiple of 4
				int stride=w;
				if (stride%4>0)
				{
					stride+=4-stride%4;
				}
				
				int dy=0;
				int si=0, di=0;
				
				result=new int[stride*h];
				dy=0;
				for (int y=h-1; y>=0; y--)
				{
					for (int x=0; x<w; x++)
					{
						si=y*w+x;
						di=dy*stride+x;
						
						result[di]=color[si];
					}
					
					dy++;
				}
			}
			else
			{
				result=color;
			}
			
			return(result);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	protected Bitmap getSureBitmap(String file, int sWidth) throws Exception
	{
		// The first decode reads only the bounds. When the shorter side exceeds sWidth, the sample
		// size is that side divided by sWidth, rounded; for example, 3000x4000 with sWidth 1000
		// gives 3. The decoded image is redrawn into a new ARGB_8888 bitmap, so callers always get
		// that config.
		try
		{
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=true;
			
			BitmapFactory.decodeFile(file, options);
			
			int w=options.outWidth;
			int h=options.outHeight;
			
			// sample by the shorter side
			int s=w;
			if (w>=h)
			{
				s=h;
			}
			
			options.inSampleSize=1;
			if (s>sWidth)
			{
				options.inSampleSize=Math.round((float)s/sWidth);
			}
			
			options.inJustDecodeBounds=false;
			
			Bitmap tmp=BitmapFactory.decodeFile(file, options);
			if (tmp == null)
			{
				return(null);
			}
			
			w=tmp.getWidth();
			h=tmp.getHeight();
			
			Bitmap ret=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			(new Canvas(ret)).drawBitmap(tmp, 0, 0, null);
			
			tmp.recycle();
			
			return(ret);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * 将解码后的答题卡图像数据保存为图片
	 * @param bpp
	 * @param width
	 * @param height
	 * @param data
	 * @throws Exception
	 */
	public void saveAcrImage(int bpp, int width, int height, byte[] data) throws Exception{
		// Each data byte becomes one opaque gray pixel. data must hold at least width*height
		// entries. The file is written under AnswerCardImages in external storage, named with a
		// timestamp to the second, so two saves in the same second share a name.
		if (data == null) {
			return;
		}
		
		try {
			int a = 0xFF;
			int r = 0xFF;
			int g = r;
			int b = r;
			int[] pxs = new int[data.length];
			
			for (int i = 0; i < data.length; i++) {
				r = 0xFF;
				// The byte is sign-extended to int, and masking with 0xFF gives 0 to 255; byte -1
				// becomes 255.
				r &= data[i];
				g = r;
				b = r;
				pxs[i] = Color.argb(a, r, g, b);
			}
			
			String path = Environment.getExternalStorageDirectory().toString() + "/AnswerCardImages/";
			File p = new File(path);
			if (!p.exists()) {
				p.mkdirs();
			}
			
			Bitmap mBitmap;
			mBitmap = Bitmap.createBitmap(pxs, 0, width, width, height, Bitmap.Config.ARGB_8888);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");     
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
			String str = formatter.format(curDate);
			
			File f = new File(path + str + "ScanningMode.jpg");
			
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
			
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Handles from createAcrInformation and getAcrInformationAndroid are passed to the getters
	 * below and then released with deleteAcrInformation.
	 */
	protected native long getNULL();
	
	protected native int addVersionInformation(
			byte version,
			byte numberDigit, 
			byte answerRows, 
			byte answerColumn, 
			byte answerItem);
	
	protected native void clearVersionInformation();
	protected native long getAcrInformationAndroid(
			int srcBpp, int srcWidth, int srcHeight, Object srcBits,
			int dstBpp, int dstWidth, int dstHeight, int[] colors);
	
	protected native long deleteAcrInformation(long inf);
	
	protected native int getNumberLength(long inf);
	protected native int getNumberByteSize(long inf);
	protected native int getAnswerLength(long inf);
	protected native int getAnswerByteSize(long inf);
	protected native int getAnswerItemCount(long inf);
	protected native int canRead(long inf);
	protected native int getVersion(long inf);
	protected native long createAcrInformation();
	protected native int readImageAndroid8Bpp(int bpp, int width, int height, byte[] bits, short[] numberBuffer, byte[] informationBuffer, long inf);
	protected native int readImageAndroid32Bpp(int bpp, int width, int height, int[] bits, short[] numberBuffer, byte[] informationBuffer, long inf);
}
