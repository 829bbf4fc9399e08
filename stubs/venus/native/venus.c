/* Stand-in for the SDK's native library libvenus (not rebuilt). The SDK loads it before libperfect
 * (app.core.SdkApplication.DEVICE_NAMES); every native method lives in libperfect, so this library
 * only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
