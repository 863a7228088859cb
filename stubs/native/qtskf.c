/*
 * Stand-in for libqtskf, the native side of com.synelix.qt_skf.UsbHostHandle that talks to the
 * secure module's USB device. There is no device here: it takes the settings, descriptors and log
 * lines that the handle passes on and reports success, with nothing attached.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_synelix_qt_1skf_UsbHostHandle_SetPackageName(JNIEnv *env, jobject self, jstring name) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_synelix_qt_1skf_UsbHostHandle_SetStoragePath(JNIEnv *env, jobject self, jstring path) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_synelix_qt_1skf_UsbHostHandle_DevUpdate(JNIEnv *env, jobject self, jintArray fds, jint count) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_synelix_qt_1skf_UsbHostHandle_SetInitLog(JNIEnv *env, jobject self, jstring log) {
    const char *text = (*env)->GetStringUTFChars(env, log, NULL);
    fprintf(stderr, "qtskf: %s", text);
    (*env)->ReleaseStringUTFChars(env, log, text);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_synelix_qt_1skf_UsbHostHandle_SetUniquePsuedoID(JNIEnv *env, jobject self, jstring id) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_synelix_qt_1skf_UsbHostHandle_SoftKeyServiceStart(JNIEnv *env, jobject self, jstring path) {
    return 0;
}
