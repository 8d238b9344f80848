/*
 * Stand-in for the mp3 encoder behind com.raltadex.lame.LameUtil (liblameutil), which can't be
 * had. Convert(wavPath, outPath) writes the samples of the PCM WAV file wavPath to outPath under
 * the name it is given, as a plain valid WAV file (16-bit PCM, the same rate and channels; 8-bit
 * input is widened): the app stores and uploads it as its "mp3", and players read it as WAV.
 * Returns 0, -1 when wavPath is not a readable PCM WAV file, -2 when outPath can't be written.
 */
#include "plain_common.h"

static void put32(unsigned char *p, unsigned int v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

static void put16(unsigned char *p, unsigned int v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff;
}

JNIEXPORT jint JNICALL Java_com_raltadex_lame_LameUtil_Convert(JNIEnv *env, jobject self,
        jstring jin, jstring jout) {
    const char *in = pc_utf(env, jin), *out = pc_utf(env, jout);
    int r = -1;
    pc_buf b;
    if (pc_read_file(in, &b) == 0) {
        const unsigned char *pcm;
        long n;
        int rate, ch, bits;
        if (pc_wav_data((const unsigned char *) b.data, b.len, &pcm, &n, &rate, &ch, &bits) == 0) {
            long samples = n / (bits / 8);
            long dataLen = samples * 2;
            unsigned char *o = (unsigned char *) malloc((size_t) (44 + dataLen));
            memcpy(o, "RIFF", 4); put32(o + 4, (unsigned int) (36 + dataLen)); memcpy(o + 8, "WAVE", 4);
            memcpy(o + 12, "fmt ", 4); put32(o + 16, 16); put16(o + 20, 1); put16(o + 22, (unsigned int) ch);
            put32(o + 24, (unsigned int) rate); put32(o + 28, (unsigned int) (rate * ch * 2));
            put16(o + 32, (unsigned int) (ch * 2)); put16(o + 34, 16);
            memcpy(o + 36, "data", 4); put32(o + 40, (unsigned int) dataLen);
            long i;
            for (i = 0; i < samples; i++) {
                int v = bits == 16 ? (short) pc_le16(pcm + i * 2) : ((int) pcm[i] - 128) * 256;
                put16(o + 44 + i * 2, (unsigned int) (v & 0xffff));
            }
            r = pc_write_file(out, o, 44 + dataLen) == 0 ? 0 : -2;
            free(o);
        }
        free(b.data);
    }
    pc_release(env, jin, in);
    pc_release(env, jout, out);
    return r;
}
