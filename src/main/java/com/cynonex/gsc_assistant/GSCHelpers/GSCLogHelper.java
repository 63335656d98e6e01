/*
 * Declares native logging calls, one per level plus an initializer, implemented in GSCHttplib and
 * loaded at class initialization.
 */
package com.cynonex.gsc_assistant.GSCHelpers;

public class GSCLogHelper {
    public GSCLogHelper() {
    }

    static {
        System.loadLibrary("GSCHttplib");
    }


    public native void LOGD(String msg);

    public native void LOGE(String msg);

    public native void LOGI(String msg);

    public native void LOGW(String msg);

    public native void LOGN(String msg);

    public native void LogInit(String p0,String p1,int p2,int p3);
}
