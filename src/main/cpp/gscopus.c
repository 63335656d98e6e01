/*
 * GSCOpusHelper's encoder, done by libopus. The decoder calls have no caller and no body.
 */
#include <jni.h>
#include <opus/opus.h>

#define JNI_NAME(name) Java_com_cynonex_gsc_1assistant_GSCHelpers_GSCOpusHelper_##name

static OpusEncoder *encoder = NULL;
static int channels = 0;

/* Returns 0, or libopus's negative error code. */
JNIEXPORT jint JNICALL JNI_NAME(initEncoder)(JNIEnv *env, jobject thiz, jint sampleRate, jint channelCount)
{
    int err;

    if (encoder != NULL) {
        opus_encoder_destroy(encoder);
    }
    encoder = opus_encoder_create(sampleRate, channelCount, OPUS_APPLICATION_AUDIO, &err);
    channels = encoder != NULL ? channelCount : 0;
    return err;
}

/* Encodes one frame of interleaved 16-bit samples (10 ms: 480 per channel at 48 kHz) into out and
 * returns the encoded length, or a negative value. */
JNIEXPORT jint JNICALL JNI_NAME(opusEncoder)(JNIEnv *env, jobject thiz, jshortArray pcm, jbyteArray out)
{
    jshort *samples;
    jbyte *data;
    int len;

    if (encoder == NULL || pcm == NULL || out == NULL) {
        return -1;
    }
    samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    data = (*env)->GetByteArrayElements(env, out, NULL);
    len = opus_encode(encoder, samples, (*env)->GetArrayLength(env, pcm) / channels,
                      (unsigned char *) data, (*env)->GetArrayLength(env, out));
    (*env)->ReleaseShortArrayElements(env, pcm, samples, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, data, len > 0 ? 0 : JNI_ABORT);
    return len;
}

JNIEXPORT jint JNICALL JNI_NAME(deInitEncoder)(JNIEnv *env, jobject thiz)
{
    if (encoder != NULL) {
        opus_encoder_destroy(encoder);
        encoder = NULL;
    }
    return 0;
}
