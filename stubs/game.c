/* Stand-in for the native game library (libgame.so): it logs what the game is told through
 * opclient4android.EGPSDKCallBack as "APIType|Message|StatusMessage" with android.util.Log, tag "game". */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_solrarix_op_google4_opclient4android_EGPSDKCallBack(JNIEnv *env, jclass cls,
        jstring apiType, jstring message, jstring status)
{
    const char *a = (*env)->GetStringUTFChars(env, apiType, NULL);
    const char *b = (*env)->GetStringUTFChars(env, message, NULL);
    const char *c = (*env)->GetStringUTFChars(env, status, NULL);
    char line[4096];
    snprintf(line, sizeof line, "%s|%s|%s", a, b, c);
    (*env)->ReleaseStringUTFChars(env, apiType, a);
    (*env)->ReleaseStringUTFChars(env, message, b);
    (*env)->ReleaseStringUTFChars(env, status, c);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}
