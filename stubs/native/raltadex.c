/*
 * Stand-in for the native library libraltadex behind com.raltadex.util.Raltadex, which can't be
 * had. getSigned(filepath, securitySignature, domain) signs a file plainly: it returns the MD5 of
 * the file's bytes followed by securitySignature and domain (UTF-8), as 32 lower-case hex digits,
 * or null when the file can't be read. No key is held here; the caller supplies all the input.
 */
#include "plain_common.h"
#include <stdint.h>

typedef struct {
    uint32_t a, b, c, d;
    uint64_t len;
    unsigned char buf[64];
    size_t n;
} md5_ctx;

#define ROTL(x, c) (((x) << (c)) | ((x) >> (32 - (c))))

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                          5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                          4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                          6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(md5_ctx *c, const unsigned char *p) {
    uint32_t m[16], a = c->a, b = c->b, cc = c->c, d = c->d;
    int i;
    for (i = 0; i < 16; i++) m[i] = p[i * 4] | (p[i * 4 + 1] << 8) | (p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    for (i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) { f = (b & cc) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) % 16; }
        else { f = cc ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d;
        d = cc;
        cc = b;
        b = b + ROTL(a + f + K[i] + m[g], R[i]);
        a = t;
    }
    c->a += a; c->b += b; c->c += cc; c->d += d;
}

static void md5_init(md5_ctx *c) {
    c->a = 0x67452301; c->b = 0xefcdab89; c->c = 0x98badcfe; c->d = 0x10325476;
    c->len = 0; c->n = 0;
}

static void md5_update(md5_ctx *c, const void *data, size_t len) {
    const unsigned char *p = (const unsigned char *) data;
    c->len += len;
    while (len > 0) {
        size_t k = 64 - c->n;
        if (k > len) k = len;
        memcpy(c->buf + c->n, p, k);
        c->n += k; p += k; len -= k;
        if (c->n == 64) { md5_block(c, c->buf); c->n = 0; }
    }
}

static void md5_final(md5_ctx *c, unsigned char out[16]) {
    uint64_t bits = c->len * 8;
    unsigned char pad = 0x80, zero = 0, l[8];
    int i;
    md5_update(c, &pad, 1);
    while (c->n != 56) md5_update(c, &zero, 1);
    for (i = 0; i < 8; i++) l[i] = (unsigned char) (bits >> (8 * i));
    md5_update(c, l, 8);
    uint32_t v[4] = {c->a, c->b, c->c, c->d};
    for (i = 0; i < 16; i++) out[i] = (unsigned char) (v[i / 4] >> (8 * (i % 4)));
}

JNIEXPORT jstring JNICALL Java_com_raltadex_util_Raltadex_getSigned(JNIEnv *env, jobject self,
        jstring jpath, jstring jsig, jstring jdomain) {
    const char *path = pc_utf(env, jpath);
    pc_buf b;
    int r = pc_read_file(path, &b);
    pc_release(env, jpath, path);
    if (r != 0) return NULL;
    md5_ctx c;
    md5_init(&c);
    md5_update(&c, b.data, (size_t) b.len);
    free(b.data);
    const char *sig = pc_utf(env, jsig), *dom = pc_utf(env, jdomain);
    if (sig != NULL) md5_update(&c, sig, strlen(sig));
    if (dom != NULL) md5_update(&c, dom, strlen(dom));
    pc_release(env, jsig, sig);
    pc_release(env, jdomain, dom);
    unsigned char d[16];
    md5_final(&c, d);
    char hex[33];
    int i;
    for (i = 0; i < 16; i++) sprintf(hex + i * 2, "%02x", d[i]);
    return (*env)->NewStringUTF(env, hex);
}
