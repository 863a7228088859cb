/*
 * Stand-in for libAuthSecret, the identity check SDK's native keeper of the 3DES IV and key with
 * which the AuthTerm screens encrypt the card data for the auth server. The real values are the
 * SDK maker's and not in the project: it hands out placeholders of the lengths that DESede needs
 * (an 8-byte IV, a 24-byte key).
 */
#include <jni.h>

JNIEXPORT jobjectArray JNICALL Java_cn_zaltalor_sdk_wiiauth_util_AuthSecretManager_getSecret(JNIEnv *env, jobject self, jobject context) {
    const char *values[] = {"PLACEHLD", "PLACEHOLDER_AUTH_SECRET_"};
    jobjectArray secret = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < 2; i++) {
        (*env)->SetObjectArrayElement(env, secret, i, (*env)->NewStringUTF(env, values[i]));
    }
    return secret;
}
