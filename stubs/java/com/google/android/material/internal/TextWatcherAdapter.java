/*
 * Stand-in for Material Components' TextWatcherAdapter (com.google.android.material.internal),
 * which DeviceListAdapter imports: the served Material release that has it (1.3.0) brings
 * resources that Debian's aapt cannot build, and 1.2.1, the one the build uses, lacks it.
 * A TextWatcher whose methods do nothing, so that a caller overrides only the one it needs.
 */
package com.google.android.material.internal;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
