/*
 * GSCHttpHelper's compression calls for the backup file: zlib-format data, done by zlib.
 */
#include <jni.h>
#include <zlib.h>

#define JNI_NAME(name) Java_com_cynonex_gsc_1assistant_GSCHelpers_GSCHttpHelper_##name

JNIEXPORT jint JNICALL JNI_NAME(getMinizCompressBound)(JNIEnv *env, jobject thiz, jint length)
{
    return (jint) compressBound(length < 0 ? 0 : length);
}

/* Runs compress or uncompress on the first srcSize / dstSize bytes of the arrays (never past
 * their ends) and returns the output length, or -1 when zlib fails (output too small, bad data). */
static jint run(JNIEnv *env, jbyteArray src, jint srcSize, jbyteArray dst, jint dstSize, int pack)
{
    jbyte *in, *out;
    uLongf outLen;
    int rc;

    if (src == NULL || dst == NULL || srcSize < 0 || dstSize <= 0) {
        return -1;
    }
    if (srcSize > (*env)->GetArrayLength(env, src)) {
        srcSize = (*env)->GetArrayLength(env, src);
    }
    if (dstSize > (*env)->GetArrayLength(env, dst)) {
        dstSize = (*env)->GetArrayLength(env, dst);
    }
    in = (*env)->GetByteArrayElements(env, src, NULL);
    out = (*env)->GetByteArrayElements(env, dst, NULL);
    outLen = dstSize;
    if (pack) {
        rc = compress((Bytef *) out, &outLen, (const Bytef *) in, srcSize);
    } else {
        rc = uncompress((Bytef *) out, &outLen, (const Bytef *) in, srcSize);
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, rc == Z_OK ? 0 : JNI_ABORT);
    return rc == Z_OK ? (jint) outLen : -1;
}

JNIEXPORT jint JNICALL JNI_NAME(getMinizCompress)(JNIEnv *env, jobject thiz, jbyteArray src, jint srcSize,
        jbyteArray dst, jint dstSize)
{
    return run(env, src, srcSize, dst, dstSize, 1);
}

JNIEXPORT jint JNICALL JNI_NAME(getMinizUnCompress)(JNIEnv *env, jobject thiz, jbyteArray src, jint srcSize,
        jbyteArray dst, jint dstSize)
{
    return run(env, src, srcSize, dst, dstSize, 0);
}
