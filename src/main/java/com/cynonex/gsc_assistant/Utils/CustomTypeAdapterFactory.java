package com.cynonex.gsc_assistant.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapters for the device replies.
 */
public class CustomTypeAdapterFactory {

    /**
     * Reads any JSON value into a String field: a string as itself, a number or boolean as its
     * text, an object or array as its JSON text (play_state may arrive as {"state":...}), null as
     * null.
     */
    public static final TypeAdapterFactory STRING_FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null makes Gson fall back to its other adapters for every type that is not
            // String.
            if (type.getRawType() != String.class) {
                return null;
            }
            // This is looked up once per created adapter, not on every read.
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<String>() {
                @Override
                public void write(JsonWriter out, String value) throws IOException {
                    // A String is always written as a plain JSON string, and a null value is
                    // written as JSON null.
                    out.value(value);
                }

                @Override
                public String read(JsonReader in) throws IOException {
                    JsonElement element = elementAdapter.read(in);
                    // A JSON null arrives as JsonNull, not as a Java null.
                    if (element.isJsonNull()) {
                        return null;
                    }
                    // A primitive gives its text without quotes, so 5 gives "5" and true gives
                    // "true". An object or array gives compact JSON, such as {"state":"play"}.
                    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
                }
            };
        }
    };
}
