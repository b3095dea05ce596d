/* Stand-in for the game's native engine (libgame.so), which is not part of this project:
 * it holds the three native methods that Base declares, and each prints the call it got
 * on Java's System.out. */
#include <jni.h>
#include <stdio.h>

static void print_call(JNIEnv *env, const char *call)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID out_id = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, out_id);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_com_fentavik_Base_cpay(JNIEnv *env, jclass base, jint index, jstring flag)
{
    char call[256];
    const char *chars = (*env)->GetStringUTFChars(env, flag, NULL);
    snprintf(call, sizeof call, "engine: cpay(%d, %s)", (int) index, chars);
    (*env)->ReleaseStringUTFChars(env, flag, chars);
    print_call(env, call);
}

JNIEXPORT void JNICALL Java_com_fentavik_Base_redeemcoin(JNIEnv *env, jclass base, jint coin)
{
    char call[64];
    snprintf(call, sizeof call, "engine: redeemcoin(%d)", (int) coin);
    print_call(env, call);
}

JNIEXPORT void JNICALL Java_com_fentavik_Base_redeempower(JNIEnv *env, jclass base, jint power)
{
    char call[64];
    snprintf(call, sizeof call, "engine: redeempower(%d)", (int) power);
    print_call(env, call);
}
