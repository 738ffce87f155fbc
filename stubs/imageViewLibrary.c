/* Stand-in for the maker's native library, which can't be had: it decodes nothing and hands back
 * what it is given. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_ixmera_dictionary_amharic_MainActivity_getimageviewOne(JNIEnv *env, jobject o, jstring s) {
	return s;
}

JNIEXPORT jstring JNICALL Java_com_ixmera_dictionary_amharic_MainActivity_getimageviewTwo(JNIEnv *env, jobject o, jstring s) {
	return s;
}
