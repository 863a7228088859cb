/*
 * Stand-in for libqtsdk, the native SDK of the quantum secure module (a TF card or USB key) that
 * com.lorvitix.qtsdk.SecureModuleManager drives. No such module is in these machines: it answers as
 * the SDK does on a phone without one, every call on the module failing with no module found.
 */
#include <jni.h>

#define NO_MODULE (-1)

JNIEXPORT jint JNICALL Java_com_lorvitix_qtsdk_SecureModuleManager_EQC_1EnvInit(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvitix_qtsdk_SecureModuleManager_EQC_1CheckSecDev(JNIEnv *env, jobject self, jobject dev) {
    return NO_MODULE;
}

JNIEXPORT jint JNICALL Java_com_lorvitix_qtsdk_SecureModuleManager_EQC_1GetKeyQuantitys(JNIEnv *env, jobject self, jobject dev, jintArray nums) {
    return NO_MODULE;
}

JNIEXPORT jint JNICALL Java_com_lorvitix_qtsdk_SecureModuleManager_EQC_1GenSoftKey(JNIEnv *env, jobject self, jstring user, jstring pass) {
    return NO_MODULE;
}

JNIEXPORT jint JNICALL Java_com_lorvitix_qtsdk_SecureModuleManager_EQC_1RequestCheckCode(JNIEnv *env, jobject self, jstring addr, jstring type, jint mode) {
    return NO_MODULE;
}

JNIEXPORT jint JNICALL Java_com_lorvitix_qtsdk_SecureModuleManager_EQC_1ChargeSoftKey(JNIEnv *env, jobject self, jlong id) {
    return NO_MODULE;
}
