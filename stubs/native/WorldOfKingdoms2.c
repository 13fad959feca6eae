/*
 * Stand-in for the game's native library (the Cocos2d-x game is not rebuilt here). It implements
 * the native callbacks that the Java side calls, and each logs its name and arguments through
 * android.util.Log under the tag "WorldOfKingdoms2".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *name, int count, ...)
{
	char text[4096];
	size_t used = snprintf(text, sizeof text, "%s(", name);
	va_list args;
	va_start(args, count);
	for (int i = 0; i < count && used < sizeof text; i++)
	{
		jstring arg = va_arg(args, jstring);
		const char *chars = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
		used += snprintf(text + used, sizeof text - used, "%s%s", i ? ", " : "", chars ? chars : "null");
		if (chars)
			(*env)->ReleaseStringUTFChars(env, arg, chars);
	}
	va_end(args);
	if (used < sizeof text)
		snprintf(text + used, sizeof text - used, ")");

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "WorldOfKingdoms2"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_GameCenter_NuroEngineX_GameCenter_12_nativeOnSignInSucceeded(JNIEnv *env, jclass cls)
{
	logCall(env, "GameCenter_2.nativeOnSignInSucceeded", 0);
}

JNIEXPORT void JNICALL Java_GameCenter_NuroEngineX_GameCenter_12_nativeOnSignInFailed(JNIEnv *env, jclass cls)
{
	logCall(env, "GameCenter_2.nativeOnSignInFailed", 0);
}

JNIEXPORT void JNICALL Java_inAppPurchase_NuroEngineX_Purchasing_nativeAddPurchaseDetails(JNIEnv *env, jclass cls,
	jstring product, jstring title, jstring description, jstring price, jstring priceLocale)
{
	logCall(env, "Purchasing.nativeAddPurchaseDetails", 5, product, title, description, price, priceLocale);
}

JNIEXPORT void JNICALL Java_inAppPurchase_NuroEngineX_Purchasing_nativeOnBought(JNIEnv *env, jclass cls,
	jstring product, jstring transaction, jstring message, jstring signature)
{
	logCall(env, "Purchasing.nativeOnBought", 4, product, transaction, message, signature);
}

JNIEXPORT void JNICALL Java_inAppPurchase_NuroEngineX_Purchasing_nativeOnCancel(JNIEnv *env, jclass cls)
{
	logCall(env, "Purchasing.nativeOnCancel", 0);
}

JNIEXPORT void JNICALL Java_pushnotifications_nuroenginex_GCMPush_nativeOnRegistered(JNIEnv *env, jclass cls, jstring regId)
{
	logCall(env, "GCMPush.nativeOnRegistered", 1, regId);
}

JNIEXPORT void JNICALL Java_pushnotifications_nuroenginex_GCMPush_nativeOnMessageReceived(JNIEnv *env, jclass cls, jstring message)
{
	logCall(env, "GCMPush.nativeOnMessageReceived", 1, message);
}

JNIEXPORT void JNICALL Java_pushnotifications_nuroenginex_GCMPush_nativeOnRegisteredFailed(JNIEnv *env, jclass cls)
{
	logCall(env, "GCMPush.nativeOnRegisteredFailed", 0);
}
