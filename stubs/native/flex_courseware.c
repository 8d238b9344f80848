/*
 * Stand-in for the speech engine's grammar compiler behind com.zentalia.jni.FlexCourseware
 * (libflex_courseware), which can't be had. playCoursewareFlex(dataPath, grammar, outDir, mode,
 * lang) checks the grammar ("start(_S). _S ---> alt1 | alt2 | ... ." as the app writes it) and
 * stores it as plain text in outDir/grammar.txt, where the scorer (TestCourseware) reads it.
 * There is no acoustic model: dataPath, mode and lang are not used.
 * Returns 0, -1 when the grammar has no "--->" rule, -2 when outDir/grammar.txt can't be written.
 */
#include "plain_common.h"

JNIEXPORT jint JNICALL Java_com_zentalia_jni_FlexCourseware_playCoursewareFlex(JNIEnv *env, jobject self,
        jstring dataPath, jstring jgrammar, jstring joutDir, jint mode, jstring lang) {
    const char *grammar = pc_utf(env, jgrammar);
    const char *outDir = pc_utf(env, joutDir);
    int r = 0;
    if (grammar == NULL || strstr(grammar, "--->") == NULL) r = -1;
    if (r == 0) {
        if (outDir == NULL || *outDir == 0) {
            r = -2;
        } else {
            size_t n = strlen(outDir);
            char *path = (char *) malloc(n + 16);
            sprintf(path, "%s%sgrammar.txt", outDir, outDir[n - 1] == '/' ? "" : "/");
            if (pc_write_file(path, grammar, (long) strlen(grammar)) != 0) r = -2;
            free(path);
        }
    }
    pc_release(env, jgrammar, grammar);
    pc_release(env, joutDir, outDir);
    return r;
}
