/*
 * GSCZLPusherHelper's native side: one RTSP pusher (stubs/zlpusher.c) per address family, IPv4
 * (0) or IPv6 (1, the address in brackets). Each result goes back to the Java object's
 * setOnPushResultCallback(family, error, message) from the pusher's own thread, once
 * setZLPusherNotify has been called (or after 5 s without it).
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <string.h>
#include <time.h>

#include "../../../stubs/zlpusher.h"

#define JNI_NAME(name) Java_com_cynonex_gsc_1assistant_GSCHelpers_GSCZLPusherHelper_##name

#define FRAME_MAX 1500

static JavaVM *vm = NULL;
static jobject helper = NULL;
static jmethodID callback;
static void *pushers[2];
static int notify = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;

static void on_result(void *user, int err, const char *msg)
{
    struct timespec until;
    JNIEnv *env;
    jobject obj;

    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += 5;
    pthread_mutex_lock(&lock);
    while (!notify && pthread_cond_timedwait(&cond, &lock, &until) == 0) {
    }
    obj = helper;
    pthread_mutex_unlock(&lock);
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return;
    }
    (*env)->CallVoidMethod(env, obj, callback, (jint) (intptr_t) user, (jint) err, (*env)->NewStringUTF(env, msg));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*vm)->DetachCurrentThread(vm);
}

JNIEXPORT jint JNICALL JNI_NAME(initLog)(JNIEnv *env, jobject thiz)
{
    return 0;
}

/* Starts pushing to the device at address (the previous pusher of that family is stopped);
 * returns 0 when started, the outcome comes through the callback. */
JNIEXPORT jint JNICALL JNI_NAME(initPusher)(JNIEnv *env, jobject thiz, jstring juser, jstring jpassword,
        jstring jaddress, jstring jname)
{
    const char *user = juser ? (*env)->GetStringUTFChars(env, juser, NULL) : "";
    const char *password = jpassword ? (*env)->GetStringUTFChars(env, jpassword, NULL) : "";
    const char *address = jaddress ? (*env)->GetStringUTFChars(env, jaddress, NULL) : "";
    const char *name = jname ? (*env)->GetStringUTFChars(env, jname, NULL) : "";
    int family = address[0] == '[' ? 1 : 0;
    void *pusher;

    pthread_mutex_lock(&lock);
    if (helper == NULL || !(*env)->IsSameObject(env, helper, thiz)) {
        /* the previous object's reference is kept: a result may still be on its way to it */
        helper = (*env)->NewGlobalRef(env, thiz);
        callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "setOnPushResultCallback",
                                       "(IILjava/lang/String;)V");
        (*env)->GetJavaVM(env, &vm);
    }
    if (pushers[family] != NULL) {
        zlpusher_release(pushers[family]);
    }
    pusher = pushers[family] = zlpusher_create(address, name, user, password, on_result, (void *) (intptr_t) family);
    pthread_mutex_unlock(&lock);
    if (juser) (*env)->ReleaseStringUTFChars(env, juser, user);
    if (jpassword) (*env)->ReleaseStringUTFChars(env, jpassword, password);
    if (jaddress) (*env)->ReleaseStringUTFChars(env, jaddress, address);
    if (jname) (*env)->ReleaseStringUTFChars(env, jname, name);
    return pusher != NULL ? 0 : -1;
}

JNIEXPORT void JNICALL JNI_NAME(setZLPusherNotify)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    notify = 1;
    pthread_cond_broadcast(&cond);
    pthread_mutex_unlock(&lock);
}

/* Hands one Opus frame to every running pusher; returns how many took it. */
JNIEXPORT jint JNICALL JNI_NAME(pushAudio)(JNIEnv *env, jobject thiz, jbyteArray frame, jint len)
{
    jbyte data[FRAME_MAX];
    int family, taken = 0;

    if (frame == NULL || len <= 0 || len > FRAME_MAX || len > (*env)->GetArrayLength(env, frame)) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, frame, 0, len, data);
    pthread_mutex_lock(&lock);
    for (family = 0; family < 2; family++) {
        if (pushers[family] != NULL && zlpusher_push(pushers[family], (unsigned char *) data, len) == 0) {
            taken++;
        }
    }
    pthread_mutex_unlock(&lock);
    return taken;
}

JNIEXPORT jint JNICALL JNI_NAME(deinitPusher)(JNIEnv *env, jobject thiz)
{
    int family;

    pthread_mutex_lock(&lock);
    for (family = 0; family < 2; family++) {
        if (pushers[family] != NULL) {
            zlpusher_release(pushers[family]);
            pushers[family] = NULL;
        }
    }
    notify = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}
