/*
 * Stand-in for the face SDK's JNI library (FacePUSDKJni): keeps the session state (initialised, started,
 * paused) and answers each call with a plain JSON string; it finds no faces.
 */
#include <jni.h>
#include <stdio.h>

static int inited, started, paused, frames;

static jstring answer(JNIEnv *env, int code, const char *msg) {
    char json[160];
    snprintf(json, sizeof json, "{\"code\":%d,\"msg\":\"%s\",\"frames\":%d}", code, msg, frames);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT void JNICALL Java_com_solsanor_facepusdk_init(JNIEnv *env, jobject self, jobject am, jobject params) {
    inited = 1;
}

JNIEXPORT jstring JNICALL Java_com_solsanor_facepusdk_startFaceRecognize(JNIEnv *env, jobject self, jobject surface,
                                                                         jobject callback, jobject params) {
    if (!inited) return answer(env, -1, "not initialized");
    started = 1;
    paused = 0;
    frames = 0;
    return answer(env, 0, "started");
}

JNIEXPORT jstring JNICALL Java_com_solsanor_facepusdk_inputFrameRGB(JNIEnv *env, jobject self, jbyteArray frame,
                                                                    jint width, jint height, jboolean flip) {
    if (!started) return answer(env, -1, "not started");
    if (paused) return answer(env, -3, "paused");
    jsize length = frame == NULL ? 0 : (*env)->GetArrayLength(env, frame);
    if (width <= 0 || height <= 0 || (length != width * height * 3 && length != width * height * 4))
        return answer(env, -2, "bad frame size");
    frames++;
    return answer(env, 0, "no face");
}

JNIEXPORT void JNICALL Java_com_solsanor_facepusdk_pauseFaceRecognize(JNIEnv *env, jobject self, jboolean output) {
    paused = 1;
}

JNIEXPORT void JNICALL Java_com_solsanor_facepusdk_resumeFaceRecognize(JNIEnv *env, jobject self) {
    paused = 0;
}

JNIEXPORT void JNICALL Java_com_solsanor_facepusdk_stopFaceRecognize(JNIEnv *env, jobject self) {
    started = 0;
}

JNIEXPORT void JNICALL Java_com_solsanor_facepusdk_cleanup(JNIEnv *env, jobject self) {
    inited = started = paused = frames = 0;
}
