/*
 * Stand-in for the app's native courseware library libQRLC (com.raltadex.jni.QRLC), which can't
 * be had. It reads the plain courseware files described in plain_common.h ("QRLC-PLAIN 1", served
 * by the server stand-in); nothing is decrypted and there is no key.
 *
 * Results: 0 done; -1 no such file; -2 not a plain courseware, or no such sentence;
 * -3 the courseware is locked and was asked for by a call without "Lock" (those read only
 * unlocked coursewares); -4 an output file could not be written.
 * The *Lock calls read locked and unlocked coursewares alike; CoursewareLockInfoGetV002Lock hands
 * the Java side the lock (characteristic) and secret code so that it can refuse a courseware that
 * is locked to something other than what it passes (an unlocked courseware gives an empty
 * characteristic).
 */
#include "plain_common.h"

/* Loads the courseware at jpath into cw: 0, or the result to return (cw then needs no freeing). */
static int load(JNIEnv *env, jstring jpath, pc_courseware *cw, int allowLocked) {
    const char *path = pc_utf(env, jpath);
    int r = pc_courseware_load(path, cw);
    pc_release(env, jpath, path);
    if (r != 0) return r;
    if (!allowLocked && pc_is_locked(cw)) { pc_courseware_free(cw); return -3; }
    return 0;
}

/* load, then the sentence with this index into *s (-2 when there is none). */
static int load_sentence(JNIEnv *env, jstring jpath, jint index, pc_courseware *cw, pc_sentence **s,
                         int allowLocked) {
    int r = load(env, jpath, cw, allowLocked);
    if (r != 0) return r;
    *s = pc_find_sentence(cw, index);
    if (*s == NULL) { pc_courseware_free(cw); return -2; }
    return 0;
}

static int info_get(JNIEnv *env, jstring jpath, jobject info, int allowLocked) {
    pc_courseware cw;
    int r = load(env, jpath, &cw, allowLocked);
    if (r != 0) return r;
    if (info != NULL) {
        pc_set_str(env, info, "book_name", cw.book_name);
        pc_set_int(env, info, "book_inedx", cw.book_index);
        pc_set_str(env, info, "lesson_name", cw.lesson_name);
        pc_set_int(env, info, "lesson_inedx", cw.lesson_index);
        pc_set_str(env, info, "courseware_name", cw.courseware_name);
        pc_set_int(env, info, "courseware_id", cw.courseware_id);
        pc_set_int(env, info, "sentence_num", cw.sentence_num);
    }
    pc_courseware_free(&cw);
    return 0;
}

static int sentence_info_get(JNIEnv *env, jstring jpath, jint index, jobject seninfo, int allowLocked) {
    pc_courseware cw;
    pc_sentence *s;
    int r = load_sentence(env, jpath, index, &cw, &s, allowLocked);
    if (r != 0) return r;
    if (seninfo != NULL) {
        int syl = s->syllables;
        if (syl <= 0) {
            /* not given: count them from the text */
            pc_score sc;
            pc_score_words(&sc, s->modc && s->modc[0] ? s->modc : s->txt);
            syl = pc_total_syllables(&sc);
            pc_score_free(&sc);
        }
        pc_set_int(env, seninfo, "syllableNum", syl);
        pc_set_int(env, seninfo, "sentence_type", s->type);
        pc_set_int(env, seninfo, "part", s->part);
        pc_set_str(env, seninfo, "role", s->role);
        pc_set_str(env, seninfo, "txt", s->txt);
        pc_set_str(env, seninfo, "native_txt", s->native_txt);
    }
    pc_courseware_free(&cw);
    return 0;
}

static int sentence_get(JNIEnv *env, jstring jpath, jint index, jstring jexplain, jstring jteacher,
                        jstring jmodc, int allowLocked) {
    pc_courseware cw;
    pc_sentence *s;
    int r = load_sentence(env, jpath, index, &cw, &s, allowLocked);
    if (r != 0) return r;
    const char *e = pc_utf(env, jexplain), *t = pc_utf(env, jteacher), *m = pc_utf(env, jmodc);
    r = pc_extract_sentence(s, e, t, m);
    pc_release(env, jexplain, e);
    pc_release(env, jteacher, t);
    pc_release(env, jmodc, m);
    pc_courseware_free(&cw);
    return r;
}

JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_coursewareInfoGetV002(JNIEnv *env, jobject self,
        jstring path, jobject info) {
    return info_get(env, path, info, 0);
}

JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_coursewareSentenceInfoGetV002(JNIEnv *env, jobject self,
        jstring path, jint index, jobject seninfo) {
    return sentence_info_get(env, path, index, seninfo, 0);
}

/* type (the sentence type) does not change which resources are written. */
JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_coursewareSentenceGetV002(JNIEnv *env, jobject self,
        jstring path, jint index, jint type, jstring explainPath, jstring teacherPath, jstring modcPath) {
    return sentence_get(env, path, index, explainPath, teacherPath, modcPath, 0);
}

JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_coursewareInfoGetV002Lock(JNIEnv *env, jobject self,
        jstring path, jobject info) {
    return info_get(env, path, info, 1);
}

JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_coursewareSentenceInfoGetV002Lock(JNIEnv *env, jobject self,
        jstring path, jint index, jobject seninfo) {
    return sentence_info_get(env, path, index, seninfo, 1);
}

JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_coursewareSentenceGetV002Lock(JNIEnv *env, jobject self,
        jstring path, jint index, jint type, jstring explainPath, jstring teacherPath, jstring modcPath) {
    return sentence_get(env, path, index, explainPath, teacherPath, modcPath, 1);
}

JNIEXPORT jint JNICALL Java_com_raltadex_jni_QRLC_CoursewareLockInfoGetV002Lock(JNIEnv *env, jobject self,
        jstring jpath, jobject li) {
    pc_courseware cw;
    int r = load(env, jpath, &cw, 1);
    if (r != 0) return r;
    int locked = pc_is_locked(&cw);
    if (li != NULL) {
        pc_set_str(env, li, "characteristic", locked ? cw.lock : "");
        pc_set_str(env, li, "secretCode", cw.secret != NULL ? cw.secret : "");
    }
    pc_courseware_free(&cw);
    return 0;
}
