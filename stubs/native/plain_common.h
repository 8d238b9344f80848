/*
 * Stand-in helpers shared by the plain native libraries in this folder (they stand in for the
 * app's native courseware, speech-scoring and audio libraries, which can't be had). Each
 * lib<name>.so is built from <name>.c, which includes this file; everything here is static.
 *
 * 1. The plain courseware file ("QRLC-PLAIN 1"), read by libQRLC and libget_courseware.
 *    UTF-8 text lines ending in '\n', each "key: value"; unknown keys are skipped:
 *
 *      QRLC-PLAIN 1
 *      lock: <characteristic the courseware is locked to, e.g. a MAC address; empty = not locked>
 *      secret: <secret code that goes with the lock; may be empty>
 *      book_name: <text>          book_index: <int>
 *      lesson_name: <text>        lesson_index: <int>
 *      courseware_name: <text>    courseware_id: <int>
 *      sentence_num: <n>
 *    then one block per sentence:
 *      sentence: <1-based index>
 *      type: <int>   part: <int>   syllables: <int>
 *      role: <text>  txt: <text>   native_txt: <text>
 *      modc: <the sentence with syllables split by '-' and words by ' ', e.g. "hel-lo world">
 *      explain_wav: <byte count>     followed on the next line by that many raw bytes (a WAV file)
 *      teacher_wav: <byte count>     likewise
 *      end
 *    Nothing is encrypted. A courseware with a non-empty "lock" is only read by the *Lock calls;
 *    the Java side checks the lock (CoursewareLockInfoGetV002Lock) against what it passes.
 *
 * 2. The plain "modc" file that a sentence extraction writes next to the teacher audio
 *    ("MODC-PLAIN 1", then "txt: ..." and "syllables: ..." lines), read by the scorers.
 *
 * 3. Audio: RIFF/WAVE PCM files (8 or 16 bit, any rate; the first channel is used). The scorers
 *    cut the recording into 20 ms frames and call a frame voiced when its RMS level is above
 *    VOICE_RMS; what they report follows from the voiced frames against the expected length of
 *    the sentence (its syllables at SYLLABLE_SEC each, or the voiced length of the teacher audio).
 */
#ifndef PLAIN_COMMON_H
#define PLAIN_COMMON_H

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <stdint.h>
#include <ctype.h>
#include <math.h>

#define VOICE_RMS 600.0
#define SYLLABLE_SEC 0.25
#define FRAME_SEC 0.02

/* ---------------------------------------------------------------- files */

typedef struct {
    char *data;
    long len;
} pc_buf;

static int pc_read_file(const char *path, pc_buf *b) {
    b->data = NULL;
    b->len = 0;
    if (path == NULL || *path == 0) return -1;
    FILE *f = fopen(path, "rb");
    if (f == NULL) return -1;
    if (fseek(f, 0, SEEK_END) != 0) { fclose(f); return -1; }
    long n = ftell(f);
    if (n < 0) { fclose(f); return -1; }
    fseek(f, 0, SEEK_SET);
    b->data = (char *) malloc((size_t) n + 1);
    if (b->data == NULL) { fclose(f); return -1; }
    if (n > 0 && fread(b->data, 1, (size_t) n, f) != (size_t) n) {
        fclose(f);
        free(b->data);
        b->data = NULL;
        return -1;
    }
    b->data[n] = 0;
    b->len = n;
    fclose(f);
    return 0;
}

static int pc_write_file(const char *path, const void *data, long len) {
    if (path == NULL || *path == 0) return -1;
    FILE *f = fopen(path, "wb");
    if (f == NULL) return -1;
    if (len > 0 && fwrite(data, 1, (size_t) len, f) != (size_t) len) {
        fclose(f);
        return -1;
    }
    return fclose(f) == 0 ? 0 : -1;
}

static char *pc_strndup(const char *s, size_t n) {
    char *r = (char *) malloc(n + 1);
    if (r == NULL) return NULL;
    memcpy(r, s, n);
    r[n] = 0;
    return r;
}

/* ---------------------------------------------------------------- JNI helpers */

static const char *pc_utf(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    return (*env)->GetStringUTFChars(env, s, NULL);
}

static void pc_release(JNIEnv *env, jstring s, const char *c) {
    if (s != NULL && c != NULL) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void pc_set_int(JNIEnv *env, jobject o, const char *name, int v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    if (f != NULL) (*env)->SetIntField(env, o, f, v);
    else (*env)->ExceptionClear(env);
}

static void pc_set_str(JNIEnv *env, jobject o, const char *name, const char *v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "Ljava/lang/String;");
    if (f == NULL) { (*env)->ExceptionClear(env); return; }
    jstring s = v != NULL ? (*env)->NewStringUTF(env, v) : NULL;
    (*env)->SetObjectField(env, o, f, s);
}

/* ---------------------------------------------------------------- courseware */

typedef struct {
    int index, type, part, syllables;
    char *role, *txt, *native_txt, *modc;
    const char *explain;
    long explain_len;
    const char *teacher;
    long teacher_len;
} pc_sentence;

typedef struct {
    pc_buf buf;
    char *lock, *secret, *book_name, *lesson_name, *courseware_name;
    int book_index, lesson_index, courseware_id, sentence_num;
    pc_sentence *sent;
    int nsent;
} pc_courseware;

static void pc_courseware_free(pc_courseware *cw) {
    int i;
    for (i = 0; i < cw->nsent; i++) {
        free(cw->sent[i].role);
        free(cw->sent[i].txt);
        free(cw->sent[i].native_txt);
        free(cw->sent[i].modc);
    }
    free(cw->sent);
    free(cw->lock);
    free(cw->secret);
    free(cw->book_name);
    free(cw->lesson_name);
    free(cw->courseware_name);
    free(cw->buf.data);
    memset(cw, 0, sizeof(*cw));
}

/* Returns 0, -1 (no such file) or -2 (not a plain courseware / cut short). */
static int pc_courseware_load(const char *path, pc_courseware *cw) {
    memset(cw, 0, sizeof(*cw));
    if (pc_read_file(path, &cw->buf) != 0) return -1;
    char *p = cw->buf.data, *end = cw->buf.data + cw->buf.len;
    pc_sentence *cur = NULL;
    int first = 1;
    while (p < end) {
        char *le = memchr(p, '\n', (size_t) (end - p));
        if (le == NULL) le = end;
        char *next = le < end ? le + 1 : end;
        char *lend = le;
        if (lend > p && lend[-1] == '\r') lend--;
        if (first) {
            if ((size_t) (lend - p) < 10 || strncmp(p, "QRLC-PLAIN", 10) != 0) {
                pc_courseware_free(cw);
                return -2;
            }
            first = 0;
            p = next;
            continue;
        }
        char *colon = memchr(p, ':', (size_t) (lend - p));
        char *key = p;
        size_t klen = colon ? (size_t) (colon - p) : (size_t) (lend - p);
        char *val = colon ? colon + 1 : lend;
        if (val < lend && *val == ' ') val++;
        size_t vlen = (size_t) (lend - val);
#define KEY(k) (klen == strlen(k) && strncmp(key, k, klen) == 0)
        if (KEY("sentence")) {
            pc_sentence *ns = (pc_sentence *) realloc(cw->sent, sizeof(pc_sentence) * (cw->nsent + 1));
            if (ns == NULL) { pc_courseware_free(cw); return -2; }
            cw->sent = ns;
            cur = &cw->sent[cw->nsent++];
            memset(cur, 0, sizeof(*cur));
            cur->index = atoi(val);
        } else if (KEY("end")) {
            cur = NULL;
        } else if (klen > 4 && strncmp(key + klen - 4, "_wav", 4) == 0) {
            long n = atol(val);
            if (n < 0 || next + n > end) { pc_courseware_free(cw); return -2; }
            if (cur != NULL) {
                if (KEY("explain_wav")) { cur->explain = next; cur->explain_len = n; }
                else if (KEY("teacher_wav")) { cur->teacher = next; cur->teacher_len = n; }
            }
            next += n;
            if (next < end && *next == '\n') next++;
        } else if (cur != NULL) {
            if (KEY("type")) cur->type = atoi(val);
            else if (KEY("part")) cur->part = atoi(val);
            else if (KEY("syllables")) cur->syllables = atoi(val);
            else if (KEY("role")) { free(cur->role); cur->role = pc_strndup(val, vlen); }
            else if (KEY("txt")) { free(cur->txt); cur->txt = pc_strndup(val, vlen); }
            else if (KEY("native_txt")) { free(cur->native_txt); cur->native_txt = pc_strndup(val, vlen); }
            else if (KEY("modc")) { free(cur->modc); cur->modc = pc_strndup(val, vlen); }
        } else {
            if (KEY("lock")) { free(cw->lock); cw->lock = pc_strndup(val, vlen); }
            else if (KEY("secret")) { free(cw->secret); cw->secret = pc_strndup(val, vlen); }
            else if (KEY("book_name")) { free(cw->book_name); cw->book_name = pc_strndup(val, vlen); }
            else if (KEY("lesson_name")) { free(cw->lesson_name); cw->lesson_name = pc_strndup(val, vlen); }
            else if (KEY("courseware_name")) { free(cw->courseware_name); cw->courseware_name = pc_strndup(val, vlen); }
            else if (KEY("book_index")) cw->book_index = atoi(val);
            else if (KEY("lesson_index")) cw->lesson_index = atoi(val);
            else if (KEY("courseware_id")) cw->courseware_id = atoi(val);
            else if (KEY("sentence_num")) cw->sentence_num = atoi(val);
        }
#undef KEY
        p = next;
    }
    if (first) { pc_courseware_free(cw); return -2; }
    if (cw->sentence_num <= 0) cw->sentence_num = cw->nsent;
    return 0;
}

static int pc_is_locked(const pc_courseware *cw) {
    return cw->lock != NULL && cw->lock[0] != 0;
}

static pc_sentence *pc_find_sentence(pc_courseware *cw, int index) {
    int i;
    for (i = 0; i < cw->nsent; i++) {
        if (cw->sent[i].index == index) return &cw->sent[i];
    }
    return NULL;
}

/* Writes the sentence's plain modc file. */
static int pc_write_modc(const char *path, const pc_sentence *s) {
    if (path == NULL || *path == 0) return -1;
    FILE *f = fopen(path, "wb");
    if (f == NULL) return -1;
    fprintf(f, "MODC-PLAIN 1\ntxt: %s\nsyllables: %s\n", s->txt ? s->txt : "",
            s->modc && s->modc[0] ? s->modc : (s->txt ? s->txt : ""));
    return fclose(f) == 0 ? 0 : -1;
}

/* Extracts a sentence's audio and modc; each path may be empty to skip it. 0, or -2/-4. */
static int pc_extract_sentence(pc_sentence *s, const char *explainPath, const char *teacherPath,
                               const char *modcPath) {
    if (explainPath != NULL && *explainPath && s->explain != NULL) {
        if (pc_write_file(explainPath, s->explain, s->explain_len) != 0) return -4;
    }
    if (teacherPath != NULL && *teacherPath && s->teacher != NULL) {
        if (pc_write_file(teacherPath, s->teacher, s->teacher_len) != 0) return -4;
    }
    if (modcPath != NULL && *modcPath) {
        if (pc_write_modc(modcPath, s) != 0) return -4;
    }
    return 0;
}

/* ---------------------------------------------------------------- audio */

typedef struct {
    int frames;          /* 20 ms frames in the recording */
    int voiced;          /* frames whose level is above VOICE_RMS */
    int first, last;     /* first and last voiced frame, -1 when none */
    unsigned char *v;    /* per frame: 1 voiced */
} pc_audio;

static unsigned int pc_le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned int) p[3] << 24);
}

static unsigned int pc_le16(const unsigned char *p) {
    return p[0] | (p[1] << 8);
}

/* Finds the PCM data of a RIFF/WAVE file: 0, or -1. */
static int pc_wav_data(const unsigned char *d, long len, const unsigned char **pcm, long *pcmLen,
                       int *rate, int *channels, int *bits) {
    if (len < 12 || memcmp(d, "RIFF", 4) != 0 || memcmp(d + 8, "WAVE", 4) != 0) return -1;
    long p = 12;
    int haveFmt = 0;
    *rate = 8000; *channels = 1; *bits = 16;
    while (p + 8 <= len) {
        unsigned int size = pc_le32(d + p + 4);
        if (memcmp(d + p, "fmt ", 4) == 0 && p + 8 + 16 <= len) {
            if (pc_le16(d + p + 8) != 1) return -1;  /* PCM only */
            *channels = (int) pc_le16(d + p + 10);
            *rate = (int) pc_le32(d + p + 12);
            *bits = (int) pc_le16(d + p + 22);
            haveFmt = 1;
        } else if (memcmp(d + p, "data", 4) == 0) {
            long n = (long) size;
            if (n <= 0 || p + 8 + n > len) n = len - (p + 8);  /* size not filled in, or cut short */
            *pcm = d + p + 8;
            *pcmLen = n;
            if (!haveFmt || *channels < 1 || *rate < 1 || (*bits != 8 && *bits != 16)) return -1;
            return 0;
        }
        p += 8 + (long) size + (size & 1);
    }
    return -1;
}

static void pc_audio_free(pc_audio *a) {
    free(a->v);
    a->v = NULL;
}

/* Reads a WAV file into voiced frames: 0, or -1 when it is missing or not PCM WAV. */
static int pc_audio_load(const char *path, pc_audio *a) {
    memset(a, 0, sizeof(*a));
    a->first = a->last = -1;
    pc_buf b;
    if (pc_read_file(path, &b) != 0) return -1;
    const unsigned char *pcm;
    long n;
    int rate, ch, bits;
    if (pc_wav_data((const unsigned char *) b.data, b.len, &pcm, &n, &rate, &ch, &bits) != 0) {
        free(b.data);
        return -1;
    }
    int bytesPerFrame = ch * bits / 8;
    long samples = n / bytesPerFrame;
    int perFrame = (int) (rate * FRAME_SEC);
    if (perFrame < 1) perFrame = 1;
    a->frames = (int) (samples / perFrame);
    a->v = (unsigned char *) calloc((size_t) (a->frames > 0 ? a->frames : 1), 1);
    int f;
    for (f = 0; f < a->frames; f++) {
        double sum = 0;
        int i;
        for (i = 0; i < perFrame; i++) {
            const unsigned char *s = pcm + ((long) f * perFrame + i) * bytesPerFrame;
            double x = bits == 16 ? (double) (short) pc_le16(s) : ((double) s[0] - 128.0) * 256.0;
            sum += x * x;
        }
        double rms = sqrt(sum / perFrame);
        if (rms > VOICE_RMS) {
            a->v[f] = 1;
            a->voiced++;
            if (a->first < 0) a->first = f;
            a->last = f;
        }
    }
    free(b.data);
    return 0;
}

/* ---------------------------------------------------------------- words and syllables */

static int pc_is_vowel(int c) {
    c = tolower(c);
    return c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u' || c == 'y';
}

/* Syllables of one word by vowel groups (a trailing silent 'e' is not one); at least 1. */
static int pc_count_syllables(const char *w, size_t n) {
    int count = 0, inV = 0;
    size_t i, letters = 0;
    for (i = 0; i < n; i++) {
        if (!isalpha((unsigned char) w[i])) { inV = 0; continue; }
        letters++;
        if (pc_is_vowel((unsigned char) w[i])) {
            if (!inV) count++;
            inV = 1;
        } else {
            inV = 0;
        }
    }
    size_t e = n;
    while (e > 0 && !isalpha((unsigned char) w[e - 1])) e--;
    if (count > 1 && e >= 2 && tolower((unsigned char) w[e - 1]) == 'e'
        && !pc_is_vowel((unsigned char) w[e - 2]) && tolower((unsigned char) w[e - 2]) != 'l') count--;
    if (letters == 0 || count < 1) count = 1;
    return count;
}

/*
 * Splits one word into syllables. With '-' in the word those marks split it; otherwise the
 * consonants between two vowel groups are shared (one consonant goes to the next syllable, two or
 * more are cut in the middle). Writes up to max pieces as offsets; returns the count.
 */
static int pc_split_syllables(const char *w, size_t n, size_t *start, size_t *len, int max) {
    int k = 0;
    size_t i;
    if (memchr(w, '-', n) != NULL) {
        size_t s = 0;
        for (i = 0; i <= n && k < max; i++) {
            if (i == n || w[i] == '-') {
                if (i > s) { start[k] = s; len[k] = i - s; k++; }
                s = i + 1;
            }
        }
        return k;
    }
    /* vowel group positions */
    size_t vs[64], ve[64];
    int g = 0, inV = 0;
    for (i = 0; i < n && g < 64; i++) {
        int v = isalpha((unsigned char) w[i]) && pc_is_vowel((unsigned char) w[i]);
        if (v && !inV) vs[g] = i;
        if (!v && inV) ve[g++] = i;
        inV = v;
    }
    if (inV && g < 64) ve[g++] = n;
    /* a trailing silent 'e' joins the syllable before it */
    if (g > 1 && vs[g - 1] == n - 1 && tolower((unsigned char) w[n - 1]) == 'e'
        && !pc_is_vowel((unsigned char) w[n - 2]) && tolower((unsigned char) w[n - 2]) != 'l') g--;
    if (g <= 1) { start[0] = 0; len[0] = n; return 1; }
    size_t s = 0;
    int j;
    for (j = 0; j < g - 1 && k < max - 1; j++) {
        size_t run = vs[j + 1] - ve[j];
        size_t cut = run <= 1 ? ve[j] : ve[j] + run / 2;
        start[k] = s; len[k] = cut - s; k++;
        s = cut;
    }
    start[k] = s; len[k] = n - s; k++;
    return k;
}

/* ---------------------------------------------------------------- scoring */

typedef struct {
    char *word;          /* word as written (syllable marks removed) */
    int nsyl;
    char **syl;
    short *score;
} pc_word;

typedef struct {
    int hundred, returncode, nword;
    pc_word *words;
} pc_score;

static void pc_score_free(pc_score *r) {
    int i, j;
    for (i = 0; i < r->nword; i++) {
        for (j = 0; j < r->words[i].nsyl; j++) free(r->words[i].syl[j]);
        free(r->words[i].syl);
        free(r->words[i].score);
        free(r->words[i].word);
    }
    free(r->words);
    memset(r, 0, sizeof(*r));
}

/* Splits text into words (spaces), skipping tokens that start with '_' (grammar fillers). */
static void pc_score_words(pc_score *r, const char *text) {
    const char *p = text ? text : "";
    r->nword = 0;
    r->words = NULL;
    while (*p) {
        while (*p == ' ' || *p == '\t') p++;
        if (!*p) break;
        const char *q = p;
        while (*q && *q != ' ' && *q != '\t') q++;
        size_t n = (size_t) (q - p), i, cn = 0, an = 0;
        /* keep letters, digits, apostrophes and the syllable marks; punctuation is not a word */
        char *clean = (char *) malloc(n + 1);
        for (i = 0; i < n; i++) {
            unsigned char c = (unsigned char) p[i];
            if (isalnum(c) || c == '\'' || c == '-' || c >= 0x80) clean[cn++] = (char) c;
            if (isalnum(c) || c >= 0x80) an++;
        }
        clean[cn] = 0;
        if (p[0] != '_' && an > 0) {
            size_t st[32], ln[32];
            int k = pc_split_syllables(clean, cn, st, ln, 32), j;
            pc_word *nw = (pc_word *) realloc(r->words, sizeof(pc_word) * (r->nword + 1));
            if (nw == NULL) { free(clean); break; }
            r->words = nw;
            pc_word *w = &r->words[r->nword++];
            w->nsyl = k;
            w->syl = (char **) calloc((size_t) k, sizeof(char *));
            w->score = (short *) calloc((size_t) k, sizeof(short));
            w->word = (char *) malloc(cn + 1);
            size_t wl = 0;
            for (i = 0; i < cn; i++) if (clean[i] != '-') w->word[wl++] = clean[i];
            w->word[wl] = 0;
            for (j = 0; j < k; j++) w->syl[j] = pc_strndup(clean + st[j], ln[j]);
        }
        free(clean);
        p = q;
    }
}

static int pc_total_syllables(const pc_score *r) {
    int i, n = 0;
    for (i = 0; i < r->nword; i++) n += r->words[i].nsyl;
    return n;
}

/*
 * Scores a recording against text. expectedFrames <= 0 means "syllables at SYLLABLE_SEC each".
 * The syllables share the expected length from the first voiced frame on; each syllable scores
 * the share of voiced frames in its part (0..100); hundred is their mean, lowered by the part of
 * the speech that runs past the expected length. returncode: 0, 3 when the speech covers less
 * than half the expected length, -3 when nothing was said.
 */
static void pc_score_audio(pc_score *r, const pc_audio *a, int expectedFrames) {
    int total = pc_total_syllables(r);
    if (expectedFrames <= 0) expectedFrames = (int) (total * SYLLABLE_SEC / FRAME_SEC + 0.5);
    if (expectedFrames < 1) expectedFrames = 1;
    if (a->voiced == 0 || total == 0) {
        r->hundred = 0;
        r->returncode = -3;
        return;
    }
    int spoken = a->last - a->first + 1;
    int i, j, k = 0;
    double sum = 0;
    for (i = 0; i < r->nword; i++) {
        for (j = 0; j < r->words[i].nsyl; j++, k++) {
            int from = a->first + (int) ((long) expectedFrames * k / total);
            int to = a->first + (int) ((long) expectedFrames * (k + 1) / total);
            if (to <= from) to = from + 1;
            int f, v = 0;
            for (f = from; f < to; f++) if (f < a->frames && a->v[f]) v++;
            short s = (short) (100.0 * v / (to - from) + 0.5);
            r->words[i].score[j] = s;
            sum += s;
        }
    }
    double mean = sum / total;
    if (spoken > expectedFrames) mean *= (double) expectedFrames / spoken;
    r->hundred = (int) (mean + 0.5);
    r->returncode = spoken * 2 < expectedFrames ? 3 : 0;
}

/* Builds a com.zentalia.jni.model.AnaResult from a score (logstring may be NULL). */
static jobject pc_new_anaresult(JNIEnv *env, const pc_score *r, const char *logstring) {
    jclass ac = (*env)->FindClass(env, "com/zentalia/jni/model/AnaResult");
    jclass wc = (*env)->FindClass(env, "com/zentalia/jni/model/Words");
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    if (ac == NULL || wc == NULL || sc == NULL) return NULL;
    jobject res = (*env)->NewObject(env, ac, (*env)->GetMethodID(env, ac, "<init>", "()V"));
    jmethodID winit = (*env)->GetMethodID(env, wc, "<init>", "()V");
    jobjectArray words = (*env)->NewObjectArray(env, r->nword, wc, NULL);
    int i, j;
    for (i = 0; i < r->nword; i++) {
        const pc_word *w = &r->words[i];
        jobject jw = (*env)->NewObject(env, wc, winit);
        pc_set_str(env, jw, "szWord", w->word);
        pc_set_int(env, jw, "syllableSize", w->nsyl);
        jobjectArray slb = (*env)->NewObjectArray(env, w->nsyl, sc, NULL);
        jshortArray s100 = (*env)->NewShortArray(env, w->nsyl);
        jshortArray s10 = (*env)->NewShortArray(env, w->nsyl);
        for (j = 0; j < w->nsyl; j++) {
            jstring js = (*env)->NewStringUTF(env, w->syl[j]);
            (*env)->SetObjectArrayElement(env, slb, j, js);
            (*env)->DeleteLocalRef(env, js);
            jshort v = w->score[j], t = (jshort) ((w->score[j] + 5) / 10);
            (*env)->SetShortArrayRegion(env, s100, j, 1, &v);
            (*env)->SetShortArrayRegion(env, s10, j, 1, &t);
        }
        (*env)->SetObjectField(env, jw, (*env)->GetFieldID(env, wc, "slb", "[Ljava/lang/String;"), slb);
        (*env)->SetObjectField(env, jw, (*env)->GetFieldID(env, wc, "slb_score", "[S"), s100);
        (*env)->SetObjectField(env, jw, (*env)->GetFieldID(env, wc, "slb_score10", "[S"), s10);
        (*env)->SetObjectArrayElement(env, words, i, jw);
        (*env)->DeleteLocalRef(env, slb);
        (*env)->DeleteLocalRef(env, s100);
        (*env)->DeleteLocalRef(env, s10);
        (*env)->DeleteLocalRef(env, jw);
    }
    pc_set_int(env, res, "hundred", r->hundred);
    pc_set_int(env, res, "returncode", r->returncode);
    pc_set_int(env, res, "wordSize", r->nword);
    (*env)->SetObjectField(env, res,
                           (*env)->GetFieldID(env, ac, "dataWord", "[Lcom/zentalia/jni/model/Words;"), words);
    pc_set_str(env, res, "logstring", logstring != NULL ? logstring : "");
    return res;
}

#endif
