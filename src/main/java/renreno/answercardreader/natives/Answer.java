/*
 * Holds one read answer card: a number stored as one short per digit, where a set bit marks the
 * chosen digit, and one byte per question whose low four bits mark choices A to D. setNumber and
 * setAnswer copy caller arrays in, the get...Buffer methods copy them out, and the string methods
 * decode the bit masks into text. likes compares only the shape of two cards, and equals and
 * scoreAnswer build on it. loadFromFile and saveToFile share one little-endian layout: a 12-byte
 * header of version, number length and answer length, then two bytes per digit, then one byte per
 * question.
 */
package renreno.answercardreader.natives;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

public class Answer implements Serializable
{
	/**
	 * Marks a card whose version was never set or failed to load; saveToFile writes nothing while
	 * version holds this value.
	 */
	public final static int INVALID_ANSWER= (-1);
	
	private static final long serialVersionUID = -2137174313256135146L;
	
	protected int version = INVALID_ANSWER;
	
	protected short[] numberBuffer = null;
	protected byte[] answerBuffer = null;
	
	/**
	 * Matches numberBuffer's length whenever setNumber succeeded; 0 means no number is held, and
	 * answerLength keeps the same rule for answerBuffer.
	 */
	protected int numberLength = 0;
	protected int answerLength = 0;
	
	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	
	public boolean setNumber(short[] numberBuffer, int numberLength)
	{
		// The old number is dropped before validation, so a rejected call leaves the card with no
		// number rather than the previous one. Rejected calls are those with a null array, a
		// length below 1, or an array shorter than numberLength. Only the first numberLength
		// entries are copied, into a fresh array.
		boolean result=false;
		
		this.numberBuffer = null;
		this.numberLength = 0;
		
		if (numberBuffer == null || numberLength < 1 || numberBuffer.length<numberLength)
		{
			return(false);
		}
		
		this.numberLength = numberLength;
		
		this.numberBuffer = new short[numberLength];
		System.arraycopy(numberBuffer, 0, this.numberBuffer, 0, numberLength);
		
		result=true;
		
		return(result);
	}
	
	public boolean setAnswer(byte[] answerBuffer, int answerLength)
	{
		// Follows the same rule as setNumber: the old answers are cleared first, and only the
		// first answerLength bytes are copied into a new array.
		boolean result=false;
		
		this.answerBuffer = null;
		this.answerLength = 0;
		
		if (answerBuffer == null || answerLength < 1 || answerBuffer.length<answerLength)
		{
			return(false);
		}
		
		this.answerLength = answerLength;
		
		this.answerBuffer = new byte[answerLength];
		System.arraycopy(answerBuffer, 0, this.answerBuffer, 0, answerLength);
		
		result=true;
		
		return(result);
	}

	/**
	 * @return the numberLength
	 */
	public int getNumberLength() {
		return numberLength;
	}

	/**
	 * @return the answerLength
	 */
	public int getAnswerLength() {
		return answerLength;
	}
	
	public boolean getNumberBuffer(short[] numberBuffer)
	{
		// Copies only into an array whose length equals numberLength exactly; a larger array is
		// rejected, not partly filled.
		boolean result=false;
		
		if (numberLength < 1 || this.numberBuffer==null || numberBuffer == null || numberLength!=numberBuffer.length)
		{
			return(false);
		}
		
		System.arraycopy(this.numberBuffer, 0, numberBuffer, 0, numberLength);
		
		result=true;
		
		return(result);
	}
	
	/**
	 * get number string
	 * @return
	 */
	public String getNumberString()
	{
		// Returns null when no number is held. Bits 0 to 9 of each short are scanned upward and
		// the lowest set bit gives the digit, so 0x0008 yields "3" and 0x0012 yields "1". A short
		// with none of those bits set adds no character, so the result can be shorter than
		// numberLength.
		String nstr=null;
		
		if (numberBuffer == null || numberLength < 1)
		{
			return(nstr);
		}
		
		nstr="";
		for (int i=0; i<numberLength; i++)
		{
			short bitFlag=1;
			boolean found=false;
			
			for (int j=0; j<10; j++)
			{
				if ((numberBuffer[i]&bitFlag)>0)
				{
					nstr+=j;
					
					found=true;
					
					break;
				}
				
				bitFlag<<=1;
			}
			
			if (!found)
			{
				nstr=""+nstr;
			}
		}
		
		return(nstr);
	}
	
	/**
	 * get answer string
	 * @param serial
	 * @param split
	 * @return
	 */
	public String getAnswerString(boolean serial, String split)
	{
		// Returns null when no answers are held. Each byte becomes the letters of its set bits in
		// order, A for 1, B for 2, C for 4 and D for 8, or "_" when none of those four bits is
		// set; higher bits are ignored. With serial on, the 1-based question number and ":" come
		// first, and split follows every entry including the last. For example, bytes {0x05, 0x00}
		// with serial and "," give "1:AC,2:_,".
		String astr=null;
		
		if (answerBuffer == null || answerLength < 1)
		{
			return(astr);
		}
		
		String spt="";
		if (split != null)
		{
			spt=split;
		}
		
		astr="";
		byte flag=1;
		for (int i=0; i<answerLength; i++)
		{
			if (serial)
			{
				astr+=(i+1)+":";
			}
			
			flag=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="A";
			}
			
			flag=2;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="B";
			}
			
			// flag holds 2 at this point, so the two shifts test 4 for C and then 8 for D.
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="C";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="D";
			}
			
			if ((answerBuffer[i]&0x0F)==0)
			{
				astr+="_";
			}

			astr+=spt;
		}
		
		return astr;
	}
	
	/**
	 * get answer string
	 * @param serial
	 * @param split
	 * @return
	 */
	public String getAnswerString(boolean serial, String serialPrefix, String serialSuffix, String split)
	{
		// Decodes the same way as the two-argument form, but serialPrefix and serialSuffix wrap
		// the question number in place of the colon, and a null for either counts as empty. For
		// example, "(" and ")" with byte 0x03 give "(1)AB".
		String astr=null;
		
		if (answerBuffer == null || answerLength < 1)
		{
			return(astr);
		}
		
		String spt="";
		if (split != null)
		{
			spt=split;
		}
		
		String pf="";
		if(serialPrefix!=null)
		{
			pf=serialPrefix;
		}
		
		String sf="";
		if(serialSuffix!=null)
		{
			sf=serialSuffix;
		}
		
		astr="";
		byte flag=1;
		for (int i=0; i<answerLength; i++)
		{
			if (serial)
			{
				//	serialPrefix (i+1) serialSuffix
				astr+=pf+(i+1)+sf;
			}
			
			flag=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="A";
			}
			
			flag=2;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="B";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="C";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="D";
			}
			
			if ((answerBuffer[i]&0x0F)==0)
			{
				astr+="_";
			}

			astr+=spt;
		}
		
		return astr;
	}
	
	/**
	 * getAnswerListString
	 * @return
	 */
	public LinkedList<String> getAnswerListString()
	{
		// Returns one entry per question with the same letters as getAnswerString, but a question
		// with no mark gives "-" rather than "_", and there is no numbering or separator.
		LinkedList<String> ret=null;
		
		if (answerBuffer == null || answerLength < 1)
		{
			return(ret);
		}
		
		ret=new LinkedList<String>();
		
		byte flag;
		String astr;
		for (int i=0; i<answerLength; i++)
		{
			flag=1;
			astr="";
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="A";
			}
			
			flag=2;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="B";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="C";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				astr+="D";
			}
			
			if ((answerBuffer[i]&0x0F)==0)
			{
				astr+="-";
			}

			ret.add(astr);
		}
		
		return ret;
	}

	/**
	 * getAnswerArrayString
	 * @return
	 */
	public String[] getAnswerArrayString()
	{
		// Decodes like getAnswerListString but into an array, and uses "_" for a question with no
		// mark.
		String[] ret=null;
		
		if (answerBuffer == null || answerLength < 1)
		{
			return(ret);
		}
		
		ret=new String[answerLength];
		
		byte flag;
		for (int i=0; i<answerLength; i++)
		{
			flag=1;
			ret[i]="";
			if ((answerBuffer[i]&flag) > 0)
			{
				ret[i]+="A";
			}
			
			flag=2;
			if ((answerBuffer[i]&flag) > 0)
			{
				ret[i]+="B";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				ret[i]+="C";
			}
			
			flag<<=1;
			if ((answerBuffer[i]&flag) > 0)
			{
				ret[i]+="D";
			}
			
			if ((answerBuffer[i]&0x0F)==0)
			{
				ret[i]+="_";
			}
		}
		
		return ret;
	}
	
	@Override
	public String toString() {
		return "Answer [version=" + version + ", numberBuffer="
				+ Arrays.toString(numberBuffer) + ", answerBuffer="
				+ Arrays.toString(answerBuffer) + ", numberLength="
				+ numberLength + ", answerLength=" + answerLength + "]";
	}

	public boolean getAnswerBuffer(byte[] answerBuffer)
	{
		// Uses the same exact-length rule as getNumberBuffer: the caller's array must be exactly
		// answerLength long.
		boolean result=false;
		
		if (answerLength < 1 || this.answerBuffer==null || answerBuffer == null || answerLength!=answerBuffer.length)
		{
			return(false);
		}
		
		System.arraycopy(this.answerBuffer, 0, answerBuffer, 0, answerLength);
		
		result=true;
		
		return(result);
	}
	
	/**
	 * like
	 * @param answer
	 * @return boolean
	 */
	public boolean likes(Answer answer)
	{
		// Checks shape, not content: the version and both lengths must match, and each buffer must
		// be present on both cards or absent on both.
		if (answer == null)
		{
			return(false);
		}
		
		if (version!=answer.version || numberLength!=answer.numberLength || answerLength!=answer.answerLength || 
				(numberBuffer!=null && answer.numberBuffer==null) || (numberBuffer==null && answer.numberBuffer!=null) || 
				(answerBuffer!=null && answer.answerBuffer==null) || (answerBuffer==null && answer.answerBuffer!=null))
		{
			return(false);
		}

		return(true);
	}
	
	/**
	 * equals
	 * @param answer
	 * @return boolean
	 */
	public boolean equals(Answer answer)
	{
		// The parameter is Answer, so this overloads Object.equals; a call through equals(Object)
		// still compares identity. Digits are compared before answers.
		if (!likes(answer))
		{
			return(false);
		}
		
		//	number first
		if (!numberEquals(answer))
		{
			return(false);
		}
		
		//	answer
		if (!answerEquals(answer))
		{
			return(false);
		}

		return(true);
	}
	
	/**
	 * 
	 * @param answer
	 * @return -1: failed
	 * >= 0: score
	 */
	public int scoreAnswer(Answer answer)
	{
		// Returns -1 when likes fails. This card acts as the key: a question scores only when the
		// key byte is non-zero and equals the other byte in all eight bits. A blank key question
		// never scores, and a key of 0x03 (AB) scores only against exactly 0x03. For example, key
		// {1, 0, 4} against {1, 2, 2} scores 1.
		if (!likes(answer))
		{
			return(-1);
		}

		int score = 0;
		for(int i=0; i<answerLength; i++)
		{
			if(answerBuffer[i] != 0)
			{
				if(answerBuffer[i] == answer.answerBuffer[i])
				{
					score++;
				}
			}
		}
		
		return score;
	}
	
	/**
	 * number equals
	 * @param answer
	 * @return boolean
	 */
	public boolean numberEquals(Answer answer)
	{
		// Compares decoded digit strings, not raw shorts, so digits whose lowest set bit matches
		// count as equal even if higher bits differ. A length mismatch or a missing buffer is
		// logged under the "ITAG" tag.
		boolean result=false;
		
		if (answer==null)
		{
			return(result);
		}
		
		if (numberLength!=answer.numberLength)
		{
			MyLog.i("ITAG", "numberLength != answer.numberLength");
			
			return(result);
		}
		
		if (numberBuffer==null || answer.numberBuffer==null)
		{
			MyLog.i("ITAG", "numberBuffer==null || answer.numberBuffer==null");
			
			return(result);
		}
		
		if (getNumberString().equals(answer.getNumberString()))
		{
			result=true;
		}
		
		return(result);
	}
	
	/**
	 * answer equals
	 * @param answer
	 * @return boolean
	 */
	public boolean answerEquals(Answer answer)
	{
		// Compares only the low four bits of each byte. Unlike scoreAnswer, a blank question must
		// also be blank on the other card.
		boolean result=false;
		
		if (answer==null)
		{
			return(result);
		}
		
		if (answerLength!=answer.answerLength || answerBuffer==null || answer.answerBuffer==null)
		{
			return(result);
		}
		
		for (int i=0; i<answerLength; i++)
		{
			if ((answerBuffer[i]&0x0F)!=(answer.answerBuffer[i]&0x0F))
			{
				return(result);
			}
		}
		
		result=true;
		
		return(result);
	}
	
	/**
	 * load from file
	 * @param answerFile
	 * @return false | true loaded
	 */
	public boolean loadFromFile(String answerFile)
	{
		// Every field is reset first. A failure after the header has been parsed still returns
		// false, but keeps the values read so far in the fields.
		boolean result=false;
		
		version = INVALID_ANSWER;
		
		numberBuffer = null;
		answerBuffer = null;
		
		numberLength = 0;
		answerLength = 0;
		
		if (answerFile==null)
		{
			return(result);
		}
		
		File file=new File(answerFile);
		if (!file.exists())
		{
			return(result);
		}
		
		RandomAccessFile raf=null;
		try
		{
			raf=new RandomAccessFile(file, "r");
			
			//	header: version, numberLength, answerLength (little endian ints)
			byte[] bytes=new byte[12];
			// A read that returns fewer bytes than requested, or -1 at end of file, counts as a
			// failed load.
			if (raf.read(bytes)<bytes.length)
			{
				raf.close();
				
				return(result);
			}
			
			ByteBuffer buffer=ByteBuffer.wrap(bytes);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			
			version=buffer.getInt();
			numberLength=buffer.getInt();
			answerLength=buffer.getInt();
			
			// Version 0 is accepted; a negative version or any length below 1 rejects the file.
			if (version<0 || numberLength<1 || answerLength<1)
			{
				raf.close();
				
				return(result);
			}
			
			// Each digit takes two bytes, so a numberLength of 10 reads 20 bytes.
			bytes=new byte[numberLength*2];
			if (raf.read(bytes)<bytes.length)
			{
				raf.close();
				
				return(result);
			}
			
			buffer=ByteBuffer.wrap(bytes);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			
			numberBuffer=new short[numberLength];
			for (int i=0; i<numberLength; i++)
			{
				numberBuffer[i]=buffer.getShort();
			}
			
			answerBuffer=new byte[answerLength];
			if (raf.read(answerBuffer)<answerBuffer.length)
			{
				raf.close();
				
				return(result);
			}
			
			raf.close();
			
			result=true;
		}
		catch (Exception e)
		{
			// If the RandomAccessFile constructor threw, raf is still null, and the exception
			// thrown by close here is swallowed.
			try
			{
				raf.close();
			}
			catch (Exception e1) {}
		}
		
		return(result);
	}

	/**
	 * save to file
	 * @param answerFile
	 * @return false | true ok
	 */
	public boolean saveToFile(String answerFile)
	{
		// Writes only when both buffers and both lengths are set and the version is not
		// INVALID_ANSWER. Any exception is swallowed, and the method returns false.
		boolean result=false;
		
		if (answerFile==null)
		{
			return(result);
		}
		
		File file=new File(answerFile);
		if (numberBuffer==null || answerBuffer==null || numberLength<1 || answerLength<1 || version==INVALID_ANSWER)
		{
			return(result);
		}
		
		try {
			if (!file.exists())
			{
				file.createNewFile();
			}
			
			// Mode "rw" writes from offset 0 and does not truncate an existing file.
			RandomAccessFile raf=new RandomAccessFile(file, "rw");
			
			byte[] bytes=new byte[12];
			ByteBuffer buffer=ByteBuffer.wrap(bytes);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			
			buffer.putInt(version);
			buffer.putInt(numberLength);
			buffer.putInt(answerLength);
			
			raf.write(bytes);
			
			// Writes the same layout that loadFromFile reads: header, then two little-endian bytes
			// per digit, then the raw answer bytes.
			bytes=new byte[numberLength*2];
			buffer=ByteBuffer.wrap(bytes);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			
			for (int i=0; i<numberLength; i++)
			{
				buffer.putShort(numberBuffer[i]);
			}
			raf.write(bytes);
			
			raf.write(answerBuffer);
			
			raf.close();
			
			result=true;
		} catch (Exception e) {}
		
		return(result);
	}
}
