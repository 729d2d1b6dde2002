/* Stand-in for native-lib's voice detector: a chunk is speech when its RMS level passes 500 (about -36 dBFS). */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_ZalneRix_AmengNew_Vad_VadImplement_webRtcVad_1Process(JNIEnv *env, jobject self, jshortArray buffers,
                                                              jint offset, jint size) {
    jsize length = (*env)->GetArrayLength(env, buffers);
    if (offset < 0 || size <= 0 || offset > length - size) return JNI_FALSE;
    jshort *samples = (*env)->GetShortArrayElements(env, buffers, NULL);
    double energy = 0;
    for (jint i = offset; i < offset + size; i++) energy += (double) samples[i] * samples[i];
    (*env)->ReleaseShortArrayElements(env, buffers, samples, JNI_ABORT);
    return energy / size > 500.0 * 500.0 ? JNI_TRUE : JNI_FALSE;
}
