/*
 * Stand-in for the native library libget_courseware behind com.zentalia.jni.GetCourseware, which
 * can't be had.
 * getCourseware(wcname, book, lesson, sentence, wavname, modcname): from the plain courseware
 *   wcname (plain_common.h) writes sentence's teacher audio to wavname and its modc to modcname.
 *   0; -1 no such file; -2 not a plain courseware or no such sentence; -3 the courseware is locked;
 *   -6 it belongs to another book or lesson than the ones asked for.
 * openDictionary(dtname): opens a plain dictionary, one entry a line: "word<TAB>translation".
 *   0, or -1 when it can't be read. closeDictionary() forgets it.
 * translateWord(word): the entry for word (case ignored) as a TranslateResult {word, translation};
 *   translation is null when the word is not in the dictionary or none is open.
 */
#include "plain_common.h"

static pc_buf dict = {NULL, 0};

JNIEXPORT jint JNICALL Java_com_zentalia_jni_GetCourseware_getCourseware(JNIEnv *env, jobject self,
        jstring jwc, jint book, jint lesson, jint sentence, jstring jwav, jstring jmodc) {
    const char *wc = pc_utf(env, jwc);
    pc_courseware cw;
    int r = pc_courseware_load(wc, &cw);
    pc_release(env, jwc, wc);
    if (r != 0) return r;
    if (pc_is_locked(&cw)) { pc_courseware_free(&cw); return -3; }
    if (cw.book_index != book || cw.lesson_index != lesson) { pc_courseware_free(&cw); return -6; }
    pc_sentence *s = pc_find_sentence(&cw, sentence);
    if (s == NULL) { pc_courseware_free(&cw); return -2; }
    const char *wav = pc_utf(env, jwav), *modc = pc_utf(env, jmodc);
    r = pc_extract_sentence(s, NULL, wav, modc);
    pc_release(env, jwav, wav);
    pc_release(env, jmodc, modc);
    pc_courseware_free(&cw);
    return r;
}

JNIEXPORT jint JNICALL Java_com_zentalia_jni_GetCourseware_openDictionary(JNIEnv *env, jobject self,
        jstring jname) {
    free(dict.data);
    dict.data = NULL;
    dict.len = 0;
    const char *name = pc_utf(env, jname);
    int r = pc_read_file(name, &dict);
    pc_release(env, jname, name);
    return r;
}

JNIEXPORT void JNICALL Java_com_zentalia_jni_GetCourseware_closeDictionary(JNIEnv *env, jobject self) {
    free(dict.data);
    dict.data = NULL;
    dict.len = 0;
}

JNIEXPORT jobject JNICALL Java_com_zentalia_jni_GetCourseware_translateWord(JNIEnv *env, jobject self,
        jstring jword) {
    jclass c = (*env)->FindClass(env, "com/zentalia/jni/model/TranslateResult");
    if (c == NULL) return NULL;
    jobject res = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    const char *word = pc_utf(env, jword);
    pc_set_str(env, res, "word", word);
    if (word != NULL && dict.data != NULL) {
        size_t wl = strlen(word);
        char *p = dict.data, *end = dict.data + dict.len;
        while (p < end) {
            char *le = memchr(p, '\n', (size_t) (end - p));
            if (le == NULL) le = end;
            char *tab = memchr(p, '\t', (size_t) (le - p));
            if (tab != NULL && (size_t) (tab - p) == wl && strncasecmp(p, word, wl) == 0) {
                char *te = le;
                if (te > tab + 1 && te[-1] == '\r') te--;
                char *t = pc_strndup(tab + 1, (size_t) (te - tab - 1));
                pc_set_str(env, res, "translation", t);
                free(t);
                break;
            }
            p = le + 1;
        }
    }
    pc_release(env, jword, word);
    return res;
}
