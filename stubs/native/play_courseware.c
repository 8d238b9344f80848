/*
 * Stand-in for the speech scorer behind com.zentalia.jni.PlayCourseware (libplay_courseware),
 * which can't be had. playCourseware(teacherWav, recordWav, modcPath, modcLen, resDir) scores the
 * recording against the sentence in the plain modc file that QRLC wrote ("syllables:" line, words
 * split by spaces and syllables by '-'); the expected length is the voiced length of the teacher
 * audio when there is one, else the syllables at 0.25 s each. See plain_common.h for the score.
 * A missing modc or recording gives returncode -1 and no words. modcLen and resDir are not used.
 */
#include "plain_common.h"

JNIEXPORT jobject JNICALL Java_com_zentalia_jni_PlayCourseware_playCourseware(JNIEnv *env, jobject self,
        jstring jteacher, jstring jrecord, jstring jmodc, jint modcLen, jstring resDir) {
    const char *teacher = pc_utf(env, jteacher), *record = pc_utf(env, jrecord), *modc = pc_utf(env, jmodc);
    pc_score sc;
    memset(&sc, 0, sizeof(sc));
    pc_buf m;
    pc_audio a, t;
    memset(&a, 0, sizeof(a));
    memset(&t, 0, sizeof(t));
    char *syl = NULL;
    if (pc_read_file(modc, &m) == 0) {
        syl = strstr(m.data, "\nsyllables:");
        if (syl != NULL) {
            syl += 11;
            if (*syl == ' ') syl++;
            char *e = strchr(syl, '\n');
            if (e != NULL) *e = 0;
        }
    } else {
        m.data = NULL;
    }
    if (syl == NULL || pc_audio_load(record, &a) != 0) {
        sc.returncode = -1;
    } else {
        pc_score_words(&sc, syl);
        int expected = 0;
        if (pc_audio_load(teacher, &t) == 0 && t.voiced > 0) expected = t.last - t.first + 1;
        pc_score_audio(&sc, &a, expected);
    }
    char log[64];
    snprintf(log, sizeof(log), "{%d}", sc.hundred);
    jobject res = pc_new_anaresult(env, &sc, log);
    pc_score_free(&sc);
    pc_audio_free(&a);
    pc_audio_free(&t);
    free(m.data);
    pc_release(env, jteacher, teacher);
    pc_release(env, jrecord, record);
    pc_release(env, jmodc, modc);
    return res;
}
