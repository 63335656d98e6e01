package com.cynonex.gsc_assistant.Utils;

import android.net.Uri;

import com.cynonex.gsc_assistant.model.DeviceInfoEntry;

/**
 * Authority and URIs of AssitantProvider (declared in the manifest with the same authority).
 */
public final class AssitantContract {
    public static final String AUTHORITY = "com.cynonex.gsc_assistant.provider";
    public static final Uri CONTENT_URI_DEVICE = Uri.parse("content://" + AUTHORITY + "/" + DeviceInfoEntry.TABLE_NAME);
}
