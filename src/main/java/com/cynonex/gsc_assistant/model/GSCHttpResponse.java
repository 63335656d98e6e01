/*
 * Parses a device's JSON HTTP reply into public fields with Gson, using a registered string
 * adapter factory. Keys missing from the JSON leave their fields null. The error field maps a
 * nested object to the inner ErrorInfo class.
 */
package com.cynonex.gsc_assistant.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynonex.gsc_assistant.Utils.CustomTypeAdapterFactory;
import com.cynonex.gsc_assistant.Utils.GSCLog;

import java.nio.charset.StandardCharsets;

/**
 * HTTP的响应体
 */

public class GSCHttpResponse {
    public ErrorInfo error;
    public String uuid;
    public String zone_play_state;
    public String mobile_play_state;
    public String volume;
    public String play_state;
    public String label;

    static public GSCHttpResponse responseFromString(String str) {
        // On Android the default charset is UTF-8, so this round trip gives back the same text as
        // str.
        String result = new String( str.getBytes(StandardCharsets.UTF_8) );
        GSCLog.i("GSCHttpResponse", "str:" + str
                + "  ,\n  result:" + result);
        Gson gson = new GsonBuilder().
                registerTypeAdapterFactory(CustomTypeAdapterFactory.STRING_FACTORY).create();
        return gson.fromJson(result, GSCHttpResponse.class);
    }

    public class PlayState {
        public String stream_type;
        public String state;
        public String source;
    }

    public class ErrorInfo {
        public String code;
        public String message;
    }
}
