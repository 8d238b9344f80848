/*
 * Stand-in for the native answer-card reader libAnswerCardReader
 * (renreno.answercardreader.natives.AnswerCardReader), which can't be had. It reads the marks on a
 * plain answer-card image:
 *
 *   - the card is a dark rectangular frame; its outer edge is the box around all dark pixels
 *     (luminance below 128) and its thickness is measured on the frame's left side at mid height;
 *   - inside the frame lies a grid of equal cells, for a card version with numberDigit N,
 *     answerRows R, answerColumn C and answerItem I (registered by addVersionInformation):
 *       columns = max(8, N, C*(I+1)), rows = 1 + (N > 0 ? 10 : 0) + R;
 *   - row 0 carries the version number in its first 8 cells, in binary, most significant first
 *     (a dark cell is a 1); the reader tries each registered version and takes the one whose
 *     version row reads back as its own number;
 *   - rows 1..10 are the student number: a dark cell in row 1+d of column k means digit k is d
 *     (number cell k gets bit d);
 *   - the last R rows are the answers, in C blocks of I+1 columns (the last column of a block is a
 *     gap): question q = block*R + row has its options A, B, C, ... in the block's first I
 *     columns (answer byte q gets bit o for option o);
 *   - a cell counts as marked when the mean luminance of its middle half is below 128.
 * Images come as 8-bit grey bytes (bpp 8) or ARGB ints (bpp 32). Nothing else is recognised.
 */
#include "plain_common.h"

typedef struct {
    int version, numberDigit, answerRows, answerColumn, answerItem;
} version_info;

typedef struct {
    int version, numberLength, answerLength, itemCount, canRead;
} acr_info;

static version_info versions[64];
static int nversions = 0;

typedef struct {
    int w, h, bpp;
    const jbyte *b;
    const jint *i;
} image;

static int lum(const image *im, int x, int y) {
    if (im->i != NULL) {
        unsigned int c = (unsigned int) im->i[(long) y * im->w + x];
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        return (r * 299 + g * 587 + b * 114) / 1000;
    }
    return ((unsigned char) im->b[(long) y * im->w + x]);
}

typedef struct {
    int x0, y0, x1, y1;  /* inside of the frame, x1/y1 exclusive */
    int ok;
} frame;

static frame locate(const image *im) {
    frame f = {0, 0, 0, 0, 0};
    int minx = im->w, miny = im->h, maxx = -1, maxy = -1, x, y;
    for (y = 0; y < im->h; y++) {
        for (x = 0; x < im->w; x++) {
            if (lum(im, x, y) < 128) {
                if (x < minx) minx = x;
                if (x > maxx) maxx = x;
                if (y < miny) miny = y;
                if (y > maxy) maxy = y;
            }
        }
    }
    if (maxx < 0 || maxx - minx < 16 || maxy - miny < 16) return f;
    int mid = (miny + maxy) / 2, t = 0;
    while (minx + t <= maxx && lum(im, minx + t, mid) < 128) t++;
    if (t == 0 || t * 4 > maxx - minx) return f;
    f.x0 = minx + t;
    f.y0 = miny + t;
    f.x1 = maxx + 1 - t;
    f.y1 = maxy + 1 - t;
    f.ok = f.x1 - f.x0 > 8 && f.y1 - f.y0 > 8;
    return f;
}

static int grid_cols(const version_info *v) {
    int c = 8;
    if (v->numberDigit > c) c = v->numberDigit;
    if (v->answerColumn * (v->answerItem + 1) > c) c = v->answerColumn * (v->answerItem + 1);
    return c;
}

static int grid_rows(const version_info *v) {
    return 1 + (v->numberDigit > 0 ? 10 : 0) + v->answerRows;
}

static int marked(const image *im, const frame *f, const version_info *v, int row, int col) {
    int cols = grid_cols(v), rows = grid_rows(v);
    int fw = f->x1 - f->x0, fh = f->y1 - f->y0;
    int cx0 = f->x0 + (int) ((long) fw * col / cols), cx1 = f->x0 + (int) ((long) fw * (col + 1) / cols);
    int cy0 = f->y0 + (int) ((long) fh * row / rows), cy1 = f->y0 + (int) ((long) fh * (row + 1) / rows);
    int qx = (cx1 - cx0) / 4, qy = (cy1 - cy0) / 4, x, y;
    long sum = 0, n = 0;
    for (y = cy0 + qy; y < cy1 - qy; y++) {
        for (x = cx0 + qx; x < cx1 - qx; x++) {
            sum += lum(im, x, y);
            n++;
        }
    }
    return n > 0 && sum / n < 128;
}

/* Finds the registered version the card carries, or -1. */
static int find_version(const image *im, const frame *f) {
    int k, bit;
    for (k = 0; k < nversions; k++) {
        int value = 0;
        for (bit = 0; bit < 8; bit++) value = (value << 1) | marked(im, f, &versions[k], 0, bit);
        if (value == (versions[k].version & 0xff)) return k;
    }
    return -1;
}

/* Reads a card into the buffers (either may be NULL); fills inf; returns 1 when read. */
static int read_card(const image *im, jshort *nb, int nbLen, jbyte *ab, int abLen, acr_info *inf) {
    memset(inf, 0, sizeof(*inf));
    frame f = locate(im);
    if (!f.ok) return 0;
    int k = find_version(im, &f);
    if (k < 0) return 0;
    const version_info *v = &versions[k];
    int d, c, q, o;
    inf->version = v->version;
    inf->numberLength = v->numberDigit;
    inf->answerLength = v->answerRows * v->answerColumn;
    inf->itemCount = v->answerItem;
    inf->canRead = 1;
    for (c = 0; c < v->numberDigit; c++) {
        int bits = 0;
        for (d = 0; d < 10; d++) if (marked(im, &f, v, 1 + d, c)) bits |= 1 << d;
        if (nb != NULL && c < nbLen) nb[c] = (jshort) bits;
    }
    int base = 1 + (v->numberDigit > 0 ? 10 : 0);
    for (q = 0; q < inf->answerLength; q++) {
        int block = q / v->answerRows, row = q % v->answerRows, bits = 0;
        for (o = 0; o < v->answerItem && o < 8; o++) {
            if (marked(im, &f, v, base + row, block * (v->answerItem + 1) + o)) bits |= 1 << o;
        }
        if (ab != NULL && q < abLen) ab[q] = (jbyte) bits;
    }
    return 1;
}

static acr_info *new_info(void) {
    return (acr_info *) calloc(1, sizeof(acr_info));
}

#define FN(name) Java_renreno_answercardreader_natives_AnswerCardReader_##name

JNIEXPORT jlong JNICALL FN(getNULL)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL FN(addVersionInformation)(JNIEnv *env, jobject self, jbyte version, jbyte numberDigit,
        jbyte answerRows, jbyte answerColumn, jbyte answerItem) {
    if (nversions >= 64) return -1;
    version_info *v = &versions[nversions++];
    v->version = (unsigned char) version;
    v->numberDigit = (unsigned char) numberDigit;
    v->answerRows = (unsigned char) answerRows;
    v->answerColumn = (unsigned char) answerColumn;
    v->answerItem = (unsigned char) answerItem;
    return nversions;
}

JNIEXPORT void JNICALL FN(clearVersionInformation)(JNIEnv *env, jobject self) {
    nversions = 0;
}

/* Draws the image scaled into colors (grey), the located frame in green and marked cells in red. */
JNIEXPORT jlong JNICALL FN(getAcrInformationAndroid)(JNIEnv *env, jobject self, jint srcBpp, jint srcWidth,
        jint srcHeight, jobject srcBits, jint dstBpp, jint dstWidth, jint dstHeight, jintArray colors) {
    if (srcBits == NULL || colors == NULL || srcWidth < 1 || srcHeight < 1) return 0;
    image im = {srcWidth, srcHeight, srcBpp, NULL, NULL};
    jclass ic = (*env)->FindClass(env, "[I");
    int isInt = (*env)->IsInstanceOf(env, srcBits, ic);
    jsize have = (*env)->GetArrayLength(env, (jarray) srcBits);
    if ((long) have < (long) srcWidth * srcHeight) return 0;
    if (isInt) im.i = (*env)->GetIntArrayElements(env, (jintArray) srcBits, NULL);
    else im.b = (*env)->GetByteArrayElements(env, (jbyteArray) srcBits, NULL);
    acr_info *inf = new_info();
    read_card(&im, NULL, 0, NULL, 0, inf);
    frame f = locate(&im);
    int k = f.ok ? find_version(&im, &f) : -1;
    jsize n = (*env)->GetArrayLength(env, colors);
    jint *out = (*env)->GetIntArrayElements(env, colors, NULL);
    int x, y;
    for (y = 0; y < dstHeight; y++) {
        for (x = 0; x < dstWidth && (long) y * dstWidth + x < n; x++) {
            int sx = (int) ((long) x * srcWidth / dstWidth), sy = (int) ((long) y * srcHeight / dstHeight);
            int g = lum(&im, sx, sy);
            unsigned int c = 0xff000000u | (g << 16) | (g << 8) | g;
            if (f.ok && ((sx == f.x0 || sx == f.x1 - 1) && sy >= f.y0 && sy < f.y1)) c = 0xff00c000u;
            if (f.ok && ((sy == f.y0 || sy == f.y1 - 1) && sx >= f.x0 && sx < f.x1)) c = 0xff00c000u;
            if (k >= 0 && sx >= f.x0 && sx < f.x1 && sy >= f.y0 && sy < f.y1 && g < 128) {
                const version_info *v = &versions[k];
                int col = (int) ((long) (sx - f.x0) * grid_cols(v) / (f.x1 - f.x0));
                int row = (int) ((long) (sy - f.y0) * grid_rows(v) / (f.y1 - f.y0));
                if (marked(&im, &f, v, row, col)) c = 0xffe00000u;
            }
            out[(long) y * dstWidth + x] = (jint) c;
        }
    }
    (*env)->ReleaseIntArrayElements(env, colors, out, 0);
    if (isInt) (*env)->ReleaseIntArrayElements(env, (jintArray) srcBits, (jint *) im.i, JNI_ABORT);
    else (*env)->ReleaseByteArrayElements(env, (jbyteArray) srcBits, (jbyte *) im.b, JNI_ABORT);
    return (jlong) (intptr_t) inf;
}

JNIEXPORT jlong JNICALL FN(deleteAcrInformation)(JNIEnv *env, jobject self, jlong inf) {
    free((acr_info *) (intptr_t) inf);
    return 0;
}

#define INF(p) ((acr_info *) (intptr_t) (p))

JNIEXPORT jint JNICALL FN(getNumberLength)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->numberLength : 0;
}

JNIEXPORT jint JNICALL FN(getNumberByteSize)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->numberLength * 2 : 0;
}

JNIEXPORT jint JNICALL FN(getAnswerLength)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->answerLength : 0;
}

JNIEXPORT jint JNICALL FN(getAnswerByteSize)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->answerLength : 0;
}

JNIEXPORT jint JNICALL FN(getAnswerItemCount)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->itemCount : 0;
}

JNIEXPORT jint JNICALL FN(canRead)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->canRead : 0;
}

JNIEXPORT jint JNICALL FN(getVersion)(JNIEnv *env, jobject self, jlong inf) {
    return inf ? INF(inf)->version : 0;
}

JNIEXPORT jlong JNICALL FN(createAcrInformation)(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) new_info();
}

static jint read_any(JNIEnv *env, jint bpp, jint width, jint height, jarray bits, int isInt,
                     jshortArray numberBuffer, jbyteArray informationBuffer, jlong inf) {
    if (bits == NULL || width < 1 || height < 1 || inf == 0) return 0;
    if ((long) (*env)->GetArrayLength(env, bits) < (long) width * height) return 0;
    image im = {width, height, bpp, NULL, NULL};
    if (isInt) im.i = (*env)->GetIntArrayElements(env, (jintArray) bits, NULL);
    else im.b = (*env)->GetByteArrayElements(env, (jbyteArray) bits, NULL);
    jshort *nb = numberBuffer ? (*env)->GetShortArrayElements(env, numberBuffer, NULL) : NULL;
    jbyte *ab = informationBuffer ? (*env)->GetByteArrayElements(env, informationBuffer, NULL) : NULL;
    int nbLen = numberBuffer ? (*env)->GetArrayLength(env, numberBuffer) : 0;
    int abLen = informationBuffer ? (*env)->GetArrayLength(env, informationBuffer) : 0;
    int r = read_card(&im, nb, nbLen, ab, abLen, INF(inf));
    if (nb) (*env)->ReleaseShortArrayElements(env, numberBuffer, nb, 0);
    if (ab) (*env)->ReleaseByteArrayElements(env, informationBuffer, ab, 0);
    if (isInt) (*env)->ReleaseIntArrayElements(env, (jintArray) bits, (jint *) im.i, JNI_ABORT);
    else (*env)->ReleaseByteArrayElements(env, (jbyteArray) bits, (jbyte *) im.b, JNI_ABORT);
    return r;
}

JNIEXPORT jint JNICALL FN(readImageAndroid8Bpp)(JNIEnv *env, jobject self, jint bpp, jint width, jint height,
        jbyteArray bits, jshortArray numberBuffer, jbyteArray informationBuffer, jlong inf) {
    return read_any(env, bpp, width, height, bits, 0, numberBuffer, informationBuffer, inf);
}

JNIEXPORT jint JNICALL FN(readImageAndroid32Bpp)(JNIEnv *env, jobject self, jint bpp, jint width, jint height,
        jintArray bits, jshortArray numberBuffer, jbyteArray informationBuffer, jlong inf) {
    return read_any(env, bpp, width, height, bits, 1, numberBuffer, informationBuffer, inf);
}
