/*
 * Declares native encoder and decoder calls, each with init, process and deinit steps, backed by
 * GSCHttplib and loaded at class initialization.
 */
package com.cynonex.gsc_assistant.GSCHelpers;

public class GSCOpusHelper {
    public GSCOpusHelper() {
    }

    static {
        System.loadLibrary("GSCHttplib");
    }




    public native int initEncoder(int sampleRate, int channelCount);

    public native int opusEncoder(short[] pcm, byte[] out);

    public native int deInitEncoder();

    public native int initDecoder();

    public native int opusDecoder(byte[] p0, byte[] p1);

    public native int deInitDecoder();

}
