/*
 * Computes a CRC one byte at a time using a 256-entry table built once in the constructor from the
 * given AlgoParams. Calc seeds the register with Init (reflected when RefOut is set), folds each
 * byte in through the table, then applies XorOut and the width mask. A calculator is tied to one
 * parameter set and can be reused for any number of buffers.
 */
package com.minobex.blepenlib.crccalc;

/**
 * Table-driven CRC for the algorithm given by AlgoParams (up to 64 bits).
 */
public class CrcCalculator {

    public AlgoParams Parameters;
    public byte HashSize = 8;
    /**
     * All ones for a 64-bit CRC. For narrower widths the constructor replaces it: 8 bits gives
     * (1<<8)-1 = 0xFF.
     */
    private long _mask = 0xFFFFFFFFFFFFFFFFL;
    private long[] _table = new long[256];

    public CrcCalculator(AlgoParams params) {
        Parameters = params;
        HashSize = (byte) params.HashSize;
        if (HashSize < 64) {
            _mask = (1L << HashSize) - 1;
        }
        createTable();
    }

    /** CRC of length bytes of data from offset. */
    public long Calc(byte[] data, int offset, int length) {
        // The register runs in reflected form when RefOut is set, so Init is reflected to match
        // the table.
        long init = Parameters.RefOut ? reverseBits(Parameters.Init, HashSize) : Parameters.Init;
        long hash = computeCrc(init, data, offset, length);
        return (hash ^ Parameters.XorOut) & _mask;
    }

    private long computeCrc(long init, byte[] data, int offset, int length) {
        long crc = init;
        if (Parameters.RefOut) {
            for (int i = offset; i < offset + length; i++) {
                // The reflected path shifts right and indexes with the low byte. The & 0xFF also
                // removes the sign extension of negative bytes: a byte of -1 becomes index 0xFF
                // when crc is 0.
                crc = (_table[(int) ((crc ^ data[i]) & 0xFF)] ^ (crc >>> 8));
                crc &= _mask;
            }
        } else {
            // The non-reflected path indexes with the top byte of the register. For 8 bits toRight
            // is 0; for 16 bits it is 8. The value is clamped at 0 for widths under 8.
            int toRight = (HashSize - 8);
            toRight = toRight < 0 ? 0 : toRight;
            for (int i = offset; i < offset + length; i++) {
                crc = (_table[(int) (((crc >> toRight) ^ data[i]) & 0xFF)] ^ (crc << 8));
                crc &= _mask;
            }
        }
        return crc;
    }

    private void createTable() {
        for (int i = 0; i < _table.length; i++) {
            _table[i] = createTableEntry(i);
        }
    }

    private long createTableEntry(int index) {
        long r = index;
        if (Parameters.RefIn) {
            r = reverseBits(r, HashSize);
        } else if (HashSize > 8) {
            // Moves the byte into the top 8 bits of the register so the loop below tests the
            // highest bit first.
            r <<= (HashSize - 8);
        }
        // Eight shift steps, one per input bit. For CRC-8 with Poly 0x07 and index 1, seven plain
        // shifts give 0x80; the eighth gives (0x100 ^ 0x07), which is masked to 0x07, so _table[1]
        // is 0x07.
        long lastBit = (1L << (HashSize - 1));
        for (int i = 0; i < 8; i++) {
            if ((r & lastBit) != 0) {
                r = ((r << 1) ^ Parameters.Poly);
            } else {
                r <<= 1;
            }
        }
        if (Parameters.RefOut) {
            r = reverseBits(r, HashSize);
        }
        // Bits shifted above the CRC width during the loop are dropped here.
        return r & _mask;
    }

    /**
     * Reverses the low valueLength bits and drops any higher bits. For example,
     * reverseBits(0b0001, 4) gives 0b1000.
     */
    private static long reverseBits(long ul, int valueLength) {
        long newValue = 0;
        for (int i = valueLength - 1; i >= 0; i--) {
            newValue |= (ul & 1) << i;
            ul >>= 1;
        }
        return newValue;
    }
}
