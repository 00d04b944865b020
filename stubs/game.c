/*
 * Stand-in for the game's native side, the "game" library that fatalseeker loads: it holds only
 * the native methods that the Java side calls. The stand-in game is never in a battle; the other
 * two print one line naming themselves through the app's log.
 */
#include <jni.h>

static void say(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT jboolean JNICALL Java_jp_talveren_fatalseeker_fatalseeker_nativeIsBattle(JNIEnv *env, jobject thiz)
{
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_jp_talveren_fatalseeker_fatalseeker_nativeLowMemeory(JNIEnv *env, jobject thiz)
{
	say(env, "nativeLowMemeory");
}

JNIEXPORT void JNICALL Java_jp_talveren_fatalseeker_fatalseeker_nativeOnWebViewClose(JNIEnv *env, jobject thiz)
{
	say(env, "nativeOnWebViewClose");
}
