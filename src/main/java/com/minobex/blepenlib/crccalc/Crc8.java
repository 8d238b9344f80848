/*
 * Three preset 8-bit parameter sets for CrcCalculator. They share width and initial value and
 * differ in polynomial, reflection and final xor.
 */
package com.minobex.blepenlib.crccalc;

/**
 * 8-bit CRC algorithms. The pen protocol ends each packet with CRC-8/ITU of the bytes before it.
 */
public class Crc8 {
    public static final AlgoParams Crc8 = new AlgoParams("CRC-8", 8, 0x7, 0x0, false, false, 0x0, 0xF4);
    /**
     * Uses the same polynomial and table as plain CRC-8; only the final xor with 0x55 differs.
     */
    public static final AlgoParams Crc8Itu = new AlgoParams("CRC-8/ITU", 8, 0x7, 0x0, false, false, 0x55, 0xA1);
    public static final AlgoParams Crc8Maxim = new AlgoParams("CRC-8/MAXIM", 8, 0x31, 0x0, true, true, 0x0, 0xA1);
}
