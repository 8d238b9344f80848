/*
 * Stand-in for the speech engine's recogniser/scorer behind com.zentalia.jni.TestCourseware
 * (libtest_courseware), which can't be had. playCourseware(grammarDir, wavPath, ...) reads the
 * grammar that FlexCourseware stored in grammarDir/grammar.txt, and the recording (PCM WAV).
 * It takes the alternative (between "--->" and the final '.', split at '|') whose expected length
 * (its syllables at 0.25 s each; "_FILL_E" stands for any further words) is closest to the length
 * of the speech in the recording, and scores the recording against it as plain_common.h says.
 * Nothing said, or speech that fits no alternative to within 40 %, gives the "_FILL" branch.
 * logstring is "{<alternative> | <score>}", e.g. "{ice cream | 82}" or "{_FILL | 0}".
 * A missing grammar or unreadable recording gives "{FAIL | 0}" with returncode -1.
 */
#include "plain_common.h"

static char *trim(char *s) {
    while (*s == ' ' || *s == '\t' || *s == '\r' || *s == '\n') s++;
    char *e = s + strlen(s);
    while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r' || e[-1] == '\n')) *--e = 0;
    return s;
}

JNIEXPORT jobject JNICALL Java_com_zentalia_jni_TestCourseware_playCourseware(JNIEnv *env, jobject self,
        jstring jdir, jstring jwav, jstring modcPath, jint modcLen, jstring resDir) {
    const char *dir = pc_utf(env, jdir), *wav = pc_utf(env, jwav);
    pc_score best;
    memset(&best, 0, sizeof(best));
    char log[1024];
    pc_buf g;
    g.data = NULL;
    pc_audio a;
    memset(&a, 0, sizeof(a));
    int ok = 0;
    if (dir != NULL && wav != NULL) {
        size_t n = strlen(dir);
        char *path = (char *) malloc(n + 16);
        sprintf(path, "%s%sgrammar.txt", dir, n > 0 && dir[n - 1] == '/' ? "" : "/");
        ok = pc_read_file(path, &g) == 0 && pc_audio_load(wav, &a) == 0;
        free(path);
    }
    char *rule = ok ? strstr(g.data, "--->") : NULL;
    if (rule == NULL) {
        best.returncode = -1;
        snprintf(log, sizeof(log), "{FAIL | 0}");
    } else {
        rule += 4;
        char *dot = strrchr(rule, '.');
        if (dot != NULL) *dot = 0;
        int spoken = a.voiced > 0 ? a.last - a.first + 1 : 0;
        double bestFit = -1;
        char *bestAlt = NULL;
        char *save = NULL, *alt;
        for (alt = strtok_r(rule, "|", &save); alt != NULL; alt = strtok_r(NULL, "|", &save)) {
            alt = trim(alt);
            if (*alt == 0 || strcmp(alt, "_FILL") == 0) continue;
            pc_score sc;
            pc_score_words(&sc, alt);
            int expected = (int) (pc_total_syllables(&sc) * SYLLABLE_SEC / FRAME_SEC + 0.5);
            pc_score_free(&sc);
            if (expected < 1) expected = 1;
            double fit;
            if (spoken == 0) fit = 0;
            else if (strstr(alt, "_FILL_E") != NULL && spoken >= expected) fit = 1;
            else fit = spoken < expected ? (double) spoken / expected : (double) expected / spoken;
            if (fit > bestFit) { bestFit = fit; bestAlt = alt; }
        }
        if (bestAlt != NULL && bestFit >= 0.6) {
            int expected = 0;
            pc_score_words(&best, bestAlt);
            if (strstr(bestAlt, "_FILL_E") != NULL && spoken > 0) {
                /* the filler takes whatever was said after the given words */
                int given = (int) (pc_total_syllables(&best) * SYLLABLE_SEC / FRAME_SEC + 0.5);
                expected = spoken > given ? spoken : given;
            }
            pc_score_audio(&best, &a, expected);
            char shown[512];
            size_t k = 0;
            int w;
            for (w = 0; w < best.nword && k + strlen(best.words[w].word) + 2 < sizeof(shown); w++) {
                if (w > 0) shown[k++] = ' ';
                strcpy(shown + k, best.words[w].word);
                k += strlen(best.words[w].word);
            }
            shown[k] = 0;
            snprintf(log, sizeof(log), "{%s | %d}", shown, best.hundred);
        } else {
            best.hundred = (int) (bestFit > 0 ? bestFit * 100 * 0.5 : 0);
            best.returncode = spoken == 0 ? -3 : 3;
            snprintf(log, sizeof(log), "{_FILL | %d}", best.hundred);
        }
    }
    jobject res = pc_new_anaresult(env, &best, log);
    pc_score_free(&best);
    pc_audio_free(&a);
    free(g.data);
    pc_release(env, jdir, dir);
    pc_release(env, jwav, wav);
    return res;
}
