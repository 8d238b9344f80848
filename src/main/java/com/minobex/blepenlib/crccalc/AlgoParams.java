/*
 * Plain holder for one CRC definition, read by CrcCalculator. HashSize sets the mask width, Poly
 * and Init seed the table and register, RefIn and RefOut select reflected processing, and XorOut
 * is applied last. Check is the expected CRC of "123456789".
 */
package com.minobex.blepenlib.crccalc;

/**
 * Parameters of one CRC algorithm: width, polynomial, initial value, input/output reflection and
 * final xor, with the check value of the ASCII bytes "123456789".
 */
public class AlgoParams {
    public String Name;
    public int HashSize;
    public long Poly;
    public long Init;
    public boolean RefIn;
    public boolean RefOut;
    public long XorOut;
    public long Check;

    public AlgoParams(String name, int hashSize, long poly, long init, boolean refIn, boolean refOut, long xorOut, long check) {
        Name = name;
        HashSize = hashSize;
        Poly = poly;
        Init = init;
        RefIn = refIn;
        RefOut = refOut;
        XorOut = xorOut;
        Check = check;
    }
}
