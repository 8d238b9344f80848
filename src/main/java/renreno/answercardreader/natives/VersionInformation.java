package renreno.answercardreader.natives;

/**
 * Describes one card layout: version, number digits, answer rows, columns and items, passed to the
 * native reader as bytes.
 */
public class VersionInformation
{
	public byte version;
	public byte numberDigit;
	public byte answerRows;
	public byte answerColumn;
	public byte answerItem;
	
	public VersionInformation() {}
	
	public VersionInformation(byte vs, byte nd, byte ar, byte ac, byte ai)
	{
		version=vs;
		numberDigit=nd;
		answerRows=ar;
		answerColumn=ac;
		answerItem=ai;
	}
	
	public VersionInformation(int vs, int nd, int ar, int ac, int ai)
	{
		// Each int is narrowed to a byte, so 200 becomes -56.
		version=(byte) vs;
		numberDigit=(byte) nd;
		answerRows=(byte)ar;
		answerColumn=(byte)ac;
		answerItem=(byte)ai;
	}
}
